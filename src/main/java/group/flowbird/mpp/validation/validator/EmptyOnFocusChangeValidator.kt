package group.flowbird.mpp.validation.validator

import androidx.annotation.StringRes
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.translation.model.getTranslatedText

/**
 * Rejects an empty field with emptyErrorTextResId; with afterFocusChangeValidation the field is
 * checked each time it loses the focus.
 */
internal abstract class EmptyOnFocusChangeValidator(
    input: TextInputLayout?,
    afterFocusChangeValidation: Boolean
) : AbstractValidator(input) {

    @get:StringRes
    abstract val emptyErrorTextResId: Int

    init {
        if (afterFocusChangeValidation) {
            editText?.setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) validate() }
        }
    }

    override fun validate(): Boolean {
        super.validate()
        if (editText?.text.isNullOrBlank()) {
            input?.let { it.error = it.context.getTranslatedText(emptyErrorTextResId) }
            return false
        }
        return true
    }
}
