/*
 * Checks a card label's length on every text change and keeps the result in currentlyValid for
 * callers to read.
 */
package group.flowbird.mpp.validation.validator

import androidx.core.widget.doAfterTextChanged
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.R
import group.flowbird.mpp.translation.model.getTranslatedText

/**
 * Label of a bank card: at most MAX_LENGTH characters, checked while it is typed.
 */
internal class CardLabelValidator(input: TextInputLayout) : AbstractValidator(input) {

    var currentlyValid = true
        private set

    init {
        // Each keystroke revalidates, so currentlyValid follows the text without a separate
        // validate call.
        editText?.doAfterTextChanged { currentlyValid = validate() }
    }

    override fun validate(): Boolean {
        super.validate()
        // A length of 30 passes and 31 fails; null text counts as length 0.
        if ((editText?.text?.length ?: 0) > MAX_LENGTH) {
            input?.let { it.error = it.context.getTranslatedText(R.string.card_label_too_long_error_text) }
            return false
        }
        return true
    }

    companion object {
        private const val MAX_LENGTH = 30
    }
}
