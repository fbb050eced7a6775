package group.flowbird.mpp.model.models

/**
 * A payment of a parking session.
 */
data class Transaction(
    val cls: String?,
    val paymentMethod: String?,
    val cardType: String?,
    val maskedPAN: String?,
    val amount: String?,
    val date: String?
)
