/*
 * Fills a company shipping-address form from the current customer's organization delivery address,
 * and writes the form back onto a cloned customer before passing it to the base class update.
 * setupAddressData fills the fields before the base setup runs. updateCustomer ignores its
 * argument and always starts from the repository's current customer. The country code and region
 * state travel between filling and saving through the inherited fields baseAddressCountryCode and
 * baseAddressRegionState.
 */
package group.flowbird.mpp.fragments.account

import android.view.View
import group.flowbird.mpp.R
import group.flowbird.mpp.model.customer.CompanyModel
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.customer.DeliverAddressModel
import java.util.Locale

class AccountCompanyShippingAddressFragment : BaseAddressFragment() {

    /**
     * If the customer, its organization or its deliverAddress is null, only the title is set and
     * the fields keep their current text; a null field inside an existing address shows as empty
     * text.
     */
    private fun populateShippingAddress() {
        val uiBinding = addressBinding
        uiBinding.addressTitle.setText(
            getTranslatedString(
                R.string.my_account_company_information_shipping_address_section_title_text
            )
        )

        val sharedCustomer = repository.accountRepository.currentCustomer
        val address: DeliverAddressModel? = sharedCustomer?.organization?.deliverAddress

        if (address != null) {
            uiBinding.tiHouse.editText?.setText(address.streetNumber ?: "")
            uiBinding.tiAddress.editText?.setText(address.streetName ?: "")
            uiBinding.tiZipCode.editText?.setText(address.postalCode ?: "")
            uiBinding.tiCity.editText?.setText(address.addressLocality ?: "")

            val adrCountry = address.addressCountry
            // The customer's favouriteCountryCode is used when the address country is null or
            // empty, e.g. addressCountry "" with favouriteCountryCode "FR" gives "FR".
            baseAddressCountryCode = if (!adrCountry.isNullOrEmpty()) {
                address.addressCountry
            } else {
                sharedCustomer?.favouriteCountryCode
            }
            baseAddressCountryCode?.let { code ->
                val localeCountry = Locale("", code.toString())
                uiBinding.tiCountry.editText?.setText(localeCountry.displayCountry)
            }
            baseAddressRegionState = address.addressRegionState
        }
    }

    /**
     * Nothing is written when the organization or its deliverAddress is null; a field with no
     * editText stores null, and an empty field stores "".
     */
    private fun saveShippingAddress(customer: CustomerModel) {
        val uiBinding = addressBinding
        val organization: CompanyModel? = customer.organization
        val address: DeliverAddressModel? = organization?.deliverAddress
        if (address != null) {
            address.postalCode = uiBinding.tiZipCode.editText?.text?.toString()
            address.streetNumber = uiBinding.tiHouse.editText?.text?.toString()
            address.streetName = uiBinding.tiAddress.editText?.text?.toString()
            address.addressLocality = uiBinding.tiCity.editText?.text?.toString()
            address.addressCountry = baseAddressCountryCode

            // The region is written only while the state picker is visible; otherwise the address
            // keeps its previous addressRegionState.
            if (uiBinding.tiState.visibility == View.VISIBLE) {
                customer.updateStateOfResidence(uiBinding.pickStateInput.selectedValue)
                address.addressRegionState = uiBinding.pickStateInput.selectedValue
            }

            // streetAddress
            address.streetAddress = "${address.streetNumber} ${address.streetName}"
        }
    }

    override fun setupAddressData() {
        populateShippingAddress()
        super.setupAddressData()
    }

    /**
     * If there is no current customer, nothing is saved and the base update is not called.
     */
    override fun updateCustomer(customer: CustomerModel?) {
        val sharedCustomer: CustomerModel? =
            repository.accountRepository.currentCustomer

        val cloneCustomer: CustomerModel? = sharedCustomer?.clone()

        if (cloneCustomer != null){
            saveShippingAddress(cloneCustomer)
            super.updateCustomer(cloneCustomer)
        }
    }
}
