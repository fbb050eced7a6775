package group.flowbird.mpp.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import group.flowbird.mpp.activities.save_payment_methods_initializers.SavingPaymentMethodInitializer
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.utils.NotificationCenter

/**
 * Define some basic functions which used by inheritors.
 * Its main task is to define Permissions and to enable the mechanism of save methods.
 * The class make also the maintenance that needed to avoid memory-leak in the save mechanism.
 *
 * @constructor Create Result activity
 */
abstract class ResultActivity : ScreenTrackAbstractActivity() {

    companion object {

        /**
         * Storage permissions.
         * Use this array when using Activity.requestPermissions.
         */
        val storagePermissions =
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
                   )


        /**
         * Returns true in case that the application doesn't have Storage permissions and the android version is before 10 (API 29).
         */
        fun areDownloadManagerPermissionsNeeded(context: Context) = areStoragePermissionsNeeded(context) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q


        /**
         * Are storage permissions needed
         * Returns true in case that the application doesn't have Storage permissions.
         *
         * @param context
         */
        fun areStoragePermissionsNeeded(context: Context) = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
    }

    /** stores action that can require storage permissions */
    private var storageAction: (() -> Unit)? = null

    /** Saving result launcher */
    private val savingResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        {
            // Launchers are registered as property initializers because registerForActivityResult
            // must be called before the activity reaches STARTED.
            activityResult: ActivityResult ->  onSaveResult(activityResult)
        }

    /** create a launcher for ConfirmationScreen. */
    private val confirmationResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
       {notifyConfirmationResult(it) }

    /** create a launcher for Requesting Permissions. */
    private val permissionsLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions())
        { results: Map<String, Boolean> -> onPermissionsResult(results)  }

    /**
     * Results from this launcher are broadcast through NotificationCenter under id 55, not
     * returned to the caller.
     */
    val getConfirmationActivityResult get() = confirmationResultLauncher


    /**
     * Store storage action .
     * Request Storage permissions.
     * @param action the action to activate after permissions acceptance.
     */
    fun doAfterStoragePermissionsGranted(action:() -> Unit) {
        // The action is stored before launching so the permission callback can find it. A second
        // call before the result arrives replaces the first action.
        storageAction = action
        permissionsLauncher.launch(storagePermissions)
    }

    /**
     * Called when the Permissions result is received.
     * If the permissions are granted, [storageAction] is set to Null, and then its previous value is executed.
     * @param results
     */
    private fun onPermissionsResult(results: Map<String, Boolean>) {
        // If any permission is denied, the action is not run. It stays stored until the next
        // request overwrites it.
        if(results.values.contains(false)) return
        // The action is cleared before it runs, so it runs at most once and its captured
        // references are released.
        takeStorageAction()?.invoke()
    }

    /**
     * Returns the stored storage action and clears it.
     */
    private fun takeStorageAction(): (() -> Unit)? {
        val action = storageAction
        storageAction = null
        return action
    }

    /**
     *  On save result
     *
     * @param activityResult
     */
    private fun onSaveResult(activityResult: ActivityResult) {
        // Reading the shared action clears it, so each save result runs it at most once. A missing
        // result intent or extra passes null.
        SavingPaymentMethodObject.getFinishAction()?.invoke(activityResult.data?.getSerializableExtra("paymentMethodSaved") as PaymentMethodModel?)
    }


    /**
     * Notify confirmation result
     *
     * @param activityResult
     */
    private fun notifyConfirmationResult(activityResult: ActivityResult) =
        NotificationCenter.notify(NotificationCenter.ON_CONFIRMATION_SCREEN_RESULT, activityResult)


    /**
     * Save payment method
     *
     * @param paymentMethod The payment method to be saved on the device.
     * @param initializer instance of SavingPaymentMethodInitializer
     * @param finishAction fun(PaymentMethodModel?) action to run with the saved payment method, or with null when there is none.
     */
    fun savePaymentMethod (paymentMethod:PaymentMethodModel?, initializer: SavingPaymentMethodInitializer,
                                    finishAction:((PaymentMethodModel?) -> Unit)?=null) {
        paymentMethod?.apply {
            // For a null payment method, no screen is opened and finishAction is invoked directly
            // with null.
            startSaveFlow(paymentMethod, initializer, finishAction)
        } ?: finishAction?.invoke(paymentMethod)
    }

    /**
     * Opens the saving screen.
     *
     * @param paymentMethod
     * @param finishAction
     */
    private fun startSaveFlow(paymentMethod: PaymentMethodModel, initializer: SavingPaymentMethodInitializer,
                              finishAction:((PaymentMethodModel?) -> Unit)?) {
        // The action is kept in the shared object rather than in this instance. Starting another
        // save flow replaces an action that has not been consumed yet.
        SavingPaymentMethodObject.setFinishAction(finishAction)
        initializer.showActivity(this, paymentMethod, savingResultLauncher)
    }
}
