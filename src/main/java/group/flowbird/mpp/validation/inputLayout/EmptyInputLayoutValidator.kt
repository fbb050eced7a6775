/*
 * Fails when the field's text is null, empty or only whitespace, and shows the configured message.
 */
package group.flowbird.mpp.validation.inputLayout

import android.content.Context
import com.google.android.material.textfield.TextInputLayout

/**
 * Rejects an empty (or blank) field with the given message.
 */
open class EmptyInputLayoutValidator(
    context: Context,
    textInputLayout: TextInputLayout?,
    var emptyValueErrorMessageResId: Int,
    afterFocusChangeValidation: Boolean = true
) : TextInputLayoutValidator(context, textInputLayout, afterFocusChangeValidation) {

    /**
     * A missing layout or EditText gives null text, so it fails as well; e.g. "   " fails and " a"
     * passes.
     */
    override fun validate(): Boolean =
        showError(!editText?.text.isNullOrBlank(), emptyValueErrorMessageResId)
}
