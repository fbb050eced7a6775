/*
 * Fills the address form from the current customer's organization address and writes the form back
 * into a clone of the customer on save. When the customer has no organization, nothing is filled
 * or written. A missing address is shown as empty and is created on save.
 */
package group.flowbird.mpp.fragments.account

import android.view.View
import group.flowbird.mpp.R
import group.flowbird.mpp.model.customer.AddressModel
import group.flowbird.mpp.model.customer.CustomerModel
import java.util.Locale

/**
 * Edits the billing address of the current customer's organization.
 */
class AccountCompanyBillingAddressFragment : BaseAddressFragment() {

    override fun setupAddressData() {
        val uiBinding = addressBinding
        uiBinding.addressTitle.setText(
            getTranslatedString(R.string.my_account_company_information_billing_address_section_title_text)
        )
        val sharedCustomer = repository.accountRepository.currentCustomer
        // Without an organization the fields keep their contents, but super.setupAddressData still
        // runs.
        sharedCustomer?.organization?.run { address ?: AddressModel() }?.let { address ->
            uiBinding.tiHouse.editText?.setText(address.streetNumber ?: "")
            uiBinding.tiAddress.editText?.setText(address.streetName ?: "")
            uiBinding.tiZipCode.editText?.setText(address.postalCode ?: "")
            uiBinding.tiCity.editText?.setText(address.addressLocality ?: "")
            // A null or empty country falls back to the favourite country. The code is shown by
            // its display name in the default locale, so FR shows as France in English.
            baseAddressCountryCode = address.addressCountry.takeUnless { it.isNullOrEmpty() } ?: sharedCustomer.favouriteCountryCode
            baseAddressCountryCode?.let { uiBinding.tiCountry.editText?.setText(Locale("", it).displayCountry) }
            baseAddressRegionState = address.addressRegionState
        }
        super.setupAddressData()
    }

    override fun updateCustomer(customer: CustomerModel?) {
        // Works on clone() rather than the stored customer. The customer parameter is not used.
        val cloneCustomer = repository.accountRepository.currentCustomer?.clone() ?: return
        val uiBinding = addressBinding
        cloneCustomer.organization?.run { address ?: AddressModel().also { address = it } }?.let { address ->
            address.postalCode = uiBinding.tiZipCode.editText?.text?.toString()
            address.streetNumber = uiBinding.tiHouse.editText?.text?.toString()
            address.streetName = uiBinding.tiAddress.editText?.text?.toString()
            address.addressLocality = uiBinding.tiCity.editText?.text?.toString()
            address.addressCountry = baseAddressCountryCode
            // The region is overwritten only while the state field is visible, so a hidden field
            // keeps the stored value.
            if (uiBinding.tiState.visibility == View.VISIBLE) {
                address.addressRegionState = uiBinding.pickStateInput.selectedValue
            }
            // Joined from the two parts with a space, so 12 and Main St give 12 Main St.
            address.streetAddress = "${address.streetNumber} ${address.streetName}"
        }
        super.updateCustomer(cloneCustomer)
    }
}
