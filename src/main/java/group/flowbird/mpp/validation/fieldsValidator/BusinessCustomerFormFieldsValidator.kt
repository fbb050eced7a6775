/*
 * Builds one validator per business-registration field, skipping any field whose layout is null,
 * and combines them into a single pass or fail check. validate() runs every field check with the
 * non-short-circuit and, so each failing field shows its own error even after an earlier failure.
 * requestFocusToFirstErrorField can then move focus to the first failing field among company name,
 * VAT, identification number, postal code and the two names. The identification field gets a
 * different validator, and a different input type, when the saved favourite country code is "IT".
 * The number of vehicles is checked only when isValidateNumberOFVehicle is set before validate()
 * is called.
 */
package group.flowbird.mpp.validation.fieldsValidator

import android.content.Context
import android.text.InputType
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.R
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.validation.Validator
import group.flowbird.mpp.validation.inputLayout.AlphanumericValidator
import group.flowbird.mpp.validation.inputLayout.EmptyInputLayoutValidator
import group.flowbird.mpp.validation.inputLayout.ItalyCompanyIdentificationNumberValidator
import group.flowbird.mpp.validation.inputLayout.PersonalNameFieldValidator
import group.flowbird.mpp.validation.inputLayout.TextInputLayoutValidator
import group.flowbird.mpp.views.viewFields.GenderPiker

