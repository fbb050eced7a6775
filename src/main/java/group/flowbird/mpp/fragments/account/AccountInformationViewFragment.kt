/*
 * Shows the signed-in customer's account screen: login, email and phone fields, and a list of rows
 * that lead to the password, personal data and language screens. onViewCreated stores the
 * repository's current customer, builds the UI and registers the view model observer.
 * onViewStateRestored then rebuilds the UI from the repository. Choosing a language sends the new
 * language through the view model. On success the app language is applied and the host activity
 * restarts. Subclasses can change editability and phone setup through the open members.
 */
package group.flowbird.mpp.fragments.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.AccountInformationsNavigation
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.activities.PrivateLocalizationPickerActivity
import group.flowbird.mpp.adapters.NestedDetailsAdapter
import group.flowbird.mpp.adapters.NestedDetailsAdapter.DetailDataModel
import group.flowbird.mpp.data.Caller
import group.flowbird.mpp.databinding.AccountInfoBinding
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.fragments.account.passwordModifying.ModifyAutoPasswordFragment
import group.flowbird.mpp.fragments.account.passwordModifying.ModifyUserPasswordFragment
import group.flowbird.mpp.fragments.account.personalData.PersonalDataEditFragment
import group.flowbird.mpp.holders.CountryHolder
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.utils.getRegionCodeForCountryCode
import group.flowbird.mpp.utils.parkeonSharedPreference
import group.flowbird.mpp.utils.parsePhoneNumber
import group.flowbird.mpp.viewModel.account.AccountInformationViewModel
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.AccountInformationViewFragmentSetter
import java.util.Locale

open class AccountInformationViewFragment : HeaderAbstractFragment<ScreenManager>(), AccountInformationsNavigation {

    /**
     * Set in onViewCreated before anything reads it. buildDetailList and getTelephone2 read this
     * field rather than a parameter, and onActivityResult writes the chosen language into it.
     */
    protected lateinit var customer: CustomerModel
    override val trackScreenNameResId = R.string.firebase_analytics_screen_user_profile_info_screen

    /**
     * When false, initUI disables the email and phone fields. Subclasses override this to allow
     * editing.
     */
    protected open var canUserEditInputFields = false
    private val headerTitleResId = R.string.my_account_informations_title

    /**
     * Built by the base class's viewModelFactory and scoped to this fragment.
     */
    protected val viewModel by viewModels<AccountInformationViewModel> { viewModelFactory }

    /**
     * Casts the base binding, so it relies on initViewBinding returning an AccountInfoBinding.
     */
    protected val accountInfoBinding: AccountInfoBinding
        get() = binding as AccountInfoBinding

    protected open fun initUI(customer: CustomerModel) {
        with(accountInfoBinding) {
            // login
            loginLinearLayout.isVisible = customer.login.length != 32
            loginTextView.text = customer.login

            // details list
            recyclerView.adapter = NestedDetailsAdapter(buildDetailList(), uiParams)

            // Each field is either filled or hidden according to uiParams, so a hidden field is
            // never populated.
            if (uiParams.isEmailVisibilityEnabled) {
                mailInputField.editText?.setText(customer.email)
            } else {
                mailInputField.isVisible = false
            }
            if (uiParams.isPhoneNumberVisibilityEnabled) {
                initPhoneInputField(customer)
            } else {
                phoneNumberInputField.isVisible = false
            }

            if (!canUserEditInputFields) {
                mailInputField.isEnabled = false
                phoneNumberInputField.isEnabled = false
            }

            // mail is not editable when signed in with Facebook or Google
            if (!Caller.fbAuthString.isNullOrEmpty() || !Caller.googleAuthString.isNullOrEmpty()) {
                mailInputField.isEnabled = false
            }

            floatingBottomButton.root.text = getTranslatedString(R.string.general_save)
            floatingBottomButton.root.applyColorOnButton(uiParams.themeColor)
        }
    }

