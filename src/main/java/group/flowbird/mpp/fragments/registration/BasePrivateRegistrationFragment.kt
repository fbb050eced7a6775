/*
 * Drives registration of a private, non-social account. On finish, the form is validated and
 * copied into newCustomer. A HEAD customer request then checks whether the email or phone
 * identifier is taken. The outcome leads to phone verification, a duplicate-login error, or
 * customer creation. After creation the user may be offered fingerprint login, and the created
 * customer is held in pendingCustomer until that dialog is confirmed or cancelled. The typed
 * password survives recreation through the saved-instance bundle, and a language picker result
 * relocalizes the screen.
 */
package group.flowbird.mpp.fragments.registration

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.activities.PrivateLocalizationPickerActivity
import group.flowbird.mpp.activities.ThankYouPrivateActivity
import group.flowbird.mpp.databinding.PrivateRegistrationFragmentBinding
import group.flowbird.mpp.fingerprint.CredentialsKeeper
import group.flowbird.mpp.fingerprint.FingerprintAuthentic
import group.flowbird.mpp.fingerprint.OnFingerprintEncryptListener
import group.flowbird.mpp.fragments.VerificationCodeFragment
import group.flowbird.mpp.holders.CountryHolder
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import group.flowbird.mpp.validation.fieldsValidator.BasePrivateRegistrationFieldValidator
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.BasePrivateRegistrationFragmentSetter
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Response

