package group.flowbird.mpp.model.order.json

/**
 * The back-end's answer to an e-wallet top-up order: the amounts one may top up (cents) and the
 * fee of each.
 */
data class TopUpOrderResponse(
    val uid: String?,
    val currency: String?,
    val amount: String?,
    val paymentMethods: List<PaymentMethodJson>?,
    val topUpSteps: Map<Double, TopUpFee?>?,
    val topUpCustomAmountAllowed: Boolean
)