    /**
     * Rows are added in a fixed order: password, personal data, then language. Each row is
     * included only when its condition holds, so the list can be empty.
     */
    private fun buildDetailList(): ArrayList<DetailDataModel> {
        val details = ArrayList<DetailDataModel>()

        // password
        val navigationIcon = when (activity?.parkeonSharedPreference?.getString("login_type", null)) {
            LoginActivity.LogInType.EMAIL.type -> R.drawable.ic_password
            LoginActivity.LogInType.PHONE.type -> R.drawable.ic_password
            else -> null
        }
        if (navigationIcon != null) {
            val changePasswordDetail = DetailDataModel(
                primaryText = getTranslatedString(R.string.authent_authent_password_field_label),
                rightImageId = R.drawable.ic_arrow_right,
                iconColor = uiParams.primaryIcon100,
                iconResId = navigationIcon,
                onClickAction = { goToChangePassword() }
            )
            details.add(changePasswordDetail)
        }

        // personal data
        if (uiParams.isPersonalInfoVisibilityEnabled && customer.category != CustomerCategory.EMPLOYEE) {
            val personalDataDetail = DetailDataModel(
                primaryText = getTranslatedString(R.string.my_account_personal_data_title),
                onClickAction = { goToPersonalData() },
                rightImageId = R.drawable.ic_arrow_right,
                iconResId = R.drawable.ic_user_my_acc,
                iconColor = uiParams.primaryIcon100
            )
            details.add(personalDataDetail)
        }

        // language
        if (uiParams.isLanguageSelectionFeatureEnabled) {
            val languageDetail = DetailDataModel(
                primaryText = Locale(customer.person.language ?: uiParams.defaultLanguage).displayName,
                onClickAction = { goToLanguageSelection() },
                rightImageId = R.drawable.ic_arrow_right,
                iconResId = R.drawable.ic_language_cover,
                iconColor = uiParams.primaryIcon100
            )
            details.add(languageDetail)
        }
        return details
    }

    /**
     * Reads the lateinit customer field, so it may only be called after onViewCreated has set it.
     */
    private fun getTelephone2(): String? {
        return customer.person.telephone
    }

    /**
     * The number and region are set only when the stored telephone parses. Otherwise the field
     * keeps its defaults, but the picker listener is still attached.
     */
    protected open fun initPhoneInputField(customer: CustomerModel) {
        getTelephone2()?.parsePhoneNumber()?.let {
            accountInfoBinding.phoneNumberInputField.editText?.setText(it.nationalNumber.toString())
            val preferences = activity?.parkeonSharedPreference
            // saved phone code, else the one of the current number, else the favourite country
            val localRegionCode =
                preferences?.getString("com.parkeon-mpp.androidapp.phone_code" + preferences?.getString(
                        "com.parkeon-mpp.androidapp.preferences_username",
                        ""
                    ), null) ?: this@AccountInformationViewFragment.getTelephone2().parsePhoneNumber()?.countryCode?.getRegionCodeForCountryCode()
                ?: preferences?.getString("com.parkeon-mpp.androidapp.favourite_country", null)
            localRegionCode?.let { accountInfoBinding.phoneNumberInputField.regionCode = it }
        }
        accountInfoBinding.phoneNumberInputField.setStartIconOnClickListener {
            val intent = Intent(activity, PrivateLocalizationPickerActivity::class.java)
            intent.putExtra("group.flowbird.mpp.country_picker_phone_prefixes_key", true)
            startActivityForResult(intent, Constants.RequestCode.COUNTRY_PICKER_REQUEST_CODE)
        }
    }

    private fun getHasAutoPassword(): Boolean {
        // Reads the repository's customer, not the field. Any status other than "auto", including
        // null, counts as a user-chosen password.
        return when (repository.accountRepository.currentCustomer?.person?.passwordStatus) {
            "auto" -> true
            else -> false
        }
    }

    /**
     * Picks the auto-password or user-password screen from getHasAutoPassword and asks the screen
     * manager to show it.
     */
    override fun goToChangePassword() {
        val fragmentName = (if (getHasAutoPassword()) ModifyAutoPasswordFragment::class.java else ModifyUserPasswordFragment::class.java).canonicalName
        screenManager?.goToFragment(fragmentName, null, false)
    }

