package group.flowbird.mpp.validation.fieldsValidator

import android.content.Context
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.validation.Validator

/**
 * Company data of an existing business customer: name, VAT number and identification number,
 * checked as on the business registration form.
 */
class BusinessCustomerFieldValidator(
    context: Context,
    companyNameLayout: TextInputLayout?,
    vatNumberLayout: TextInputLayout?,
    identificationNumberLayout: TextInputLayout?
) : Validator {

    private val formValidator = BusinessCustomerFormFieldsValidator(
        context, companyNameLayout, vatNumberLayout, identificationNumberLayout, null, null, null, null, null, null
    )

    override fun validate(): Boolean = formValidator.validate()

    fun requestFocusToFirstErrorField() = formValidator.requestFocusToFirstErrorField()
}
