/*
 * Colors the personal data address layout: the title takes the main text color, and the nested
 * button's root takes the main theme background and the primary button text color.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding

import group.flowbird.mpp.databinding.MyPersonalDataAddressLayoutBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyMainThemeButtonBackground
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor

class BaseAddressFragmentSetter : FragmentUiParamsBehaviour {
    override fun setParams(binding: ViewBinding?, uiParams: UiParams) {
        with(binding as MyPersonalDataAddressLayoutBinding) {
            addressTitle.applyTextColor(uiParams.mainTextColor)

            // apply runs on the nested button binding, so root here is the button's root view, not
            // the address layout's.
            button.apply {
                root.applyMainThemeButtonBackground(uiParams)
                root.applyTextColor(uiParams.primaryButtonTextColor)
            }
        }
    }
}
