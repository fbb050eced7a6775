/*
 * Keeps a user's sign-in data in the app's shared preferences. The login and password are
 * encrypted through KeystoreManager, while JWT tokens, social sign-in data and per-user
 * fingerprint-suggestion flags are kept as plain strings. A stored integer encryption mode records
 * which of login and password are already encrypted, and the login and password getters read it to
 * decide whether to decrypt. When a getter finds a plain non-empty value, it re-saves it
 * encrypted, so plain entries are migrated on first read. Each setter opens its own edit block, so
 * its change is written on its own.
 */
package group.flowbird.mpp.fingerprint

import android.content.Context
import androidx.core.content.edit
import group.flowbird.mpp.utils.KeystoreManager
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.getParkeonSharedPreference
import group.flowbird.mpp.utils.isNotNullOrBlank
import group.flowbird.mpp.utils.normalizePhoneNumber
import java.lang.ref.WeakReference

@Suppress("unused")
class CredentialsKeeper(context: Context) {
    /**
     * Held weakly and used only by saveLogin for phone-number validation, which counts as failed
     * once the context is gone.
     */
    private val contextRef = WeakReference(context)
    private val sharedPreferences = context.getParkeonSharedPreference()
    /**
     * The package name is the keystore alias for the password, while the login uses LOGIN_KEY as
     * its alias.
     */
    private val packageName = context.packageName
    /**
     * KeystoreManager is built on first access to keystoreManager, so the plain-string getters and
     * setters never create it.
     */
    private val keystoreLazy = lazy { KeystoreManager(context) }

    fun addSuggestFingerprintUser(user: String) {
        sharedPreferences.edit {
            // One entry per user, under the fixed prefix plus the user string. Any stored value
            // makes isNeedSuggestFingerprintUsage return false for that user.
            putString(SUGGEST_FINGERPRINT_USERS_KEY + user, user)
        }
    }

    fun dropEncryptedPassword() {
        sharedPreferences.edit {
            remove(ENCRYPTED_PASSWORD_KEY)
        }
    }

    val authStr: String?
        get() = sharedPreferences.getString(AUTH_STR_KEY, null)

    fun getEncryptedPassword(): String? {
        return sharedPreferences.getString(ENCRYPTED_PASSWORD_KEY, null)
    }

    fun getJWTAuthStr(): String? {
        return sharedPreferences.getString(JWT_AUTH_STR_KEY, null)
    }

    val jwtAccessToken: String?
        get() = sharedPreferences.getString(JWT_ACCESS_TOKEN_KEY, null)
    fun getJwtAppToken(): String? = sharedPreferences.getString(JWT_APP_TOKEN_KEY, null)
    fun getJwtRefreshToken(): String? = sharedPreferences.getString(JWT_REFRESH_TOKEN_KEY, null)
    val login: String?
        get() {
            var login = sharedPreferences.getString(LOGIN_KEY, null)
            when {
                // Modes 2 and 3 mean the login is stored encrypted. Otherwise a non-empty plain
                // login is re-saved encrypted through saveLogin, and the plain value is returned.
                // Because the mode is then below LOGIN, saveLogin's check short-circuits before
                // reading this getter again. With no login stored, the mode is raised anyway: 0
                // becomes 2 and 1 becomes 3.
                encryptionMode > ENCRYPTION_MODE_PASSWORD -> login = keystoreManager.decryptString(LOGIN_KEY, login)
                login != null && login.isNotEmpty() -> saveLogin(login)
                else -> encryptionMode =
                    (if (encryptionMode > ENCRYPTION_MODE_NONE) ENCRYPTION_MODE_LOGIN_PASSWORD else ENCRYPTION_MODE_LOGIN)
            }
            return login
        }
    val password: String?
        get() {
            var password = sharedPreferences.getString(PASSWORD_KEY, null)
            when {
                // Modes 1 and 3 mean the password is encrypted. A plain non-empty password is
                // re-encrypted by savePassword, and an empty one only raises the mode: 0 becomes 1
                // and 2 becomes 3.
                encryptionMode == ENCRYPTION_MODE_PASSWORD || encryptionMode > ENCRYPTION_MODE_LOGIN ->
                    password =
                        keystoreManager.decryptString(packageName, password)

                password != null && password.isNotEmpty() -> savePassword(password)
                else -> encryptionMode =
                    (if (encryptionMode > ENCRYPTION_MODE_PASSWORD) ENCRYPTION_MODE_LOGIN_PASSWORD else ENCRYPTION_MODE_PASSWORD)
            }
            return password
        }

