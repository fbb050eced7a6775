/*
 * Shows a confirmation screen whose texts, visible views and click actions all depend on one
 * integer flow key read from the fragment arguments. onCreate reads that key, a reset-password
 * email and a resend flag. onViewCreated then applies the setter's UI params, fills the texts,
 * wires the listeners for the resend link, main button, footer link and back header, and may
 * request a verification email. Each verification request goes through Rest.getVerificationCode
 * behind a progress dialog, and onSuccessResponse matches the finished call against the stored
 * call fields to pick a snackbar. Leaving the screen starts either MainActivity or
 * AccountSetupActivity (chosen by the favourite country) or LoginActivity, always clearing the
 * task.
 */
package group.flowbird.mpp.fragments

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AccountSetupActivity
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.databinding.MessageSentFragmentLayoutBinding
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.models.ResetPasswordRespModel
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.AccountSetupUtil
import group.flowbird.mpp.utils.MigrationUtils
import group.flowbird.mpp.utils.UiUtils
import group.flowbird.mpp.views.IosStyleSnackBar
import group.flowbird.mpp.views.ManagedAbstractFragment
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.MessageSentFragmentSetter
import retrofit2.Call
import retrofit2.Response

/**
 * Generic "Message Sent" screen used for multiple flows:
 *  - Private and business account creation
 *  - Facebook / Google registration
 *  - Reset password confirmation
 *  - Business account creation & quotation
 *  - Verify email flows (new, expired, modified)
 */
class MessageSentFragment : ManagedAbstractFragment<ScreenManager>() {

    /**
     * Flow key taken from the companion constants. It stays 0 when the argument is absent, and 0
     * matches no constant, so setupMessageTexts leaves the layout texts as they are and the
     * listeners fall into their else branches.
     */
    private var registrationId: Int = 0
    /**
     * Holds the latest verification request so onSuccessResponse can recognise its response; each
     * new send overwrites it.
     */
    private var verificationCall: Call<Void>? = null
    /**
     * Compared by identity in onSuccessResponse and cancelled in onPause; while it is null, both
     * steps do nothing.
     */
    private var resetPasswordCall: Call<ResetPasswordRespModel>? = null
    private var resendVerificationEmail = false
    /**
     * Inserted into the body text of the reset-password and expired-email flows. It must be
     * non-blank before the resend link does anything in those flows.
     */
    private var resetPasswordEmail: String = ""

    /**
     * Values passed under "fragment_registration_id_bundle" to choose the flow; every when in this
     * class branches on them.
     */
    companion object {
        const val KEY_PRIVATE_ACCOUNT_CREATION = 101
        const val KEY_ACCOUNT_CREATION_FACEBOOK = 102
        const val KEY_BUSINESS_ACCOUNT_CREATION = 103
        const val KEY_ACCOUNT_CREATION_GOOGLE = 104
        const val KEY_BUSINESS_ACCOUNT_CREATION_QUOTATION = 105
        const val KEY_RESET_PASSWORD = 106
        const val KEY_MODIFY_EMAIL = 107
        const val KEY_VERIFY_EMAIL = 108
        const val KEY_VERIFY_EXPIRED_EMAIL = 109
    }

    /**
     * Inflated without attaching to the container; getTypedBinding casts the generic binding back
     * to this type.
     */
    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        MessageSentFragmentLayoutBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, all three fields keep their defaults: key 0, empty email and no
        // resend.
        arguments?.apply {
            registrationId = getInt("fragment_registration_id_bundle", 0)
            resetPasswordEmail = getString("fragment_reset_password_email", "")
            resendVerificationEmail = getBoolean("resend_email_verification", false)
        }

