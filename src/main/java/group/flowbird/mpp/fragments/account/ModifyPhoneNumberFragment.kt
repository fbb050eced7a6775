/*
 * Lets an authenticated user replace the phone number on their account. Setup in onActivityCreated
 * fills the input with the customer's saved number and region, and attaches the validator, country
 * picker, confirm button and a text watcher. Confirming validates the input, may first show a
 * warning dialog, then sends a HEAD check whose callbacks are routed by comparing the call with
 * phoneCheckCall. A 204 reply leads to updatePhoneOnServer, which changes the cached customer and
 * PUTs it inside a coroutine. Success refreshes the cached customer, stored login, auth string and
 * analytics; an error rolls the phone back from previousPhone.
 */
package group.flowbird.mpp.fragments.account

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.i18n.phonenumbers.Phonenumber
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AuthenticatedActivity
import group.flowbird.mpp.activities.PrivateLocalizationPickerActivity
import group.flowbird.mpp.activities.VerifyNewPhoneActivity
import group.flowbird.mpp.data.Caller
import group.flowbird.mpp.databinding.ModifyPhoneNumberFragmentBinding
import group.flowbird.mpp.fingerprint.CredentialsKeeper
import group.flowbird.mpp.fragments.ScreenTrackAbstractFragment
import group.flowbird.mpp.holders.CountryHolder
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.MigrationUtils
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.getRegionCodeForCountryCode
import group.flowbird.mpp.utils.parsePhoneNumber
import group.flowbird.mpp.validation.validator.PhoneValidator
import group.flowbird.mpp.views.IosStyleSnackBar
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.ModifyPhoneNumberFragmentSetter
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Response
import java.net.HttpURLConnection

class ModifyPhoneNumberFragment : ScreenTrackAbstractFragment<ScreenManager>() {

    /**
     * Saved number of the customer, used as the baseline in updateConfirmButtonState; it is
     * reparsed from the server reply after a successful update.
     */
    var phoneNumber: Phonenumber.PhoneNumber? = null

    private var phoneValidator: PhoneValidator? = null

    /**
     * Kept so the Retrofit callbacks can tell this availability check apart from other calls by
     * equality.
     */
    private var phoneCheckCall: Call<Void>? = null

    private var customerCall: Call<CustomerModel>? = null

    var credentialsKeeper: CredentialsKeeper? = null

