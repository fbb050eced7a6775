/*
 * Finds a payment method by its uid and builds a display label from the card brand and the masked
 * card number.
 */
package group.flowbird.mpp.viewInitializers

import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.models.PaymentMethodType
import group.flowbird.mpp.translation.model.DynamicViewUtils

object PaymentMeansViewInitializer {

    /**
     * A null list or no match gives null; a null uid matches only a method whose uid is also null.
     */
    fun getPaymentMethod(uid: String?, paymentMethods: List<PaymentMethodModel>?): PaymentMethodModel? =
        paymentMethods?.firstOrNull { it.uid == uid }

    /**
     * The card brand (or "P-Card" for a P-Card where enabled) and the last digits, e.g.
     * "VISA •••• 1234".
     */
    fun getFormattedMaskedPan(maskedPan: String?, cls: String?, cardType: String?, isPCardEnabled: Boolean): String {
        val brand = if (isPCardEnabled && cls == PaymentMethodType.PCARD.type) "P-Card" else cardType.orEmpty()
        // Empty parts are dropped so no stray space appears; e.g. with no brand, the result is
        // just the masked PAN.
        return listOf(brand, DynamicViewUtils.getMaskedPan(maskedPan)).filter { it.isNotEmpty() }.joinToString(" ")
    }
}
