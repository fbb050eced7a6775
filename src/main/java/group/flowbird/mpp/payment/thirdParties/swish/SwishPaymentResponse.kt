package group.flowbird.mpp.payment.thirdParties.swish

/**
 * Answer to confirming an order paid in the Swish app: the token that opens the payment there.
 */
data class SwishPaymentResponse(val paymentToken: String?)
