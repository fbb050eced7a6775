package group.flowbird.mpp.model.card

import android.content.Context
import group.flowbird.mpp.model.pojo.payment.PaymentServiceProvider

/**
 * Ogone (Ingenico) alias gateway.
 */
class OgoneProvider(context: Context, paymentServiceProvider: PaymentServiceProvider) :
    WebFormPaymentProvider(context, paymentServiceProvider)
