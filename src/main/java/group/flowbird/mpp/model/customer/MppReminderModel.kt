/*
 * Holds a customer's reminder and notification preferences as a parcelable business object and
 * turns them into an XML div body. The two reminder delays are either replaced directly through
 * setReminderDelay or adjusted through updateHourlyDelay and updateLTTDelay. Both of those funnel
 * into a private method that creates the DateHolder on first use and clamps its fields. xmlBody
 * reads the current field values on each access, so it reflects any updates made before the read.
 */
package group.flowbird.mpp.model.customer

import android.os.Parcelable
import group.flowbird.mpp.model.DateHolder
import group.flowbird.mpp.model.customer.AlertDelayType.HOURLY
import group.flowbird.mpp.model.customer.AlertDelayType.LONG_TERM
import group.flowbird.mpp.model.xml.AlertDelayElement
import group.flowbird.mpp.model.xml.XmlDivElement
import group.flowbird.mpp.model.xml.XmlSpanElement
import group.flowbird.mpp.reimpl.webservices.BusinessObject
import kotlinx.parcelize.Parcelize

@Parcelize
data class MppReminderModel(
    var isAckAfterPaymentsSMS: Boolean = false,
    var isReminderSMS: Boolean = false,
    var isReminderPush: Boolean = false,
    var isReminderEmail: Boolean = false,
    var phoneSMS: String? = null,
    var isAcceptOffersSMS: Boolean = false,
    var isAcceptOffersEmail: Boolean = false,
    var isConfirmationEmail: Boolean = false,
    var reminderDelayHourly: DateHolder? = null,
    var reminderDelayLongTerm: DateHolder? = null,
    var isAcceptOffersEmailDefined: Boolean = false,
    var isAcceptOffersPush: Boolean = false,
    var defaultUserTypeCategory: String? = null
) : BusinessObject, Parcelable {

    // Hourly delays never go below MINIMUM_MINUTES; a long-term delay of zero days is at least DEFAULT_HOURS.
    private fun updateReminderDelay(days: Int?, hours: Int?, minutes: Int?, delayType: AlertDelayType) {
        // Writes only the fields relevant to the delay type, so hourly updates leave day and hour
        // untouched and long-term updates leave minute untouched.
        when(delayType) {
            HOURLY -> {
                if (reminderDelayHourly == null) {
                    // Creating the holder on first use lets the let block below always run, so an
                    // update never silently drops the value.
                    reminderDelayHourly = DateHolder()
                }
                reminderDelayHourly?.let {
                    // A null or low value is raised to the minimum, for example 3 becomes 5 and 10
                    // stays 10.
                    it.minute = if ((minutes != null) && (minutes >= MINIMUM_MINUTES)) { minutes } else { MINIMUM_MINUTES }
                }
            }
            LONG_TERM -> {
                if (reminderDelayLongTerm == null) {
                    reminderDelayLongTerm = DateHolder()
                }
                reminderDelayLongTerm?.let {
                    // Missing days or hours count as zero, so days 0 and hours 0 become hour 1,
                    // while days 2 and hours 0 keep hour 0.
                    it.day = days ?: 0
                    it.hour = hours ?: 0
                    if (it.day == 0 && it.hour < DEFAULT_HOURS) {
                        it.hour = DEFAULT_HOURS
                    }
                }
            }
        }
    }

    val xmlBody: XmlDivElement?
        get() {
            // A new element is built on every access, and its children follow this argument order.
            return MppReminderXml(
                XmlSpanElement(insideElement = isAckAfterPaymentsSMS.toString(), nameElement = "isAckAfterPaymentsSMS"),
                XmlSpanElement(insideElement = isReminderSMS.toString(), nameElement = "isReminderSMS"),
                XmlSpanElement(insideElement = isReminderPush.toString(), nameElement = "isReminderPush"),
                XmlSpanElement(insideElement = isReminderEmail.toString(), nameElement = "isReminderEmail"),
                phoneSMS?.let {
                    // Present only when the value is non-null; otherwise null is passed in this
                    // position.
                    XmlSpanElement(insideElement = it, nameElement = "phoneSMS")
                },
                XmlSpanElement(insideElement = isAcceptOffersSMS.toString(), nameElement = "isAcceptOffersSMS"),
                XmlSpanElement(insideElement = isAcceptOffersEmail.toString(), nameElement = "isAcceptOffersEmail"),
                XmlSpanElement(insideElement = isConfirmationEmail.toString(), nameElement = "isConfirmationEmail"),
                reminderDelayHourly?.let { AlertDelayElement(it, HOURLY)},
                reminderDelayLongTerm?.let { AlertDelayElement(it, LONG_TERM)},
                XmlSpanElement(insideElement = isAcceptOffersPush.toString(), nameElement = "isAcceptOffersPush"),
                defaultUserTypeCategory?.let {
                    XmlSpanElement(insideElement = it, nameElement = "defaultUserTypeCategory")
                }
            )
        }

    /**
     * Assigns without clamping, and a null value removes that delay from xmlBody.
     */
    fun setReminderDelay(dateHolder: DateHolder?, delayType: AlertDelayType) {
        when(delayType) {
            HOURLY -> reminderDelayHourly = dateHolder
            LONG_TERM -> reminderDelayLongTerm = dateHolder
        }
    }

    /**
     * Passes only minutes, so the hourly minimum is applied.
     */
    fun updateHourlyDelay(minutes: Int) {
        updateReminderDelay(null, null, minutes, HOURLY)
    }

    /**
     * Passes only days and hours, so the long-term minimum is applied.
     */
    fun updateLTTDelay(days: Int, hours: Int) {
        updateReminderDelay(days, hours, null, LONG_TERM)
    }

    /**
     * Returns zero because no special parcel contents are declared.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val MINIMUM_MINUTES: Int = 5
        const val DEFAULT_HOURS: Int = 1
    }
}
