/*
 * Styles the get-started button on the congratulation screen with the buttons theme colour and the
 * primary button text colour.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding

import group.flowbird.mpp.databinding.CongratulationFragmentLayoutBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor

class CongratulationFragmentSetter : FragmentUiParamsBehaviour {

    override fun setParams(viewBinding: ViewBinding?, uiParams: UiParams) {
        val binding = viewBinding as CongratulationFragmentLayoutBinding
        // The colour is applied before the text colour.
        binding.btnGetStarted.apply {
            applyColorOnButton(uiParams.buttonsThemeColor)
            applyTextColor(uiParams.primaryButtonTextColor)
        }
    }
}
