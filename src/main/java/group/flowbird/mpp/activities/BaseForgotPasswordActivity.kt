/*
 * Abstract base for the password-recovery screen: it takes an email or phone login, rejects empty
 * input, and normalizes anything that is not a valid email as a phone number. It then hands the
 * result to the subclass's showVerifyCodeScreen. When NotificationCenter reports
 * ON_VERIFICATION_CODE_COMPLETE, it opens NewPasswordActivity for a result, and an OK result is
 * passed back to its own caller before finishing. It also records a screen view on each resume
 * and, once per instance, the time from creation to the first resume.
 */
package group.flowbird.mpp.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText

import androidx.appcompat.widget.Toolbar

import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.databinding.ForgotPasswordBinding
import group.flowbird.mpp.fragments.VerificationObject
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.normalizePhoneNumber
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.activity.ForgotPasswordActivitySetter

abstract class BaseForgotPasswordActivity : AbstractActivity(), View.OnClickListener {

    protected lateinit var binding: ForgotPasswordBinding
    /**
     * Loaded in onCreate and played on the login field whenever an empty login is submitted.
     */
    private var shakeAnimation: Animation? = null
    /**
     * Stays -1 until onCreate stores the creation time that onResume subtracts from.
     */
    private var createdAt: Long = -1
    /**
     * Ensures the creation-to-resume timing is reported only once per instance.
     */
    private var timingsTracked: Boolean = false

    companion object {

        const val RESET_PASSWORD_CODE = 101
        const val REGISTRATION_CODE = 102
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only a reset that ends with RESULT_OK is forwarded to the caller and closes this
            // screen; any other result leaves the user here.
            Constants.RequestCode.RC_RESET_PASSWORD -> if (resultCode == Activity.RESULT_OK) {
                setResult(resultCode)
                finish()
            }
            else                -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.floating_bottom_button -> {
                var srtParent = binding.loginEditTextParent
                // Clears any earlier error before checking the input again.
                srtParent.error = null
                val credentials = srtParent.editText?.text.toString()

                // Empty input shows an error and shakes the field without calling
                // processCredentials.
                if (credentials.isEmpty()) {
                    srtParent.error = getTranslatedString(R.string.authent_authent_empty_login_message_text)
                    srtParent.startAnimation(shakeAnimation)
                } else {
                    processCredentials(credentials)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createdAt = System.currentTimeMillis()

        binding = ForgotPasswordBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        setDefaultToolbar(findViewById<Toolbar>(R.id.toolbar), true)

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake)
        binding.titleTextView.setTextColor(uiParams.mainTextColor)
        binding.floatingBottomButton.root.text = getTranslatedText(R.string.general_confirm)
        binding.floatingBottomButton.root.setOnClickListener(this)


        // The text watcher and input type are set only if the layout supplies an EditText.
        binding.loginEditTextParent.editText?.let { editText: EditText ->
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { /* Do Nothing */
                }

                // Any edit clears the shown error and re-enables the confirm button.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    binding.loginEditTextParent.error = null
                    binding.floatingBottomButton.root.isEnabled = true
                }

                override fun afterTextChanged(s: Editable?) { /* Do Nothing */
                }
            })

            // Shows a phone keypad when authentication uses phone numbers.
            if (uiParams.isAuthViaPhoneNumber) {
                editText.inputType = InputType.TYPE_CLASS_PHONE
            }
        }
    }

    override fun onNotification(id: Int, `object`: Any?) {
        super.onNotification(id, `object`)
        if (id == NotificationCenter.ON_VERIFICATION_CODE_COMPLETE) {
            if (`object` != null) {
                // The payload is cast to VerificationObject, whose identifier, optional platform
                // and key code become extras for NewPasswordActivity.
                val obj = `object` as VerificationObject
                val i = Intent(this, NewPasswordActivity::class.java)
                i.putExtra("identifier", obj.identifier)
                if (obj.platform != null) {
                    i.putExtra("SET_LINK_PLATFORM", obj.platform)
                }
                i.putExtra("code", obj.keyCode)
                // The outcome returns to onActivityResult under RC_RESET_PASSWORD.
                startActivityForResult(i, Constants.RequestCode.RC_RESET_PASSWORD)
            }
        }
    }

    /**
     * Closes any open alert and progress dialog so neither outlives the visible screen.
     */
    override fun onPause() {
        super.onPause()
        dismissAlertDialog()
        hideProgressDialog()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        ForgotPasswordActivitySetter().setParams(this, uiParams)
    }


    /**
     * Subclasses decide how to show code entry for the normalized email or phone identifier.
     */
    abstract fun showVerifyCodeScreen(identifier: String?)

    override fun onResume() {
        super.onResume()
        trackScreen(getString(R.string.stats_screen_pin_recovery))
        if (!timingsTracked) {
            timingsTracked = true
            // Milliseconds from onCreate to the first resume: created at 1000 and resumed at 1350
            // reports 350.
            trackUserTimings(getString(R.string.stats_screen_pin_recovery), System.currentTimeMillis() - createdAt)
        }
    }

    /**
     * Open so that subclasses can change how the entered login is validated or routed.
     */
    protected open fun processCredentials(credentials: String) {
        var verificationCode = credentials
        // Any input that is not a valid email is treated as a phone number and normalized.
        if (!ParkeonUtils.isCorrectEmail(verificationCode)) {
            verificationCode = normalizePhoneNumber(this@BaseForgotPasswordActivity, verificationCode)
        }
        // If normalization yields an empty string, nothing further happens and no error is shown.
        if (verificationCode.isNotEmpty()) {
            showVerifyCodeScreen(verificationCode)
        }
    }
}
