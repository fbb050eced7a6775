/*
 * Checks a current-password field by encoding the typed text the same way as the stored value,
 * then comparing the two strings. A stored value starting with "{SSHA256}" is salted: the salt is
 * read from the text after that prefix and the typed password is hashed with it again. Any other
 * stored value is compared with ParkeonUtils.getEncryptedPassword of the input. validate() returns
 * only this match result.
 */
package group.flowbird.mpp.validation.inputLayout

import android.content.Context
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.R
import group.flowbird.mpp.utils.HashSHA256Salt
import group.flowbird.mpp.utils.ParkeonUtils

class CurrentPasswordInputLayoutValidator(
    context: Context,
    storedPassw: String,
    textInputLayout: TextInputLayout?,
    afterFocusChangeValidation: Boolean
) : PasswordInputLayoutValidator(context, textInputLayout, afterFocusChangeValidation) {

    private val storedPassword: String = storedPassw
    private val hashSha256Salt: HashSHA256Salt = HashSHA256Salt()

    /**
     * substring(9) drops the nine-character "{SSHA256}" prefix; this is only called after that
     * prefix has been checked.
     */
    private fun extractSalt(storedPassw: String) : ByteArray?{
        return hashSha256Salt.getSaltOfBase(storedPassw.substring(9))
    }

    /**
     * An empty password returns false without setting an error, and a missing edit text returns
     * true. A mismatch, or a salt that cannot be read, sets the incorrect-password error.
     */
    private fun matchesStoredPassword(): Boolean {
        val editText = textInputLayout?.editText
        var encodedPassw: String? = null
        if (editText != null) {
            val password = editText.text.toString()
            if(password.isEmpty()){
                return false
            }
            if(storedPassword.startsWith("{SSHA256}")){
                val saltBytes = extractSalt(storedPassword)
                // A null salt leaves encodedPassw null, and the check below then treats it as a
                // mismatch.
                if(saltBytes != null) {
                    encodedPassw = "{SSHA256}" + hashSha256Salt.getEncodeBase64(
                        password, saltBytes
                    )
                }

            }else {
                encodedPassw = ParkeonUtils.getEncryptedPassword(password)
            }
            if(encodedPassw == null || encodedPassw != storedPassword) {
                textInputLayout?.error = getResourceString(R.string.authent_change_password_incorrect_password_message_text)
                return false
            }
        }
        return true
    }

    override fun validate(): Boolean {
        return matchesStoredPassword()
    }
}
