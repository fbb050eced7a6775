/*
 * Shows either the new-password form or the email re-verification form, chosen by the boolean
 * extra "expired_email_verification". All intent extras are forwarded to the chosen fragment. Back
 * always ends the activity with RESULT_OK.
 */
package group.flowbird.mpp.activities

import android.os.Bundle
import android.view.LayoutInflater

import group.flowbird.mpp.R
import group.flowbird.mpp.databinding.ActivityToolbarContainerBinding
import group.flowbird.mpp.fragments.NewEmailVerificationFragment
import group.flowbird.mpp.fragments.NewPasswordFragment
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.activity.NewPasswordActivitySetter

class NewPasswordActivity : ResultActivity() {
    private lateinit var binding: ActivityToolbarContainerBinding

    private var expiredEmailVerification = false
    override fun getTrackScreenNameResID(): Int = R.string.stats_new_pass

    override fun getAnalyticsScreenNameId(): Int = R.string.firebase_analytics_screen_reset_password

    /**
     * Reports RESULT_OK even when the user leaves without finishing, so the caller cannot tell a
     * completed reset from a cancel by this code.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityToolbarContainerBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        AbstractActivity.setToolbar(this, binding.toolbar.root, uiParams, getFontManager(), false)
        if (intent != null) {
            intent.extras?.let {
                // Missing extras or a missing key both leave the flag false, which opens the
                // new-password form.
                expiredEmailVerification = it.getBoolean("expired_email_verification", false)
            }
        }
        if (expiredEmailVerification) {
            // canonicalName is nullable in Kotlin, so navigation runs only when it has a value.
            NewEmailVerificationFragment::class.java.canonicalName?.let {
                goToFragment(it, intent?.extras, true)
            }
        } else {
            NewPasswordFragment::class.java.canonicalName?.let {
                goToFragment(it, intent?.extras, true)
            }
        }

    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        NewPasswordActivitySetter().setParams(this, uiParams)
    }
}
