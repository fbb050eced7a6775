package group.flowbird.mpp.model.customer

/**
 * Status of a payment method offered for an order.
 */
enum class PaymentMethodStatus(private val status: String) {
    AVAILABLE("valid"),
    MISSING_TOKEN("missing_token"),
    UNKNOWN("");

    companion object {
        fun getByStatusString(status: String?): PaymentMethodStatus =
            values().find { it.status.equals(status, true) } ?: UNKNOWN
    }
}
