/*
 * Extends the base private registration theming with the scroll view background and the floating
 * bottom button colours.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.databinding.PrivateRegistrationFragmentBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.setBackgroundColorForView

open class PrivateRegistrationFragmentSetter : BasePrivateRegistrationFragmentSetter() {

    override fun setParams(binding: ViewBinding?, uiParams: UiParams) {
        // The base setter runs first, so these lines win wherever both touch the same view.
        super.setParams(binding, uiParams)
        // Throws if the binding is null or is not a PrivateRegistrationFragmentBinding.
        binding as PrivateRegistrationFragmentBinding

        binding.registrationScrollView.setBackgroundColorForView(uiParams.mainBGColor)
        binding.floatingBottomButton.root.apply {
            applyColorOnButton(uiParams.primaryColor)
            applyTextColor(uiParams.primaryButtonTextColor)
        }
    }
}