    /**
     * Phone held before the local customer was changed, so restorePhone can undo the change when
     * the update fails.
     */
    var previousPhone: String? = null
    /**
     * Nullable because it is read through arguments?, which yields null when the fragment has no
     * arguments.
     */
    private var phoneVerificationLater: Boolean? = false


    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?) = ModifyPhoneNumberFragmentBinding.inflate(inflater, container, false)
    private val modifyBinding get() = binding as ModifyPhoneNumberFragmentBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as? AuthenticatedActivity)?.run {
            setDefaultToolbar(modifyBinding.toolbar.root)
        }

        // Credentials keeper
        val context = requireContext()
        // Holds the saved login; updatePhoneOnServer may rewrite it when the login is the phone
        // number.
        credentialsKeeper= CredentialsKeeper(context)
        ModifyPhoneNumberFragmentSetter().setParams(this.binding, uiParams)

        // Current phone number of the customer
        val binding = modifyBinding
        val currentCustomer = repository.accountRepository.currentCustomer
        phoneNumber = parsePhoneNumber(currentCustomer?.person?.telephone)
        var defaultFavouriteCountry = uiParams.defaultFavouriteCountry

        // Display current phone number
        phoneNumber?.let {
            // Only the national part goes in the text; the country code becomes the field's region
            // code instead, e.g. +33 612345678 shows 612345678 with region FR.
            binding.phoneSelectionInputField.editText?.setText(it.nationalNumber.toString())
            defaultFavouriteCountry = getRegionCodeForCountryCode(it.countryCode)
            binding.phoneSelectionInputField.regionCode = defaultFavouriteCountry
        }

        // With no parsable saved phone, the region falls back to the configured favourite country.
        if (phoneNumber == null) {
            binding.phoneSelectionInputField.regionCode = defaultFavouriteCountry
        }

        activity?.let {
            phoneValidator = PhoneValidator(binding.phoneSelectionInputField, uiParams, true)
        }

        // Case-insensitive check: when the favourite country is HK no picker listener is attached,
        // so the region cannot be changed.
        if (!uiParams.defaultFavouriteCountry.equals("HK", true)) {
            binding.phoneSelectionInputField.setStartIconOnClickListener(CountryPickerClickListener())
        }

        // Buttons
        binding.btnComfirm.setOnClickListener {
            onConfirmClicked(currentCustomer, it)
        }

        // Any edit clears the error and re-enables the confirm button
        binding.phoneSelectionInputField.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                binding.phoneSelectionInputField.error = null
                binding.btnComfirm.isEnabled = true
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // phoneVerificationLater is already set here because onViewCreated runs before
        // onActivityCreated in the fragment lifecycle.
        if (phoneVerificationLater == true) {
            modifyBinding.toolbar.root.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the flag that decides whether the toolbar is hidden; it defaults to false when the
        // argument is absent.
        phoneVerificationLater = arguments?.getBoolean("phone_verification_later", false)
    }

    /**
     * Nothing happens unless the validator accepts the input. When telephone verification is
     * active the user must confirm a warning first; otherwise the availability check starts
     * straight away.
     */
    private fun onConfirmClicked(currentCustomer: CustomerModel?, unused: View) {
        if (phoneValidator?.validate() == true) {

            hideSoftKeyboard()

            if (MigrationUtils.isTelephoneVerificationActive(currentCustomer)) {
                showConfirmationDialog()
            } else {
                checkPhoneAvailability()
            }
        }
    }

    /**
     * Null or empty values are ignored, so a rollback never blanks the cached phone.
     */
    internal fun restorePhone(previousPhone: String?) {
        if (previousPhone != null && previousPhone.isNotEmpty()) {
            repository.accountRepository.currentCustomer?.run {
                this.updatePhone(previousPhone)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK is handled, so a cancelled picker leaves the region code as it was.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Country picker
                Constants.RequestCode.COUNTRY_PICKER_REQUEST_CODE -> {
                    val serializableExtra = data?.getSerializableExtra("com.parkeon-mpp.androidapp.country_label_bundle_key") as CountryHolder
                    val countryLabel = serializableExtra.isoLocale
                    // The picked country's isoLocale becomes the region, and the input is
                    // revalidated against it before the button state is recomputed.
                    modifyBinding.phoneSelectionInputField.regionCode = countryLabel
                    phoneValidator?.validate()
                    updateConfirmButtonState()
                }
                // New phone verification
                Constants.RequestCode.PHONE_VERIFICATION_REQUEST_CODE -> {
                    // After verification returns, the confirm button is enabled only if the input
                    // still differs from the saved number.
                    updateConfirmButtonState()
                }
            }

        }
    }

    private fun showConfirmationDialog(){
        activity?.let {
            val popup = Popup(it, uiParams, titleTextResId = R.string.general_warning)

            popup.setMessage(R.string.my_account_phone_number_update_confirmation_body_text)
            popup.setNegativeButton(R.string.general_cancel)
            // The positive button continues to the availability check; the negative one only
            // closes the dialog.
            popup.setPositiveButton(R.string.account_setup_payment_method_direct_debit_quit_flow_secondary_button_text){ dialog: DialogInterface?, which: Int->
                this@ModifyPhoneNumberFragment.onConfirmDialogPositive(dialog, which)
            }
            popup.show()
        }
    }

    /**
     * The dialog and button index are not used; it only starts the availability check.
     */
    private fun onConfirmDialogPositive(dialog: DialogInterface?, which: Int) {
        checkPhoneAvailability()
    }

    private fun checkPhoneAvailability() {
        // If the validator has no parsed number, formatting gives null, so no progress dialog is
        // shown and no request is sent.
        val formattedPhoneNumber = formatPhoneNumber(phoneValidator?.phoneNumber)

        formattedPhoneNumber?.run {
            displayProgressDialog()
            phoneCheckCall = Rest.headCustomer(this)
            phoneCheckCall?.enqueue(this@ModifyPhoneNumberFragment)
        }
    }

    override fun onSuccessResponse(call: Call<Any>, successResponse: Response<Any>) {
        hideProgressDialog()
        when (call) {
            phoneCheckCall -> {
                // Only a 204 reply lets the update go ahead; any other success code is treated as
                // the number already being taken.
                if (successResponse.code() == HttpURLConnection.HTTP_NO_CONTENT) {
                    updatePhoneOnServer()
                } else {
                    hideProgressDialog()
                    displayDuplicatePhone()
                }
            }
            customerCall -> {
                // pass
            }
        }
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        super.onFailure(call, t)
        // Only a failed customerCall triggers a rollback; other failures go to the superclass
        // handling alone.
        if (call == customerCall) {
            restorePhone(previousPhone)
        }
    }

    override fun onUnSuccessResponse(call: Call<Any>, unSuccessResponse: Response<Any>) {
        // Returns at once when the fragment is not attached to an activity, since the error
        // message needs one.
        val activity: FragmentActivity = activity ?: return
        hideProgressDialog()

        if (call == phoneCheckCall || call == customerCall) {
            // The raw error body is compared with the duplicate-telephone constant; any other body
            // shows the generic error message.
            val errorCode = unSuccessResponse.errorBody()?.string()
            if (errorCode == Constants.ERROR_TELEPHONE_EXISTED) {
                displayDuplicatePhone()
            } else {
                val message = ParkeonUtils.getDefaultErrorMessage(activity)
                displayMessage(message)
            }
        } else {
            super.onUnSuccessResponse(call, unSuccessResponse)
        }
    }

    private fun updatePhoneOnServer() {
        val customer = repository.accountRepository.currentCustomer ?: return
        val formattedPhoneNumber = formatPhoneNumber(phoneValidator?.phoneNumber)
        if (formattedPhoneNumber != null) {
            // The previous phone is saved before the cached customer is changed, and that same
            // object is then sent in the PUT.
            previousPhone = customer.phone
            customer.updatePhone(formattedPhoneNumber)
        }

        displayProgressDialog()
        // Tied to the fragment's lifecycle, so the coroutine is cancelled if the fragment is
        // destroyed mid-request.
        lifecycleScope.launch {
            val response = BaseRepository.safeApiCall {
                Rest.updateFacebookCustomer(customer, null)
            }
            when (response) {
                is HttpResult.Success -> {
                    val putCustomer = response.data
                    if (putCustomer != null) {
                        repository.accountRepository.currentCustomer = putCustomer
                        // Replace the stored login if it was the phone number
                        credentialsKeeper?.login?.let {
                            // Only a stored login that is a valid phone of the favourite country
                            // is replaced by the new phone, and its encrypted password is dropped
                            // as well.
                            if (ParkeonUtils.isCorrectPhoneOfFavouriteCountry(activity, it)) {
                                val existingPhone = putCustomer.phone
                                if (existingPhone != null) {
                                    credentialsKeeper?.saveLogin(existingPhone)
                                    credentialsKeeper?.dropEncryptedPassword()
                                }

                            }
                        }
                        updateAuthString(putCustomer)
                        trackPhoneUpdateEvents()
                        // Reads back the customer just stored, so the parsed phoneNumber and the
                        // verification check use the server's values.
                        val newCustomer = repository.accountRepository.currentCustomer
                        newCustomer?.run {
                            phone?.let { phone ->
                                phoneNumber = parsePhoneNumber(phone)
                                if (MigrationUtils.isTelephoneVerificationActive(newCustomer)) {
                                    openVerifyNewPhone(phone)
                                } else {
                                    IosStyleSnackBar.showSnackBar(activity, R.id.snackbarContainer, uiParams, getTranslatedString(R.string.my_account_personal_information_login_credentials_phone_verified_success_snackbar_text)
                                    ) { activity?.onBackPressed() }
                                }
                            }
                        }
                    }
                }
                is HttpResult.Error -> {
                    // The cached customer gets its old phone back before the error is reported.
                    restorePhone(previousPhone)
                    super.onUnSuccessResponse(response.parkeonApiError)
                }
            }
            // Runs after either branch, so the progress dialog is hidden whatever the result.
            hideProgressDialog()
        }
    }

    /**
     * Rebuilds the basic auth string with the possibly changed login, but only when passwordStatus
     * is "user" and a non-empty password is held.
     */
    internal fun updateAuthString(putCustomer: CustomerModel) {
        val login = putCustomer.login
        val password = Rest.getUserPassword()
        if ("user" == putCustomer.person.passwordStatus && password.length > 0) {
            Caller.setAuthString(Caller.getBasicAuthString(login, password))
        }
    }

    private fun displayDuplicatePhone() {
        displayMessage(R.string.authent_create_account_step_one_unavailable_phone_message_text)
    }

    private fun formatPhoneNumber(phoneNumber: Phonenumber.PhoneNumber?): String? {
        phoneNumber?.run {
            // Produces "(countryCode)nationalNumber", e.g. 33 and 612345678 give "(33)612345678";
            // a null number gives null.
            return String.format("(%s)%s", countryCode, nationalNumber)
        }
        return null
    }

    private fun updateConfirmButtonState() {
        // Compares formatted strings: the same saved and typed number, e.g. both "(33)612345678",
        // disables the button, and any difference enables it.
        modifyBinding.btnComfirm.isEnabled = formatPhoneNumber(this.phoneNumber) != formatPhoneNumber(phoneValidator?.phoneNumber)
    }

    /**
     * Sends one general modification event and one user update event.
     */
    internal fun trackPhoneUpdateEvents() {
        trackEvent(getString(R.string.stats_category_general_modification), getString(R.string.stats_action_adjust),
                getString(R.string.stats_label_profile))
        trackEvent(getString(R.string.firebase_analytics_categpry_user), getString(R.string.firebase_analytics_action_update_personal_data))
    }

    internal fun openVerifyNewPhone(newPhoneNumber: String?) {
        val intent = Intent(activity, VerifyNewPhoneActivity::class.java)
        // The new phone is passed as "identifier"; the result arrives with
        // PHONE_VERIFICATION_REQUEST_CODE.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("identifier", newPhoneNumber)

        activity?.startActivityForResult(intent, Constants.RequestCode.PHONE_VERIFICATION_REQUEST_CODE)
    }

    /**
     * Opens the country picker in phone-prefix mode; the chosen country comes back through
     * onActivityResult with COUNTRY_PICKER_REQUEST_CODE.
     */
    private inner class CountryPickerClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            activity?.let {
                val intent = Intent(it, PrivateLocalizationPickerActivity::class.java)
                intent.putExtra("group.flowbird.mpp.country_picker_phone_prefixes_key", true)
                startActivityForResult(intent, Constants.RequestCode.COUNTRY_PICKER_REQUEST_CODE)
            }
        }

    }

}
