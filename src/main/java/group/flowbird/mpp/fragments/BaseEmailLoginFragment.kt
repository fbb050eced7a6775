/*
 * Runs a login screen whose single login field takes either an email address or a phone number,
 * next to a password field, hosted by a LoginActivity. onViewCreated colours and wires the views
 * and restores the last login. When the keep-me-logged-in flag is set, it also restores the saved
 * password, and it can offer a fingerprint dialog when the password field gains focus. Submitting
 * runs validate, uses phoneRegex to decide whether the login is a phone or an email, and stores
 * the login type and the remember-me choice in shared preferences. It then hands the credentials
 * to the activity's emailLogin. The forgot-password flow starts another activity for a result and,
 * on success, shows a confirmation popup built from the email extra that comes back.
 */
package group.flowbird.mpp.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.core.content.edit
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.ForgotPasswordActivity
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.activities.OnboardingActivity
import group.flowbird.mpp.activities.SubmitFormInterface
import group.flowbird.mpp.databinding.FragmentEmailLoginBinding
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.listeners.SubmitKeyListener
import group.flowbird.mpp.model.TrademarkSingleton
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.getParkeonSharedPreference
import group.flowbird.mpp.utils.normalizePhoneNumber
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.views.viewFields.MTextInputLayout
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnCheckBox
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import kotlin.text.Regex
import kotlin.text.isBlank

/**
 * Base class for the email login fragment.
 *
 * This class implements the email login form of the application e.g. it uses edit texts for email,
 * password, buttons for registration, for validating the login, for resetting the password.
 */
