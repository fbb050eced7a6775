/*
 * Fills the company form from an existing customer's organization and builds a validator for the
 * name, VAT and identification fields. The edited values are written back through
 * updateCustomerOrganization, which this class inherits.
 */
package group.flowbird.mpp.modifyers

import android.content.Context
import android.view.View
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.validation.fieldsValidator.BusinessCustomerFieldValidator

/**
 * Company form of an existing business customer: filled from and written back to its
 * organization.
 */
class ExistBusinessCustomerModifier(context: Context, view: View) : NewBusinessCustomerModifier(context, view) {

    /**
     * Each call creates a new validator over the same three layouts, any of which may be null.
     */
    fun initValidator() = BusinessCustomerFieldValidator(context, companyNameLayout, vatNumberLayout, identificationNumberLayout)

    fun fillOrganizationFields(customer: CustomerModel) {
        // A customer without an organization leaves the form untouched.
        val organization = customer.organization ?: return
        companyNameLayout?.editText?.setText(organization.name)
        vatNumberLayout?.editText?.setText(organization.vatID)
        identificationNumberLayout?.editText?.setText(organization.taxID)
        // The address fields are set only when the organization has an address; otherwise they
        // keep their current text.
        organization.address?.let {
            addressLayout?.editText?.setText(it.streetAddress)
            postalCodeLayout?.editText?.setText(it.postalCode)
            cityLayout?.editText?.setText(it.addressLocality)
        }
    }
}
