/*
 * Gson model of an order that implements BaseOrderJson. It carries the id, uuid, channel, status
 * and transactions, plus one nullable sub-object for each order kind: the top-up request and
 * response, the parking ticket order, its extension and stop, and the ticket response. Status is a
 * var, so it can change after parsing.
 */
package group.flowbird.mpp.model.order.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderJson(
    @SerializedName("channel")
    override val channel: String?,
    @SerializedName("status")
    override var status: String,
    @SerializedName("id")
    override val id: String?,
    @SerializedName("uuid")
    override val uuid: String?,
    @SerializedName("TopUpOrder")
    val topUpOrder: TopUpOrder?,
    @SerializedName("TopUpOrderResponse")
    val topUpOrderResponse: TopUpOrderResponse?,
    @SerializedName("parkingTicketOrderExtend")
    val parkingTicketOrderExtend: ParkingTicketOrderExtend?,
    @SerializedName("parkingTicketOrderStop")
    val parkingTicketOrderStop: ParkingTicketOrderStop?,
    @SerializedName("parkingTicketOrder")
    val parkingTicketOrder: ParkingTicketOrderJson?,
    @SerializedName("parkingTicketResponse")
    val parkingTicketResponse: ParkingTicketResponseJson?,
    @SerializedName("transactions")
    override val transactions: List<TransactionJson>? = listOf()
): BaseOrderJson, Serializable {
    /**
     * Exposes parkingTicketResponse through the shared ticketResponse property, so code written
     * against BaseOrderJson reaches it without this concrete class.
     */
    override val ticketResponse: ParkingTicketResponseJson?
        get() = parkingTicketResponse
}
