/*
 * Validates a private registration form, with the base class providing the password, mail and
 * phone validators. This class adds first name, last name, gender and date of birth checks, each
 * built only when its layout is supplied. validate() runs every check and records any failure in
 * one flag instead of returning early, so every invalid field shows its error at once.
 */
package group.flowbird.mpp.validation.fieldsValidator

import android.content.Context
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.R
import group.flowbird.mpp.validation.inputLayout.EmptyInputLayoutValidator
import group.flowbird.mpp.views.viewFields.PasswordTextInputLayout

class PrivateRegistrationFieldValidator(
    context: Context,
    firstNameInputLayout: TextInputLayout?,
    lastNameInputLayout: TextInputLayout?,
    passwordInputLayout: PasswordTextInputLayout?,
    mailInputLayout: TextInputLayout?,
    phoneInputLayout: TextInputLayout?,
    dateOfBirthLayout: TextInputLayout?,
    genderInputLayout: TextInputLayout?,
) : BasePrivateRegistrationFieldValidator(
    context,
    passwordInputLayout,
    mailInputLayout,
    phoneInputLayout,
) {

    /**
     * Null when no layout is given; validate() then treats the first name as passing.
     */
    private val firstNameValidator =
        firstNameInputLayout?.let {
            EmptyInputLayoutValidator(
                context,
                firstNameInputLayout,
                R.string.business_registration_responsible_first_name_missing_error_message
            )
        }
    private val lastNameValidator =
        lastNameInputLayout?.let {
            EmptyInputLayoutValidator(
                context,
                lastNameInputLayout,
                R.string.business_registration_responsible_last_name_missing_error_message
            )
        }
    private val genderValidator =
        genderInputLayout?.let {
            EmptyInputLayoutValidator(
                context,
                genderInputLayout,
                R.string.registration_gender_text_field_error_label_text
            )
        }

    private val dateOfBirthValidator =
        dateOfBirthLayout?.let {
            EmptyInputLayoutValidator(
                context,
                dateOfBirthLayout,
                R.string.registration_dob_text_field_error_label_text
            )
        }

    /**
     * Checks only the date of birth, so its error can be shown on its own; the result is ignored.
     */
    fun validateDayOfBirthInputField() {
        dateOfBirthValidator?.validate()
    }
    fun validateGenderInputField() {
        genderValidator?.validate()
    }

    override fun validate(): Boolean {
        // The first name seeds the result, and a missing validator starts it at true.
        var validate = firstNameValidator?.validate() ?: true
        if (lastNameValidator?.validate() == false) validate = false
        // The phone is checked only when uiParams.isPhoneNumberVisibilityEnabled is true, so a
        // hidden phone field cannot block registration.
        if (uiParams.isPhoneNumberVisibilityEnabled && !phoneInputLayoutValidator.validate()) validate = false
        if (!mailInputLayoutValidator.validate()) validate = false
        if (passwordInputLayoutValidator?.validate() == false) validate = false
        if (genderValidator?.validate() == false) validate = false
        if (dateOfBirthValidator?.validate() == false) validate = false
        return validate
    }

}
