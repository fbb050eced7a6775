/*
 * Abstract fragment for editing a customer's postal address: a country chosen in a separate picker
 * activity, zip and house fields that can auto-fill street and city through a postcode lookup, a
 * US state picker shown only for US codes, and an update button. onViewCreated wires the view in a
 * fixed order, and the view model's postcode and customer-update results come back through
 * LiveData to onPostCodeResult and onCustomerUpdated. The selected country code and state live in
 * private fields that subclasses reach through protected properties. Subclasses can change the
 * prefill, the submit step, the button rule and the error reaction through the open members.
 */
package group.flowbird.mpp.fragments.account

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.PrivateLocalizationPickerActivity
import group.flowbird.mpp.databinding.MyPersonalDataAddressLayoutBinding
import group.flowbird.mpp.enumeration.USState
import group.flowbird.mpp.fragments.ScreenTrackAbstractFragment
import group.flowbird.mpp.holders.CountryHolder
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.TrademarkSingleton
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.rateplan.PostCodeResponse
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.UserErrorProvider
import group.flowbird.mpp.utils.MigrationUtils
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.validation.fieldsValidator.BillingAddressStepFieldValidator
import group.flowbird.mpp.viewModel.account.AccountInformationViewModel
import group.flowbird.mpp.views.IosStyleSnackBar
import group.flowbird.mpp.views.viewFields.MTextInputLayout
import group.flowbird.mpp.views.viewFields.StatePickInputEditText
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.BaseAddressFragmentSetter

