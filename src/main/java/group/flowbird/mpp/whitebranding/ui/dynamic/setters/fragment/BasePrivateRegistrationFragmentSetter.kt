/*
 * Runs the shared theme pass first. Then, for the private-registration binding only, it colours
 * the scroll view, the language label and the floating bottom button.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.databinding.PrivateRegistrationFragmentBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyMainThemeButtonBackground
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.setBackgroundColorForView

open class BasePrivateRegistrationFragmentSetter : FragmentUiParamsBehaviour {
    override fun setParams(binding: ViewBinding?, uiParams: UiParams) {
        binding.applyThemeOnViews(uiParams)
        (binding as? PrivateRegistrationFragmentBinding)?.apply {
            registrationScrollView.setBackgroundColorForView(uiParams.mainBGColor)
            languageSelectionTextView.applyTextColor(uiParams.mainTextColor)
            floatingBottomButton.root.applyMainThemeButtonBackground(uiParams)
        }
    }
}