class BusinessCustomerFormFieldsValidator(
    context: Context,
    companyNameTextInputField: TextInputLayout?,
    vatNumberTextInputField: TextInputLayout?,
    identificationNumberTextInputField: TextInputLayout?,
    postalCodeTextInputField: TextInputLayout?,
    firstNameTextInputField: TextInputLayout?,
    lastNameTextInputField: TextInputLayout?,
    dateOfBirthInputField: TextInputLayout?,
    val genderPickInputField: TextInputLayout?,
    numberOfVehicleInputField: TextInputLayout?,
) : Validator {

    /**
     * Defaults to false, and while false validate() counts the vehicle-number field as passing
     * without checking it, so callers must set it before validating.
     */
    var isValidateNumberOFVehicle: Boolean = false

    /**
     * Read only once, while identificationNumberValidator is built, so setting it afterwards does
     * not change which validator is used; it must stay declared above that property because
     * initializers run in declaration order.
     */
    var isItalyFavoriteCountry: Boolean =
        ParkeonUtils.getFavouriteCountryCode(context) == "IT"

    private val companyNameValidator =
        createAlphanumericValidator(
            context,
            companyNameTextInputField,
            R.string.business_registration_company_name_missing_error_message,
        )
    private val vatNumberValidator =
        createAlphanumericValidator(
            context, vatNumberTextInputField, R.string.vat_number_empty_error_label
        )
    /**
     * In the Italy branch the validator is built even when the layout is null, and the field is
     * switched to plain text without suggestions. In the other branch a null layout gives a null
     * validator, which validate() treats as a failure.
     */
    private val identificationNumberValidator: TextInputLayoutValidator? =
        if (isItalyFavoriteCountry) {
            identificationNumberTextInputField?.editText?.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            ItalyCompanyIdentificationNumberValidator(
                context,
                identificationNumberTextInputField,
                true
            )
        } else createAlphanumericValidator(
            context, identificationNumberTextInputField, R.string.identification_number_empty_error_label
        )
    private val postalCodeValidator =
        createAlphanumericValidator(
            context,
            postalCodeTextInputField,
            R.string.business_registration_postal_code_missing_error_message,
        )
    private val firstNameValidator =
        createPersonalNameValidator(
            context,
            firstNameTextInputField,
            R.string.business_registration_responsible_first_name_missing_error_message,
        )
    private val lastNameValidator =
        createPersonalNameValidator(
            context,
            lastNameTextInputField,
            R.string.business_registration_responsible_last_name_missing_error_message,
        )
    private val dateOfBirthValidator =
        createEmptyValidator(
            context,
            dateOfBirthInputField,
            R.string.registration_dob_text_field_error_label_text
        )
    private val genderValidator =
        createEmptyValidator(
            context,
            genderPickInputField,
            R.string.registration_gender_text_field_error_label_text
        )

    private val numberOfVehicleValidator =
        createAlphanumericValidator(
            context,
            numberOfVehicleInputField,
            R.string.business_registration_number_vehicles_missing_error_message,
        )

    /**
     * Null when the context has no resources; an empty or null array makes selectedGenderValue
     * return an empty string.
     */
    private val genderValues: Array<String>? = context.resources?.getStringArray(R.array.gender_values)

    /**
     * Checks in the same order as the form and returns the first field that reports an error. Date
     * of birth, gender and number of vehicles are not checked here, so focus never moves to them.
     */
    private fun findFirstErrorField(): EditText? =
        when {
            companyNameValidator?.hasError() == true -> companyNameValidator.editText
            vatNumberValidator?.hasError() == true -> vatNumberValidator.editText
            identificationNumberValidator?.hasError() == true -> identificationNumberValidator.editText
            postalCodeValidator?.hasError() == true -> postalCodeValidator.editText
            firstNameValidator?.hasError() == true -> firstNameValidator.editText
            lastNameValidator?.hasError() == true -> lastNameValidator.editText
            else -> null
        }

    /**
     * A field that was never built counts as valid, so a form without that layout still passes.
     */
    private fun validateOptional(validator: EmptyInputLayoutValidator?): Boolean {
        validator ?: return true
        return validator.validate()
    }

    /**
     * Returns null when the layout is missing, so each caller must handle an absent validator; the
     * same rule holds for the two creators below.
     */
    private fun createEmptyValidator(
        context: Context?,
        textInputField: TextInputLayout?,
        t: Int
    ): EmptyInputLayoutValidator?  = if (textInputField != null && context != null) EmptyInputLayoutValidator(context, textInputField, t) else null

    private fun createPersonalNameValidator(
        context: Context?,
        textInputField: TextInputLayout?,
        messageResourceId: Int
    ): PersonalNameFieldValidator?  = if (textInputField != null && context != null) PersonalNameFieldValidator(
        context,
        textInputField,
        messageResourceId,
        true
    ) else null

    private fun createAlphanumericValidator(
        context: Context?,
        textInputField: TextInputLayout?,
        messageResourceId: Int
    ): AlphanumericValidator? = if (textInputField != null && context != null) AlphanumericValidator(
        context,
        textInputField,
        messageResourceId
    ) else null

    /**
     * Casts the gender field's edit text to GenderPiker, so that layout must hold a GenderPiker or
     * reading this throws a ClassCastException.
     */
    val selectedGenderValue : String
        get() = if (!genderValues.isNullOrEmpty() && genderPickInputField != null) (genderPickInputField.editText as GenderPiker).selectedValue.toString() else ""

    fun requestFocusToFirstErrorField() {
        findFirstErrorField()?.requestFocus()
    }

    /**
     * Runs only the date-of-birth check, so that field's error can be shown on its own; the result
     * is discarded.
     */
    fun validateDayOfBirthInputField() {
        dateOfBirthValidator?.validate()
    }
    fun validateGenderInputField() {
        genderValidator?.validate()
    }


    /**
     * Uses infix and rather than && so every validator runs and sets its error. Only the
     * identification check turns a missing validator into false rather than true.
     */
    override fun validate(): Boolean {
        return validateOptional(companyNameValidator) and
                validateOptional(vatNumberValidator) and
                (identificationNumberValidator?.validate() ?: false) and
                validateOptional(postalCodeValidator) and
                validateOptional(firstNameValidator) and
                validateOptional(lastNameValidator) and
                (if (isValidateNumberOFVehicle) validateOptional(numberOfVehicleValidator) else true) and
                validateOptional(genderValidator) and
                validateOptional(dateOfBirthValidator)
    }
}
