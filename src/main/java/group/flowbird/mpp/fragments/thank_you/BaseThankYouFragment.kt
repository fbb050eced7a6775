/*
 * Sets up a post-registration thank-you screen whose texts, icon and two buttons depend on the
 * current customer's category, on whether a payment provider is specified, and on UI flags in
 * uiParams. onViewCreated applies the layout setter and then runs the four setup steps, all of
 * which read the same repository customer and uiParams. The main button either restarts
 * MainActivity, opens the payment type list, or launches card registration. A payment type picked
 * from that list comes back through onNotification and also opens card registration. A successful
 * registration shows a popup whose OK button restarts MainActivity with a cleared task.
 */
package group.flowbird.mpp.fragments.thank_you

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.CreditCardRegistrationActivity
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.databinding.ThankYouPrivateBinding
import group.flowbird.mpp.enumeration.CreditCardAction
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.fragments.PaymentTypeListFragment
import group.flowbird.mpp.fragments.ScreenTrackAbstractFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.models.PaymentMethodType
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.BaseThankYouFragmentSetter

/**
 * Abstract fragment for thank you email message
 */
abstract class BaseThankYouFragment : ScreenTrackAbstractFragment<ScreenManager>() {

    /**
     * The launcher is registered when the field is initialised, because the Activity Result API
     * only accepts registration before the fragment is started. Each result is passed to
     * onCardRegistrationResult.
     */
    private val cardRegistrationLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), this::onCardRegistrationResult)

