/*
 * Builds the list of payment methods a user can pick from. The methods come from the current order
 * confirmation or fine order, or from a default set when neither supplies any. Each method becomes
 * a PaymentSystemTypeViewModel kept in one set, and every change to that set is pushed to the
 * adapter in PaymentMethodType.sortByOrdinal order. Google Pay and Samsung Pay entries are added
 * only after asynchronous availability checks, and the progress dialog stays up until both wallet
 * ready flags are true again. A tap may first show a Swish warning or a Samsung Pay setup dialog,
 * then posts the choice through NotificationCenter and navigates back.
 */
package group.flowbird.mpp.fragments.payment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf

import com.samsung.android.sdk.samsungpay.v2.StatusListener
import com.samsung.android.sdk.samsungpay.v2.payment.CardInfo
import com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AuthenticatedActivity
import group.flowbird.mpp.databinding.PaymentTypeListFragmentBinding
import group.flowbird.mpp.fragments.base_recycler.AbstractRecyclerViewFragment
import group.flowbird.mpp.model.TrademarkSingleton
import group.flowbird.mpp.model.customer.CardPayment
import group.flowbird.mpp.model.models.PaymentMethodType
import group.flowbird.mpp.model.models.PaymentTypeSelectionData
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.model.order.json.PaymentMethodInterface
import group.flowbird.mpp.model.pojo.FineOrder
import group.flowbird.mpp.payment.thirdParties.googlePay.GooglePayHelper
import group.flowbird.mpp.payment.thirdParties.samsungPay.SamsungPayHelper
import group.flowbird.mpp.translation.model.MTextView
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.RecyclerItemDecoration
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable

/**
 * Subclasses supply the per-type title and layout. loadPaymentMethods runs from onViewCreated, so
 * the list is rebuilt whenever the view is created.
 */
abstract class BasePaymentTypeListFragment : AbstractRecyclerViewFragment() {
    /**
     * Read from the arguments once, on first access; missing arguments or a missing key give
     * false. isPickMode, by contrast, re-reads the arguments on every access.
     */
    val isPaymentMode: Boolean by lazy {
        arguments?.getBoolean("isPaymentMode", false) ?: false
    }

    private val isPickMode: Boolean
        get() = arguments?.getBoolean("isPickMode", false) ?: false

    /**
     * A set, and the view model's equality uses only paymentType, so adding a second model of the
     * same type is ignored and the first one's title and colors stay. For example, two EPURSE
     * methods with different recipient names show as one item, titled with the first name.
     */
    private val paymentTypes: MutableSet<PaymentSystemTypeViewModel> = mutableSetOf()

    // False while the Google Pay availability check is running
    private var googlePayReady = true

    // False while the Samsung Pay availability check is running
    private var samsungPayReady = true

    /**
     * Set only in the Samsung Pay status 1 branch. While it is non-null, tapping the Samsung Pay
     * item opens a setup dialog instead of selecting it.
     */
    private var pendingAction: (() -> Unit)? = null

    private val paymentBinding: PaymentTypeListFragmentBinding
        get() = binding as PaymentTypeListFragmentBinding

    /**
     * The order confirmation's methods take priority, and the fine order's are the fallback. A
     * non-null but empty list adds no defaults, so the list starts empty.
     */
    private fun loadPaymentMethods() {
        val paymentMethods = (repository.accountRepository.orderConfirmation as? OrderConfirmationJson)?.paymentMethods
            ?: (repository.accountRepository.currentOrder as? FineOrder)?.fineResponse?.paymentMethods

        if (paymentMethods != null) {
            for (paymentMethod in paymentMethods) {
                // EPURSE is matched through findByPSP before the wallet checks. A null model,
                // meaning the feature is disabled, simply skips the method.
                if (PaymentMethodType.EPURSE == PaymentMethodType.findByPSP(paymentMethod.psp)) {
                    val viewModel = createViewModelForMethod(paymentMethod) ?: continue
                    paymentTypes.add(viewModel)
                    continue
                }

                // The PSP string is compared to the wallet type ignoring case, so "googlepay" and
                // "GooglePay" both start the check.
                if (PaymentMethodType.GOOGLE_PAY.type.equals(paymentMethod.psp, true)) {
                    checkGooglePay(paymentMethod)
                } else if (PaymentMethodType.SAMSUNG_PAY.type.equals(paymentMethod.psp, true)) {
                    checkSamsungPay(paymentMethod)
                } else {
                    val viewModel = createViewModelForMethod(paymentMethod) ?: continue
                    paymentTypes.add(viewModel)
                }
            }
        } else {
            addDefaultPaymentTypes()
        }

        // Shows the synchronously built items at once; each wallet callback that adds an item
        // calls updateItems again.
        updateItems()
    }

