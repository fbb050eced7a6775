/*
 * Hosts the new-phone verification step. onCreate inflates a toolbar container and shows
 * VerificationCodeFragment with the intent's extras, and onPostCreate applies the screen's UI
 * parameters. onVerificationSuccess is the exit path: it shows a success snackbar and only sets
 * RESULT_OK and finishes from the snackbar's callback.
 */
package group.flowbird.mpp.activities

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import group.flowbird.mpp.R
import group.flowbird.mpp.databinding.ActivityToolbarContainerBinding
import group.flowbird.mpp.fragments.VerificationCodeFragment
import group.flowbird.mpp.views.IosStyleSnackBar
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.activity.VerifyNewPhoneActivitySetter

class VerifyNewPhoneActivity : AbstractActivity() {

    private lateinit var binding: ActivityToolbarContainerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityToolbarContainerBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        setDefaultToolbar(binding.toolbar.root, true)

        // Without extras no fragment is shown and only the toolbar remains. The !! is covered by
        // the null check on the same condition.
        if(intent != null && intent.extras != null) {
            goToFragment(VerificationCodeFragment::class.java.canonicalName, intent.extras!!, true)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        VerifyNewPhoneActivitySetter().setParams(this, uiParams)
    }

    fun onVerificationSuccess() {
        IosStyleSnackBar.showSnackBar(this, uiParams, getTranslatedString(R.string.my_account_personal_information_login_credentials_phone_verified_success_snackbar_text)){
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

}