@Suppress("TooManyFunctions")
abstract class BaseAddressFragment : ScreenTrackAbstractFragment<ScreenManager>(),
    View.OnFocusChangeListener {
    /**
     * Scoped to this fragment and built by viewModelFactory; both LiveData streams observed in
     * initViewModel come from this instance.
     */
    private val viewModel: AccountInformationViewModel by viewModels { viewModelFactory }

    private var regionState: USState? = null
    /**
     * Starts as an empty string rather than null, so the Elvis fallback to
     * uiParams.defaultFavouriteCountry in updateStateField only applies after something sets it to
     * null.
     */
    private var countryCode: String? = ""

    /**
     * Shares the backing field with onFocusChange and requestPostCode, so a value a subclass sets
     * here decides the autocomplete country and the lookup code.
     */
    protected var baseAddressCountryCode
        get() = countryCode
        set(value) {
            countryCode = value
        }
    protected var baseAddressRegionState
        get() = regionState
        set(value) {
            regionState = value
        }

    /**
     * Only created for post-payment countries and otherwise stays null; updateCustomer then
     * submits only if validate() returns true.
     */
    private var addressValidator: BillingAddressStepFieldValidator? = null
    /**
     * The cast requires initViewBinding to return this binding type; an override that returns
     * another binding makes every access throw.
     */
    protected val addressBinding: MyPersonalDataAddressLayoutBinding
        get() = binding as MyPersonalDataAddressLayoutBinding

    companion object {
        /**
         * The flag is read back in onCustomerUpdated to decide whether the address-updated
         * notification is sent.
         */
        fun createArguments(isSummaryAddressReq: Boolean = false): Bundle =
            bundleOf("key_summary_address_req" to isSummaryAddressReq)

        @SuppressLint("ClickableViewAccessibility")
        private fun onFieldTouched(fragment: BaseAddressFragment,view: View?,event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_UP) fragment.openLocalizationPicker()
            return true
        }

        /**
         * On success, stores the returned customer only if it is non-null and then waits for the
         * snackbar callback before leaving the screen. On error, shows a message mapped from the
         * API error and calls the subclass hook.
         */
        private fun onCustomerUpdated(fragment: BaseAddressFragment,result: HttpResult<CustomerModel>) {
            fragment.hideProgressDialog()
            when (result) {
                is HttpResult.Success -> {
                    result.data?.let { customer ->
                        fragment.repository.accountRepository.currentCustomer = customer
                    }
                    IosStyleSnackBar.showSnackBar(
                        fragment.activity,
                        fragment.uiParams,
                        fragment.getTranslatedString(R.string.account_information_save_success)
                    ) {
                        // Missing arguments count as false, so only screens created with
                        // createArguments(true) broadcast ON_ADDRESS_UPDATED.
                        val isRequiredByCart = fragment.arguments?.getBoolean("key_summary_address_req", false) ?: false

                        if (isRequiredByCart) NotificationCenter.notify(NotificationCenter.ON_ADDRESS_UPDATED, null)
                        fragment.activity?.onBackPressed()
                    }
                }
                is HttpResult.Error -> {
                    fragment.displayMessage(UserErrorProvider.getUserErrorMessageResID(result.parkeonApiError, Constants.USER_UPDATING_ERRORS))
                    fragment.onUpdateCustomerRequestError()
                }
            }
        }

        private fun onUpdateClicked(fragment: BaseAddressFragment, view: View?) {
            // Passes the repository's current customer unchanged to updateCustomer.
            fragment.updateCustomer(fragment.repository.accountRepository.currentCustomer)
        }
    }

    /**
     * In post-payment countries, all five fields must be non-blank. For example, a blank house
     * field disables the button. Elsewhere it is always enabled. It runs at setup and after every
     * watched text change, and does nothing while the fragment is detached.
     */
    open fun updateButtonBottomState() {
        val localActivity = activity ?: return
        val custModel = repository.accountRepository.currentCustomer
        if (MigrationUtils.isPostPaymentCountry(localActivity, custModel?.favouriteCountryCode)) {
            addressBinding.button.root.isEnabled =(!addressBinding.tiCountry.editText?.text.isNullOrBlank()
                    && !addressBinding.tiZipCode.editText?.text.isNullOrBlank()
                    && !addressBinding.tiHouse.editText?.text.isNullOrBlank()
                    && !addressBinding.tiAddress.editText?.text.isNullOrBlank()
                    && !addressBinding.tiCity.editText?.text.isNullOrBlank())
        } else {
            addressBinding.button.root.isEnabled = true
        }
    }

    protected open fun onUpdateCustomerRequestError() {}

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        MyPersonalDataAddressLayoutBinding.inflate(inflater, container, false)

    /**
     * An OK result must carry a CountryHolder under this key, or the cast throws. Other result
     * codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val selectedLocalization = data?.getSerializableExtra("com.parkeon-mpp.androidapp.country_label_bundle_key") as CountryHolder
            // A new country resets the flow: the state picker is rebuilt with no state, so US
            // falls back to its first entry. Street and city become editable again, and the four
            // address fields are cleared so values from the previous country don't stay. Clearing
            // also fires the text watchers, which re-evaluate the button.
            if (requestCode == Constants.RequestCode.COUNTRY_PICKER_REQUEST_CODE_ADDRESS) {
                countryCode = selectedLocalization.isoLocale
                addressBinding.tiCountry.editText?.setText(selectedLocalization.name)
                updateStateField(null, baseAddressCountryCode)
                attachFocusListeners()
                setAddressFieldsEditable(true)
                clearAddressFields()
            }
        }
    }

    private fun requestPostCode() {
        // The dialog shown here is hidden in onPostCodeResult for both outcomes.
        displayProgressDialog()
        val zip = addressBinding.tiZipCode.editText?.text?.toString()
        val house = addressBinding.tiHouse.editText?.text?.toString()
        viewModel.getPostCode(baseAddressCountryCode.toString(), zip, house)
    }

    private fun initViewModel() {
        // Observers are tied to the view lifecycle, so results stop arriving once the view is
        // destroyed.
        viewModel.updatedCustomer.observe(viewLifecycleOwner) { single ->
            onCustomerUpdated(this,single)
        }

        viewModel.postCode.observe(viewLifecycleOwner) { result -> onPostCodeResult(result) }
    }

    /**
     * Only the zip and house fields have this listener. A lookup starts only when three things
     * hold: the deployment country for the current code has autocomplete active, neither zip nor
     * house holds focus while street or city does, and both zip and house are non-blank. For
     * example, it fires when moving from a filled house field into street with zip filled.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (TrademarkSingleton.getDeploymentCountry(this.countryCode)?.addressAutoCompleteActive == true
            && isAddressFieldFocused()
            && isZipAndHouseFilled()
        ) {
            requestPostCode()
        }
    }

    /**
     * Called with false after a successful lookup, so the filled street and city are locked.
     * Called with true after a country change, to unlock them.
     */
    private fun setAddressFieldsEditable(editable: Boolean) {
        addressBinding.tiAddress.editText?.isFocusable = editable
        addressBinding.tiAddress.editText?.isFocusableInTouchMode = editable
        addressBinding.tiCity.editText?.isFocusable = false
        addressBinding.tiCity.editText?.isFocusableInTouchMode = editable
    }

    private fun clearAddressFields() {
        addressBinding.tiZipCode.editText?.setText("")
        addressBinding.tiHouse.editText?.setText("")
        addressBinding.tiAddress.editText?.setText("")
        addressBinding.tiCity.editText?.setText("")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing is set up without a host activity. setupAddressData runs before
        // updateButtonBottomState so the initial button state reflects any prefilled values, and
        // observers are attached last, after the views are wired.
        val localActivity = activity ?: return
        BaseAddressFragmentSetter().setParams(binding,uiParams)
        (localActivity as? AbstractActivity)?.setDefaultToolbar(addressBinding.toolbar.root)

        val custModel = repository.accountRepository.currentCustomer
        if (MigrationUtils.isPostPaymentCountry(localActivity, custModel?.favouriteCountryCode)) {
            addressValidator = BillingAddressStepFieldValidator(
                localActivity,
                addressBinding.tiZipCode,
                addressBinding.tiHouse,
                addressBinding.tiAddress,
                addressBinding.tiCity,
                addressBinding.tiCountry
            )
        }
        setupAddressData()
        attachTextWatchers()
        attachFocusListeners()
        addressBinding.button.root.text = getTranslatedString(R.string.general_update)
        updateButtonBottomState()
        addressBinding.button.root.setOnClickListener { view -> onUpdateClicked(this,view) }
        initViewModel()
    }

    /**
     * Makes the country field read-only, so it can only change through the picker flow in
     * onActivityResult.
     */
    open protected fun setupAddressData() {
        updateStateField(baseAddressRegionState, baseAddressCountryCode)
        makeFieldReadOnly(addressBinding.tiCountry.editText)
    }

    /**
     * Every result hides the dialog first. A success with no data changes nothing else. Otherwise,
     * filling street and city fires their watchers, which re-evaluate the button.
     */
    private fun onPostCodeResult(result: HttpResult<PostCodeResponse>) {
        hideProgressDialog()
        when (result) {
            is HttpResult.Success -> {
                val postCode = result.data ?: return
                addressBinding.tiAddress.editText?.setText(postCode.streetName)
                addressBinding.tiCity.editText?.setText(postCode.city)
                addressBinding.tiHouse.error = null
                setAddressFieldsEditable(false)
            }
            is HttpResult.Error -> {
                // Runs the base error handling and also puts an inline error on the house field.
                super.onUnSuccessResponse(result.parkeonApiError)
                addressBinding.tiHouse.error = getTranslatedString(R.string.account_setup_billing_address_postcode_error_body_text)
            }
        }
    }

    private fun isZipAndHouseFilled(): Boolean {
        val zip = addressBinding.tiZipCode.editText?.text
        val house = addressBinding.tiHouse.editText?.text
        // Whitespace-only text counts as empty here.
        return !zip.isNullOrBlank() && !house.isNullOrBlank()
    }

    // True once focus has left the zip and house fields and moved to the street or city field.
    private fun isAddressFieldFocused(): Boolean =
        addressBinding.tiZipCode.editText?.hasFocus() == false
                && addressBinding.tiHouse.editText?.hasFocus() == false
                && (addressBinding.tiAddress.editText?.hasFocus() == true
                || addressBinding.tiCity.editText?.hasFocus() == true)

    /**
     * Assigning the same listener again after a country change just replaces the previous one.
     */
    private fun attachFocusListeners() {
        addressBinding.tiZipCode.editText?.onFocusChangeListener = this
        addressBinding.tiHouse.editText?.onFocusChangeListener = this
    }

    /**
     * The country field has no watcher; its changes reach the button through the field clearing
     * done in onActivityResult.
     */
    private fun attachTextWatchers() {
        addTextWatcher(addressBinding.tiHouse)
        addTextWatcher(addressBinding.tiZipCode)
        addTextWatcher(addressBinding.tiAddress)
        addTextWatcher(addressBinding.tiCity)
    }

    /**
     * A null layout is skipped. Each call adds a new listener, which clears that field's error and
     * re-evaluates the button.
     */
    private fun addTextWatcher(textInputLayout: TextInputLayout?) {
        if (textInputLayout == null) return
        textInputLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                textInputLayout.error = null
                updateButtonBottomState()
            }
        })
    }
    @SuppressLint("ClickableViewAccessibility")
    private fun makeFieldReadOnly(editText: EditText?) {
        // Removing the key listener blocks typing, and the touch listener sends every touch to
        // onFieldTouched.
        editText?.keyListener = null
        editText?.isFocusableInTouchMode = false
        editText?.isFocusable = false
        editText?.setOnTouchListener { p0, p1 ->onFieldTouched(this,p0, p1)}
    }

    private fun openLocalizationPicker() {
        // Launched from the host activity with the request code that onActivityResult checks for.
        this.activity?.startActivityForResult(Intent(activity, PrivateLocalizationPickerActivity::class.java), Constants.RequestCode.COUNTRY_PICKER_REQUEST_CODE_ADDRESS)
    }

    protected open fun updateCustomer(customer: CustomerModel?) {
        val localActivity = activity ?: return
        // In post-payment countries nothing is sent unless the validator exists and passes.
        // Elsewhere the customer is sent without validation.
        if (MigrationUtils.isPostPaymentCountry(localActivity, customer?.favouriteCountryCode)) {
            if (addressValidator?.validate() == true) {
                submitCustomerUpdate(customer)
            }
        } else {
            submitCustomerUpdate(customer)
        }
    }

    private fun submitCustomerUpdate(customer: CustomerModel?) {
        // A null customer is dropped silently, with no dialog or request.
        if (customer == null) return
        displayProgressDialog()
        viewModel.updateFacebookCustomer(customer)
    }

    private fun updateStateField(stateOfResidence: USState?, addressCountryCode: String?) {
        // Views are found through view?, so calls made before the view exists do nothing.
        val intCountry: String? = addressCountryCode ?: uiParams.defaultFavouriteCountry
        val inputLayer = view?.findViewById<MTextInputLayout>(R.id.tiState)
        val pickerView = view?.findViewById<StatePickInputEditText>(R.id.pickStateInput)
        var visibility = View.GONE
        if (ParkeonUtils.isUSCountryCode(intCountry)) {
            // UNKNOWN is left out of the choices. A null or UNKNOWN state selects entries[0], the
            // first remaining enum constant. Non-US codes clear the picker and hide the layout.
            val entries = USState.entries.toMutableList().apply { remove(USState.UNKNOWN) }.toTypedArray()
            pickerView?.listOfSelection = entries
            pickerView?.selectedValue =
                if (stateOfResidence == null || stateOfResidence == USState.UNKNOWN) entries[0] else stateOfResidence
            visibility = View.VISIBLE
        } else {
            pickerView?.listOfSelection = null
            pickerView?.selectedValue = null
        }
        inputLayer?.visibility = visibility
    }
}
