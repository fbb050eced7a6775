package group.flowbird.mpp.model.order

import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.enumeration.TicketMode
import group.flowbird.mpp.model.order.json.OrderJson
import group.flowbird.mpp.model.order.json.PaymentMethodJson
import group.flowbird.mpp.model.order.json.TransactionJson
import java.io.Serializable
import java.util.Currency

/**
 * What every order confirmation (parking ticket or fine) tells about the order being paid.
 */
interface ConfirmationModel : Serializable {
    var platform: String?
    val orders: List<OrderJson>
    var ticketMode: TicketMode
    var note: String?
    val amount: String
    val city: String?
    val currency: Currency?
    val currencyCode: String?
    val lastConfirmedOrder: OrderJson?
    val lastOrder: OrderJson?
    val orderId: String
    val orderStatus: String
    val parkFacility: String?
    val paymentMethods: List<PaymentMethodJson>?
    val productType: ProductType
    val totalAmount: String
    val vehicleCategory: String?
    val vehiclePlate: String

    /** PSP and accepted cards for a card not yet known to the order. */
    val additionalPspData: PaymentMethodJson?
        get() = null

    /** The last transaction of the last confirmed order. */
    val lastConfirmedTransaction: TransactionJson?
        get() = lastConfirmedOrder?.transactions?.lastOrNull()
}
