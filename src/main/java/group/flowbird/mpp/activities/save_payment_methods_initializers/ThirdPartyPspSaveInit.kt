/*
 * Builds the save-screen parameters for a third-party payment method used for parking.
 */
package group.flowbird.mpp.activities.save_payment_methods_initializers

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.ResultActivity
import group.flowbird.mpp.activities.SavingScreenParameters
import group.flowbird.mpp.model.models.PaymentMethodModel

/**
 * Offers to keep a third-party payment method (wallet, Swish, ...) used for a parking purchase.
 */
object ThirdPartyPspSaveInit : SavingPaymentMethodInitializer() {
    /**
     * No description text and no label field are passed; the user may save the method and make it
     * the default.
     */
    override fun getScreenParameters(activity: ResultActivity, paymentMethod: PaymentMethodModel) = SavingScreenParameters(
        paymentMethod,
        activity.getTranslatedString(R.string.my_account_payments_save_payment_method_title),
        null,
        getIconResId(paymentMethod),
        getTitle(activity, paymentMethod),
        isSavingAvailable = true,
        isMakeDefaultAvailable = true
    )
}
