/*
 * Holds the shared state and sign-in step of the registration screens: the customer being filled
 * in, its country data and the chosen language. onCreate seeds the customer from a parcelable form
 * argument when one is given, and seeds the country code from the favourite country. A subclass
 * calls getJwt, which signs in with the entered password, stores both tokens, opens thankYouClass
 * and finishes the current activity.
 */
package group.flowbird.mpp.fragments.registration

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import group.flowbird.mpp.data.Caller
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.fingerprint.CredentialsKeeper
import group.flowbird.mpp.fragments.ScreenTrackAbstractFragment
import group.flowbird.mpp.holders.CountryHolder
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.pojo.Country
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.ParkeonUtils
import kotlinx.coroutines.launch

/**
 * What the sign-in and sign-up forms share: the customer being built, the country it registers
 * in, and, once the account exists, the sign-in (JWT) that leads to the thank-you screen.
 */
abstract class BaseRegistrationFragment : ScreenTrackAbstractFragment<ScreenManager>() {

    /**
     * A new personal customer by default, which onCreate replaces when a form argument is present.
     */
    var newCustomer: CustomerModel = CustomerModel.create(CustomerCategory.PERSONAL)

    var country: Country? = null

    /**
     * This is an empty string when no favourite country code is stored.
     */
    var countryCode: String = ""

    var selectedLanguage: CountryHolder? = null

    abstract val thankYouClass: Class<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getParcelable<CustomerModel>("register_customer_form")?.let { newCustomer = it }
        countryCode = ParkeonUtils.getFavouriteCountryCode(activity) ?: ""
    }

    /**
     * A hook for subclasses to copy form fields into newCustomer before a request.
     */
    open fun updateNewCustomer() {}

    open fun setBasicAuthString() {
        // Without a password, the auth string is left as it was.
        val password = newCustomer.password ?: return
        Caller.setAuthString(Caller.getBasicAuthString(newCustomer.login, password))
    }

    /**
     * The login comes from the customer passed in, but the password always comes from newCustomer.
     * With no password the call is skipped and no progress dialog appears.
     */
    protected fun getJwt(customer: CustomerModel) {
        val password = newCustomer.password ?: return
        displayProgressDialog()
        lifecycleScope.launch {
            val result = BaseRepository.safeApiCall {
                Rest.getJwt("password", customer.login, password, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET")
            }
            hideProgressDialog()
            when (result) {
                is HttpResult.Success -> {
                    // If the fragment is detached by the time the call returns, nothing further is
                    // done.
                    val activity = activity ?: return@launch
                    // A success without data stores no tokens but still opens the thank-you
                    // screen.
                    result.data?.let {
                        CredentialsKeeper(activity).apply {
                            saveJwtAccessToken(it.accessToken)
                            saveJwtRefreshToken(it.refreshToken)
                        }
                    }
                    startActivity(Intent(activity, thankYouClass))
                    // The activity is finished so that going back does not return to the
                    // registration form.
                    activity.finish()
                }
                is HttpResult.Error -> onUnSuccessResponse(result.parkeonApiError)
            }
        }
    }
}
