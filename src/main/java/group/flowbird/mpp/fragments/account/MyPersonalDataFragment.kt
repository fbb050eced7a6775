/*
 * Lets the signed-in customer edit first and last name, plus birthday and gender in post-payment
 * countries, and shows summaries of the billing and shipping addresses. On activity creation it
 * fills the form from `repository.accountRepository.currentCustomer` and copies the customer's
 * values into `person`. The update button is enabled only while `isDataChanged` finds a difference
 * from that copy. Saving validates when a validator exists, writes the form into the same customer
 * object, sends it with `Rest.updateFacebookCustomer`, and restores the customer from `person` if
 * the call fails. The fragment listens to back-stack changes to refresh the address summaries when
 * address screens close, and stops listening in `onDestroy`.
 */
package group.flowbird.mpp.fragments.account

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AuthenticatedActivity
import group.flowbird.mpp.databinding.MyPersonalDataFragmentBinding
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.fragments.ScreenTrackAbstractFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.TrademarkSingleton
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.customer.PersonModel
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.rest.UserErrorProvider
import group.flowbird.mpp.utils.MigrationUtils
import group.flowbird.mpp.validation.fieldsValidator.MyPersonalDataContactFieldValidator
import group.flowbird.mpp.views.IosStyleSnackBar
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.MyPersonalDataFragmentSetter
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Registers itself in `onActivityCreated` as a back-stack listener of the host activity's fragment
 * manager, so `onBackStackChanged` runs for every push or pop, not only its own.
 */
class MyPersonalDataFragment : ScreenTrackAbstractFragment<ScreenManager>(), FragmentManager.OnBackStackChangedListener {
    private val screenNameResId: Int = R.string.firebase_analytics_screen_user_profile_info_screen
    /**
     * Holds the customer's values as they were before editing. `isDataChanged` compares the form
     * against it, and the error branch of `updateCustomer` passes it to `restoreCustomer` to undo
     * the form values written into the customer.
     */
    var person: PersonModel = PersonModel()
    private var genderValues: Array<String>? = null
    /**
     * Created only in post-payment countries and null elsewhere. `saveChanges` only sends an
     * update in a post-payment country when `validate()` returns true.
     */
    private var contactFieldValidator: MyPersonalDataContactFieldValidator? = null

