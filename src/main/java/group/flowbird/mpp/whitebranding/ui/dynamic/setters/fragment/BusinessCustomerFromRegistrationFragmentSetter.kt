/*
 * Styles the business customer registration form. The shared registration styling runs first, then
 * the continue button gets the primary colour and the primary button text colour.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding

import group.flowbird.mpp.databinding.BusinessRegistrationCustomerFormLayoutBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor

class BusinessCustomerFromRegistrationFragmentSetter : AbstractRegistrationFragmentSetter() {

    override fun setParams(viewBinding: ViewBinding?, uiParams: UiParams) {
        // The base setter runs before the cast and receives the same binding, so it must accept
        // this layout type.
        super.setParams(viewBinding, uiParams)
        val binding = viewBinding as BusinessRegistrationCustomerFormLayoutBinding
        binding.continueRegistrationButton.apply {
            applyColorOnButton(uiParams.primaryColor)
            applyTextColor(uiParams.primaryButtonTextColor)
        }
    }
}
