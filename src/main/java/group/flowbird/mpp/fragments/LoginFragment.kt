/*
 * Builds the login screen, which offers email login, registration, Facebook and Google sign-in,
 * plus a travel-card entry for some users. onViewCreated shows or hides each option from uiParams
 * and wires its click handler. Facebook login goes through LoginManager and the
 * FacebookProfileListener callbacks, where a HEAD check decides between logging in and offering
 * registration. Google sign-in starts an intent with request code 12, and onActivityResult passes
 * the result on to the same HEAD-then-login-or-register pattern. Progress dialogs are shown before
 * each request and hidden in its callbacks; fbProfile and googleAccount hold the social identity
 * between steps.
 */
package group.flowbird.mpp.fragments

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.facebook.CallbackManager
import com.facebook.Profile
import com.facebook.ProfileTracker
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.activities.OnBackFragmentPressedActivity
import group.flowbird.mpp.activities.ThankYouPrivateActivity
import group.flowbird.mpp.data.Caller
import group.flowbird.mpp.databinding.FragmentLoginBinding
import group.flowbird.mpp.fragments.registration.BaseRegistrationFragment
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.customer.FBProfile
import group.flowbird.mpp.model.customer.SocialModel
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.FacebookProfileListener
import group.flowbird.mpp.utils.MigrationUtils
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.UserFacebookLoginCallback
import group.flowbird.mpp.utils.getParkeonSharedPreference
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColor

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginFragment : BaseRegistrationFragment(), FacebookProfileListener, OnBackFragmentPressedActivity.OnBackFragmentPressed {

    /**
     * The cast holds because initViewBinding inflates a FragmentLoginBinding for the base class to
     * store.
     */
    private val fragmentBinding : FragmentLoginBinding
        get() = binding as FragmentLoginBinding
    /**
     * Created only in onViewCreated when Facebook login is enabled; while null, the safe-call
     * writes in onFacebookDataObtain do nothing and loginWithFacebook returns before sending its
     * request.
     */
    private var fbProfile: FBProfile? = null
    override val thankYouClass: Class<*>
        get() = ThankYouPrivateActivity::class.java
    /**
     * Set on every successful Google sign-in, even when the account has no ID token;
     * setBasicAuthString reads its email first.
     */
    private var googleAccount: GoogleSignInAccount? = null

    /**
     * Stays null when Facebook login is disabled, so onActivityResult then forwards results to
     * nothing.
     */
    private var callbackManager: CallbackManager? = null
    private var profileTracker: ProfileTracker? = null

    override fun initViewBinding(
            inflater: LayoutInflater,
            container: ViewGroup?
    ): FragmentLoginBinding {
        return FragmentLoginBinding.inflate(inflater, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 12 is the request code used to start the Google sign-in intent
        if (requestCode == 12) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            // The task listeners run asynchronously; on failure the error is only logged and no
            // message is shown to the user.
            task.addOnSuccessListener { account -> onGoogleSignInSuccess(this, account) }
                    .addOnFailureListener { e -> logGoogleSignInError(e) }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
            callbackManager?.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun logGoogleSignInError(it: Exception) {
        Log.e(GoogleSignIn::class.java.name, it.message, it)
    }

    /**
     * Runs the supplied action before dismissing the dialog, so the action still runs while the
     * popup is showing.
     */
    private class ConfirmGoogSignInPopupListener(
            private val onConfirm: () -> Unit
    ): DialogInterface.OnClickListener {

        override fun onClick(di: DialogInterface, n: Int) {
            onConfirm()
            di.dismiss()
        }

    }

    private class CancelGoogSignInPopupListener(
            private val onCancel: () -> Unit
    ): DialogInterface.OnClickListener {

        override fun onClick(di: DialogInterface, n: Int) {
            onCancel()
            di.dismiss()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast is to a nullable LoginActivity, so with no attached activity the view is left
        // without any listeners.
        val activity = this.activity as LoginActivity? ?: return
        fragmentBinding.apply {
            initUIColors()
            loginWithEmailButton.setOnClickListener {
                onLoginWithEmailClicked(this@LoginFragment) }
            signUpLayout.registerButton.setOnClickListener { onRegisterClicked(activity) }

            // The Facebook callback is registered on the LoginManager singleton each time the view
            // is created, bound to this fragment.
            if (uiParams.isFacebookLoginEnabled) {
                facebookConnectButton.root.visibility = View.VISIBLE
                callbackManager = CallbackManager.Factory.create()
                LoginManager.getInstance().registerCallback(callbackManager, UserFacebookLoginCallback(this@LoginFragment))
                facebookConnectButton.facebookText.text =
                        getTranslatedString(R.string.facebook_connect_connect_button_label)
                facebookConnectButton.facebookText.applyColor(uiParams.subViewBGColor)
                facebookConnectButton.root.setOnClickListener {
                    onFacebookConnectClicked(activity, this@LoginFragment)
                }
                // A fresh FBProfile replaces any earlier one, so data from a previous attempt is
                // dropped when the view is recreated.
                fbProfile = FBProfile()
            } else {
                facebookConnectButton.root.visibility = View.GONE
            }

            if (uiParams.isGoogleSignInEnabled) {
                googleButton.visibility = View.VISIBLE
                googleButton.setOnClickListener {
                    onGoogleButtonClicked(this@LoginFragment, activity)
                }
            } else {
                googleButton.visibility = View.GONE
            }

            val favoriteCountry = ParkeonUtils.getFavouriteCountryCode(activity)
            // The travel-card button is made visible only for favourite country "NL" in a
            // post-payment country; otherwise its layout default visibility is kept.
            if ("NL" == favoriteCountry && MigrationUtils.isPostPaymentCountry(activity)) {
                travelCardButton.root.visibility = View.VISIBLE
                travelCardButton.root.setOnClickListener {
                    onTravelCardClicked(activity)
                }
            }
        }
    }

    private fun onTravelCardClicked(activity: LoginActivity) {
        activity.showRegistrationConfirmDialog(LoginActivity.LogInType.EMAIL)
    }

    private fun onGoogleButtonClicked(loginFragment: LoginFragment, activity: LoginActivity) {
        loginFragment.startGoogleSignIn(activity)
    }

    /**
     * The parameter is the fragment itself; navigation to EmailLoginFragment is skipped when
     * screenManager is null.
     */
    private fun onLoginWithEmailClicked(activity: LoginFragment) {
        val screenManager = activity.screenManager
        screenManager?.goToFragment(EmailLoginFragment::class.java.canonicalName, null, false)
    }

    private fun onRegisterClicked(activity: LoginActivity) {
        activity.onRegisterButtonClicked()
    }

    /**
     * login_type is saved as FACEBOOK before the login begins, so the preference holds that value
     * even if the Facebook flow later fails. The tracker is started before
     * logInWithReadPermissions, and only public_profile and email are requested.
     */
    private fun onFacebookConnectClicked(activity: LoginActivity, loginFragment: LoginFragment) {
        val sp = activity.getParkeonSharedPreference()
        sp.edit()
                .putString("login_type", LoginActivity.LogInType.FACEBOOK.type)
                .apply()
        loginFragment.displayProgressDialog()
        loginFragment.initFacebookProfileTracker()
        LoginManager.getInstance().logInWithReadPermissions(loginFragment, listOf("public_profile", "email"))
    }

    /**
     * Request code 12 must match the check in onActivityResult, or the Google result goes to the
     * Facebook callback manager instead.
     */
    private fun startGoogleSignIn(activity: LoginActivity) {
        val signInClient = GoogleSignIn.getClient(activity, Caller.getGoogleSignInOptions(activity))
        val signInIntent = signInClient.signInIntent
        startActivityForResult(signInIntent, 12)
    }

    /**
     * Any previous tracker is stopped before a new one replaces it, so only one is tracking at a
     * time; the override itself does nothing on a profile change.
     */
    private fun initFacebookProfileTracker() {
        profileTracker?.stopTracking()
        profileTracker = object : ProfileTracker() {
            override fun onCurrentProfileChanged(oldProfile: Profile?, currentProfile: Profile?) {
            }
        }
        profileTracker?.startTracking()
    }

    /**
     * Stops the tracker so it does not keep running after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        profileTracker?.stopTracking()
    }

    /**
     * Only an HTTP 200 on the HEAD request counts as an existing customer and leads to login. Any
     * other status, for example 404, leads to the registration dialog built from the current
     * Facebook profile. A network failure goes to onError.
     */
    override fun onFacebookDataObtain(fbAccessToken: String, profileMap: Map<String, String>) {
        fbProfile?.email = profileMap["email"]
        fbProfile?.accessProfile = fbAccessToken

        displayProgressDialog()
        Rest.headFacebookCustomer(fbAccessToken).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                hideProgressDialog()
                if (response.code() == 200) {
                    trackEvent(getString(R.string.firebase_analytics_categpry_user), getString(R.string.firebase_analytics_action_login_via_facebook), null, null)
                    loginWithFacebook()
                } else {
                    trackEvent(getString(R.string.firebase_analytics_categpry_user), getString(R.string.firebase_analytics_action_register_via_facebook), null, null)
                    val profile = Profile.getCurrentProfile()
                    showFacebookRegistrationConfirm(profile)
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                onError(t)
            }
        })
    }

    /**
     * Hides the progress dialog that onFacebookConnectClicked showed and reports the failure.
     */
    override fun onFacebookDataObtainFail() {
        hideProgressDialog()
        displayMessage(R.string.authen_facebook_login_error_message)
    }

    /**
     * The analytics event is sent before the token check, so it fires even when no token is
     * stored.
     */
    private fun loginWithFacebook() {
        displayProgressDialog()
        val app = (activity?.applicationContext as ApplicationParkeon)
        app.sendGAEvent(getString(R.string.stats_category_feature), getString(R.string.stats_action_perform), getString(R.string.stats_login_login_with_facebook))
        val facebookToken = fbProfile?.accessProfile ?: return

        displayProgressDialog()
        Rest.facebookLogin(facebookToken).enqueue(object : Callback<CustomerModel> {
            override fun onResponse(call: Call<CustomerModel>, response: Response<CustomerModel>) {
                hideProgressDialog()
                // The Facebook token is stored in Caller whenever any response arrives, successful
                // or not; only a non-null body is passed to LoginActivity.
                Caller.fbAuthString = fbProfile?.accessProfile
                response.body()?.let {
                    (activity as LoginActivity?)?.obtainLoggedCustomer(it)
                }
            }

            override fun onFailure(call: Call<CustomerModel>, t: Throwable) {
                onError(t)
            }
        })
    }

    /**
     * Copies the Facebook profile into fbProfile, so the SocialModel carries both that profile and
     * the email and token saved earlier.
     */
    private fun showFacebookRegistrationConfirm(prf: Profile?) {
        fbProfile?.setProfile(prf)
        (activity as LoginActivity?)?.showRegistrationConfirmDialog(LoginActivity.LogInType.FACEBOOK, SocialModel(fbProfile))
    }

    /**
     * Without an ID token the flow stops silently after storing the account. HEAD 200 means the
     * customer exists, so googleLogin is called with the same token. 204 or 205 opens a popup:
     * confirming opens the GOOGLE registration dialog, going back opens email login. Any other
     * code only hides the progress dialog.
     */
    private fun onGoogleSignInSuccess(loginFragment: LoginFragment, account: GoogleSignInAccount) {
        loginFragment.googleAccount = account
        val idToken = account.idToken ?: return

        loginFragment.displayProgressDialog()
        Rest.headGoogleCustomer(idToken).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                loginFragment.hideProgressDialog()
                when (response.code()) {
                    200 -> {
                        loginFragment.displayProgressDialog()
                        Rest.googleLogin(idToken).enqueue(object : Callback<CustomerModel> {
                            override fun onResponse(call: Call<CustomerModel>, response: Response<CustomerModel>) {
                                loginFragment.onGoogleLoginResponse(response, idToken)
                            }

                            override fun onFailure(call: Call<CustomerModel>, t: Throwable) {
                                loginFragment.onError(t)
                            }
                        })
                    }
                    204, 205 -> loginFragment.showGoogleRegistrationPopup(account.email,
                            {
                                (loginFragment.activity as LoginActivity?)?.showRegistrationConfirmDialog(LoginActivity.LogInType.GOOGLE, SocialModel(account, idToken))
                            },
                            {
                                loginFragment.screenManager?.goToFragment(EmailLoginFragment::class.java.canonicalName, null, false)
                            })
                    else -> {
                    }
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                loginFragment.onError(t)
            }
        })
    }

    /**
     * The popup is skipped when no LoginActivity is attached. The message is the email, a space,
     * then the translated prompt.
     */
    private fun showGoogleRegistrationPopup(email: String?, onConfirm: () -> Unit, onCancel: () -> Unit) {
        val activity = this.activity as LoginActivity? ?: return
        val message = StringBuilder(email + " " + getTranslatedString(R.string.sign_in_with_google_create_account_pop_up))

        Popup(activity, uiParams).apply {
            setMessage(message.toString())
            setPositiveButton(getTranslatedString(R.string.sign_in_with_google_create_account_button_label), ConfirmGoogSignInPopupListener(onConfirm))
            setNegativeButton(getTranslatedString(R.string.general_back), CancelGoogSignInPopupListener(onCancel))
            show()
        }


    }

    /**
     * The Google account email takes precedence, and the Facebook email is used only when no
     * Google email is set.
     */
    override fun setBasicAuthString() {
        var email: String?
        email = googleAccount?.email
        if (email == null) {
            email = fbProfile?.email
        }
    }

    /**
     * An unsuccessful response only hides the dialog. On success, login_type GOOGLE and the token
     * are saved before a non-null body reaches LoginActivity.
     */
    private fun onGoogleLoginResponse(response: Response<CustomerModel>, googleToken: String) {
        hideProgressDialog()
        if (!response.isSuccessful) {
            return
        }
        val preferences = activity?.getParkeonSharedPreference() ?: return
        preferences.edit()
                .putString("login_type", LoginActivity.LogInType.GOOGLE.type)
                .apply()

        Caller.googleAuthString = googleToken
        response.body()?.let {
            (activity as LoginActivity?)?.obtainLoggedCustomer(it)
        }
    }

    /**
     * The main text colour is used for static text and the action colour for the tappable
     * email-login and register controls.
     */
    private fun initUIColors() {
        with(fragmentBinding) {
            val textColor = uiParams.mainTextColor
            val textActionColor = uiParams.textActionColor
            sloganTextView.applyColor(textColor)
            loginWithEmailButton.applyColor(textActionColor)
            signUpLayout.loginNotamember.applyColor(textColor)
            signUpLayout.registerButton.applyColor(textActionColor)
        }
    }

    /**
     * Back finishes the whole host activity instead of returning to an earlier fragment.
     */
    override fun onBackFragmentPressed() {
        activity?.finish()
    }

}
