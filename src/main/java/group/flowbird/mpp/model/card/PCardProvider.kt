package group.flowbird.mpp.model.card

import android.content.Context
import group.flowbird.mpp.model.pojo.payment.PaymentServiceProvider

/**
 * Parking card (PCard) of the operator, registered through its own form.
 */
class PCardProvider(context: Context, paymentServiceProvider: PaymentServiceProvider) :
    WebFormPaymentProvider(context, paymentServiceProvider)
