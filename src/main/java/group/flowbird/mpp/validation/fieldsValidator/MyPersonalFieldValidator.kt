/*
 * Checks the first and last name with PersonalNameFieldValidator, each revalidated when it loses
 * focus. The form is valid only when both names pass.
 */
package group.flowbird.mpp.validation.fieldsValidator

import android.content.Context
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.R
import group.flowbird.mpp.validation.Validator
import group.flowbird.mpp.validation.inputLayout.PersonalNameFieldValidator

/**
 * First and last name of the person.
 */
open class MyPersonalFieldValidator(
    context: Context,
    firstNameLayout: TextInputLayout?,
    lastNameLayout: TextInputLayout?
) : Validator {

    private val nameValidators = listOf(
        PersonalNameFieldValidator(context, firstNameLayout, R.string.business_registration_responsible_first_name_missing_error_message, true),
        PersonalNameFieldValidator(context, lastNameLayout, R.string.business_registration_responsible_last_name_missing_error_message, true)
    )

    /**
     * map runs before all, so the last name shows its error even when the first name has already
     * failed.
     */
    override fun validate(): Boolean = nameValidators.map { it.validate() }.all { it }
}