    /**
     * Returns null for a null or empty PSP, and for Swish, EPURSE or PCARD when the matching
     * uiParams flag is off. Every other type always gets a model.
     */
    private fun createViewModelForMethod(paymentMethod: PaymentMethodInterface?): PaymentSystemTypeViewModel? {
        if (paymentMethod?.psp.isNullOrEmpty()) {
            return null
        }
        val paymentType = PaymentMethodType.findByPSP(paymentMethod?.psp)

        return when (paymentType) {
            PaymentMethodType.PAYEX_SWISH,
            PaymentMethodType.SWISH ->
                if (uiParams.isPaymentTypeSwishEnabled) {
                    createViewModel(paymentMethodType = paymentType)
                } else {
                    null
                }

            PaymentMethodType.EPURSE ->
                if (uiParams.isEPurseEnabled) {
                    // The recipient name becomes the title; when it is null, createViewModel falls
                    // back to getPaymentTitle.
                    createViewModel(paymentMethodType = paymentType, dynamicTitle = paymentMethod?.recipientName)
                } else {
                    null
                }

            PaymentMethodType.BANK_CARD ->
                createViewModel(paymentType)

            PaymentMethodType.PCARD ->
                if (uiParams.isPCardEnabled) {
                    createViewModel(paymentType)
                } else {
                    null
                }
            else ->
                createViewModel(paymentType)
        }
    }

    /**
     * Returns silently when detached. Otherwise it shows progress and clears googlePayReady before
     * the async check. The callback restores the flag whatever the result and adds the item only
     * when readyToPay is true.
     */
    private fun checkGooglePay(paymentMethod: PaymentMethodInterface) {
        val activity = this@BasePaymentTypeListFragment.activity ?: return

        displayProgressDialog()
        setGooglePayReady(false)

        GooglePayHelper.checkIsReadyToPayTask(activity, paymentMethod) { readyToPay ->
            setGooglePayReady(true)

            if (readyToPay) {
                paymentTypes.add(createViewModel(paymentMethodType = PaymentMethodType.GOOGLE_PAY))
                updateItems()
            }
        }
    }

