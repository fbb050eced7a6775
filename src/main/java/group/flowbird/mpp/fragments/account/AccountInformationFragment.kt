/*
 * Shows the signed-in customer's account details and links to the screens that edit them. Header
 * labels depend on the customer category, email and phone show stored values, and the email item
 * can get a verification icon. onActivityCreated applies the white-brand parameters and builds the
 * views. It also registers the fragment as a back-stack listener, so email and phone are re-read
 * from the account repository whenever it returns to the top; onDestroy removes that listener.
 * Account deletion runs as confirmation popup, then REST call, then analytics event and log out on
 * success.
 */
package group.flowbird.mpp.fragments.account

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.AuthenticatedActivity
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.databinding.AccountInformationFragmentBinding
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.fragments.ScreenTrackAbstractFragment
import group.flowbird.mpp.fragments.account.passwordModifying.ModifyAutoPasswordFragment
import group.flowbird.mpp.fragments.account.passwordModifying.ModifyUserPasswordFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.MigrationUtils
import group.flowbird.mpp.utils.getParkeonSharedPreference
import group.flowbird.mpp.views.InformationItemView
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.PersonalInformationFragmentSetter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Listens to the activity's back stack so it can refresh shown data after an edit screen is
 * popped.
 */
class AccountInformationFragment :
    ScreenTrackAbstractFragment<ScreenManager>(),
    FragmentManager.OnBackStackChangedListener {
    override val trackScreenNameResId: Int = R.string.firebase_analytics_screen_user_profile_info_screen

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        AccountInformationFragmentBinding.inflate(inflater, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? AuthenticatedActivity)?.setDefaultToolbar(requireViewBinding().toolbar.root)
        // Opting in makes onCreateOptionsMenu run for this fragment, and that method clears the
        // menu, so no items from elsewhere show on this screen.
        setHasOptionsMenu(true)
        // Must run before initViews, which reads the uiParams flags for social networks, personal
        // info and account deletion.
        PersonalInformationFragmentSetter().setParams(binding, uiParams)
        initViews()
        // Paired with the removal in onDestroy.
        activity?.supportFragmentManager?.addOnBackStackChangedListener(this)
    }

    override fun onBackStackChanged() {
        // The last entry in the activity's fragment list is taken as the visible one. Only when
        // that is this fragment are the fields refreshed, e.g. after returning from
        // ModifyEmailFragment the new email appears.
        val activeFragment = activity?.supportFragmentManager?.fragments?.last()
        if (activeFragment == this) {
            // Skips the refresh while the activity is finishing or the fragment is detached, since
            // bindCustomerInfo goes through requireViewBinding.
            if (activity?.isFinishing != true && isAdded) {
                bindCustomerInfo(repository.accountRepository.getCurrentCustomer())
            }
        }
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes every item, including any added by the activity or other fragments.
        menu.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.supportFragmentManager?.removeOnBackStackChangedListener(this)
    }

    /**
     * The view argument only makes the signature fit the click lambda.
     */
    private fun onPersonalInfoClick(
        currentCustomer: CustomerModel?,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        openPersonalData(currentCustomer)
    }

    private fun onDeleteAccountClick(
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        showDeleteConfirmation()
    }

    private fun initViews() {
        // Without an activity nothing is bound, and no listeners or visibilities are set.
        val activity = activity ?: return
        val viewBinding = requireViewBinding()
        val customer = repository.accountRepository.getCurrentCustomer()
        customer?.let {
            // BUSINESS customers get the fleet manager wording; every other category gets the
            // regular account wording. With no customer, this whole block is skipped and the
            // layout's own texts stay.
            if (it.category == CustomerCategory.BUSINESS) {
                viewBinding.headerTextView.text =
                    getTranslatedString(R.string.my_account_fleet_manager_information_title_text)
                viewBinding.tvUserDetail.text =
                    getTranslatedString(R.string.my_account_fleet_manager_details_subsection_title_text)
                viewBinding.itemInfoPersonal.setText(
                    getTranslatedString(R.string.fleet_management_member_form_personal_data_title_text))
            } else {
                viewBinding.headerTextView.text =
                    getTranslatedString(R.string.my_account_informations_title)
                viewBinding.tvUserDetail.text =
                    getTranslatedString(R.string.my_account_user_details_subsection_title_text)
                viewBinding.itemInfoPersonal.setText(
                    getTranslatedString(R.string.my_account_personal_data_title))
            }
            // Handling email/phone status
            if (MigrationUtils.isPostPaymentCountry(activity, it.favouriteCountryCode)) {
                val preferences = activity.getParkeonSharedPreference()
                val emailPhoneType =
                    preferences.getString("login_type", null)
                if (emailPhoneType == LoginActivity.LogInType.EMAIL.type || emailPhoneType == LoginActivity.LogInType.PHONE.type) {
                    applyVerificationIcon(viewBinding.itemInfoEmail, it.person!!.emailStatus, R.drawable.ic_email)
                }
            }
        }
        // Holds the customer category despite its name, and is null when there is no current
        // customer.
        val firstNameLabel = customer?.category
        bindCustomerInfo(customer)
        // Employees get no email or phone listeners, so those items are read-only for them. A null
        // category still gets the listeners.
        if (firstNameLabel != CustomerCategory.EMPLOYEE) {
            viewBinding.itemInfoEmail.setOnClickListener { onEmailClick(it) }
            viewBinding.itemInfoPhone.setOnClickListener { onPhoneClick(it) }
        }
        // Password is clickable for every category; the target screen is chosen at click time.
        viewBinding.itemInfoPassword.setOnClickListener { onPasswordClick(it) }
        if (uiParams.isSocialNetworksEnabled) {
            // The social network link is hidden when the password status is null or "auto", when
            // there is no customer, or for employees. Any other status shows it together with the
            // password item's divider.
            if (customer?.person?.passwordStatus == null ||
                customer.person?.passwordStatus == "auto" || firstNameLabel == CustomerCategory.EMPLOYEE
            ) {
                hideSocialNetworkLink()
            } else {
                viewBinding.itemInfoSocialNetwork.setVisibility(View.VISIBLE)
                viewBinding.itemInfoPassword.setDividerVisibility(View.VISIBLE)
                viewBinding.itemInfoSocialNetwork.setOnClickListener {
                    onSocialNetworksClick(
                        it
                    )
                }
            }
        } else {
            hideSocialNetworkLink()
        }

        // The personal data section is shown only when the brand enables it and the customer is
        // not an employee.
        if (uiParams.isPersonalInfoVisibilityEnabled && firstNameLabel != CustomerCategory.EMPLOYEE) {
            viewBinding.itemInfoPersonal.setOnClickListener {
                onPersonalInfoClick(
                    customer,
                    it
                )
            }
            viewBinding.userDetailContainer.setVisibility(View.VISIBLE)
        } else {
            viewBinding.userDetailContainer.setVisibility(View.GONE)
        }

        if (uiParams.isDeleteAccountEnabled) {
            viewBinding.deleteAccount.setVisibility(View.VISIBLE)
            viewBinding.deleteAccount.setOnClickListener { onDeleteAccountClick(it) }
        } else {
            viewBinding.deleteAccount.setVisibility(View.GONE)
        }
    }

    /**
     * The divider under the password item is toggled together with the social network item, so it
     * only shows when that item follows it.
     */
    private fun setSocialNetworkVisibility(visibility: Int) {
        val viewBinding = requireViewBinding()
        viewBinding.itemInfoSocialNetwork.setVisibility(visibility)
        viewBinding.itemInfoPassword.setDividerVisibility(visibility)
    }

    /**
     * The customer is only checked for null; it is the one captured when initViews ran, not
     * re-read.
     */
    private fun openPersonalData(currentCustomer: CustomerModel?) {
        if (currentCustomer != null) {
            MyPersonalDataFragment::class.java.canonicalName?.let {
                screenManager?.goToFragment(it, null, false)
            }
        }
    }

    private fun showDeleteConfirmation() {
        val activity = this.activity
        if (activity != null) {
            val popUp = Popup(activity, uiParams, R.string.my_account_confirm_account_deletion_title_label)
            popUp.setMessage(R.string.my_account_confirm_account_deletion_warning_title_label)
            popUp.setPositiveButton(
                R.string.general_delete_button
            ) { di: DialogInterface, i: Int -> onDeleteConfirmed(di, i) }
            popUp.setNegativeButton(R.string.general_cancel)
            popUp.show()
        }
    }

    /**
     * Dialog and button index are not used.
     */
    private fun onDeleteConfirmed(di: DialogInterface, i: Int) {
        requestAccountDeletion()
    }

    private fun hideSocialNetworkLink() {
        setSocialNetworkVisibility(View.GONE)
    }

    /**
     * A null customer leaves the email and phone texts as they were.
     */
    private fun bindCustomerInfo(customer: CustomerModel?) {
        if (customer != null) {
            requireViewBinding().itemInfoEmail.setText(customer.email)
            requireViewBinding().itemInfoPhone.setText(customer.phone)
        }
    }

    private fun applyVerificationIcon(itemInfo: InformationItemView?, status: String?, imageRes: Int) {

        // Only the exact value "verified" gets the given icon tinted with primaryIcon100. Any
        // other value, null included, shows the warning icon tinted with error100.
        if (status == "verified") {
            itemInfo?.setLeftImageResource(imageRes)
            itemInfo
                ?.applyColorForLeftImage(uiParams.primaryIcon100)
        } else {
            itemInfo?.setLeftImageResource(R.drawable.ic_warning)
            itemInfo?.applyColorForLeftImage(uiParams.error100)
        }
    }

    private fun onEmailClick(@Suppress("UNUSED_PARAMETER") v: View) {
        screenManager?.goToFragment(ModifyEmailFragment::class.java.canonicalName, null, false)
    }

    private fun onPhoneClick(@Suppress("UNUSED_PARAMETER") v: View) {
        screenManager?.goToFragment(ModifyPhoneNumberFragment::class.java.canonicalName, null, false)
    }

    private fun onPasswordClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // The customer is re-read at click time, so a status changed meanwhile is respected.
        val currentCustomer = repository.accountRepository.getCurrentCustomer()
        // "auto" goes to the auto-password screen. Anything else, including no customer, goes to
        // the user password screen.
        val pwdStatus = if (currentCustomer?.person?.passwordStatus == "auto") {
            ModifyAutoPasswordFragment::class.java
        } else {
            ModifyUserPasswordFragment::class.java
        }.canonicalName
        pwdStatus?.let { screenManager?.goToFragment(it, null, false) }
    }

    private fun onSocialNetworksClick(
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        // Unlike the other navigations, this passes only the fragment name.
        screenManager?.goToFragment(SocialNetworks::class.java.canonicalName)
    }

    private fun requestAccountDeletion() {

        // Returns silently, with no progress dialog, if the host is not an AbstractActivity or
        // there is no current customer.
        val abstractActivity = activity as? AbstractActivity ?: return
        val currentCustomer = repository.accountRepository.getCurrentCustomer() ?: return
        // Shown before the request is queued; both callbacks hide it again.
        abstractActivity.displayProgressDialog()
        currentCustomer?.let {
            Rest.deleteAccount(it.login).enqueue(object : Callback<Void> {
                override fun onResponse(
                    call: Call<Void>,
                    response: Response<Void>
                ) {
                    // On a non-successful response the dialog is only hidden, with no message.
                    // Logging out also requires the host to be an AuthenticatedActivity.
                    if (response.isSuccessful) {
                        (abstractActivity as? AuthenticatedActivity)?.let {
                            it.trackEvent(
                                getString(R.string.firebase_analytics_categpry_app),
                                getString(R.string.firebase_analytics_action_manual_logout)
                            )
                            // The manual-logout analytics event is sent before logOut.
                            it.logOut()
                        }
                    }
                    abstractActivity.hideProgressDialog()
                }

                // Network failures are not reported to the user beyond hiding the dialog.
                override fun onFailure(call: Call<Void>, t: Throwable) {
                    abstractActivity.hideProgressDialog()
                }
            })
        }
    }

    /**
     * Casts the base class binding. It throws if the binding is null or of another type, so
     * callers check isAdded or rely on the view existing.
     */
    private fun requireViewBinding(): AccountInformationFragmentBinding =
        binding as AccountInformationFragmentBinding
}
