/*
 * Reuses the alphanumeric validator's empty-text and error handling but swaps in a letters-only
 * name pattern that allows hyphens and spaces between letters.
 */
package group.flowbird.mpp.validation.inputLayout

import android.content.Context
import com.google.android.material.textfield.TextInputLayout
import java.util.regex.Pattern

class PersonalNameFieldValidator(
    context: Context,
    textInputLayout: TextInputLayout?,
    emptyValueErrorMessageResId: Int,
    afterFocusChangeValidation: Boolean
) : AlphanumericValidator(
    context,
    textInputLayout,
    emptyValueErrorMessageResId,
    afterFocusChangeValidation
) {
    /**
     * A getter rather than a stored override, because namePattern is only set after the superclass
     * constructor has run; by the time validate() reads it, it is set.
     */
    override val pattern: Pattern
        get() = namePattern

    /**
     * Because matches() needs the whole text to match, "Anne-Marie" and "A" pass, while "-Ann",
     * "Ann " and "Jo1" fail.
     */
    private val namePattern: Pattern =
        Pattern.compile("^([A-ZÀ-Ȕa-zà-ȕ]+[A-ZÀ-Ȕa-zà-ȕ\\- ]*[A-ZÀ-Ȕa-zà-ȕ]+)|([A-ZÀ-Ȕa-zà-ȕ]+)$")
}
