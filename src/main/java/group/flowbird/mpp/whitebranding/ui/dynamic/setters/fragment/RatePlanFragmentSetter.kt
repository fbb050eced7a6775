/*
 * Themes the rate plan screen from UiParams: the header title and the registration fee title and
 * value inside the promo code layout take the shared text style, and the continue button uses
 * primaryColor with primaryButtonTextColor.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.databinding.FragmentRatePlanBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextStyle

class RatePlanFragmentSetter : FragmentUiParamsBehaviour {

    override fun setParams(binding: ViewBinding?, uiParams: UiParams) {
        // Throws if the binding is null or is not a FragmentRatePlanBinding.
        binding as FragmentRatePlanBinding

        binding.ratePlanItemHeaderView.titleTextView.applyTextStyle(uiParams)

        binding.promoCodeLayout.ratePlanRegistrationFeeTitle.applyTextStyle(uiParams)
        binding.promoCodeLayout.ratePlanRegistrationFeeTextView.applyTextStyle(uiParams)

        binding.continueButton.root.apply {
            applyColorOnButton(uiParams.primaryColor)
            applyTextColor(uiParams.primaryButtonTextColor)
        }
    }
}
