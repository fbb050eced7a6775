/*
 * Shows the details of one e-purse account: a card with balance and merchant, above a content area
 * that switches between an operation-history dashboard and a settings panel. The account id comes
 * from the fragment arguments and is kept in the view model. onViewCreated observes the view
 * model's LiveData: a new account id rebuilds the dashboard helper and requests the payment
 * method, and binding that payment method loads the operation list. Swipe refresh, operation taps,
 * top-up, auto top-up, the settings toggle and deletion are handled by small inner function
 * classes passed to the dashboard and settings helpers. The download menu item fetches a web
 * authorization whose token goes to a PDF downloader, and a successful delete finishes the
 * activity with a result extra.
 */
package group.flowbird.mpp.fragments.epurse

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.EPurseActivity
import group.flowbird.mpp.activities.TicketDetailsActivity
import group.flowbird.mpp.databinding.FragmentEpurseDetailsBinding
import group.flowbird.mpp.enumeration.OriginScreen
import group.flowbird.mpp.fragments.tickets.history.ticketDetails.TicketDetailsFragment
import group.flowbird.mpp.model.epurse.EPurseOperationModel
import group.flowbird.mpp.model.epurse.EPurseOperationType
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.pojo.webAuth.WebAuth
import group.flowbird.mpp.pdfDownload.EPurseOperationPDFDownloader
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.initializer.UiParamsInitializer
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable
import java.util.Currency

class EPurseFragment : BaseEPurseFragment() {

    /**
     * The two panels the content container can show; showScreen adds exactly one of their views,
     * or none when given null.
     */
    enum class DetailsScreenId {
        DASHBOARD,
        SETTINGS,
    }

    private lateinit var dashboardHelper: EPurseDashboardHelper
    private lateinit var settingsHelper: EPurseSettingsHelper
    /**
     * The panel now in the content container. It stays null until the first showScreen call, and
     * it is reset to null to force the panel to be rebuilt.
     */
    private var currentScreen: DetailsScreenId? = null
    /**
     * Set only by requestWebAuthorization and cleared on the first value that follows. This keeps
     * a value replayed by LiveData when the observer is attached from starting a PDF download the
     * user did not ask for.
     */
    private var webAuthRequested = false

    private val detailsBinding: FragmentEpurseDetailsBinding
        get() = binding as FragmentEpurseDetailsBinding

    /**
     * Creates the dashboard helper lazily, because a notification or loadOperations can need it
     * before onAccUidChanged has built one. It requires viewModel.accUID to hold a value, or the
     * !! throws.
     */
    private val dashboardHelperOrCreate: EPurseDashboardHelper
        get() {
            if (!::dashboardHelper.isInitialized) {
                dashboardHelper = createDashboardHelper(viewModel.accUID.value!!)
            }
            return dashboardHelper
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returns without reading arguments if the host is not an EPurseActivity; settingsHelper
        // then stays uninitialized.
        val activity = getActivity() as EPurseActivity? ?: return

        if (savedInstanceState == null) {
            // Read the arguments only on first creation, not when restoring state
            arguments?.getString("payment_account")?.let {
                viewModel.setAccUID(it)
            }
            // getBoolean returns false for a missing key, so the let always runs here and a
            // missing flag is stored as false.
            arguments?.getBoolean("is_deletable")?.let {
                viewModel.setDeletable(it)
            }
            arguments?.getBoolean("is_auto_rechargeable")?.let {
                viewModel.setAutoRechargeable(it)
            }
        }

        settingsHelper = EPurseSettingsHelper(
                activity,
                SettingsTopUpClickHandler()
        )
    }

    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentEpurseDetailsBinding {
        return FragmentEpurseDetailsBinding.inflate(inflater, container, false)
    }

