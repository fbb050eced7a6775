package group.flowbird.mpp.utils

import group.flowbird.mpp.enumeration.PaymentSecurityRequirement
import group.flowbird.mpp.model.customer.CardPayment
import group.flowbird.mpp.model.models.PaymentMethodModel

/**
 * Tells which check a payment with [paymentMethod] needs, from the card types the PSP accepts:
 * the entry of the card's type (or "*") names the check ("3DS", "CVV" or "AVS") and how often it
 * applies ("always", or "once": until the card has passed a 3-D Secure transaction).
 */
class ThreeDSecureChecker(
    private val paymentMethod: PaymentMethodModel,
    private val typesAccepted: List<CardPayment>
) {

    fun getSecurityRequirement(): PaymentSecurityRequirement {
        val cardType = paymentMethod.data.cardType
        val entry = typesAccepted.firstOrNull { it.cardName.equals(cardType, true) }
            ?: typesAccepted.firstOrNull { it.cardName == "*" } ?: return PaymentSecurityRequirement.NONE
        val passedOnce = !paymentMethod.data.dddSecureTransaction.isNullOrBlank()
        if (!entry.paymentSecurityOccurence.equals("always", true) && passedOnce) return PaymentSecurityRequirement.NONE
        return when (entry.paymentSecurityType?.uppercase()) {
            "3DS" -> PaymentSecurityRequirement.THREE_D_SECURE
            "CVV" -> PaymentSecurityRequirement.CVV_UPDATE
            "AVS" -> PaymentSecurityRequirement.AVS
            else -> PaymentSecurityRequirement.NONE
        }
    }
}
