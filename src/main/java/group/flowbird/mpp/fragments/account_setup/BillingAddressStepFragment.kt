/*
 * Drives the billing-address step of account setup. It prefills address fields from the current
 * customer in the account repository, validates them and writes them back, either onto the
 * organization's address for business customers or onto the customer itself, then sends the
 * customer through the view model. Results come back through two LiveData observers. One handles
 * the customer update: it stores the returned customer, records step 2 and advances the host
 * activity. The other handles a postcode lookup that fills street and city and locks them. The
 * country is chosen only through a picker activity whose result sets countryCode, and countryCode
 * decides whether the US state picker is shown.
 */
package group.flowbird.mpp.fragments.account_setup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AccountSetupActivity
import group.flowbird.mpp.activities.PrivateLocalizationPickerActivity
import group.flowbird.mpp.databinding.FragmentBillingAddressBinding
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.enumeration.USState
import group.flowbird.mpp.holders.CountryHolder
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.TrademarkSingleton
import group.flowbird.mpp.model.customer.AddressModel
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.validation.fieldsValidator.BillingAddressStepFieldValidator
import group.flowbird.mpp.viewModel.account.AccountInformationViewModel
import group.flowbird.mpp.views.IosStyleSnackBar
import group.flowbird.mpp.views.ManagedAbstractFragment
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.BillingAddressStepFragmentSetter
import retrofit2.Call
import retrofit2.Response
import java.util.Locale