    override fun onNotification(notificationId: Int, o: Any?) {
        super.onNotification(notificationId, o)

        getActivity() as EPurseActivity? ?: return

        when (notificationId) {
            // Carries the operation type selected for the dashboard list
            NotificationCenter.SELECTED_OPERATION_TYPE -> {
                // The notification payload is cast without a check; a payload of any other type
                // throws. The list is reloaded so that it shows only the newly chosen type.
                dashboardHelperOrCreate.operationType = o as EPurseOperationType
                loadOperations(viewModel.accUID.value)
            }
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return if (menuItem.itemId == R.id.action_download) {
            // The web authorization is requested only after the storage-permission check lets the
            // download run. The PDF itself is fetched later, in the webAuthorization observer.
            runDownloadManagerWithStoragePermissionCheck { requestWebAuthorization() }
            true
        } else super.onOptionsItemSelected(menuItem)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        // Clears any items added by the superclass or host, so the menu holds only the download
        // entry.
        menu.clear()
        menuInflater.inflate(R.menu.download, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        updateDownloadMenuItem(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = getActivity() as EPurseActivity? ?: return

        val b = detailsBinding
        activity.setDefaultToolbar(b.toolbar.root)

        b.tvBalanceTitle.applyTextColor(uiParams.black20)
        b.tvVendorTitle.applyTextColor(uiParams.black20)

        // Updates to the payment method and its first load share the same binding path. The accUID
        // observer triggers that first load.
        viewModel.updatedEPurseData.observe(viewLifecycleOwner) {
            onUpdatedPaymentMethod(it)
        }
        viewModel.ePursePaymentMethod.observe(viewLifecycleOwner) {
            onPaymentMethodLoaded(it)
        }
        viewModel.accUID.observe(viewLifecycleOwner) {
            onAccUidChanged(it)
        }
        viewModel.deleteEPurse.observe(viewLifecycleOwner) {
            onDeleteResult(activity, it)
        }
        viewModel.operationList.observe(viewLifecycleOwner) {
            onOperationListChanged(activity, it)
        }

        // Reloads the list on every view creation, including when the view is rebuilt. It does
        // nothing until an account id is known.
        loadOperations(viewModel.accUID.value)
    }

    /**
     * Each helper captures the account id it was built with, so RefreshHandler keeps reloading
     * that same account.
     */
    private fun createDashboardHelper(accUID: String) = EPurseDashboardHelper(
        getActivity() as EPurseActivity,
        TopUpClickHandler(),
        RefreshHandler(accUID),
        OperationClickHandler(),
    )

    private fun loadOperations(accUID: String?) {
        accUID ?: return

        // The progress dialog is hidden again in onOperationListChanged when the list arrives.
        displayProgressDialog()
        viewModel.getOperationList(
            accUID,
            dashboardHelperOrCreate.operationType
        )
    }

    private fun onAccUidChanged(accUID: String?) {
        accUID ?: return

        // Always replaces the helper, even if the lazy getter already built one, so the dashboard
        // refreshes the new account.
        dashboardHelper = createDashboardHelper(accUID)

        // Without this reset, showScreen(DASHBOARD) would return early when the dashboard is
        // already showing, and the new helper's view would never be added.
        currentScreen = null
        showScreen(DetailsScreenId.DASHBOARD)
        viewModel.getInitialEPursePaymentMethod(accUID)
    }

    private fun onUpdatedPaymentMethod(paymentMethodModel: PaymentMethodModel) {
        bindPaymentMethod(paymentMethodModel)
    }

    private fun onPaymentMethodLoaded(paymentMethodModel: PaymentMethodModel) {
        bindPaymentMethod(paymentMethodModel)
    }

    private fun bindPaymentMethod(paymentMethodModel: PaymentMethodModel) {
        val activity = getActivity() as EPurseActivity? ?: return

        detailsBinding.let { b ->
            viewModel.isDeletable.value?.let { paymentMethodModel.data.isDeletable = it }
            viewModel.isAutoRechargeable.value?.let { paymentMethodModel.data.isAutoRechargeable = it }

            hideProgressDialog()

            b.tvWallet.text = UiParamsInitializer.AppTargetType.initWithApplicationId("se.stockholm.betalap").cfgTag
            b.tvVendorTitle.text =
                getTranslatedString(R.string.epurse_settings_merchant_of_record_label)
            b.tvVendorValue.text = paymentMethodModel.data.recipientName
            b.tvBalanceTitle.text =
                getTranslatedString(R.string.epurse_dashboard_card_logo_balance_label)
            // A null or empty currency code is passed as null instead of calling
            // Currency.getInstance, which throws on an unknown code.
            b.tvBalanceValue.text = ParkeonUtils.adaptCurrencyPositionToSymbol(
                paymentMethodModel.data.balance?.toString(),
                    if (!paymentMethodModel.data.currency.isNullOrEmpty()) Currency.getInstance(paymentMethodModel.data.currency) else null
            )

            // Despite its name, this is true if either flag is set. For example,
            // isAutoRechargeable=false with isDeletable=true still shows the settings icon and
            // makes the card toggle panels, and the settings panel then offers only delete.
            val isAutoRechargeable = paymentMethodModel.data.isAutoRechargeable == true || paymentMethodModel.data.isDeletable == true
            b.ivSettings.background.applyTintColorOnDrawable(uiParams.secondary100)
            b.ivSettings.visibility = if (isAutoRechargeable) View.VISIBLE else View.GONE
            b.cardBackground.setOnClickListener(
                if (isAutoRechargeable) {
                    val handler = SettingsToggleHandler(this, activity)
                    View.OnClickListener { handler(it) }
                } else null
            )

            settingsHelper.updateIsEnabledLabel(paymentMethodModel.data.autoRecharge?.isActive == true)
            // Passing null takes the action away, so a payment method that can no longer
            // auto-recharge loses the earlier handler.
            settingsHelper.setAutoRechargeSettingsAction(if (paymentMethodModel.data.isAutoRechargeable == true) AutoTopUpClickHandler() else null)
            settingsHelper.setDeleteAction(
                if (paymentMethodModel.data.isDeletable == true) DeleteClickHandler(
                    paymentMethodModel,
                    this,
                    activity
                ) else null
            )

            // Every bind, whether a first load or an update, refreshes the operation list for the
            // current account.
            loadOperations(viewModel.accUID.value)

            // Re-registering replaces the old observer, so the download uses the payment method
            // from the latest bind and not one captured by an earlier closure.
            viewModel.webAuthorization.removeObservers(viewLifecycleOwner)
            viewModel.webAuthorization.observe(viewLifecycleOwner) {
                if (!webAuthRequested) return@observe
                webAuthRequested = false
                onWebAuthReceived(paymentMethodModel, activity, it)
            }
        }
    }

    private fun onDeleteResult(activity: EPurseActivity, success: Boolean) {
        hideProgressDialog()

        // On failure only the progress dialog is hidden, and the screen stays as it was.
        if (success) {
            activity.setResult(
                Activity.RESULT_OK,
                Intent().apply {
                    putExtra("paymentMethodDeleted", true)
                }
            )
            activity.finish()
        }
    }

    private fun onWebAuthReceived(
        paymentMethodModel: PaymentMethodModel,
        activity: EPurseActivity,
        it: WebAuth
    ) {
        hideProgressDialog()

        val args = hashMapOf<String, String>().apply {
            // The uid is required; a payment method without one throws here. The type filter is
            // added only when a specific operation type is selected, so UNDEFINED downloads every
            // operation.
            put("uid", paymentMethodModel.uid!!)
            dashboardHelperOrCreate.operationType.takeIf { ot -> ot != EPurseOperationType.UNDEFINED }
                ?.let { ot -> put("type", "$ot") }
        }

        EPurseOperationPDFDownloader(
            activity,
            uiParams,
            view,
            repository.accountRepository.currentCustomer!!,
            it.token,
            args
        ).downloadPDF()
    }

    private fun updateDownloadMenuItem(menu: Menu) {
        menu.findItem(R.id.action_download)?.let { menuItem ->
            menuItem.isVisible =
                viewModel.operationList.value.let { oplist -> oplist != null && oplist.isNotEmpty() } &&
                currentScreen == DetailsScreenId.DASHBOARD
        }
    }

    private fun onOperationListChanged(
        activity: EPurseActivity,
        operations: List<EPurseOperationModel>
    ) {
        hideProgressDialog()

        activity.invalidateOptionsMenu()

        dashboardHelperOrCreate.updateList(operations)
    }

    fun deletePaymentMethod(paymentMethod: PaymentMethodModel) {
        displayProgressDialog()
        // The outcome comes back through the deleteEPurse LiveData to onDeleteResult, which hides
        // the progress dialog.
        viewModel.deleteEPurse(repository.accountRepository.currentCustomer!!, paymentMethod)
    }

    private fun showScreen(screenId: DetailsScreenId?) {
        // Switching to the panel already shown does nothing, so the view is not removed and added
        // again.
        if (currentScreen == screenId) return
        currentScreen = screenId

        val f = detailsBinding.content.apply { removeAllViews() }
        when (screenId) {
            DetailsScreenId.DASHBOARD -> f.addView(dashboardHelperOrCreate.view)
            DetailsScreenId.SETTINGS -> f.addView(settingsHelper.view)
            null -> {}
        }
    }

    private fun requestWebAuthorization() {
        webAuthRequested = true
        displayProgressDialog()
        // Without a context, the flag and the progress dialog stay set, and nothing arrives to
        // clear them.
        getContext()?.let { ctx -> viewModel.getWebAuthorization(ctx) }
    }

    private inner class RefreshHandler(private val accUID: String) :
        (SwipeRefreshLayout) -> Unit {
        override fun invoke(swipeRefreshLayout: SwipeRefreshLayout) {
            // The spinner is turned on here; this class does not turn it off.
            swipeRefreshLayout.isRefreshing = true
            loadOperations(accUID)
        }
    }

    private inner class OperationClickHandler : (EPurseOperationModel) -> Unit {
        override fun invoke(espOp: EPurseOperationModel) {
            // Operations that have no linked order ignore the tap.
            val orderId = espOp.data?.order?.id ?: return
            this@EPurseFragment.activity?.startActivity(
                Intent(
                    this@EPurseFragment.activity,
                    TicketDetailsActivity::class.java
                ).putExtras(
                    TicketDetailsFragment.createArguments(
                        orderId,
                        OriginScreen.EWALLET_DASHBOARD
                    )
                )
            )
        }
    }

    private inner class DeleteClickHandler(
        private val paymentMethod: PaymentMethodModel,
        private val fragment: EPurseFragment,
        private val activity: EPurseActivity
    ) : (View) -> Unit {
        override fun invoke(view: View) {
            // A remaining balance needs to be confirmed before deleting
            if ((paymentMethod.data.balance ?: 0f) > 0f) {
                val builder = SpannableStringBuilder()
                    .append(
                        fragment.getTranslatedString(
                            R.string.epurse_settings_delete_confirmation_popup_balance_text
                        )
                    )
                    .append(
                        ParkeonUtils.adaptCurrencyPositionToSymbol(
                            paymentMethod.data.balance.toString(),
                            if (!paymentMethod.data.currency.isNullOrEmpty()) Currency.getInstance(paymentMethod.data.currency) else null
                        )
                    )
                    .append('\n')
                    .append(
                        fragment.getTranslatedString(
                            R.string.epurse_settings_delete_confirmation_popup_message_text
                        )
                    )

                fragment.displayDialog(Popup(activity, fragment.uiParams, R.string.epurse_settings_delete_confirmation_popup_title).also { popup ->
                    popup.setMessage(builder)
                    // Deletion starts only from the positive button; the dialog is dismissed after
                    // the delete request is sent.
                    popup.setPositiveButton(popup.getTranslatedString(R.string.general_confirm)) { di, _ ->
                        onDeleteConfirmed(
                            fragment,
                            paymentMethod,
                            di
                        )
                    }
                    popup.setNegativeButton(popup.getTranslatedString(R.string.epurse_topup_form_confirmation_popup_cancel_button_label)) { di, _ ->
                        onDeleteCancelled(di)
                    }
                })

            } else {
                fragment.deletePaymentMethod(paymentMethod)
            }
        }
        private fun onDeleteCancelled(di: DialogInterface) {
            di.dismiss()
        }
        private fun onDeleteConfirmed(
            fragment: EPurseFragment,
            paymentMethod: PaymentMethodModel,
            di: DialogInterface
        ) {
            fragment.deletePaymentMethod(paymentMethod)
            di.dismiss()
        }
    }

    private inner class TopUpClickHandler : (View) -> Unit {
        override fun invoke(view: View) {
            // The top-up handlers navigate by the canonical class name of the target fragment, and
            // do nothing if no screen manager is set.
            screenManager?.goToFragment(EPurseTopUpFragment::class.java.canonicalName)
        }
    }

    private inner class AutoTopUpClickHandler : (View) -> Unit {
        override fun invoke(view: View) {
            screenManager?.goToFragment(EPurseAutoTopUpFragment::class.java.canonicalName)
        }
    }

    private inner class SettingsToggleHandler(
        private val fragment: EPurseFragment,
        private val activity: EPurseActivity
    ) : (View) -> Unit {
        override fun invoke(view: View) {
            // Flips between the two panels. Any state other than DASHBOARD, including null, goes
            // to DASHBOARD.
            fragment.showScreen(
                if (fragment.currentScreen == DetailsScreenId.DASHBOARD) {
                    DetailsScreenId.SETTINGS
                } else {
                    DetailsScreenId.DASHBOARD
                }
            )
            // Needed because the download item's visibility depends on which panel is showing.
            activity.invalidateOptionsMenu()
        }
    }

    private inner class SettingsTopUpClickHandler : (View) -> Unit {
        override fun invoke(view: View) {
            screenManager?.goToFragment(EPurseTopUpFragment::class.java.canonicalName)
        }
    }
}
