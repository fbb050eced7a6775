/*
 * Puts WeChat Pay behind BasePaymentPlatform. Unlike its sibling platforms, the constructor also
 * takes an AppStateRepository. The activity, order, PSP id and callback go to the base class, and
 * only the WeChat package is set here.
 */
package group.flowbird.mpp.payment.thirdParties.wechatpay

import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.payment.thirdParties.BasePaymentPlatform
import group.flowbird.mpp.payment.thirdParties.ThirdPartyPaymentCallBack
import group.flowbird.mpp.di.AppStateRepository

/**
 * Pays in the WeChat app.
 */
class WeChatPaymentPlatform(
    activity: AbstractActivity,
    orderConfirmation: OrderConfirmationJson,
    @Suppress("UNUSED_PARAMETER") customerId: String,
    @Suppress("UNUSED_PARAMETER") appStateRepository: AppStateRepository,
    pspId: String,
    callBack: ThirdPartyPaymentCallBack
) : BasePaymentPlatform(activity, orderConfirmation, pspId, callBack) {

    /**
     * Android package of the WeChat app, which handles the payment.
     */
    override val packageName = "com.tencent.mm"
}
