/*
 * Shows the customer's billing address in the base address form and writes edits back to the
 * customer before the base update runs. setupAddressData fills the fields from the current
 * customer first and then hands over to the base setup. updateCustomer copies the stored address
 * into addressSnapshot, overwrites the customer from the form, then delegates. If that update
 * reports an error, the snapshot is put back so the in-memory customer matches what was stored
 * before.
 */
package group.flowbird.mpp.fragments.account

import android.view.View
import group.flowbird.mpp.model.customer.AddressModel
import group.flowbird.mpp.model.customer.CustomerModel
import java.util.Locale

class BillingAddressFragment : BaseAddressFragment(){

    /**
     * Holds a copy of the address as it was before the latest save, used only to roll back on a
     * failed update.
     */
    private var addressSnapshot: AddressModel = AddressModel()

    private fun fillAddressFromCustomer(){
        addressBinding.apply {
            val currentCustomer = repository.accountRepository.currentCustomer
            currentCustomer?.person?.address?.let { address ->
                tiHouse.editText?.setText(address.streetNumber ?: "")
                tiAddress.editText?.setText(address.streetName ?: "")
                tiZipCode.editText?.setText(address.postalCode ?: "")
                tiCity.editText?.setText(address.addressLocality ?: "")
                // An empty or null address country falls back to the customer's favourite country,
                // e.g. addressCountry "" with favouriteCountryCode "FR" gives "FR".
                baseAddressCountryCode = if(!address.addressCountry.isNullOrEmpty()){ address.addressCountry }else{
                    currentCustomer.favouriteCountryCode
                }
                baseAddressCountryCode?.let {
                    // A Locale with only a country turns the code into a readable country name for
                    // the text field, such as "FR" to "France" in an English default locale.
                    val locale =  Locale("", it)
                    tiCountry.editText?.setText(locale.displayCountry)
                }
                baseAddressRegionState = address.addressRegionState
            }
        }
    }

    override fun onUpdateCustomerRequestError() {
        repository.accountRepository.currentCustomer?.person?.address = addressSnapshot
    }

    private fun copyFormToCustomer(customer: CustomerModel){
        addressBinding.apply {
            customer.updatePostalCode(tiZipCode.editText?.text?.toString())
            customer.updateStreetNumber(tiHouse.editText?.text?.toString())
            customer.updateStreet(tiAddress.editText?.text?.toString())
            customer.updateCityOfResidence(tiCity.editText?.text?.toString())
            // A blank country code is skipped so it never overwrites the stored country.
            if(!baseAddressCountryCode.isNullOrEmpty()){
                customer.updateCountryOfResidence(baseAddressCountryCode)
            }
            // The state is written only while its field is shown.
            if(tiState.visibility == View.VISIBLE){
                customer.updateStateOfResidence(pickStateInput.selectedValue)
            }
        }
    }

    override fun setupAddressData() {
        // Fields, country code and region are filled before the base setup runs, so that setup
        // starts from the customer's values.
        fillAddressFromCustomer()
        super.setupAddressData()
    }

    override fun updateCustomer(customer: CustomerModel?) {
        customer?.let {
            // The copy is taken before copyFormToCustomer changes the same address object; a null
            // customer does nothing.
            addressSnapshot = customer.person.address.copy()
            copyFormToCustomer(customer)
            super.updateCustomer(customer)
        }
    }
}
