package group.flowbird.mpp.validation

import com.google.android.material.textfield.TextInputLayout

/**
 * Validator of one input field, which shows its error on the field.
 */
interface InputValidator : Validator {
    val input: TextInputLayout?
}
