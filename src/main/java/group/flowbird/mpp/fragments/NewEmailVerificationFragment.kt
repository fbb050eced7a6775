/*
 * Collects an email address on the shared new-password layout and asks the backend to send a
 * verification code to it. onAttach copies the token, platform, identifier and code extras from
 * the host activity's intent into inherited fields. initViews turns the password field into an
 * email field, keeps the confirm button disabled until text is entered, and builds the validator.
 * On confirm, a valid address is sent through Rest.getVerificationCode with this fragment as the
 * callback, and the call is kept in pendingCall. Only a success for that same call shows a
 * snackbar and then opens MessageSentActivity; a 406 failure shows a limit message.
 */
package group.flowbird.mpp.fragments

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.activities.MessageSentActivity
import group.flowbird.mpp.databinding.NewPasswordBinding
import group.flowbird.mpp.fragments.account.passwordModifying.ModifyAutoPasswordFragment
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import group.flowbird.mpp.validation.inputLayout.MailInputLayoutValidator
import group.flowbird.mpp.views.IosStyleSnackBar
import group.flowbird.mpp.views.viewFields.PasswordTextInputLayout
import retrofit2.Call
import retrofit2.Response

class NewEmailVerificationFragment : ModifyAutoPasswordFragment() {

    /**
     * The most recent verification request, replaced on each submission, so onSuccessResponse can
     * ignore other calls that reach the same callback.
     */
    private var pendingCall: Call<Void>? = null

    /**
     * The cast holds because initViewBinding always inflates a NewPasswordBinding.
     */
    private val passwordBinding: NewPasswordBinding
        get() = binding as NewPasswordBinding

    /**
     * Stays null if initViews runs without an activity, and then submitForm never sends anything.
     */
    private var emailValidator : MailInputLayoutValidator? = null
    override fun getNewPasswordInputField(): PasswordTextInputLayout =
        passwordBinding.newPasswordTextInputField

    override fun getFloatingBottomButton(): Button =
        passwordBinding.floatingBottomButton.root

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): NewPasswordBinding {
        return NewPasswordBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        with(passwordBinding) {
            floatingBottomButton.root.run {
                text = getTranslatedString(R.string.general_confirm)
                // Stays disabled until afterTextChanged sees non-blank text.
                isEnabled = false
                setOnClickListener { view ->
                    this@NewEmailVerificationFragment.submitForm()
                }
            }

            passwordModificationHeader.visibility = View.GONE
            passwordModificationMessage.text = getTranslatedString(R.string.resend_email_info_message_text)

            newPasswordTextInputField.hint = getTranslatedString(R.string.account_setup_email_verification_title_text)
            context?.let { ctx ->
                newPasswordTextInputField.setStartIconDrawable(
                    AppCompatResources.getDrawable(ctx, R.drawable.ic_email)
                )
            }

            setupEmailInput(newPasswordTextInputField)

            // The validator is created only while an activity is present.
            activity?.let {
                emailValidator =
                    MailInputLayoutValidator(it, newPasswordTextInputField, false)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let {
            // Without extras, the inherited fields keep their previous values; a missing key
            // becomes "".
            if (activity?.intent != null) {
                val extras = requireActivity().intent.extras
                if (extras != null) {
                    this.token = extras.getString("SET_DEEP_LINK_TOKEN") ?: ""
                    this.platform = extras.getString("SET_LINK_PLATFORM") ?: ""
                    this.identifier = extras.getString("identifier") ?: ""
                    this.code = extras.getString("code") ?: ""
                }
            }
        }
    }

    override fun onSuccessResponse(call: Call<Any>, successResponse: Response<Any>) {
        hideProgressDialog()
        // The progress dialog is hidden for every success, but only the stored verification call
        // leads to the confirmation.
        if (call == pendingCall) {

            IosStyleSnackBar.showSnackBar(
                activity, uiParams,
                getTranslatedString(R.string.business_acc_registration_success_quote_title),
            ) {
                // Runs from the snackbar callback, so navigation waits until the snackbar has
                // finished.
                openMessageSentScreen()
            }

        }

    }

    override fun displayUnSuccessResponseErrorMessage(unSuccessResponse: Response<*>) {
        val error = ParkeonApiError(unSuccessResponse)
        // This checks the raw HTTP status, so the parsed error is used only for the other
        // statuses.
        if (unSuccessResponse.code() == 406) {
            displayMessage(R.string.authent_create_account_code_verification_error_popup_limit_text)
        } else {
            super.onUnSuccessResponse(error)
        }
    }

    private fun setupEmailInput(passwordInputLayout: TextInputLayout?) {
        passwordInputLayout?.run {
            // Removes the password-toggle end icon and switches the keyboard to email input,
            // because this field reuses a password layout.
            endIconMode = TextInputLayout.END_ICON_NONE
            editText?.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Clears any earlier validation error as soon as the user edits the text.
                    this@run.error = null
                    this@NewEmailVerificationFragment.updateConfirmButtonState()
                }
            })
        }
    }

    override fun updateConfirmButtonState() {
        // A null field or text counts as not enabled, and text that is only spaces, such as "   ",
        // also keeps the button disabled.
        getFloatingBottomButton().isEnabled = getNewPasswordInputField().editText?.text?.isNotBlank() == true
    }

    private fun submitForm() {
        hideSoftKeyboard()
        // Comparing with true treats a missing validator as a failed validation.
        if (true == emailValidator?.validate()) {
            requestVerificationCode(getNewPasswordInputField().editText?.text.toString())
        }
    }

    private fun requestVerificationCode(identifier: String?) {
        identifier?.let { id ->
            displayProgressDialog()
            // The call is stored in pendingCall before it is enqueued, so any callback can be
            // matched against it.
            pendingCall = Rest.getVerificationCode("*", "email", id).also {
                it?.enqueue(this)
            }
        }
    }

    override fun showPasswordChangedPopup() {
        activity?.let {activity->
            IosStyleSnackBar.showSnackBar(
                activity, uiParams,
                getTranslatedString(R.string.myaccount_information_confirmation_modification_password),
            ) {
                val intent = Intent(activity, LoginActivity::class.java)
                // CLEAR_TOP brings an existing LoginActivity forward and removes the activities
                // above it.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            }
        }
    }

    private fun openMessageSentScreen() {
        val intent = Intent(context, MessageSentActivity::class.java)
        // MessageSentActivity receives the typed address under the reset-email key.
        intent.putExtra("fragment_registration_id_bundle", 109)
        intent.putExtra("fragment_reset_password_email", getNewPasswordInputField().editText?.text?.toString())
        startActivity(intent)
    }
}
