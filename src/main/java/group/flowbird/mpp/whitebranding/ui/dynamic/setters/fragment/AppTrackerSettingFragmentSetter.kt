/*
 * Colors the app tracker settings screen. Three checkboxes get the checked, default and main text
 * colors, and the button gets the primary color with the primary button text color.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding

import group.flowbird.mpp.databinding.AppTrackerSettingFragmentBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnCheckBox
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor

class AppTrackerSettingFragmentSetter : FragmentUiParamsBehaviour {
    override fun setParams(binding: ViewBinding?, uiParams: UiParams) {

        // These colors are read once into locals and shared by all three checkbox calls below.
        val mainTextColor = uiParams.mainTextColor
        val checkBoxCheckedColor = uiParams.checkBoxCheckedColor
        val checkBoxDefaultColor = uiParams.checkBoxDefaultColor

        // A null binding or one of another type makes this cast throw.
        with(binding as AppTrackerSettingFragmentBinding) {
            checkBoxEssential.applyColorOnCheckBox(checkBoxCheckedColor, checkBoxDefaultColor, mainTextColor)
            checkBoxTrackers.applyColorOnCheckBox(checkBoxCheckedColor, checkBoxDefaultColor, mainTextColor)
            checkBoxAnalytical.applyColorOnCheckBox(checkBoxCheckedColor, checkBoxDefaultColor, mainTextColor)

            button.applyColorOnButton(uiParams.primaryColor)
            button.applyTextColor(uiParams.primaryButtonTextColor)
        }
    }
}