        // Resend the verification email when requested through the arguments
        if (resendVerificationEmail) {
            // The request goes out only when a current customer with a non-blank email exists;
            // sendVerificationEmail also needs a login.
            repository.accountRepository.currentCustomer
                ?.email
                ?.takeIf { it.isNotBlank() }
                ?.let { sendVerificationEmail(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applied before the flow-specific setup below, which then sets texts and visibility per
        // flow on the same binding.
        MessageSentFragmentSetter().setParams(binding, uiParams)

        // Texts come first. For the social flows this call also hides views and attaches the
        // floating button's own listener, separately from the listeners wired next.
        setupMessageTexts()
        setupResendMessage()
        setupOpenMailApp()
        setupMessageFooter()
        setupBackHeader()

        // Only the KEY_VERIFY_EMAIL flow sends here, and this runs on every view creation, so
        // recreating the view sends another request.
        autoResendVerificationIfNeeded()
    }




    private fun setupResendMessage() {
        getTypedBinding().tvResendMessage.setOnClickListener {
            // In the reset-password and expired-email flows the link only goes back, and only when
            // an email arrived in the arguments. Every other flow asks for confirmation before
            // resending to the customer's stored email.
            when (registrationId) {
                KEY_RESET_PASSWORD,
                KEY_VERIFY_EXPIRED_EMAIL -> {
                    if (resetPasswordEmail.isBlank()) return@setOnClickListener
                    activity?.onBackPressed()
                }

                else -> {
                    val currentCustomer = repository.accountRepository.currentCustomer
                    val email = currentCustomer?.email
                    if (!email.isNullOrBlank()) {
                        showResendConfirmationPopup(email)
                    }
                }
            }
        }
    }

    private fun setupOpenMailApp() {
        getTypedBinding().btnOpenMailApp.setOnClickListener {
            // Facebook is checked first, then the quotation flow. Any other key, including Google
            // and 0, falls through to opening the mail app.
            if (registrationId == KEY_ACCOUNT_CREATION_FACEBOOK) {
                // For Facebook: Get started → go into main or account setup
                navigateToMainOrAccountSetup()
                return@setOnClickListener
            }

            if (registrationId == KEY_BUSINESS_ACCOUNT_CREATION_QUOTATION) {
                navigateToLoginClearTask()
                return@setOnClickListener
            }

            // Open mail app
            AccountSetupUtil.saveFromAccountSetupFlow(activity, false)
            UiUtils.openMailApp(activity)
        }
    }

    private fun setupMessageFooter() {
        getTypedBinding().tvBottomMessageSent.setOnClickListener {
            // Both explicit account-creation cases and the else branch lead to the same
            // navigation; only reset-password and expired-email go to login.
            when (registrationId) {
                KEY_PRIVATE_ACCOUNT_CREATION,
                KEY_BUSINESS_ACCOUNT_CREATION -> {
                    navigateToMainOrAccountSetup()
                }

                KEY_RESET_PASSWORD,
                KEY_VERIFY_EXPIRED_EMAIL -> {
                    navigateToLogin()
                }

                else -> {
                    navigateToMainOrAccountSetup()
                }
            }
        }
    }

    private fun setupBackHeader() {
        getTypedBinding().ivBackHeader.setOnClickListener {
            // Finishes the hosting activity rather than popping the fragment. setupMessageTexts
            // makes this header visible only in the KEY_VERIFY_EMAIL flow.
            activity?.finish()
        }
    }

    private fun autoResendVerificationIfNeeded() {
        if (registrationId == KEY_VERIFY_EMAIL) {
            repository.accountRepository.currentCustomer
                ?.email
                ?.takeIf { it.isNotBlank() }
                ?.let { sendVerificationEmail(it) }
        }
    }

    private fun showResendConfirmationPopup(email: String) {
        val message = getTranslatedString(R.string.send_link_email_message) +
            email + " " +
            getTranslatedString(R.string.check_entered_email_popup)

        activity?.let {
            // Built only while an activity is attached. The positive button sends the link;
            // cancelling just closes the popup.
            Popup(it, uiParams, R.string.new_link_popup_title).apply {
                setMessage(message)
                setCancelable(true)
                setPositiveButton(
                    getTranslatedString(R.string.check_entered_email_popup_primary_button)
                ) { _, _ ->
                    sendVerificationEmail(email)
                }
                show()
            }
        }
    }


    private fun sendVerificationEmail(identifier: String?) {
        // Both early returns happen before displayProgressDialog, so a missing identifier or login
        // never leaves a spinner showing.
        if (identifier == null) return

        val login = repository.accountRepository.currentCustomer?.login ?: return

        displayProgressDialog()
        // Requests a code over the "email" channel for the given address. The fragment itself is
        // the callback, and the result arrives in onSuccessResponse.
        verificationCall = Rest.getVerificationCode(
            login,
            "email",
            identifier
        )
        verificationCall?.enqueue(this)
    }

    override fun onSuccessResponse(call: Call<Any>, successResponse: Response<Any>) {
        // The dialog is hidden for every successful response, before the call is matched.
        hideProgressDialog()

        // The reset branch acts only when the body is a ResetPasswordRespModel, and its snackbar
        // navigates back once its action runs.
        if (call === resetPasswordCall) {
            if (successResponse.body() is ResetPasswordRespModel) {
                IosStyleSnackBar.showSnackBar(
                    activity,
                    uiParams,
                    getTranslatedString(R.string.business_acc_registration_success_quote_title)
                ) {
                    activity?.onBackPressed()
                }
            }
        } else if (call == verificationCall) {
            IosStyleSnackBar.showSnackBar(
                activity,
                uiParams,
                getTranslatedString(R.string.link_sent_message)
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancels a pending reset request and closes dialogs so nothing outlives the paused
        // screen; the verification call is left running.
        resetPasswordCall?.cancel()
        dismissAlertDialog()
        hideProgressDialog()
    }

    /**
     * Navigation depending on the favourite country:
     * - If country is a post-payment country → AccountSetupActivity
     * - Else → MainActivity
     */
    private fun navigateToMainOrAccountSetup() {
        activity?.let { act ->
            val favouriteCountryCode =
                repository.accountRepository.currentCustomer?.favouriteCountryCode

            // The favourite country code may be null here; the boolean returned alone decides the
            // target, with true leading to AccountSetupActivity.
            val intentTarget = if (MigrationUtils.isPostPaymentCountry(act, favouriteCountryCode)) {
                Intent(act, AccountSetupActivity::class.java)
            } else {
                Intent(act, MainActivity::class.java)
            }

            // NEW_TASK together with CLEAR_TASK makes the target the root of a fresh task, so Back
            // cannot return to this screen.
            intentTarget.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            act.startActivity(intentTarget)
        }
    }

    /**
     * Used by the footer link in the reset-password and expired-email flows.
     */
    private fun navigateToLogin() {
        activity?.let {
            val loginIntent = Intent(it, LoginActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            startActivity(loginIntent)
        }
    }

    /**
     * Used by the main button in the quotation flow; with the same flags, login becomes the only
     * activity in the task.
     */
    private fun navigateToLoginClearTask() {
        activity?.let {
            val loginIntent = Intent(it, LoginActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            startActivity(loginIntent)
        }
    }

    // Fills the screen texts according to the flow given in the arguments
    private fun setupMessageTexts() {
        // Keys with no branch, such as 0, change nothing, so the layout's own texts and visibility
        // remain.
        val b = getTypedBinding()
        when (registrationId) {
            KEY_PRIVATE_ACCOUNT_CREATION -> {
                b.tvTitleMessageSent.text = getTranslatedString(R.string.account_created_message_title)
                b.tvBodyMessageSent.text = getTranslatedString(R.string.account_created_message_body)
                b.tvBottomMessageSent.text = getTranslatedString(R.string.verify_later_email_link)
            }

            KEY_ACCOUNT_CREATION_FACEBOOK,
            KEY_ACCOUNT_CREATION_GOOGLE -> {
                showFacebookAccountCreated()
            }

            KEY_BUSINESS_ACCOUNT_CREATION -> {
                b.tvTitleMessageSent.text = getTranslatedString(R.string.account_created_message_title)
                b.tvBodyMessageSent.text =
                    getTranslatedString(R.string.business_account_created_message_body)
                b.tvBottomMessageSent.text = getTranslatedString(R.string.verify_later_email_link)
            }

            KEY_BUSINESS_ACCOUNT_CREATION_QUOTATION -> {
                b.tvTitleMessageSent.text =
                    getTranslatedString(R.string.business_acc_registration_success_quote_title)
                b.tvBodyMessageSent.text =
                    getTranslatedString(R.string.business_acc_registration_success_quote_body)
                b.btnOpenMailApp.text = getTranslatedString(R.string.general_terminer)
                // The quotation flow leaves only the main button, relabelled here;
                // setupOpenMailApp sends it to login.
                b.tvResendMessage.isVisible = false
                b.tvBottomMessageSent.isVisible = false
            }

            KEY_RESET_PASSWORD,
            KEY_VERIFY_EXPIRED_EMAIL -> {
                b.tvTitleMessageSent.text =
                    getTranslatedString(R.string.authent_forget_password_confirmation_label_Title)
                b.tvBodyMessageSent.text =
                    getTranslatedString(R.string.email_sent_first_part_body) + " " + resetPasswordEmail +
                        " " + getTranslatedString(R.string.email_sent_second_part_body)
                b.tvBottomMessageSent.text =
                    getTranslatedString(R.string.email_sent_screen_back_to_login_link)
            }

            KEY_MODIFY_EMAIL -> {
                b.tvTitleMessageSent.text =
                    getTranslatedString(R.string.my_account_personal_information_login_credentials_email_not_verified_title_text)
                b.tvBodyMessageSent.text =
                    getTranslatedString(R.string.my_account_personal_information_login_credentials_email_not_verified_body_text)
                // The footer is hidden, while the resend link stays and still resends to the
                // customer's stored email after confirmation.
                b.tvBottomMessageSent.isVisible = false
            }

            KEY_VERIFY_EMAIL -> {
                // Swaps the icon and shows the second body paragraph, the bold resend label and
                // the back header; the email itself is requested by
                // autoResendVerificationIfNeeded.
                b.ivMessageSentLogo.setBackgroundResource(R.drawable.ic_email_verified_confirm)
                b.tvTitleMessageSent.text =
                    getTranslatedString(R.string.account_setup_email_verification_from_map_title_text)
                b.tvBodyMessageSent.text = getTranslatedString(R.string.account_created_message_body)
                b.tvBodyMessageBelow.isVisible = true
                b.tvBodyMessageBelow.text =
                    getTranslatedString(R.string.account_setup_email_verification_from_map_body_text)
                b.tvResendMessage.text =
                    getTranslatedString(R.string.account_setup_email_verification_resend_link_text)
                b.tvResendMessage.setTypeface(null, Typeface.BOLD)
                b.ivBackHeader.isVisible = true
            }
        }
    }

    /**
     * Serves both the Facebook and Google keys. It replaces the open-mail button, resend link and
     * footer with a floating button that leads to the main or account-setup screen.
     */
    private fun showFacebookAccountCreated() {
        val b = getTypedBinding()
        b.logo.isVisible = true
        b.ivMessageSentLogo.setBackgroundResource(R.drawable.parking)
        b.tvTitleMessageSent.text = getTranslatedString(R.string.account_created_message_title)
        b.tvBodyMessageSent.text =
            getTranslatedString(R.string.facebook_account_created_body_text)

        b.floatingBottomButton.root.isVisible = true
        b.floatingBottomButton.root.text =
            getTranslatedString(R.string.get_started_button)

        b.btnOpenMailApp.isVisible = false
        b.tvResendMessage.isVisible = false
        b.tvBottomMessageSent.isVisible = false

        // The listener is attached here rather than in setupOpenMailApp because the open-mail
        // button is hidden in these flows.
        b.floatingBottomButton.root.setOnClickListener {
            navigateToMainOrAccountSetup()
        }
    }

    private fun getTypedBinding(): MessageSentFragmentLayoutBinding {
        // The cast holds as long as binding is the instance initViewBinding returned, which is
        // always this type.
        return binding as MessageSentFragmentLayoutBinding
    }
}
