package group.flowbird.mpp.payment.thirdParties.swish

/**
 * The last transaction of an order (GET …/lastTransactionStatus/): "confirmed", "pending" or
 * "error", with the reason of an error (e.g. "timeout", "declined").
 */
data class TransactionStatus(val status: String?, val message: String?)