    override val trackScreenNameResId: Int get() = screenNameResId

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return MyPersonalDataFragmentBinding.inflate(inflater, container, false)
    }

    private fun onUpdateClicked(view: View) {
        saveChanges()
    }

    /**
     * Shows the leave confirmation only when the form differs from `person`; otherwise it goes
     * straight back.
     */
    private fun onNavigationClicked(activity: AuthenticatedActivity, view: View) {
        if (isDataChanged()) {
            showLeaveConfirmation()
        } else {
            activity.onBackPressed()
        }
    }

    private fun onBillingAddressClicked(view: View) {
        screenManager?.goToFragment(BillingAddressFragment::class.java.canonicalName, null, false)
    }

    private fun onShippingAddressClicked(view: View) {
        screenManager?.goToFragment(ShippingAddressFragment::class.java.canonicalName, null, false)
    }

    private fun onShippingToggled(binding: MyPersonalDataFragmentBinding, button: CompoundButton, checked: Boolean) {
        binding.shippingAddressLayout.root.setVisibility(if (checked) View.VISIBLE else View.GONE)
        // Posting defers the scroll until the scroll view has laid out the newly visible shipping
        // layout, so `fullScroll` reaches its real bottom.
        if (checked) binding.scrollView.post { scrollToBottom(binding) }
    }

    private fun scrollToBottom(binding: MyPersonalDataFragmentBinding) {
        binding.scrollView.fullScroll(View.FOCUS_DOWN)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Stops only when there is no activity. A host that is not an `AuthenticatedActivity`
        // makes the cast throw.
        val activity = activity as AuthenticatedActivity? ?: return

        val toolbar = requireBinding().toolbar.root
        activity.setDefaultToolbar(toolbar)
        val fragmentSetter = MyPersonalDataFragmentSetter()
        // This `binding` is the inherited property; the local `binding` is declared just below.
        fragmentSetter.setParams(binding, uiParams)

        val binding = requireBinding()
        genderValues = activity.resources?.getStringArray(R.array.gender_values)

        val contactInfoLayout = binding.contactInfoLayout
        val isPostPaymentCountry = MigrationUtils.isPostPaymentCountry(activity)
        // Birthday and gender are shown only in post-payment countries, and both fields are hidden
        // otherwise.
        contactInfoLayout.birthdayInputField.visibility = if (isPostPaymentCountry) View.VISIBLE else View.GONE
        contactInfoLayout.genderPickInputField.visibility = if (isPostPaymentCountry) View.VISIBLE else View.GONE

        if (isPostPaymentCountry) {
            // Visibility was just set from the same flag, so inside this branch both conditional
            // arguments pass the fields rather than null.
            contactFieldValidator = MyPersonalDataContactFieldValidator(
                activity,
                contactInfoLayout.firstNameTextInputField,
                contactInfoLayout.lastNameTextInputField,
                if (contactInfoLayout.birthdayInputField.visibility == View.VISIBLE) contactInfoLayout.birthdayInputField else null,
                if (contactInfoLayout.genderPickInputField.visibility == View.VISIBLE) contactInfoLayout.genderPickInputField else null
            )
        }

        // Order matters here. `initViews` fills the fields before `addFieldListeners` attaches the
        // watchers, so the initial `setText` calls do not run `updateSaveButtonState` against an
        // empty `person`.
        initViews()
        addFieldListeners()

        binding.button.root.setText(getTranslatedString(R.string.general_update))
        binding.button.root.setOnClickListener { onUpdateClicked(it) }
        binding.toolbar.root.setNavigationOnClickListener { onNavigationClicked(activity, it) }

        binding.billingAddressLayout.root.setOnClickListener { onBillingAddressClicked(it) }
        binding.shippingAddressLayout.root.setOnClickListener { onShippingAddressClicked(it) }
        binding.addShippingAddressCheckbox.setOnCheckedChangeListener { button, checked -> onShippingToggled(binding, button, checked) }


        // Throws if no customer is loaded; the code below needs one to build the snapshot.
        val customer = repository.accountRepository.currentCustomer!!

        // The snapshot is taken from the same customer that filled the form, so `isDataChanged`
        // starts false and the button starts disabled.
        cachePersonFromCustomer(customer)
        updateSaveButtonState()

        activity.supportFragmentManager.addOnBackStackChangedListener(this)
    }

    /**
     * Refreshes only when this fragment is the last one in the manager's list, for example after
     * `BillingAddressFragment` is popped, and only while it is attached and the activity is not
     * finishing. The checkbox is then synced to the shipping summary's visibility, which
     * `updateShippingAddressView` derives from the delivery address.
     */
    override fun onBackStackChanged() {
        val fragments = activity?.supportFragmentManager?.fragments
        val currentFragment = fragments?.last()
        if (currentFragment == this && activity?.isFinishing != true && isAdded) {
            updateBillingAddressView()
            updateShippingAddressView()
            val binding = requireBinding()
            binding.addShippingAddressCheckbox.isChecked = binding.shippingAddressLayout.root.visibility == View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.supportFragmentManager?.removeOnBackStackChangedListener(this)
    }

    /**
     * The first mismatch wins. Text fields compare `orEmpty()` snapshot values with the field
     * text, so a null `givenName` and an empty field count as equal. Gender depends on the
     * snapshot: with no `honorificPrefix`, any picker value other than its default counts as a
     * change; otherwise the prefix is compared with the picker's `selectedValueForBO`. The
     * birthday compares `formattedBirthDate` with the field text.
     */
    fun isDataChanged(): Boolean {
        val binding = requireBinding()

        return when {
            person.givenName.orEmpty() != binding.contactInfoLayout.firstNameTextInputField.editText?.text?.toString() -> true

            person.familyName.orEmpty() != binding.contactInfoLayout.lastNameTextInputField.editText?.text?.toString() -> true

            person.honorificPrefix == null && binding.contactInfoLayout.genderPicker.selectedValue != binding.contactInfoLayout.genderPicker.defaultValue -> true

            person.honorificPrefix != null && person.honorificPrefix != binding.contactInfoLayout.genderPicker.selectedValueForBO -> true

            person.formattedBirthDate.orEmpty() != binding.contactInfoLayout.birthdayInputField.editText?.text?.toString() -> true

            else -> false
        }
    }

    /**
     * Inside `run`, the customer is the closest receiver, so `person` here is the customer's
     * person, not this fragment's snapshot. Names go through the customer's update methods, prefix
     * and birth date are assigned directly, and the address fields go through their update
     * methods. Nothing happens without a current customer.
     */
    fun restoreCustomer(cachedPerson: PersonModel) {
        val customer = repository.accountRepository.currentCustomer
        customer?.run {
            updateFirstName(cachedPerson.givenName)
            updateLastName(cachedPerson.familyName)
            person.honorificPrefix = cachedPerson.honorificPrefix
            person.birthDate = cachedPerson.birthDate
            updatePostalCode(cachedPerson.address.postalCode)
            updateStreetNumber(cachedPerson.address.streetNumber)
            updateStreet(cachedPerson.address.streetName)
            updateCityOfResidence(cachedPerson.address.addressLocality)
            updateCountryOfResidence(cachedPerson.address.addressCountry)
        }
    }


    /**
     * The option to add a shipping address is shown only when the deployment country of the
     * customer's favourite country has product order management active and the customer is not
     * `BUSINESS`. The layout is left unchanged when there is no customer.
     */
    private fun updateShippingAddressVisibility() {
        val binding = requireBinding()
        val customer = repository.accountRepository.currentCustomer

        customer?.let {
            val deploymentCountry = TrademarkSingleton.getDeploymentCountry(customer.person.favouriteCountry)
            if (deploymentCountry?.productOrderManagementActive == true && customer.category != CustomerCategory.BUSINESS) {
                binding.addShippingAddressLayout.visibility = View.VISIBLE
            } else {
                binding.addShippingAddressLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Only the positive button has a listener; confirming calls `onLeaveConfirmed`, which goes
     * back and discards the edits.
     */
    private fun showLeaveConfirmation() {
        context?.let { ctx ->
            val popup = Popup(ctx, uiParams).apply {
                setMessage(R.string.my_account_back_button_leave_confirmation_body_text)
                setNegativeButton(R.string.general_cancel)
                setPositiveButton(R.string.my_account_back_button_leave_confirmation_primary_button_text, ::onLeaveConfirmed)
            }
            popup.show()
        }
    }

    private fun onLeaveConfirmed(dialog: DialogInterface, which: Int) {
        activity?.onBackPressed()
    }

    /**
     * Sends two analytics events, one with a label and one without. It is called only after a
     * successful save.
     */
    fun trackProfileUpdate() {
        trackEvent(
            getString(R.string.stats_category_general_modification),
            getString(R.string.stats_action_adjust),
            getString(R.string.stats_label_profile)
        )

        trackEvent(
            getString(R.string.firebase_analytics_categpry_user),
            getString(R.string.firebase_analytics_action_update_personal_data)
        )
    }

    /**
     * Runs once at setup, after every edit in a watched field, and after a failed save.
     */
    fun updateSaveButtonState() {
        val isChanged = isDataChanged()
        requireBinding().button.root.isEnabled = isChanged
    }

    /**
     * Copies the form into the customer object that the repository holds, so the change is visible
     * app-wide before the request finishes. Gender is written as the picker's back-office value.
     */
    private fun readFormIntoCustomer(customer: CustomerModel) {
        val binding = requireBinding()

        customer.updateFirstName(binding.contactInfoLayout.firstNameTextInputField.editText?.text?.toString())
        customer.updateLastName(binding.contactInfoLayout.lastNameTextInputField.editText?.text?.toString())
        customer.person.honorificPrefix = binding.contactInfoLayout.genderPicker.selectedValueForBO
        // `let` also runs for an empty string, so clearing the field writes an empty birth date.
        binding.contactInfoLayout.birthdayInputField.editText?.text?.toString()?.let { customer.person.birthDate = it }
    }

    /**
     * Null customer values become empty strings, and a missing gender selects the picker by the
     * empty key.
     */
    private fun fillFormFromCustomer(customer: CustomerModel) {
        val binding = requireBinding()
        binding.contactInfoLayout.firstNameTextInputField.editText?.setText(customer.firstName ?: "")
        binding.contactInfoLayout.lastNameTextInputField.editText?.setText(customer.lastName ?: "")
        binding.contactInfoLayout.birthdayInputField.editText?.setText(customer.formattedBirthDate ?: "")
        binding.contactInfoLayout.genderPicker.setSelectedValueByKey(customer.gender ?: "")
    }

    /**
     * Besides the names, prefix and birth date, it copies the address fields so that
     * `restoreCustomer` can write them back.
     */
    private fun cachePersonFromCustomer(customer: CustomerModel) {
        person.givenName = customer.firstName
        person.familyName = customer.lastName
        person.honorificPrefix = customer.person.honorificPrefix
        person.birthDate = customer.person.birthDate
        person.address.postalCode = customer.postalCode
        person.address.streetNumber = customer.streetNumber
        person.address.streetName = customer.street
        person.address.addressLocality = customer.cityOfResidence
        person.address.addressCountry = customer.countryOfResidence
    }


    /**
     * Business customers get the fleet member title and all address sections hidden. Others see
     * the billing summary and the add-shipping toggle, with the shipping summary hidden until
     * `updateShippingAddressView` decides. `updateShippingAddressVisibility` runs last so that its
     * result overrides the toggle visibility set here.
     */
    private fun initViews() {
        val binding = requireBinding()
        binding.contactInfoLayout.let { contact ->
            contact.firstNameTextInputField.setHint(getTranslatedString(R.string.my_account_informations_first_name_field_label))
            contact.lastNameTextInputField.setHint(getTranslatedString(R.string.authent_create_account_step_one_last_name_field_label))
            contact.birthdayInputField.setHint(getTranslatedString(R.string.registration_dob_text_field_initial_text))
            contact.genderPickInputField.setHint(getTranslatedString(R.string.registration_gender_text_field_initial_text))
        }

        binding.addressItemTitleCheckbox.text = getTranslatedString(R.string.my_account_add_shipping_address_switcher_title_text)
        binding.addressItemSubTitleCheckbox.text = getTranslatedString(R.string.my_account_add_shipping_address_switcher_subtitle_text)

        repository.accountRepository.currentCustomer?.let { customer ->
            if (customer.category == CustomerCategory.BUSINESS) {
                binding.headerTextView.text = getTranslatedString(R.string.fleet_management_member_form_personal_data_title_text)
                binding.billingAddressLayout.root.setVisibility(View.GONE)
                binding.addShippingAddressLayout.setVisibility(View.GONE)
                binding.shippingAddressLayout.root.setVisibility(View.GONE)
            } else {
                binding.headerTextView.text = getTranslatedString(R.string.my_account_personal_data_title)
                binding.billingAddressLayout.root.setVisibility(View.VISIBLE)
                binding.addShippingAddressLayout.setVisibility(View.VISIBLE)
                binding.shippingAddressLayout.root.setVisibility(View.GONE)
            }

            fillFormFromCustomer(customer)
            updateBillingAddressView()
            updateShippingAddressView()
            updateShippingAddressVisibility()
        }
    }

    /**
     * The birthday and gender fields are watched even when they are hidden; their text still takes
     * part in `isDataChanged`.
     */
    private fun addFieldListeners() {
        val binding = requireBinding()
        listOf(
            binding.contactInfoLayout.firstNameTextInputField,
            binding.contactInfoLayout.lastNameTextInputField,
            binding.contactInfoLayout.birthdayInputField,
            binding.contactInfoLayout.genderPickInputField
        ).forEach { addChangeListener(it) }
    }

    /**
     * Valid only while the binding from `initViewBinding` exists; the cast throws once the view is
     * gone.
     */
    private fun requireBinding(): MyPersonalDataFragmentBinding {
        return binding as MyPersonalDataFragmentBinding
    }

    private fun addChangeListener(textInput: TextInputLayout?) {
        textInput?.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Any edit clears the field's error, for example one shown by
                // `contactFieldValidator`.
                textInput.error = null
                updateSaveButtonState()
            }
        })
    }

    /**
     * The button is disabled first so a second tap cannot start another request. The snapshot is
     * refreshed from the customer before the form is written into it, so the snapshot holds the
     * pre-edit values that the error branch restores.
     */
    private fun updateCustomer(customer: CustomerModel?) {
        customer?.let {
            requireBinding().button.root.isEnabled = false
            cachePersonFromCustomer(it)
            readFormIntoCustomer(it)

            if (!requireBinding().addShippingAddressCheckbox.isChecked) {
                // With the shipping toggle unchecked, the delivery address is cleared before
                // sending, so the saved customer has no shipping address.
                it.person.clearDeliverAddress()
            }

            displayProgressDialog()

            lifecycleScope.launch {
                // `safeApiCall` turns the outcome of the REST call into an `HttpResult`, which is
                // handled by the two branches below.
                val result = BaseRepository.safeApiCall { Rest.updateFacebookCustomer(it, null) }

                when (result) {
                    is HttpResult.Success -> {
                        // The repository's customer is replaced by the server's copy only when the
                        // response has a body.
                        result.data?.let { body -> repository.accountRepository.currentCustomer = body }
                        trackProfileUpdate()
                        hideProgressDialog()
                        // The snackbar's callback goes back, closing this screen after a
                        // successful save.
                        IosStyleSnackBar.showSnackBar(activity, uiParams, getTranslatedString(R.string.account_information_save_success)) {
                            activity?.onBackPressed()
                        }
                    }
                    is HttpResult.Error -> {
                        // Rolls the in-memory customer back to the snapshot, then re-evaluates the
                        // button against the form, which still holds the user's edits.
                        restoreCustomer(person)
                        updateSaveButtonState()
                        hideProgressDialog()
                        displayMessage(UserErrorProvider.getUserErrorMessageResID(result.parkeonApiError, Constants.USER_UPDATING_ERRORS))
                    }
                }
                hideProgressDialog()
            }
        }
    }

    /**
     * Shows the billing address only when it has a country. For example, street "Main St", number
     * "5", postal "1000", locality "Brussels" and country "BE" give "Main St, 5" and, in an
     * English locale, "1000 Brussels, Belgium". Missing parts are dropped together with their
     * separators. The country name comes from `Locale.displayCountry` in the device's default
     * language.
     */
    private fun updateBillingAddressView() {
        val billingView = requireBinding().billingAddressLayout
        val address = repository.accountRepository.currentCustomer?.person?.address

        address?.let { addr ->
            // Verify address validity based on country presence
            if (!addr.addressCountry.isNullOrEmpty()) {
                // Format the main address line (street name and number)
                billingView.addressItemTextView.text = when {
                    !addr.streetName.isNullOrBlank() && !addr.streetNumber.isNullOrBlank() ->
                        "${addr.streetName}, ${addr.streetNumber}"
                    !addr.streetName.isNullOrBlank() -> addr.streetName
                    !addr.streetNumber.isNullOrBlank() -> addr.streetNumber
                    else -> ""
                }

                // Construct the locale-based country display
                val locale = Locale("", addr.addressCountry.toString())

                // Format postal, locality and country line
                val localityLine = when {
                    !addr.postalCode.isNullOrBlank() && !addr.addressLocality.isNullOrBlank() ->
                        "${addr.postalCode} ${addr.addressLocality}, "
                    !addr.postalCode.isNullOrBlank() -> "${addr.postalCode}, "
                    !addr.addressLocality.isNullOrBlank() -> "${addr.addressLocality}, "
                    else -> ""
                }

                billingView.addressItemSubTextView.text = localityLine + locale.displayCountry.orEmpty()

                billingView.addressItemSubTextView.visibility = View.VISIBLE
            } else {
                // Fallback display when no country is provided
                billingView.addressItemTextView.text = getTranslatedString(R.string.my_account_my_personal_data_billing_address_placeholder_text)
                billingView.addressItemSubTextView.visibility = View.GONE
            }
        }
    }

    /**
     * Unlike the billing view, the parts are joined with fixed separators, so a null street name
     * with number "5" shows ", 5". The shipping icon is set and the title hidden on every call.
     */
    private fun updateShippingAddressView() {
        val shippingView = requireBinding().shippingAddressLayout
        context?.let { ctx ->
            shippingView.addressItemIcon.setImageDrawable(AppCompatResources.getDrawable(ctx, R.drawable.ic_shipping_cover))
        }
        shippingView.addressTitleTextView.visibility = View.GONE

        val address = repository.accountRepository.currentCustomer?.person?.deliverAddress
        address?.let { addr ->
            // Hide entire view if no country is specified
            shippingView.root.setVisibility(if (addr.addressCountry == null) View.GONE else View.VISIBLE)

            // The root is hidden only for a null country. An empty country string keeps the
            // summary visible and shows the placeholder text.
            if (!addr.addressCountry.isNullOrEmpty()) {
                // Format street address line
                shippingView.addressItemTextView.text = "${addr.streetName ?: ""}, ${addr.streetNumber ?: ""}"

                // Construct locale and format country/postal/city line
                val locale = Locale("", addr.addressCountry.toString())
                shippingView.addressItemSubTextView.text =
                    "${addr.postalCode ?: ""} ${addr.addressLocality ?: ""}, ${locale.displayCountry}"

                shippingView.addressItemSubTextView.visibility = View.VISIBLE
            } else {
                // Display fallback message if no country is set
                shippingView.addressItemTextView.text = getTranslatedString(R.string.my_account_my_personal_data_billing_address_placeholder_text)
                shippingView.addressItemSubTextView.visibility = View.GONE
            }
        }
    }

    /**
     * Decides on the customer's favourite country code rather than the activity-only check used to
     * build `contactFieldValidator`.
     */
    private fun saveChanges(){
        val activity = activity ?: return

        val customer = repository.accountRepository.currentCustomer
        if (MigrationUtils.isPostPaymentCountry(activity, customer?.favouriteCountryCode)) {
            // The update is sent only when validation returns true, so a null validator blocks the
            // save here.
            if (contactFieldValidator?.validate() == true) updateCustomer(customer)
        } else {
            updateCustomer(customer)
        }

    }


}
