/*
 * Describes a payment account by uid and masked card number. The label and the method may be null.
 */
package group.flowbird.mpp.model.pojo.searchFields

data class PaymentAccount(
    val uid: String,
    val maskedPANNumber: String,
    val label: String?,
    val paymentMethod: String?
)
