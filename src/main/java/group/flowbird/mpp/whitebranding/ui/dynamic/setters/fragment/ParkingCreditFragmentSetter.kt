/*
 * Applies the UiParams theme to the parking credit screen: the six amount and balance text views
 * take the shared text style, and the banner takes the warning colour.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import android.graphics.drawable.GradientDrawable
import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.databinding.ParkingCreditFragmentBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextStyle

class ParkingCreditFragmentSetter : FragmentUiParamsBehaviour {

    override fun setParams(binding: ViewBinding?, uiParams: UiParams) {
        // Throws if the binding is null or of another type; afterwards it is used as the typed
        // binding.
        binding as ParkingCreditFragmentBinding

        binding.tvAmountGrantedTitle.applyTextStyle(uiParams)
        binding.tvAmountGrantedValue.applyTextStyle(uiParams)
        binding.tvAmountSpentTitle.applyTextStyle(uiParams)
        binding.tvAmountSpentValue.applyTextStyle(uiParams)
        binding.tvBalance.applyTextStyle(uiParams)
        binding.tvBalanceValue.applyTextStyle(uiParams)

        binding.parkingCreditBanner.apply {
            // The text and the 1-pixel outline share warningColor, and the banner background must
            // be a GradientDrawable or the cast below throws.
            applyTextColor(uiParams.warningColor)
            (background as GradientDrawable).setStroke(1, uiParams.warningColor)
        }
    }
}