    fun getSocialAuthData(socialAuthType: SocialAuthType): String? {
        // The token is returned only for the type that stored it; asking for GOOGLE after a
        // FACEBOOK sign-in gives null.
        return if (this.socialAuthType == socialAuthType) {
            sharedPreferences.getString(SOCIAL_AUTH_DATA_KEY, null)
        } else {
            null
        }
    }

    val socialAuthType: SocialAuthType
        get() = SocialAuthType.getById(sharedPreferences.getInt(SOCIAL_AUTH_TYPE_KEY, 0))

    fun getYBUserToken(): String? {
        return sharedPreferences.getString(YB_USER_TOKEN_KEY, null)
    }

    val isEncryptedPasswordAvailable: Boolean
        get() = sharedPreferences.contains(ENCRYPTED_PASSWORD_KEY)

    fun isNeedSuggestFingerprintUsage(user: String): Boolean {
        // No entry for this user means the suggestion is still needed.
        return sharedPreferences.getString(SUGGEST_FINGERPRINT_USERS_KEY + user, null) == null
    }

    fun removeSuggestFingerprintUser(user: String) {
        sharedPreferences.edit {
            // Putting null through the editor removes the key, so the user counts as needing the
            // suggestion again.
            putString(SUGGEST_FINGERPRINT_USERS_KEY + user, null)
        }
    }

    fun removeUserAccount() {
        sharedPreferences.edit {
            remove(LOGIN_KEY)
        }
    }

    fun removeUserData() {
        sharedPreferences.edit {
            remove(PASSWORD_KEY)
        }
    }

    fun removeYBUserToken() {
        sharedPreferences.edit {
            remove(YB_USER_TOKEN_KEY)
        }
    }

    fun saveAuthStr(authStr: String?) {
        sharedPreferences.edit {
            putString(AUTH_STR_KEY, authStr)
        }
    }

    fun saveEncryptedPassword(encryptedPassword: String?) {
        sharedPreferences.edit {
            putString(ENCRYPTED_PASSWORD_KEY, encryptedPassword)
        }
    }

    fun saveJwtAccessToken(accessToken: String) {
        sharedPreferences.edit {
            putString(JWT_ACCESS_TOKEN_KEY, accessToken)
            // Also stores the "Bearer " form under JWT_AUTH_STR_KEY through setJWTAuthData, which
            // writes in its own separate edit.
            setJWTAuthData(accessToken)
        }
    }

    fun saveJwtAppToken(refreshToken: String?) {
        sharedPreferences.edit {
            putString(JWT_APP_TOKEN_KEY, refreshToken)
        }
    }

    fun saveJwtRefreshToken(refreshToken: String?) {
        sharedPreferences.edit {
            putString(JWT_REFRESH_TOKEN_KEY, refreshToken)
        }
    }

    fun saveLogin(login: String) {
        // Proceeds when the login is not yet encrypted or differs from the decrypted stored one.
        // With modes 2 or 3, only the second case can apply, so a different login drops the
        // encrypted password kept for the previous account.
        if (encryptionMode < ENCRYPTION_MODE_LOGIN || login != this.login) {
            if (encryptionMode > ENCRYPTION_MODE_PASSWORD) {
                dropEncryptedPassword()
            }
            // The login is kept only if it is an email, an alphanumeric string or a phone number
            // that normalizes. Anything else leaves both the stored login and the mode untouched.
            if (ParkeonUtils.isCorrectEmail(login) || ParkeonUtils.isAlphaNum(login) || contextRef.get()
                    ?.let { normalizePhoneNumber(it, login) } != null
            ) {
                sharedPreferences.edit {
                    putString(LOGIN_KEY, keystoreManager.encryptString(LOGIN_KEY, login))
                    // Mode 0 becomes 2, 1 becomes 3, and 2 and 3 stay as they are.
                    putInt(
                        ENCRYPTION_MODE_KEY, if (encryptionMode == ENCRYPTION_MODE_PASSWORD || encryptionMode > ENCRYPTION_MODE_LOGIN)
                            ENCRYPTION_MODE_LOGIN_PASSWORD
                        else
                            ENCRYPTION_MODE_LOGIN
                    )
                }
            }
        }
    }

