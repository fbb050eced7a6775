/*
 * Common contract for order JSON models; only status is writable and non-null.
 */
package group.flowbird.mpp.model.order.json

interface BaseOrderJson {
    var status: String
    val channel: String?
    val id: String?
    val transactions: List<TransactionJson>?
    val ticketResponse: BaseTicketResponse?
    val uuid: String?
}
