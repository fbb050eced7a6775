/*
 * Fills in the hooks of BasePaymentSummaryFragment for order confirmations. It hides the reminder
 * and confirmation rows the confirmation does not offer, and shows auto-renewal only for renewable
 * orders. Before the order goes out, it builds the alerts and the reminder delay from the
 * checkboxes, the bookmark and the customer's mpp settings. Long-term products use the long-term
 * delay; every other type uses the hourly one.
 */
package group.flowbird.mpp.fragments

import android.view.View
import android.widget.Button
import group.flowbird.mpp.R
import group.flowbird.mpp.databinding.BillingBinding
import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.rest.AlertRequest
import group.flowbird.mpp.rest.PushAlert
import group.flowbird.mpp.rest.SmsAlert
import group.flowbird.mpp.utils.DateUtils

/**
 * Summary of an on-street order before paying: SMS reminder and confirmation offers, the reminder
 * delay taken from the bookmark or the customer's settings, and auto-renewal for renewable tickets.
 */
class PaymentSummaryFragment : BasePaymentSummaryFragment() {

    /**
     * This is a safe cast, so each hook below quietly does nothing when the view is not a
     * BillingBinding.
     */
    private val billingBinding: BillingBinding?
        get() = binding as? BillingBinding

    private val confirmationJson: OrderConfirmationJson?
        get() = orderConfirmation as? OrderConfirmationJson

    override val buttonPurchase: Button?
        get() = billingBinding?.purchaseLayout?.btnPurchase

    override val buttonLabel: String?
        get() = getTranslatedString(
            if (orderConfirmation?.productType == ProductType.START_STOP) R.string.general_start else R.string.general_buy
        )

    /**
     * Null when there is no customer or no delay of the matching kind. Otherwise the delay's
     * seconds are converted by DateUtils.iso860DurationStringFromSeconds.
     */
    private val customerReminderDelay: String?
        get() {
            val mpp = repository.accountRepository.currentCustomer?.mpp ?: return null
            val delay = if (orderConfirmation?.productType == ProductType.LONG_TERM) mpp.reminderDelayLongTerm else mpp.reminderDelayHourly
            return delay?.let { DateUtils.iso860DurationStringFromSeconds(it.durationInSeconds) }
        }

    override fun prepareOrderConfirmation() {
        val billing = billingBinding ?: return
        val mpp = repository.accountRepository.currentCustomer?.mpp
        // The SMS reminder is on if the box is ticked or the customer's settings already ask for
        // it, so unticking cannot turn a set reminder off. Push follows the settings alone.
        alerts = AlertRequest(
            SmsAlert(billing.smsReminderCheckBox.isChecked || mpp?.isReminderSMS == true),
            PushAlert(mpp?.isReminderPush == true)
        )
        // A delay stored on the bookmark wins over the customer's default.
        confirmationJson?.reminderDelay = bookmark?.reminderDelay ?: customerReminderDelay
    }

    override fun absPrepareReminderItem() {
        if (confirmationJson?.hasReminders() != true) {
            billingBinding?.reminderPeriodRoot?.visibility = View.GONE
            billingBinding?.smsReminderCheckBox?.visibility = View.GONE
        }
    }

    override fun absPrepareConfirmationItem() {
        if (confirmationJson?.hasConfirmationAlerts() != true) {
            billingBinding?.smsConfirmationCheckBox?.visibility = View.GONE
        }
    }

    override fun absPrepareAutoRenewalItem() {
        val checkbox = billingBinding?.autoRenewalCheckbox ?: return
        val confirmation = confirmationJson
        checkbox.visibility = if (confirmation?.isRenewable == true) View.VISIBLE else View.GONE
        // The listener writes straight into the confirmation object, so the choice is kept on it.
        if (confirmation?.isRenewable == true) {
            checkbox.isChecked = confirmation.isAutoRenewal
            checkbox.setOnCheckedChangeListener { _, isChecked -> confirmation.isAutoRenewal = isChecked }
        }
    }

    override fun updateReminderLayout() {
        val billing = billingBinding ?: return
        val mpp = repository.accountRepository.currentCustomer?.mpp ?: return
        // With any reminder channel on, the row shows the current delay and opens the notification
        // settings. With all channels off, setSettingsClickListener handles the row.
        if (mpp.isReminderPush || mpp.isReminderEmail || mpp.isReminderSMS) {
            billing.itemHourlyText.text = getTranslatedString(R.string.my_account_notifications_delay_header)
            val delay = if (orderConfirmation?.productType == ProductType.LONG_TERM) mpp.reminderDelayLongTerm else mpp.reminderDelayHourly
            billing.reminderDelayValueTextView.text = delay?.getShortMode(billing.root.context) ?: ""
            billing.reminderPeriodLinearLayout.setOnClickListener { goToNotificationSettings() }
        } else {
            setSettingsClickListener(mpp)
        }
    }
}