abstract class BasePrivateRegistrationFragment : AbstractSocialRegistrationFragment(),
    OnFingerprintEncryptListener {
    /**
     * Set only when the fingerprint dialog is shown, so onSuccessEncrypt and
     * onCancelSuggestFingerprintUsage can finish creation with the right customer.
     */
    private var pendingCustomer: CustomerModel? = null
    private var fingerprintAuthentic: FingerprintAuthentic? = null

    override val trackScreenNameResId: Int
        get() = R.string.firebase_analytics_screen_register

    override val thankYouClass: Class<*>
        get() = ThankYouPrivateActivity::class.java

    /**
     * The identifier is the typed email when email visibility is on, otherwise newCustomer.phone.
     * The elvis return can only trigger on the phone branch, because toString never yields null.
     */
    private fun checkCustomerExists() {
        val identifier = if (uiParams.isEmailVisibilityEnabled) {
            getMailTextInputField().editText?.text.toString()
        } else {
            newCustomer.phone
        } ?: return // Fast return on null phone number

        // Runs in lifecycleScope, so the request is cancelled with the fragment's lifecycle. The
        // progress dialog shown by onFinishButtonClicked is hidden explicitly in the verification,
        // duplicate and unexpected-code branches.
        lifecycleScope.launch {
            when (val customer = BaseRepository.safeApiCall {
                Rest.headCustomerSuspend(identifier)
            }) {
                is HttpResult.Success -> {
                    // The status code is read from a successful HEAD call: 204 or 205 means no
                    // account uses the identifier, and 200 means one exists.
                    when (customer.code) {
                        204, 205 -> {
                            // Login is free: phone numbers are verified first when required.
                            if (uiParams.isPhoneNumberVerificationEnabled) {
                                hideProgressDialog()
                                // When telephone is null nothing navigates, and the dialog is
                                // already hidden. Request code 102 travels to the verification
                                // screen, and creation resumes in onNotification once
                                // ON_VERIFICATION_CODE_COMPLETE arrives.
                                newCustomer.person.telephone?.let {
                                    (activity as AbstractActivity).goToFragment(
                                        VerificationCodeFragment::class.java.canonicalName,
                                        bundleOf(
                                            "identifier" to it,
                                            "code" to 102
                                        ),
                                        false
                                    )
                                }
                            } else {
                                performCreateCustomerRequest()
                            }
                        }
                        200 -> {
                            hideProgressDialog()
                            if (uiParams.isEmailVisibilityEnabled) {
                                displayEmailUsed()
                            } else {
                                displayDuplicatePhone()
                            }
                            // Runs after the duplicate error is set, so focus lands on the field
                            // just flagged.
                            requestFocusToFirstErrorField()
                        }
                        else -> {
                            // Any other success code, for example 201 or 302, is treated as an
                            // unusable login.
                            hideProgressDialog()
                            displayUnavailableLogin()
                        }
                    }
                }
                is HttpResult.Error -> {
                    onUnSuccessCustomerResponse(customer.parkeonApiError)
                }
            }
        }
    }

    /**
     * Both overloads map an unrecognised creation failure to the same identifier field error.
     */
    override fun onUndefinedCustomerCreateUnSuccessResponseMessage(
        call: Call<Any>,
        unSuccessResponse: Response<Any>
    ) {
        displayUnavailableLogin()
    }

    override fun onUndefinedCustomerCreateUnSuccessResponseMessage(parkeonApiError: ParkeonApiError) {
        displayUnavailableLogin()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Restores the password written in onSaveInstanceState under KEY_PASSWORD.
        savedInstanceState?.getString(KEY_PASSWORD, null)?.let {
            passwordTextInputField.editText?.setText(it)
        }
    }

    /**
     * Records an analytics exception, then flags whichever identifier field is in use: the email
     * field when email visibility is on, otherwise the phone field.
     */
    protected fun displayUnavailableLogin() {
        (activity?.applicationContext as ApplicationParkeon?)?.sendGAException(
            getString(R.string.stats_exception_login_already_exists),
            false
        )
        if (uiParams.isEmailVisibilityEnabled) {
            getMailTextInputField().error =
                getTranslatedString(R.string.my_account_informations_edit_invalid_email_message_text)
        } else {
            getPhoneSelectionInputField().error =
                getTranslatedString(R.string.my_account_informations_edit_invalid_phone_message_text)
        }
    }



    override fun onNotification(id: Int, obj: Any?) {
        super.onNotification(id, obj)
        if (id == NotificationCenter.ON_VERIFICATION_CODE_COMPLETE) {
            // The activity check keeps a notification that arrives after detachment from starting
            // a creation request.
            if (activity != null) {
                performCreateCustomerRequest()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with initViews, which reads this key back into the password field.
        outState.putString(KEY_PASSWORD, passwordTextInputField.editText?.text.toString())
    }

    override fun onStop() {
        super.onStop()
        // Forwards the lifecycle stop to the fingerprint helper created in
        // onCustomerSuccessCreated.
        fingerprintAuthentic?.onStop()
    }

    override fun onSuccessEncrypt() {
        // Calls the parent directly so the fingerprint offer in this class's override is not shown
        // again.
        pendingCustomer?.let { super.onCustomerSuccessCreated(it) }
    }

    override fun onCancelSuggestFingerprintUsage() {
        pendingCustomer?.let { super.onCustomerSuccessCreated(it) }
    }

    /**
     * The fingerprint offer is made only for non-social registrations on devices reporting
     * fingerprint availability. Creation is deferred only when both login and password are
     * non-empty; in that case the customer is parked and the login is saved before the dialog
     * opens. Otherwise the parent handles success at once.
     */
    override fun onCustomerSuccessCreated(customer: CustomerModel) {
        run {
            // Returns early when detached, because requireContext would throw.
            if (context == null) {
                return
            }
            fingerprintAuthentic = FingerprintAuthentic(requireContext(), this)
            if (fingerprintAuthentic?.isFingerprintAvailable == true && !isSocialRegistration()
            ) {
                val login = if (uiParams.isEmailVisibilityEnabled) {
                    getMailTextInputField().editText?.text
                } else {
                    newCustomer.phone
                }
                val password: Editable? = passwordTextInputField.editText?.text
                if (!login.isNullOrEmpty()
                    && !password.isNullOrEmpty()) {
                    pendingCustomer = customer
                    CredentialsKeeper(requireContext()).saveLogin(login.toString())
                    fingerprintAuthentic?.showSuggestFingerprintUsageDialog(
                        login.toString(),
                        password.toString()
                    )
                }
            } else {
                super.onCustomerSuccessCreated(customer)
            }
        }
    }

    /**
     * Social registrations use the parent's logic. Otherwise the login comes from the current
     * customer first, then from the form, for example the typed email when email visibility is on.
     */
    override fun setBasicAuthString() {
        if(isSocialRegistration()){
            super.setBasicAuthString()
            return
        }

        val currentCustomer = repository.accountRepository.currentCustomer
        val login: CharSequence? = currentCustomer?.login ?: if (uiParams.isEmailVisibilityEnabled) {
            getMailTextInputField().editText?.text
        } else {
            newCustomer.phone
        }

        val password = passwordTextInputField.editText?.text
        if (!login.isNullOrEmpty()
            && !password.isNullOrEmpty()
        ) {

            // The password is persisted only with remember-me enabled, but the login type is
            // recorded whenever both values are present.
            if (uiParams.isRememberMeEnabled) {
                context?.let { CredentialsKeeper(it).savePassword(password.toString()) }
            }
            saveLoginType(if(uiParams.isEmailVisibilityEnabled) LoginActivity.LogInType.EMAIL.type else LoginActivity.LogInType.PHONE.type)
        }
    }

    /**
     * updateNewCustomer must run before checkCustomerExists, because the phone identifier is read
     * from newCustomer.phone.
     */
    override fun onFinishButtonClicked() {
        if (validate()) {
            displayProgressDialog()
            updateNewCustomer()
            checkCustomerExists()
        } else {
            requestFocusToFirstErrorField()
            // validate returns false on a missing language before any field check, so this dialog
            // explains that case.
            if (uiParams.isLanguageSelectionFeatureEnabled && selectedLanguage == null) {
                showAlertDialog(null, R.string.cgu_label_select_lang, false,
                    { dialog, _ ->
                        dismissDialog(
                            dialog
                        )
                    }, null)
            }
        }
    }

    private fun dismissDialog(dialog: DialogInterface) {
        dialog.dismiss()
    }

    /**
     * A null context skips everything, including the parent update, so hints stay in their
     * previous language.
     */
    override fun updateLocalization(localizedContext: Context?) {
        if (localizedContext == null) {
            return
        }
        super.updateLocalization(localizedContext)

        getMailTextInputField().hint = getTranslatedString(R.string.general_email_label)
        passwordTextInputField.hint = getTranslatedString(R.string.authent_authent_password_field_label)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding as PrivateRegistrationFragmentBinding?)?.let { binding ->
            BasePrivateRegistrationFragmentSetter()
                .setParams(binding, uiParams)

            binding.languageSelectionIcon.applyTintColorOnImageView(uiParams.themeColor)
            // The language row is shown or hidden based on isLanguageSelectionFeatureEnabled.
            binding.languageSelectionDataLayout.visibility = if (uiParams.isLanguageSelectionFeatureEnabled) View.VISIBLE else View.GONE
            binding.languageSelectionDataLayout.setOnClickListener { view ->
                onLanguageSelectionClicked()
            }
            // updateLocalization later replaces this hint with the plain password label.
            binding.passwordTextInputField.hint = getTranslatedString(R.string.authent_password_confirm_field_label)
        }
    }
    /**
     * Email and password are copied only when non-empty, so blank fields leave any values already
     * in newCustomer.
     */
    override fun updateNewCustomer() {

        super.updateNewCustomer()

        val login: Editable? = getMailTextInputField().editText?.text
        if (login != null && 0 < login.length) {
            newCustomer.login = login.toString()
        }

        val password : Editable? = passwordTextInputField.editText?.text
        if (password != null && 0 < password.length) {
            newCustomer.updatePassword(password.toString())
        }
    }

    override fun validate(): Boolean {
        // This short-circuits before the parent runs, so field validators are not run while the
        // language is missing.
        if (uiParams.isLanguageSelectionFeatureEnabled && selectedLanguage == null) {
            return false
        }
        return super.validate()
    }

    /**
     * The validator is wired to the password, mail and phone fields that the error messages
     * target.
     */
    override fun initValidator(context: Context): BasePrivateRegistrationFieldValidator {
        return BasePrivateRegistrationFieldValidator(
            context,
            passwordTextInputField,
            getMailTextInputField(),
            getPhoneSelectionInputField()
        )
    }

    private fun onLanguageSelectionClicked() {
        goToLanguageSelection()
    }

    private fun goToLanguageSelection() {
        val intent = Intent(activity, PrivateLocalizationPickerActivity::class.java)
        intent.putExtra("group.flowbird.mpp.language_selection", true)
        // The result comes back to onActivityResult under the same request code.
        startActivityForResult(intent, Constants.RequestCode.LANGUAGE_SELECTION_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Any other request, or a cancelled picker, goes to the parent.
        if (requestCode == Constants.RequestCode.LANGUAGE_SELECTION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            // The safe cast makes a missing or mistyped extra produce a null selectedLanguage.
            // ApplicationParkeon.setLanguage then receives a null language.
            selectedLanguage = data?.getSerializableExtra("com.parkeon-mpp.androidapp.language_label_bundle_key") as? CountryHolder

            val localizedContext = ApplicationParkeon.setLanguage(
                activity,
                selectedLanguage?.locale?.language
            )

            (binding as PrivateRegistrationFragmentBinding?)?.languageSelectionTextView?.text = selectedLanguage?.name

            // If setLanguage returns null, updateLocalization returns without changing hints.
            updateLocalization(localizedContext)
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    companion object {
        /**
         * Bundle key shared by onSaveInstanceState and initViews.
         */
        private const val KEY_PASSWORD = "key_password"

    }
}
