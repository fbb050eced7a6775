/*
 * Answers feature-flag questions by looking up the deployment country in TrademarkSingleton and
 * checking whether its per-country settings mention a fixed application id. Email and telephone
 * verification resolve the country from the customer's favourite country code and pass the
 * country's map to isBrandVerificationActive, which also checks the customer's category. Post
 * payment checks whether the country's postPaymentActive string contains the application id. A
 * missing customer or unknown country yields false rather than an error.
 */
package group.flowbird.mpp.utils

import android.content.Context
import android.text.TextUtils
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.fragments.AbstractFragment
import group.flowbird.mpp.model.TrademarkSingleton
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.whitebranding.ui.dynamic.initializer.UiParamsInitializer

/**
 * Migration Utils
 */
object MigrationUtils
{

    /**
     * Checks if E-mail Verification functionality is Active
     */
    fun isEmailVerificationActive(customerModel: CustomerModel?): Boolean
    {
        // Without a customer there is no country or category to check, so verification is reported
        // as inactive.
        if (customerModel == null)
        {
            return false
        }

        // Plain let (not ?.let) runs even when the country is unknown, so a null map reaches
        // isBrandVerificationActive; it then returns null, and the elvis turns that into false.
        return TrademarkSingleton.getDeploymentCountry(customerModel.favouriteCountryCode)?.emailVerificationActive.let { verificationActive ->

            isBrandVerificationActive(
                verificationActive = verificationActive,
                category = customerModel.customerCategory
            ) ?: false
        }
    }


    /**
     * Checks if Telephone Verification functionality is Active
     */
    fun isTelephoneVerificationActive(customerModel: CustomerModel?): Boolean {
        if (customerModel == null) {
            return false
        }

        // Same lookup as email verification, but it reads the telephone map; an unknown country
        // also ends as false.
        return TrademarkSingleton.getDeploymentCountry(customerModel.favouriteCountryCode)?.telephoneVerificationActive.let { verificationActive ->

            isBrandVerificationActive(
                verificationActive = verificationActive,
                category = customerModel.customerCategory
            ) ?: false
        }
    }


    /**
     * Checks if Post Payment Country
     *
     * @param context the context, to retrieve the current favorite country if the country is null
     * @param countryCode country code
     */
    fun isPostPaymentCountry(context: Context, countryCode: String? = null): Boolean {
        var favouriteCountryCode: String
        // Built the same way in every check of this object, so all flags are keyed by one
        // application id string.
        val applicationId = UiParamsInitializer.AppTargetType.initWithApplicationId("se.stockholm.betalap")
            .toString()

        var postPaymentActive: String?

        if(countryCode.isNullOrEmpty()){

            // With no explicit code, the stored favourite country is used; if that is empty too,
            // no lookup happens and the method falls through to false.
            favouriteCountryCode = ParkeonUtils.getFavouriteCountryCode(context)

            if (!TextUtils.isEmpty(favouriteCountryCode))
            {
                TrademarkSingleton.getDeploymentCountry(favouriteCountryCode)?.let {
                    postPaymentActive = it.postPaymentActive

                    // postPaymentActive is a plain string, so this is a substring test for the
                    // application id, not a lookup in a list.
                    if (postPaymentActive?.contains(applicationId) == true) {
                        return true
                    }   }
            }
        }else{

            TrademarkSingleton.getDeploymentCountry(countryCode)?.let {
                postPaymentActive = it.postPaymentActive

                if (postPaymentActive?.contains(applicationId) == true) {
                    return true
                }   }

        }

        return false
    }


    /**
     * Checks if Post Payment Country
     */
    fun isPostPaymentCountry(context: Context): Boolean
    {
        // A call with only a context selects this overload over the one above, because Kotlin
        // prefers the candidate that needs no default arguments.
        val favouriteCountryCode = ParkeonUtils.getFavouriteCountryCode(context)

        var customCountry: String? = ""
        if(context is AbstractFragment)
        {
            val frag = context
            customCountry = frag.repository.accountRepository.currentCustomer?.favouriteCountryCode
        }
        else if(context is AbstractActivity)
        {
            customCountry = context.repository.accountRepository.currentCustomer?.favouriteCountryCode
        }

        var favouriteCountry = ""
        // Priority is the current customer's favourite country, then the stored favourite; if both
        // are empty, the empty string is looked up.
        if(!customCountry.isNullOrEmpty())
        {
            favouriteCountry = customCountry
        }
        else if(!favouriteCountryCode.isNullOrEmpty()){

            favouriteCountry = favouriteCountryCode
        }

        val applicationId = UiParamsInitializer.AppTargetType.initWithApplicationId("se.stockholm.betalap")
            .toString()

        var postPaymentActive: String?

        TrademarkSingleton.getDeploymentCountry(favouriteCountry)?.let {
            postPaymentActive = it.postPaymentActive

            if (postPaymentActive?.contains(applicationId) == true) {
                return true
            }   }

        return false
    }


    /**
     * Checks if functionality for specific category of user is active
     */
    fun isBrandVerificationActive(verificationActive: HashMap<String, String>?, category: CustomerCategory?): Boolean? {

        // The id is rebuilt on each call; it keys the per-application entry in the verification
        // map.
        val applicationId = UiParamsInitializer.AppTargetType.initWithApplicationId("se.stockholm.betalap")
            .toString()

        // The entry is a string searched for the category's text; a null map or missing entry
        // gives null, which callers treat as false.
        return verificationActive?.get(applicationId)?.contains(category.toString())

    }
}
