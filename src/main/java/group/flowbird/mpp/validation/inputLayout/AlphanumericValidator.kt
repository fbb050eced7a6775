/*
 * Requires non-empty text made only of Latin letters, accented letters in the À to ȕ range, and
 * digits. Subclasses change the accepted characters by overriding pattern, while keeping the
 * empty-text and error-message handling.
 */
package group.flowbird.mpp.validation.inputLayout

import android.content.Context
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.R
import java.util.regex.Pattern

open class AlphanumericValidator : EmptyInputLayoutValidator {
    constructor(
        context: Context,
        textInputLayout: TextInputLayout?,
        emptyValueErrorMessageResId: Int
    ) : super(context, textInputLayout, emptyValueErrorMessageResId, true)

    /**
     * Lets the caller choose afterFocusChangeValidation; the constructor above always passes true.
     */
    constructor(
        context: Context,
        textInputLayout: TextInputLayout?,
        emptyValueErrorMessageResId: Int,
        afterFocusChangeValidation: Boolean
    ) : super(
        context,
        textInputLayout,
        emptyValueErrorMessageResId,
        afterFocusChangeValidation
    ) {
        this.emptyValueErrorMessageResId = emptyValueErrorMessageResId
    }

    /**
     * Clears any old error first, then reports an empty value with the field's own message and any
     * disallowed character with a shared message. For example, "AB12" passes, but "AB-12" fails
     * because a hyphen is outside the pattern.
     */
    override fun validate(): Boolean {
        textInputLayout?.error = null
        val text = editText?.text.toString()
        if (text.isEmpty()) {
            textInputLayout?.error = getResourceString(emptyValueErrorMessageResId)
            return false
        } else if (!pattern.matcher(text).matches()) {
            textInputLayout?.error = getResourceString(R.string.authent_authent_first_last_name_login_message_text)
            return false
        }
        return true
    }

    /*Letters, accented letters and digits*/
    protected open val pattern: Pattern = Pattern.compile("^[A-ZÀ-Ȕa-zà-ȕ0-9]*$")
}
