/*
 * Holds the confirmation of a fine order as Gson reads it, presented through the ConfirmationModel
 * interface. Most values from that interface are worked out on each read, either from lastOrder
 * (the last entry of orders) and its ticketResponse, or from fineTicketOrder. city is always null
 * and productType is always FINE. ticketMode is the only interface property with its own storage.
 */
package group.flowbird.mpp.model.order.json

import com.google.gson.annotations.SerializedName
import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.enumeration.TicketMode
import group.flowbird.mpp.model.order.ConfirmationModel
import java.util.Currency

/**
 * Confirmation of a fine (FPS) payment order.
 */
data class FineOrderConfirmation(
    @SerializedName("id") val id: String,
    @SerializedName("shortId") val shortId: String,
    @SerializedName("platform") override var platform: String?,
    @SerializedName("orders") override val orders: List<OrderJson> = emptyList(),
    @SerializedName("fineTicketOrder") val fineTicketOrder: FineTicketOrderJson?,
    @SerializedName("note") override var note: String?,
    @SerializedName("additionalPspData") override val additionalPspData: PaymentMethodJson? = null,
    // the fine's statement, as the back-end reads it from the fine
    @SerializedName("statementStreetAddress") val statementStreetAddress: String? = null,
    @SerializedName("statementDateTime") val statementDateTime: String? = null,
    @SerializedName("validityDateTime") val validityDateTime: String? = null,
    @SerializedName("reducedDateTime") val reducedDateTime: String? = null,
    @SerializedName("fineDiscountAmount") val fineDiscountAmount: String? = null,
    @SerializedName("fineAlreadyPaidAmount") val fineAlreadyPaidAmount: String? = null,
    @SerializedName("timezone") val timezone: String? = null
) : ConfirmationModel {

    // Gson skips initializers, so a parsed fine keeps null here and reports CREATE until a mode is set.
    @Transient private var ticketModeValue: TicketMode? = null

    override var ticketMode: TicketMode
        get() = ticketModeValue ?: TicketMode.CREATE
        set(value) { ticketModeValue = value }

    val fineLegalId: String?
        get() = fineTicketOrder?.fineLegalId

    /**
     * amount and totalAmount are the same value, so amount also falls back to "0".
     */
    override val amount: String
        get() = totalAmount
    override val city: String?
        get() = null
    override val currencyCode: String?
        get() = lastOrder?.ticketResponse?.currency
    /**
     * Currency.getInstance accepts ISO 4217 codes such as "EUR" and throws
     * IllegalArgumentException for a code it does not know. A missing code gives null.
     */
    override val currency: Currency?
        get() = currencyCode?.let { Currency.getInstance(it) }
    /**
     * The status must equal "confirmed" exactly. Example: with orders whose statuses are
     * [confirmed, pending], this returns the first order, while lastOrder returns the pending one.
     */
    override val lastConfirmedOrder: OrderJson?
        get() = orders.lastOrNull { it.status == "confirmed" }
    override val lastOrder: OrderJson?
        get() = orders.lastOrNull()
    /**
     * Reports shortId, not id, as the order id.
     */
    override val orderId: String
        get() = shortId
    /**
     * Returns an empty string when there are no orders.
     */
    override val orderStatus: String
        get() = lastOrder?.status ?: ""
    override val parkFacility: String?
        get() = fineTicketOrder?.parkFacility
    override val paymentMethods: List<PaymentMethodJson>?
        get() = lastOrder?.ticketResponse?.paymentMethods
    override val productType: ProductType
        get() = ProductType.FINE
    /**
     * Returns "0" when there is no order, no ticketResponse or no totalAmount.
     */
    override val totalAmount: String
        get() = lastOrder?.ticketResponse?.totalAmount ?: "0"
    override val vehicleCategory: String?
        get() = fineTicketOrder?.vehicle?.category
    /**
     * Returns an empty string when the fine has no vehicle or plate, so callers never get null.
     */
    override val vehiclePlate: String
        get() = fineTicketOrder?.vehicle?.plate ?: ""
}
