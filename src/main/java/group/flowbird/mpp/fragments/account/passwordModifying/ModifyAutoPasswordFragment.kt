/*
 * Lets a user set a new password, either as a logged-in customer or, when no customer is loaded,
 * as a forgotten-password reset using a token or an identifier plus code. onViewCreated binds the
 * views, wires the bottom button to submitForm and both password fields to
 * updateConfirmButtonState, then creates the validator. submitForm chooses the path, and each
 * remote call runs in lifecycleScope, hides the progress dialog and then shows either a
 * confirmation snackbar, whose callback calls onBackPressed, or an error. Subclasses can replace
 * the fields, the validator and the success handling through the open members.
 */
package group.flowbird.mpp.fragments.account.passwordModifying

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.data.Caller
import group.flowbird.mpp.databinding.ModifyPasswordBinding
import group.flowbird.mpp.fragments.account.HeaderAbstractFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.HashSHA256Salt
import group.flowbird.mpp.utils.UiUtils
import group.flowbird.mpp.validation.fieldsValidator.PasswordCreatingFieldValidator
import group.flowbird.mpp.views.IosStyleSnackBar
import group.flowbird.mpp.views.viewFields.PasswordTextInputLayout
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.ModifyAutoPasswordFragmentSetter

import java.security.SecureRandom

import kotlinx.coroutines.launch

/**
 * Fragment to change user password.
 */
open class ModifyAutoPasswordFragment : HeaderAbstractFragment<ScreenManager>() {

    override val headerStringResId: Int
        get() = R.string.my_account_information_password_modification_title

    /**
     * Assigned only in onViewCreated, so submitForm must not run before it.
     */
    private lateinit var fieldValidator: PasswordCreatingFieldValidator
    /**
     * token, platform, identifier and code are read only on the forgotten-password path and must
     * be set before submitting.
     */
    protected var token = ""
    protected var platform = ""
    protected var identifier = ""
    protected var code = ""
    /**
     * Holds the customer's password as it was before the local update; it is sent as the current
     * password and restored if the update fails.
     */
    var currentPassword: String? = null

    /**
     * Validates only the new-password field, not the current one.
     */
    protected open fun getValidator() = PasswordCreatingFieldValidator(context, getNewPasswordInputField())
    
    /**
     * Reset password for a user (when forgotten by the user without authentication)
     */
    private fun resetPassword(password: String, token: String) {
        lifecycleScope.launch {
            // safeApiCall turns the outcome into HttpResult, so failures reach the Error branch
            // instead of throwing here.
            val responseModel = BaseRepository.safeApiCall { Rest.resetNewPassword(token, password) }
            hideProgressDialog()
            when (responseModel) {
                is HttpResult.Success -> showPasswordChangedPopup()
                is HttpResult.Error -> onUnSuccessResponse(responseModel.parkeonApiError)
            }
        }
    }

    private fun resetPasswordWithCode(identifier: String, code: String, password: String) {
        lifecycleScope.launch {
            val responseModel = BaseRepository.safeApiCall {
                Rest.resetNewPasswordWithCode(
                    identifier, code, password
                )
            }
            hideProgressDialog()
            when (responseModel) {
                is HttpResult.Success -> {
                    showPasswordChangedPopup()
                }
                is HttpResult.Error -> {
                    // When the error did not come from an exception, the HTTP status picks the
                    // message: 404 shows the expired-code text and 406 the invalid-code text. Any
                    // other status, or an exception, goes to the generic handler.
                    if (responseModel.parkeonApiError.isFromException.not()) {
                        when (responseModel.parkeonApiError.responseErrorCode) {
                            404 -> {
                                displayMessage(R.string.authent_create_account_code_verification_error_popup_expired_text)
                            }
                            406 -> {
                                displayMessage(R.string.authent_create_account_code_verification_invalid_code_label)
                            }
                            else -> {
                                onUnSuccessResponse(responseModel.parkeonApiError)
                            }
                        }
                    } else {
                        onUnSuccessResponse(responseModel.parkeonApiError)
                    }
                }
            }
        }
    }

    private fun updatePasswordRemotely(customer: CustomerModel) {
        lifecycleScope.launch {
            val responseModel = BaseRepository.safeApiCall {
                Rest.updatePassword(
                    customer, currentPassword!!
                )
            }
            hideProgressDialog()
            when (responseModel) {
                is HttpResult.Success -> {
                    // The customer returned by the server replaces the cached one.
                    repository.accountRepository.currentCustomer = responseModel.data
                    onSuccessPasswordUpdating()
                }
                is HttpResult.Error -> {
                    // Undoes updateLocalPassword, which already wrote the new password into this
                    // customer.
                    customer.password = currentPassword
                    onUnSuccessResponse(responseModel.parkeonApiError)
                }
            }
        }
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return ModifyPasswordBinding.inflate(inflater, container, false)
    }

