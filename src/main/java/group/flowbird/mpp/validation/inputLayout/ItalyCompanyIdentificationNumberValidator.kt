/*
 * Accepts an empty value, 11 digits, or 16 ASCII letters and digits as an Italian company
 * identification number; any other input sets the invalid-format error and returns false.
 */
package group.flowbird.mpp.validation.inputLayout

import android.content.Context
import android.text.TextUtils
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.R
import java.util.regex.Pattern

class ItalyCompanyIdentificationNumberValidator(
    context: Context,
    textInputLayout: TextInputLayout?,
    afterFocusChangeValidation: Boolean
) : TextInputLayoutValidator(context, textInputLayout, afterFocusChangeValidation) {

    /**
     * Compiled lazily, only when a 16-character value is first checked.
     */
    private val pattern: Pattern by lazy { Pattern.compile("^[A-Za-z0-9]*$") }

    override fun validate(): Boolean {
        textInputLayout?.error = null
        val text = editText?.text.toString()
        // The length picks the rule: "12345678901" passes as 11 digits, "1234567890A" fails, and
        // an empty value passes, so the field is optional.
        val isIdentificationIdValid = when(text.length) {
            0 -> true
            11 -> TextUtils.isDigitsOnly(text)
            16 -> pattern.matcher(text).matches()
            else -> false
        }
        if(!isIdentificationIdValid)
            textInputLayout?.error = getResourceString(R.string.registration_business_italy_fiscal_code_invalid_format_error_text)
        return isIdentificationIdValid
    }
}
