/*
 * Themes the payment step screen from UiParams: the container gets the main background, the header
 * gets the shared text style, and the two card areas get their button colours. The direct debit
 * button pairs primaryColor with primaryButtonTextColor. The add-card button uses
 * secondaryThemeColor, with textSecondaryButtonColor on its text and its icon.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.databinding.FragmentPaymentStepBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.UiParamsSetter
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextStyle
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.setBackgroundColorForView

class PaymentStepFragmentSetter : FragmentUiParamsBehaviour {

    override fun setParams(binding: ViewBinding?, uiParams: UiParams) {
        // A null binding, or a binding for another layout, makes this cast throw before any view
        // is touched.
        binding as FragmentPaymentStepBinding

        binding.container.setBackgroundColorForView(uiParams.mainBGColor)

        binding.gasHeaderLayout.headerText.applyTextStyle(uiParams)

        binding.addCardContainer.apply {
            directDebitButton.applyColorOnButton(uiParams.primaryColor)
            directDebitText.applyTextColor(uiParams.primaryButtonTextColor)

            addBankCardButton.applyColorOnButton(uiParams.secondaryThemeColor)

            addBankCardText.applyTextColor(uiParams.textSecondaryButtonColor)
            addBankCardIcon.applyTintColorOnImageView(uiParams.textSecondaryButtonColor)
        }

        binding.cardContainer.apply {
            btnBankCardContinue.applyColorOnButton(uiParams.primaryColor)
            btnBankCardContinue.applyTextColor(uiParams.primaryButtonTextColor)
            // The bank card item background takes directDebitColor through the shared
            // UiParamsSetter helper rather than through an extension function.
            UiParamsSetter.applySmallRadiusBackgroundColor(itemBankCardContainer, uiParams.directDebitColor)
        }
    }
}
