/*
 * Runs the shared part of the account-registration screen: subclasses supply the email field,
 * phone field, consent layout and finish button, and this class wires them together, keeps the
 * finish button tied to the consent checkboxes, copies the form into newCustomer and handles the
 * create-customer reply. onViewCreated runs initViews first, then starts the asynchronous country
 * load that fills country and eulaUrl, then builds registrationValidator. A subclass's
 * onFinishButtonClicked leads to performCreateCustomerRequest, which stores the call in
 * createCustomerRequest. The response callbacks compare against that stored call to decide whether
 * a reply concerns customer creation. On success, the customer is stored, the login is saved, and
 * the flow moves on to a JWT or a country-code request.
 */
package group.flowbird.mpp.fragments.registration

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.core.os.bundleOf
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.ManualRegistrationActivity
import group.flowbird.mpp.activities.PrivateLocalizationPickerActivity
import group.flowbird.mpp.activities.legal.DppActivity
import group.flowbird.mpp.activities.legal.EULAActivity
import group.flowbird.mpp.databinding.EulaLayoutBinding
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.fingerprint.CredentialsKeeper
import group.flowbird.mpp.holders.CountryHolder
import group.flowbird.mpp.listeners.ChangeViewStateListener
import group.flowbird.mpp.model.TrademarkSingleton
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.customer.UserTypeCategory
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.NavigationUtils
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import group.flowbird.mpp.utils.getParkeonSharedPreference
import group.flowbird.mpp.validation.fieldsValidator.BaseRegistrationFieldValidator
import group.flowbird.mpp.views.viewFields.PhoneTextInputLayout
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import retrofit2.Call
import retrofit2.Response

/**
 * Registered as the checked-change listener of the EULA checkbox and, when shown, the data-privacy
 * checkbox, so that each toggle recomputes whether the finish button is enabled.
 */
abstract class AbstractRegistrationFragment : BaseRegistrationFragment(), CompoundButton.OnCheckedChangeListener {

    /**
     * Six values that cross the sign-up channel (plain, FB, GOOGLE) with a private or business
     * account.
     */
    enum class RegistrationType {
        PRIVATE_REGISTRATION, BUSINESS_REGISTRATION,
        FB_PRIVATE_REGISTRATION, FB_BUSINESS_REGISTRATION, GOOGLE_PRIVATE_REGISTRATION,
        GOOGLE_BUSINESS_REGISTRATION
    }

    /**
     * Stays null until loadCountry succeeds and updateTermAndConditionsUrl copies the country's
     * terms link. While it is null, tapping the EULA text does nothing.
     */
    protected var eulaUrl: String? = null
    /**
     * Holds the create-customer call in flight. The response callbacks test `call ==` against it
     * to tell the customer-creation reply apart from other calls that share this callback.
     */
    protected var createCustomerRequest: Call<CustomerModel>? = null
    /**
     * Keys are prefixed with the runtime class's simple name, so each subclass saves its state
     * under its own keys. For example, a subclass named Foo uses "Foo_key_email".
     */
    private val emailKey: String by lazy { javaClass.simpleName + "_key_email" }
    private val countryKey: String by lazy { javaClass.simpleName + "_key_country" }
    private val phoneKey: String by lazy { javaClass.simpleName + "_key_phone" }

