/*
 * Hosts the sign-up form and sends the user on to phone, email or thank-you screens after it.
 * onCreate reads the registration type from the intent extras, stores it in registrationType and
 * opens the business or private form fragment with the same extras. Later,
 * openPhoneVerificationScreen and openEmailVerificationScreen check, for the favourite deployment
 * country and the customer category derived from registrationType, whether each verification is
 * active. The phone check runs first and falls back to the email check. Every final destination
 * starts a new activity and finishes this one.
 */
package group.flowbird.mpp.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.databinding.ActivityToolbarContainerBinding
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.fragments.VerificationCodeFragment
import group.flowbird.mpp.fragments.registration.AbstractRegistrationFragment.RegistrationType
import group.flowbird.mpp.fragments.registration.BusinessCustomerFromRegisterFragment
import group.flowbird.mpp.fragments.registration.PrivateRegistrationFragment
import group.flowbird.mpp.model.TrademarkSingleton
import group.flowbird.mpp.utils.MigrationUtils
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.activity.WhooshRegistrationActivitySetter

class ManualRegistrationActivity : AbstractRegistrationActivity() {
    override fun getAnalyticsScreenNameId(): Int? = R.string.firebase_analytics_screen_register
    private lateinit var binding: ActivityToolbarContainerBinding

    /**
     * Stays PRIVATE_REGISTRATION when the intent has no extras. In that case onCreate also opens
     * no form fragment.
     */
    private var registrationType = RegistrationType.PRIVATE_REGISTRATION

    /**
     * Has no else branch, so every registration type must be listed. Private variants map to
     * PERSONAL and business variants to BUSINESS, whether manual, Google or Facebook.
     */
    private val customerCategory: CustomerCategory
        get() = when(registrationType) {
            RegistrationType.PRIVATE_REGISTRATION -> CustomerCategory.PERSONAL
            RegistrationType.BUSINESS_REGISTRATION -> CustomerCategory.BUSINESS
            RegistrationType.GOOGLE_PRIVATE_REGISTRATION -> CustomerCategory.PERSONAL
            RegistrationType.GOOGLE_BUSINESS_REGISTRATION -> CustomerCategory.BUSINESS
            RegistrationType.FB_PRIVATE_REGISTRATION -> CustomerCategory.PERSONAL
            RegistrationType.FB_BUSINESS_REGISTRATION -> CustomerCategory.BUSINESS
        }

    /**
     * Only the two manual sign-ups get the message-sent screen. Google and Facebook sign-ups go
     * straight to the thank-you screen, even when email verification is active.
     */
    private fun goToEmailVerificationScreen() {
        when(registrationType) {
            RegistrationType.PRIVATE_REGISTRATION -> goToMessageSentScreen(RegistrationType.PRIVATE_REGISTRATION)
            RegistrationType.BUSINESS_REGISTRATION -> goToMessageSentScreen(RegistrationType.BUSINESS_REGISTRATION)
            else -> goToThankYouScreen()
        }
    }

    private fun goToMessageSentScreen(registrationType: RegistrationType) {
        // Business sign-up sends 103 and private sign-up sends 101.
        val isMessageSentForBusiness = registrationType == RegistrationType.BUSINESS_REGISTRATION
        // Message type id read by the message sent screen
        val key = if(isMessageSentForBusiness) 103 else 101
        val intent = Intent(this, MessageSentActivity::class.java)
        intent.putExtra(MessageSentActivity.FRAGMENT_REGISTRATION_BUNDLE_ID, key)
        startActivity(intent)
        // Finishing removes the form from the back stack, so Back on the next screen does not
        // return to it.
        finish()
    }

    private fun goToThankYouScreen() {
        val intent = Intent(this, ThankYouPrivateActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun getTrackScreenNameResID(): Int = R.string.stats_screen_sign_up_form

    /**
     * With one back stack entry left, the activity closes instead of popping it. With more
     * entries, the default handling pops the top fragment.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount == 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityToolbarContainerBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // The second argument is passed as true here, unlike the false passed for the password
        // toolbar.
        setDefaultToolbar(binding.toolbar.root, true)

        intent?.extras?.let {
            val bundle: Bundle = it
            // The cast assumes the extras hold a RegistrationType under this key.
            registrationType = bundle.getSerializable(Constants.KEY_REGISTER_TYPE) as RegistrationType

            when (registrationType) {
                RegistrationType.BUSINESS_REGISTRATION, RegistrationType.GOOGLE_BUSINESS_REGISTRATION, RegistrationType.FB_BUSINESS_REGISTRATION -> {
                    // The whole extras bundle goes to the form fragment, so it sees the same keys
                    // this activity received.
                    goToFragment(
                        BusinessCustomerFromRegisterFragment::class.java.canonicalName,
                        bundle
                    )
                }

                RegistrationType.PRIVATE_REGISTRATION, RegistrationType.GOOGLE_PRIVATE_REGISTRATION, RegistrationType.FB_PRIVATE_REGISTRATION
                -> {
                    goToFragment(
                        PrivateRegistrationFragment::class.java.canonicalName,
                        bundle
                    )
                }
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        WhooshRegistrationActivitySetter().setParams(this, uiParams)
    }

    /**
     * A null deployment country passes a null flag to the check. The == true test treats a null
     * result as inactive, which leads to the thank-you screen.
     */
    fun openEmailVerificationScreen() {
        var verifyByEmail = false
        val countryRegisterWith =
            TrademarkSingleton.getDeploymentCountry(ParkeonUtils.getFavouriteCountryCode(this))
        val customerCategory = this.customerCategory
        if(MigrationUtils.isBrandVerificationActive(countryRegisterWith?.emailVerificationActive, customerCategory) == true){
            verifyByEmail = true
        }
        if (verifyByEmail) {
            goToEmailVerificationScreen()
        } else {
            goToThankYouScreen()
        }
    }

    /**
     * The phone number is passed to the code fragment under the key "identifier". When OTP is not
     * active, control moves on to the email check, so a user may go through phone verification,
     * email verification or neither.
     */
    fun openPhoneVerificationScreen(phoneNumber: String?) {
        var verifyByOTP = false
        val countryRegisterWith =
            TrademarkSingleton.getDeploymentCountry(ParkeonUtils.getFavouriteCountryCode(this))
        val customerCategory = this.customerCategory

        if(MigrationUtils.isBrandVerificationActive(countryRegisterWith?.telephoneVerificationActive, customerCategory) == true) {
            verifyByOTP = true
        }
        if (verifyByOTP) {
            val bundle = Bundle()
            bundle.putString("identifier", phoneNumber)
            goToFragment(VerificationCodeFragment::class.java.canonicalName, bundle)
        } else {
            openEmailVerificationScreen()
        }
    }

}