    /**
     *  Validation of the form in order to update the local customer and call the WS.
     */
    private fun submitForm() {
        hideSoftKeyboard()

        // An invalid form does nothing: no dialog, no request and no tracking.
        if (fieldValidator.validate()) {
            displayProgressDialog()

            val customer = repository.accountRepository.currentCustomer
            if (customer != null) {
                // Order matters: the old password must be saved before updateLocalPassword
                // overwrites it, because updatePasswordRemotely needs it.
                saveCurrentPassword(customer)
                updateLocalPassword(customer)
                updatePasswordRemotely(customer)
            } else {
                // For forgotten password, in case the customer is not logged in (else-part)
                Rest.initLocalizedBaseUrl(platform)

                // On the reset path the password is not sent as typed. It is salted with 8 random
                // bytes, hashed, Base64-encoded and prefixed with the {SSHA256} scheme tag.
                val bytes = ByteArray(8)
                SecureRandom().nextBytes(bytes)
                val hash =
                    "{SSHA256}" + HashSHA256Salt().getEncodeBase64(
                        getNewPasswordConfirmText(), bytes
                    )


                // Code and identifier take priority; if either is empty, the token reset is used
                // with the same hash.
                if (code.isNotEmpty() && identifier.isNotEmpty())
                    resetPasswordWithCode(identifier, code, hash)
                else
                    resetPassword(hash, token)
            }
            // Runs once per valid submit, before any response arrives and whatever the outcome.
            trackPasswordModification()
        }
    }

    private fun saveCurrentPassword(customer: CustomerModel) {
        currentPassword = customer.password
    }

    /**
     * Rebuilds the Basic auth string from the login and the new password, so later calls
     * authenticate with the changed credentials.
     */
    private fun updateAuthString(login: String) {
        val password = getNewPasswordConfirmText()
        Caller.setAuthString(Caller.getBasicAuthString(login, password))
    }

    private fun updateLocalPassword(customer: CustomerModel) {
        customer.updatePassword(getNewPasswordConfirmText())
    }

    private fun trackPasswordModification() {
        (context?.applicationContext as ApplicationParkeon?)?.sendGAEvent(
            getString(R.string.stats_category_general_modification),
            getString(R.string.stats_action_adjust),
            getString(R.string.stats_label_pincode)
        )

    }

    /**
     * The credential refresh, field clearing and popup run only when the cached customer has a
     * login. Otherwise only the analytics event is sent.
     */
    protected open fun onSuccessPasswordUpdating() {
        trackEvent(
            getString(R.string.firebase_analytics_categpry_user),
            getString(R.string.firebase_analytics_action_update_password),
            null,
            null
        )
        // Refresh the stored credentials with the newly entered password
        repository.accountRepository.currentCustomer?.login?.let {
            updateAuthString(it)
            setEmptyFields()

            hideProgressDialog()

            //Show popup to redirect back (Go to the previous screen)
            showPasswordChangedPopup()
        }
    }

    /**
     * Only the new-password field is cleared; the current-password field keeps its text.
     */
    protected open fun setEmptyFields() {
        getNewPasswordInputField()?.editText?.setText(null)
    }

    protected open fun showPasswordChangedPopup() {
        activity?.let {
            IosStyleSnackBar.showSnackBar(
                it,
                R.id.snackbarContainer,
                uiParams,
                getTranslatedString(R.string.myaccount_information_confirmation_modification_password)
            ) {
                activity?.onBackPressed()
            }
        }
    }

    /**
     * Check fragment validity before enable update button
     */
    protected open fun updateConfirmButtonState() {
        // Enabled only when both fields are non-blank. For example, current "abc" with new "  "
        // counts as blank, so the button stays disabled.
        getFloatingBottomButton()?.let { btn ->
            btn.isEnabled =
                (getCurrentPasswordInputField()?.editText?.text.isNullOrBlank()
                        || getNewPasswordInputField()?.editText?.text.isNullOrBlank()).not()
        }
    }

    /**
     * The safe cast yields null when the binding is another type, and every field getter then
     * returns null, so callers skip their work.
     */
    private fun getModifyPasswordBinding(): ModifyPasswordBinding? {
        return binding as? ModifyPasswordBinding
    }

    /**
     * Returns an empty string when the field or its text is absent.
     */
    protected open fun getNewPasswordConfirmText(): String {
        return getNewPasswordInputField()?.editText?.text?.toString() ?: ""
    }

    open fun getCurrentPasswordInputField(): PasswordTextInputLayout? =
        getModifyPasswordBinding()?.currentPasswordTextInputField

    open fun getNewPasswordInputField(): PasswordTextInputLayout? =
        getModifyPasswordBinding()?.newPasswordTextInputField

    open fun getFloatingBottomButton(): Button? =
        getModifyPasswordBinding()?.floatingBottomButton?.root

    protected open fun initViews() {
        // Starts disabled; only the text listeners on the two fields enable it.
        getFloatingBottomButton()?.let {
            it.text = getTranslatedString(R.string.general_update)
            it.isEnabled = false
            it.setOnClickListener { submitForm() }
        }

        getCurrentPasswordInputField()?.let {
            UiUtils.setCustomPasswordMode(it, uiParams) { updateConfirmButtonState() }
        }

        getNewPasswordInputField()?.let {
            UiUtils.setCustomPasswordMode(it, uiParams) { updateConfirmButtonState() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns before the validator is created when no activity is attached.
        val activity = activity as AbstractActivity? ?: return
        val mToolbar = view.findViewById<Toolbar>(R.id.toolbar)

        // Applies the UI parameters to the binding before initViews sets texts and listeners.
        ModifyAutoPasswordFragmentSetter().setParams(binding, uiParams)
        initViews()

        // Created after initViews, once the binding's fields exist for getValidator to reference.
        fieldValidator = getValidator()

        activity.setDefaultToolbar(mToolbar, false)
    }
}