    /**
     * Status 2 adds the item either directly or after card matching. Status 1 adds it together
     * with a pending setup action. Other statuses and failures only restore the ready flag,
     * without adding anything.
     */
    private fun checkSamsungPay(paymentMethod: PaymentMethodInterface) {
        val activity = this@BasePaymentTypeListFragment.activity ?: return

        displayProgressDialog()
        setSamsungPayReady(false)

        // Requires the method to carry a merchantId; the same id is used for both the client and
        // the payment manager.
        val merchantId = paymentMethod.merchantId!!
        SamsungPayHelper.getSamsungPayClient(activity, merchantId).getSamsungPayStatus(object : StatusListener {
            override fun onSuccess(status: Int, bundle: Bundle?) {
                when (status) {
                    // Samsung Pay is ready
                    2 -> {
                        val cardTypeAccepted = paymentMethod.cardTypeAccepted
                        // Check if cards compatible
                        if (cardTypeAccepted.isNotEmpty()) {
                            val paymentManager = SamsungPayHelper.getPaymentManager(activity, merchantId)
                            paymentManager.requestCardInfo(
                                bundleOf(),
                                object : PaymentManager.CardInfoListener {
                                    override fun onResult(cardResponse: MutableList<CardInfo>?) {
                                        // Takes the first wallet card whose brand equals the
                                        // Samsung brand mapped from any accepted card type. A null
                                        // card list gives null, and the item is then not added.
                                        val activeCardCurrent = cardResponse?.firstOrNull { card ->
                                            cardTypeAccepted.any { cardType ->
                                                val cardName = cardType.let {
                                                    when (it) {
                                                        is CardPayment -> it.cardName
                                                        else -> {
                                                            // Entries that are not CardPayment are treated as
                                                            // plain card-name strings.
                                                            it as String
                                                        }
                                                    }
                                                }
                                                SamsungPayHelper.getSamsungCardBrand(cardName) == card.brand
                                            }
                                        }
                                        if (activeCardCurrent != null) {
                                            addSamsungPayItem()
                                        } else {
                                            setSamsungPayReady(true)
                                        }
                                    }
                                    override fun onFailure(p0: Int, p1: Bundle?) {
                                        setSamsungPayReady(true)
                                    }
                                }
                            )
                        } else {
                            addSamsungPayItem()
                        }
                    }
                    // Samsung Pay is not ready: the item is shown with an action that lets the user finish the setup
                    1 -> {
                        val samsungPayClient = SamsungPayHelper.getSamsungPayClient(activity, merchantId)
                        val errorReason = bundle?.getInt("errorReason")
                        // Reason -357 maps to goToUpdatePage and -356 to activateSamsungPay. Any
                        // other reason returns from onSuccess without adding the item.
                        val action: () -> Unit = if (errorReason == -357) {
                            { samsungPayClient.goToUpdatePage() }
                        } else if (errorReason == -356) {
                            { samsungPayClient.activateSamsungPay() }
                        } else {
                            return
                        }

                        addSamsungPayItem()

                        // Stored after the item is added, so the click handler sees it on the next
                        // tap.
                        pendingAction = action
                    }
                    else -> {
                        setSamsungPayReady(true)
                    }
                }
            }

            override fun onFail(p0: Int, p1: Bundle?) {
                setSamsungPayReady(true)
            }
        })
    }

    /**
     * Clearing the flag never hides the dialog. Setting it hides the dialog only if the Samsung
     * check is also done; with Google finished and Samsung pending, the dialog stays.
     */
    private fun setGooglePayReady(value: Boolean) {
        googlePayReady = value
        if (value) hideProgressIfReady()
    }

    /**
     * Internal because the Samsung listeners and addSamsungPayItem call it. It follows the same
     * rule as setGooglePayReady.
     */
    internal fun setSamsungPayReady(value: Boolean) {
        samsungPayReady = value
        if (value) hideProgressIfReady()
    }

    /**
     * A dialog shown by both checks is hidden once, when the later of the two finishes.
     */
    private fun hideProgressIfReady() {
        if (googlePayReady && samsungPayReady) {
            hideProgressDialog()
        }
    }

    /**
     * Restores the ready flag first, which may hide progress, then adds the item and refreshes the
     * list.
     */
    internal fun addSamsungPayItem() {
        setSamsungPayReady(true)
        paymentTypes.add(createViewModel(paymentMethodType = PaymentMethodType.SAMSUNG_PAY))
        updateItems()
    }

    private fun updateItems() {
        // Sorts a fresh copy on each call, so the set's insertion order never affects what is
        // displayed.
        adapter.setItems(paymentTypes.sortedBy { PaymentMethodType.sortByOrdinal(it.paymentType) })
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is a layout resource id, which onCreateViewHolder inflates directly.
        // Models without a customLayoutId use the default item layout.
        return (adapter.getItem(position) as? PaymentSystemTypeViewModel)?.customLayoutId ?: R.layout.payment_method_type_item
    }

    override val recyclerBGColor: Int? get() = null

