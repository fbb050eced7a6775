/*
 * Base screen for entering a verification code sent to an identifier, and subclasses supply how
 * the code is requested and how it is checked. When the view is created it applies theme colours
 * and reads the identifier, code, platform and phone-verification-later flag from the arguments.
 * It resolves the language from shared preferences, keeps the verify button disabled until the
 * code input reports a complete code, and then sends the first code request at once. The resend
 * link opens a popup whose positive button calls sendCodeRequest(true) and whose negative button
 * calls onNegativeButtonPress.
 */
package group.flowbird.mpp.fragments

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import group.flowbird.mpp.R
import group.flowbird.mpp.databinding.FragmentVerificationCodeBinding
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.utils.getParkeonSharedPreference
import group.flowbird.mpp.views.ManagedAbstractFragment
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor

/**
 * Code verification Fragment
 */
abstract class BaseVerificationCodeFragment : ManagedAbstractFragment<ScreenManager>() {
    companion object {
        const val MESSAGE_USAGE = "Usage limit exceeded"
        const val MESSAGE_IDENTIFIER = "Identifier is not found"
    }

    protected var identifier: String? = null
    protected var keyCode: Int = 0
    protected var platform: String? = null
    protected var language: String? = null
    protected var isPhoneVerifyLater: Boolean? = false

    /**
     * The cast succeeds because initViewBinding always inflates this binding type; any other
     * binding would make the cast throw.
     */
    protected val verificationBinding: FragmentVerificationCodeBinding
        get() {
            return binding as FragmentVerificationCodeBinding
        }

    abstract fun sendCodeRequest(isResendCode: Boolean = false)
    abstract fun onVerificationButtonClicked()

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentVerificationCodeBinding {
        return FragmentVerificationCodeBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(verificationBinding) {
            verificationButton.applyColorOnButton(uiParams.buttonsThemeColor)
            verificationTitle.applyTextColor(uiParams.buttonsThemeColor)
            sendNewCodeButton.applyTextColor(uiParams.buttonsThemeColor)
            noCodeReceiveText.applyTextColor(uiParams.loginScreenSecondaryTextColor)

            // If there are no arguments, this block is skipped and the fields keep their defaults:
            // identifier and platform are null, keyCode is 0 and the flag is false.
            arguments?.let {
                identifier = it.getString("identifier", "")
                keyCode = it.getInt("code", 0)
                platform = arguments?.getString("SET_LINK_PLATFORM", "") ?: ""
                // A "+" is put before the identifier, so identifier "33612" becomes a subtitle
                // ending in " +33612", with that part shown in the action colour.
                verificationDescription.text = getTranslatedString(R.string.authent_create_account_code_verification_screen_subtitle).buildIdentifierSpan("+$identifier")
                isPhoneVerifyLater = arguments?.getBoolean("phone_verification_later", false)
            }

            // The result can still be null, for example when there is no context, so the fallback
            // below sets the default language.
            language = context?.getParkeonSharedPreference()?.getString(
                "group.flowbird.mpp.hong_kong.app_language",
                uiParams.defaultLanguage)

            language ?: run {
                language = uiParams.defaultLanguage
            }

            // The button stays disabled until the listener below reports true in the second value
            // of the pair.
            verificationButton.isEnabled = false
            verificationEditText.setOnCodeChangedListener {
                if (it.second) {
                    hideSoftKeyboard()
                    verificationButton.isEnabled = true
                } else {
                    verificationButton.isEnabled = false
                }
            }

            verificationButton.setOnClickListener {
                onVerificationButtonClicked()
            }

            sendNewCodeButton.setOnClickListener { showResendCodePopup() }

            // This runs on every view creation with isResendCode false, so recreating the view
            // requests a code again.
            sendCodeRequest()
        }
    }

    /**
     * Show a new popup to request resending the code
     */
    private fun showResendCodePopup() {
        activity?.let { activity ->
            val message = "${getTranslatedString(R.string.authent_create_account_code_verification_request_new_confirm_popup_message).buildIdentifierSpan(identifier)}. ${getTranslatedString(R.string.check_entered_number_message)}"
            val popup = Popup(
                activity, uiParams, R.string.authent_create_account_code_verification_request_new_confirm_popup_title
            ).apply {
                setMessage(message)
                setNegativeButton( getTranslatedString(R.string.authent_create_account_code_verification_request_new_change_number_button_label)) {
                    di, _ -> onNegativeButtonPress()
                }
                setPositiveButton( getTranslatedString(R.string.authent_create_account_code_verification_request_new_send_code_button_label)) {
                    di, _ -> sendCodeRequest(true)
                }
            }
            popup.show()
        }
    }

    /**
     * Apply color app on identifier, appended after this text
     * @param identifier the identifier to highlight
     */
    private fun String.buildIdentifierSpan(identifier: String?): SpannableString {
        // The span starts at this.length, which is where the joining space sits. For "Code sent
        // to" (12 chars) and "+33", the span covers indices 12 to 16, which is " +33". A null
        // identifier is added as the text "null".
        val spanString = SpannableString(this + " " + identifier)
        val color = uiParams.textActionColor

        spanString.setSpan(
            ForegroundColorSpan(color),
            this.length,
            spanString.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        return spanString
    }

    /**
     * The method is open so subclasses can replace the "change number" action, and by default it
     * acts like a back press.
     */
    open fun onNegativeButtonPress() {
        activity?.onBackPressed()
    }
}
