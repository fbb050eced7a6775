/*
 * Colors the account product order screen after casting the binding to
 * AccountProductOrderFragmentBinding. The container gets the main background color, and the
 * log-out button gets the primary color with the primary button text color.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding

import group.flowbird.mpp.databinding.AccountProductOrderFragmentBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.setBackgroundColorForView

class AccountProductOrderFragmentSetter : FragmentUiParamsBehaviour {
    override fun setParams(binding: ViewBinding?, uiParams: UiParams) {
        // A null binding or one of another type makes this cast throw.
        with(binding as AccountProductOrderFragmentBinding) {

            container.setBackgroundColorForView(uiParams.mainBGColor)

            logOut.applyColorOnButton(uiParams.primaryColor)
            logOut.applyTextColor(uiParams.primaryButtonTextColor)
        }
    }
}
