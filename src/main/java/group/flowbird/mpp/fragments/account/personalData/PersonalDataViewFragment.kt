/*
 * Read-only base for the personal-data screen, extended by the edit screen. It inflates
 * PersonalDataFragmentBinding and fills the name and address fields from the repository's current
 * customer. All inputs are disabled unless a subclass's getInputFieldsEnable returns true. The
 * country of residence falls back through countryOfResidence, then favouriteCountryCode, then
 * uiParams.defaultFavouriteCountry. Tapping the field's start icon opens
 * PrivateLocalizationPickerActivity. The US state section is shown only for a US region code.
 */
package group.flowbird.mpp.fragments.account.personalData

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.activities.PrivateLocalizationPickerActivity
import group.flowbird.mpp.databinding.PersonalDataFragmentBinding
import group.flowbird.mpp.fragments.account.HeaderAbstractFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.viewInitializers.SpinnerStateInitializer
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.PersonalDataViewFragmentSetter

abstract class PersonalDataViewFragment : HeaderAbstractFragment<ScreenManager>() {

    /**
     * Whatever is returned here becomes the binding that binding_2 casts.
     */
    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): PersonalDataFragmentBinding {
        return PersonalDataFragmentBinding.inflate(inflater, container, false)
    }

    private fun startLocalizationPicker(requestCode: Int) {
        // Launched from the host activity with the given request code. A subclass's
        // onActivityResult matches that code to apply the chosen country.
        activity?.startActivityForResult(Intent(activity, PrivateLocalizationPickerActivity::class.java), requestCode)
    }

    /**
     * Casts on each access, valid only because initViewBinding returns this type.
     */
    protected val binding_2: PersonalDataFragmentBinding
        get() = binding as PersonalDataFragmentBinding

    override val headerStringResId: Int get() {
        return R.string.my_account_personal_data_title
    }

    override val trackScreenNameResId: Int get() {
        return R.string.stats_screen_user_information
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no current customer, the fields keep their inflated contents, no region code is
        // set, the state spinner is not initialized and the state layout visibility is not set.
        repository.accountRepository.currentCustomer?.let {
            populateNameFields(it)
            populateAddressFields(it)
        }
        // Checked after populating, so read-only subclasses still show the data. The edit subclass
        // returns true and keeps the fields enabled.
        if (!getInputFieldsEnable()) {
            disableInputFields()
        }

        // Styling and the toolbar are applied after the data. The toolbar is set only when the
        // host is a NoTitleActivity.
        PersonalDataViewFragmentSetter().setParams(binding, uiParams)
        (activity as? NoTitleActivity)?.setDefaultToolbar(binding_2.toolbar.root)
    }

    private fun disableInputFields() {
        binding_2.run {
            firstNameTextInputField.isEnabled = false
            secondNameTextInputField.isEnabled = false
            streetNumberInputField.isEnabled = false
            streetInputField.isEnabled = false
            zipCodeInputField.isEnabled = false
            birthStateSpinner.isEnabled = false
            cityOfResidenceInputField.isEnabled = false
        }
    }

    protected open fun getInputFieldsEnable() : Boolean {
        return false
    }

    @SuppressLint("SetTextI18n")
    private fun populateNameFields(it: CustomerModel) {
        binding_2.run {
            // Null names are shown as empty text rather than left unset.
            firstNameTextInputField.editText?.setText(it.firstName ?: "")
            secondNameTextInputField.editText?.setText(it.lastName ?: "")
        }
    }

    @SuppressLint("SetTextI18n")
    private fun populateAddressFields(it: CustomerModel) {
        binding_2.run {
            streetNumberInputField.editText?.setText(it.streetNumber ?: "")
            streetInputField.editText?.setText(it.street ?: "")
            zipCodeInputField.editText?.setText(it.postalCode ?: "")
            // For the region code, example: countryOfResidence null or empty with
            // favouriteCountryCode "US" gives "US". If both are null, the configured default is
            // used. A non-empty countryOfResidence always wins.
            cityOfResidenceInputField.editText?.setText(it.cityOfResidence ?: "")
            // Fall back to the favourite country, then to the configured default
            cityOfResidenceInputField.regionCode =
                (if (it.countryOfResidence.isNullOrEmpty()) it.favouriteCountryCode else it.countryOfResidence)
                    ?: uiParams.defaultFavouriteCountry
            cityOfResidenceInputField.setStartIconOnClickListener { startLocalizationPicker(Constants.RequestCode.COUNTRY_OF_RESIDENCE_REQUEST_CODE) }

            // Constructed only for its effect on birthStateSpinner, and the instance is not kept.
            // It runs before the visibility update below.
            SpinnerStateInitializer(requireContext(), it, birthStateSpinner)
            setStatesLayoutVisibility()
        }
    }

    /**
     * Open, and called again by the edit subclass after a country is picked. Example: region code
     * "US" shows personalDataStateLayout, while any non-US code hides it with GONE.
     */
    protected open fun setStatesLayoutVisibility() {
        binding_2.run {
            val isoRegionCode = cityOfResidenceInputField.regionCode
            personalDataStateLayout.visibility = if (ParkeonUtils.isUSCountryCode(isoRegionCode)) View.VISIBLE else View.GONE
        }
    }
}
