/*
 * Adds optional birthday and gender emptiness checks to the name checks. A null layout means no
 * validator for that field, and it counts as valid.
 */
package group.flowbird.mpp.validation.fieldsValidator

import android.content.Context
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.R
import group.flowbird.mpp.validation.inputLayout.EmptyInputLayoutValidator

/**
 * Names, and the birthday and gender when their fields are given (post-payment countries).
 */
class MyPersonalDataContactFieldValidator(
    context: Context,
    firstNameLayout: TextInputLayout?,
    lastNameLayout: TextInputLayout?,
    birthdayLayout: TextInputLayout?,
    genderLayout: TextInputLayout?
) : MyPersonalFieldValidator(context, firstNameLayout, lastNameLayout) {

    private val birthdayValidator = birthdayLayout?.let { EmptyInputLayoutValidator(context, it, R.string.registration_dob_text_field_error_label_text) }
    private val genderValidator = genderLayout?.let { EmptyInputLayoutValidator(context, it, R.string.registration_gender_text_field_error_label_text) }

    /**
     * The list is built eagerly, so all three checks run and show their errors before all combines
     * them; e.g. a missing name and a missing birthday both get marked.
     */
    override fun validate(): Boolean =
        listOf(super.validate(), birthdayValidator?.validate() ?: true, genderValidator?.validate() ?: true).all { it }
}
