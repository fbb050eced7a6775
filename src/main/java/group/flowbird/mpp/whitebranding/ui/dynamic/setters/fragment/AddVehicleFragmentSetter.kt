/*
 * Applies branding colors to the add-vehicle form. Three checkboxes get the checked, default and
 * main text colors, the floating bottom button gets the main theme background and primary button
 * text color, and the vehicle category picker's start icon is tinted with primaryIcon100.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import android.content.res.ColorStateList

import androidx.viewbinding.ViewBinding

import group.flowbird.mpp.databinding.AddVehicleFragmentBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnCheckBox
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyMainThemeButtonBackground
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor

class AddVehicleFragmentSetter : FragmentUiParamsBehaviour {
    override fun setParams(binding: ViewBinding?, uiParams: UiParams) {
        // Unlike a plain cast, this type check skips a null binding or one of another type without
        // error, and it smart-casts a matching binding so that with can reach its views.
        when (binding) {
            is AddVehicleFragmentBinding -> with(binding) {
                defaultCheckbox.applyColorOnCheckBox(
                    uiParams.checkBoxCheckedColor,
                    uiParams.checkBoxDefaultColor,
                    uiParams.mainTextColor
                )
                saveCheckbox.applyColorOnCheckBox(
                    uiParams.checkBoxCheckedColor,
                    uiParams.checkBoxDefaultColor,
                    uiParams.mainTextColor
                )

                floatingBottomButton.root.applyMainThemeButtonBackground(uiParams)
                floatingBottomButton.root.applyTextColor(uiParams.primaryButtonTextColor)

                externalTicketNotificationCheckBox.applyColorOnCheckBox(
                    uiParams.checkBoxCheckedColor,
                    uiParams.checkBoxDefaultColor,
                    uiParams.mainTextColor
                )

                // ColorStateList.valueOf yields one color for all view states, so the icon tint
                // stays the same whether the picker is focused, pressed or disabled.
                vehicleCategoryPickerRoot.setStartIconTintList(
                    ColorStateList.valueOf(
                        uiParams.primaryIcon100
                    )
                )
            }
        }


    }
}
