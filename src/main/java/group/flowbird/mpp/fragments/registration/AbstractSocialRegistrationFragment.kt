/*
 * Lets a sign-up that starts from a Facebook or Google profile reuse that profile's data. onCreate
 * reads the profile and the registration type from the fragment arguments. initViews then fills in
 * and locks the email, fills in the name fields and hides the password field. When the customer is
 * built and sent, the overrides add the profile id and names, send the profile token with the
 * create request, and store that token as the auth string and login type. For non-social types,
 * each override either defers to the parent or does nothing.
 */
package group.flowbird.mpp.fragments.registration

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import group.flowbird.mpp.Constants
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.data.Caller
import group.flowbird.mpp.databinding.PrivateRegistrationFragmentBinding
import group.flowbird.mpp.model.customer.SocialModel
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.UiUtils
import group.flowbird.mpp.views.viewFields.PasswordTextInputLayout

abstract class AbstractSocialRegistrationFragment : AbstractRegistrationFragment() {

    /**
     * Holds the profile taken from the arguments. When no profile is given it stays null,
     * prefilling is skipped, and a null token and id are passed on.
     */
    private var socialModel: SocialModel? = null

    /**
     * Stays private registration unless the arguments supply another type, so isSocialRegistration
     * is false by default.
     */
    private var registrationType: RegistrationType = RegistrationType.PRIVATE_REGISTRATION

    /**
     * Hidden during prefill whenever a profile is present, since social flows authenticate with
     * the profile token.
     */
    abstract val passwordTextInputField: PasswordTextInputLayout

    private fun prefillSocialProfileFields() {
        socialModel?.let {
            val email = it.email
            if (!TextUtils.isEmpty(email)) {
                getMailTextInputField().editText?.setText(it.email)

                // email taken from the social profile cannot be updated
                getMailTextInputField().setEnabled(false)
            }
            // Only the private layout binding has name fields, so other layouts get just the email
            // prefill.
            if (binding is PrivateRegistrationFragmentBinding) {
                val binding = (binding as PrivateRegistrationFragmentBinding)
                if (it.firstName != null) {
                    binding.firstNameTextInputField.editText?.setText(it.firstName)
                }
                if (it.lastName != null) {
                    binding.lastNameTextInputField.editText?.setText(it.lastName)
                }
            }
            passwordTextInputField.visibility = View.GONE
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        prefillSocialProfileFields()
    }

    protected fun isSocialRegistration(): Boolean {
        // Enum constants are compared by identity. Any of these four Facebook or Google types
        // counts as social.
        return (registrationType === RegistrationType.FB_PRIVATE_REGISTRATION) ||
            (registrationType === RegistrationType.FB_BUSINESS_REGISTRATION) ||
            (registrationType === RegistrationType.GOOGLE_PRIVATE_REGISTRATION) ||
            (registrationType === RegistrationType.GOOGLE_BUSINESS_REGISTRATION)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            socialModel = it.getParcelable("com.parkeon-mpp.androidapp.registration_social_profile")

            // The arguments are expected to carry a RegistrationType under this key, because the
            // cast is to a non-null type.
            registrationType = it.getSerializable(Constants.KEY_REGISTER_TYPE) as RegistrationType
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        UiUtils.setCustomPasswordMode(passwordTextInputField, uiParams)
    }

    override fun performCreateCustomerRequest() {
        if (isSocialRegistration()) {
            // Any profile not flagged as Facebook, including a null one, goes to the Google
            // endpoint. The request is enqueued with this fragment as its callback.
            displayProgressDialog()
            // In the case of Social Registration
            // the social profile token is passed along with the new customer
            createCustomerRequest =
                if (socialModel?.isFaceBookRegistration == true) {
                    Rest.createFacebookCustomer(newCustomer, socialModel?.token)
                } else
                    Rest.createGoogleCustomer(newCustomer, socialModel?.token)
            createCustomerRequest?.enqueue(this)
        } else super.performCreateCustomerRequest()
    }

    override fun setBasicAuthString() {
        // in the case of Social Registration
        // we need to set the auth string of the user from the social profile token
        if (isSocialRegistration()) {
            // Uses the same Facebook flag as the create request, so the stored auth string and
            // login type match the endpoint that was called.
            if (socialModel?.isFaceBookRegistration == true) {
                Caller.fbAuthString = socialModel?.token
                saveLoginType(LoginActivity.LogInType.FACEBOOK.type)
            } else {
                Caller.googleAuthString = socialModel?.token
                saveLoginType(LoginActivity.LogInType.GOOGLE.type)
            }
        }
    }

    override fun updateNewCustomer() {
        super.updateNewCustomer()

        if (isSocialRegistration()) {
            val newCustomer = newCustomer

            // append Facebook id or Google Id:
            if (socialModel?.isFaceBookRegistration == true) {
                // The profile id is written to facebookId or googleId depending on the Facebook
                // flag. The other id field is left untouched.
                newCustomer.person.facebookId = socialModel?.id
            } else newCustomer.person.googleId = socialModel?.id

            // append first name / last name if fields not visible
            if (binding is PrivateRegistrationFragmentBinding) {
                val binding = (binding as PrivateRegistrationFragmentBinding)

                // A name comes from the profile only when its field is hidden. When the field is
                // visible, the value set by the parent update stands.
                if (binding.firstNameTextInputField.visibility == View.GONE)
                    newCustomer.updateFirstName(socialModel?.firstName)
                if (binding.lastNameTextInputField.visibility == View.GONE)
                    newCustomer.updateLastName(socialModel?.lastName)
            }
        }
    }

}
