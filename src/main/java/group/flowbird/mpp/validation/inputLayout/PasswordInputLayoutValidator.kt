/*
 * Checks that a password is non-empty, then that it is at least 8 characters long with at least
 * one letter and one digit.
 */
package group.flowbird.mpp.validation.inputLayout

import android.content.Context
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.R

/**
 * Password field: not empty, at least 8 characters with a letter and a digit.
 */
open class PasswordInputLayoutValidator(
    context: Context,
    textInputLayout: TextInputLayout?,
    afterFocusChangeValidation: Boolean
) : TextInputLayoutValidator(context, textInputLayout, afterFocusChangeValidation) {

    override fun validate(): Boolean {
        val password = editText?.text?.toString().orEmpty()
        // Empty input gets its own message; e.g. "abcdefg1" passes, while "abcdefgh" fails the
        // format check for lacking a digit.
        if (!showError(password.isNotEmpty(), R.string.authent_authent_empty_password_message_text)) return false
        return showError(
            password.length >= 8 && password.any { it.isLetter() } && password.any { it.isDigit() },
            R.string.authent_create_account_password_format_message_text
        )
    }
}
