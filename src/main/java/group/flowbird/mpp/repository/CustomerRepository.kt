/*
 * Turns a customer model into the notification settings object, filling defaults where delay or
 * offer data is missing, and forwards customer requests to Rest. Postcode lookup, reminder
 * patching and the Facebook customer update each go through safeApiCall from BaseRepository, so
 * callers get an HttpResult. The class keeps no state, and its methods can be called in any order.
 */
package group.flowbird.mpp.repository

import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.pojo.backup.AccountNotificationData
import group.flowbird.mpp.model.rateplan.PostCodeResponse
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest

/**
 * Handles interactions for Customer account
 */
class CustomerRepository : BaseRepository() {

    /**
     * Parse Customer object to AccountNotificationData object
     */
    fun getNotificationsChanges(customer: CustomerModel): AccountNotificationData {
        val notificationDelayDataLongTerm = customer.reminderDelayLongTerm
        val notificationDelayDataHourly = customer.reminderDelayHourly
        val mppOffer = customer.mpp

        // A missing long-term delay counts as 0 days, and this value also picks the hour default
        // below.
        val notificationDaysDelayLongTermTickets = notificationDelayDataLongTerm?.day ?: 0

        // The arguments are positional, so their order must match the AccountNotificationData
        // constructor. A missing hourly delay becomes 5 minutes, and a missing mpp offer turns
        // email offers off.
        return AccountNotificationData(
            customer.isSMSReminder,
            customer.isAcknowledgeSMS,
            customer.isConfirmationEmail,
            customer.isReminderPush,
            customer.isEmailReminder,
            notificationDelayDataHourly?.minute ?: 5,
            notificationDaysDelayLongTermTickets,
            when {
                // The hour default depends on the days. For day=2 with no hour, the result is 2
                // days and 0 hours. With no long-term data at all, it is 0 days and 1 hour.
                notificationDaysDelayLongTermTickets > 0 -> {
                    notificationDelayDataLongTerm?.hour ?: 0
                }
                else -> {
                    notificationDelayDataLongTerm?.hour ?: 1
                }
            },
            mppOffer?.isAcceptOffersEmail ?: false,
            customer.isAcceptOffersPush,
            customer.defaultUserTypeCategory,
        )
    }

    suspend fun getPostCode(
        country: String,
        zipCode: String?,
        streetNumber: String?,
    ): HttpResult<PostCodeResponse> {
        // safeApiCall runs the Rest request and wraps its outcome as an HttpResult.
        return safeApiCall {
            Rest.getPostCode(country, zipCode, streetNumber)
        }
    }

    suspend fun patchCustomerReminders(
        customer: CustomerModel,
        isReminderSMS: Boolean,
        isReminderPush: Boolean,
        isReminderEmail: Boolean,
        isAckAfterPaymentsSMS: Boolean,
        isConfirmationEmail: Boolean,
        reminderMinutesDelayHourlyTickets: Int,
        reminderHoursDelayLongTermTickets: Int,
        reminderDaysDelayLongTermTickets: Int,
        isAcceptOffersEmail: Boolean,
        isAcceptOffersPush: Boolean,
        defaultUserTypeCategory: String?
    ): HttpResult<Unit> {
        // Every flag and delay is passed to Rest unchanged, in the same order as the parameters.
        return safeApiCall {
            Rest.patchCustomerReminders(
                customer,
                isReminderSMS,
                isReminderPush,
                isReminderEmail,
                isAckAfterPaymentsSMS,
                isConfirmationEmail,
                reminderMinutesDelayHourlyTickets,
                reminderHoursDelayLongTermTickets,
                reminderDaysDelayLongTermTickets,
                isAcceptOffersEmail,
                isAcceptOffersPush,
                defaultUserTypeCategory
            )
        }
    }

    suspend fun updateFacebookCustomer(
        customer: CustomerModel, facebookToken: String? = null,
    ): HttpResult<CustomerModel> {
        // facebookToken defaults to null, so callers can update the customer without a token.
        return safeApiCall {
            Rest.updateFacebookCustomer(customer, facebookToken)
        }
    }

}
