package group.flowbird.mpp.fragments

import com.google.android.material.floatingactionbutton.FloatingActionButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnFloatingActionButton

/**
 * The duration dial; its plus and minus buttons take the brand's button colour.
 */
class CircularPaymentFragment : BaseCircularPaymentFragment() {

    override fun setButtonsColor(fabArray: Array<FloatingActionButton>) {
        fabArray.forEach { it.applyColorOnFloatingActionButton(uiParams.buttonsThemeColor, uiParams.mainBGColor) }
    }
}
