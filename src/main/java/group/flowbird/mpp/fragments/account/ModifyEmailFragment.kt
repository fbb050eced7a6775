/*
 * Lets a signed-in customer change the account email, with the confirm button's label and enabled
 * state tracking whether the typed address is valid, changed, and whether the current one is
 * verified. onActivityCreated must run first: it sets the validator, the credentials keeper and
 * two country flags that the click handler, the text watcher and the update callback all read
 * later. A confirm click leads to the resend-verification screen, a warning dialog, or straight to
 * an availability check. A free address then goes to updateCustomerEmail, which edits the shared
 * customer locally, sends it, and on error puts the old email back from savedEmail.
 */
package group.flowbird.mpp.fragments.account

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AuthenticatedActivity
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.activities.MessageSentActivity
import group.flowbird.mpp.data.Caller
import group.flowbird.mpp.databinding.ModifyEmailFragmentBinding
import group.flowbird.mpp.fingerprint.CredentialsKeeper
import group.flowbird.mpp.fragments.ScreenTrackAbstractFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.MigrationUtils
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.getParkeonSharedPreference
import group.flowbird.mpp.validation.inputLayout.MailInputLayoutValidator
import group.flowbird.mpp.views.IosStyleSnackBar
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.ModifyEmailFragmentSetter
import kotlinx.coroutines.launch

class ModifyEmailFragment : ScreenTrackAbstractFragment<ScreenManager>() {

    /**
     * Stays null until onActivityCreated, so every `validate() == true` check counts a missing
     * validator as invalid input.
     */
    private var emailValidator: MailInputLayoutValidator? = null
    private var credentialsKeeper: CredentialsKeeper? = null
    // Cached email before updating email
    private var savedEmail: String? = null

    /**
     * Both flags are computed once in onActivityCreated and are not refreshed while the screen is
     * open.
     */
    private var emailVerificationActive: Boolean = false
    private var postPaymentCountry: Boolean = false
    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        return ModifyEmailFragmentBinding.inflate(inflater, container, false)
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If the fragment is detached, nothing below runs, so no click listener or text watcher is
        // attached.
        val activity = activity?: return
        if (activity is AuthenticatedActivity) {
            activity.setDefaultToolbar(requireViewBinding().toolbar.root)
        }

        credentialsKeeper = CredentialsKeeper(requireContext())

        // Applies the white-brand UI params to the inherited binding before the typed local
        // reference below is taken.
        ModifyEmailFragmentSetter().setParams(binding, uiParams)

        val binding = requireViewBinding()

        emailValidator = MailInputLayoutValidator(activity, binding.emailInputField, false)

        val currentCustomer = repository.accountRepository.currentCustomer

        emailVerificationActive = MigrationUtils.isEmailVerificationActive(currentCustomer)

