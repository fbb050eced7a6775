/*
 * Adds no payment logic of its own; it hands everything to BasePaymentPlatform. Its constructor
 * takes no customer id, and it sets the wallet package while switching off the installed-app
 * check.
 */
package group.flowbird.mpp.payment.thirdParties.googlePay

import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.payment.thirdParties.BasePaymentPlatform
import group.flowbird.mpp.payment.thirdParties.ThirdPartyPaymentCallBack

/**
 * Pays with Google Pay, inside the app through Google Play services.
 */
class GooglePayPaymentPlatform(
    activity: AbstractActivity,
    orderConfirmation: OrderConfirmationJson,
    pspId: String,
    callBack: ThirdPartyPaymentCallBack
) : BasePaymentPlatform(activity, orderConfirmation, pspId, callBack) {

    /**
     * Package of the Google wallet app.
     */
    override val packageName = "com.google.android.apps.walletnfcrel"

    /**
     * False, because Google Pay runs inside this app through Play services, so a missing wallet
     * app must not block the payment.
     */
    override val checkIfAppInstalled = false
}
