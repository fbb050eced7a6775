/*
 * Holds app-wide authentication state and shared request key constants. Setting either social
 * login string to a non-empty value switches AuthInterceptor to a fixed encoded credential.
 * setAuthString installs a given credential and clears both social strings. reset signs the user
 * out of Facebook and Google wherever the UiParams enable them.
 */
package group.flowbird.mpp.data

import android.content.Context
import android.util.Base64

import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

import group.flowbird.mpp.R
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.rest.interceptor.AuthInterceptor
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

object Caller {
    /**
     * The custom setter writes AuthInterceptor before storing the value. A null or empty value
     * leaves AuthInterceptor as it was.
     */
    var fbAuthString: String? = null
        set(value) {
            if (!value.isNullOrEmpty()) {
                AuthInterceptor.userAuthorization = "YW5kcm9pZDpwYXJrZW9u".toString()
            }
            field = value
        }


    /**
     * Works the same way as fbAuthString: a non-empty value switches AuthInterceptor to the same
     * fixed literal.
     */
    var googleAuthString: String? = null
        set(value) {
            if (!value.isNullOrEmpty()) {
                AuthInterceptor.userAuthorization = "YW5kcm9pZDpwYXJrZW9u".toString()
            }
            field = value
        }
    // Common keys
    const val AUTORENEWAL_KEY = "enableAutoRenewal"
    const val START_TIME_KEY2 = "startTime"
    const val REMINDER_DELAY = "reminderDelay"
    const val AMOUNT_TO_RELOAD_KEY = "amountToReload"
    const val PAYMENT_ACCOUNT_UID_KEY = "paymentAccountUid"
    const val FORCE_KEY = "force"
    const val ACTION_KEY = "action"
    const val ORDER_KEY = "order"
    const val ALERT_PROPOSALS_KEY = "alertProposals"

    // Common
    val DATA_CENTER_URL_MAP: HashMap<String, String> = HashMap()

    // Ogone 3-D Secure redirect URL keys
    const val OGONE_3DSECURE_ACCEPT_URL = "acceptUrl"
    const val OGONE_3DSECURE_EXCEPTION_URL = "exceptionUrl"
    const val OGONE_3DSECURE_DECLINE_URL = "declineUrl"


    /**
     * As a side effect, the password is also passed to Rest before encoding. The result is
     * login:password in Base64 without line breaks, the form used for an HTTP Basic credential.
     */
    fun getBasicAuthString(login: String, password: String): String {
        Rest.setUserPassword(password)
        return String(Base64.encode("$login:$password".toByteArray(),Base64.NO_WRAP))
    }

    fun getGoogleSignInOptions(context: Context): GoogleSignInOptions {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.resources.getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        return gso
    }

    /**
     * Setting both strings to null through their setters does not touch AuthInterceptor, so the
     * current credential stays in place.
     */
    fun reset(context: Context,uiParams: UiParams) {
        Caller.fbAuthString=null
        Caller.googleAuthString=null
        if (uiParams.isFacebookLoginEnabled){
            LoginManager.getInstance().logOut()
        }
        if (uiParams.isGoogleSignInEnabled){
            GoogleSignIn.getClient(
                context,
                getGoogleSignInOptions(context)
            ).signOut()
        }
    }
    /**
     * Clearing the social strings afterwards is harmless, because their setters ignore null and
     * never overwrite the value just set.
     */
    fun setAuthString(authString: String?) {
        AuthInterceptor.userAuthorization = authString
        googleAuthString = null
        fbAuthString = null
    }
}
