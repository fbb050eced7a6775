package group.flowbird.mpp.activities

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.enumeration.PaymentMethodInteractionMode
import group.flowbird.mpp.fragments.account.PaymentMethodsRecyclerFragment
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.order.json.PaymentMethodInterface
import group.flowbird.mpp.utils.NotificationCenter

class PaymentMethodsActivity : AuthenticatedActivity() {

    companion object {
        const val TOP_UP_FRAGMENT_TYPE = "topUpFragment"
        internal const val PAYMENT_METHODS_BUNDLE_KEY = "payment methods"

        /**
         * Return an Intent, and add some optional extras to the Intent.
         *
         * @param orderConfirmationPaymentMethods Payment methods to pass to the screen, may be null.
         * @param workingMode Define the mode of working of the payment-methods UI.
         * @param isSavingFunctionsNeeded When the flag is TRUE, all actions of saving payment methods (to device) will be available.
         * @return an Intent, describes the application to start, filled with extras.
         */
        @JvmStatic
        fun getIntent(activity: FragmentActivity, orderConfirmationPaymentMethods:List<PaymentMethodInterface>? = null,
                      workingMode: PaymentMethodInteractionMode = PaymentMethodInteractionMode.ADD_N_PICK,
                      isSavingFunctionsNeeded:Boolean = false) : Intent {
            val intent = Intent(activity, PaymentMethodsActivity::class.java)
            // The extras of the card-adding intent are copied into this one, so this screen
            // receives the same extras as the adding flow. If that intent has no extras, nothing
            // is copied.
            val addingIntent = CreditCardRegistrationActivity.getAddingWithPaymentDataIntent(null, activity, orderConfirmationPaymentMethods,
                isSavingFunctionsNeeded = isSavingFunctionsNeeded)
            addingIntent.extras?.let {intent.putExtras(it)}
            orderConfirmationPaymentMethods?.let {
                // The list must be an ArrayList, because the cast throws for any other List type.
                // A null list adds no extra.
                intent.putExtra(PAYMENT_METHODS_BUNDLE_KEY, it as ArrayList<*>)
            }
            intent.putExtra("com.parkeon-mpp.androidapp.mode_edit",workingMode.identifier)
            return intent
        }
    }

    override fun onAuthSuccess() {
        // Without extras, an empty Bundle is passed, so the fragment always receives a bundle.
        val bundle = intent.extras ?: Bundle()
        goToFragment(PaymentMethodsRecyclerFragment::class.java.canonicalName, bundle, true)
    }

    override fun onNotification(id: Int, obj: Any?) {
        super.onNotification(id, obj)
        when(id) {
            // Open the edit screen of the selected payment method
            NotificationCenter.PAYMENT_ACCOUNT_CLICKED_TO_EDIT -> {
                // For this notification, obj must be a PaymentMethodModel, or the cast throws.
                val model = obj as PaymentMethodModel
                (applicationContext as ApplicationParkeon?)?.apply {
                    sendGAEvent(getString(R.string.stats_category_general_modification), getString(R.string.stats_action_request), getString(
                        R.string.stats_label_update_credit_card))
                }
                val intent =
                    if (model.isEPurse) {
                        // An e-purse model must carry a uid, because the !! throws on null.
                        EPurseActivity.getIntent(this, false, model.uid!!, isDeletable = model.data.isDeletable, isAutoRechargeable=model.data.isAutoRechargeable)
                }
                else {
                    CreditCardRegistrationActivity.getIntentForEdit(this, model, true)
                }
                startActivityForResult(intent, Constants.RequestCode.CARD_MODIFICATION_REQUEST_CODE)
            }
            // A payment method was chosen: return it to the caller
            NotificationCenter.PAYMENT_ACCOUNT_CLICKED_TO_PICK -> {
                (obj as PaymentMethodModel).apply {
                val data = Intent()
                data.putExtra("chosen_payment_method", this)
                // When this activity is embedded in a parent, the result is set on the parent so
                // that it reaches the caller.
                if(parent == null) {
                    setResult(RESULT_OK, data)
                }
                else {
                    parent.setResult(RESULT_OK, data)
                }
                finish()
            }}
        }
    }
}
