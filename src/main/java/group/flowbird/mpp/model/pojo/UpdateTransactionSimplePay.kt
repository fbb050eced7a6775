package group.flowbird.mpp.model.pojo

/**
 * Tells the back-end that a SimplePay transaction of an order ended.
 */
data class UpdateTransactionSimplePay(val providerId: String, val module: String, val eventId: String)
