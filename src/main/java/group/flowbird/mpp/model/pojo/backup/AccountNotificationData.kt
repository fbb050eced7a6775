/*
 * Holds an account's notification switches, reminder delay settings and a default user type
 * category, which is the only field that may be null.
 */
package group.flowbird.mpp.model.pojo.backup

data class AccountNotificationData(
    val smsReminder: Boolean,
    val ackAfterPaymentsSMS: Boolean,
    val confirmationEmail: Boolean,
    val pushReminder: Boolean,
    val emailReminder: Boolean,
    val hourlyMinutesDelay: Int,
    val longTermDaysDelay: Int,
    val longTermHoursDelay: Int,
    val emailSubscription: Boolean,
    val acceptOffersPush: Boolean,
    val defaultUserTypeCategory: String?
)
