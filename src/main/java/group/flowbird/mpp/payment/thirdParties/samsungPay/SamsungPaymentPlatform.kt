/*
 * Puts Samsung Pay behind the shared BasePaymentPlatform flow. There is no customer id parameter.
 * The payment runs through the SDK inside this app, so the class sets the Samsung Pay package and
 * turns off the installed-app check.
 */
package group.flowbird.mpp.payment.thirdParties.samsungPay

import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.payment.thirdParties.BasePaymentPlatform
import group.flowbird.mpp.payment.thirdParties.ThirdPartyPaymentCallBack

/**
 * Pays with Samsung Pay, inside the app through its SDK.
 */
class SamsungPaymentPlatform(
    activity: AbstractActivity,
    orderConfirmation: OrderConfirmationJson,
    pspId: String,
    callBack: ThirdPartyPaymentCallBack
) : BasePaymentPlatform(activity, orderConfirmation, pspId, callBack) {

    /**
     * Package of the Samsung Pay app.
     */
    override val packageName = "com.samsung.android.spay"

    /**
     * False, because the payment goes through the SDK in this app rather than by opening another
     * app.
     */
    override val checkIfAppInstalled = false
}
