/*
 * Shows and edits a business customer's company data: organisation fields, phone number, billing
 * address and an optional shipping address. The form is filled from the account repository's
 * current customer. Phone and addresses are not edited here: tapping them opens their own screens,
 * and the summaries are rebound from the repository when this fragment is back on top of the back
 * stack. Save validates the form and passes a clone of the repository customer to the modifier. It
 * then sends the clone through the view model, whose result is observed to update the repository
 * and leave the screen.
 */
package group.flowbird.mpp.fragments.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.databinding.AccountCompanyFragmentBinding
import group.flowbird.mpp.holders.CountryHolder
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.TrademarkSingleton
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.modifyers.ExistBusinessCustomerModifier
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.utils.getRegionCodeForCountryCode
import group.flowbird.mpp.utils.parsePhoneNumber
import group.flowbird.mpp.validation.fieldsValidator.BusinessCustomerFieldValidator
import group.flowbird.mpp.viewModel.account.AccountInformationViewModel
import group.flowbird.mpp.views.IosStyleSnackBar
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.AccountCompanyFragmentSetter
import java.util.Locale

class AccountCompanyFragment : HeaderAbstractFragment<ScreenManager>(),
    FragmentManager.OnBackStackChangedListener {

    /**
     * Created in onViewCreated, before initViews uses it to fill and later read the organisation
     * fields; touching it earlier throws because it is lateinit.
     */
    private lateinit var existBusinessCustomerModifier: ExistBusinessCustomerModifier
    /**
     * Comes from the modifier, so it checks the same fields the modifier fills.
     */
    private lateinit var businessCustomerFieldValidator: BusinessCustomerFieldValidator

    override val trackScreenNameResId: Int =
        R.string.firebase_analytics_screen_company_profile_info_screen

    override val headerStringResId: Int = R.string.my_account_company_data_title

    /**
     * Scoped to this fragment and built by the inherited viewModelFactory; its updatedCustomer
     * LiveData carries the save result.
     */
    private val viewModel by viewModels<AccountInformationViewModel>(factoryProducer = { viewModelFactory })

    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): AccountCompanyFragmentBinding {
        return AccountCompanyFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * The base class holds the binding untyped; this cast is only valid because initViewBinding
     * always inflates this binding class.
     */
    private val typedBinding: AccountCompanyFragmentBinding
        get() = binding as AccountCompanyFragmentBinding


    /**
     * Only a RESULT_OK reply to the country picker request changes the phone field's region code,
     * using the ISO locale of the returned CountryHolder.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val country =
                data?.getSerializableExtra("com.parkeon-mpp.androidapp.country_label_bundle_key") as CountryHolder
            if (requestCode == Constants.RequestCode.COUNTRY_PICKER_REQUEST_CODE) {
                typedBinding.phoneSelectionInputField.regionCode = country.isoLocale
            }
        }
    }

    /**
     * Acts only when this fragment is the last one in the activity's fragment manager, that is,
     * when a pushed screen such as the phone or address editor has been popped.
     */
    override fun onBackStackChanged() {
        val from = activity?.supportFragmentManager?.fragments?.last()
        if (from !== this) return

        val activity = activity
        // Skips rebinding while the activity is finishing or the fragment is detached, since the
        // binding and repository reads would target a dead view.
        if (activity?.isFinishing == true || !isAdded) return

        // With no current customer nothing is rebound, and the old values stay on screen.
        val customer = repository.accountRepository.getCurrentCustomer() ?: return

        bindPhoneNumber(customer)
        bindBillingAddress()
        bindShippingAddress()

        // Setting isChecked fires onShippingCheckboxChanged, which reapplies the same visibility
        // and, when checked, scrolls to the bottom.
        val binding = typedBinding
        binding.addShippingAddressCheckbox.isChecked =
            binding.shippingAddressLayout.root.visibility == View.VISIBLE
    }

    /**
     * Clears every inherited menu item so this screen shows no toolbar actions.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        val activity = requireActivity()
        // Order matters here: the validator is taken from the modifier, and initViews needs the
        // modifier to fill the fields.
        existBusinessCustomerModifier = ExistBusinessCustomerModifier(activity, view)
        businessCustomerFieldValidator = existBusinessCustomerModifier.initValidator()

        AccountCompanyFragmentSetter().setParams(binding, uiParams)

        if (activity is MainActivity) {
            (activity as MainActivity).setDefaultToolbar(typedBinding.toolbar.root, false)
        }

        initViews()
        initViewModel()

        // Registered here and removed in onDestroyView, so back stack callbacks only arrive while
        // the view exists.
        activity.supportFragmentManager.addOnBackStackChangedListener(this)
    }

    override fun onDestroyView() {
        activity?.supportFragmentManager?.removeOnBackStackChangedListener(this)
        super.onDestroyView()
    }

    private fun initViewModel() {
        viewModel.updatedCustomer.observe(viewLifecycleOwner) { result ->
            handleUpdateResult(result)
        }
    }

    /**
     * Wires the form once per view: fills fields, sets up the save button, read-only phone field,
     * address summaries and shipping checkbox.
     */
    private fun initViews() {

        // The repository customer fills the form. Save works on a clone of the repository
        // customer, taken when the button is clicked. The repository is updated only in
        // handleUpdateResult on success.
        val currentCustomer: CustomerModel? =
            repository.accountRepository.getCurrentCustomer().also {
                if (it != null) {
                    existBusinessCustomerModifier.fillOrganizationFields(it)
                }
            }?.clone()

        val binding = typedBinding
        val openEditValidateForm = this

        binding.floatingBottomButton.root.text = getTranslatedString(R.string.general_save)
        // Reads the repository customer again at click time, so edits saved by the phone or
        // address screens since the form opened are included in the clone.
        binding.floatingBottomButton.root.setOnClickListener { view ->
            onSaveClicked(
                openEditValidateForm,
                repository.accountRepository.getCurrentCustomer()?.clone(),
                view
            )
        }

        // Street, postal code and city of the shared business layout are hidden because addresses
        // are edited on separate screens.
        binding.businessFieldsLayout.apply{
            addressTextInputField.visibility = View.GONE
            postalCodeTextInputField.visibility = View.GONE
            cityTextInputField.visibility = View.GONE
        }

        bindPhoneNumber(currentCustomer)

        // Removing the key listener and focusability turns the phone field into a button: typing
        // is disabled and a tap navigates to ModifyPhoneNumberFragment.
        binding.phoneSelectionInputField.editText?.keyListener = null
        binding.phoneSelectionInputField.editText?.isFocusableInTouchMode = false
        binding.phoneSelectionInputField.editText?.isFocusable = false
        binding.phoneSelectionInputField.editText?.setOnClickListener { view ->
            onPhoneNumberClicked(openEditValidateForm, view)
        }

        bindBillingAddress()

        bindShippingAddress()
        updateShippingVisibility(currentCustomer)

        binding.billingAddressLayout.root.setOnClickListener { view ->
            onBillingAddressClicked(openEditValidateForm, view)
        }

        binding.shippingAddressLayout.root.setOnClickListener { view ->
            onShippingAddressClicked(openEditValidateForm, view)
        }

        binding.addShippingAddressCheckbox.setOnCheckedChangeListener { _, isChecked ->
            onShippingCheckboxChanged(binding, isChecked)
        }
    }

    /**
     * Fills the billing summary from the repository customer's organisation address; with no
     * address the title is set and the rest is left untouched.
     */
    private fun bindBillingAddress() {
        val billingAddressLayout = typedBinding.billingAddressLayout

        billingAddressLayout.addressTitleTextView.text = getTranslatedString(
            R.string.my_account_company_information_billing_address_section_title_text
        )

        val address =
            repository.accountRepository.getCurrentCustomer()?.organization?.address
                ?: return

        // An address missing either country or street number counts as unset and shows the
        // placeholder, hiding the second line.
        if (address.addressCountry.isNullOrEmpty() || address.streetNumber.isNullOrEmpty()) {
            billingAddressLayout.addressItemTextView.text =
                getTranslatedString(R.string.my_account_my_personal_data_billing_address_placeholder_text)
            billingAddressLayout.addressItemSubTextView.visibility = View.GONE
            return
        }

        // Example: name "Main Street" and number "5" give "Main Street, 5"; if either is blank the
        // first line is hidden instead.
        val street = formatStreet(address.streetName, address.streetNumber)

        billingAddressLayout.addressItemTextView.apply {
            if (street.isNotEmpty()) {
                text = street
            }
            visibility = if (street.isNotEmpty()) View.VISIBLE else View.GONE
        }

        billingAddressLayout.addressItemSubTextView.apply {
            text = formatPostalAndLocality(
                address.postalCode,
                address.addressLocality,
                address.addressCountry
            )
            visibility = View.VISIBLE
        }

    }


    /**
     * Shows the national part of the stored number and picks the region from its country code; if
     * the number does not parse, the field keeps whatever it held.
     */
    private fun bindPhoneNumber(customer: CustomerModel?) {

        val binding = typedBinding

        val existingNumber = customer?.person?.telephone

        val parsed = existingNumber.parsePhoneNumber()

        if (parsed != null) {
            binding.phoneSelectionInputField.editText?.setText(
                parsed.nationalNumber.toString()
            )

            // An unknown country code maps to an empty region, so the UI's default favourite
            // country is used instead.
            val iso = parsed.countryCode.getRegionCodeForCountryCode().ifEmpty {
                uiParams.defaultFavouriteCountry
            }
            binding.phoneSelectionInputField.regionCode = iso
        }
    }


    /**
     * Fills the shipping summary from the organisation's deliver address; the icon is only set
     * while a context is available.
     */
    private fun bindShippingAddress() {
        val binding = typedBinding.shippingAddressLayout

        getContext()?.let {
            binding.addressItemIcon.setImageDrawable(
                AppCompatResources.getDrawable(
                    it,
                    R.drawable.ic_shipping_cover
                )
            )
        }

        binding.addressTitleTextView.apply {
            visibility = View.GONE
        }

        val address = repository.accountRepository.getCurrentCustomer()?.organization?.deliverAddress
        // With no deliver address at all the layout's visibility is left as it was, so the
        // checkbox state decides it.
        address?.let {
            binding.apply {
                // A non-null but empty country keeps the layout visible and shows the placeholder
                // text in the branch below.
                root.visibility =
                    if (it.addressCountry != null) View.VISIBLE else View.GONE

                if (it.addressCountry.isNullOrEmpty()) {
                    addressItemTextView.text =
                        getTranslatedString(R.string.my_account_my_personal_data_billing_address_placeholder_text)
                    addressItemSubTextView.visibility = View.GONE
                } else {
                    val streetLine = formatStreet(it.streetName, it.streetNumber)
                    addressItemTextView.apply {
                        if (streetLine.isNotEmpty()) {
                            text = streetLine
                        }
                        visibility = if (streetLine.isNotEmpty()) View.VISIBLE else View.GONE
                    }
                    addressItemSubTextView.apply {
                        text = formatPostalAndLocality(
                            it.postalCode,
                            it.addressLocality,
                            it.addressCountry
                        )
                        visibility = View.VISIBLE
                    }

                }
            }
        }
    }

    /**
     * Both parts are needed; returning an empty string lets callers hide the line rather than show
     * a dangling comma.
     */
    private fun formatStreet(streetName: String?, streetNumber: String?): String {

        if (streetName.isNullOrBlank() || streetNumber.isNullOrBlank()) {
            return ""
        }

        return "$streetName, $streetNumber"


    }

    /**
     * Callers pass only a non-empty country, since Locale rejects a null country.
     */
    private fun formatPostalAndLocality(
        postalCode: String?,
        addressLocality: String?,
        addressCountry: String?
    ): String {

        // displayCountry gives the country name in the device's default locale, for example "FR"
        // becomes "France" on an English device.
        val country = Locale("", addressCountry).displayCountry

        // Example: postal code "75001", locality "Paris", country "FR" give "75001 Paris, France";
        // with no postal code it is "Paris, France", and with neither only "France".
        return when {
            postalCode.isNullOrBlank() && addressLocality.isNullOrBlank() ->
                country

            postalCode.isNullOrBlank() ->
                "$addressLocality, $country"

            addressLocality.isNullOrBlank() ->
                "$postalCode, $country"

            else ->
                "$postalCode $addressLocality, $country"
        }
    }


    /**
     * Opens the shipping address editor; the back stack listener rebinds the summary when it
     * closes.
     */
    private fun onShippingAddressClicked(
        @Suppress("UNUSED_PARAMETER") openEditValidateForm: Fragment,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        screenManager?.goToFragment(
            AccountCompanyShippingAddressFragment::class.java.canonicalName,
            null,
            false
        )
    }

    private fun onBillingAddressClicked(
        @Suppress("UNUSED_PARAMETER") openEditValidateForm: Fragment,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        screenManager?.goToFragment(
            AccountCompanyBillingAddressFragment::class.java.canonicalName,
            null,
            false
        )
    }

    private fun onPhoneNumberClicked(
        @Suppress("UNUSED_PARAMETER") openEditValidateForm: Fragment,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        screenManager?.goToFragment(
            ModifyPhoneNumberFragment::class.java.canonicalName,
            null,
            false
        )
    }


    /**
     * The checkbox only toggles visibility here; the deliver address itself is cleared on save if
     * the box is unchecked.
     */
    private fun onShippingCheckboxChanged(
        binding: AccountCompanyFragmentBinding,
        isChecked: Boolean
    ) {
        binding.shippingAddressLayout.root.visibility =
            if (isChecked) View.VISIBLE else View.GONE

        if (isChecked) {
            // Posting delays the scroll until the newly shown layout has been measured, so
            // fullScroll reaches its real bottom.
            binding.scrollView.post { scrollToBottom(binding) }
        }
    }

    private fun scrollToBottom(binding: AccountCompanyFragmentBinding) {
        binding.scrollView.fullScroll(View.FOCUS_DOWN)
    }


    /**
     * The "add shipping address" row is offered only when the deployment country found for the
     * customer's favourite country has product order management active; a null customer or country
     * hides it.
     */
    private fun updateShippingVisibility(currentCustomer: CustomerModel?) {
        val binding = typedBinding
        val deploymentCountry = TrademarkSingleton.getDeploymentCountry(currentCustomer?.person?.favouriteCountry)
        if (deploymentCountry != null && deploymentCountry.productOrderManagementActive == true) {
            binding.addShippingAddressLayout.visibility = View.VISIBLE
        } else {
            binding.addShippingAddressLayout.visibility = View.GONE
        }
    }


    private fun onSaveClicked(
        @Suppress("UNUSED_PARAMETER") fragment: Fragment,
        currentCustomer: CustomerModel?,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        saveCompany(currentCustomer)
    }

    /**
     * The analytics event is sent before validation, so failed attempts are counted too.
     */
    private fun saveCompany(currentCustomer: CustomerModel?) {
            typedBinding.apply {
            trackEvent(
                getString(R.string.firebase_analytics_categpry_user),
                getString(R.string.firebase_analytics_action_update_company_data),
                null,
                null
            )
        }

        // On invalid input nothing is sent and focus moves to the first field in error.
        if (!businessCustomerFieldValidator.validate()) {
            businessCustomerFieldValidator.requestFocusToFirstErrorField()
            return
        }

        // A null customer stops here, after tracking and validation, with no request and no
        // progress dialog.
        currentCustomer?.let {
            val hasDeliverAddress = typedBinding.addShippingAddressCheckbox.isChecked
            if (!hasDeliverAddress){
                // Clearing happens on the clone only; the repository copy changes only if the
                // server accepts the update.
                it.organization?.clearDeliverAddress()
            }
            // The dialog is hidden in handleUpdateResult when the view model emits the result.
            displayProgressDialog()
            existBusinessCustomerModifier.updateCustomerOrganization(it)
            viewModel.updateFacebookCustomer(
                it
            )
        }

    }

    /**
     * Always hides the progress dialog first, whatever the outcome.
     */
    private fun handleUpdateResult(result: HttpResult<*>?) {
        hideProgressDialog()

        // On success the returned customer, when present, replaces the repository's current
        // customer before the analytics event and snackbar.
        if (result is HttpResult.Success<*>) {
            (result.data as CustomerModel?)?.let { customer ->
                repository.accountRepository.setCurrentCustomer(customer)
            }

            requireContext().applicationContext.let {
                (it as ApplicationParkeon).sendGAEvent(
                    getString(R.string.stats_category_general_modification),
                    getString(R.string.stats_action_adjust),
                    getString(R.string.stats_label_update_company_information)
                )
            }
            // Dismissing the snackbar triggers back navigation, so the user leaves the screen only
            // after seeing the confirmation.
            IosStyleSnackBar.showSnackBar(
                activity,
                uiParams,
                getTranslatedString(R.string.account_information_save_success),
                {
                    activity?.onBackPressed()
                })
        } else (result as? HttpResult.Error)?.let {
            onUnSuccessResponse(it.parkeonApiError)
        }
    }
}
