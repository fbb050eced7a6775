/*
 * Themes the account information screen from UiParams: the background, the header style, four
 * black20 dividers, black50 section captions on mainWhiteColor section layouts, a delete action in
 * error100, and five info rows that style themselves through their own applyColor.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.databinding.AccountInformationFragmentBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextStyle
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.setBackgroundColorForView

class PersonalInformationFragmentSetter : FragmentUiParamsBehaviour {

    override fun setParams(binding: ViewBinding?, uiParams: UiParams) {
        // Throws if the binding is null or is not an AccountInformationFragmentBinding.
        binding as AccountInformationFragmentBinding

        binding.container.setBackgroundColorForView(uiParams.mainBGColor)
        binding.headerTextView.applyTextStyle(uiParams)

        // Each divider is a nested binding, so the colour goes on its root view.
        binding.divider1.root.setBackgroundColorForView(uiParams.black20)
        binding.divider2.root.setBackgroundColorForView(uiParams.black20)
        binding.divider3.root.setBackgroundColorForView(uiParams.black20)
        binding.divider4.root.setBackgroundColorForView(uiParams.black20)

        binding.tvLoginCredentials.applyTextColor(uiParams.black50)

        binding.loginCredentialsLayout.setBackgroundColorForView(uiParams.mainWhiteColor)
        binding.userDetailLayout.setBackgroundColorForView(uiParams.mainWhiteColor)

        binding.deleteAccount.apply {
            // The text colour and the button colour both use error100, which sets the delete
            // action apart in the error tone.
            applyTextColor(uiParams.error100)
            applyColorOnButton(uiParams.error100)
        }

        binding.tvUserDetail.applyTextColor(uiParams.black50)

        // Each info row is a nested binding whose applyColor receives the whole UiParams, not a
        // single colour.
        binding.itemInfoEmail.applyColor(uiParams)
        binding.itemInfoPhone.applyColor(uiParams)
        binding.itemInfoPassword.applyColor(uiParams)
        binding.itemInfoSocialNetwork.applyColor(uiParams)
        binding.itemInfoPersonal.applyColor(uiParams)
    }
}
