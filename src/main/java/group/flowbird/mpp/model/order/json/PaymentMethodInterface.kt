/*
 * Declares the payment method properties that callers read. Only cardTypeAccepted is mutable, so
 * every implementer must accept writes to it.
 */
package group.flowbird.mpp.model.order.json

import group.flowbird.mpp.model.customer.CardPayment

import java.io.Serializable

interface PaymentMethodInterface : Serializable {
    val token: String?
    val psp: String?
    val pspId: String?
    var cardTypeAccepted: List<CardPayment>
    val status: String?
    val uid: String?
    val isDefault: Boolean
    val merchantId: String?
    val label: String?
    val maskedPAN: String?
    val cardType: String?
    val expiryDate: String?
    val merchantCapability: String?
    val merchantCapabilityList: List<String>
    /**
     * Non-null, so an implementer needs a fallback when the source has no class.
     */
    val paymentMethodClass: String
    val recipientName: String?
    val suggestTokenization: Boolean
    val balance: String?
}
