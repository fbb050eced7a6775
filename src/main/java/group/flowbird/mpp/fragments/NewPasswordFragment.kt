/*
 * Lets the user enter a new password after following a reset link, and reuses the shared
 * new-password layout with a single field. onAttach copies the token, platform, identifier and
 * code extras from the host activity's intent into inherited fields. initViews calls the base
 * setup and then relabels the button. getNewPasswordConfirmText reads the same field as the new
 * password. A success shows a snackbar and then returns to LoginActivity. An error code of 404
 * shows an expired-link popup; any other error shows an alert.
 */
package group.flowbird.mpp.fragments

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.ForgotPasswordActivity
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.databinding.NewPasswordBinding
import group.flowbird.mpp.fragments.account.passwordModifying.ModifyAutoPasswordFragment
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import group.flowbird.mpp.views.IosStyleSnackBar
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.views.viewFields.PasswordTextInputLayout
import retrofit2.Response

class NewPasswordFragment : ModifyAutoPasswordFragment() {

    private val passwordBinding:NewPasswordBinding
        get() = binding as NewPasswordBinding

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): NewPasswordBinding {
        return NewPasswordBinding.inflate(inflater, container, false)
    }

    override fun getNewPasswordInputField(): PasswordTextInputLayout =
        passwordBinding.newPasswordTextInputField
    override fun getFloatingBottomButton(): Button =
        passwordBinding.floatingBottomButton.root

    /**
     * The base class uses this to supply the header text for the reset form.
     */
    override val headerStringResId: Int get() = R.string.login_reset_password_form_header_label

    /**
     * Reads the same field as the new password, so the confirmation always matches it; null gives
     * "".
     */
    override fun getNewPasswordConfirmText(): String =
        getNewPasswordInputField().editText?.text?.toString() ?: ""

    override fun initViews() {
        // The base setup runs first, so the label set next replaces whatever text the base gave
        // the button.
        super.initViews()
        getFloatingBottomButton().text = getTranslatedString(R.string.general_update)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Inside apply, intent is the activity's, so each field is qualified explicitly to the
        // fragment.
        activity?.apply {
            if (intent != null) {
                val extras = intent.extras
                if (extras != null) {
                    this@NewPasswordFragment.token =
                        extras.getString("SET_DEEP_LINK_TOKEN") ?: ""
                    this@NewPasswordFragment.platform =
                        extras.getString("SET_LINK_PLATFORM") ?: ""
                    this@NewPasswordFragment.identifier =
                        extras.getString("identifier") ?: ""
                    this@NewPasswordFragment.code =
                        extras.getString("code") ?: ""
                }
            }
        }
    }

    override fun updateConfirmButtonState() {
        // Enabled only for non-blank text; a null field keeps the button disabled.
        getFloatingBottomButton().isEnabled = getNewPasswordInputField().editText?.text?.isNotBlank() == true
    }

    override fun showPasswordChangedPopup() {
        activity?.let {activity ->
            IosStyleSnackBar.showSnackBar(
                activity,
                uiParams,
                getTranslatedString(R.string.login_reset_password_form_popup_message_text),
            ) {
                val intent = Intent(activity, LoginActivity::class.java)
                // Brings an existing LoginActivity forward and clears the activities above it.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            }
        }
    }

    override fun displayUnSuccessResponseErrorMessage(unSuccessResponse: Response<*>) {
        val error = ParkeonApiError(unSuccessResponse)
        // Uses the error code parsed from the body rather than the HTTP status.
        if (error.errorCode == 404) {
            context?.let { ctx ->
                val popup = Popup(ctx, uiParams)
                // Not cancelable, so only the OK button closes the popup.
                popup.setCancelable(false)
                popup.setMessage(popup.getTranslatedString(R.string.login_reset_password_form_error_link_expired))
                popup.setPositiveButton(R.string.general_ok) { di, _ ->
                    di.dismiss()
                    // A phone-based reset only closes this screen; otherwise
                    // ForgotPasswordActivity is opened so a new link can be requested, and then
                    // this screen closes.
                    if (uiParams.isResetPasswordViaPhone) {
                        activity?.finish()
                    } else {
                        startActivity(
                            Intent(
                                activity,
                                ForgotPasswordActivity::class.java
                            )
                        )
                        activity?.finish()
                    }
                }
                displayDialog(popup)
            }
        } else {
            // Any other error shows the message id that the parsed error maps to.
            showAlertDialog(error.messageId)
        }
    }
}
