/*
 * Themes the products and services screen from UiParams: the background, the header text style,
 * two black20 dividers set on their nested bindings' roots, and two info rows styled through their
 * own applyColor.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.databinding.ProductAndServicesFragmentBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextStyle
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.setBackgroundColorForView

class ProductAndServicesFragmentSetter : FragmentUiParamsBehaviour {

    override fun setParams(binding: ViewBinding?, uiParams: UiParams) {
        // Throws if the binding is null or of another type, before any view is changed.
        binding as ProductAndServicesFragmentBinding

        binding.container.setBackgroundColorForView(uiParams.mainBGColor)
        binding.headerTextView.applyTextStyle(uiParams)

        binding.divider1.root.setBackgroundColorForView(uiParams.black20)
        binding.divider2.root.setBackgroundColorForView(uiParams.black20)

        binding.itemInfoProductOrder.applyColor(uiParams)
        binding.itemInfoRatePlan.applyColor(uiParams)
    }
}
