/*
 * Turns the personal-data screen into an editable form that saves changes. The form is valid when
 * MyPersonalFieldValidator passes on the first- and last-name fields. Saving can start from the
 * confirm button or from the Done action on metCityOfResidence, and both paths need validate() to
 * return true. Field values are copied onto the repository's current CustomerModel, and that same
 * object is sent through AccountInformationViewModel while a progress dialog shows. The dialog
 * closes when updatedCustomer emits. Success shows a popup that navigates back on OK, and an error
 * goes to onUnSuccessResponse.
 */
package group.flowbird.mpp.fragments.account.personalData

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.viewModels
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.enumeration.USState
import group.flowbird.mpp.holders.CountryHolder
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.validation.fieldsValidator.MyPersonalFieldValidator
import group.flowbird.mpp.viewModel.account.AccountInformationViewModel
import group.flowbird.mpp.views.Popup

class PersonalDataEditFragment : PersonalDataViewFragment() {

    /**
     * Scoped to this fragment and built with the viewModelFactory supplied by the base class.
     */
    private val viewModel by viewModels<AccountInformationViewModel> { viewModelFactory }
    /**
     * Created in onViewCreated. Both save triggers read it, and neither is wired until after that
     * point.
     */
    private lateinit var validator: MyPersonalFieldValidator

    /**
     * Returning true makes the base onViewCreated skip disableInputFields, so every field stays
     * editable.
     */
    override fun getInputFieldsEnable(): Boolean {
        return true
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding_2.run {
            validator = MyPersonalFieldValidator(
                requireContext(),
                firstNameTextInputField,
                secondNameTextInputField
            )
            floatingBottomButton.root.text = getTranslatedString(R.string.general_confirm)
            floatingBottomButton.root.setOnClickListener {
                if (validator.validate()) {
                    saveCustomerChanges()
                }
            }
            // For Done, the result is isValid, so the event is reported as handled only when the
            // form saved. Every other action returns false.
            metCityOfResidence.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        val isValid = validator.validate()
                        if (isValid) {
                            saveCustomerChanges()
                        }
                        return@setOnEditorActionListener isValid
                    }
                    else -> return@setOnEditorActionListener false
                }
            }
        }

        initViewModel()
    }

    private fun initViewModel() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed. The progress
        // dialog is hidden for every result before the branch runs.
        viewModel.updatedCustomer.observe(viewLifecycleOwner) { result ->
            hideProgressDialog()
            when (result) {
                is HttpResult.Success -> {
                    Popup(requireContext(), uiParams).apply {
                        setMessage(R.string.account_information_save_success)
                        setPositiveButton(R.string.general_ok) { dialog, _ ->
                            dialog?.dismiss()
                            // After OK, the dialog closes and the screen navigates back.
                            activity?.onBackPressed()
                        }
                    }.show()
                }
                is HttpResult.Error -> {
                    onUnSuccessResponse(result.parkeonApiError)
                }
            }
        }
    }

    private fun saveCustomerChanges() {
        // With no current customer, nothing is applied, no progress dialog appears and no request
        // is sent. Name fields are applied before address fields, and then the same object is
        // submitted.
        repository.accountRepository.currentCustomer?.let {
            applyNameFields(it)
            applyAddressFields(it)
            submitCustomerUpdate(it)
        }
    }

    private fun submitCustomerUpdate(customer : CustomerModel) {
        displayProgressDialog()
        viewModel.updateFacebookCustomer(customer)
    }

    private fun applyAddressFields(customer: CustomerModel) {
        binding_2.run {
            customer.run {
                updateStreetNumber(streetNumberInputField.editText?.text.toString())
                updateStreet(streetInputField.editText?.text.toString())
                updatePostalCode(zipCodeInputField.editText?.text.toString())
                updateCityOfResidence(cityOfResidenceInputField.editText?.text.toString())

                // This region code comes from populateAddressFields or from the country picker
                // result handled below.
                val isoRegionCode = cityOfResidenceInputField.regionCode
                updateCountryOfResidence(isoRegionCode)

                // Example: a US region code with a USState selected stores that state. A US code
                // with any other spinner item, or a non-US code, stores null and clears the state.
                if (ParkeonUtils.isUSCountryCode(isoRegionCode) && birthStateSpinner.selectedItem is USState) {
                    updateStateOfResidence(birthStateSpinner.selectedItem as USState)
                } else {
                    updateStateOfResidence(null)
                }
            }
        }
    }

    private fun applyNameFields(it: CustomerModel) {
        binding_2.run {
            it.updateFirstName(firstNameTextInputField.editText?.text.toString())
            it.updateLastName(secondNameTextInputField.editText?.text.toString())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the country-of-residence request is handled here. Every other request code goes to
        // the superclass.
        if (requestCode == Constants.RequestCode.COUNTRY_OF_RESIDENCE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                val result = data?.getSerializableExtra("com.parkeon-mpp.androidapp.country_label_bundle_key") as CountryHolder
                binding_2.run {
                    // The chosen country's isoLocale becomes the region code. The state layout is
                    // then recomputed, so the US state section appears or hides at once.
                    cityOfResidenceInputField.regionCode = result.isoLocale
                    setStatesLayoutVisibility()
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