//
// PRIVATE METHODS
//

    protected abstract fun getConfirmationEmailLabel(): String?
    protected abstract fun isPspSpecified(): Boolean

    /**
     * Personal customers get an optional confirmation line, the services text on the second line
     * and the personal parking icon. Business customers get the services text on the first line
     * and the business icon. A null customer or any other category leaves the views untouched, and
     * nothing happens without a context.
     */
    private fun updateAccessTexts() {
        context?.let { context ->
            val tvYouHaveAccess1 = thankYouBinding.tvYouHaveAccess1
            val tvYouHaveAccess2 = thankYouBinding.tvYouHaveAccess2
            val ivParking = thankYouBinding.ivParking

            // personal customers
            if (isPersonalCustomer()) {
                // A null label leaves the first line with its layout text and visibility.
                getConfirmationEmailLabel()?.let {
                    tvYouHaveAccess1.text = it
                    tvYouHaveAccess1.visibility = View.VISIBLE
                }
                tvYouHaveAccess2.text = getTranslatedString(R.string.thanks_other_services)
                ivParking.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.parking))

            } else if (isBusinessCustomer()) { // business customers
                tvYouHaveAccess1.text = getTranslatedString(R.string.thanks_other_services)
                tvYouHaveAccess1.visibility = View.VISIBLE
                ivParking.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.parking_business))
            }
        }
    }

    private fun updatePayYourParkingMessage() {
        val tvPayYourParking = thankYouBinding.tvPayYourParking
        // Example: the no-pay flag is false and a PSP is specified, so a business customer sees
        // the "pay simply" text. If the flag is true, the message is hidden whatever the category.
        val shouldBeVisible = !uiParams.isWelcomeScreenNoPayButtonEnabled && isPspSpecified()
        if (shouldBeVisible) {
            if (isPersonalCustomer()) {
                // set proper text to the label
                tvPayYourParking.text = getTranslatedString(R.string.welcome_priate_customer_add_card_message)
            } else if (isBusinessCustomer()) {
                // set proper text to the label
                tvPayYourParking.text = getTranslatedString(R.string.thanks_pay_simply)
            }
        }
        // For a visible message with a category that is neither personal nor business, the text
        // stays as the layout set it.
        tvPayYourParking.visibility = if (shouldBeVisible) View.VISIBLE else View.GONE
    }

    private fun setupAddCardButton() {
        val addCardButton = thankYouBinding.addCardButton

        // Branch order matters, because the no-pay flag overrides everything else. For example, a
        // personal customer with a PSP and the flag off gets the add-card label. With the flag on,
        // the same customer gets "get started". A missing PSP or an unknown category falls through
        // to "get started".
        val (label, clickListener) = if (uiParams.isWelcomeScreenNoPayButtonEnabled) {
            // DISPLAYING GET STARTED BUTTON IF NO-PAY BUTTON IS ENABLED
            Pair(R.string.get_started_button, { navigateToMain() })
        } else if (isPspSpecified() && isPersonalCustomer()) {
            // DISPLAYING ADD CREDIT CARD BUTTON FOR PERSONAL USER
            Pair(R.string.welcome_priate_customer_add_card_button) {
                // The payment type list is used only when both flags are on. The type chosen there
                // returns via onNotification.
                if (uiParams.isPaymentMethodScreenEnabled && uiParams.isPCardEnabled) {
                    screenManager?.goToFragment(PaymentTypeListFragment::class.java.canonicalName, null, false)
                } else {
                    openCardRegistration()
                }
            }
        } else if (isPspSpecified() && isBusinessCustomer()) {
            // DISPLAYING START BUTTON FOR BUSINESS USER
            Pair(R.string.general_start) { trackStartParking() }
        } else {
            // OTHER CASES DISPLAYING GET STARTED BUTTON
            Pair(R.string.get_started_button) { navigateToMain() }
        }
        // The label is a string resource id, translated here; the lambda from the matching branch
        // becomes the click action.
        addCardButton.text = getTranslatedString(label)
        addCardButton.setOnClickListener { clickListener() }
    }

    private fun setupSkipButton() {
        val skipButton = thankYouBinding.skipButton
        // NO-PAY BUTTON ENABLED
        if (uiParams.isWelcomeScreenNoPayButtonEnabled) {
            // When a PSP is specified, only the click listener is set, so visibility stays as the
            // layout defines it.
            skipButton.visibility = View.GONE
        } else if (isPspSpecified()) {
            // payment provider specified
            skipButton.setOnClickListener { onSkipButtonClick(it) }
        } else {
            // no payment provider specified
            skipButton.visibility = View.GONE
        }
    }

    private fun onSkipButtonClick(view: View) {
        // track google/firebase analytics
        skipToMain()
    }

    /**
     * Both category checks return false when there is no current customer.
     */
    private fun isBusinessCustomer() =
        repository.accountRepository.currentCustomer?.customerCategory == CustomerCategory.BUSINESS

    private fun isPersonalCustomer() =
        repository.accountRepository.currentCustomer?.customerCategory == CustomerCategory.PERSONAL

    private fun trackStartParking() {
        trackEvent(getString(R.string.stats_category_feature), getString(R.string.stats_action_redirect), getString(R.string.stats_label_parking))
        navigateToMain()
    }

    private fun skipToMain() {
        trackSkipEvent()
        navigateToMain()
    }

    /**
     * The add-card event is tracked before launching. Without an activity, only the tracking runs.
     * A null provider name asks for registration without a specific payment system.
     */
    private fun openCardRegistration(paymentMethodTypeName: String? = null) {
        trackAddCardEvent()
        // start new activity to add new card
        activity?.let {
                cardRegistrationLauncher.launch(CreditCardRegistrationActivity.getIntent(
                    it,
                    CreditCardAction.ADDING,
                    paymentSystemName = paymentMethodTypeName
                ))
        }
    }

    /**
     * Any result other than RESULT_OK is ignored, so the user stays on this screen.
     */
    private fun onCardRegistrationResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            context?.let {
                // Show dialog if card added fine
                val fragmentDialog = Popup(it, uiParams).apply {
                    setMessage(R.string.my_account_payment_credit_card_added_message)
                    setPositiveButton(R.string.general_ok) { dialog, _ ->
                        dialog.dismiss()
                        navigateToMain()
                    }
                }
                displayDialog(fragmentDialog)
            }
        }
    }

    private fun navigateToMain() {
        // finish all activities and restart main activity
        activity?.let {
            val intent = Intent(it, MainActivity::class.java).apply {
                // NEW_TASK together with CLEAR_TASK removes the existing task's activities, so
                // Back cannot return to this screen.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            it.startActivity(intent)
        }
    }

    private fun trackAddCardEvent() {
        // track google analytics
        trackEvent(getString(R.string.stats_category_feature), getString(R.string.stats_action_request), getString(R.string.stats_label_add_credit_card))
        // track firebase analytics
        trackEvent(
            getString(R.string.firebase_analytics_action_welcome_screen_action),
            bundleOf(
                getString(R.string.firebase_analytics_param_category) to getString(R.string.firebase_analytics_categpry_user),
                getString(R.string.firebase_analytics_param_action) to getString(R.string.firebase_analytics_action_add_card),
            )
        )
    }

    /**
     * The campaign user type is sent only when the customer has a category and is business or
     * personal. The redirect event and the Firebase skip event are always sent.
     */
    private fun trackSkipEvent() {
        // track google analytics
        repository.accountRepository.currentCustomer?.let { customer ->
            customer.category?.let {
                // `it` is customer.category, a different property from the customerCategory that
                // the checks read.
                if (isBusinessCustomer() || isPersonalCustomer()) {
                    trackCampaignUserType(getString(R.string.stats_screen_welcome_message), it)
                }
            }
        }
        trackEvent(getString(R.string.stats_category_feature), getString(R.string.stats_action_redirect), getString(R.string.stats_label_parking))
        // track firebase analytics
        trackEvent(
            getString(R.string.firebase_analytics_action_welcome_screen_action),
            bundleOf(
                getString(R.string.firebase_analytics_param_category) to getString(R.string.firebase_analytics_categpry_user),
                getString(R.string.firebase_analytics_param_action) to getString(R.string.firebase_analytics_action_skip),
            )
        )
    }

//
// PUBLIC METHODS
//

    override fun onNotification(id: Int, data: Any?) {
        super.onNotification(id, data)
        // Other notification ids are handled only by the superclass; data that is not a
        // PaymentMethodType is ignored.
        if (id == NotificationCenter.ON_ADD_PAYMENT_TYPE_SELECTED) {
            (data as? PaymentMethodType)?.let { paymentMethod ->
                if (paymentMethod.type.equals(PaymentMethodType.PCARD.type, true)) {
                    openCardRegistration(paymentMethod.paymentSystemProviderName)
                } else {
                    openCardRegistration()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The setter runs before the update calls, so where both set the same view property, the
        // update calls win.
        BaseThankYouFragmentSetter().setParams(binding = binding, uiParams = uiParams)
        // update views
        updateAccessTexts()
        updatePayYourParkingMessage()
        setupSkipButton()
        setupAddCardButton()
    }

//
// PROTECTED METHODS
//

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ThankYouPrivateBinding {
        // attachToParent is false because the fragment framework attaches the returned view
        // itself.
        return ThankYouPrivateBinding.inflate(inflater, container, false)
    }

    // Current fragment binding cast to the thank you layout
    private val thankYouBinding get() = binding as ThankYouPrivateBinding
}
