/*
 * Keeps the current ticket-history search filters as process-wide mutable state that several
 * screens can set and read. requestParams turns whatever filters are set into a query map and
 * leaves out any that are null. isDefault reports whether no filter is set, and reset clears the
 * filters along with the option lists loaded for the pickers. Day boundaries are worked out on one
 * Calendar that every date conversion shares.
 */
package group.flowbird.mpp.fragments.tickets.history

import group.flowbird.mpp.model.NoteCategory
import group.flowbird.mpp.model.pojo.searchFields.Car
import group.flowbird.mpp.model.pojo.searchFields.ParkFacility
import group.flowbird.mpp.model.pojo.searchFields.PaymentAccount
import group.flowbird.mpp.ticketSearch.OrderKind
import group.flowbird.mpp.ticketSearch.Period
import group.flowbird.mpp.utils.toUTC
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object HistoryTicketSearchObject {

    var totalSizeOfHistoryList: Int = 0

    // Dates
    var period: Period? = null
    var fromDate: Date? = null
    var toDate: Date? = null

    var selectedCar: Car? = null
    var selectedParkFacility: ParkFacility? = null
    var selectedPaymentAccount: PaymentAccount? = null

    // Order
    var selectedOrderKind: OrderKind? = null

    /**
     * These are the choices offered in the pickers; reset empties them, but isDefault does not
     * look at them.
     */
    var cars: ArrayList<Car> = ArrayList()
    var parkFacilities: ArrayList<ParkFacility> = ArrayList()
    var paymentAccounts: ArrayList<PaymentAccount> = ArrayList()

    // Note
    var noteCategory: NoteCategory? = null

    /**
     * startOfDay and endOfDay both overwrite this one instance, so they must not run from several
     * threads at the same time.
     */
    val calendar: Calendar by lazy { Calendar.getInstance() }

    private fun getPlate(car: Car?): String? {
        return car?.plate
    }

    private fun formatDate(date: Date?): String? {
        // The 'Z' is literal text, not a zone; the formatter writes in the default time zone, so
        // it depends on the date passed in having been shifted already.
        return if (date == null) null else SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).format(date)
    }

    private fun getParkFacilityName(parkFacility: ParkFacility?): String? {
        return parkFacility?.name
    }

    private fun getPaymentAccountUid(paymentAccount: PaymentAccount?): String? {
        return paymentAccount?.uid
    }

    private fun getPaymentMethod(paymentAccount: PaymentAccount?): String? {
        return paymentAccount?.paymentMethod
    }

    private fun putIfNotNull(searchParams: MutableMap<String, String>, key: String, value: String?) {
        if (value != null) {
            searchParams[key] = value
        }
    }

    // Move to the end of the day
    private fun Date.endOfDay(): Date {
        // Milliseconds stay as they were, so 14:05:12.345 becomes 23:59:59.345; the format drops
        // them.
        calendar.time = this
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 59
        calendar[Calendar.SECOND] = 59
        return calendar.time
    }

    // Move to the start of the day
    private fun Date.startOfDay(): Date {
        calendar.time = this
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        return calendar.time
    }

    val requestParams: Map<String, String>
        get() {
            val map = HashMap<String, String>()
            // If fromDate is null, the whole chain yields null and no "startTimeFrom" key is
            // added.
            putIfNotNull(map, "startTimeFrom", formatDate(fromDate?.startOfDay()?.toUTC()))
            toDate?.endOfDay()?.toUTC()?.let {
                putIfNotNull(map, "startTimeTo", formatDate(it))
            }
            putIfNotNull(map, "plate", getPlate(selectedCar))
            putIfNotNull(map, "city", getParkFacilityName(selectedParkFacility))
            selectedPaymentAccount?.let {
                val uid = getPaymentAccountUid(it)
                // Prefer the account uid, fall back to the payment method
                if (!uid.isNullOrEmpty()) {
                    putIfNotNull(map, "paymentAccountUid", uid)
                } else {
                    putIfNotNull(map, "paymentMethod", getPaymentMethod(it))
                }
            }
            // The sort key is always added, so the map is never empty.
            putIfNotNull(map, "sort", "startTime desc")
            putIfNotNull(map, "kind", selectedOrderKind?.reqVal)
            // A note type adds two keys together; without one, neither key is added.
            noteCategory?.type?.let {
                putIfNotNull(map, "noteClass", "purpose")
                putIfNotNull(map, "note", it)
            }
            return map
        }

    /**
     * Only the filter fields count here; the option lists and totalSizeOfHistoryList are ignored.
     */
    val isDefault: Boolean get() {
        return period == null && fromDate == null && toDate == null && selectedCar == null &&
            selectedParkFacility == null && selectedPaymentAccount == null &&
            selectedOrderKind == null && noteCategory == null
    }

    /**
     * totalSizeOfHistoryList is left unchanged by a reset.
     */
    fun reset() {
        period = null
        fromDate = null
        toDate = null
        selectedCar = null
        selectedParkFacility = null
        selectedPaymentAccount = null
        selectedOrderKind = null
        noteCategory = null
        cars.clear()
        parkFacilities.clear()
        paymentAccounts.clear()
    }
}
