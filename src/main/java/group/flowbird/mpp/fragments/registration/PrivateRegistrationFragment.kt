/*
 * Builds the private-person registration screen on top of BasePrivateRegistrationFragment,
 * supplying the base class with this layout's mail, phone, password, button and EULA views.
 * initViews shows the first name, last name, birthday and gender fields only for post-payment
 * countries. initValidator then builds a PrivateRegistrationFieldValidator from whichever of those
 * fields are visible when it is called. onViewCreated attaches focus and cancel listeners. Leaving
 * the mail or phone field with a valid value starts a coroutine that checks whether that login
 * already exists. updateNewCustomer copies the non-empty inputs into the shared newCustomer after
 * the base class has filled it.
 */
package group.flowbird.mpp.fragments.registration

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.databinding.EulaLayoutBinding
import group.flowbird.mpp.databinding.PrivateRegistrationFragmentBinding
import group.flowbird.mpp.utils.MigrationUtils
import group.flowbird.mpp.validation.fieldsValidator.PrivateRegistrationFieldValidator
import group.flowbird.mpp.validation.inputLayout.MailInputLayoutValidator
import group.flowbird.mpp.validation.validator.PhoneValidator
import group.flowbird.mpp.views.textInput.DatePickerInputField
import group.flowbird.mpp.views.viewFields.BasePickInputEditText
import group.flowbird.mpp.views.viewFields.GenderPiker
import group.flowbird.mpp.views.viewFields.PasswordTextInputLayout
import group.flowbird.mpp.views.viewFields.PhoneTextInputLayout
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.PrivateRegistrationFragmentSetter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

class PrivateRegistrationFragment : BasePrivateRegistrationFragment() {

    override fun getMailTextInputField(): TextInputLayout =
        getTypedBinding().mailTextInputField

    override fun getPhoneSelectionInputField(): PhoneTextInputLayout =
        getTypedBinding().phoneSelectionInputField

    override val passwordTextInputField: PasswordTextInputLayout
        get() = getTypedBinding().passwordTextInputField

