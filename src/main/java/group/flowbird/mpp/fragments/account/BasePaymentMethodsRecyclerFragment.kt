/*
 * Shows the signed-in customer's payment methods in a sectioned recycler and lets the user add,
 * pick, edit, remove or set a default method. loadPaymentMethods fetches the methods from the
 * server and caches them in the account repository. displayPaymentMethods then flattens them into
 * paymentViewItems, where header rows and method rows share one PaymentViewData type and are told
 * apart by headerText. The interaction mode read in onViewCreated decides the add button, which
 * rows are kept, whether row menus appear and whether a tap sends an edit or a pick notification.
 * Card registration runs through an activity-result launcher whose result triggers a reload; in
 * pick mode that reload ends by handing the registration intent back to the host activity.
 */
package group.flowbird.mpp.fragments.account

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.material.floatingactionbutton.FloatingActionButton
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.AddingWithPaymentData
import group.flowbird.mpp.activities.CreditCardRegistrationActivity
import group.flowbird.mpp.databinding.PaymentMethodsListFragmentBinding
import group.flowbird.mpp.enumeration.CreditCardAction
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.enumeration.OriginScreen
import group.flowbird.mpp.enumeration.PaymentMethodInteractionMode
import group.flowbird.mpp.enumeration.PaymentTokenAction
import group.flowbird.mpp.fragments.PaymentTypeListFragment
import group.flowbird.mpp.fragments.base_recycler.AbstractRecyclerViewFragment
import group.flowbird.mpp.model.CardType
import group.flowbird.mpp.model.card.PaymentViewData
import group.flowbird.mpp.model.customer.PaymentAccountType
import group.flowbird.mpp.model.customer.PaymentMethodStatus
import group.flowbird.mpp.model.epurse.PatchReqModel
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.models.PaymentMethodType
import group.flowbird.mpp.model.order.json.PaymentMethodInterface
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.translation.model.MTextView
import group.flowbird.mpp.utils.ApplicationUtils
import group.flowbird.mpp.utils.DateUtils
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.RecyclerItemDecoration
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnFloatingActionButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView
import java.util.ArrayList
import java.util.Currency

/**
 * Subclasses supply only showOperationDetails; both view holder types and all loading, display and
 * action logic are shared here. mode is lateinit and is assigned in onViewCreated, so anything
 * that reads it must run after that.
 */
abstract class BasePaymentMethodsRecyclerFragment : AbstractRecyclerViewFragment() {

    /**
     * Entries passed in through the "payment methods" argument. While this is null,
     * hasMissingTokenCard, hasMultipleMissingTokenCards and filterAvailablePaymentMethods take
     * their fallback branches instead of scanning entries.
     */
    private var serverPaymentMethods: ArrayList<PaymentMethodInterface>? = null
    /**
     * Intent returned by a successful registration in ADD_N_PICK mode. Once it is set, the next
     * successful load returns it to the host activity as the result and finishes that activity.
     */
    private var resultIntent: Intent? = null
    private var emptyMessageView: TextView? = null
    private lateinit var mode: PaymentMethodInteractionMode
    private var addingPaymentData: AddingWithPaymentData? = null
    /**
     * True when the current customer has a non-empty default PSP reference. It is set in
     * onViewCreated and decides both the add button visibility and which empty-list text is used.
     */
    private var hasPspReference = false
    /**
     * Rows handed to the adapter: each non-empty section adds a header row followed by its method
     * rows. The list is cleared and rebuilt on every display.
     */
    private val paymentViewItems: MutableList<PaymentViewData> = ArrayList()

