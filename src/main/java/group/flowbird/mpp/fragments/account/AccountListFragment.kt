/*
 * Builds the signed-in user's account menu as a static list of tappable rows. Each factory method
 * pairs an icon and a title with a click action that opens a fragment, an activity or a web link.
 * initList picks which rows appear from the current customer's category, the favourite country and
 * the uiParams feature flags. onViewCreated sets up the toolbar, the header and the back-stack
 * listener, fills the header and starts loading the favourite country. That country is kept in
 * country and passed to the More and Contact Us screens. The header is refreshed whenever this
 * fragment is back on top, and a pending country request is disposed with the view.
 */
package group.flowbird.mpp.fragments.account

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AuthenticatedActivity
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.activities.PaymentMethodsActivity
import group.flowbird.mpp.databinding.AccountListFragmentBinding
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.enumeration.PaymentMethodInteractionMode
import group.flowbird.mpp.fragments.BaseStaticListFragment
import group.flowbird.mpp.fragments.MoreStaticListFragment
import group.flowbird.mpp.fragments.bookmarks.BookmarkListFragment
import group.flowbird.mpp.fragments.more.CallSupportStaticListFragment
import group.flowbird.mpp.fragments.vehicles.EditVehicleListFragment
import group.flowbird.mpp.fragments.vehicles.ViewModeVehicleListFragment
import group.flowbird.mpp.holders.StaticListItemModel
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.pojo.Country
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.MigrationUtils
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.AccountListFragmentSetter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AccountListFragment : BaseStaticListFragment(), FragmentManager.OnBackStackChangedListener {

    /**
     * Stays null until onCountryLoaded runs. If More or Contact Us is tapped before loading
     * finishes, or after it fails, they receive null under the bundle key.
     */
    private var country: Country? = null

    /**
     * Handle to the in-flight country request. It is disposed before a new request starts and in
     * onDestroyView, so its callbacks do not run after the view is gone.
     */
    private var countryDisposable: Disposable? = null

    override val headerStringResId: Int = R.string.general_my_account

    /**
     * With no current customer or no favourite country code, nothing is loaded and no progress
     * dialog is shown.
     */
    private fun fetchFavouriteCountry() {
        repository.accountRepository.currentCustomer?.favouriteCountryCode?.let { countryCode ->
            displayProgressDialog()

            // Cancels any earlier request so only the latest result can reach onCountryLoaded.
            countryDisposable?.dispose()
            // The request runs on the IO scheduler. Both callbacks run on the main thread, where
            // the dialog and the country field are touched.
            countryDisposable = Rest.getCountry(countryCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    this::onCountryLoaded,
                    this::onCountryLoadFailed
                )
        }
    }

    private fun onCountryLoaded(country: Country) {
        this.country = country
        hideProgressDialog()
    }

    /**
     * The progress dialog is hidden on failure as well, so the screen is not left blocked before
     * the error message appears.
     */
    private fun onCountryLoadFailed(throwable: Throwable) {
        hideProgressDialog()
        displayFailResponseErrorMessage(throwable)
    }

    private fun dismissDialog(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    private fun createPayTicketOnlineItem() = StaticListItemModel(
        R.drawable.ic_bank_card_34,
        R.string.my_account_pay_ticket_online,
        {
            // Opens the configured link in whichever app handles ACTION_VIEW. If no app can,
            // startActivity throws and an alert with a plain dismiss action is shown instead.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.my_account_pay_ticket_online_link))))
            } catch (e: ActivityNotFoundException) {
                showAlertDialog(null, R.string.no_installed_app_message, false, { dialogInterface, i -> dismissDialog(dialogInterface, i) }, null)
            }
        },
        uiParams.primaryIcon100,
        false
    )

    private fun createMoreItem() = StaticListItemModel(
        R.drawable.ic_my_account_more,
        R.string.general_more,
        {
            goToFragment(MoreStaticListFragment::class.java.canonicalName, bundleOf("com.parkeon-mpp.androidapp.country_label_bundle_key" to country))
        },
        uiParams.primaryIcon100)

    private fun createPreferenceItem() = StaticListItemModel(
        R.drawable.ic_preference,
        R.string.my_account_preferences_title_text,
        {
            goToFragment(PreferenceListFragment::class.java.canonicalName)
        },
        uiParams.primaryIcon100)

    private fun createPaymentMethodsItem() = StaticListItemModel(
        R.drawable.ic_fares_my_acc,
        R.string.my_account_payment_title,
        {
            activity?.let {
                it.startActivity(
                    PaymentMethodsActivity.getIntent(
                        activity = it,
                        workingMode = PaymentMethodInteractionMode.ADD_N_EDIT,
                        isSavingFunctionsNeeded = true
                    )
                )
            }

        },
        uiParams.primaryIcon100)

    private fun createPaymentSectionItem() = StaticListItemModel(
        R.drawable.ic_fares_my_acc,
        R.string.my_account_payment_title,
        {
            goToFragment(PaymentSectionFragment::class.java.canonicalName)
        },
        uiParams.primaryIcon100)


    private fun createProductsAndServicesItem() = StaticListItemModel(
        R.drawable.ic_products_and_services,
        R.string.my_account_products_and_services_section_title_text,
        {
            goToFragment(ProductsAndServicesFragment::class.java.canonicalName)
        },
        uiParams.primaryIcon100)

    /**
     * Returns the editable vehicle list only when the customer has a person whose canEditVehicles
     * is true. A null customer or a null person falls back to the view-only list.
     */
    private fun getVehicleListFragmentClassName(customerModel: CustomerModel?): String {
        return if (customerModel != null && customerModel.person != null
            && customerModel.person!!.canEditVehicles
        ) {
            EditVehicleListFragment::class.java.canonicalName
        } else {
            ViewModeVehicleListFragment::class.java.canonicalName
        }
    }

    private fun createVehiclesItem(customerModel: CustomerModel?) = StaticListItemModel(
        R.drawable.ic_vehicle_front,
        R.string.my_account_vehicles_title,
        {
            goToFragment(getVehicleListFragmentClassName(customerModel))
        },
        uiParams.primaryIcon100)

    /**
     * Logout only happens when the host is an AuthenticatedActivity; in any other host the menu
     * action does nothing. The map filter states are reset first so they do not carry over past
     * the logout.
     */
    private fun logOutUser() {
        val activity = activity
        if (activity != null && activity is AuthenticatedActivity) {
            // Clear the map settings before logout the user
            repository.appStateRepository.mapFiltersState?.reset()
            repository.appStateRepository.mapMiniFiltersState?.reset()

            // The manual-logout event is tracked before activity.logOut runs.
            analyticsInterface?.trackEvent(getString(R.string.firebase_analytics_categpry_app), getString(R.string.firebase_analytics_action_manual_logout))

            activity.logOut()
        }
    }

    /**
     * Opens the account details only when there is a current customer with a non-null
     * customerCategory; otherwise the click is ignored.
     */
    private fun onHeaderClicked(v: View) =
        repository.accountRepository.currentCustomer?.let { customer ->
            if (customer.customerCategory != null) {
                goToFragment(AccountInformationFragment::class.java.canonicalName)
            }
        }

    private fun updateHeaderInfo() =
        repository.accountRepository.currentCustomer?.let { customerModel ->
            val fullName = "${customerModel.firstName.orEmpty()} ${customerModel.lastName.orEmpty()}"

            requireAccountBinding().headerAccountContainer.apply {
                tvFullName.apply {
                    visibility = when (fullName.isNotBlank()) {
                        true -> View.VISIBLE
                        else -> View.GONE
                    }

                    text = fullName
                }

                tvEmail.text = customerModel.email
            }
        }

    /**
     * Rows are added in display order, and with no activity or no current customer the list stays
     * empty. Example: take a BUSINESS customer whose favourite country passes the post-payment
     * check, with vehicles, bookmarks and the external link disabled. That customer gets Company,
     * Payment section, Products and services (only if the second check also passes), Preferences,
     * Contact us and More.
     */
    override fun initList() = arrayListOf<StaticListItemModel>().apply {
        activity?.let { activity ->
            repository.accountRepository.currentCustomer?.let { currentCustomer ->
                if (currentCustomer.category == CustomerCategory.BUSINESS) {
                    add(createCompanyItem())
                }

                if (uiParams.isVehicleVisibilityEnabled) {
                    add(createVehiclesItem(currentCustomer))
                }

                if (currentCustomer.category == CustomerCategory.PERSONAL
                    || currentCustomer.category == CustomerCategory.BUSINESS) {
                    // Only PERSONAL and BUSINESS customers get a payment row, and only one. For a
                    // post-payment favourite country it is the payment section fragment; otherwise
                    // it is the payment methods activity in add-and-edit mode with saving enabled.
                    if (MigrationUtils.isPostPaymentCountry(activity, currentCustomer.favouriteCountryCode)) {
                        add(createPaymentSectionItem())
                    } else {
                        add(createPaymentMethodsItem())
                    }
                }

                // This check is called without the customer's favourite country code, unlike the
                // one above.
                if (MigrationUtils.isPostPaymentCountry(activity)) {
                    add(createProductsAndServicesItem())
                }

                if (uiParams.isBookmarkEnabled) {
                    add(createBookmarksItem())
                }

                // Preferences, Contact us and More are added for every customer who reaches this
                // point.
                add(createPreferenceItem())

                if (uiParams.isExternalLinkEnabled) {
                    add(createPayTicketOnlineItem())
                }

                add(createContactUsItem())
                add(createMoreItem())
            }
        }
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        AccountListFragmentBinding.inflate(inflater, container, false)

    /**
     * Updates the header only when three things hold: this fragment is the last one in the
     * activity's fragment manager, the activity is not finishing, and the fragment is still added.
     */
    override fun onBackStackChanged() {
        if (activity?.supportFragmentManager?.fragments?.last() == this && activity?.isFinishing != true && isAdded) {
            updateHeaderInfo()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Existing items are cleared first so the menu holds just the logout action, made visible
        // and tinted with the nav bar action colour.
        menu.clear()
        inflater.inflate(R.menu.logout_menu, menu)
        menu.findItem(R.id.action_logout)?.apply {
            isVisible = true
            icon?.applyTintColorOnDrawable(uiParams.navBarActionColor)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The progress dialog is hidden only if the request was still running. A finished request has
     * already hidden it in its own callback.
     */
    override fun onDestroyView() {
        countryDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
                hideProgressDialog()
            }
        }
        countryDisposable = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener registered in onViewCreated so the fragment manager stops calling
        // back into this fragment.
        activity?.supportFragmentManager?.removeOnBackStackChangedListener(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_logout -> true.also { logOutUser() }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as MainActivity?)?.let { activity ->
            activity.setDefaultToolbar(requireAccountBinding().toolbar.root)
            activity.supportActionBar?.elevation = 0F
            setHasOptionsMenu(true)
            recyclerView.apply {
                isNestedScrollingEnabled = false
            }

            AccountListFragmentSetter().setParams(binding, uiParams)

            // Registered here and removed in onDestroy. From then on, each back-stack change runs
            // onBackStackChanged.
            activity.supportFragmentManager.addOnBackStackChangedListener(this)
            requireAccountBinding().headerAccountContainer.root.setOnClickListener { this.onHeaderClicked(it) }
            // The header is filled once now; later changes arrive through onBackStackChanged.
            updateHeaderInfo()

            // The country is fetched each time the view is created, and onDestroyView cancels the
            // fetch if it is still pending.
            fetchFavouriteCountry()
        }
    }

    /**
     * The cast holds because initViewBinding always inflates AccountListFragmentBinding.
     */
    private fun requireAccountBinding(): AccountListFragmentBinding = (binding as AccountListFragmentBinding)

    private fun createBookmarksItem() = StaticListItemModel(
        R.drawable.ic_bookmarks_active,
        R.string.bookmarks_screen_title,
        {
            goToFragment(BookmarkListFragment::class.java.canonicalName)
        },
        uiParams.primaryIcon100)

    private fun createCompanyItem() = StaticListItemModel(
        R.drawable.ic_company_name,
        R.string.my_account_company_data_title,
        {
            goToFragment(AccountCompanyFragment::class.java.canonicalName)
        },
        uiParams.primaryIcon100
    )

    private fun createContactUsItem() = StaticListItemModel(
        R.drawable.ic_contact_us,
        R.string.more_contact_us,
        {
            trackEvent(getString(R.string.firebase_analytics_categpry_user), getString(R.string.firebase_analytics_action_open_contact_us_info_page))
            // The analytics event is sent before navigating, and the screen receives the loaded
            // country, which may still be null.
            goToFragment(CallSupportStaticListFragment::class.java.canonicalName, bundleOf("com.parkeon-mpp.androidapp.country_label_bundle_key" to country))
        },
        uiParams.primaryIcon100
    )
}
