/*
 * Adds editing and saving to the account-information screen. On submit, the phone and email fields
 * are validated and the old values are backed up. The new values are then copied into the
 * customer, which is either sent at once or sent only after the verification-code screen reports
 * completion through a notification. The update result arrives through the view model's observer.
 * On success, the returned customer is stored, the phone region is saved for the stored username,
 * a toast is shown and analytics events are tracked. On error, the API error is turned into a
 * field or general message and the customer is rolled back to the backup.
 */
package group.flowbird.mpp.fragments.account

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.core.content.edit
import androidx.core.os.bundleOf
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.fragments.VerificationCodeFragment
import group.flowbird.mpp.holders.CountryHolder
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.pojo.backup.AccountInfoData
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.UserErrorProvider
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.getParkeonSharedPreference
import group.flowbird.mpp.validation.form.AccountInformationValidator

abstract class BaseAccountInformationEditFragment : AccountInformationViewFragment() {
    /**
     * Phone and email as they were just before the form values were copied in. Each submit
     * overwrites it, only a failed update clears it, and trackProfileUpdate compares against it.
     */
    private var originalAccountInfo: AccountInfoData? = null
    /**
     * Assigned in initUI; a country-picker result arriving before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var accountInformationValidator: AccountInformationValidator
    override var canUserEditInputFields: Boolean = true

    override fun initUI(customer: CustomerModel) {
        super.initUI(customer)
        initAccountInformationValidator()

        accountInfoBinding.floatingBottomButton.root.setOnClickListener { v -> onSubmitButtonClick(v) }
    }

    override fun initViewModel() {
        super.initViewModel()
        // Bound to the view lifecycle, so results stop being delivered once the view is destroyed.
        viewModel.updatedCustomer.observe(viewLifecycleOwner) { result: HttpResult<*> ->
            onCustomerUpdateResult(
                result
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // result of the country picker
            Constants.RequestCode.COUNTRY_PICKER_REQUEST_CODE ->

                if (resultCode == Activity.RESULT_OK) {
                    // Missing data, a missing extra or any type other than CountryHolder is
                    // ignored. A cancelled picker is also ignored and is not passed to super.
                    val bCountryHolder = data?.getSerializableExtra("com.parkeon-mpp.androidapp.country_label_bundle_key")

                    if (bCountryHolder is CountryHolder) {
                        // Validates again right after the region changes, so the number already
                        // typed is checked against the new region.
                        accountInfoBinding.phoneNumberInputField.regionCode = bCountryHolder.isoLocale
                        accountInformationValidator.validatePhone()
                    }

                }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onNotification(id: Int, obj: Any?) {
        super.onNotification(id, obj)
        // The back press closes the verification screen, and then the update is sent. If the
        // fragment is detached, nothing is sent.
        if (id == NotificationCenter.ON_VERIFICATION_CODE_COMPLETE) {
            activity?.let {
                it.onBackPressed()
                submitCustomerUpdate()
            }
        }
    }

    /**
     * The backup must come first; otherwise a later rollback would restore the new form values
     * instead of the old ones.
     */
    private fun updateCustomerFromForm() {
        backupAccountInfo()
        updatePhoneFromValidator(customer)
        customer.updateEmail(accountInfoBinding.mailInputField.editText?.text.toString())
    }

    private fun onSubmitButtonClick(source: View) {
        validateAndSave()
    }

    private fun initAccountInformationValidator() {
        accountInformationValidator = AccountInformationValidator(
            requireActivity(),
            accountInfoBinding.phoneNumberInputField,
            accountInfoBinding.mailInputField,
            uiParams
        )
    }

    private fun onCustomerUpdateResult(result: HttpResult<*>) {
        hideProgressDialog()
        when (result) {
            is HttpResult.Success<*> -> {
                // A null payload sets the current customer to null.
                repository.accountRepository.currentCustomer = result.data as CustomerModel?
                // remember the phone region chosen by the logged-in user
                context?.getParkeonSharedPreference()?.let { sharedPreferences ->
                    sharedPreferences.getString("com.parkeon-mpp.androidapp.preferences_username", null)?.let { username ->
                        sharedPreferences.edit {
                            // The key is the fixed prefix with the stored username appended, so
                            // each username keeps its own region. Nothing is written when the
                            // context or the stored username is null.
                            putString(
                                "com.parkeon-mpp.androidapp.phone_code$username",
                                accountInfoBinding.phoneNumberInputField.regionCode
                            )
                        }
                    }
                }
                hideProgressDialog()
                Toast.makeText(
                    activity,
                    getTranslatedString(R.string.account_information_save_success),
                    Toast.LENGTH_SHORT
                ).show()
                trackProfileUpdate()
            }
            is HttpResult.Error -> {
                // Two specific messages are shown as errors on the phone or email field, with that
                // field focused; any other message goes through displayMessage.
                val messageId = UserErrorProvider.getUserErrorMessageResID(
                    result.parkeonApiError,
                    Constants.USER_UPDATING_ERRORS
                )
                if (messageId == R.string.authent_create_account_step_one_unavailable_phone_message_text) {
                    displayDuplicatePhone()
                } else if (messageId == R.string.my_account_informations_edit_unavailable_email_message_text) {
                    displayEmailUsed()
                } else {
                    displayMessage(messageId)
                }
                // Runs after every error, so the in-memory customer again holds the phone and
                // email backed up before this attempt.
                restoreOriginalCustomerInfo()
            }
        }
    }

