package group.flowbird.mpp.payment.thirdParties

import android.content.Intent
import androidx.fragment.app.Fragment
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.model.ErrorResult
import group.flowbird.mpp.model.order.json.OrderConfirmationJson

/**
 * Paying an order with a wallet or payment app. None of these apps or SDKs runs here: when its
 * app is missing the store is offered instead (checkIfAppInstalled), and a payment that is still
 * started answers "not available".
 */
abstract class BasePaymentPlatform(
    protected val activity: AbstractActivity,
    protected val orderConfirmation: OrderConfirmationJson?,
    protected val pspId: String,
    protected val callBack: ThirdPartyPaymentCallBack
) : ThirdPartyPaymentPlatforms {

    override val checkIfAppInstalled: Boolean = true

    override val messageIdIfAppNotInstalled: Int? = R.string.no_installed_app_message

    override fun pay(force: Boolean, fragment: Fragment) = reportNotAvailable()

    override fun parseResult(requestCode: Int, resultCode: Int, data: Intent?, fragment: Fragment) = reportNotAvailable()

    protected fun reportNotAvailable() =
        callBack.onError(ErrorResult(activity.getTranslatedString(R.string.payment_method_not_available_message)))
}
