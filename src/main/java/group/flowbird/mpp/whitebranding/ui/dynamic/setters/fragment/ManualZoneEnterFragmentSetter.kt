/*
 * Styles the screen only through the shared applyThemeOnViews pass; a null binding leaves every
 * view as it is.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

class ManualZoneEnterFragmentSetter : FragmentUiParamsBehaviour {
    override fun setParams(binding: ViewBinding?, uiParams: UiParams) = binding.applyThemeOnViews(uiParams)
}
