/*
 * Wraps a Gson-mapped order confirmation and derives its display values from the orders list. Most
 * properties read from either lastOrder (highest numeric id) or firstOrder (lowest numeric id),
 * then from that order's ticket response, parking ticket order or parking ticket response. Missing
 * values fall back to defaults such as "0", "", false or null. The setters write into the nested
 * parkingTicket or last parking ticket response and do nothing when that object is absent.
 * ticketModeValue is transient, so Gson neither reads nor writes it.
 */
package group.flowbird.mpp.model.order.json

import com.google.gson.annotations.SerializedName

import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.enumeration.TicketMode
import group.flowbird.mpp.model.Area
import group.flowbird.mpp.model.DateHolder
import group.flowbird.mpp.model.NoteCategory
import group.flowbird.mpp.model.models.PaymentMethodType
import group.flowbird.mpp.model.order.ConfirmationModel
import group.flowbird.mpp.utils.DateUtils
import group.flowbird.mpp.utils.IsoUtils

import java.util.Currency
import java.util.Date

/**
 * To Model order
 *
 */
data class OrderConfirmationJson(

    @SerializedName("id")
    val id: String,

    @SerializedName("shortId")
    val shortId: String,

    @SerializedName("customer")
    val customer: String?,

    @SerializedName("platform")
    override var platform: String?,

    @SerializedName("orders")
    override val orders: List<OrderJson> = emptyList(),

    @SerializedName("parkingTicket")
    val parkingTicket: ParkingTicketJson?,

    @Transient
    private var ticketModeValue: TicketMode?,

    var reminderDelay: String?,

    @SerializedName("additionalPspData")
    override val additionalPspData: PaymentMethodJson? = null

) : ConfirmationModel {

    /**
     * Returns CREATE whenever the backing value has not been set, which includes every freshly
     * deserialized instance.
     */
    override var ticketMode: TicketMode
        get() {
            if (ticketModeValue != null) {
                return ticketModeValue!!
            } else return TicketMode.CREATE
        }
        set(value) {
            ticketModeValue = value
        }

    override var note: String?
        get() = parkingTicket?.note
        set(value) {
            // Does nothing when there is no parkingTicket, so the note is dropped.
            parkingTicket?.note = value
        }

    /**
     * Reads ticketResponse.totalAmount, unlike totalAmount below, which reads
     * parkingTicketResponse.newTotalAmount. Both return "0" when the value is missing.
     */
    override val amount: String
        get() = lastOrder?.ticketResponse?.totalAmount ?: "0"

    val area: Area
        get() {
            // Builds a new Area on each access, so changes made to the returned object are not
            // kept.
            val area = Area()
            area.pndUrl = parkingTicket?.pos
            lastOrder?.parkingTicketOrder?.geo?.let { geo ->
                area.latitude = geo.latitude?.toFloatOrNull()
                area.longitude = geo.longitude?.toFloatOrNull()
            }
            area.setLabel(parkingTicket?.posLabel, null)
            area.setZoneNumber(parkingTicket?.zoneNumber, null)
            area.countryCode = parkingTicket?.country
            area.category = parkingTicket?.vehicleCategory
            return area
        }

    // PARKING TICKET - ORDER
    override val city: String?
        get() = lastOrder?.parkingTicketOrder?.city

    override val currency: Currency?
        get() = try {
            // Currency.getInstance throws IllegalArgumentException for an unknown code, and this
            // maps that to null. currencyCode still returns the raw string in that case.
            lastOrder?.ticketResponse?.currency?.let { Currency.getInstance(it) }
        } catch (e: IllegalArgumentException) {
            null
        }
    override val currencyCode: String?
        get() = lastOrder?.ticketResponse?.currency

    /**
     * This and the other DateHolder properties format durations taken from the last order's
     * parking ticket response.
     */
    val durationDateHolder: DateHolder
        get() = IsoUtils.formatDate(lastParkingTicketResponse?.duration)

    val endDate: Date?
        get() = lastParkingTicketResponse?.run {
            // endDate comes from the last order and startDate from the first, so together they
            // span every order.
            DateUtils.getDateFromString(endTime, timezone)
        }

    /**
     * Ids are compared as numbers and a null id counts as 0. For ids "2", "10" and null,
     * firstOrder is the null-id order and lastOrder is "10". A non-numeric id makes toInt throw
     * NumberFormatException.
     */
    val firstOrder: OrderJson?
        get() = orders.minByOrNull { it.id?.toInt() ?: 0 }

    // ParkingTicket
    val firstParkingTicketResponse: ParkingTicketResponseJson?
        get() = firstOrder?.parkingTicketResponse

    val freeDateHolder: DateHolder
        get() = IsoUtils.formatDate(lastParkingTicketResponse?.freeDuration)

    /**
     * Picks the last confirmed order by list position, not by id, so it can differ from lastOrder.
     */
    override val lastConfirmedOrder: OrderJson?
        get() = orders.lastOrNull { it.status == "confirmed" }

    val lastParkingTicketResponse: ParkingTicketResponseJson?
        get() = lastOrder?.parkingTicketResponse

    val lastTransaction: TransactionJson?
        get() = lastOrder?.transactions?.lastOrNull()

    val newPaidDurationDateHolder: DateHolder
        get() = IsoUtils.formatDate(lastParkingTicketResponse?.newPaidDuration)

    // Orders
    override val lastOrder: OrderJson?
        get() = orders.maxByOrNull { it.id?.toInt() ?: 0 }

    val noteCategory: NoteCategory
        get() = NoteCategory.getByTypeId(parkingTicket?.purpose)

    override val orderId: String
        get() = shortId

    override val orderStatus: String
        get() = lastOrder?.status ?: ""

    val paidAndFreeDurationDateHolder: DateHolder
        get() = IsoUtils.formatDate(lastParkingTicketResponse?.paidAndFreeDuration)

    val paidDurationDateHolder: DateHolder
        get() = IsoUtils.formatDate(lastParkingTicketResponse?.paidDuration)

    override val parkFacility: String?
        get() = firstOrder?.parkingTicketOrder?.parkFacility

    val parkingAmount: String?
        get() = lastParkingTicketResponse?.parkingAmount

    /**
     * Falls back to the last confirmed order's parking ticket response only when lastOrder's
     * ticketResponse gives no payment list.
     */
    override val paymentMethods: List<PaymentMethodJson>?
        get() = lastOrder?.ticketResponse?.paymentMethods ?: lastConfirmedOrder?.parkingTicketResponse?.paymentMethods

    val paymentModes: List<PaymentMethodType>
        get() = mutableListOf<PaymentMethodType>().apply {
            // Adds one PaymentMethodType per payment method, and the list is empty when there are
            // none. Unlike paymentMethods, this has no fallback.
            lastOrder?.ticketResponse?.paymentMethods?.forEach { add(PaymentMethodType.findByPSP(it.psp)) }
        }

    /**
     * Taken from the first order and defaults to HOURLY when it has no productClass.
     */
    override val productType: ProductType
        get() = firstOrder?.parkingTicketOrder?.productClass?.run {
            ProductType.getTypeByConstant(this)
        } ?: ProductType.HOURLY

    val specificPeriodApplied: String?
        get() = lastParkingTicketResponse?.specificPeriodApplied

    val specificPeriodEndTime: Date?
        get() = lastParkingTicketResponse?.run {
            DateUtils.getDateFromString(specificPeriodEndTime, timezone)
        }

    val specificPeriodStartTime: Date?
        get() = lastParkingTicketResponse?.run {
            DateUtils.getDateFromString(specificPeriodStartTime, timezone)
        }

    val startDate: Date?
        get() = firstParkingTicketResponse?.run {
            DateUtils.getDateFromString(startTime, timezone)
        }

    val theme: String?
        get() = lastParkingTicketResponse?.confirmationTheme

    override val totalAmount: String
        get() = lastOrder?.parkingTicketResponse?.newTotalAmount ?: "0"

    /**
     * Prefers the last order's vehicle and falls back to the first order's.
     */
    val vehicle: VehicleJson?
        get() = lastOrder?.parkingTicketOrder?.vehicle ?: firstOrder?.parkingTicketOrder?.vehicle

    override val vehicleCategory: String?
        get() = vehicle?.category

    override val vehiclePlate: String
        get() = vehicle?.plate ?: ""

    val withdrawalMessage: String?
        get() = lastParkingTicketResponse?.withdrawalMessage

    /**
     * Returns false when there is no response or no alerts list; the same holds for hasReminders.
     */
    fun hasConfirmationAlerts(): Boolean = lastOrder?.parkingTicketResponse?.alerts?.any { it.confirmation != null } ?: false

    fun hasReminders(): Boolean = lastOrder?.parkingTicketResponse?.alerts?.any { it.reminder != null } ?: false

    var isAutoRenewal: Boolean
        get() = lastParkingTicketResponse?.autoRenewal ?: false
        set(value) {
            // Does nothing when the last order has no parking ticket response.
            lastParkingTicketResponse?.autoRenewal = value
        }

    val isFitPreAuthWarning: Boolean
        get() = lastParkingTicketResponse?.fitPreAuthWarning ?: false

    val isFpsActive: Boolean
        get() = lastParkingTicketResponse?.fpsActive ?: false

    val isRenewable: Boolean
        get() = lastParkingTicketResponse?.isRenewable ?: false

    fun setStartDate(startTime: String?) {
        // Writes to the last order's response, while startDate reads the first order's. The change
        // shows in startDate only when both are the same order.
        lastParkingTicketResponse?.startTime = startTime
    }

    // The stored ticket mode is reported under the name ticketMode
    override fun toString(): String =
        "OrderConfirmationJson(id=$id, shortId=$shortId, customer=$customer, platform=$platform, orders=$orders, parkingTicket=$parkingTicket, ticketMode=$ticketModeValue, reminderDelay=$reminderDelay)"
}
