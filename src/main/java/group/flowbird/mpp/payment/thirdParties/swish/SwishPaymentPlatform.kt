/*
 * Puts the Swish app behind BasePaymentPlatform. It is the only platform shown here that accepts a
 * null order confirmation and passes it on as is. Its extra e-wallet top-up entry point goes no
 * further than the base class's reportNotAvailable.
 */
package group.flowbird.mpp.payment.thirdParties.swish

import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.payment.thirdParties.BasePaymentPlatform
import group.flowbird.mpp.payment.thirdParties.ThirdPartyPaymentCallBack
import kotlinx.coroutines.CoroutineScope

/**
 * Pays in the Swish app.
 */
class SwishPaymentPlatform(
    activity: AbstractActivity,
    orderConfirmation: OrderConfirmationJson?,
    @Suppress("UNUSED_PARAMETER") customerId: String,
    pspId: String,
    callBack: ThirdPartyPaymentCallBack
) : BasePaymentPlatform(activity, orderConfirmation, pspId, callBack) {

    /**
     * Android package of the Swish app.
     */
    override val packageName = "se.bankgirot.swish"

    /**
     * Completes an e-wallet top-up in the Swish app with the order's payment token.
     */
    fun topUpEWallet(@Suppress("UNUSED_PARAMETER") paymentToken: String?, @Suppress("UNUSED_PARAMETER") scope: CoroutineScope) {
        // The top-up stops here and reports that it is not available, via the base class.
        reportNotAvailable()
    }
}