    /**
     * Evaluated once when the fragment is constructed, so a later change of customer does not
     * change the tracked screen name. A BUSINESS customer gets the company profile screen; any
     * other category, or no customer at all, gets the user profile screen.
     */
    private val screenNameResId: Int = run {
        val repository = repository
        if (repository.accountRepository.currentCustomer != null) {
            if (repository.accountRepository.currentCustomer?.category === CustomerCategory.BUSINESS) {
                R.string.firebase_analytics_screen_company_profile_payment_screen
            } else {
                R.string.firebase_analytics_screen_user_profile_payment_screen
            }
        } else {
            R.string.firebase_analytics_screen_user_profile_payment_screen
        }
    }

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the fragment is created. Every result is routed to
     * handleCardRegistrationResult.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleCardRegistrationResult(it)
        }
    override val recyclerBGColor: Int?
        get() {
            return null
        }

    companion object {}

    override val floatingButton: FloatingActionButton?
        get(): FloatingActionButton? {
            return paymentsBinding.floatingButton
        }
    override val headerStringResId: Int?
        get() {
            return R.string.my_account_payment_title
        }

    /**
     * Type 0 is a header row and type 1 is a payment method row; a position with no item also
     * yields 0. onCreateViewHolder picks its layout using the same numbers.
     */
    override fun getItemViewType(position: Int): Int {
        val item = adapter.getItem(position) as PaymentViewData? ?: return 0
        return if (item.headerText != null) 0 else 1
    }

    override val trackScreenNameResId: Int get() {
        return screenNameResId
    }

    /**
     * Implemented by subclasses; nothing in this class calls it.
     */
    abstract fun showOperationDetails(orderId: String, originScreen: OriginScreen)

    /**
     * Only RESULT_OK results have any effect. A card-modification result is tracked, then either
     * reports a removal (when the intent carries a true paymentMethodDeleted extra) or simply
     * reloads. Any other request code reloads the list directly.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val context = context
        if (context != null) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == Constants.RequestCode.CARD_MODIFICATION_REQUEST_CODE) {
                    trackEvent(
                        getString(R.string.firebase_analytics_categpry_user),
                        getString(R.string.firebase_analytics_action_update_payment),
                        null,
                        null
                    )
                    val appPark = context.applicationContext as ApplicationParkeon
                    appPark.sendGAEvent(
                        getString(R.string.stats_category_general_modification),
                        getString(R.string.stats_action_response),
                        getString(R.string.stats_label_update_credit_card_success)
                    )
                    if (data != null && data.getBooleanExtra(
                            "paymentMethodDeleted",
                            false
                        )
                    ) {
                        onPaymentRemoved()
                    } else {
                        loadPaymentMethods()
                    }
                } else {
                    loadPaymentMethods()
                }
            }
        }
    }

    /**
     * Header rows inflate the header layout into a BankHeaderViewHolder; every other view type
     * gets the payment method layout and holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var viewHolder: ViewHolder
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == 0) {

            viewHolder = BankHeaderViewHolder(
                inflater.inflate(
                    R.layout.payment_method_item_header,
                    parent,
                    false
                )
            )
        } else {
            viewHolder = PaymentMethodViewHolder(
                inflater.inflate(R.layout.payment_method_item, parent, false)
            )

        }
        return viewHolder
    }

    /**
     * No adapter-level click handler; PaymentMethodViewHolder sets its own listeners on the
     * content area and the menu icon.
     */
    override val onClickAction: ((Int) -> Unit)?
        get() {
            return null
        }

    /**
     * When the payment method screen is enabled and more than one missing-token card exists, the
     * user first chooses a type in PaymentTypeListFragment, and that choice comes back through
     * onNotification. Otherwise card registration starts at once with no type.
     */
    open fun onAddPaymentMethodClicked() {
        if (uiParams.isPaymentMethodScreenEnabled && hasMultipleMissingTokenCards()) {
            screenManager?.goToFragment(
                PaymentTypeListFragment::class.java.getCanonicalName(),
                null,
                false
            )
        } else {
            initCardRegistration()
        }
    }

    /**
     * Handles the type chosen in PaymentTypeListFragment. A PCARD type is passed on so that
     * registration receives its provider name. Any other PaymentMethodType starts a plain
     * registration. A payload that is not a PaymentMethodType does nothing.
     */
    override fun onNotification(id: Int, `object`: Any?) {
        super.onNotification(id, `object`)
        when (id) {
            NotificationCenter.ON_ADD_PAYMENT_TYPE_SELECTED -> {
                if (`object` is PaymentMethodType) if (`object`.type.equals(
                        PaymentMethodType.PCARD.type,
                        ignoreCase = true
                    )
                ) initCardRegistration(`object`) else initCardRegistration()
            }
        }
    }

    /**
     * Closes the alert dialog and the progress dialog so they are not left open while the screen
     * is out of the foreground.
     */
    override fun onPause() {
        super.onPause()
        dismissAlertDialog()
        hideProgressDialog()
    }

    override fun onResume() {
        super.onResume()
        // Reports the row count from the most recent display; on the first resume this may still
        // be zero because loading has not finished.
        trackScreenView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // A missing or unknown mode id falls back to ADD_N_EDIT.
            arguments.getInt(
                "com.parkeon-mpp.androidapp.mode_edit",
                0
            ).let {
                mode = PaymentMethodInteractionMode.getModeById(it) ?: PaymentMethodInteractionMode.ADD_N_EDIT
            }

            addingPaymentData =
                arguments.getParcelable<Parcelable>("adding_with_payment_data_bundle") as? AddingWithPaymentData
            serverPaymentMethods = arguments.getSerializable("payment methods") as ArrayList<PaymentMethodInterface>?
        }
        swipeRefresh?.setOnRefreshListener { refreshPayments() }
        val customer = repository.accountRepository.currentCustomer
        hasPspReference =
            customer?.defaultPspReference?.isNotEmpty() ?: false
        val activity: AbstractActivity? = activity as AbstractActivity?
        if (activity != null) {
            with(paymentsBinding) {
                activity.setDefaultToolbar(toolbar.root, true)
                applyColorOnFloatingActionButton(
                    floatingButton,
                    uiParams.primary100,
                    uiParams.mainBGColor
                )

                floatingButton.setOnClickListener { onAddButtonClicked(it) }
                // Add button rules, for example: ADD_N_PICK with a missing-token card shows it;
                // ADD_N_PICK without one but with a PSP reference hides it; ADD_N_EDIT shows it
                // only when a PSP reference exists; every other combination hides it.
                if (mode === PaymentMethodInteractionMode.ADD_N_PICK && hasMissingTokenCard()) {
                    floatingButton.show()
                } else if (hasPspReference) {
                    if (mode === PaymentMethodInteractionMode.ADD_N_EDIT) {
                        floatingButton.show()
                    } else {
                        floatingButton.hide()
                    }
                } else {
                    floatingButton.hide()
                }

            }
        }
        // Without a PSP reference, the empty-list message asks the user to add a card instead of
        // saying the list is empty.
        emptyMessageView = view.findViewById(R.id.my_banking_account_empty_message)
        if (emptyMessageView != null) {
            emptyMessageView!!.setText(
                if (hasPspReference) getTranslatedString(R.string.my_account_payment_empty_list_message)
                else getTranslatedString(R.string.my_account_payment_add_card_message)
            )
        }
        // After recreation with a non-empty cached list, the cache is shown without a network
        // call. On first creation, or when the cache is empty, the list is always fetched.
        val paymentMethods = repository.accountRepository.paymentMethods
        if (savedInstanceState != null && paymentMethods?.isNotEmpty() ?: false) {
            displayPaymentMethods(paymentMethods)
        } else {
            loadPaymentMethods()
        }
    }

    /**
     * Casts the base binding, so it is only valid once initViewBinding has created the view.
     */
    private val paymentsBinding: PaymentMethodsListFragmentBinding
        get() {
            return binding as PaymentMethodsListFragmentBinding
        }

    /**
     * The cache is updated and the list redrawn before the pick-mode result is returned. The
     * isFinishing check stops a second load from setting the result and finishing again.
     */
    private fun handlePaymentMethods(paymentMethods: ArrayList<PaymentMethodModel>?) {
        repository.accountRepository.paymentMethods = paymentMethods
        hideProgressDialog()
        displayPaymentMethods(paymentMethods)
        val activity = activity
        val finalIntent = resultIntent
        if (mode === PaymentMethodInteractionMode.ADD_N_PICK && finalIntent != null && activity != null) {
            if (!activity.isFinishing()) {
                activity.setResult(Activity.RESULT_OK, finalIntent)
                activity.finish()
            }
        }
    }

    /**
     * With server entries, returns true as soon as one entry has status missing_token (compared
     * ignoring case) and a non-empty cardTypeAccepted. Without server entries, returns true when
     * P-cards are enabled or the adding data names at least one accepted card type.
     */
    private fun hasMissingTokenCard(): Boolean {
        if (serverPaymentMethods != null) {
            for (paymentMethod in serverPaymentMethods!!) {
                if ("missing_token".equals(
                        paymentMethod.status,
                        ignoreCase = true
                    )
                ) {
                    if (paymentMethod.cardTypeAccepted.isNotEmpty()) {
                        return true
                    }
                }
            }
        } else {
            return uiParams.isPCardEnabled || !addingPaymentData?.acceptedCardTypeNames.isNullOrEmpty()
        }
        return false
    }

    /**
     * Counts the same entries as hasMissingTokenCard and stops once it reaches two. For example,
     * [missing_token with types, available, missing_token with types] returns true at the third
     * entry, while a single match returns false. Without server entries, only the P-card flag
     * decides.
     */
    private fun hasMultipleMissingTokenCards(): Boolean {
        var counter = 0
        if (serverPaymentMethods != null) {
            for (paymentMethod in serverPaymentMethods!!) {
                if ("missing_token".equals(
                        paymentMethod.status,
                        ignoreCase = true
                    )
                ) {
                    if (paymentMethod.cardTypeAccepted.isNotEmpty()) {
                        counter++
                    }
                }
                if (counter > 1) return true
            }
        } else {
            return uiParams.isPCardEnabled
        }
        return false
    }

    /**
     * Linear scan comparing uids with ==, so a null uid matches a model whose uid is also null; a
     * null list returns false.
     */
    private fun containsUid(paymentMethods: List<PaymentMethodModel>?, uid: String?): Boolean {
        if (paymentMethods != null) {
            for (paymentMethod in paymentMethods) {
                if (paymentMethod.uid == uid) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only ePurse, bank card and P-card types are treated as editable: they show the details menu
     * entry and can send the edit notification.
     */
    private fun isEditableType(paymentAccount: PaymentMethodModel): Boolean {
        val findForPaymentMethod = PaymentMethodType.findForPaymentMethod(paymentAccount)
        return when (findForPaymentMethod) {
            PaymentMethodType.EPURSE -> true
            PaymentMethodType.BANK_CARD -> true
            PaymentMethodType.PCARD -> true
            else -> false
        }
    }

    /**
     * Outcomes: an editable type in ADD_N_EDIT sends the edit notification; any type in any other
     * mode sends the pick notification; a non-editable type in ADD_N_EDIT sends nothing.
     */
    private fun notifyPaymentAction(paymentAccount: PaymentMethodModel) {
        if (isEditableType(paymentAccount) || mode !== PaymentMethodInteractionMode.ADD_N_EDIT) {
            if (isEditableType(paymentAccount) && mode === PaymentMethodInteractionMode.ADD_N_EDIT) {
                NotificationCenter.notify(
                    NotificationCenter.PAYMENT_ACCOUNT_CLICKED_TO_EDIT,
                    paymentAccount
                )
            } else {
                NotificationCenter.notify(
                    NotificationCenter.PAYMENT_ACCOUNT_CLICKED_TO_PICK,
                    paymentAccount
                )
            }
        }
    }

    /**
     * Reached when the card modification screen reports that it deleted the method.
     */
    private fun onPaymentRemoved() {
        displayMessage(R.string.my_account_payment_removed_payment_message)
        loadPaymentMethods()
    }

    private fun refreshPayments() {
        loadPaymentMethods()
    }

    private fun onAddButtonClicked(addBtn: View?) {
        onAddPaymentMethodClicked()
    }

    /**
     * Does nothing when the fragment is not attached. Otherwise it shows the refresh spinner,
     * clears both the row list and the adapter, rebuilds every row, then hides the spinner.
     */
    private fun displayPaymentMethods(paymentMethods: List<PaymentMethodModel>?) {
        if (!isAdded()) {
            return
        }
        swipeRefresh?.setRefreshing(true)
        paymentViewItems.clear()
        adapter.clear()
        if (!paymentMethods.isNullOrEmpty()) {
            // In ADD_N_PICK, only methods that the server list marks as available are kept; a null
            // server list keeps them all.
            val items = if (mode === PaymentMethodInteractionMode.ADD_N_PICK) {
                filterAvailablePaymentMethods(paymentMethods, serverPaymentMethods)
            } else {
                paymentMethods
            }
            val bankCardItems: MutableList<PaymentViewData> = ArrayList()
            val businessItems: MutableList<PaymentViewData> = ArrayList()
            val ePurseItems: MutableList<PaymentViewData> = ArrayList()
            val pCardItems: MutableList<PaymentViewData> = ArrayList()
            if (items != null) // group payment items by type
            {
                for (item in items) {
                    // Classification order matters. An ePurse class wins first, then P-card when
                    // enabled (matched by class or by card type), and only the remaining items are
                    // split by account type into personal and business. Items that match neither
                    // account type are dropped.
                    if (item.cls.equals(PaymentMethodType.EPURSE.toString(), ignoreCase = true)) {
                        ePurseItems.add(PaymentViewData(item))
                    } else if (uiParams.isPCardEnabled && (CardType.PCARD.type.equals(
                            item.cls,
                            ignoreCase = true
                        )
                                ||
                                CardType.PCARD.type.equals(item.data.cardType, ignoreCase = true))
                    ) {
                        pCardItems.add(PaymentViewData(item))
                    } else {
                        when (PaymentAccountType.getTypeById(item.data.type)) {
                            PaymentAccountType.PERSONAL -> bankCardItems.add(
                                PaymentViewData(item)
                            )
                            PaymentAccountType.BUSINESS -> businessItems.add(PaymentViewData(item))
                            else -> {}
                        }
                    }
                }
            }
            // display bank card type items & header if needed
            if (!bankCardItems.isEmpty()) {
                // When usage purpose is disabled, the personal and business sections both use the
                // bank cards header text.
                val bankCardsTitleRes = if (uiParams.isBankCardUsagePurposeEnabled)
                    R.string.simple_wallet_personal_type_label else R.string.payment_method_bank_cards_label
                paymentViewItems.add(PaymentViewData(headerText = getTranslatedString(bankCardsTitleRes)))
                // default payment method first
                if (bankCardItems.size > 1) bankCardItems.sortBy {
                    // sortBy on a Boolean puts false first, so the default card (key false) moves
                    // to the top. The sort is stable, so non-default cards keep their incoming
                    // order.
                    !(it.paymentMethodModel?.isDefault ?: false)
                }
                // Unlike the other sections, the last personal card gets a full-width divider only
                // when usage purpose is enabled.
                bankCardItems[bankCardItems.size - 1].isFullWidthDivider = uiParams.isBankCardUsagePurposeEnabled
                paymentViewItems.addAll(bankCardItems)
            }
            // display business type items & header if needed
            if (!businessItems.isEmpty()) {
                val businessTitleRes = if (uiParams.isBankCardUsagePurposeEnabled)
                    R.string.simple_wallet_business_type_label else R.string.payment_method_bank_cards_label
                paymentViewItems.add(PaymentViewData(headerText = getTranslatedString(businessTitleRes)))
                // last business item gets a full-width divider
                businessItems[businessItems.size - 1].isFullWidthDivider = true
                paymentViewItems.addAll(businessItems)
            }
            // display ePurse items & header if needed
            if (!ePurseItems.isEmpty()) {
                paymentViewItems.add(PaymentViewData(headerText = getTranslatedString(R.string.ewallet_label)))
                // last ePurse item gets a full-width divider
                ePurseItems[ePurseItems.size - 1].isFullWidthDivider = true
                paymentViewItems.addAll(ePurseItems)
            }
            // display P-card items & header if needed
            if (!pCardItems.isEmpty()) {
                paymentViewItems.add(PaymentViewData(headerText = getTranslatedString(R.string.payment_method_p_card_label)))
                // last P-card item gets a full-width divider
                pCardItems[pCardItems.size - 1].isFullWidthDivider = true
                paymentViewItems.addAll(pCardItems)
            }
        }
        // Section order is fixed: personal cards, business, ePurse, then P-card, each preceded by
        // its header row.
        adapter.setItems(paymentViewItems)
        updateEmptyMessageVisibility()
        swipeRefresh?.setRefreshing(false)
    }

    /**
     * Needs a current customer login; without one it returns silently and leaves the list
     * unchanged. launchWhenResumed holds the block until the fragment is resumed, so a load
     * requested while paused runs on return.
     */
    private fun loadPaymentMethods() {
        val customer = repository.accountRepository.currentCustomer
        val id: String = customer?.login ?: return
        lifecycleScope.launchWhenResumed {
            displayProgressDialog()
            val result = BaseRepository.safeApiCall {
                Rest.getPaymentMethodsSuspend(id)
            }

            when (result) {
                is HttpResult.Success -> {
                    hideProgressDialog()
                    // The response data is cast to the model list; a null list is cached and shown
                    // as an empty list.
                    handlePaymentMethods(result.data as ArrayList<PaymentMethodModel>?)
                }

                is HttpResult.Error -> {
                    hideProgressDialog()
                    val errorMessage = result.parkeonApiError
                    // Shows the message id from the parsed API error; the previously displayed
                    // rows stay in place.
                    displayFailResponseErrorMessage(errorMessage.messageId)
                }
            }
        }

    }

    /**
     * Only ADD_N_EDIT changes the message. It is visible when P-cards are disabled and there are
     * no rows; with P-cards enabled it is hidden even when the list is empty.
     */
    private fun updateEmptyMessageVisibility() {
        if (mode === PaymentMethodInteractionMode.ADD_N_EDIT && emptyMessageView != null) {
            emptyMessageView!!.setVisibility(if (!uiParams.isPCardEnabled && paymentViewItems.isEmpty()) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Shown after a successful registration outside pick mode.
     */
    private fun showCardAddedPopup(context: Context) {
        val popup = Popup(context, uiParams)
        popup.setMessage(R.string.my_account_payment_credit_card_added_message)
        popup.setNegativeButton(R.string.general_ok)
        displayDialog(popup)
    }

    /**
     * An ePurse with a positive balance gets a message built from a bold title, a blank line, the
     * balance text, the amount formatted for its currency and a closing warning. An ePurse with
     * zero or no balance gets no message, only the popup title. Every other type gets the generic
     * confirmation text.
     */
    private fun showRemoveConfirmation(paymentAccount: PaymentMethodModel) {
        val activity = activity
        if (activity != null) {
            val removeConfirmationMsg: String?
            if (paymentAccount.cls == PaymentMethodType.EPURSE.toString()) {
                if (paymentAccount.data.balance != null && paymentAccount.data.balance!! > 0) {
                    val sb = SpannableStringBuilder()
                    sb.append(
                        "" + ApplicationUtils.formatHtmlString(
                            "<b>" + getTranslatedString(R.string.epurse_settings_delete_confirmation_popup_title) + "</b>"
                        ))
                    sb.append(System.lineSeparator() + System.lineSeparator())
                    sb.append(getTranslatedString(R.string.epurse_settings_delete_confirmation_popup_balance_text))
                    sb.append(
                        ParkeonUtils.adaptCurrencyPositionToSymbol(
                            "" + paymentAccount.data.balance,
                            Currency.getInstance(paymentAccount.data.currency)
                        )
                    )
                    sb.append(System.lineSeparator())
                    sb.append(getTranslatedString(R.string.epurse_settings_delete_confirmation_popup_message_text))
                    removeConfirmationMsg = sb.toString()
                } else {
                    removeConfirmationMsg = null
                }
            } else {
                removeConfirmationMsg =
                    getTranslatedString(R.string.my_account_payment_confirm_remove_payment_message)
            }

            val popup = Popup(
                activity,
                R.mipmap.ic_launcher,
                uiParams.error100,
                uiParams.inputHintTextColor,
                0,
                R.string.my_account_payment_confirm_remove_payment_title
            )
            popup.setMessage(removeConfirmationMsg)
            popup.setPositiveButton(
                R.string.general_confirm
            ) { di: DialogInterface, i: Int -> onRemoveConfirmed(paymentAccount, di, i) }
            popup.setNegativeButton(R.string.general_cancel)
            popup.show()
        }
    }

    /**
     * Dismisses the dialog first so it is already closed while the delete request runs.
     */
    private fun onRemoveConfirmed(paymentAccount: PaymentMethodModel, di: DialogInterface, i: Int) {
        di.dismiss()
        deletePaymentMethod(paymentAccount)
    }

    private fun trackAddCardEvent() {
        val context = context
        if (context != null) {
            val applicationContext = context.applicationContext as ApplicationParkeon
            applicationContext.sendGAEvent(
                getString(R.string.stats_category_feature),
                getString(R.string.stats_action_request),
                getString(R.string.stats_label_add_new_credit_card)
            )
            trackEvent(
                getString(R.string.firebase_analytics_categpry_user),
                getString(R.string.firebase_analytics_action_add_payment),
                null,
                null
            )
        }
    }

    private fun trackDeleteCardEvent() {
        val ctx = context
        if (ctx != null) {
            val appPark = ctx.applicationContext as ApplicationParkeon
            appPark.sendGAEvent(
                getString(R.string.stats_category_general_modification),
                getString(R.string.stats_action_perform),
                getString(R.string.stats_label_delete_credit_card)
            )
        }
    }

    /**
     * The count includes header rows, so two cards in one section report 3.
     */
    private fun trackScreenView() {
        val paymentNum = if (!paymentViewItems.isEmpty()) paymentViewItems.size else 0
        val screenName = getString(R.string.stats_screen_my_banking_data)
        trackScreenWithMetric(screenName, 12, paymentNum)
    }

    /**
     * Bank cards and P-cards are updated through the payment account endpoint with the UPDATE
     * action. Other types are patched by uid with the isDefault value, which
     * onOptionMenuItemSelected has already set to true. A successful response reloads the list. If
     * the customer, customer id, method or uid is missing, no request is sent.
     */
    private fun setDefaultPaymentMethod(paymentMethod: PaymentMethodModel?) {
        val customer = repository.accountRepository.currentCustomer
        if (customer == null) {
            return
        }
        val customerId = customer.customerId
        if (customerId != null && paymentMethod != null) {
            val findForPaymentMethod = PaymentMethodType.findForPaymentMethod(paymentMethod)
            if (findForPaymentMethod === PaymentMethodType.BANK_CARD || findForPaymentMethod === PaymentMethodType.PCARD) {
                processResponse(
                    {
                        Rest.updatePaymentAccount(
                            customerId,
                            paymentMethod, null, PaymentTokenAction.UPDATE, null
                        )
                    }, { loadPaymentMethods() })
            } else {
                val uid = paymentMethod.uid
                if (uid != null) {
                    processResponse(
                        {
                            val patchData = ArrayList<PatchReqModel>()
                            patchData.add(
                                PatchReqModel.initSetPaymentMethodDefault(
                                    paymentMethod.isDefault
                                )
                            )
                            Rest.patchPaymentMethod(uid, patchData)
                        },
                        { loadPaymentMethods() },
                    )
                }
            }
        }
    }

    /**
     * In ADD_N_PICK the registration activity is asked for an unsaved payment method; in other
     * modes it adds one. requireArguments throws when the fragment has no arguments, and a missing
     * saving_functionality_needed flag reads as false.
     */
    protected fun initCardRegistration(paymentMethodType: PaymentMethodType? = null) {
        val activity = activity ?: return
        activityLauncher.launch(
            CreditCardRegistrationActivity.getIntent(
                activity,
                if (mode === PaymentMethodInteractionMode.ADD_N_PICK) {
                    CreditCardAction.GET_UNSAVED_PAYMENT_METHOD
                } else {
                    CreditCardAction.ADDING
                },
                serverPaymentMethods,
                paymentMethodType?.paymentSystemProviderName,
                null,
                null,
                requireArguments().getBoolean("saving_functionality_needed")
            )
        )
    }

    /**
     * Only RESULT_OK has any effect. In ADD_N_PICK the returned intent is stored before the reload
     * so that handlePaymentMethods can pass it back and finish; in other modes a confirmation
     * popup is shown. The list is reloaded in both cases.
     */
    private fun handleCardRegistrationResult(result: ActivityResult) {
        val ctx = context ?: return
        if (result.resultCode == Activity.RESULT_OK) {
            trackAddCardEvent()
            val data = result.data
            if (mode === PaymentMethodInteractionMode.ADD_N_PICK) {
                resultIntent = data
            } else {
                showCardAddedPopup(ctx)
            }
            loadPaymentMethods()
        }
    }

    /**
     * A null model or null uid sends nothing and records no event. Bank cards and P-cards are
     * removed through the payment account endpoint with the DELETE action; other types through the
     * delete endpoint by uid. Success shows a message, tracks the event and reloads the list.
     */
    private fun deletePaymentMethod(paymentMethodModel: PaymentMethodModel?) {
        if (paymentMethodModel != null) {
            val uid = paymentMethodModel.uid ?: return
            trackDeleteCardEvent()
            val currentCustomer = repository.accountRepository.currentCustomer
            if (currentCustomer != null) {
                processResponse(
                    {
                        if (PaymentMethodType.findForPaymentMethod(paymentMethodModel) === PaymentMethodType.BANK_CARD || PaymentMethodType.findForPaymentMethod(
                                paymentMethodModel
                            ) === PaymentMethodType.PCARD
                        ) {
                            Rest.updatePaymentAccount(
                                currentCustomer.customerId,
                                paymentMethodModel,
                                null,
                                PaymentTokenAction.DELETE,
                                true
                            )
                        } else {
                            Rest.deletePaymentAccount(
                                uid,
                                true
                            )
                        }
                    },
                    {
                        displayMessage(R.string.my_account_payment_removed_payment_message)
                        trackEvent(
                            getString(
                                R.string.firebase_analytics_categpry_user
                            ),
                            getString(
                                R.string.firebase_analytics_action_delete_payment
                            ),
                            null,
                            null
                        )
                        loadPaymentMethods()
                    },
                    { value ->
                        // 422: the payment method is still linked to a session
                        if (422 == value.code()) {
                            showAlertDialog(
                                R.string.general_error_title,
                                R.string.my_account_payment_confirm_remove_linked_session_warning_message,
                                true,
                                { di: DialogInterface, i: Int -> di.dismiss() }
                            )
                        } else {
                            // Any other failure code shows the generic unsuccessful-response
                            // message.
                            displayUnSuccessResponseErrorMessage(value)
                        }
                    }
                )
            }
        }
    }

    /**
     * Keeps, in server-list order, the models whose uid belongs to a server entry with AVAILABLE
     * status and a non-blank uid, each uid at most once. For example, server entries A available,
     * B with another status, A available again and C available, with models for A and B only, give
     * [A]. A null server list returns the models unfiltered.
     */
    private fun filterAvailablePaymentMethods(
        paymentAccountsList: List<PaymentMethodModel>?,
        paymentMethods: List<PaymentMethodInterface>?
    ): List<PaymentMethodModel>? {
        if (paymentMethods == null) {
            return paymentAccountsList
        }
        val availablePaymentMethods: MutableList<PaymentMethodModel> = ArrayList()
        for (paymentMethod in paymentMethods) {
            if (PaymentMethodStatus.getByStatusString(paymentMethod.status) === PaymentMethodStatus.AVAILABLE && paymentMethod.uid != null && !paymentMethod.uid!!.isBlank() && !containsUid(
                    availablePaymentMethods,
                    paymentMethod.uid
                )
            ) {
                val payment =
                    paymentAccountsList?.firstOrNull { it.uid == paymentMethod.uid }
                if (payment != null) {
                    availablePaymentMethods.add(payment)
                }
            }
        }
        return availablePaymentMethods
    }

    /**
     * No item decoration; each row draws its own divider through the separator views in
     * PaymentMethodViewHolder.
     */
    override fun getItemDecoration(context: Context): RecyclerItemDecoration? {
        return null
    }

    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): PaymentMethodsListFragmentBinding {
        return PaymentMethodsListFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Binds one payment method row and routes taps and menu choices back to the fragment's notify,
     * default and remove methods.
     */
    private inner class PaymentMethodViewHolder(itemView: View) :
        ViewHolder(itemView) {
        private val textMaskedPan: MTextView = itemView.findViewById(R.id.maskedPan)
        private val textExpiryDate: MTextView = itemView.findViewById(R.id.expiryDate)
        private val textCardLabel: MTextView = itemView.findViewById(R.id.cardLabel)
        private val iconCardType: AppCompatImageView = itemView.findViewById(R.id.iconType)
        private val iconDefaultCard: AppCompatImageView = itemView.findViewById(R.id.iconDefault)
        private val iconOptionMenu: AppCompatImageView = itemView.findViewById(R.id.optionMenu)
        private val layoutContent: ConstraintLayout = itemView.findViewById(R.id.contentRoot)
        private val separator: View = itemView.findViewById(R.id.divider)
        private val separatorFullWidth: View = itemView.findViewById(R.id.dividerFullWidth)

        /**
         * Colors and the content click listener are set once per holder, not on every bind.
         */
        init {
            layoutContent.setOnClickListener { onContentClicked(it) }
            itemView.setBackgroundColor(uiParams.subViewBGColor)
            applyTextColor(textMaskedPan, uiParams.mainTextColor)
            val inputHintTextColor = uiParams.inputHintTextColor
            applyTextColor(textExpiryDate, inputHintTextColor)
            applyTextColor(textCardLabel, inputHintTextColor)
            applyTintColorOnImageView(iconDefaultCard, uiParams.primaryIcon100)
            applyTintColorOnImageView(iconOptionMenu, inputHintTextColor)
        }

        /**
         * A row without a model is ignored. adapterPosition is read at click time, so the item
         * matches the row's current position after recycling.
         */
        private fun onContentClicked(v: View) {
            val paymentAccount =
                (adapter.getItem(adapterPosition) as PaymentViewData?)?.paymentMethodModel ?: return
            notifyPaymentAction(paymentAccount)
        }

        /**
         * Bank cards show the masked PAN. An ePurse shows its recipient name, or the type's
         * display name when that is null. Every other type shows its translated display name.
         */
        private fun bindMaskedPan(paymentMethodModel: PaymentMethodModel) {
            val text: String?
            val paymentMethodType = PaymentMethodType.findForPaymentMethod(paymentMethodModel)
            when (paymentMethodType) {
                PaymentMethodType.BANK_CARD -> {
                    text = paymentMethodModel.data.displayMaskedPAN
                }
                PaymentMethodType.EPURSE ->
                    text = paymentMethodModel.data.recipientName
                        ?: getTranslatedString(paymentMethodType.displayNameId)
                else -> {
                    text = getTranslatedString(paymentMethodType.displayNameId)
                }
            }
            textMaskedPan.text = text
        }

        /**
         * The date is shown only when expiry date display is enabled and the model has a non-empty
         * date. It is formatted with the activity as context; if the holder has no activity,
         * visibility is set but the text is left as it was.
         */
        private fun bindExpiryDate(paymentMethodModel: PaymentMethodModel) {
            var isVisible = uiParams.isCardExpiryDateVisibilityEnabled
            if (isVisible) {
                val expiryDate = paymentMethodModel.data.expiryDate
                isVisible = !expiryDate.isNullOrEmpty()
            }
            textExpiryDate.visibility = if (isVisible) View.VISIBLE else View.GONE
            if (isVisible) {
                val context = activity ?: return
                textExpiryDate.text = String.format(
                    "%s %s",
                    getTranslatedString(
                        R.string.payment_details_banking_card_expiry_date_label
                    ),
                    DateUtils.formatExpiryDate(paymentMethodModel.data.expiryDate, context)
                )
            }
        }

        private fun bindCardLabel(paymentMethodModel: PaymentMethodModel) {
            textCardLabel.text = paymentMethodModel.label ?: ""
        }

        private fun bindCardIcon(paymentMethodModel: PaymentMethodModel) {
            // fall back to the payment class when no card type is set
            iconCardType.setImageResource(resourceHelper.getPaymentIconId(
                if (paymentMethodModel.data.cardType?.isEmpty() != false) paymentMethodModel.cls else paymentMethodModel.data.cardType
            ))
        }

        private fun bindDefaultIcon(paymentMethodModel: PaymentMethodModel) {
            iconDefaultCard.setVisibility(if (paymentMethodModel.isDefault) View.VISIBLE else View.GONE)
        }

        /**
         * The menu is offered only in ADD_N_EDIT. The listener captures this bind's model, so it
         * is set again on every bind where the menu is visible.
         */
        private fun bindOptionMenu(paymentMethodModel: PaymentMethodModel) {
            val isVisible = mode === PaymentMethodInteractionMode.ADD_N_EDIT
            iconOptionMenu.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
            if (isVisible) {
                iconOptionMenu.setOnClickListener { v: View -> showOptionMenu(paymentMethodModel, v) }
            }
        }

        /**
         * The details entry is shown only for editable types, the remove entry only when canRemove
         * allows it, and the default entry only for methods that are not already the default.
         */
        private fun showOptionMenu(paymentMethodModel: PaymentMethodModel, v: View) {
            val activity = activity
            if (activity != null) {
                val popup = PopupMenu(activity, v)
                popup.inflate(R.menu.card_menu)
                popup.menu.findItem(R.id.menu_details)
                    ?.setVisible(isEditableType(paymentMethodModel))
                popup.menu.findItem(R.id.menu_remove)?.setVisible(canRemove(paymentMethodModel))
                popup.menu.findItem(R.id.menu_default)
                    ?.setVisible(!paymentMethodModel.isDefault)
                popup.setOnMenuItemClickListener { menuItem: MenuItem ->
                    onOptionMenuItemSelected(
                        paymentMethodModel,
                        menuItem
                    )
                }
                popup.show()
            }
        }

        /**
         * Returns false for unknown ids so the menu can pass them on. Setting isDefault before the
         * request updates the shared model at once and makes the non-card patch carry true.
         */
        private fun onOptionMenuItemSelected(
            paymentMethodModel: PaymentMethodModel,
            menuItem: MenuItem
        ): Boolean {
            var handled = true
            when (menuItem.itemId) {
                R.id.menu_default -> {
                    paymentMethodModel.isDefault = true
                    setDefaultPaymentMethod(paymentMethodModel)
                }
                R.id.menu_remove -> showRemoveConfirmation(paymentMethodModel)
                R.id.menu_details -> notifyPaymentAction(paymentMethodModel)
                else -> handled = false
            }
            return handled
        }

        /**
         * Any method that is not an ePurse can be removed; an ePurse only when its data marks it
         * as deletable.
         */
        private fun canRemove(paymentMethodModel: PaymentMethodModel): Boolean {
            if (!paymentMethodModel.isEPurse) {
                return true
            }
            return paymentMethodModel.isEPurse && paymentMethodModel.data.isDeletable
        }

        /**
         * Exactly one of the two dividers is visible for each row. A row with no model gets only
         * the divider changes and keeps its earlier bindings.
         */
        override fun updateUI(position: Int) {
            val obj = adapter.getItem(position) as PaymentViewData?
            obj?.let {
                separator.visibility =
                    if (obj.isFullWidthDivider) View.GONE else View.VISIBLE
                separatorFullWidth.visibility =
                    if (obj.isFullWidthDivider) View.VISIBLE else View.GONE

                obj.paymentMethodModel?.let {
                    bindOptionMenu(it)
                    bindCardLabel(it)
                    bindCardIcon(it)
                    bindDefaultIcon(it)
                    bindMaskedPan(it)
                    bindExpiryDate(it)
                }
            }
        }
    }

    /**
     * Header row that shows a section title in the theme color; its click listener is cleared when
     * the holder is created.
     */
    private inner class BankHeaderViewHolder(itemView: View) :
        ViewHolder(itemView) {
        private val headerTextView: MTextView = itemView.findViewById(R.id.paymentHeaderText)

        init {
            itemView.setOnClickListener(null)
            applyTextColor(headerTextView, uiParams.themeColor)
        }

        override fun updateUI(position: Int) {
            val obj = adapter.getItem(position) as PaymentViewData?
            if (obj != null) {
                headerTextView.text = obj.headerText
            }
        }
    }
}
