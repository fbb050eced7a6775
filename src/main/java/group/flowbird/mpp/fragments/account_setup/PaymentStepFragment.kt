/*
 * Runs the payment step of account setup. It shows either an add-payment panel (direct debit or
 * bank card) or a summary of the chosen card, depending on whether a payment method is selected.
 * When the view is created it first asks AccountSetupUtil for a direct debit for the current
 * login, and otherwise fetches payment methods from the server. Results from the card and direct
 * debit activities come back through the two launchers and refresh the selection. Continue records
 * the step on the hosting AccountSetupActivity, opens the congratulations screen and finishes the
 * host.
 */
package group.flowbird.mpp.fragments.account_setup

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
import androidx.lifecycle.lifecycleScope
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.AccountSetupActivity
import group.flowbird.mpp.activities.AddDirectDebitActivity
import group.flowbird.mpp.activities.CongratulationsActivity
import group.flowbird.mpp.activities.CreditCardRegistrationActivity
import group.flowbird.mpp.databinding.FragmentPaymentStepBinding
import group.flowbird.mpp.enumeration.CreditCardAction
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.AccountSetupUtil
import group.flowbird.mpp.views.IosStyleSnackBar
import group.flowbird.mpp.views.ManagedAbstractFragment
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.PaymentStepFragmentSetter
import kotlinx.coroutines.launch

class PaymentStepFragment : ManagedAbstractFragment<ScreenManager>() {

    /**
     * Null means nothing is selected yet; updateCardVisibility reads this to choose which panel is
     * shown.
     */
    private var selectedPaymentMethod: PaymentMethodModel? = null

