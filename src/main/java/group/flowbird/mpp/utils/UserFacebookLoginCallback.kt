package group.flowbird.mpp.utils

import android.os.Bundle
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult

/**
 * After a Facebook log-in, reads the user's profile from the Graph API and hands it to [listener];
 * a cancelled or failed log-in or profile read reports a failure.
 */
class UserFacebookLoginCallback(private val listener: FacebookProfileListener) : FacebookCallback<LoginResult> {

    override fun onSuccess(result: LoginResult) {
        val accessToken = result.accessToken
        GraphRequest.newMeRequest(accessToken) { json, response ->
            if (json == null || response?.error != null) listener.onFacebookDataObtainFail()
            else listener.onFacebookDataObtain(accessToken.token, PROFILE_FIELDS.associateWith { json.optString(it) })
        }.apply {
            parameters = Bundle().apply { putString("fields", PROFILE_FIELDS.joinToString(",")) }
        }.executeAsync()
    }

    override fun onCancel() {
        listener.onFacebookDataObtainFail()
    }

    override fun onError(error: FacebookException) {
        listener.onFacebookDataObtainFail()
    }

    companion object {
        private val PROFILE_FIELDS = listOf("id", "first_name", "last_name", "email")
    }
}
