/*
 * Applies branding colors from UiParams to the notification setup screen: its five checkboxes, the
 * hourly and long-term reminder texts and icons, the floating bottom button and the reminder
 * background. setParams casts the incoming binding to NotificationsSetupBinding, reads the needed
 * colors once into locals and hands them to the shared setter helpers. This keeps the hourly
 * color, and separately the long-term color, the same across the text and icon views that use it.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import android.graphics.PorterDuff

import androidx.viewbinding.ViewBinding

import group.flowbird.mpp.databinding.NotificationsSetupBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnCheckBox
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyMainThemeButtonBackground
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor

class AccountNotificationFragmentSetter : FragmentUiParamsBehaviour {
    override fun setParams(binding: ViewBinding?, uiParams: UiParams) {
        // The cast has no fallback: a null binding or one of another type throws here, so this
        // setter works only with the notification setup layout.
        with(binding as NotificationsSetupBinding) {
            val mainTextColor = uiParams.mainTextColor
            val checkBoxCheckedColor = uiParams.checkBoxCheckedColor
            val checkBoxDefaultColor = uiParams.checkBoxDefaultColor
            val hourlyTicketColor = uiParams.hourlyTicketColor
            val longTermTicketColor = uiParams.longTermTicketColor

            ackAfterPaymentsSMSCheckBox.applyColorOnCheckBox(checkBoxCheckedColor, checkBoxDefaultColor, mainTextColor)
            pushReminderCheckBox.applyColorOnCheckBox(checkBoxCheckedColor, checkBoxDefaultColor, mainTextColor)
            confirmationEmailCheckBox.applyColorOnCheckBox(checkBoxCheckedColor, checkBoxDefaultColor, mainTextColor)
            emailReminderCheckBox.applyColorOnCheckBox(checkBoxCheckedColor, checkBoxDefaultColor, mainTextColor)
            smsReminderCheckBox.applyColorOnCheckBox(checkBoxCheckedColor, checkBoxDefaultColor, mainTextColor)

            hourlyDelayReminderTextView.applyTextColor(hourlyTicketColor)
            longTermDelayReminderTextView.applyTextColor(longTermTicketColor)

            floatingBottomButton.root.applyMainThemeButtonBackground(uiParams)
            floatingBottomButton.root.applyTextColor(uiParams.primaryButtonTextColor)

            itemHourlyText.applyTextColor(hourlyTicketColor)

            timeFromLabel.applyTextColor(longTermTicketColor)

            reminderRoot.setBackgroundColor(uiParams.subViewBGColor)
            // SRC_ATOP paints the tint only over the icon's non-transparent pixels, so the icon
            // keeps its shape while its color follows the ticket type.
            hourlyIcon.setColorFilter(hourlyTicketColor, PorterDuff.Mode.SRC_ATOP)
            longTermIcon.setColorFilter(longTermTicketColor, PorterDuff.Mode.SRC_ATOP)
        }
    }
}
