package group.flowbird.mpp.rest.token

import android.content.Context
import group.flowbird.mpp.fingerprint.CredentialsKeeper
import group.flowbird.mpp.rest.UserBlockedException
import group.flowbird.mpp.utils.getParkeonSharedPreference
import okhttp3.FormBody
import okhttp3.Response
import okhttp3.internal.Util
import org.json.JSONObject

/**
 * Refresh token component.
 *
 * @param baseUrl URL to make requests to.
 * @param context Android Application context.
 * @param credentialsKeeper The credentials keeper.
 **/
internal class RefreshTokenComponent(
    private val baseUrl: String,
    private val context: Context,
    private val credentialsKeeper: CredentialsKeeper,
    private val refreshTokenFlow: RefreshTokenFlow
) {
    /**
     * Login with password.
     *
     * @param login The user login.
     * @param password The user password.
     *
     * @return a couple of values (access_token and refresh_token).
     **/
    private fun loginWithPassword(login: String, password: String): Pair<String?, String?> {
        // Password grant, used only as the fallback when the refresh token is rejected.
        val body = FormBody.Builder()
            .add("username", login)
            .add("password", password)
            .add("grant_type", "password")
            .add("client_id", "android")
            .add("client_secret", "CLIENT_SECRET_PLACEHOLDER")
            .build()

        val newRequest = refreshTokenFlow.prepareRequest()
            .url("${baseUrl}tm/betala.p/auth/token/")
            .post(body)
            .build()

        // A 403 throws UserBlockedException before the status is checked.
        val response = checkNotBlocked(
            refreshTokenFlow.invokeRequest(newRequest),
            "can't get refresh token"
        )

        // Any status other than 201 yields a pair of nulls.
        return if (response.code() == 201) {
            parseTokenPair(response)
        } else {
            Util.closeQuietly(response)
            Pair<String?, String?>(null, null)
        }
    }

    /**
     * Check if not blocked.
     **/
    private fun checkNotBlocked(response: Response, errorMessage: String): Response {
        if (response.code() == 403) {
            Util.closeQuietly(response)
            throw UserBlockedException(errorMessage)
        }
        return response
    }

    /**
     * Parse the given [Response].
     *
     * @param response A Response to HTTP calls.
     **/
    private fun parseTokenPair(response: Response): Pair<String?, String?> {
        return try {
            response.body()?.string()?.let {
                JSONObject(it).let {
                    Pair(it.optString("access_token"), it.optString("refresh_token"))
                }
            } ?: Pair<String?, String?>(null, null)
        } finally {
            Util.closeQuietly(response)
        }
    }

    /**
     * Refresh the access token with the stored refresh token, falling back to a password login
     * when the refresh token is rejected.
     *
     * @return the new authorization string, or null.
     **/
    fun refreshAccessToken(): String? {
        // A missing refresh token is sent as an empty value rather than omitted.
        val body = FormBody.Builder()
            .add("grant_type", "refresh_token")
            .add("client_id", "android")
            .add("client_secret", "CLIENT_SECRET_PLACEHOLDER")
            .add("refresh_token", credentialsKeeper.getJwtRefreshToken() ?: "")
            .build()

        val newRequest = refreshTokenFlow.prepareRequest()
            .url("${baseUrl}tm/betala.p/auth/token/")
            .post(body)
            .build()

        val response = checkNotBlocked(
            refreshTokenFlow.invokeRequest(newRequest),
            "can't refresh access token"
        )

        var newAccessToken: String? = null

        // A status other than 201 or 401 returns null.
        when (response.code()) {
            201 -> {
                // Only the access token is replaced. The stored refresh token is kept.
                parseTokenPair(response).first?.let {
                    credentialsKeeper.saveJwtAccessToken(it)
                    newAccessToken =
                        credentialsKeeper.getJWTAuthStr()
                }
            }
            401 -> {
                // The rejected response is closed before the password login opens another one.
                Util.closeQuietly(response)

                // Only fall back to a password login when an encrypted password is stored.
                val key =
                    context.getParkeonSharedPreference()
                        .getString("com.parkeon-mpp.androidapp.preferences_encrypted_password", null)

                if (!key.isNullOrEmpty()) {
                    val password = credentialsKeeper.password
                    val login = credentialsKeeper.login

                    if (login != null && password != null) {
                        // The auth string is read back even if nothing was saved, so it reflects
                        // whatever is already stored.
                        loginWithPassword(login, password).let { tokenPair ->
                            tokenPair.first?.let {
                                credentialsKeeper.saveJwtAccessToken(it)
                            }
                            tokenPair.second?.let {
                                credentialsKeeper.saveJwtRefreshToken(it)
                            }
                            newAccessToken =
                                credentialsKeeper.getJWTAuthStr()
                        }
                    }
                }
            }
            else -> Util.closeQuietly(response)
        }

        return newAccessToken
    }

}
