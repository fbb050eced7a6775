/*
 * Shows and edits the customer's delivery address. setupAddressData fills the form from the
 * repository's current customer before the base setup runs. updateCustomer copies the form back
 * into a clone of that customer and hands the clone to the base class. Country code and region
 * state live in base-class fields between the two steps, rather than being read back from text
 * fields.
 */
package group.flowbird.mpp.fragments.account

import android.view.View
import group.flowbird.mpp.R
import group.flowbird.mpp.model.customer.CustomerModel
import java.util.Locale

class ShippingAddressFragment : BaseAddressFragment() {

    //region PRIVATE METHODS
    private fun fillAddressFields() = addressBinding.run {
        addressTitle.text = getTranslatedString(R.string.my_account_my_personal_data_shipping_address_title_text)

        val customer = repository.accountRepository.currentCustomer
        customer?.person?.deliverAddress?.let {
            tiHouse.editText?.setText(it.streetNumber ?: "")
            tiAddress.editText?.setText(it.streetName ?: "")
            tiZipCode.editText?.setText(it.postalCode ?: "")
            tiCity.editText?.setText(it.addressLocality ?: "")

            // ifEmpty turns an empty country into null so the favourite country is used, e.g. ""
            // with favourite "FR" gives "FR".
            baseAddressCountryCode = it.addressCountry?.ifEmpty { null } ?: customer.favouriteCountryCode
            // A Locale with an empty language yields just the country name in the default locale,
            // e.g. "FR" shows "France" in English.
            baseAddressCountryCode?.let { countryCode -> tiCountry.editText?.setText(Locale("", countryCode).displayCountry) }
            baseAddressRegionState = it.addressRegionState
        }
        Unit // the function returns Unit, not the binding
    }

    private fun applyFormToCustomer(customer: CustomerModel) {
        addressBinding.run {
            customer.person.deliverAddress.apply {
                postalCode = tiZipCode.editText?.text?.toString()
                streetNumber = tiHouse.editText?.text?.toString()
                streetName = tiAddress.editText?.text?.toString()
                addressLocality = tiCity.editText?.text?.toString()
                addressCountry = baseAddressCountryCode

                // Region state is written only while the state picker is shown; otherwise the
                // clone keeps its previous value.
                if (tiState.visibility == View.VISIBLE) {
                    customer.updateStateOfResidence(pickStateInput.selectedValue)
                    addressRegionState = pickStateInput.selectedValue
                }

                // Rebuilt from the two parts set above, e.g. "12" and "Main St" give "12 Main St".
                streetAddress = "$streetNumber $streetName"
            }
        }
    }
    //endregion

    //region PROTECTED METHODS
    override fun setupAddressData() {
        fillAddressFields()
        super.setupAddressData()
    }
    //endregion

    //region OVERRIDE METHODS
    override fun updateCustomer(customer: CustomerModel?) {
        // The argument is ignored: the edit starts from a clone of the repository's current
        // customer, and without a current customer nothing reaches the base class.
        val upateCustomer = repository.accountRepository.currentCustomer?.clone()?.apply {
            applyFormToCustomer(this)
        }

        if (upateCustomer != null) {
            super.updateCustomer(upateCustomer)
        }
    }
    //endregion
}
