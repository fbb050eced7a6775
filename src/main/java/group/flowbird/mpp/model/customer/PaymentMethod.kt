/*
 * Presents a payment account from the customer document as a PaymentMethodInterface, taking its
 * card details from the first listed card.
 */
package group.flowbird.mpp.model.customer

import group.flowbird.mpp.model.order.json.PaymentMethodInterface
import java.io.Serializable

/**
 * A payment account listed in the customer document; its cards come from the paymentCards list.
 */
data class PaymentMethod(
    val cls: String?,
    override val psp: String?,
    override val pspId: String?,
    override val status: String?,
    val paymentCards: List<PaymentCard>,
    override val token: String?,
    override val uid: String?,
    override val merchantCapability: String? = null,
    override val merchantId: String? = null,
    override val recipientName: String? = null,
    override val suggestTokenization: Boolean = true,
    override val isDefault: Boolean = false
) : PaymentMethodInterface {

    data class PaymentCard(val maskedPANNumber: String?, val cardType: String?, val expiryDate: String?) : Serializable

    /**
     * Starts empty and is mutable, so accepted card types can be set after construction.
     */
    override var cardTypeAccepted: List<CardPayment> = emptyList()
    // The customer document carries no label or balance for a payment method.
    override val label: String? get() = null
    override val balance: String? get() = null
    /**
     * Only the first card counts; with an empty list, maskedPAN, cardType and expiryDate are all
     * null.
     */
    override val maskedPAN: String? get() = paymentCards.firstOrNull()?.maskedPANNumber
    override val cardType: String? get() = paymentCards.firstOrNull()?.cardType
    override val expiryDate: String? get() = paymentCards.firstOrNull()?.expiryDate
    /**
     * A null cls is treated as a bank card.
     */
    override val paymentMethodClass: String get() = cls ?: "bankCard"
    /**
     * Splits on commas and trims: "a, b" gives [a, b], and null gives an empty list. An empty
     * string gives a single empty entry.
     */
    override val merchantCapabilityList: List<String>
        get() = merchantCapability?.split(",")?.map { it.trim() } ?: emptyList()
}