    /**
     * Returns the region code for the number's country code, or null when there is no number or it
     * does not parse.
     */
    protected fun getPhoneCode(): String? = getTelephone2()
        .parsePhoneNumber()
        ?.countryCode
        ?.getRegionCodeForCountryCode()

    override fun goToLanguageSelection() {
        // The picker result comes back in onActivityResult under LANGUAGE_SELECTION_REQUEST_CODE.
        val intent = Intent(activity, PrivateLocalizationPickerActivity::class.java)
        intent.putExtra("group.flowbird.mpp.language_selection", true)
        startActivityForResult(intent, Constants.RequestCode.LANGUAGE_SELECTION_REQUEST_CODE)
    }

    override fun goToPersonalData() {
        val fragmentName = PersonalDataEditFragment::class.java.canonicalName
        // Navigation is skipped silently when the repository has no current customer.
        if (repository.accountRepository.currentCustomer != null) {
            screenManager?.goToFragment(fragmentName, null, false)
        }
    }

    /**
     * Android calls this after onViewCreated, so initUI runs a second time here. It can rely on
     * the customer field already being set.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        val oldCustomer = repository.accountRepository.currentCustomer
        oldCustomer?.let { initUI(it) }
    }

    override val headerStringResId get() = headerTitleResId

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // language chosen in the picker opened by goToLanguageSelection()
        if (requestCode == Constants.RequestCode.LANGUAGE_SELECTION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val holder = data?.getSerializableExtra("com.parkeon-mpp.androidapp.language_label_bundle_key") as CountryHolder
            val adapter = accountInfoBinding.recyclerView.adapter
            adapter?.notifyDataSetChanged()

            // The language is changed and sent only when the host is an AbstractActivity. The
            // progress dialog stays up until the observer in initViewModel receives a result.
            if (activity is AbstractActivity) {
                customer.language = holder.locale?.language
                displayProgressDialog()
                viewModel.updateFacebookCustomer(customer, null, true)
            }
        }
    }

    /**
     * The field must be assigned before initUI, because buildDetailList reads it. The uiParams
     * setter runs after initUI, so its styling is applied on top of the built views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // retrieve customer information
        customer = repository.accountRepository.currentCustomer!!
        // update UI
        initUI(customer)

        // Init view model.
        initViewModel()

        // Update ui_params
        AccountInformationViewFragmentSetter().setParams(binding, uiParams)

        (activity as? NoTitleActivity)?.let {
            it.setDefaultToolbar(accountInfoBinding.toolbar.root)
        }
    }

    /**
     * The observer is tied to viewLifecycleOwner, so it stops receiving results once the view is
     * destroyed.
     */
    protected open fun initViewModel() {
        viewModel.updatedCustomerLanguage.observe(viewLifecycleOwner, Observer {
            this@AccountInformationViewFragment.hideProgressDialog()
            when (it) {
                is HttpResult.Success -> {
                    // On success the new language is copied onto the repository's customer and
                    // applied app-wide. The activity is then finished and relaunched with its own
                    // intent so that the new locale takes effect.
                    val context = requireContext()
                    repository.accountRepository.currentCustomer?.language = customer.getLanguage(context)

                    hideProgressDialog()

                    val language = customer.getLanguage(context)
                    ApplicationParkeon.setLanguage(context, language)

                    // Restart the activity to apply the new language.
                    activity?.let { currentActivity ->
                        currentActivity.finish()
                        startActivity(currentActivity.intent)
                    }
                }
                is HttpResult.Error -> {
                    // On failure the activity is not restarted and the error is handed to the base
                    // class's handler.
                    onUnSuccessResponse(it.parkeonApiError)
                }
            }
        })
    }

    /**
     * The layout is inflated without attaching it to the container, leaving it to the fragment
     * framework to add the returned view.
     */
    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): AccountInfoBinding {
        return AccountInfoBinding.inflate(inflater, container, false)
    }
}
