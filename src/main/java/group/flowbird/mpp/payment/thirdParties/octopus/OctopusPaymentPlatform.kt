/*
 * Puts the Octopus app behind the shared BasePaymentPlatform flow. Its arguments go to the base
 * class unchanged, and this class adds only the package of the app the customer pays in.
 */
package group.flowbird.mpp.payment.thirdParties.octopus

import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.payment.thirdParties.BasePaymentPlatform
import group.flowbird.mpp.payment.thirdParties.ThirdPartyPaymentCallBack

/**
 * Pays in the Octopus app.
 */
class OctopusPaymentPlatform(
    activity: AbstractActivity,
    orderConfirmation: OrderConfirmationJson,
    @Suppress("UNUSED_PARAMETER") customerId: String,
    pspId: String,
    callBack: ThirdPartyPaymentCallBack
) : BasePaymentPlatform(activity, orderConfirmation, pspId, callBack) {

    /**
     * Android package of the Octopus app.
     */
    override val packageName = "com.octopuscards.nfc_reader"
}
