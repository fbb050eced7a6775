/*
 * Registers cards through a CyberSource web form, reading card type strings as CyberSource codes
 * before trying the base class's match on back-end card codes.
 */
package group.flowbird.mpp.model.card

import android.content.Context
import group.flowbird.mpp.enumeration.CyberSourceCardType
import group.flowbird.mpp.model.pojo.payment.PaymentServiceProvider

/**
 * CyberSource Secure Acceptance; card types come as CyberSource codes.
 */
class CyberSourceProvider(context: Context, paymentServiceProvider: PaymentServiceProvider) :
    WebFormPaymentProvider(context, paymentServiceProvider) {

    /**
     * A code CyberSource does not know gives null here, which falls through to the
     * case-insensitive back-end code match.
     */
    override fun cardTypeFromString(strCardType: String?) =
        CyberSourceCardType.valueOfCode(strCardType) ?: super.cardTypeFromString(strCardType)
}