        postPaymentCountry = MigrationUtils.isPostPaymentCountry(activity)
        // With no customer the field stays empty and the button keeps its layout defaults, but the
        // click listener and watcher are still attached.
        if(currentCustomer != null) {
            // The watcher is added only at the end of this method, so this setText does not
            // trigger it; that is why the button state is set by hand just below.
            binding.emailInputField.editText?.setText(currentCustomer.email ?: "")

            if(postPaymentCountry){
                // Only an unverified email with verification active gets the enabled "not
                // verified" button, which lets the user resend with the address unchanged; every
                // other case waits for an edit.
                if((currentCustomer.person.emailStatus != "verified")&&
                        emailVerificationActive){
                    setConfirmText(R.string.my_account_personal_information_login_credentials_email_not_verified_button_text)
                    setConfirmEnabled(true)
                }else {
                    setConfirmText(R.string.general_update)
                    setConfirmEnabled(false)
                }
            } else{
                setConfirmText(R.string.general_update)
                setConfirmEnabled(false)
            }

            // Runs after the state above, so for Facebook or Google logins it overrides it: the
            // field and button are both disabled.
            when (activity.getParkeonSharedPreference().getString("login_type", null)) {
                LoginActivity.LogInType.FACEBOOK.type, LoginActivity.LogInType.GOOGLE.type -> {
                    binding.emailInputField.isEnabled = false
                    setConfirmEnabled(false)
                }
            }
        }
        // The customer captured here is a snapshot; the click handler compares against it even
        // after a later update replaces the repository's customer.
        binding.btnComfirm.setOnClickListener { onConfirmClicked(currentCustomer, binding, it) }
        addEmailTextWatcher(binding.emailInputField)
    }

    private fun onConfirmClicked(currentCustomer: CustomerModel?,
                                 binding: ModifyEmailFragmentBinding, it: View?) {
        if (emailValidator?.validate() == true) {
            hideSoftKeyboard()
            if(postPaymentCountry){
                if (emailVerificationActive
                ) {
                    // Example: stored address a@x, status "pending", field still a@x, so the
                    // resend screen opens; if the field holds b@x instead, the warning dialog is
                    // shown.
                    if (currentCustomer?.person?.emailStatus != "verified"
                            && currentCustomer?.email == binding.emailInputField.editText?.text?.toString()) {
                        openMessageSentScreen()
                    } else {
                        showConfirmationDialog()
                    }
                }
                else {
                    showConfirmationDialog()
                }
            }
            else{
                // Outside post-payment countries there is no confirmation dialog; the availability
                // check starts right away.
                checkEmailAvailability()
            }
        }
    }

    /**
     * The default false is used for the click path; the successful-update snackbar passes true.
     */
    private fun openMessageSentScreen(isResendEmailVerification: Boolean = false){
        val intent = Intent(activity, MessageSentActivity::class.java).apply {
            putExtra("fragment_registration_id_bundle", 107)
            putExtra("resend_email_verification", isResendEmailVerification)
        }
        activity?.startActivity(intent)
    }
    /**
     * The dialog's positive button is the only route from the warning dialog to the availability
     * check and then the update.
     */
    private fun onConfirmationDialogConfirmed(dialogInterface: DialogInterface, which: Int) {
        checkEmailAvailability()
    }

    private fun ignoreDialogClick(dialogInterface: DialogInterface, which: Int) {
        // do nothing
    }

    private fun trackEmailUpdateEvents() {
        trackEvent(
            getString(R.string.stats_category_general_modification),
            getString(R.string.stats_action_adjust),
            getString(R.string.stats_label_profile)
        )
        trackEvent(
            getString(R.string.firebase_analytics_categpry_user),
            getString(R.string.firebase_analytics_action_update_personal_data)
        )
    }

    /**
     * The basic-auth string is rebuilt from the login and the stored password only when
     * passwordStatus is "user" and a password is stored; otherwise the current auth string is left
     * as is.
     */
    private fun updateAuthCredentials(currentCustomer: CustomerModel) {
        val name = currentCustomer.login
        val password = Rest.getUserPassword()

        if (currentCustomer.person.passwordStatus == "user" && password.isNotEmpty()) {
            Caller.setAuthString(Caller.getBasicAuthString(name, password))
        }
    }

    private fun setConfirmEnabled(isEnabled: Boolean) {
        requireViewBinding().btnComfirm.isEnabled = isEnabled
    }

    private fun setConfirmText(textId: Int) {
        requireViewBinding().btnComfirm.text = getTranslatedString(textId)
    }

    private fun restoreCachedEmail(cachedEmail: String?) {
        // Null or empty values are skipped, so a missing cache never blanks the customer's email.
        if (!cachedEmail.isNullOrEmpty()) {
            repository.accountRepository.currentCustomer?.updateEmail(cachedEmail)
        }
    }

    private fun updateCustomerEmail() {
        val customer = repository.accountRepository.currentCustomer?: return

        // The shared customer object is changed before the request is sent, so this copy of the
        // old address is the only way to roll back on error.
        savedEmail = customer.email

        customer.updateEmail(requireViewBinding().emailInputField.editText?.text?.toString())

        displayProgressDialog()
        lifecycleScope.launch {
            // The request is made inside safeApiCall, so a failed request is returned as an
            // error result.
            when (val result = BaseRepository.safeApiCall {
                Rest.updateFacebookCustomer(customer, null) }){
                is HttpResult.Success ->{
                    val updCustomer = result.data
                    // A success with no body changes nothing further, so there is no rollback,
                    // snackbar or tracking, and only the progress dialog is hidden.
                    if (updCustomer != null) {
                        repository.accountRepository.currentCustomer = updCustomer
                        val login=  credentialsKeeper?.login
                        // A stored login that is an email address would still hold the old
                        // address, so it is replaced and the saved encrypted password is dropped.
                        if (login!=null && ParkeonUtils.isCorrectEmail(login)) {
                            val newEmail= updCustomer.email
                            if (newEmail != null) {
                                credentialsKeeper?.saveLogin(newEmail)
                                credentialsKeeper?.dropEncryptedPassword()
                            }
                        }
                        updateAuthCredentials(updCustomer)
                        setConfirmText(R.string.my_account_personal_information_login_credentials_email_not_verified_button_text)
                        trackEmailUpdateEvents()
                        val message = getTranslatedString(R.string.my_account_personal_information_login_credentials_email_verified_success_snackbar_text)
                        IosStyleSnackBar.showSnackBar(
                            activity,
                            uiParams,
                            message
                        ) {
                            // Runs when the snackbar finishes: post-payment countries with
                            // verification active go on to the resend screen, and the rest leave
                            // the screen.
                            if(postPaymentCountry&&emailVerificationActive){
                                openMessageSentScreen(true)
                            } else{
                                activity?.onBackPressed()
                            }
                        }
                    }
                }
                is HttpResult.Error ->{
                    // On error the base handler reports the API error, then the customer object
                    // gets back the email it had before the local edit.
                    super.onUnSuccessResponse(result.parkeonApiError)
                    restoreCachedEmail( savedEmail)
                }
            }
            // Runs after both branches, so the progress dialog shown above is always closed when
            // the request ends.
            hideProgressDialog()
        }
    }

    private fun checkEmailAvailability() {
        // A null edit text returns, and an empty string sends no request.
        val email = requireViewBinding().emailInputField.editText?.text?.toString() ?: return
        if (email.isNotEmpty()) {
            displayProgressDialog()
            lifecycleScope.launch {
                when (val result = BaseRepository.safeApiCall {
                    Rest.headCustomerSuspend(email) }) {
                    is HttpResult.Success -> {
                        // Hidden before updateCustomerEmail, which shows its own progress dialog.
                        hideProgressDialog()
                        // Example: status 204 starts the update; any other success code, such as
                        // 200, is treated as the address already being in use.
                        when (result.code) {
                            204 -> updateCustomerEmail()
                            else -> displayEmailUsed()
                        }
                    }
                    is HttpResult.Error -> {
                        super.onUnSuccessResponse(result.parkeonApiError)
                        hideProgressDialog()
                    }
                }
            }
        }
    }

    private fun displayEmailUsed() {
        val activity = activity ?: return
        Popup(activity, uiParams, R.string.general_error_title).apply {
            setMessage(R.string.authent_create_account_step_one_unavailable_email_message_text)
            // The only button closes the popup with no further action; the field keeps the
            // rejected address.
            setPositiveButton(R.string.general_ok, ::ignoreDialogClick)
            show()
        }

    }

    private fun showConfirmationDialog() {
        val activity = activity ?: return
        Popup(activity, uiParams, R.string.general_warning).apply {
            setMessage(R.string.my_account_email_address_update_confirmation_body_text)
            setNegativeButton(R.string.general_cancel)
            setPositiveButton(
                R.string.account_setup_payment_method_direct_debit_quit_flow_secondary_button_text,
                ::onConfirmationDialogConfirmed
            )
            // Not cancelable, so only Cancel or the positive button can close it, and only the
            // positive button continues.
            setCancelable(false)
            show()
        }
    }

    private fun addEmailTextWatcher(b: TextInputLayout?) {
        // A layout without an edit text gets no watcher, and the button then keeps the state set
        // in onActivityCreated.
        val editText = b?.editText ?: return
        editText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                // nothing
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // nothing
            }

            // This runs on every edit and reads the repository's current customer each time.
            // Example with a verified a@x: typing a@x disables the button, and b@x enables it.
            // With an unverified a@x the button stays enabled; typing a@x shows the resend label,
            // and anything else shows "update".
            override fun afterTextChanged(s: Editable?) {
                if (emailValidator?.validate() == true) {
                    b.error = null
                    val currentCustomer = repository.accountRepository.currentCustomer
                    if (currentCustomer != null) {
                        if (postPaymentCountry) {
                            if (currentCustomer.person.emailStatus == "verified") {
                                setConfirmEnabled(currentCustomer.email != s?.toString())
                            } else {
                                if(currentCustomer.email != s?.toString())setConfirmText(
                                    R.string.general_update
                                )
                                else setConfirmText(R.string.my_account_personal_information_login_credentials_email_not_verified_button_text)
                                setConfirmEnabled(true)
                            }
                        }
                        else {
                            setConfirmEnabled(currentCustomer.email != s?.toString())
                        }
                    }
                } else {
                    // Invalid input always disables the button, whatever the verification state.
                    setConfirmEnabled(false)
                }
            }
        })
    }

    /**
     * The cast relies on binding holding the object returned by initViewBinding, and it fails if
     * that binding is of another type.
     */
    private fun requireViewBinding(): ModifyEmailFragmentBinding {
        return binding as ModifyEmailFragmentBinding
    }
}
