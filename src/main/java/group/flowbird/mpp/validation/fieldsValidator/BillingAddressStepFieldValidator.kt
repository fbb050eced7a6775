/*
 * Requires five address fields to be non-blank. The zip code gets a postal-code message, and the
 * other four share one mandatory-field message.
 */
package group.flowbird.mpp.validation.fieldsValidator

import android.content.Context
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.R
import group.flowbird.mpp.validation.Validator
import group.flowbird.mpp.validation.inputLayout.EmptyInputLayoutValidator

/**
 * Billing address: postal code, house number, street, city and country are all required.
 */
class BillingAddressStepFieldValidator(
    context: Context?,
    zipCodeLayout: TextInputLayout?,
    houseLayout: TextInputLayout?,
    addressLayout: TextInputLayout?,
    cityLayout: TextInputLayout?,
    countryLayout: TextInputLayout?
) : Validator {

    /**
     * The context falls back to the zip layout's context; if both are null, requireNotNull throws
     * at construction.
     */
    private val validators = requireNotNull(context ?: zipCodeLayout?.context).let { ctx ->
        listOf(EmptyInputLayoutValidator(ctx, zipCodeLayout, R.string.business_registration_postal_code_missing_error_message)) +
            listOf(houseLayout, addressLayout, cityLayout, countryLayout).map {
                EmptyInputLayoutValidator(ctx, it, R.string.billing_address_mandatory_field_error_text)
            }
    }

    /**
     * map runs every validator before all combines the results, so each empty field shows its
     * error, not just the first.
     */
    override fun validate(): Boolean = validators.map { it.validate() }.all { it }
}
