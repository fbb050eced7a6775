/*
 * Leaves all colouring to the shared applyThemeOnViews pass; a null binding changes nothing.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

class AccountFacebookFragmentSetter : FragmentUiParamsBehaviour {
    override fun setParams(binding: ViewBinding?, ui: UiParams) = binding.applyThemeOnViews(ui)
}
