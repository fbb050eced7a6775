/*
 * Copies a business form's company fields into the customer's organization, creating the
 * organization or its address when missing. The layouts are looked up once when the object is
 * built. A layout is null when the view lacks that field. The subclass reuses the layouts to fill
 * the form.
 */
package group.flowbird.mpp.modifyers

import android.content.Context
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.R
import group.flowbird.mpp.model.customer.AddressModel
import group.flowbird.mpp.model.customer.CompanyModel
import group.flowbird.mpp.model.customer.CustomerModel

/**
 * Copies the company fields of a business form (name, VAT and identification numbers and, when
 * shown, the address) into the customer's organization.
 */
open class NewBusinessCustomerModifier(protected val context: Context, view: View) {

    /**
     * Null when the view has no such field; every use goes through a safe call.
     */
    protected val companyNameLayout: TextInputLayout? = view.findViewById(R.id.companyNameTextInputField)
    protected val vatNumberLayout: TextInputLayout? = view.findViewById(R.id.vatNumberTextInputField)
    protected val identificationNumberLayout: TextInputLayout? = view.findViewById(R.id.identificationNumberTextInputField)
    protected val addressLayout: TextInputLayout? = view.findViewById(R.id.addressTextInputField)
    protected val postalCodeLayout: TextInputLayout? = view.findViewById(R.id.postalCodeTextInputField)
    protected val cityLayout: TextInputLayout? = view.findViewById(R.id.cityTextInputField)

    /**
     * The text is trimmed and a blank result becomes null, so " AB1 " gives "AB1" and "  " gives
     * null. A missing layout or edit text also gives null.
     */
    private fun TextInputLayout?.value() = this?.editText?.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }

    fun updateCustomerOrganization(customer: CustomerModel) {
        val organization = customer.organization ?: CompanyModel()
        // Each field is overwritten, so emptying a field clears the stored value.
        organization.name = companyNameLayout.value()
        organization.vatID = vatNumberLayout.value()
        organization.taxID = identificationNumberLayout.value()
        // A hidden or missing address field leaves the stored address unchanged. A new address
        // object is created only when the field is shown.
        if (addressLayout?.visibility == View.VISIBLE) {
            (organization.address ?: AddressModel().also { organization.address = it }).apply {
                streetAddress = addressLayout.value()
                postalCode = postalCodeLayout.value()
                addressLocality = cityLayout.value()
            }
        }
        // Needed when a new organization was created; otherwise it assigns the same object again.
        customer.organization = organization
    }
}
