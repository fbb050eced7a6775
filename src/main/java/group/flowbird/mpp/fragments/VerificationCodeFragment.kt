/*
 * Implements the two network steps of BaseVerificationCodeFragment with asynchronous calls:
 * requesting a code for the current identifier and checking the typed code. Both show the progress
 * dialog before the call and hide it once a response arrives. Transport failures go to onError.
 */
package group.flowbird.mpp.fragments

import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.VerifyNewPhoneActivity
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.NotificationCenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends a code to the identifier (by SMS or e-mail) and checks the code typed; a right code
 * ends a new phone's verification (VerifyNewPhoneActivity), elsewhere it is announced with
 * notification 48.
 */
class VerificationCodeFragment : BaseVerificationCodeFragment() {

    override fun sendCodeRequest(isResendCode: Boolean) {
        // With no identifier, no request is made and no dialog appears.
        val identifier = identifier ?: return
        displayProgressDialog()
        Rest.getVerificationCode(identifier, language).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                hideProgressDialog()
                // A successful send shows nothing. Errors are mapped with the VERIFICATION_ERRORS
                // table.
                if (!response.isSuccessful) displayUnSuccessResponseMessage(response, Constants.VERIFICATION_ERRORS)
            }

            override fun onFailure(call: Call<Void>, t: Throwable) = onError(t)
        })
    }

    override fun onVerificationButtonClicked() {
        val identifier = identifier ?: return
        val code = verificationBinding.verificationEditText.text.toString()
        displayProgressDialog()
        Rest.checkVerificationCode(identifier, code).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                hideProgressDialog()
                when {
                    // Inside VerifyNewPhoneActivity, the activity handles success. Elsewhere, the
                    // identifier, platform and code are posted as a VerificationObject.
                    response.isSuccessful -> (activity as? VerifyNewPhoneActivity)?.onVerificationSuccess()
                        ?: NotificationCenter.notify(NotificationCenter.ON_VERIFICATION_CODE_COMPLETE, VerificationObject(identifier, platform, code))
                    // 404 is shown as an expired code and 406 as an invalid one. Any other failure
                    // uses the shared error mapping.
                    response.code() == 404 -> displayMessage(R.string.authent_create_account_code_verification_error_popup_expired_text)
                    response.code() == 406 -> displayMessage(R.string.authent_create_account_code_verification_invalid_code_label)
                    else -> displayUnSuccessResponseMessage(response, Constants.VERIFICATION_ERRORS)
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) = onError(t)
        })
    }
}
