/*
 * Relies wholly on the shared theme pass over the binding's view tree; a null binding changes
 * nothing.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

class ModifyAutoPasswordFragmentSetter : FragmentUiParamsBehaviour {
    override fun setParams(binding: ViewBinding?, uiParams: UiParams) = binding.applyThemeOnViews(uiParams)
}
