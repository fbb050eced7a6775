/*
 * Common read-only fields of ticket responses, all nullable; totalAmount and timestamp stay raw
 * strings.
 */
package group.flowbird.mpp.model.order.json

interface BaseTicketResponse {
    val clazz: String?
    val currency: String?
    val paymentMethods: List<PaymentMethodJson>?
    val theme: String?
    val timestamp: String?
    val timezone: String?
    val totalAmount: String?
}