abstract class BaseEmailLoginFragment :
    ScreenTrackAbstractFragment<ScreenManager>(), SubmitFormInterface {

    /**
     * Passed to startActivityForResult in openForgotPassword and matched again in
     * onActivityResult; results with any other request code go to the superclass.
     */
    companion object {
        /**
         * Request code used for being notified when we are back from the activity allowing the user
         * to reset her forgotten password.
         */
        private const val REQUEST_ASK_RESET_PASSWORD = 26
    }
    /**
     * Stays null until onViewCreated loads R.anim.shake into it.
     */
    private var shakeAnimation: Animation? = null

    /**
     * Matches logins that look like a phone number.
     */
    private val phoneRegex: Regex by lazy { Regex("^\\+?[0-9 ]+$") }

    /**
     * The returned binding is what getEmailBinding later casts back, so an override must still
     * return a FragmentEmailLoginBinding or that cast throws.
     */
    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentEmailLoginBinding {
        // Passing false leaves attaching the root view to the container to the fragment machinery.
        return FragmentEmailLoginBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a LoginActivity host, all remaining setup is skipped, including colours and
        // button listeners.
        val loginActivity = activity as LoginActivity? ?: return
        val binding = getEmailBinding()

        initUIColors()

        // Create button listeners
        initButtons(view)

        binding.rememberMeCheckBox.visibility =
            if (uiParams.isRememberMeEnabled) View.VISIBLE else View.GONE

        // The remember-me flag is read only when the checkbox is shown; a hidden box keeps its
        // layout default and no password is restored.
        if (binding.rememberMeCheckBox.visibility == View.VISIBLE) {
            binding.rememberMeCheckBox.isChecked =
                requireContext().getParkeonSharedPreference()
                    .getBoolean("group.flowbird.mpp.keep_me_logged_in", false)

            // A null stored password falls back to an empty field.
            if (binding.rememberMeCheckBox.isChecked) {
                // Restore the saved password.
                binding.passwordEditText.editText?.setText(loginActivity.credentialsKeeper.password ?: "")
            }
        }

        // Only the keyboard type of the login field changes; the same field is still used for
        // emails elsewhere in this class.
        if (uiParams.isAuthViaPhoneNumber) {
            binding.loginEditText.editText?.inputType = InputType.TYPE_CLASS_PHONE
        }

        // Listen to the "done" key pressed
        binding.passwordEditText.editText?.setOnEditorActionListener(SubmitKeyListener(this))

        binding.passwordEditText.hint =
            getTranslatedString(R.string.authent_authent_password_field_label)

        binding.loginEditText.hint =
            getTranslatedString(R.string.authent_authent_login_field_label)

        // Both conditions are checked once, here, so the focus listener exists only if an
        // encrypted password was already stored and the device reported fingerprint support when
        // the view was created.
        if (loginActivity.credentialsKeeper.isEncryptedPasswordAvailable) {
            loginActivity.fingerprintAuthentic?.let { fp ->
                if (fp.isFingerprintAvailable) {
                    binding.passwordEditText.editText?.setOnFocusChangeListener { _, hasFocus ->
                        if (hasFocus) {
                            val lastLogin = loginActivity.credentialsKeeper.login
                            val emailEntered =
                                binding.loginEditText.editText?.text
                                    .toString() == lastLogin

                            if (emailEntered) {
                                val enryptedPassword = loginActivity.credentialsKeeper.getEncryptedPassword()
                                if (enryptedPassword != null) {
                                    loginActivity.fingerprintAuthentic?.showFingerprintDialog(
                                        enryptedPassword,
                                        false
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        shakeAnimation = AnimationUtils.loadAnimation(loginActivity, R.anim.shake)

        // Prefills the last login and moves the cursor to its end; a null or empty stored login
        // leaves the field as it is.
        loginActivity.credentialsKeeper.login?.also {
            if (it.isNotEmpty()) {
                binding.loginEditText.editText?.setText(it)
                binding.loginEditText.editText?.setSelection(it.length)
            }
        }

        // The watcher is added after the prefill, so restoring the stored login does not trigger
        // it.
        binding.loginEditText.editText?.addTextChangedListener(
            LoginTextWatcher(
                binding
            )
        )

        // The question icon is shown only when the favourite country code resolves to a deployment
        // country whose dataPrivacyActive is true.
        val deploymentCountry =
            TrademarkSingleton.getDeploymentCountry(
                ParkeonUtils.getFavouriteCountryCode(
                    loginActivity
                )
            )
        binding.rememberMeCheckBoxQuestionIcon.visibility = if (deploymentCountry != null && deploymentCountry.dataPrivacyActive) View.VISIBLE else View.GONE
        binding.rememberMeCheckBoxQuestionIcon.setOnClickListener {
            displayMessage(R.string.login_remember_me_info_icon_popup_text)
        }
    }

    /**
     * Checks if the form is ready for validation.
     *
     * Current implementation checks if the user if email or phone have been entered.
     * Current implementation checks if the password (if available) has been entered.
     *
     * If the form is not ready, a popup is displayed with an error message.
     */
    private fun validate(): Boolean {
        getEmailBinding().let {
            // The branches are checked in order, so a blank login is reported before a blank
            // password and only one message is shown per attempt.
            val pair = when {
                it.loginEditText.editText?.text.toString().isBlank() ->
                    Pair(
                        R.string.authent_authent_empty_login_message_text,
                        it.loginEditText
                    )
                it.passwordEditText.editText?.text.toString().isBlank() ->
                    Pair<Int, MTextInputLayout?>(
                        R.string.authent_authent_empty_password_message_text,
                        it.passwordEditText
                    )
                else -> Pair<Int?, MTextInputLayout?>(null, null)
            }

            val messageRes = pair.first
            val field = pair.second
            // A non-null message means a check failed. On dismiss, the offending field gets focus
            // and a one-space error rather than a text message.
            if (messageRes != null) {
                Popup(requireContext(), uiParams, R.string.general_error_message_oops_title).apply {
                    setMessage(getTranslatedString(messageRes))
                    setPositiveButton(
                        R.string.general_ok
                    ) { _, _ -> }
                    setOnDismissListener {
                        field?.editText?.requestFocus()
                        field?.error = " "
                    }
                    show()
                }
                // Returning false makes submitForm stop before any preference is written.
                return false
            }
        }
        return true
    }

    private fun openForgotPassword() {
        (activity as LoginActivity?)?.let {
            // Two analytics events are sent, one through trackEvent and one through the
            // application's sendGAEvent, before the reset screen opens.
            trackEvent(
                getString(R.string.firebase_analytics_categpry_user),
                getString(R.string.firebase_analytics_action_open_forgot_password_screen),
                null,
                null
            )
            run {
                val pa = it.applicationContext as ApplicationParkeon
                pa.sendGAEvent(
                    getString(R.string.stats_category_feature),
                    getString(R.string.stats_action_request),
                    getString(R.string.stats_label_ask_reset_pincode_form)
                )
            }

            // Started for a result so that onActivityResult can show the reset confirmation.
            startActivityForResult(
                Intent(it, ForgotPasswordActivity::class.java),
                REQUEST_ASK_RESET_PASSWORD
            )
        }
    }

    private fun openOnboarding() {
        startActivity(
            Intent(activity, OnboardingActivity::class.java)
        )
    }

    /**
     * Open so subclasses can change the wiring; rootView is not used here, since all views come
     * from the binding.
     */
    open fun initButtons(rootView: View) {
        getEmailBinding().let {
            it.loginOkButton.setOnClickListener {
                submitForm()
            }

            it.signUpLayout.root.findViewById<TextView>(R.id.registerButton).setOnClickListener {
                (activity as LoginActivity?)?.onRegisterButtonClicked()
            }

            it.tutorialButton.setOnClickListener {
                openOnboarding()
            }

            it.forgotButton.setOnClickListener {
                openForgotPassword()
            }

            // The tutorial button stays wired even when hidden; uiParams.isOnboardingEnabled only
            // controls its visibility.
            it.tutorialButton.visibility =
                if (uiParams.isOnboardingEnabled) View.VISIBLE else View.GONE
        }
    }

    /**
     * Displays a confirmation popup message after a password reset request, for an email or a
     * phone login.
     */
    private fun showResetConfirmation(email: String?) {
        (activity as LoginActivity?)?.let { loginActivity ->

            val sb = StringBuilder()
            if (TextUtils.isEmpty(email)) {  // phone authentication
                sb.append(getTranslatedString(R.string.authent_forget_password_phone_login_confirmation_check_label))
            } else {
                sb.append(getTranslatedString(R.string.authent_forget_password_confirmation_label))
                sb.append(" ")
                sb.append(email)
                sb.append("\n")
                sb.append(getTranslatedString(R.string.authent_forget_password_confirmation_check_label))
            }

            val popup = Popup(loginActivity, uiParams)
            popup.setMessage(sb.toString())
            popup.setPositiveButton(R.string.general_ok) { dialog, _ ->
                dialog.dismiss()
            }
            popup.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful reset result is handled here; cancellations and other requests go to
        // the superclass.
        if (requestCode == REQUEST_ASK_RESET_PASSWORD && resultCode == Activity.RESULT_OK) {
            trackEvent(
                getString(R.string.firebase_analytics_categpry_user),
                getString(R.string.firebase_analytics_action_reset_password),
                null,
                null
            )

            // If the extra is missing, email is null and the confirmation takes the phone wording.
            val email = data?.getStringExtra("group.flowbird.mpp#email")
            showResetConfirmation(email)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Valid only while the base class holds the binding created by initViewBinding.
     */
    private fun getEmailBinding() = binding as FragmentEmailLoginBinding

    override fun submitForm() {
        // Validation runs first, so an empty field shows a popup and nothing else happens.
        if (!validate()) return
        val loginActivity = activity as LoginActivity? ?: return
        val preferences = loginActivity.getParkeonSharedPreference() ?: return
        val binding = getEmailBinding()

        // Remove blanks before and after the trimmed string (blanks inside remain).
        val email = binding.loginEditText.editText?.text.toString().trim { it <= ' ' }
        val (cleanEmail, isLoginPhone) = phoneRegex.matches(email)
            .let { isTypePhone ->
                if (isTypePhone) {
                    Pair(normalizePhoneNumber(loginActivity, email), true)
                } else {
                    Pair(email, false)
                }
            }
        // The login type is written before the blank check below, so it is stored even when no
        // login request is made.
        preferences.edit {
            putString(
                "login_type",
                if (isLoginPhone) {
                    LoginActivity.LogInType.PHONE.type
                } else {
                    LoginActivity.LogInType.EMAIL.type
                }
            )
        }
        // The field is rewritten with the trimmed text, not with the normalized phone number.
        binding.loginEditText.editText?.setText(email)
        val password =
            binding.passwordEditText.editText?.text.toString()

        // Normalization can change the login, so cleanEmail is checked again here; if it or the
        // password is blank, nothing is tracked, stored or sent.
        if (password.isNotBlank() && cleanEmail.isNotBlank()) {
            loginActivity.loginTracking(cleanEmail, true)

            // The remember-me choice is saved only on an actual login attempt; onViewCreated reads
            // the same key back.
            loginActivity.getParkeonSharedPreference().edit {
                putBoolean(
                    "group.flowbird.mpp.keep_me_logged_in",
                    binding.rememberMeCheckBox.isChecked
                )
            }

            // Receives the normalized login for both phone and email logins.
            loginActivity.emailLogin(cleanEmail, password)
        }
    }

    /**
     * Colours come entirely from uiParams and are applied before initButtons runs in
     * onViewCreated.
     */
    private fun initUIColors() {
        getEmailBinding().apply {
            val textActionColor = uiParams.textActionColor
            val mainTextColor = uiParams.mainTextColor
            forgotButton.applyTextColor(textActionColor)
            loginOkButton.applyColorOnButton(uiParams.primaryColor)
            loginOkButton.applyTextColor(uiParams.primaryButtonTextColor)

            signUpLayout.root.findViewById<TextView>(R.id.registerButton)
                .applyTextColor(textActionColor)

            tutorialButton.applyTextColor(textActionColor)

            signUpLayout.root.findViewById<TextView>(R.id.login_notamember)
                .applyTextColor(uiParams.textBlackColor)

            loginEditText.editText?.applyTextColor(mainTextColor)
            passwordEditText.editText?.applyTextColor(mainTextColor)

            // The checkbox gets the theme colour, the hint colour and the main text colour, in
            // that order.
            rememberMeCheckBox.applyColorOnCheckBox(
                uiParams.themeColor,
                uiParams.inputHintTextColor,
                uiParams.mainTextColor
            )
            welcomeBackLabel.applyTextColor(uiParams.textBlackColor)
            enterCredsLabel.applyTextColor(uiParams.textBlackColor)
        }
    }

    /**
     * Text listener for the email/phone number edit text. The same edit text box is used to enter
     * both the email address and the phone.
     */
    internal class LoginTextWatcher(
        private val binding: FragmentEmailLoginBinding
    ) : TextWatcher {

        /**
         * Intentionally empty; only afterTextChanged has an effect.
         */
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        /**
         * Any edit of the login field clears the one-space error set by validate's dismiss
         * listener. The password field has no such watcher, so its error marker stays after
         * typing.
         */
        override fun afterTextChanged(text: Editable?) {
            binding.loginEditText.error = null
        }
    }
}