    /**
     * Clearing the backup makes a second call a no-op until the next submit. The phone reminder is
     * also reset to the old phone.
     */
    private fun restoreOriginalCustomerInfo() {
        if (originalAccountInfo != null) {
            customer.updatePhone(originalAccountInfo?.phone)
            customer.updatePhoneReminder(originalAccountInfo?.phone)
            customer.updateEmail(originalAccountInfo?.mail)
            originalAccountInfo = null
        }
    }

    /**
     * When validation fails, nothing is changed. With verification enabled, sending waits for
     * ON_VERIFICATION_CODE_COMPLETE.
     */
    private fun validateAndSave() {
        if (accountInformationValidator.validate()) {
            updateCustomerFromForm()
            if(uiParams.isPhoneNumberVerificationEnabled) {
                goToVerificationCode()
            } else {
                submitCustomerUpdate()
            }
        }
    }

    private fun backupAccountInfo() {
        val customerPerson = customer.person
        originalAccountInfo = AccountInfoData(customerPerson.telephone, customerPerson.email)
    }

    /**
     * The identifier is the new telephone, because updateCustomerFromForm has already written it
     * into the customer.
     */
    private fun goToVerificationCode() {
        screenManager?.goToFragment(
            VerificationCodeFragment::class.java.canonicalName,
            bundleOf(
                "identifier" to customer.person.telephone,
                "code" to 102
            ),
            false
        )
    }

    /**
     * Example: old phone "(33)612", new phone "(33)613", same email. This logs the profile event,
     * the phone-update event and the personal-data event, but not the email event. The
     * personal-data event fires whenever the stored customer has a person, even if no backup
     * exists.
     */
    private fun trackProfileUpdate() {
        trackEvent(
            getString(R.string.stats_category_general_modification),
            getString(R.string.stats_action_adjust),
            getString(R.string.stats_label_profile)
        )
        repository.accountRepository.currentCustomer.apply {
            this?.person?.let { customerPerson ->
                originalAccountInfo?.let { originalAcctInfo ->
                    if (!originalAcctInfo.phone.equals(customerPerson.telephone)) {
                        trackEvent(
                            getString(R.string.firebase_analytics_categpry_user),
                            getString(R.string.firebase_analytics_action_update_phone)
                        )
                    }

                    if (!originalAcctInfo.mail.equals(customerPerson.email)) {
                        trackEvent(
                            getString(R.string.firebase_analytics_categpry_user),
                            getString(R.string.firebase_analytics_action_update_email)
                        )
                    }
                }

                trackEvent(
                    getString(R.string.firebase_analytics_categpry_user),
                    getString(R.string.firebase_analytics_action_update_personal_data)
                )
            }
        }
    }

    /**
     * The dialog is hidden when onCustomerUpdateResult receives the result.
     */
    private fun submitCustomerUpdate() {
        displayProgressDialog()
        viewModel.updateFacebookCustomer(customer)
    }

    private fun updatePhoneFromValidator(customer: CustomerModel) {
        val phoneNumber = accountInformationValidator.phoneNumber
        // Example: country code 33 and national number 612345678 give "(33)612345678". The same
        // string is used as both phone and phone reminder.
        val phone = String.format("(%s)%s", phoneNumber?.countryCode, phoneNumber?.nationalNumber)
        customer.updatePhone(phone)
        customer.updatePhoneReminder(phone)
    }

    private fun displayDuplicatePhone() {
        accountInfoBinding.phoneNumberInputField.error = getString(
            R.string.authent_create_account_step_one_unavailable_phone_message_text
        )
        accountInfoBinding.phoneNumberInputField.requestFocus()
    }

    private fun displayEmailUsed() {
        accountInfoBinding.mailInputField.error = getString(
            R.string.my_account_informations_edit_unavailable_email_message_text
        )
        accountInfoBinding.mailInputField.requestFocus()
    }

}