    /**
     * Registered when the fragment is constructed, because registerForActivityResult must be
     * called before the fragment is created; launching happens later from click listeners.
     */
    private val creditCardLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onCardRegistrationResult(it)
        }

    private val directDebitLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onDirectDebitResult(it)
        }

    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPaymentStepBinding {
        return FragmentPaymentStepBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if the host is some other activity type; the early return covers only a
        // detached fragment, and in that case no listeners are attached.
        val activity = activity as AbstractActivity? ?: return

        PaymentStepFragmentSetter().setParams(binding, uiParams)

        // A null or empty login skips the lookup, which leaves the selection null and forces the
        // server load below.
        repository.accountRepository.currentCustomer?.login?.takeIf { it.isNotEmpty() }?.let { login ->
            selectedPaymentMethod = AccountSetupUtil.getDirectDebit(activity, login)
        }

        // showPaymentMethod returns Unit rather than null, so the server load runs only when no
        // direct debit was found.
        selectedPaymentMethod?.let {
            showPaymentMethod(it)
        } ?: loadPaymentMethods()

        // While the server request is in flight the selection is still null, so the add-payment
        // panel is visible until a method arrives.
        updateCardVisibility()

        getPaymentBinding().gasHeaderLayout.run {
            headerText.text =
                getTranslatedString(R.string.account_setup_payment_method_title_text)
            headerMessageTextView.text =
                getTranslatedString(R.string.account_setup_payment_method_body_text)
        }

        // Order matters: openCongratulations finishes the host, and markAccountSetupStep would
        // then return early on isFinishing, so the step must be marked first.
        getPaymentBinding().cardContainer.btnBankCardContinue.setOnClickListener {
            markAccountSetupStep()
            completeSetupIfAttached()
        }

        getPaymentBinding().addCardContainer.directDebitButton.setOnClickListener {
            val intent = Intent(activity, AddDirectDebitActivity::class.java)
            directDebitLauncher.launch(intent)
        }

        getPaymentBinding().addCardContainer.addBankCardButton.setOnClickListener {
            openCreditCardRegistration()
        }
    }

    private fun openCreditCardRegistration() {
        val context = activity ?: return

        creditCardLauncher.launch(
            CreditCardRegistrationActivity.getIntent(
                context,
                CreditCardAction.ADDING
            )
        )
    }

    /**
     * The intent data is ignored; on RESULT_OK the list is reloaded from the server, and
     * cancellation changes nothing.
     */
    private fun onCardRegistrationResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            loadPaymentMethods()
            IosStyleSnackBar.showSnackBar(
                activity,
                R.id.container,
                uiParams,
                getTranslatedString(R.string.account_setup_payment_method_bank_card_added_snackbar_text)
            )
        }
    }

    private fun onDirectDebitResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val activity = activity as AbstractActivity? ?: return

            // If getDirectDebit returns null, showPaymentMethod(null) clears the selection and the
            // add-payment panel comes back.
            repository.accountRepository.currentCustomer?.login.takeIf { !it.isNullOrEmpty() }?.let { login ->
                selectedPaymentMethod =
                    AccountSetupUtil.getDirectDebit(activity, login)
                updateCardVisibility()
                showPaymentMethod(selectedPaymentMethod)
            }
        }
    }

    /**
     * The two panels are mutually exclusive and both follow selectedPaymentMethod.
     */
    private fun updateCardVisibility() {
        getPaymentBinding().addCardContainer.root.visibility =
            if (selectedPaymentMethod != null) View.GONE else View.VISIBLE
        getPaymentBinding().cardContainer.root.visibility =
            if (selectedPaymentMethod != null) View.VISIBLE else View.GONE
    }

    private fun markAccountSetupStep() {
        val activity = activity ?: return
        if (activity.isFinishing || activity !is AccountSetupActivity) return
        activity.setLastCompletedStep(3)
    }

    /**
     * Without a login it returns before showing the progress dialog; otherwise the dialog is shown
     * here and hidden on success.
     */
    private fun loadPaymentMethods() {
        val customerLogin = repository.accountRepository.currentCustomer?.login ?: return

        displayProgressDialog()

        lifecycleScope.launch {
            when (val result =
                BaseRepository.safeApiCall { Rest.getPaymentMethodsSuspend(customerLogin) }) {
                is HttpResult.Success -> {
                    // An empty list hides the dialog but shows nothing, so the previous selection
                    // and panel stay as they were. For example, with [A, B(default), C] the
                    // default B is chosen, and with [A, C] the last one, C, is chosen.
                    hideProgressDialog()
                    (result.data as List<PaymentMethodModel>).takeIf { it.isNotEmpty() }?.let {
                        // Prefer the default payment method, otherwise take the last one
                        val paymentMethodModel = it.firstOrNull { method ->
                            method.isDefault
                        } ?: it.last()

                        showPaymentMethod(paymentMethodModel)
                    }
                }

                is HttpResult.Error -> {
                    // Handling of the error, including the progress dialog, is left to
                    // onUnSuccessResponse.
                    onUnSuccessResponse(result.parkeonApiError)
                }
            }
        }
    }

    /**
     * Accepts null, which clears the selection and writes null card text. The card holder is
     * always blank.
     */
    private fun showPaymentMethod(paymentMethod: PaymentMethodModel?) {
        selectedPaymentMethod = paymentMethod

        updateCardVisibility()

        getPaymentBinding().cardContainer.run {
            bankCardMaskedNumber.text = paymentMethod?.data?.maskedPANNumber
            cardHolderText.text = ""
            expiryDateText.text = paymentMethod?.data?.expiryDate

            // The expiry views are only hidden here for a method without an expiry date; this
            // method does not set them visible again.
            if (paymentMethod?.data?.expiryDate.isNullOrEmpty()) {
                expiryDateTitle.visibility = View.GONE
                expiryDateText.visibility = View.GONE
            }

            // The icon is set only while the fragment has a context; the card type passed to
            // getPaymentIconId may be null.
            context?.let { ctx ->
                val rightIconId = resourceHelper.getPaymentIconId(
                    paymentMethod?.data?.cardType, true
                )
                bankCardRightIcon.setImageDrawable(
                    AppCompatResources.getDrawable(
                        ctx,
                        rightIconId
                    )
                )
            }
        }
    }

    private fun openCongratulations() {
        val activity = activity ?: return

        val intent = Intent(activity, CongratulationsActivity::class.java).apply {
            // The intent carries this fixed value under the "fragment_registration_id_bundle" key
            // for CongratulationsActivity.
            putExtra("fragment_registration_id_bundle", 202)
        }
        startActivity(intent)

        // Setting RESULT_OK before finishing lets whatever started the setup activity see the
        // setup as completed.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    private fun completeSetupIfAttached() {
        val activity = activity
        // Same guard as markAccountSetupStep, so a tap while the host is already finishing does
        // not open a second congratulations screen.
        if (activity is AccountSetupActivity && !activity.isFinishing) {
            openCongratulations()
        }
    }
    /**
     * Casts the base fragment's general binding to this layout's binding created in
     * initViewBinding.
     */
    private fun getPaymentBinding() = binding as FragmentPaymentStepBinding
}
