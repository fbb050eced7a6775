package group.flowbird.mpp.views

import android.content.Context
import android.util.AttributeSet
import group.flowbird.mpp.translation.model.MTextView

/**
 * Tappable message banner over the map (account setup, e-mail or phone to verify), in the
 * brand's warning colour; its text comes from the layout.
 */
class BannerView(context: Context, attrs: AttributeSet?) : MTextView(context, attrs) {
    init {
        if (!isInEditMode) {
            val uiParams = dynamicUiParamsManager.retrieveUiParams()
            setBackgroundColor(uiParams.warningColor)
            setTextColor(uiParams.textWhiteColor)
        }
    }
}
