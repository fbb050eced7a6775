package group.flowbird.mpp.model.card

import android.content.Context

import group.flowbird.mpp.model.pojo.payment.PaymentServiceProvider

/**
 * Builds a [PaymentProvider] implementation based on a [PaymentServiceProvider].
 */
object PaymentProviderFactory {

    /**
    * Creates a payment provider instance for the given application context
    * and payment service provider definition.
    */
    private fun getPaymentProvider(
        appContext: Context,
        paymentServiceProvider: PaymentServiceProvider
    ): AbstractPaymentProvider {
        // Matching is exact and case-sensitive. Both "ePurse" and "servipark" build a
        // PCardProvider.
        when (paymentServiceProvider.psp) {
            "simplepay" -> return SimplePayProvider(appContext, paymentServiceProvider)

            "ePurse" -> return PCardProvider(appContext, paymentServiceProvider)

            "servipark" -> return PCardProvider(appContext, paymentServiceProvider)

            "ogone" -> return OgoneProvider(appContext, paymentServiceProvider)

            "payex" -> {
                return PayExPaymentProvider(
                    appContext,
                    paymentServiceProvider
                )
            }

            "cybersource" -> return CyberSourceProvider(appContext, paymentServiceProvider)
        }
        // Any psp not matched above, including an unknown name, falls back to OgoneProvider.
        return OgoneProvider(appContext, paymentServiceProvider)
    }

    /**
     * Creates a payment provider and applies the list of accepted card types.
     *
     * When [acceptedCardTypeNames] is provided, those values override the default
     * configuration from [paymentServiceProvider].
     */
    fun create(
        appContext: Context,
        paymentServiceProvider: PaymentServiceProvider,
        acceptedCardTypeNames: List<String>? = null,
    ): PaymentProvider {
        val provider = getPaymentProvider(appContext, paymentServiceProvider)

        // Only null falls back to the service provider's card types. An empty list still overrides
        // and leaves no accepted types.
        provider.setCardTypesAccepted(acceptedCardTypeNames ?: paymentServiceProvider.cardTypeAccepted)

        return provider
    }
}
