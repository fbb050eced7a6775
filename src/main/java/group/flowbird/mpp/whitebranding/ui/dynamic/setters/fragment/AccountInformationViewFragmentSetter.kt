/*
 * Themes the account information fragment. It casts the binding to AccountInfoBinding, tints the
 * login image with the derived icon color, colors the phone number input with themeColor, and
 * styles the bottom button from the main theme.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.databinding.AccountInfoBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnEditText
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyMainThemeButtonBackground
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.getIconColorFromUiParams

class AccountInformationViewFragmentSetter : FragmentUiParamsBehaviour {
    override fun setParams(binding: ViewBinding?, uiParams: UiParams) {
        (binding as AccountInfoBinding).let {
            // The cast throws for a null binding or any other binding type.
            it.loginImageView.apply {
                val iconColor = getIconColorFromUiParams(uiParams)
                applyTintColorOnImageView(iconColor)
            }
            // Sets the edittext colors.
            it.phoneNumberInputField.editText?.apply {
                // The safe call skips this when the input field has no inner edit text.
                applyColorOnEditText(uiParams.themeColor)
            }
            // Sets the button background main theme color.
            it.floatingBottomButton.root.let { button ->
                button.applyMainThemeButtonBackground(uiParams)
                // Button text uses the same primaryButtonTextColor as the other screens' primary
                // buttons.
                button.applyTextColor(uiParams.primaryButtonTextColor)
            }
        }
    }
}