    override fun getItemDecoration(context: Context): RecyclerItemDecoration? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Removes every menu item, including those added by super, so the toolbar shows no
        // options.
        menu.clear()
    }

    /**
     * A new lambda is built on each access. The Swish warning takes precedence when the "SE"
     * deployment country has swishStopDisabled true; next comes Samsung Pay with a pending action;
     * otherwise the item is selected directly. Items that are not PaymentSystemTypeViewModel are
     * ignored.
     */
    override val onClickAction: ((Int) -> Unit)? get() =
        { position ->
            (adapter.getItem(position) as? PaymentSystemTypeViewModel)?.let { pspViewModel ->

                val isSwishOrPayexSwishSelected =
                    pspViewModel.paymentType == PaymentMethodType.SWISH || pspViewModel.paymentType == PaymentMethodType.PAYEX_SWISH

                if (isSwishOrPayexSwishSelected && TrademarkSingleton.getDeploymentCountry("SE")?.swishStopDisabled == true) {
                    showSwishStopWarning(pspViewModel, isPaymentMode, isPickMode)
                } else if (pspViewModel.paymentType == PaymentMethodType.SAMSUNG_PAY && pendingAction != null) {
                    // Confirming dismisses the dialog, leaves this screen, then runs the stored
                    // Samsung Pay setup action; cancelling only closes the dialog.
                    showAlertDialog(
                        titleId = R.string.payment_samsung_pay_title,
                        messageId = R.string.payment_samsung_pay_not_set_up_error_message,
                        positiveOnClick = { dialog, _ ->
                            dialog.dismiss()
                            activity?.onBackPressed()
                            pendingAction?.invoke()
                        },
                        onCancelClick = { dialog, _ ->
                            dialog.dismiss()
                        }
                    )
                } else {
                    selectPaymentType(pspViewModel, isPaymentMode, isPickMode)
                }
            }
        }

    /**
     * Null means the default item layout. For BANK_CARD it also switches the background from
     * primary100 to white.
     */
    protected abstract fun getCustomLayoutId(paymentType: PaymentMethodType): Int?

    protected abstract fun getPaymentTitle(paymentType: PaymentMethodType): String?

    private fun showSwishStopWarning(pspViewModel: PaymentSystemTypeViewModel, isPaymentMode: Boolean, isPickMode: Boolean) {
        // Without a context no warning is shown and nothing is selected.
        val context = this@BasePaymentTypeListFragment.context ?: return

        val popup = Popup(context, uiParams, R.string.payment_swish_stop_warning_popup_title)
        popup.setMessage(R.string.payment_swish_stop_warning_popup_message)
        // Only OK continues to selection with the same mode flags; the negative button just closes
        // the popup.
        popup.setPositiveButton(R.string.general_ok) { dialog, _ ->
            dialog.dismiss()
            selectPaymentType(pspViewModel, isPaymentMode, isPickMode)
        }
        popup.setNegativeButton(R.string.general_cancel)
        displayDialog(popup)
    }

    private fun selectPaymentType(pspViewModel: PaymentSystemTypeViewModel, isPaymentMode: Boolean, isPickMode: Boolean) {
        // The notification id depends on isPaymentMode; the payment flow's payload also carries
        // the pick mode.
        NotificationCenter.notify(
            if (isPaymentMode) 36 else 37,
            if (isPaymentMode) PaymentTypeSelectionData(pspViewModel.paymentType, isPickMode) else pspViewModel.paymentType
        )
        // Navigates back right after posting, so each selection both notifies and closes the list.
        activity?.onBackPressed()
    }

    /**
     * EPURSE prefers dynamicTitle, and GOOGLE_PAY gets no title, so its title view is hidden.
     * BANK_CARD, EPURSE and PCARD get a white tint. BANK_CARD's background depends on whether a
     * custom layout exists.
     */
    private fun createViewModel(paymentMethodType: PaymentMethodType, dynamicTitle: String? = null): PaymentSystemTypeViewModel {
        val customLayoutId = getCustomLayoutId(paymentMethodType)
        return PaymentSystemTypeViewModel(
            paymentType = paymentMethodType,
            title = when (paymentMethodType) {
                PaymentMethodType.EPURSE ->
                    dynamicTitle ?: getPaymentTitle(paymentMethodType)
                PaymentMethodType.GOOGLE_PAY ->
                    null
                else ->
                    getPaymentTitle(paymentMethodType)
            },
            color = when (paymentMethodType) {
                PaymentMethodType.BANK_CARD,
                PaymentMethodType.EPURSE,
                PaymentMethodType.PCARD -> Color.WHITE
                else -> null
            },
            bgColor = when (paymentMethodType) {
                PaymentMethodType.BANK_CARD -> if (customLayoutId == null) uiParams.primary100 else Color.WHITE
                PaymentMethodType.EPURSE,
                PaymentMethodType.PCARD -> uiParams.secondary100
                else -> Color.WHITE
            },
            icon = paymentMethodType.alternativeIconId?.let { context?.let { AppCompatResources.getDrawable(it, paymentMethodType.alternativeIconId) } }
                ?: resourceHelper.getPspIcon(paymentMethodType, true, uiParams.themeColor, uiParams.inputHintTextColor),
            customLayoutId = customLayoutId
        )
    }

    /**
     * BANK_CARD is always present, while PCARD and SWISH are gated by the same flags
     * createViewModelForMethod uses. Order does not matter, because updateItems sorts.
     */
    private fun addDefaultPaymentTypes() {
        val defaultPaymentTypes = mutableListOf<PaymentSystemTypeViewModel>()

        defaultPaymentTypes.add(
            createViewModel(paymentMethodType = PaymentMethodType.BANK_CARD)
        )
        if (uiParams.isPCardEnabled) {
            defaultPaymentTypes.add(
                createViewModel(paymentMethodType = PaymentMethodType.PCARD)
            )
        }
        if (uiParams.isPaymentTypeSwishEnabled) {
            defaultPaymentTypes.add(
                createViewModel(paymentMethodType = PaymentMethodType.SWISH)
            )
        }

        paymentTypes.addAll(defaultPaymentTypes)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AuthenticatedActivity?)?.setDefaultToolbar(paymentBinding.toolbar.root)

        loadPaymentMethods()
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        PaymentTypeListFragmentBinding.inflate(inflater, container, false)

    /**
     * viewType is the layout id returned by getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ListViewHolder(
            LayoutInflater.from(parent.context).inflate(
                viewType,
                parent,
                false
            )
        )

    protected inner class ListViewHolder(itemView: View) : ViewHolder(itemView) {
        // Both lookups are nullable because a custom layout may lack these views; a missing view
        // is skipped during binding.
        private val titleView: MTextView? = itemView.findViewById(R.id.tvTitle)
        private val iconView: AppCompatImageView? = itemView.findViewById(R.id.imgIcon)

        override fun updateUI(position: Int) {
            // Negative positions are ignored, as are items of another type.
            if (position >= 0) {
                val paymentTypeModel = adapter.getItem(position) as? PaymentSystemTypeViewModel ?: return

                // Background is applied only when the model has bgColor; createViewModel always
                // sets one.
                paymentTypeModel.bgColor?.let {
                    itemView.applyColorOnButton(color = it)
                }

                iconView?.apply {
                    if (paymentTypeModel.icon != null) {
                        paymentTypeModel.icon?.also { icon ->
                            paymentTypeModel.color?.let {
                                icon.applyTintColorOnDrawable(color = it)
                            }
                            setImageDrawable(icon)
                        }
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }

                titleView?.apply {
                    // Hidden for a null or empty title, such as Google Pay's.
                    visibility =
                        if (paymentTypeModel.title.isNullOrEmpty()) View.GONE else View.VISIBLE
                    text = paymentTypeModel.title
                    applyTextColor(paymentTypeModel.color)
                }
            }
        }
    }

    /**
     * icon is a var, while the other properties are fixed at construction.
     */
    data class PaymentSystemTypeViewModel(
        val paymentType: PaymentMethodType,
        val title: String? = null,
        val expiryDate: String? = null,
        val color: Int? = null,
        val bgColor: Int? = null,
        var icon: Drawable? = null,
        val customLayoutId: Int? = null,
    ) {
        // Two view models are equal when they have the same payment type
        override fun equals(other: Any?): Boolean =
            when (other) {
                is PaymentSystemTypeViewModel -> this.paymentType == other.paymentType
                else -> false
            }

        /**
         * Built from paymentType.type, so it matches equals: models of the same type share one
         * hash and collapse in the set.
         */
        override fun hashCode(): Int = paymentType.type.hashCode()
    }

    companion object {
        /**
         * Null arguments leave the key absent, which both readers treat as false.
         */
        @JvmStatic
        fun createArguments(isPickMode: Boolean?, isPaymentMode: Boolean?): Bundle = Bundle().apply {
            isPickMode?.let { putBoolean("isPickMode", it) }
            isPaymentMode?.let { putBoolean("isPaymentMode", it) }
        }
    }
}