    override fun getFloatingButton(): Button =
        getTypedBinding().floatingBottomButton.root

    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): PrivateRegistrationFragmentBinding = PrivateRegistrationFragmentBinding
        .inflate(inflater, container, false)

    override fun initViews(savedInstanceState: Bundle?) {
        // Without an activity the method returns before super.initViews runs, so neither the base
        // views nor the field visibility get set up.
        val context = activity ?: return
        super.initViews(savedInstanceState)

        val binding = getTypedBinding()

        // An empty country code counts as not post-payment without asking MigrationUtils, so for
        // countryCode "" all four person fields are hidden.
        val isPostpayment = !TextUtils.isEmpty(countryCode) &&
                MigrationUtils.isPostPaymentCountry(context, countryCode)
        binding.firstNameTextInputField.isVisible = isPostpayment
        binding.lastNameTextInputField.isVisible = isPostpayment
        binding.birthdayInputField.isVisible = isPostpayment
        binding.genderPickInputField.isVisible = isPostpayment

        // The name watchers are attached only when the name fields are shown.
        if (isPostpayment) {
            binding.firstNameTextInputField.editText?.also {
                it.addTextChangedListener(FirstNameWatcher(it))
            }
            binding.lastNameTextInputField.editText?.also {
                it.addTextChangedListener(LastNameWatcher((it)))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMailFocusListener()
        setupPhoneFocusListener()
        setupGenderCancelListener()
        setupBirthdayCancelListener()

        PrivateRegistrationFragmentSetter().setParams(binding, uiParams)
    }

    /**
     * Hidden layouts are passed as null so the validator leaves them out. With post-payment off,
     * only mail, phone and a visible password take part. Visibility is read at call time.
     */
    override fun initValidator(context: Context) = getTypedBinding().run {

        val firstNameLayout = if (firstNameTextInputField.isVisible) firstNameTextInputField else null
        val lastNameLayout = if (lastNameTextInputField.isVisible) lastNameTextInputField else null
        val passwordLayout = if (passwordTextInputField.isVisible) passwordTextInputField else null
        val dayOfBirthLayout = if (birthdayInputField.isVisible) birthdayInputField else null
        val genderLayout = if (genderPickInputField.isVisible) genderPickInputField else null

        PrivateRegistrationFieldValidator(
            context = context,
            firstNameInputLayout = firstNameLayout,
            lastNameInputLayout = lastNameLayout,
            passwordInputLayout = passwordLayout,
            mailInputLayout = getMailTextInputField(),
            phoneInputLayout = getPhoneSelectionInputField(),
            dateOfBirthLayout = dayOfBirthLayout,
            genderInputLayout = genderLayout,
        )
    }

    override fun getEulaLayoutBinding(): EulaLayoutBinding =
        getTypedBinding().eulaLayout

    override fun updateNewCustomer() {
        super.updateNewCustomer()
        // Empty inputs are skipped, so they never overwrite values that super.updateNewCustomer
        // has already stored.
        getMailTextInputField().editText?.text.toString().also { if (it.isNotEmpty()) newCustomer.login = it }
        passwordTextInputField.editText?.text.toString().also { if (it.isNotEmpty()) newCustomer.updatePassword(it) }


        val binding = getTypedBinding()
        // The names are read whether or not their fields are visible. Only non-empty text is
        // stored.
        binding.firstNameTextInputField.editText?.text.toString().also { if (it.isNotEmpty()) newCustomer.updateFirstName(it) }
        binding.lastNameTextInputField.editText?.text.toString().also { if (it.isNotEmpty()) newCustomer.updateLastName(it) }
        // The birthday and gender are stored only when their field is visible and a value has
        // actually been selected. Otherwise newCustomer.person keeps its previous value.
        if (binding.birthdayInputField.isVisible) {
            (binding.birthdayInputField.editText as DatePickerInputField?)?.also {
                it.currentSelectedDate?.also { date -> newCustomer.person.birthDate = date }
            }
        }
        if (binding.genderPickInputField.isVisible) {
            (binding.genderPickInputField.editText as GenderPiker?)?.also {
                it.selectedValueForBO?.also { value -> newCustomer.person.honorificPrefix = value }
            }
        }
    }

    // Asks the backend whether the login is already taken and reports it through doOnUserAlreadyExist
    private fun checkLoginExists(login: String, doOnUserAlreadyExist: () -> Unit) {
        // A blank login returns before any coroutine or network call starts.
        if (login.isBlank()) return

        // The block waits until the fragment is at least STARTED and is cancelled with the view
        // lifecycle. The callback therefore runs on the main thread.
        lifecycleScope.launchWhenStarted {
            // A 200 answer means the login is taken. 204 and any other status count as free.
            val isLoginFound = try {
                // The network call runs on the IO dispatcher. Only IOException is treated as "not
                // found", and any other exception escapes the coroutine.
                withContext(Dispatchers.IO) { headCustomerLookup(login).code() == 200 }
            } catch (e: IOException) {
                false
            }
            if (isLoginFound) {
                doOnUserAlreadyExist()
            }
        }
    }

    /**
     * Unchecked cast of the base binding, which initViewBinding created as
     * PrivateRegistrationFragmentBinding.
     */
    private fun getTypedBinding() = binding as PrivateRegistrationFragmentBinding

    private fun setupMailFocusListener() {
        val layout = getMailTextInputField()
        // Assigning onFocusChangeListener replaces any listener already set on this EditText.
        layout.editText?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                layout.context?.also {
                    val mailValidator = MailInputLayoutValidator(it, layout, false)
                    // The lookup is only attempted when the mail passes local validation, which
                    // avoids querying the backend with malformed addresses.
                    if (mailValidator.validate()) {
                        val mail = layout.editText?.text.toString()
                        checkLoginExists(mail) { displayEmailUsed() }
                    }
                }
            }
        }
    }

    private fun setupPhoneFocusListener() {
        val layout = getPhoneSelectionInputField()
        layout.editText?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val phoneValidator = PhoneValidator(layout, uiParams, false)
                if (phoneValidator.validate()) {
                    // The login is built as "(countryCode)nationalNumber". For example, country
                    // code 41 and national number 791234567 give "(41)791234567".
                    val phone = "(%s)%s".format(phoneValidator.phoneNumber?.countryCode, phoneValidator.phoneNumber?.nationalNumber)
                    checkLoginExists(phone) { displayDuplicatePhone() }
                }
            }
        }
    }

    /**
     * Hard cast, so the gender layout's EditText must be a GenderPiker. When a pick is cancelled,
     * only the gender field is revalidated, and nothing happens if the validator is not a
     * PrivateRegistrationFieldValidator.
     */
    private fun setupGenderCancelListener() {
        (getTypedBinding().genderPickInputField.editText as GenderPiker)
                .setOnCancelSelectListener (object : BasePickInputEditText.OnCancelSelectListener{
            override fun onCancelSelect() {
                (registrationValidator as? PrivateRegistrationFieldValidator)?.validateGenderInputField()
            }
        })
    }

    /**
     * Same pattern for the birthday. The EditText must be a DatePickerInputField, and cancelling
     * the picker revalidates just the date-of-birth field.
     */
    private fun setupBirthdayCancelListener() {
        (getTypedBinding().birthdayInputField.editText as DatePickerInputField)
                .setOnCancelSelectListener (object : DatePickerInputField.OnCancelSelectListener{
                    override fun onCancelSelect() {
                        (registrationValidator as? PrivateRegistrationFieldValidator)?.validateDayOfBirthInputField()
                    }
                })
    }
}
