/*
 * Puts FPS payments behind the shared BasePaymentPlatform flow. The activity, order, PSP id and
 * callback go to the base class unchanged, and only the app to open is set here.
 */
package group.flowbird.mpp.payment.thirdParties.fps

import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.payment.thirdParties.BasePaymentPlatform
import group.flowbird.mpp.payment.thirdParties.ThirdPartyPaymentCallBack

/**
 * Pays by FPS (Hong Kong's faster payment system) in the customer's banking app.
 */
class FPSPaymentPlatform(
    activity: AbstractActivity,
    orderConfirmation: OrderConfirmationJson,
    @Suppress("UNUSED_PARAMETER") customerId: String,
    pspId: String,
    callBack: ThirdPartyPaymentCallBack
) : BasePaymentPlatform(activity, orderConfirmation, pspId, callBack) {

    /**
     * Android package of the FPS app that takes the payment.
     */
    override val packageName = "hk.gov.hkma.fps"
}
