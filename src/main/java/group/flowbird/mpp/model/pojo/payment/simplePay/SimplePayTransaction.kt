package group.flowbird.mpp.model.pojo.payment.simplePay

/**
 * A SimplePay checkout: the card registered with it and the result.
 */
data class SimplePayTransaction(
    val id: String?,
    val registrationId: String?,
    val paymentBrand: String?,
    val card: Card?,
    val result: Result?
) {
    data class Card(val bin: String?, val last4Digits: String?, val expiryMonth: String?, val expiryYear: String?)

    data class Result(val code: String?, val description: String?)
}
