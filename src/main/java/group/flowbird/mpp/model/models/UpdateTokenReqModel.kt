package group.flowbird.mpp.model.models

/**
 * Body of the payment token actions; confirm marks a new token.
 */
open class UpdateTokenReqModel(
    val customerId: String,
    val paymentMethod: PaymentMethodModel,
    val confirm: Boolean? = null
)
