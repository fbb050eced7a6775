/*
 * Collects the customer and company details for a business registration and passes them to the
 * next registration screen. onCreate reads the arguments and creates an empty business
 * CustomerModel. onViewCreated then sets field visibility, wires the text watchers and the vehicle
 * checkbox, pre-fills social names and builds the validator, in that order. Every text change
 * recomputes whether the continue button is enabled. A click on that button validates the form,
 * copies the field values into the model and opens BusinessRegistrationFragment with the model in
 * the bundle.
 */
package group.flowbird.mpp.fragments.registration

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractRegistrationActivity
import group.flowbird.mpp.databinding.BusinessRegistrationCustomerFormLayoutBinding
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.fragments.ScreenTrackAbstractFragment
import group.flowbird.mpp.fragments.registration.AbstractRegistrationFragment.RegistrationType
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.TrademarkSingleton
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.customer.SocialModel
import group.flowbird.mpp.modifyers.NewBusinessCustomerModifier
import group.flowbird.mpp.utils.MigrationUtils
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.validation.fieldsValidator.BusinessCustomerFormFieldsValidator
import group.flowbird.mpp.views.textInput.DatePickerInputField
import group.flowbird.mpp.views.viewFields.BasePickInputEditText
import group.flowbird.mpp.views.viewFields.GenderPiker
import group.flowbird.mpp.whitebranding.ui.dynamic.initializer.UiParamsInitializer
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.BusinessCustomerFromRegistrationFragmentSetter

/**
 * Business registration form screen; the view binding it casts is the one created by
 * initViewBinding.
 */
