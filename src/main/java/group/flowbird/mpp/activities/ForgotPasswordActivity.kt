package group.flowbird.mpp.activities

import android.os.Bundle

import group.flowbird.mpp.fragments.VerificationCodeFragment

/**
 * Password recovery: the code for the e-mail or phone entered is requested and checked on the
 * verification code screen, which then posts notification 48.
 */
class ForgotPasswordActivity : BaseForgotPasswordActivity() {

    override fun showVerifyCodeScreen(identifier: String?) {
        val bundle = Bundle()
        bundle.putString("identifier", identifier)
        bundle.putInt("code", RESET_PASSWORD_CODE)
        goToFragment(VerificationCodeFragment::class.java.canonicalName, bundle, false)
    }
}
