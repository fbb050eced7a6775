package group.flowbird.mpp.payment.thirdParties.googlePay

import android.app.Activity
import group.flowbird.mpp.model.order.json.PaymentMethodInterface

/**
 * Google Pay needs Google Play services' wallet, which does not run here: it is never ready.
 */
object GooglePayHelper {

    fun checkIsReadyToPayTask(
        @Suppress("UNUSED_PARAMETER") activity: Activity,
        @Suppress("UNUSED_PARAMETER") paymentMethod: PaymentMethodInterface,
        onResult: (Boolean) -> Unit
    ) = onResult(false)
}