class BillingAddressStepFragment :
    ManagedAbstractFragment<ScreenManager>(),
    View.OnFocusChangeListener {

    /**
     * Created lazily through the base fragment's viewModelFactory, so it is first touched when
     * initViewModel attaches observers.
     */
    private val viewModel: AccountInformationViewModel by viewModels { viewModelFactory }

    /**
     * Built in onViewCreated and null before that; submitCustomer treats a null validator as a
     * failed validation and sends nothing.
     */
    private var fieldValidator: BillingAddressStepFieldValidator? = null
    private var customerCall: Call<CustomerModel>? = null
    /**
     * Set to true by any text watcher edit and reset to false in initViews when the form starts
     * incomplete; the Save button uses it to choose between submitting and just advancing.
     */
    internal var addressChanged: Boolean = false
    /**
     * Country code that is written back to the models; it stays empty until prefill or the picker
     * sets it, and an empty value leaves the country and state fields untouched.
     */
    private var countryCode: String = ""

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentBillingAddressBinding.inflate(inflater, container, false)

    /**
     * Casts the base binding to the type that initViewBinding inflates; it is only meaningful
     * while the view exists.
     */
    internal val billingBinding: FragmentBillingAddressBinding get() = binding as FragmentBillingAddressBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies uiParams to the binding before the validator and initViews use the views.
        BillingAddressStepFragmentSetter().setParams(binding, uiParams)

        val bl = billingBinding.billingAddressLayout
        // Covers zip, house, street, city and country; the state picker is not part of validation.
        fieldValidator = BillingAddressStepFieldValidator(
            context,
            bl.tiZipCode, bl.tiHouse, bl.tiAddress, bl.tiCity, bl.tiCountry
        )

        // initViews runs the prefill, so it must come before the observers that may overwrite
        // street and city.
        initViews()
        initViewModel()
    }

    /**
     * Sends countryCode together with the raw zip and house text; the postCode observer hides the
     * progress dialog and applies the result.
     */
    private fun requestPostCode() {
        val bl = billingBinding.billingAddressLayout
        displayProgressDialog()
        viewModel.getPostCode(
            countryCode,
            bl.tiZipCode.editText?.text?.toString(),
            bl.tiHouse.editText?.text?.toString()
        )
    }

    private fun navigateToNextStep() {
        val activity = activity ?: return
        // Skips navigation when the fragment is detached or the activity is closing, because the
        // binding and host may no longer be usable.
        if (activity.isFinishing || !isAdded) return
        // Only an AccountSetupActivity host is moved on, and the button label is switched to
        // continue before the host changes fragments.
        if (activity is AccountSetupActivity) {
            billingBinding.btnSave.text = getTranslatedString(R.string.general_continue)
            activity.setSelectionFragment(3)
        }
    }

    /**
     * Removes typing and focus from the country field so that a tap opens the picker instead of
     * the keyboard.
     */
    private fun disableCountryInput() {
        billingBinding.billingAddressLayout.tiCountry.editText?.apply {
            keyListener = null
            isFocusable = false
            isFocusableInTouchMode = false
            setOnClickListener { openLocalizationPicker() }
        }
    }

    private fun prefillAddressFromCustomer() {
        val activity = activity ?: return
        val bl = billingBinding.billingAddressLayout
        val customer = repository.accountRepository.currentCustomer ?: return

        // Business customers are prefilled from the organization's address; if the organization or
        // address is null, nothing is filled and countryCode stays empty.
        if (customer.customerCategory == CustomerCategory.BUSINESS) {
            customer.organization?.address?.let { address ->
                bl.tiHouse.editText?.setText(address.streetNumber ?: "")
                bl.tiAddress.editText?.setText(address.streetName ?: "")
                bl.tiZipCode.editText?.setText(address.postalCode ?: "")
                bl.tiCity.editText?.setText(address.addressLocality ?: "")
                // Uses the address country when it is present and otherwise falls back to the
                // customer's favourite country code.
                countryCode = if (address.addressCountry.isNullOrEmpty())
                    customer.favouriteCountryCode.toString()
                else
                    address.addressCountry.toString()
                if (countryCode.isNotEmpty()) {
                    // Shows the country name for the code in the default locale; for example, "FR"
                    // displays as "France" under an English locale.
                    bl.tiCountry.editText?.setText(Locale("", countryCode).displayCountry)
                    updateStateField(address.addressRegionState, countryCode)
                }
            }
        } else {
            // Private customers are prefilled from the customer's own fields, and the country
            // falls back to ParkeonUtils.getFavouriteCountryCode when the country of residence is
            // null or empty.
            bl.tiZipCode.editText?.setText(customer.postalCode)
            bl.tiHouse.editText?.setText(customer.streetNumber)
            bl.tiAddress.editText?.setText(customer.street)
            bl.tiCity.editText?.setText(customer.cityOfResidence)
            countryCode = if (customer.countryOfResidence.isNullOrEmpty())
                ParkeonUtils.getFavouriteCountryCode(activity)
            else
                customer.countryOfResidence.toString()
            if (countryCode.isNotEmpty()) {
                bl.tiCountry.editText?.setText(Locale("", countryCode).displayCountry)
                updateStateField(customer.stateOfResidence, countryCode)
            }
        }
    }

    /**
     * Records step 2 as completed on an AccountSetupActivity host, unless that host is finishing.
     */
    private fun markLastCompletedStep() {
        val activity = activity ?: return
        if (activity.isFinishing) return
        if (activity is AccountSetupActivity)
            activity.setLastCompletedStep(2)
    }

    private fun submitCustomer() {
        // A validate() result of false or a null validator stops the submission before any model
        // is touched.
        if (fieldValidator?.validate() != true) {
            return
        }
        val customer = repository.accountRepository.currentCustomer ?: return

        // For a business customer whose organization address is null, no field is copied, but the
        // customer is still sent.
        if (customer.customerCategory == CustomerCategory.BUSINESS) {
            customer.organization?.address?.let { address ->
                fillAddressModel(address)
            }
        } else {
            fillCustomerModel(customer)
        }

        // The dialog is hidden by the updatedCustomer observer whatever the outcome.
        displayProgressDialog()
        viewModel.updateFacebookCustomer(customer)
    }

    private fun openLocalizationPicker() {
        val activity = activity ?: return
        val intent = Intent(activity, PrivateLocalizationPickerActivity::class.java)
        // Launched through the host activity with COUNTRY_PICKER_REQUEST_CODE, the same code that
        // onActivityResult checks.
        activity.startActivityForResult(intent, Constants.RequestCode.COUNTRY_PICKER_REQUEST_CODE)
    }

    // The state picker is only shown for US addresses; it defaults to the first state.
    private fun updateStateField(stateOfResidence: USState?, addressCountryCode: String?) {
        val bl = billingBinding.billingAddressLayout
        // A null code falls back to uiParams.defaultFavouriteCountry.
        val countryCodeToCheck = addressCountryCode ?: uiParams.defaultFavouriteCountry
        val tvState = bl.tiState
        if (ParkeonUtils.isUSCountryCode(countryCodeToCheck)) {
            // The list leaves out USState.UNKNOWN, so the picker never offers it.
            bl.pickStateInput.listOfSelection =
                USState.values().toMutableList().apply { remove(USState.UNKNOWN) }.toTypedArray()
            // A missing or UNKNOWN stored state selects the first entry of the list.
            val selectedState = if (stateOfResidence == null || stateOfResidence == USState.UNKNOWN)
                (bl.pickStateInput.listOfSelection as Array<USState>?)?.get(0)
            else
                stateOfResidence
            bl.pickStateInput.selectedValue = selectedState
            tvState.visibility = View.VISIBLE
        } else {
            // For a non-US country, the list and selection are cleared and the field is hidden;
            // both fill methods check this visibility and then skip the state.
            bl.pickStateInput.listOfSelection = null
            bl.pickStateInput.selectedValue = null
            tvState.visibility = View.GONE
        }
    }

    private fun fillAddressModel(address: AddressModel) {
        val bl = billingBinding.billingAddressLayout
        address.postalCode = bl.tiZipCode.editText?.text?.toString()
        address.streetNumber = bl.tiHouse.editText?.text?.toString()
        address.streetName = bl.tiAddress.editText?.text?.toString()
        address.addressLocality = bl.tiCity.editText?.text?.toString()
        address.addressCountry = countryCode
        // Joins number and name with a space; for example, "12" and "Main St" give "12 Main St".
        address.streetAddress = "${address.streetNumber} ${address.streetName}"
        // When the field is hidden, the address keeps its previous addressRegionState.
        if (bl.tiState.visibility == View.VISIBLE)
            address.addressRegionState = bl.pickStateInput.selectedValue
    }

    private fun fillCustomerModel(customer: CustomerModel) {
        val bl = billingBinding.billingAddressLayout
        // Private customers are updated through CustomerModel's update setters, not by assigning
        // fields directly.
        customer.updatePostalCode(bl.tiZipCode.editText?.text?.toString())
        customer.updateStreetNumber(bl.tiHouse.editText?.text?.toString())
        customer.updateStreet(bl.tiAddress.editText?.text?.toString())
        customer.updateCityOfResidence(bl.tiCity.editText?.text?.toString())
        customer.updateCountryOfResidence(countryCode)
        if (bl.tiState.visibility == View.VISIBLE) {
            customer.updateStateOfResidence(bl.pickStateInput.selectedValue)
        }
    }

    private fun initViewModel() {
        // Observers are bound to viewLifecycleOwner, so results that arrive after the view is
        // destroyed are not delivered.
        viewModel.updatedCustomer.observe(viewLifecycleOwner) { result ->
            hideProgressDialog()
            when (result) {
                is HttpResult.Success -> {
                    // Null data keeps the existing customer, but the step is still recorded and
                    // the fragment still advances.
                    result.data?.let {
                        repository.accountRepository.currentCustomer = it
                    }
                    markLastCompletedStep()
                    IosStyleSnackBar.showSnackBar(
                        activity, R.id.container, uiParams,
                        getTranslatedString(R.string.account_setup_billing_address_saved_snackbar_text)
                    )
                    navigateToNextStep()
                }
                is HttpResult.Error -> {
                    unlockAddressFields()
                    // An error code of 0 goes to the base class's generic handling; any other code
                    // is shown under the house field with the postcode message.
                    if (result.parkeonApiError.responseErrorCode == 0) {
                        onUnSuccessResponse(result.parkeonApiError)
                    } else {
                        val bl = billingBinding.billingAddressLayout
                        bl.tiHouse.error =
                            getTranslatedString(R.string.account_setup_billing_address_postcode_error_body_text)
                    }
                }
            }
        }

        viewModel.postCode.observe(viewLifecycleOwner) { result ->
            hideProgressDialog()
            when (result) {
                is HttpResult.Success -> {
                    // A successful lookup with data fills street and city, clears the house error
                    // and makes those two fields unfocusable; null data changes nothing.
                    result.data?.let {
                        val bl = billingBinding.billingAddressLayout
                        bl.tiAddress.editText?.setText(it.streetName)
                        bl.tiCity.editText?.setText(it.city)
                        bl.tiHouse.error = null
                        lockAddressFields()
                    }
                }
                is HttpResult.Error -> {
                    // A failed lookup unlocks street and city and moves focus there for manual
                    // entry.
                    unlockAddressFields()
                    val bl = billingBinding.billingAddressLayout
                    bl.tiHouse.error =
                        getTranslatedString(R.string.account_setup_billing_address_postcode_error_body_text)
                }
            }
        }
    }

    private fun initViews() {
        val b = billingBinding
        b.gasHeaderLayout.headerText.text = getTranslatedString(R.string.account_setup_billing_address_title_text)
        b.gasHeaderLayout.headerMessageTextView.text =
            getTranslatedString(R.string.account_setup_billing_address_body_text)

        // Save submits only if a field was edited since initViews; otherwise it just records the
        // step and advances.
        b.btnSave.setOnClickListener {
            if (addressChanged) {
                submitCustomer()
            } else {
                markLastCompletedStep()
                navigateToNextStep()
            }
        }

        // Prefill runs before isFormFilled, so the check sees the prefilled values.
        prefillAddressFromCustomer()

        val bl = b.billingAddressLayout
        bl.addressTitle.visibility = View.GONE

        val formFilled = isFormFilled()
        // For a complete prefilled form, Continue is enabled and typing is removed from all five
        // fields; with no watchers, addressChanged stays false and Save only advances.
        if (formFilled) {
            b.btnSave.isEnabled = true
            b.btnSave.text = getTranslatedString(R.string.general_continue)
            bl.tiZipCode.editText?.keyListener = null
            bl.tiHouse.editText?.keyListener = null
            bl.tiAddress.editText?.keyListener = null
            bl.tiCity.editText?.keyListener = null
            bl.tiCountry.editText?.keyListener = null
        } else {
            // Watchers are added after the prefill, so the prefill's setText calls do not mark the
            // address as changed.
            addressChanged = false
            b.btnSave.isEnabled = false
            b.btnSave.text = getTranslatedString(R.string.general_save)
            disableCountryInput()
            addTextWatchers(bl.tiZipCode, bl.tiHouse, bl.tiAddress, bl.tiCity, bl.tiCountry)

            // The focus listeners that trigger the postcode lookup are attached only when the
            // deployment country for countryCode has addressAutoCompleteActive.
            val deploymentCountry = TrademarkSingleton.getDeploymentCountry(countryCode)
            if (deploymentCountry?.addressAutoCompleteActive == true) {
                bl.tiZipCode.editText?.onFocusChangeListener = this
                bl.tiHouse.editText?.onFocusChangeListener = this
            }
        }
    }

    /**
     * Null layouts are skipped. Each watcher clears its own field's error, re-evaluates the Save
     * button and marks the address as changed.
     */
    private fun addTextWatchers(vararg textInputFields: TextInputLayout?) {
        textInputFields.forEach { textInputLayout ->
            textInputLayout?.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) = Unit

                override fun onTextChanged(
                    text: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) = Unit

                override fun afterTextChanged(editable: Editable?) {
                    textInputLayout.error = null
                    billingBinding.btnSave.isEnabled = isFormFilled()
                    addressChanged = true
                }
            })
        }
    }

    /**
     * Needs all five fields to be non-empty; whitespace counts as filled, so " " passes this
     * check.
     */
    internal fun isFormFilled(): Boolean {
        val bl = billingBinding.billingAddressLayout
        val zipCode = bl.tiZipCode.editText?.text?.toString()
        val address = bl.tiAddress.editText?.text?.toString()
        val city = bl.tiCity.editText?.text?.toString()
        val house = bl.tiHouse.editText?.text?.toString()
        val country = bl.tiCountry.editText?.text?.toString()
        return !zipCode.isNullOrEmpty()
                && !address.isNullOrEmpty()
                && !city.isNullOrEmpty()
                && !house.isNullOrEmpty()
                && !country.isNullOrEmpty()
    }

    /**
     * Leaves the country field alone; when watchers are installed, these setText calls set
     * addressChanged and disable Save.
     */
    private fun clearAddressFields() {
        val bl = billingBinding.billingAddressLayout
        bl.tiZipCode.editText?.setText("")
        bl.tiHouse.editText?.setText("")
        bl.tiAddress.editText?.setText("")
        bl.tiCity.editText?.setText("")
    }

    /**
     * Locks only street and city; zip and house stay editable so that a new lookup can still be
     * triggered.
     */
    private fun lockAddressFields() {
        val bl = billingBinding.billingAddressLayout
        bl.tiAddress.editText?.isFocusable = false
        bl.tiAddress.editText?.isFocusableInTouchMode = false
        bl.tiCity.editText?.isFocusable = false
        bl.tiCity.editText?.isFocusableInTouchMode = false
    }

    private fun unlockAddressFields() {
        val bl = billingBinding.billingAddressLayout
        bl.tiAddress.editText?.isFocusable = true
        bl.tiAddress.editText?.isFocusableInTouchMode = true
        bl.tiCity.editText?.isFocusable = true
        bl.tiCity.editText?.isFocusableInTouchMode = true
        // Moves focus to the street field after unlocking it.
        bl.tiAddress.editText?.requestFocus()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled, and the country extra is cast to CountryHolder
        // before the request code is checked.
        if (resultCode == Activity.RESULT_OK) {
            val country = data?.getSerializableExtra(
                "com.parkeon-mpp.androidapp.country_label_bundle_key"
            ) as CountryHolder
            if (requestCode == Constants.RequestCode.COUNTRY_PICKER_REQUEST_CODE) {
                billingBinding.billingAddressLayout.tiCountry.editText?.setText(country.name)
                countryCode = country.isoLocale
                // For "NL", the entered fields are kept; for any other code, they are unlocked and
                // cleared. The state is then reset with null, so a US pick defaults to the first
                // state.
                if (countryCode != "NL") {
                    unlockAddressFields()
                    clearAddressFields()
                }
                updateStateField(null, countryCode)
            }
        }
    }

    // Looks up street and city once neither the zip code nor the house number field has focus.
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val billingAddressLayout = billingBinding.billingAddressLayout
        // For example, moving from zip to house leaves house focused and does nothing, while
        // leaving house for city with both fields filled starts the lookup.
        if (billingAddressLayout.tiZipCode.editText?.hasFocus() == true
            || billingAddressLayout.tiHouse.editText?.hasFocus() == true
        ) {
            // nothing
        } else if (!billingAddressLayout.tiZipCode.editText?.text.isNullOrBlank()
            && !billingAddressLayout.tiHouse.editText?.text.isNullOrBlank()
        ) {
            requestPostCode()
        }
    }

    /**
     * Acts only when the call is the same object as customerCall, the response is successful and
     * the body is a CustomerModel; it then follows the same steps as the updatedCustomer success
     * branch.
     */
    override fun onSuccessResponse(call: Call<Any>, successResponse: Response<Any>) {
        hideProgressDialog()
        if (call === customerCall && successResponse.isSuccessful) {
            val body = successResponse.body()
            if (body is CustomerModel) {
                repository.accountRepository.currentCustomer = body
                markLastCompletedStep()
                IosStyleSnackBar.showSnackBar(
                    activity, R.id.container, uiParams,
                    getTranslatedString(R.string.account_setup_billing_address_saved_snackbar_text)
                )
                navigateToNextStep()
            }
        }
    }
}
