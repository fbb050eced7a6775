/*
 * Nests the PayEx verify order, its return URLs and the payee under paymentorder.
 */
package group.flowbird.mpp.model.models

/**
 * PayEx card verification request.
 */
data class PayExPaymentReqModel(val paymentorder: PaymentOrder) {
    data class PaymentOrder(
        val operation: String,
        val currency: String,
        val description: String,
        val language: String?,
        val urls: Urls,
        val payeeInfo: PayeeInfo
    )

    data class Urls(val completeUrl: String, val cancelUrl: String)

    /**
     * PayExPaymentProvider fills payeeReference with a fresh UUID for each request.
     */
    data class PayeeInfo(val payeeId: String, val payeeReference: String)
}
