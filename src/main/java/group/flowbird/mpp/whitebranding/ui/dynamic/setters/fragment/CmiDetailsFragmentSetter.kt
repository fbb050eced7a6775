/*
 * Themes the details screen's floating bottom button with the main theme button background and
 * leaves every other view unchanged.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding

import group.flowbird.mpp.databinding.CmiDetailsBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyMainThemeButtonBackground

class CmiDetailsFragmentSetter : FragmentUiParamsBehaviour {

    override fun setParams(viewBinding: ViewBinding?, uiParams: UiParams) {
        val binding = viewBinding as CmiDetailsBinding
        binding.floatingBottomButton.root.applyMainThemeButtonBackground(uiParams)
    }
}
