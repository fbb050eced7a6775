package group.flowbird.mpp.validation.inputLayout

import android.content.Context
import android.widget.EditText
import androidx.annotation.StringRes
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.translation.model.DynamicViewUtils
import group.flowbird.mpp.validation.Validator

/**
 * Validator of a TextInputLayout; with afterFocusChangeValidation the field is checked each
 * time it loses the focus.
 */
abstract class TextInputLayoutValidator(
    protected val context: Context,
    val textInputLayout: TextInputLayout?,
    afterFocusChangeValidation: Boolean = false
) : Validator {

    val editText: EditText?
        get() = textInputLayout?.editText

    init {
        if (afterFocusChangeValidation) {
            editText?.setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) validate() }
        }
    }

    fun getResourceString(@StringRes id: Int): String =
        DynamicViewUtils.getTranslatedText(context, id, context.getString(id)).toString()

    fun hasError(): Boolean = textInputLayout?.error != null

    /** Clears the field's error, or shows the message when the check failed; returns isValid. */
    protected fun showError(isValid: Boolean, @StringRes messageResId: Int): Boolean {
        textInputLayout?.error = if (isValid) null else getResourceString(messageResId)
        return isValid
    }
}
