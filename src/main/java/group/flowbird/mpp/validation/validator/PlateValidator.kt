/*
 * Plate field validator that adds only the empty-field error resource to
 * EmptyOnFocusChangeValidator; focus-change checking defaults to off here, unlike PhoneValidator.
 */
package group.flowbird.mpp.validation.validator

import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.R

/**
 * Verify plate is not empty.
 */
internal class PlateValidator(
    input: TextInputLayout,
    afterFocusChangeValidation: Boolean = false
) : EmptyOnFocusChangeValidator(input, afterFocusChangeValidation) {

    override val emptyErrorTextResId: Int
        get() = R.string.authent_create_account_step_three_empty_plate_message_text
}
