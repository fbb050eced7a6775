package group.flowbird.mpp.rest.interceptor

import android.content.Context
import com.auth0.android.jwt.DecodeException
import com.auth0.android.jwt.JWT
import group.flowbird.mpp.fingerprint.CredentialsKeeper
import group.flowbird.mpp.rest.UserBlockedException
import group.flowbird.mpp.rest.token.RefreshTokenComponent
import group.flowbird.mpp.rest.token.RefreshTokenWithInterceptor
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.Util
import org.json.JSONObject

/**
 * Add Authorization header to each request and refreshes expired tokens.
 *
 * @param baseUrl URL to make requests to.
 * @param context Android Application context.
 **/
internal class AuthInterceptor(
    private val baseUrl: String,
    private val context: Context,
    private val alternativeAuthorization: String?
) : Interceptor {

    /**
     * The credentials keeper.
     */
    private val credentialsKeeper by lazy { CredentialsKeeper(context) }

    /**
     * Companion members are shared by every instance, so both locks and userAuthorization apply
     * process-wide.
     */
    companion object {

        /**
         * A request whose Authorization header equals this value exactly gets the app token
         * instead of a user token.
         */
        private const val APP_AUTH_STR = "YW5kcm9pZDpwYXJrZW9u"

        var userAuthorization: String? = null
            set(value) {
                // The stored value gets a "Bearer " prefix, so assigning "abc" stores "Bearer
                // abc". Assigning null clears it.
                field = toBearerValue(value)
            }

        /**
         * Lock used for refreshing access token. This lock requires fair sequence, that means if multiple
         * threads try to lock it concurrently, then the first one to try, always
         * gets the lock.
         */
        private val refreshLock = ReentrantLock(true)

        /**
         * Lock used for refreshing app token. This lock requires fair sequence, that means if multiple
         * threads try to lock it concurrently, then the first one to try, always
         * gets the lock.
         */
        private val appLock = ReentrantLock(true)

        /**
         * Prefix the given value with "Bearer ".
         *
         * @return An authorization string, or null if the value is null.
         **/
        private fun toBearerValue(bearerValue: String?) =
            if (bearerValue == null) {
                null
            } else {
                "Bearer $bearerValue"
            }
    }

    /**
     * Add social auth header.
     **/
    private fun addSocialAuthHeader(requestBuilder: Request.Builder) {
        (getCredentials().getSocialAuthData(
            CredentialsKeeper.SocialAuthType.FACEBOOK
        ) ?: getCredentials().getSocialAuthData(
            CredentialsKeeper.SocialAuthType.GOOGLE
        ))?.let {
            // The token is the first non-null of the Facebook and Google data, while the header
            // name follows the stored type. Any other type adds no header.
            when (getCredentials().socialAuthType) {
                CredentialsKeeper.SocialAuthType.FACEBOOK -> {
                    requestBuilder.header(
                        "X-MPP-Facebook-AccessToken",
                        it
                    )
                }
                CredentialsKeeper.SocialAuthType.GOOGLE -> {
                    requestBuilder.header(
                        "X-MPP-Google-AccessToken",
                        it
                    )
                }
                else -> {

                }
            }
        }
    }

    /**
     * Check the app token and refresh it if needed.
     *
     * @return the app authorization value.
     **/
    private fun getAppAuthorization(chain: Interceptor.Chain): String? {
        // This check runs without the lock so a valid token never blocks. refreshAppToken checks
        // again under appLock.
        val accessToken = getCredentials().getJwtAppToken()
        if (accessToken == null || isTokenExpired(accessToken)) {
            refreshAppToken(chain)
        }
        // The token is read again because another thread may have saved it. The result is null if
        // no token could be obtained.
        return toBearerValue(getCredentials().getJwtAppToken())
    }

    /**
     * Get credentials.
     *
     * @return a [CredentialsKeeper].
     **/
    private fun getCredentials(): CredentialsKeeper {
        return credentialsKeeper
    }

    /**
     * Parse the given [Response].
     *
     * @param response A Response to HTTP calls.
     **/
    private fun parseTokenPair(response: Response): Pair<String?, String?> {
        // The body is read once, and the response is closed even if the JSON fails to parse.
        // optString gives "" for a missing key, so a parsed body never yields nulls.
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
     * Check the token.
     *
     * @param userAuthorization the current token.
     *
     * @return a boolean indicating if token get expired.
     **/
    private fun isTokenExpired(userAuthorization: String): Boolean {
        return try {
            // Only the text after the first space is decoded, which drops a scheme prefix such as
            // "Bearer ". Without a space, the whole string is decoded. Expiry allows 100 seconds
            // of leeway.
            JWT(userAuthorization.substringAfter(" ")).isExpired(100L)
        } catch (e: DecodeException) {
            // A token that cannot be decoded counts as not expired, so it is sent unchanged.
            false
        }
    }

    /**
     * Refresh user token.
     **/
    private fun refreshUserToken(chain: Interceptor.Chain): String? {
        // The refresh request goes through this chain, so it passes only the interceptors after
        // this one.
        return RefreshTokenComponent(
            baseUrl,
            context,
            getCredentials(),
            RefreshTokenWithInterceptor(chain)
        ).refreshAccessToken()
    }

    /**
     * Refresh app token.
     **/
    private fun refreshAppToken(chain: Interceptor.Chain) {
        // Threads that waited on appLock see the token the first thread saved and skip the
        // request.
        appLock.withLock {
            val accessToken = getCredentials().getJwtAppToken()
            if (accessToken == null || isTokenExpired(accessToken)) {
                val body = FormBody.Builder()
                    .add("grant_type", "client_credentials")
                    .add("client_id", "android")
                    .add("client_secret", "CLIENT_SECRET_PLACEHOLDER")
                    .build()

                // newBuilder copies the intercepted request's headers. Only the URL and the method
                // are replaced.
                val request = chain.request().newBuilder()
                    .url("${baseUrl}tm/betala.p/auth/token/")
                    .post(body)
                    .build()

                val response = chain.proceed(request)

                // Only 201 counts as success. Any other status leaves the stored app token
                // unchanged.
                if (response.code() == 201) {
                    parseTokenPair(response).first?.let {
                        getCredentials().saveJwtAppToken(it)
                    }
                } else {
                    Util.closeQuietly(response)
                }
            }
        }
    }

    /**
     * Check if not blocked.
     **/
    private fun checkNotBlocked(response: Response, errorMessage: String): Response {
        // 403 means the user is blocked. The response is closed here because no caller receives
        // it.
        if (response.code() == 403) {
            Util.closeQuietly(response)
            throw UserBlockedException(errorMessage)
        }
        return response
    }

    /**
     * Intercepts a chain while is committing a call to a HTTP server through a [Chain].
     *
     * @param chain Chain an interceptor can proceed with the chain.
     *
     * @return A new Response created by the given Interceptor
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        var isAppUrl = false
        return try {

            val requestAuthorization = chain.request().header("Authorization")

            var authLocalToken: String? = getCredentials().getJWTAuthStr()

            var currentToken: String? = alternativeAuthorization

            // The marker value is replaced by the app token. Social headers are skipped for these
            // requests.
            if (requestAuthorization == APP_AUTH_STR) {
                isAppUrl = true
                currentToken = getAppAuthorization(chain)
            } else if (currentToken == null) {
                if (authLocalToken != null) {
                    currentToken = authLocalToken

                    // Each thread that finds the token expired runs its own refresh, one at a time
                    // under refreshLock.
                    if (isTokenExpired(authLocalToken)) {
                        authLocalToken = refreshLock.withLock {
                            refreshUserToken(chain)
                        }

                        // If the refresh returns null, the request is sent without Authorization.
                        currentToken = authLocalToken
                    }
                }
            }

            val newRequest = chain.request().newBuilder()

            // The incoming Authorization is always removed, so the marker value never reaches the
            // server.
            newRequest.removeHeader("Authorization")

            currentToken?.let {
                newRequest.addHeader("Authorization", it)
            }

            if (isAppUrl.not()) {
                addSocialAuthHeader(newRequest)
            }

            checkNotBlocked(chain.proceed(newRequest.build()), "can't proceed request")
        } catch (e: UserBlockedException) {
            // A blocked user must reach the caller, so this exception is not swallowed by the
            // general catch below.
            throw e
        } catch (e: Exception) {
            // Any other failure sends the untouched original request, with its original headers.
            chain.proceed(chain.request())
        }
    }
}
