/*
 * Holds a customer's notification preferences as XML-bound elements: boolean flags wrapped in
 * BooleanPropElement under fixed element names, an optional SMS phone number span, and optional
 * hourly and long-term reminder delays. Getters read through to the wrapped elements, and setters
 * change those wrappers in place, so copy() of this data class shares the same flag objects with
 * the original. A delay can be replaced or cleared by setReminderDelay, or adjusted by
 * updateHourlyDelay and updateLTTDelay, which create the element on first use.
 */
package group.flowbird.mpp.model.customer

import android.text.TextUtils
import group.flowbird.mpp.model.DateHolder
import group.flowbird.mpp.model.xml.AlertDelayElement
import group.flowbird.mpp.model.xml.BooleanPropElement
import group.flowbird.mpp.model.xml.XmlSpanElement

/**
 * The flag parameters are vals but hold mutable wrappers, while the phone number and the two
 * delays are vars that get swapped for new elements or set to null.
 */
data class AlertModel(

        private val isReminderSMS: BooleanPropElement = BooleanPropElement("isSMSReminder", false),
        private val isReminderExternalNotification: BooleanPropElement = BooleanPropElement("isExternalTicketNotification", false),
        private val isReminderPush: BooleanPropElement = BooleanPropElement("isReminderPush", false),

        private val isConfirmationEmail: BooleanPropElement = BooleanPropElement("isConfirmationEmail", false),
        private val isAckSmsAfterPayments: BooleanPropElement = BooleanPropElement("isAckAfterPaymentsSMS", false),

        private val acceptOffersSMS: BooleanPropElement = BooleanPropElement("isAcceptOffersSMS", false),
        private val acceptOffersEmail: BooleanPropElement = BooleanPropElement("isAcceptOffersEmail", false),


        private val isReminderEmail: BooleanPropElement = BooleanPropElement("isReminderEmail", false),

        // SMS PHONE NUMBER
        private var smsPhoneNumber: XmlSpanElement? = null,

        // REMINDER HOURLY DELAY
        private var reminderDelayHourly: AlertDelayElement? = null,
        // REMINDER LONG TERM DELAY
        private var reminderDelayLongTerm: AlertDelayElement? = null) {


    val hourlyReminderDelay: DateHolder?
        get() = reminderDelayHourly?.dateHolder

    val longTermReminderDelay: DateHolder?
        get() = reminderDelayLongTerm?.dateHolder

    /**
     * The phone number is kept as the span's subElements, so it is cast back to String; it is null
     * when no number is set.
     */
    fun getSmsPhoneNumber(): String? = smsPhoneNumber?.subElements as String?

    val isAcceptOffersEmail: Boolean
        get() = acceptOffersEmail.value

    val isAcceptOffersSMS: Boolean
        get() = acceptOffersSMS.value

    fun isAckSmsAfterPayments(): Boolean = isAckSmsAfterPayments.value

    val isEmailConfirmation: Boolean
        get() = isConfirmationEmail.value

    val isEmailReminder: Boolean
        get() = isReminderEmail.value

    val isExternalNotificationReminder: Boolean
        get() = isReminderExternalNotification.value

    val isPushReminder: Boolean
        get() = isReminderPush.value

    val isSMSReminder: Boolean
        get() = isReminderSMS.value

    fun setAcceptOffersEmail(remind: Boolean) {
        acceptOffersEmail.value = remind
    }

    fun setAcceptOffersSMS(remind: Boolean) {
        acceptOffersSMS.value = remind
    }

    fun setAckSmsAfterPayments(remind: Boolean) {
        isAckSmsAfterPayments.value = remind
    }
    fun setEmailConfirmation(remind: Boolean) {
        isConfirmationEmail.value = remind
    }

    fun setEmailReminder(remind: Boolean) {
        isReminderEmail.value = remind
    }

    fun setExternalNotificationReminder(remind: Boolean) {
        isReminderExternalNotification.value = remind
    }

    fun setPushReminder(remind: Boolean) {
        isReminderPush.value = remind
    }

    /**
     * A null dateHolder clears that delay, so setReminderDelay(null, HOURLY) makes
     * hourlyReminderDelay return null; otherwise a new element replaces any existing one.
     */
    fun setReminderDelay(dateHolder: DateHolder?, delayType: AlertDelayType) {
        when (delayType) {
            AlertDelayType.HOURLY -> reminderDelayHourly = if (dateHolder != null) AlertDelayElement(dateHolder, AlertDelayType.HOURLY) else null
            AlertDelayType.LONG_TERM -> reminderDelayLongTerm = if (dateHolder != null) AlertDelayElement(dateHolder, AlertDelayType.LONG_TERM) else null
        }
    }

    fun setSMSReminder(remind: Boolean) {
        isReminderSMS.value = remind
    }

    fun setSmsPhoneNumber(phoneNum: String?) {
        // TextUtils.isEmpty also returns true for "", so an empty number is stored as null rather
        // than as an empty span, while a blank " " is kept.
        this.smsPhoneNumber = if (phoneNum == null || TextUtils.isEmpty(phoneNum)) {
            null
        } else {
            XmlSpanElement(name = "phoneSMS", subElements = phoneNum)
        }
    }

    fun updateHourlyDelay(minutes: Int) {
        updateReminderDelay(minutes = minutes, delayType = AlertDelayType.HOURLY)
    }

    fun updateLTTDelay(days: Int, hours: Int) {
        updateReminderDelay(days = days, hours = hours, delayType = AlertDelayType.LONG_TERM)
    }

    /**
     * Only the units for the chosen type are passed on: updateLTTDelay(2, 5) gives days = 2 and
     * hours = 5 with minutes left null, and updateHourlyDelay(30) passes only minutes = 30.
     */
    private fun updateReminderDelay(days: Int? = null, hours: Int? = null, minutes: Int? = null, delayType: AlertDelayType) {
        when (delayType) {
            AlertDelayType.HOURLY -> {
                // On first use the element is built around a new DateHolder, so setTime always has
                // an element to act on.
                if (reminderDelayHourly == null) {
                    reminderDelayHourly = AlertDelayElement(DateHolder(), delayType)
                }

                reminderDelayHourly?.setTime(minutes = minutes)
            }

            // The long-term branch follows the same create-then-set order, but it uses days and
            // hours instead of minutes.
            AlertDelayType.LONG_TERM -> {
                if (reminderDelayLongTerm == null) {
                    reminderDelayLongTerm = AlertDelayElement(DateHolder(), delayType)
                }

                reminderDelayLongTerm?.setTime(days = days, hours = hours)
            }
        }
    }

}