class BusinessCustomerFromRegisterFragment :
    ScreenTrackAbstractFragment<ScreenManager>() {
    /**
     * Created in onViewCreated only when a context is available; it fills the organization part of
     * the customer on submit.
     */
    private var customerModifier: NewBusinessCustomerModifier? = null
    /**
     * Created in onCreate with the BUSINESS category and filled in place by updateNewCustomer just
     * before navigation.
     */
    private lateinit var newCustomer: CustomerModel
    /**
     * Optional profile from the arguments; it pre-fills the name fields and is forwarded unchanged
     * to the next screen.
     */
    private var socialProfile: SocialModel? = null
    private var registrationType =
        RegistrationType.BUSINESS_REGISTRATION

    // Validation
    private var formValidator: BusinessCustomerFormFieldsValidator? = null
    /**
     * Empty until collectInputLayouts runs; all() over an empty list returns true, so
     * areRequiredFieldsFilled reports true before then.
     */
    private var inputLayouts: List<TextInputLayout> = emptyList()
    /**
     * Assigned in onViewCreated; isBusinessQuoteRequestActive reads it, so it must not run before
     * that assignment.
     */
    private lateinit var countryCode: String

    /**
     * Valid only while the view exists, because it casts the base binding produced by
     * initViewBinding.
     */
    private val customerBinding: BusinessRegistrationCustomerFormLayoutBinding
        get() = binding as BusinessRegistrationCustomerFormLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the optional social profile stored under the same key that submitRegistration
        // later writes it to.
        socialProfile =
            arguments?.getParcelable("com.parkeon-mpp.androidapp.registration_social_profile") as SocialModel?
        registrationType =
            arguments?.getSerializable(Constants.KEY_REGISTER_TYPE) as RegistrationType
        // A missing register type argument makes the non-null cast above throw, so callers must
        // always supply it.
        newCustomer = CustomerModel.create(CustomerCategory.BUSINESS)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return

        // Must be set before setupNumberVehicleCheckbox, which reads it through
        // isBusinessQuoteRequestActive.
        countryCode = ParkeonUtils.getFavouriteCountryCode(activity)
        context?.let {
            customerModifier =
                NewBusinessCustomerModifier(it, view)
        }
        BusinessCustomerFromRegistrationFragmentSetter().setParams(
            binding,
            uiParams
        )
        // Runs before initFormValidator because the validator receives only the layouts that are
        // visible at that moment.
        updateAddressFieldsVisibility()
        setupNumberVehicleCheckbox()
        fillSocialProfileNames()
        // Built last, so the listeners attached earlier read formValidator only when they fire, by
        // which time it has been set.
        initFormValidator()
    }

    private fun setGenderPickerCancelListener() {
        // The cast throws if the gender field's edit text is not a GenderPiker.
        val editText = customerBinding.genderPickInputField.editText
        (editText as GenderPiker).setOnCancelSelectListener(object :
            BasePickInputEditText.OnCancelSelectListener {
            override fun onCancelSelect() {
                // Revalidates after a cancelled pick so an empty selection shows its error
                // straight away.
                formValidator?.validateGenderInputField()
            }
        })
    }

    private fun collectInputLayouts() {
        val customer = customerBinding
        val business = customer.businessFieldsLayout
        // Only these layouts get text watchers and count toward the continue button; the address
        // fields are not in this list.
        inputLayouts = buildList {
            // Business fields
            add(business.companyNameTextInputField)
            add(business.vatNumberTextInputField)
            add(business.identificationNumberTextInputField)
            // Regular customer fields
            add(customer.firstNameTextInputField)
            add(customer.lastNameTextInputField)
            add(customer.birthdayInputField)
            add(customer.genderPickInputField)
            add(customer.numberVehicleTextInputField)
        }
    }

    private fun isBusinessQuoteRequestActive(): Boolean {
        // An empty country code skips the lookup and yields false.
        if (countryCode.isNotEmpty()) {
            val deploymentCountry =
                TrademarkSingleton.getDeploymentCountry(countryCode)
            val businessQuoteRequestTargetApps =
                deploymentCountry?.businessQuoteRequestActive
            // The app target type comes from a fixed application id rather than from the running
            // app.
            val targetType = UiParamsInitializer.AppTargetType
                .initWithApplicationId("se.stockholm.betalap")
            // True only when the deployment country lists that target type's string among its
            // quote-request apps; a missing country or list gives false.
            if (businessQuoteRequestTargetApps != null
                && businessQuoteRequestTargetApps.contains(targetType.toString())
            ) {
                return true
            }
        }
        return false
    }

    private fun addTextWatchers() {
        for (layout in inputLayouts) {
            val editText = layout.editText ?: continue

            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Any edit clears the field's shown error and then re-evaluates the continue
                    // button.
                    editText.error = null
                    updateContinueButton()
                }
            })
        }
    }

    /**
     * Determines visibility of address fields based on post payment country setting
     */
    private fun updateAddressFieldsVisibility() {
        val activity = activity ?: return
        // Watchers and cancel listeners are attached here, so this method must run only once per
        // view or the listeners are added twice.
        collectInputLayouts()
        addTextWatchers()
        setGenderPickerCancelListener()
        setBirthdayCancelListener()

        val isPostPaymentCountry = MigrationUtils.isPostPaymentCountry(activity)

        customerBinding.run {
            // Post-payment countries hide the address, postal code and city fields and show
            // birthday and gender; the rest do the reverse.
            businessFieldsLayout.addressTextInputField.isVisible = isPostPaymentCountry.not()
            businessFieldsLayout.postalCodeTextInputField.isVisible = isPostPaymentCountry.not()
            businessFieldsLayout.cityTextInputField.isVisible = isPostPaymentCountry.not()
            birthdayInputField.isVisible = isPostPaymentCountry
            genderPickInputField.isVisible = isPostPaymentCountry
        }
    }

    private fun setupNumberVehicleCheckbox() {
        customerBinding.run {
            if (isBusinessQuoteRequestActive()) {
                this.numberVehicleCheckboxLayout.visibility = View.VISIBLE
                // Toggling shows or hides the vehicle count field and then refreshes the button,
                // since the visibility of that field changes what is required.
                numberVehicleCheckbox.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        showNumberVehicleField()
                    } else {
                        hideNumberVehicleField()
                    }
                    updateContinueButton()
                }
            } else {
                // With quote requests inactive the checkbox is gone, so the vehicle field keeps
                // the visibility the layout gives it.
                numberVehicleCheckboxLayout.visibility = View.GONE
            }
        }
    }

    private fun fillSocialProfileNames() {
        socialProfile?.let {
            customerBinding.firstNameTextInputField.editText?.setText(it.firstName)
            customerBinding.lastNameTextInputField.editText?.setText(it.lastName)
        }
    }

    private fun submitRegistration() {
        // Does nothing unless the validator accepts the form and the host is an
        // AbstractRegistrationActivity; a null validator also blocks submission.
        if (formValidator?.validate() == true &&
            activity is AbstractRegistrationActivity
        ) {
            // The model is updated before the bundle is built so the next screen receives the
            // current field values.
            updateNewCustomer()
            (activity as AbstractRegistrationActivity).goToFragment(
                BusinessRegistrationFragment::class.java.canonicalName,
                Bundle().apply {
                    putSerializable(Constants.KEY_REGISTER_TYPE, registrationType)
                    putParcelable("register_customer_form", newCustomer)
                    putParcelable("com.parkeon-mpp.androidapp.registration_social_profile", socialProfile)
                },
                false
            )
        }
    }

    private fun showNumberVehicleField() {
        customerBinding.run {
            numberVehicleTextInputField.visibility = View.VISIBLE
            // Tells the validator to also check the vehicle count while the field is shown.
            formValidator?.isValidateNumberOFVehicle = true
        }
    }

    fun updateContinueButton() {
        val requiredFieldsFilled = areRequiredFieldsFilled()

        customerBinding.run {
            if (requiredFieldsFilled) {
                continueRegistrationButton.isEnabled = true
                // The listener is replaced on every enabled refresh and checks field visibility at
                // click time, so a visible vehicle field routes through the count check first.
                continueRegistrationButton.setOnClickListener {
                    if (numberVehicleTextInputField.isVisible) {
                        validateNumberOfVehicles()
                    } else {
                        submitRegistration()
                    }
                }
            } else {
                // The last click listener stays attached, but a disabled button does not deliver
                // clicks.
                continueRegistrationButton.isEnabled = false
            }
        }
    }

    private fun areRequiredFieldsFilled(): Boolean {
        val customer = customerBinding
        val identificationNumberLayout = customer.businessFieldsLayout.identificationNumberTextInputField

        // A layout counts as filled when it is hidden, has no edit text or holds non-blank text.
        // For example, a single space in the first name keeps the button disabled.
        return inputLayouts.all { layout ->
            if (layout == identificationNumberLayout && formValidator?.isItalyFavoriteCountry == true) {
                // The identification number is optional when the validator reports Italy as the
                // favourite country.
                return@all true
            }
            if (!layout.isVisible) return@all true
            val editText = layout.editText ?: return@all true
            editText.text?.isBlank() != true
        }
    }

    private fun updateNewCustomer() {
        val activity = activity ?: return

        customerBinding.run {
            val firstName = firstNameTextInputField.editText?.text
            // A null Editable becomes the string "null" through toString, so these rely on the
            // name fields always having an edit text.
            newCustomer.updateFirstName(firstName.toString())

            val lastName = lastNameTextInputField.editText?.text
            newCustomer.updateLastName(lastName.toString())
            customerModifier?.updateCustomerOrganization(newCustomer)
            // Post payment countries keep no organization address
            if (MigrationUtils.isPostPaymentCountry(activity)) {
                // Runs after the modifier has filled the organization, so any address it set is
                // cleared again for post-payment countries.
                newCustomer.organization?.clearAddress()
            }

            // Sets the prefix from the validator first; a visible gender picker with a selection
            // overwrites it below.
            formValidator?.selectedGenderValue?.takeIf { it.isNotEmpty() }?.let {
                newCustomer.person.honorificPrefix = it
            }

            if (birthdayInputField.isVisible) {
                val editText = birthdayInputField.editText as DatePickerInputField?
                editText?.currentSelectedDate?.let { date ->
                    newCustomer.person.birthDate = date
                }
            }

            if (genderPickInputField.isVisible) {
                val editText = genderPickInputField.editText as GenderPiker?
                editText?.getSelectedValueForBO()?.let { value ->
                    newCustomer.person.honorificPrefix = value
                }
            }

            // An unchecked box stores an empty fleet size, so a value typed before unchecking is
            // never sent.
            if (numberVehicleCheckbox.isChecked) {
                newCustomer.organization?.fleetSize =
                    numberVehicleTextInputField.editText?.text.toString()
            } else {
                newCustomer.organization?.fleetSize = ""
            }

            // Stored as the string "true" or "false" rather than as a boolean.
            newCustomer.organization?.quoteRequested = numberVehicleCheckbox.isChecked.toString()
        }
    }

    private fun validateNumberOfVehicles() {
        val numberOfVehicles = customerBinding.numberVehicleTextInputField
            .editText?.text.toString().toIntOrNull()

        // Only a whole number above 5 submits. For example, "6" passes, while "5", "abc" or an
        // empty field (toIntOrNull gives null) show the error instead.
        if (numberOfVehicles != null && numberOfVehicles > 5) {
            submitRegistration()
        } else {
            customerBinding.numberVehicleTextInputField
                .error = getTranslatedString(R.string.registration_quote_request_more_than_five_error_message_text)
        }
    }

    private fun hideNumberVehicleField() {
        customerBinding.run {
            numberVehicleTextInputField.visibility = View.GONE
            // Clearing the text fires the field's text watcher, which refreshes the continue
            // button.
            numberVehicleTextInputField.editText?.setText(null)
            formValidator?.isValidateNumberOFVehicle = false
        }
    }

    private fun initFormValidator() {
        val activity = activity ?: return

        customerBinding.run {
            val companyNameLayout = businessFieldsLayout.companyNameTextInputField
            val vatNumberLayout = businessFieldsLayout.vatNumberTextInputField
            val identificationNumberLayout = businessFieldsLayout.identificationNumberTextInputField
            // Hidden layouts are passed as null, so the validator skips any field that was
            // invisible when this ran, even if it is shown later.
            val postalCodeLayout = businessFieldsLayout.postalCodeTextInputField.takeIf { it.isVisible }
            val firstNameLayout = firstNameTextInputField
            val lastNameLayout = lastNameTextInputField
            val dayOfBirthLayout = birthdayInputField.takeIf { it.isVisible }
            val genderLayout = genderPickInputField.takeIf { it.isVisible }
            val numberVehicleLayout = numberVehicleTextInputField.takeIf { it.isVisible }

            formValidator = BusinessCustomerFormFieldsValidator(
                activity,
                companyNameLayout,
                vatNumberLayout,
                identificationNumberLayout,
                postalCodeLayout,
                firstNameLayout,
                lastNameLayout,
                dayOfBirthLayout,
                genderLayout,
                numberVehicleLayout
            )
        }
    }

    private fun setBirthdayCancelListener() {
        val editText = customerBinding.birthdayInputField.editText
        (editText as DatePickerInputField).setOnCancelSelectListener(object :
            DatePickerInputField.OnCancelSelectListener {
            override fun onCancelSelect() {
                formValidator?.validateDayOfBirthInputField()
            }
        })
    }

    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): BusinessRegistrationCustomerFormLayoutBinding {
        // attachToParent is false, so the fragment framework adds the returned root view to the
        // container itself.
        return BusinessRegistrationCustomerFormLayoutBinding.inflate(inflater, container, false)
    }
}
