/*
 * Themes the company account fragment. It casts the binding to AccountCompanyFragmentBinding,
 * passes the header to ToStringHelper.applyColors, gives the bottom button the main theme
 * background and button text color, and tints both address icons.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding
import app.common.util.helpers.ToStringHelper
import group.flowbird.mpp.databinding.AccountCompanyFragmentBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyMainThemeButtonBackground
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView

class AccountCompanyFragmentSetter : FragmentUiParamsBehaviour {
    override fun setParams(binding: ViewBinding?, uiParams: UiParams) {
        (binding as AccountCompanyFragmentBinding).let {
            // The cast above throws unless the binding is a non-null
            // AccountCompanyFragmentBinding.
            ToStringHelper.applyColors(
                it.headerTextView.root,
                "headerTextView.root",
                uiParams,
                it.headerTextView.root
            )
            // The button style mirrors the one used on the activity screens.
            it.floatingBottomButton.root.let { button ->
                button.applyMainThemeButtonBackground(uiParams)
                button.applyTextColor(uiParams.primaryButtonTextColor)
            }
            // Billing and shipping address rows use the same primaryIcon100 icon tint.
            it.billingAddressLayout.addressItemIcon.applyTintColorOnImageView(uiParams.primaryIcon100)
            it.shippingAddressLayout.addressItemIcon.applyTintColorOnImageView(uiParams.primaryIcon100)
        }
    }
}