    fun savePassword(password: String) {
        sharedPreferences.edit {
            putString(PASSWORD_KEY, keystoreManager.encryptString(packageName, password))
            // Modes 0 and 1 give 1, while modes 2 and 3 give 3.
            putInt(
                ENCRYPTION_MODE_KEY, if (encryptionMode > ENCRYPTION_MODE_PASSWORD)
                    ENCRYPTION_MODE_LOGIN_PASSWORD
                else
                    ENCRYPTION_MODE_PASSWORD
            )
        }
    }

    fun saveYBUserToken(yellowBrickToken: String?) {
        sharedPreferences.edit {
            putString(YB_USER_TOKEN_KEY, yellowBrickToken)
        }
    }

    fun setJWTAuthData(accessToken: String?) {
        // A null or blank token clears the stored bearer string rather than saving "Bearer " with
        // nothing after it.
        if (isNotNullOrBlank(accessToken)) {
            sharedPreferences.edit {
                putString(JWT_AUTH_STR_KEY, toBearerToken(accessToken))
            }
        } else {
            sharedPreferences.edit {
                remove(JWT_AUTH_STR_KEY)
            }
        }
    }

    fun setSocialAuthData(
        sessionToken: String?,
        socialAuthType: SocialAuthType = SocialAuthType.NONE
    ) {
        // A non-blank token is stored with its type, and the JWT auth string is then overwritten
        // with a fixed value in bearer form. A blank token clears the data and resets the type to
        // NONE, leaving the JWT auth string as it was.
        if (isNotNullOrBlank(sessionToken)) {
            sharedPreferences.edit {
                putString(SOCIAL_AUTH_DATA_KEY, sessionToken)
                putInt(SOCIAL_AUTH_TYPE_KEY, socialAuthType.id)
            }
            setJWTAuthData("YW5kcm9pZDpwYXJrZW9u")
        } else {
            sharedPreferences.edit {
                remove(SOCIAL_AUTH_DATA_KEY)
                putInt(SOCIAL_AUTH_TYPE_KEY, SocialAuthType.NONE.id)
            }
        }
    }

    private fun toBearerToken(jwtToken: String?): String {
        return "Bearer $jwtToken"
    }

    private val keystoreManager: KeystoreManager by keystoreLazy

    // Stored flag telling which of the saved credentials are already encrypted
    private var encryptionMode: Int
        get() = sharedPreferences.getInt(ENCRYPTION_MODE_KEY, ENCRYPTION_MODE_NONE)
        set(value) {
            sharedPreferences.edit {
                putInt(ENCRYPTION_MODE_KEY, value)
            }
        }

    enum class SocialAuthType constructor(val id: Int) {
        NONE(0), FACEBOOK(1), GOOGLE(2);

        companion object {
            /**
             * Linear scan over the constants; an unknown id such as 5 falls back to NONE.
             */
            fun getById(id: Int): SocialAuthType {
                for (authType in values()) {
                    if (authType.id == id) {
                        return authType
                    }
                }
                return NONE
            }
        }
    }

    companion object {
        private const val AUTH_STR_KEY = "widget_id"
        private const val ENCRYPTED_PASSWORD_KEY =
            "com.parkeon-mpp.androidapp.preferences_encrypted_password"
        private const val ENCRYPTION_MODE_KEY = "group.flowbird.mpp.encryption"

        // Encryption modes: password only, login only, or both encrypted
        private const val ENCRYPTION_MODE_LOGIN = 2
        /**
         * The code compares these numerically. A mode above PASSWORD means the login is encrypted
         * (2 or 3), and PASSWORD itself or a mode above LOGIN means the password is encrypted (1
         * or 3).
         */
        private const val ENCRYPTION_MODE_LOGIN_PASSWORD = 3
        private const val ENCRYPTION_MODE_NONE = 0
        private const val ENCRYPTION_MODE_PASSWORD = 1
        private const val JWT_ACCESS_TOKEN_KEY = "access_token"
        private const val JWT_APP_TOKEN_KEY = "app_token"
        private const val JWT_AUTH_STR_KEY = "m_authorization_data"
        private const val JWT_REFRESH_TOKEN_KEY = "refresh_token"
        private const val LOGIN_KEY = "com.parkeon-mpp.androidapp.preferences_username"
        private const val PASSWORD_KEY = "remember_password"
        private const val SOCIAL_AUTH_DATA_KEY = "s_authorization_data"
        private const val SOCIAL_AUTH_TYPE_KEY = "s_authorization_type"
        private const val SUGGEST_FINGERPRINT_USERS_KEY =
            "com.parkeon-mpp.androidapp.preferences_suggest_fingerprint_users"
        private const val YB_USER_TOKEN_KEY = "yellow_brick_user_token"
    }
}
