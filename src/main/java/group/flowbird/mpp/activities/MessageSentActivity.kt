/*
 * Shows a single MessageSentFragment filled from the launching intent. onCreate reads the
 * registration id (default 0), the email (default null) and the resend flag (default false), then
 * copies them into a fresh bundle under the same keys. The companion constants are the shared
 * extra keys that callers also use. The branding setter runs after post-create.
 */
package group.flowbird.mpp.activities

import android.os.Bundle
import android.view.LayoutInflater

import group.flowbird.mpp.databinding.ActivityContainerBinding
import group.flowbird.mpp.fragments.MessageSentFragment
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.activity.MessageSentActivitySetter

class MessageSentActivity : AbstractActivity() {
    /**
     * Kept as fields, but the fragment gets its own copies through the bundle built below.
     */
    private var registrationFragmentId = 0
    private var email: String? = null
    private lateinit var binding: ActivityContainerBinding

    private fun showMessageSentFragment(registrationFragmentID: Int, email: String?, resend: Boolean) {
        val messageSentBundle = Bundle()
        messageSentBundle.putInt(FRAGMENT_REGISTRATION_BUNDLE_ID, registrationFragmentID)
        messageSentBundle.putString(FRAGMENT_RESET_PASSWORD_EMAIL, email)
        messageSentBundle.putBoolean(KEY_RESEND_EMAIL_VERIFICATION, resend)
        // Uses the same keys for the fragment arguments as for the intent extras, so the fragment
        // reads the names a caller set.
        goToFragment(MessageSentFragment::class.java.canonicalName, messageSentBundle, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContainerBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        if (intent != null) {
            registrationFragmentId = intent.getIntExtra(FRAGMENT_REGISTRATION_BUNDLE_ID, 0)
            email = intent.getStringExtra(FRAGMENT_RESET_PASSWORD_EMAIL)
            val emailResend = intent.getBooleanExtra(KEY_RESEND_EMAIL_VERIFICATION, false)
            showMessageSentFragment(registrationFragmentId, email, emailResend)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        MessageSentActivitySetter().setParams(this, uiParams)
    }

    companion object {
        /**
         * ManualRegistrationActivity puts 101 or 103 under this key.
         */
        const val FRAGMENT_REGISTRATION_BUNDLE_ID = "fragment_registration_id_bundle"
        const val FRAGMENT_RESET_PASSWORD_EMAIL = "fragment_reset_password_email"
        const val KEY_RESEND_EMAIL_VERIFICATION = "resend_email_verification"
        const val FRAGMENT_RESET_PASSWORD_EMAIL_RESEND = "fragment_reset_password_email_resend"
    }
}
