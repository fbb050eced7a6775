/*
 * Recolours the billing address screen from the given UiParams. The outer container and the inner
 * address layout get separate background colours, and the save button takes the primary colour
 * with the primary button text colour. The class is open, so subclasses can override setParams to
 * style more views.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding

import group.flowbird.mpp.databinding.FragmentBillingAddressBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.setBackgroundColorForView

open class BillingAddressStepFragmentSetter : FragmentUiParamsBehaviour {

    override fun setParams(viewBinding: ViewBinding?, uiParams: UiParams) {
        // The cast fails with an exception if the binding is null or belongs to another layout, so
        // callers must pass this screen's binding.
        val binding = viewBinding as FragmentBillingAddressBinding
        binding.container.setBackgroundColorForView(uiParams.mainBGColor)
        binding.billingAddressLayout.root.setBackgroundColorForView(uiParams.mainWhiteColor)
        binding.btnSave.apply {
            applyColorOnButton(uiParams.primaryColor)
            applyTextColor(uiParams.primaryButtonTextColor)
        }
    }

}
