package group.flowbird.mpp.model.card

import android.content.Context
import android.net.Uri
import group.flowbird.mpp.enumeration.CardType
import group.flowbird.mpp.fragments.creditCard.CreditCardRegistrationFragment
import group.flowbird.mpp.model.pojo.payment.PaymentServiceProvider
import group.flowbird.mpp.reimpl.SerializablePair

/**
 * A provider whose card form is posted with the payment data, and which sends the card values
 * back as query parameters of the success URL.
 */
abstract class WebFormPaymentProvider(context: Context, providerData: PaymentServiceProvider) :
    AbstractPaymentProvider(context, providerData) {

    override fun getWord() = CreditCardRegistrationFragment.HttpMethod.POST

    override fun init(paymentData: Map<String, String>?, isUpdate: Boolean, ctx: Context) {
        paramList.clear()
        paymentData?.forEach { (name, value) -> paramList.add(SerializablePair(name, value)) }
    }

    override fun verifyUrl(url: String): Boolean = url.startsWith(successUrl)

    override fun parseQuery(url: String?, callback: PaymentProvider.CardRegistrationCallback?): Map<String, String>? =
        url?.let { Uri.parse(it) }?.let { uri ->
            uri.queryParameterNames.associateWith { uri.getQueryParameter(it).orEmpty() }
        }

    override fun setChosendCard(cardType: CardType?) {
        // the form asks for the card itself
    }

    override fun flush() = paramList.clear()

    override fun hasCardSelection() = false

    override fun getCardTypeByKey(nameKey: String?) = cardTypeFromString(nameKey)

    override fun cardTypeFromString(strCardType: String?): CardType? =
        CardType.values().find { it.cardCodeBO.equals(strCardType, true) }

    override fun isSpecial() = false
}
