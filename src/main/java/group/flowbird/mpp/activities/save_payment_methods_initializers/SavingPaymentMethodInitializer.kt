/*
 * Base of the save-screen initializers: each subclass chooses only the wording and options, while
 * showActivity turns them into extras and launches the save activity.
 */
package group.flowbird.mpp.activities.save_payment_methods_initializers

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import group.flowbird.mpp.activities.ResultActivity
import group.flowbird.mpp.activities.SavePaymentMethodActivity
import group.flowbird.mpp.activities.SavingScreenParameters
import group.flowbird.mpp.fragments.BasePayForParkingFragment
import group.flowbird.mpp.fragments.save_payment_method.SavePaymentMethodFragment
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.models.PaymentMethodType

/**
 * Opens the save screen for a payment method just used, worded for the context it was used in.
 */
abstract class SavingPaymentMethodInitializer {

    /**
     * Launched through the caller's launcher, so the result returns to the callback registered
     * with it. SavePaymentMethodActivity passes these extras on unchanged as its fragment's
     * arguments.
     */
    fun showActivity(activity: ResultActivity, paymentMethod: PaymentMethodModel, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(
            Intent(activity, SavePaymentMethodActivity::class.java)
                .putExtras(SavePaymentMethodFragment.getArguments(getScreenParameters(activity, paymentMethod)))
        )
    }

    /**
     * Called once per launch with the activity, so texts are translated at that moment.
     */
    protected abstract fun getScreenParameters(activity: ResultActivity, paymentMethod: PaymentMethodModel): SavingScreenParameters

    /**
     * The icon comes from the payment method type matched to this method.
     */
    protected fun getIconResId(paymentMethod: PaymentMethodModel) = PaymentMethodType.findForPaymentMethod(paymentMethod).iconResId

    protected fun getTitle(activity: ResultActivity, paymentMethod: PaymentMethodModel) =
        BasePayForParkingFragment.getPaymentMethodViewModelTitle(activity, paymentMethod)
}
