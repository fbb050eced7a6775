/*
 * Holds the details of a parking session as a Parcelable data class, where every property except
 * orderId has a default. The duration strings are turned into DateHolder values through
 * IsoUtils.formatDate: the two getters on the class do this on each read, while each Expansion
 * does it once, when it is constructed.
 */
package group.flowbird.mpp.model.order

import android.os.Parcelable
import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.model.Area
import group.flowbird.mpp.model.DateHolder
import group.flowbird.mpp.model.NoteCategory
import group.flowbird.mpp.model.customer.Car
import group.flowbird.mpp.model.customer.CarHistory
import group.flowbird.mpp.utils.IsoUtils
import java.util.Currency
import java.util.Date
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Details of a parking session: zone, vehicle, times, durations (ISO 8601), amounts and the
 * extensions bought, as the order document tells them.
 */
@Parcelize
data class OrderDetails(
    var orderId: String,
    var ticketId: String? = null,
    var parkFacility: String? = null,
    var city: String? = null,
    var area: Area? = null,
    var productType: ProductType? = null,
    var productName: String? = null,
    var tariffLabel: String? = null,
    var statusLabel: String? = null,
    var beginningDate: Date? = null,
    var endingDate: Date? = null,
    var ticketEndingDate: Date? = null,
    var ticketUserStopEndingDate: Date? = null,
    var ticketCancellationTime: Date? = null,
    var timeZone: String? = null,
    var parkingTicketDuration: String? = null,
    var freeDuration: String? = null,
    var consumedTime: DateHolder? = null,
    var amount: String? = null,
    var totalAmount: String? = null,
    var consumedAmount: String? = null,
    var currency: Currency? = null,
    var vehiclePlate: String? = null,
    var vehicleCategory: String? = null,
    var car: Car? = null,
    var transaction: Transaction = Transaction(null, null, null, null),
    var carHistory: List<CarHistory> = emptyList(),
    var expansionList: List<Expansion> = emptyList(),
    var note: String? = null,
    var noteCategory: NoteCategory = NoteCategory.PRIVATE,
    var redeemCode: String? = null,
    var space: String? = null,
    var theme: String? = null,
    var posAlternateName: String? = null,
    var hidePos: Boolean = false,
    var usertypeExpirationDate: String? = null,
    var isRenewable: Boolean = false,
    var autoRenewal: Boolean = false,
    var isFpsActive: Boolean = false,
    var isPRDBFailure: Boolean = false,
    var isPRDBRetrySuccess: Boolean = false,
    var pedestrianNavigationActive: Boolean = false
) : Parcelable {

    /** One extension of the session: its duration (ISO 8601), price, new end and payment. */
    @Parcelize
    data class Expansion(
        val duration: String?,
        val amount: String?,
        val endingDate: Date,
        val transaction: Transaction = Transaction(null, null, null, null)
    ) : Parcelable {
        /**
         * This value is left out of the parcel, but Parcelize rebuilds an Expansion through its
         * primary constructor, so the initializer runs again from duration after unparcelling. It
         * is null when duration is null.
         */
        @IgnoredOnParcel
        val paidAndFreeDuration: DateHolder? = duration?.let { IsoUtils.formatDate(it) }
    }

    // The value is computed on each read, so it follows later changes to parkingTicketDuration,
    // which is a var, and the same applies to freeDateHolder below.
    val durationDateHolder: DateHolder
        get() = IsoUtils.formatDate(parkingTicketDuration)

    val freeDateHolder: DateHolder
        get() = IsoUtils.formatDate(freeDuration)

    // A read-only view of autoRenewal that always returns its current value.
    val isAutoRenewal: Boolean
        get() = autoRenewal
}