    /**
     * The picker is started by the activity, not by the fragment, so its result arrives in the
     * activity's onActivityResult. The COUNTRY_PICKER branch of this fragment's onActivityResult
     * runs only if that result is passed on to the fragment.
     */
    private inner class LocalizationPickerClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            activity?.let {
                val intent = Intent(it, PrivateLocalizationPickerActivity::class.java)
                intent.putExtra("group.flowbird.mpp.country_picker_phone_prefixes_key", true)
                it.startActivityForResult(intent, Constants.RequestCode.COUNTRY_PICKER_REQUEST_CODE)
            }
        }
    }

    /**
     * These getters are called many times. Listeners are attached to the returned views in one
     * place and text is read from them in another, so each getter must keep returning the same
     * view instance.
     */
    abstract fun getMailTextInputField(): TextInputLayout
    abstract fun getPhoneSelectionInputField(): PhoneTextInputLayout
    abstract fun getEulaLayoutBinding(): EulaLayoutBinding
    abstract fun getFloatingButton(): Button

    /**
     * Assigned in onViewCreated only after initViews has run, and only when a context is present.
     * Reading it earlier, for example from initViews, throws UninitializedPropertyAccessException.
     */
    protected lateinit var registrationValidator: BaseRegistrationFieldValidator

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews(savedInstanceState)

        // The country request is asynchronous. Until it returns, country and eulaUrl are null, so
        // updateNewCustomer adds no EULA or DPP locations and the policy links do nothing.
        loadCountry()

        context?.let {
            registrationValidator = initValidator(it)
        }
    }

    /**
     * Subclasses override this to return a validator that also checks their extra fields. validate
     * and requestFocusToFirstErrorField both go through whatever this returns.
     */
    protected open fun initValidator(context: Context): BaseRegistrationFieldValidator {
        return BaseRegistrationFieldValidator(context, getMailTextInputField(), getPhoneSelectionInputField())
    }

    /**
     * Subclasses that override must call super: this method attaches the watchers, the consent
     * listeners and the finish-button click handler, and nothing else sets these up.
     */
    @CallSuper
    protected open fun initViews(
        savedInstanceState: Bundle?
    ) {
        getMailTextInputField().editText?.let { editText ->
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Clears the error on every edit, so an "email already used" message from
                // displayEmailUsed disappears as soon as the user changes the address.
                override fun afterTextChanged(s: Editable?) {
                    editText.error = null
                }
            })
        }

        setupEulaText()
        setupDppText()
        ChangeViewStateListener(getFloatingButton())

        if (!uiParams.isEmailVisibilityEnabled) {
            getMailTextInputField().visibility = View.GONE
        }

        // Only the email and phone text are restored. The chosen country is not saved, so after
        // recreation the phone region falls back to the current countryCode.
        savedInstanceState?.let {
            val emailText = it.getString(emailKey, null)
            emailText?.let { email ->
                getMailTextInputField().editText?.setText(email)
            }
            val phoneText = it.getString(phoneKey, null)
            phoneText?.let { phone ->
                getPhoneSelectionInputField().editText?.setText(phone)
            }
        }

        getEulaLayoutBinding().apply {
            eulaCheckbox.setOnCheckedChangeListener(this@AbstractRegistrationFragment)

            // The data-privacy checkbox is shown only when the deployment country has
            // dataPrivacyActive set. When it is hidden, updateFloatingButtonState ignores it and
            // the EULA checkbox alone gates the button.
            val country = TrademarkSingleton.getDeploymentCountry(countryCode)
            if (country?.dataPrivacyActive == true) {
                dppCheckbox.setOnCheckedChangeListener(this@AbstractRegistrationFragment)
                dppCheckboxLayout.visibility = View.VISIBLE
            } else {
                dppCheckboxLayout.visibility = View.GONE
            }

            // Push setup replaces the email-subscription checkbox. updateNewCustomer checks the
            // same flag to decide which of the two checkboxes it writes into mpp.
            if (uiParams.isPushSetupDuringRegiFeature) {
                notificationClick.setOnClickListener {
                    turnOnNotificationCheckbox.isChecked = !turnOnNotificationCheckbox.isChecked
                }
                turnOnNotificationLayout.visibility = View.VISIBLE
                emailSubscriptionCheckbox.visibility = View.GONE
            } else {
                turnOnNotificationLayout.visibility = View.GONE
                emailSubscriptionCheckbox.visibility = if (uiParams.isOptInSubscriptionEnabled) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            userTypePreferencesContainer.visibility = if (uiParams.isParkingPreferencesEnabled) View.VISIBLE else View.GONE

            // The whole row is tappable and toggles the resident checkbox. updateNewCustomer maps
            // a checked box to RESIDENT and an unchecked box to null.
            if (userTypePreferencesContainer.visibility == View.VISIBLE) {
                userPreferencesClick.setOnClickListener {
                    residentPreferencesCheckbox.isChecked = !residentPreferencesCheckbox.isChecked
                }
            }
        }

        getPhoneSelectionInputField().apply {
            if (uiParams.isPhoneNumberVisibilityEnabled) {
                // The phone field's region follows countryCode. The picker result later overwrites
                // both, and then asks the validator to refresh its country.
                regionCode = countryCode
                setStartIconOnClickListener(LocalizationPickerClickListener())
            } else {
                visibility = View.GONE
            }
        }

        getFloatingButton().apply {
            applyColorOnButton(this, uiParams.themeColor)

            setOnClickListener {
                onFinishButtonClicked()
            }
            text = getTranslatedString(R.string.general_terminer)
        }

        // The enabled state is computed once here. After that, only onCheckedChanged recomputes it
        // when either consent checkbox is toggled.
        updateFloatingButtonState()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Same error-clearing watcher as the email field, so "phone already used" disappears as
        // soon as the number is edited.
        getPhoneSelectionInputField().editText?.let { editText ->
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    editText.error = null
                }
            })
        }
    }

    /**
     * Rebuilds the translated labels after a language change. A null context leaves every label as
     * it is.
     */
    protected open fun updateLocalization(localizedContext: Context?) {
        localizedContext?.let {
            setupEulaText()
            setupDppText()

            getEulaLayoutBinding().apply {
                turnOnNotificationTitle.text = getTranslatedString(R.string.register_account_turn_on_notification_button_label)
                turnOnNotificationTitle2.text = getTranslatedString(R.string.register_account_turn_on_notification_description_button_label)
                residentPreferencesTitle.text = getTranslatedString(R.string.parking_user_type_preferences_resident_label)
                residentPreferencesDescription.text = getTranslatedString(R.string.parking_user_type_preferences_resident_text)
            }

            getFloatingButton().setText(getTranslatedString(R.string.general_terminer))
            getPhoneSelectionInputField().hint = getTranslatedString(R.string.my_account_informations_phone_field_label)
        }
    }

    /**
     * The focus listeners are removed first so the fields stop validating after creation. The
     * customer is then stored, and the value read back from the repository drives the rest of the
     * flow, so nothing after this runs if the repository returns null.
     */
    protected open fun onCustomerSuccessCreated(customer: CustomerModel) {
        getMailTextInputField().editText?.setOnFocusChangeListener(null)
        getPhoneSelectionInputField().editText?.setOnFocusChangeListener(null)
        repository.accountRepository.setCurrentCustomer(customer)

        repository.accountRepository.getCurrentCustomer()?.let { registeredCustomer ->
            context?.let { context ->
                CredentialsKeeper(context).apply {
                    // The saved login is the typed email when the email field is enabled,
                    // otherwise the phone string that updateNewCustomer built, such as
                    // "(33)612345678".
                    val login = if (uiParams.isEmailVisibilityEnabled) {
                        getMailTextInputField().editText?.text
                    } else {
                        newCustomer.phone
                    }
                    login?.let { saveLogin(login.toString())}

                    context.getParkeonSharedPreference().edit().apply {
                        putString("com.parkeon-mpp.androidapp.phone_code" + login, getPhoneSelectionInputField().regionCode)
                        apply()
                    }
                }

            }
            // With a loaded country, the country is attached and the JWT is fetched. Without one,
            // only ManualRegistrationActivity goes straight to the JWT; any other host is sent
            // ON_REQUEST_COUNTRY_CODE through NotificationCenter to supply the country first.
            country?.let {
                registeredCustomer.apply {

                    countryData = it
                    getJwt(registeredCustomer)
                }
            } ?: run {
                if (activity is ManualRegistrationActivity) {
                    getJwt(registeredCustomer)
                } else {
                    NotificationCenter.notify(NotificationCenter.ON_REQUEST_COUNTRY_CODE, registeredCustomer)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A web page for the policy or the EULA that returns RESULT_OK ticks the matching
        // checkbox. That fires onCheckedChanged, which updates the finish button.
        if (requestCode == Constants.RequestCode.DPP_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            getEulaLayoutBinding().dppCheckbox.isChecked = true
        } else if (requestCode == Constants.RequestCode.EULA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            getEulaLayoutBinding().eulaCheckbox.isChecked = true
        } else if (requestCode == Constants.RequestCode.COUNTRY_PICKER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The picker returns a serialized CountryHolder, and its isoLocale becomes the new
            // countryCode for both the phone field and the validator.
            val countryLabelBundle: CountryHolder =
                data?.getSerializableExtra("com.parkeon-mpp.androidapp.country_label_bundle_key") as CountryHolder

            countryCode = countryLabelBundle.isoLocale
            getPhoneSelectionInputField().regionCode = countryCode
            registrationValidator.updateCountryCode()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the subclass-specific keys that initViews reads back after recreation.
        outState.putString(emailKey, getMailTextInputField().editText?.text.toString())
        outState.putString(phoneKey, getPhoneSelectionInputField().editText?.text.toString())
    }

    override fun onSuccessResponse(call: Call<Any>, successResponse: Response<Any>) {
        super.onSuccessResponse(call, successResponse)

        // Replies to other calls are left to the base handler and do not hide the dialog here.
        if (call == createCustomerRequest) {

            val customer = successResponse.body()
            if (customer is CustomerModel) {
                // The app language is switched to the language stored on the new customer's person
                // record before any translated text is shown for the next step.
                if ((uiParams.isLanguageSelectionFeatureEnabled)) {
                    ApplicationParkeon.setLanguage(context, customer.person.language)
                }
                customer.mpp?.let {
                    if (it.isAcceptOffersEmail) {
                        val eventName = getString(R.string.firebase_analytics_categpry_user)
                        val eventAction = getString(R.string.firebase_analytics_action_enable_email_subscription)
                        trackEvent(eventName, eventAction)
                    }
                }

                // Check if the customer is a BUSINESS customer and has organization data
                if (customer.customerCategory == CustomerCategory.BUSINESS) {
                    // Business customers whose organization size is known produce an analytics
                    // event carrying the size together with the user category.
                    customer.organization?.size?.let {  organizationSize ->
                        val analyticsValues = bundleOf(
                            getString(R.string.firebase_analytics_param_category) to getString(R.string.firebase_analytics_categpry_user),
                            getString(R.string.firebase_analytics_param_company_size) to organizationSize
                        )
                        trackEvent(getString(R.string.firebase_analytics_action_select_company_size),analyticsValues)
                    }
                }

                onCustomerSuccessCreated(customer)
            }
            // The dialog is hidden for every create-customer reply, including one whose body is
            // not a CustomerModel; in that case no further step is taken.
            hideProgressDialog()
        }
    }

    /**
     * Hook for create-customer errors other than a duplicate phone or email. By default it passes
     * them to the base error handling, and subclasses can override it to show their own messages.
     */
    protected open fun onUndefinedCustomerCreateUnSuccessResponseMessage(
        call: Call<Any>,
        unSuccessResponse: Response<Any>
    ) {
        super.onUnSuccessResponse(call, unSuccessResponse)
    }

    protected open fun onUndefinedCustomerCreateUnSuccessResponseMessage(
        parkeonApiError: ParkeonApiError
    ) {
        super.onUnSuccessResponse(parkeonApiError)
    }

    /**
     * Returns the raw error body as a string, or null when there is no body or reading it throws
     * IOException. The body stream can be read only once, so this is the single place that
     * consumes it.
     */
    private fun extractErrorBody(unSuccessResponse: Response<*>): String? {
        var error: String? = null
        try {
            val errorBody = unSuccessResponse.errorBody()
            if (errorBody != null) {
                error = errorBody.string()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return error
    }

    /**
     * The server's duplicate errors are recognized only by exact, whole-string matches. Any other
     * text, including the same message with extra whitespace, goes to the undefined-error hook. A
     * null body skips all of this and goes straight to the base handler.
     */
    protected fun onUnSuccessCustomerResponse(call: Call<Any>, unSuccessResponse: Response<Any>) {
        val errorBody = extractErrorBody(unSuccessResponse)

        if (errorBody != null) {
            hideProgressDialog()
            when {
                errorBody == "<error>Field 'telephone' already used</error>" -> {
                    displayDuplicatePhone()
                }
                errorBody == "<error>Field 'email' already used</error>" -> {
                    displayEmailUsed()
                }
                else -> {
                    onUndefinedCustomerCreateUnSuccessResponseMessage(call, unSuccessResponse)
                }
            }
            // Runs after any matched or unmatched error so the cursor lands on the first field the
            // validator marks as invalid, such as the email field just flagged by
            // displayEmailUsed.
            registrationValidator.requestFocusToFirstErrorField()
        } else super.onUnSuccessResponse(call, unSuccessResponse)
    }

    /**
     * Same matching as the Response-based overload but on ParkeonApiError.rawMessage. A blank
     * message, such as "" or spaces only, goes straight to the base handler without hiding the
     * dialog here.
     */
    protected fun onUnSuccessCustomerResponse(parkeonApiError: ParkeonApiError) {
        val errorBody = parkeonApiError.rawMessage

        if (errorBody.isNotBlank()) {
            hideProgressDialog()
            when {
                errorBody == "<error>Field 'telephone' already used</error>" -> {
                    displayDuplicatePhone()
                }
                errorBody == "<error>Field 'email' already used</error>" -> {
                    displayEmailUsed()
                }
                else -> {
                    onUndefinedCustomerCreateUnSuccessResponseMessage(parkeonApiError)
                }
            }
            registrationValidator.requestFocusToFirstErrorField()
        } else super.onUnSuccessResponse(parkeonApiError)
    }

    /**
     * For customer creation this delegates to the matcher. Any other call's failure only hides the
     * dialog, and the base error handling is not called for it.
     */
    override fun onUnSuccessResponse(call: Call<Any>, unSuccessResponse: Response<Any>) {
        if (call == createCustomerRequest) {
            onUnSuccessCustomerResponse(call, unSuccessResponse)
        }
        hideProgressDialog()
    }

    /**
     * in case of failure don't forget to hideProgressDialog()
     */
    protected abstract fun onFinishButtonClicked()

    /**
     * Copies the form into newCustomer after the base class has done its own update. It relies on
     * registrationValidator already being built.
     */
    override fun updateNewCustomer() {
        super.updateNewCustomer()

        newCustomer.apply {
            getMailTextInputField().editText?.text?.let { text ->
                updateEmail(text.toString())
            }
            if (uiParams.isPhoneNumberVisibilityEnabled) {
                val phoneNumber = registrationValidator.getPhoneNumber()
                // The phone is stored as the country code in parentheses followed by the national
                // number. For example, country code 33 and national number 612345678 give
                // "(33)612345678", which is also saved as the reminder phone.
                val intlPhoneNumber = String.format("(%s)%s", phoneNumber?.countryCode, phoneNumber?.nationalNumber)
                updatePhone(intlPhoneNumber)
                updatePhoneReminder(newCustomer.phone)
            }

            getEulaLayoutBinding().apply {
                // userTypeCategory
                if (uiParams.isParkingPreferencesEnabled) {
                    newCustomer.updateDefaultUserTypeCategory(
                        if (getEulaLayoutBinding().residentPreferencesCheckbox.isChecked) UserTypeCategory.RESIDENT.category
                        else null
                    )
                }

                // Only one opt-in is written: push reminders when push setup is shown during
                // registration, otherwise the email-offers flag. The hidden checkbox's value is
                // never copied.
                if (uiParams.isPushSetupDuringRegiFeature) {
                    newCustomer.mpp?.let {
                        it.isReminderPush = turnOnNotificationCheckbox.isChecked
                    }
                } else {
                    newCustomer.mpp?.let {
                        it.isAcceptOffersEmail = emailSubscriptionCheckbox.isChecked
                    }
                }
                // The EULA and data-policy locations are attached only if the country has loaded
                // by the time the form is submitted.
                country?.let {
                    newCustomer.addEULABandDPPloc(it.termAndConditions, it.personalDataPolicy)
                }
            }
        }
    }

    protected open fun validate(): Boolean {
        return registrationValidator.validate()
    }

    protected fun requestFocusToFirstErrorField() {
        registrationValidator.requestFocusToFirstErrorField()
    }

    /**
     * Subclasses may override to choose a different terms link. It is called each time the country
     * finishes loading.
     */
    protected open fun updateTermAndConditionsUrl() {
        eulaUrl = country?.termAndConditions
    }

    /**
     * Fetches the favourite country on an IO thread and delivers it on the main thread. Success
     * sets country and refreshes eulaUrl; failure shows an error message and leaves both
     * unchanged.
     */
    private fun loadCountry() {
        context?.let { context ->
            Rest.getCountry(ParkeonUtils.getFavouriteCountryCode(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        country = it
                        updateTermAndConditionsUrl()
                    },
                    {
                        displayFailResponseErrorMessage(it)
                    })
        }
    }

    /**
     * Logs an analytics exception through the application object when it is ApplicationParkeon,
     * then puts the "email unavailable" error on the email field.
     */
    protected fun displayEmailUsed() {
        (activity?.applicationContext as ApplicationParkeon?)?.let {
            it.sendGAException(getString(R.string.stats_exception_login_already_exists), false)
        }

        getMailTextInputField().setError(getTranslatedString(R.string.authent_create_account_step_one_unavailable_email_message_text))
    }

    /**
     * Same as displayEmailUsed but for the phone field and the "phone already registered"
     * exception.
     */
    protected fun displayDuplicatePhone() {
        (activity?.applicationContext as ApplicationParkeon?)?.let {
            it.sendGAException(getString(R.string.stats_exception_phone_number_already_registered), false)
        }

        getPhoneSelectionInputField().setError(getTranslatedString(R.string.authent_create_account_step_one_unavailable_phone_message_text))
    }

    /**
     * Opens nothing unless both the country and its personalDataPolicy are present. The result
     * code DPP_REQUEST_CODE lets onActivityResult tick the data-privacy checkbox.
     */
    private fun openPersonalDataPolicy() {
        country?.let {
            it.personalDataPolicy?.apply {
                openWebPage(it.personalDataPolicy?: "", DppActivity::class.java,
                    Constants.RequestCode.DPP_REQUEST_CODE)
            }
        }
    }

    /**
     * The "terms read at signup" event is tracked only when openWebPage actually opened something.
     */
    private fun openEula() {
        eulaUrl?.let {
            if (openWebPage(it, EULAActivity::class.java, Constants.RequestCode.EULA_REQUEST_CODE)) {
                val category = getString(R.string.stats_category_feature)
                val action = getString(R.string.stats_action_redirect)
                val label = getString(R.string.stats_label_gcu_reading_at_signup)
                trackEvent(category, action, label)
            }
        }
    }

    /**
     * The translated first part and a space are put in front of the spannable second part. For
     * example, parts "A" and "B" give "A B". Tapping anywhere on the text opens the policy.
     */
    private fun setupDppText() {
        val dppCheckBox = getEulaLayoutBinding().dppTextView
        val firstPart = getTranslatedString(R.string.authent_create_account_data_privacy_policy_field_first_label)
        val secondPart = getTranslatedString(R.string.authent_create_account_data_privacy_policy_field_second_label)

        val secondPartSpannable = ParkeonUtils.getSpannableString(secondPart)
        secondPartSpannable.insert(0, "$firstPart ")
        dppCheckBox.setText(secondPartSpannable, TextView.BufferType.SPANNABLE)
        dppCheckBox.setOnClickListener {
            openPersonalDataPolicy()
        }
    }

    /**
     * Builds the EULA label the same way as setupDppText, with the space appended to the first
     * part instead. The label is rebuilt by updateLocalization after a language change.
     */
    private fun setupEulaText() {
        val eulaTextView = getEulaLayoutBinding().eulaTextView

        val firstPart = getTranslatedString(R.string.authent_create_account_step_six_terms_acceptation_field_first_label) + " "
        val secondPart = getTranslatedString(R.string.authent_create_account_step_six_terms_acceptation_field_second_label)

        val secondPartSpannable = ParkeonUtils.getSpannableString(secondPart)
        secondPartSpannable.insert(0, firstPart)
        eulaTextView.setText(secondPartSpannable, TextView.BufferType.SPANNABLE)
        eulaTextView.setOnClickListener {
            openEula()
        }
    }

    /**
     * Stores the login type in the app's shared preferences. It does nothing when the fragment is
     * not attached to an activity.
     */
    protected fun saveLoginType(type: String) {
        activity?.apply {
            val preferences = getParkeonSharedPreference()
            val editor = preferences.edit()
            editor.putString("login_type", type)
            editor.apply()
        } ?: return
    }

    private fun updateFloatingButtonState() {
        val button = getFloatingButton()
        val eulaLayoutBinding = getEulaLayoutBinding()
        // Enabled only when the EULA is accepted and the data-privacy box is either hidden or
        // checked. For example, EULA checked with the DPP row visible but unchecked gives a
        // disabled button; the same with the DPP row gone gives an enabled one.
        button.isEnabled = eulaLayoutBinding.eulaCheckbox.isChecked && (eulaLayoutBinding.dppCheckboxLayout.visibility == View.GONE || eulaLayoutBinding.dppCheckbox.isChecked)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        updateFloatingButtonState()
    }

    /**
     * Returns true once a non-empty URL has been handled by the host AbstractActivity. A PDF URL
     * starts a download and therefore never returns a result to onActivityResult. Other URLs open
     * webActivityClass for a result. An empty URL or no activity returns false.
     */
    private fun openWebPage(url: String, webActivityClass: Class<*>, requestCode: Int): Boolean {
        (activity as AbstractActivity?)?.let {
            if (!TextUtils.isEmpty(url)) {
                if (NavigationUtils.isPdfUrl(url)) {
                    NavigationUtils.startDownloadPdfByUrl(it, url)
                } else {
                    val intent = Intent(it, webActivityClass)
                    intent.putExtra("URL_TO_LOAD", url)
                    startActivityForResult(intent, requestCode)
                }
                return true
            }
        }
        return false
    }

    open fun performCreateCustomerRequest() {
        // Authentication is set and the dialog shown before the call is created. The call is
        // stored in createCustomerRequest before enqueue so that its callback can be matched
        // against it.
        setBasicAuthString()

        displayProgressDialog()
        createCustomerRequest = Rest.createFacebookCustomer(newCustomer)
        createCustomerRequest?.enqueue(this)

    }

}
