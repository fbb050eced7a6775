/*
 * Styles the business registration credentials form. It applies the shared registration styling
 * and then themes the form's single button.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding

import group.flowbird.mpp.databinding.BusinessRegistrationCredentialsFormLayoutBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyMainThemeButtonBackground
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor

class BusinessRegistrationFragmentSetter : AbstractRegistrationFragmentSetter() {

    override fun setParams(viewBinding: ViewBinding?, uiParams: UiParams) {
        super.setParams(viewBinding, uiParams)
        val binding = viewBinding as BusinessRegistrationCredentialsFormLayoutBinding
        // The whole UiParams is passed, so the helper picks the main theme button background
        // values itself.
        binding.button.applyMainThemeButtonBackground(uiParams)
        binding.button.applyTextColor(uiParams.primaryButtonTextColor)
    }
}
