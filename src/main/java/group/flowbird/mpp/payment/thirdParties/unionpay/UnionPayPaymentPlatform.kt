/*
 * Puts the UnionPay app behind BasePaymentPlatform. The constructor passes its arguments to the
 * base unchanged, and the only member is the package of the app that completes the payment.
 */
package group.flowbird.mpp.payment.thirdParties.unionpay

import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.payment.thirdParties.BasePaymentPlatform
import group.flowbird.mpp.payment.thirdParties.ThirdPartyPaymentCallBack

/**
 * Pays in the UnionPay app.
 */
class UnionPayPaymentPlatform(
    activity: AbstractActivity,
    orderConfirmation: OrderConfirmationJson,
    @Suppress("UNUSED_PARAMETER") customerId: String,
    pspId: String,
    callBack: ThirdPartyPaymentCallBack
) : BasePaymentPlatform(activity, orderConfirmation, pspId, callBack) {

    /**
     * Android package of the UnionPay app.
     */
    override val packageName = "com.unionpay"
}
