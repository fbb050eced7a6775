/*
 * Runs the shared checkout step for parking purchases. It keeps the amount to pay and the selected
 * payment method, draws that method into a container view, and sends a buy tap to one of four
 * paths: a direct payment, an e-purse top-up, card registration or a third-party payment platform.
 * Subclasses supply the amount, the confirmation preparation, the payment call and the purchase
 * button. The current customer and the order confirmation live in the account repository, so every
 * read and write goes through it. On view creation the fragment reads its arguments, subscribes to
 * amount changes before initTotalAmount, then resolves the initial payment method; results from
 * card screens come back through onActivityResultAction, which may reload the order and resume the
 * purchase.
 */
package group.flowbird.mpp.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.CallSuper
import androidx.lifecycle.lifecycleScope
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.CreditCardRegistrationActivity
import group.flowbird.mpp.activities.EPurseActivity
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.activities.PaymentMethodsActivity
import group.flowbird.mpp.analytics.CrashlyticsManager
import group.flowbird.mpp.analytics.OrderConfirmationTracker
import group.flowbird.mpp.enumeration.CreditCardAction
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.enumeration.TicketMode
import group.flowbird.mpp.fragments.account.HeaderAbstractFragment
import group.flowbird.mpp.fragments.payment.BasePaymentTypeListFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.ErrorResult
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.models.PaymentMethodType
import group.flowbird.mpp.model.models.PaymentTypeSelectionData
import group.flowbird.mpp.model.order.ConfirmationModel
import group.flowbird.mpp.model.order.Order
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.model.order.json.PaymentMethodInterface
import group.flowbird.mpp.model.order.json.PaymentMethodJson
import group.flowbird.mpp.payment.thirdParties.BasePaymentPlatform
import group.flowbird.mpp.payment.thirdParties.ThirdPartyPaymentCallBack
import group.flowbird.mpp.payment.thirdParties.ThirdPartyPaymentPlatforms
import group.flowbird.mpp.payment.thirdParties.alipay.AliPayPaymentPlatform
import group.flowbird.mpp.payment.thirdParties.fps.FPSPaymentPlatform
import group.flowbird.mpp.payment.thirdParties.googlePay.GooglePayHelper
import group.flowbird.mpp.payment.thirdParties.googlePay.GooglePayPaymentPlatform
import group.flowbird.mpp.payment.thirdParties.octopus.OctopusPaymentPlatform
import group.flowbird.mpp.payment.thirdParties.samsungPay.SamsungPayHelper
import group.flowbird.mpp.payment.thirdParties.samsungPay.SamsungPaymentPlatform
import group.flowbird.mpp.payment.thirdParties.swish.SwishPaymentPlatform
import group.flowbird.mpp.payment.thirdParties.unionpay.UnionPayPaymentPlatform
import group.flowbird.mpp.payment.thirdParties.wechatpay.WeChatPaymentPlatform
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.translation.model.DynamicViewUtils
import group.flowbird.mpp.translation.model.MTextView
import group.flowbird.mpp.utils.DateUtils
import group.flowbird.mpp.utils.MigrationUtils
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import group.flowbird.mpp.viewInitializers.PaymentMeansViewInitializer
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Abstract checkout screen that subclasses turn into a concrete purchase screen. The payment
 * method view is only drawn once onViewCreated has found the credit card container.
 */
abstract class BasePayForParkingFragment : HeaderAbstractFragment<ScreenManager>() {

    /**
     * Called from onViewCreated after the amount subscription exists, so any value it assigns to
     * totalAmount reaches updateCardVisibility.
     */
    protected abstract fun initTotalAmount()
    /**
     * Called at the start of every buy tap, before any check decides how to pay.
     */
    protected abstract fun prepareOrderConfirmation()
    /**
     * Reached for free, employee and post-payment purchases, for bank card and PCARD methods, and
     * for an e-purse whose balance covers the amount; third-party methods go through
     * performThirdPartyPayment instead.
     */
    protected abstract fun performPayment()
    /**
     * Gets its click listener in onViewCreated; refreshPaymentMethodView swaps its text to the
     * top-up label while a selected e-purse balance is below the amount.
     */
    protected abstract val buttonPurchase: Button?
    protected abstract val buttonLabel: String?

    private var creditCardContainer: ViewGroup? = null

    /**
     * Disposed in onDestroy and before resubscribing in onViewCreated, so a recreated view does
     * not stack several subscribers on totalAmountSubject.
     */
    private var priceSubscription: Disposable? = null

    /**
     * Amount to pay; every change is published to [totalAmountSubject]
     */
    protected var totalAmount: Float = 0f
        /**
         * Plain getter; the setter below is what matters.
         */
        get

        set(value) {
            // The field is stored before publishing, so subscribers that read totalAmount see the
            // new value.
            field = value
            // Each assignment is published, even an unchanged value, and each one re-runs
            // updateCardVisibility once onViewCreated has subscribed.
            totalAmountSubject.onNext(value)
        }

    /**
     * A PublishSubject does not replay, so an amount assigned before onViewCreated subscribes
     * never reaches updateCardVisibility.
     */
    private val totalAmountSubject: Subject<Float> = PublishSubject.create()

    /**
     * Holds the payment method used for the next purchase; null means none is chosen yet.
     */
    var paymentMethodModel: PaymentMethodModel? = null
        set(paymentMethodModel) {
            field = paymentMethodModel
            // Every assignment redraws the container, so setting null shows the empty layout, or
            // the last transaction's card in STOP mode.
            refreshPaymentMethodView()
        }

    /** Whether payments are sent with the anti-duplicate flag forced on */
    protected var isForceAntiDuplicate = false

    /**
     * Holds the platform built by the last call to performThirdPartyPayment; only this class can
     * assign it.
     */
    protected var paymentPlatform: ThirdPartyPaymentPlatforms? = null
        private set

    /**
     * Starts as CREATE; readArguments switches it to EXTEND when the ticket-to-extend argument is
     * present.
     */
    open var ticketMode: TicketMode = TicketMode.CREATE
        get

        set

    /**
     * The getter always reads the repository, so the initializer value is never what callers see;
     * assignments write through to the repository.
     */
    protected var customer: CustomerModel? = repository.accountRepository.currentCustomer
        get() = repository.accountRepository.currentCustomer
        set(value) {
            repository.accountRepository.currentCustomer = value
            // Re-reads the repository after writing, so the field mirrors whatever the repository
            // kept.
            field = repository.accountRepository.currentCustomer
        }

    /**
     * There is no backing field; every read and write goes to the account repository, which other
     * screens share.
     */
    internal var orderConfirmation: ConfirmationModel?
        get() = repository.accountRepository.orderConfirmation
        set(value) {
            // Replacing the confirmation here changes what every later payment decision in this
            // class reads.
            repository.accountRepository.orderConfirmation = value
        }

    // Launcher for e-purse top up and card registration; a successful result selects the returned payment method and continues the purchase
    private val cardLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onCardChangeResult(result)
        }

    /**
     * Opens the e-purse screen through cardLauncher, so its result comes back through
     * onCardChangeResult as an update made while purchasing. isPickMode is passed on to that
     * screen and read back from its result extras.
     */
    private fun ePurseTopUp(isPickMode: Boolean = false) {
        // Without an AbstractActivity host nothing is launched.
        val activity = activity as AbstractActivity? ?: return

        // The existing uid is passed only when the current method is an e-purse; otherwise the
        // screen gets null.
        val existingUid = paymentMethodModel
            ?.takeIf { it.isEPurse }
            ?.uid

        // Precondition: orderConfirmation must be an OrderConfirmationJson here, because a null or
        // other type makes this cast throw.
        val pos = (orderConfirmation as OrderConfirmationJson)
            .firstOrder
            ?.parkingTicketOrder
            ?.pos
        // Both flags fall back to false when no method is selected or it has no data.
        val isDeletable = paymentMethodModel?.data?.isDeletable ?: false
        val isAutoRechargeable = paymentMethodModel?.data?.isAutoRechargeable ?: false

        // The order of arguments follows EPurseActivity.getIntent; the true flag is passed
        // unchanged on every call.
        val intent = EPurseActivity.getIntent(activity, true, existingUid, pos, isDeletable, isAutoRechargeable, isPickMode)
        cardLauncher.launch(intent)
    }

    // -- Initial load: fetch the wallet when the last transaction used a stored payment method ---
    private fun setInitialPaymentMethod() {
        // Does nothing once a method is set, so calling onViewCreated again keeps the user's
        // current choice.
        if (paymentMethodModel != null) return
        // Runs in the fragment's lifecycleScope, so the suspending wallet fetch is cancelled when
        // the fragment is destroyed.
        lifecycleScope.launch {
            // Without a logged-in customer nothing is selected, and the container stays as it was
            // last drawn.
            val login = flowbirdRepository.accountRepository.currentCustomer?.login ?: return@launch
            val lastPaymentMethod = orderConfirmation?.lastConfirmedTransaction?.method
            val pspInterface = PaymentMethodType.findByPSP(lastPaymentMethod)
            // Only these four stored-method types need the customer's wallet from the server; any
            // other type, including an unknown last method, is picked from the confirmation's own
            // list without a network call.
            if (pspInterface == PaymentMethodType.GOOGLE_PAY || pspInterface == PaymentMethodType.SAMSUNG_PAY || pspInterface == PaymentMethodType.EPURSE || pspInterface == PaymentMethodType.BANK_CARD) {
                displayProgressDialog()
                // safeApiCall wraps the fetch into HttpResult, so failures arrive as
                // HttpResult.Error rather than as exceptions.
                when (val safeApi = BaseRepository.safeApiCall { repository.accountRepository.fetchPaymentMethods(login) }) {
                    is HttpResult.Success -> {
                        // The dialog is hidden before any selection logic runs, because the
                        // availability checks below may open their own UI.
                        hideProgressDialog()
                        val wallet = safeApi.data
                        // The wallet is cached in the repository as an ArrayList;
                        // findInitialPaymentMethod reads this cache, so it must be stored first.
                        repository.accountRepository.paymentMethods = wallet?.let { ArrayList(it) }
                        // Payment method used by the last confirmed transaction
                        val paymentMethodId: String? = orderConfirmation?.lastConfirmedTransaction?.paymentAccountUid
                        // Matches in two steps: the last transaction's account uid picks an entry
                        // of the confirmation, and that entry's uid picks the wallet entry. For
                        // example, uid X finds confirmation entry X, then wallet entry X; a
                        // missing link at either step gives null.
                        val initialPaymentMethod: PaymentMethodJson? = if (paymentMethodId != null) {
                          orderConfirmation?.paymentMethods?.firstOrNull { paymentMethodId == it.uid }
                        } else {
                            null
                        }
                        val paymentMethodFound: PaymentMethodModel? = if (initialPaymentMethod != null) {
                            wallet?.firstOrNull { it.uid == initialPaymentMethod.uid }
                        } else {
                            null
                        }
                        // The mode decides what to do with the match: EXTEND and STOP reuse the
                        // last method, and other modes take the default.
                        paymentMethodModel = when (ticketMode) {
                            TicketMode.EXTEND -> {
                                when (pspInterface) {
                                    // The result is null for now; checkGooglePayAvailability
                                    // assigns the method, or clears it, once readiness is known.
                                    PaymentMethodType.GOOGLE_PAY -> {
                                        checkGooglePayAvailability(initialPaymentMethod, paymentMethodFound)
                                        null
                                    }
                                    PaymentMethodType.SAMSUNG_PAY -> {
                                        // Same deferred pattern for SAMSUNG_PAY: null now, and the
                                        // readiness callback sets the method.
                                        checkSamsungPayAvailability(initialPaymentMethod, paymentMethodFound)
                                        null
                                    }
                                    else -> {
                                        // When the previous method is found, card change follows
                                        // the extension setting; otherwise change is always
                                        // allowed and the default method is offered, unless the
                                        // wallet came back null or empty.
                                        if (paymentMethodFound != null) {
                                            ticketMode.isCardChangeEnabled = uiParams.isChangeCardOnExtensionEnabled
                                            paymentMethodFound
                                        } else {
                                            ticketMode.isCardChangeEnabled = true
                                            if (safeApi.data.isNullOrEmpty()) {
                                                null
                                            } else {
                                                findInitialPaymentMethod()
                                            }
                                        }
                                    }
                                }
                            }
                            // STOP never allows a card change and keeps the previous method. If
                            // none was found, the null model makes refreshPaymentMethodView show
                            // the last transaction's masked card.
                            TicketMode.STOP -> {
                                when (pspInterface) {
                                    PaymentMethodType.GOOGLE_PAY -> {
                                        checkGooglePayAvailability(initialPaymentMethod, paymentMethodFound)
                                        null
                                    }
                                    PaymentMethodType.SAMSUNG_PAY -> {
                                        checkSamsungPayAvailability(initialPaymentMethod, paymentMethodFound)
                                        null
                                    }
                                    else -> {
                                        ticketMode.isCardChangeEnabled = false
                                        paymentMethodFound
                                    }
                                }
                            }
                            else -> findInitialPaymentMethod()
                        }
                        // The setter already redrew the view; this redraws it again without
                        // starting a purchase.
                        updateCreditCardView()
                    }
                    is HttpResult.Error -> {
                        hideProgressDialog()
                        // Fetch errors go to the shared error handling, and no payment method is
                        // set.
                        onUnSuccessResponse(safeApi.parkeonApiError)
                    }
                }
            } else {
                // Non-wallet types, such as the third-party methods, are picked by type from the
                // confirmation and then drawn.
                selectPaymentMethodAndRefresh(pspInterface)
            }
        }
    }

    // E-purse in e-purse only mode (top up if missing), else the default or first payment method
    private fun findInitialPaymentMethod(): PaymentMethodModel? {
        // Reads the cached wallet, so it depends on setInitialPaymentMethod having stored it. In
        // normal mode it takes the first default entry, else the first entry: with wallet [A,
        // B(default)] it returns B, with [A, B] it returns A, and with an empty or null wallet it
        // returns null.
        val wallet = repository.accountRepository.paymentMethods
        return when {
            // In e-purse-only mode the confirmation's e-purse entry is matched to the wallet by
            // uid.
            isEPurseOnlyMode() -> {
                val ePurse = (orderConfirmation as? OrderConfirmationJson)
                    ?.paymentMethods
                    ?.firstOrNull { it.isEPurse }
                    ?.let { json -> wallet?.firstOrNull { it.uid == json.uid } }
                if (ePurse == null) {
                    // This has a side effect during selection: with no e-purse in the wallet it
                    // launches the top-up screen and still returns null.
                    ePurseTopUp()
                }
                ePurse
            }
            else -> {
                wallet?.firstOrNull { it.isDefault }
                    ?: wallet?.firstOrNull()
            }
        }
    }

    private fun isEPurseOnlyMode(): Boolean {
        // A confirmation that is not an OrderConfirmationJson never counts as e-purse only.
        val confirmation = orderConfirmation as? OrderConfirmationJson ?: return false
        // True only when the e-purse feature is enabled and EPURSE is the single mode. For example
        // [EPURSE] gives true, [EPURSE, BANK_CARD] gives false, and [] gives false.
        return uiParams.isEPurseEnabled &&
                confirmation.paymentModes.size < 2 &&
                confirmation.paymentModes.contains(PaymentMethodType.EPURSE)
    }

    /**
     * A null balance counts as 0. For example, balance 2.5 against total 3.0 is insufficient,
     * while a null balance against a total of 0 is not, because 0 < 0 is false.
     */
    private fun isEPurseBalanceInsufficient(wallet: PaymentMethodModel): Boolean =
        wallet.isEPurse && (wallet.data.balance ?: 0f) < totalAmount

    /**
     * Covers both the on-street and off-street extension modes; used for the extend call and for
     * screen tracking.
     */
    private fun isExtendMode(): Boolean =
        ticketMode == TicketMode.EXTEND || ticketMode == TicketMode.OFFSTREET_EXTEND

    @Suppress("UNUSED_PARAMETER")
    private fun updateCardVisibility(totalAmount: Float) {
        // The card area is hidden for employees and for zero-amount purchases, because
        // onBuyButtonClick pays those without any payment method.
        creditCardContainer?.visibility =
            if (repository.accountRepository.currentCustomer?.customerCategory == CustomerCategory.EMPLOYEE || isFreeTransaction()) View.GONE
            else View.VISIBLE
    }

    @Suppress("UNUSED_PARAMETER")
    private fun handleBuyClick(view: View) {
        // Listener bridge so the purchase button always enters the buy flow through the
        // overridable onBuyButtonClick.
        onBuyButtonClick()
    }

    /**
     * Reads the expiry as "yyyy-MM" and compares whole months only, so a card stays valid through
     * its expiry month. A card expiring in month 5 becomes expired from month 6 of that year, or
     * in any later year.
     */
    protected fun isCardExpired(): Boolean {
        val expiryDate = paymentMethodModel?.data?.expiryDate
        // A method without an expiry date is never treated as expired.
        return expiryDate?.let {
            val expDate = SimpleDateFormat("yyyy-MM", Locale.getDefault()).parse(it) ?: return false
            val now = Date()
            expDate.year < now.year || expDate.year == now.year && expDate.month < now.month
        } ?: false
    }

    /**
     * Exact comparison with zero: only an amount of exactly 0f counts as free.
     */
    protected fun isFreeTransaction(): Boolean = totalAmount == 0f

    /**
     * Handles screens started with startActivityForResult. Only the
     * PICK_OR_ADD_NEW_PAYMENT_ACCOUNT request code counts as a payment method update, and these
     * results never resume a purchase.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            onActivityResultAction(
                data,
                requestCode == Constants.RequestCode.PICK_OR_ADD_NEW_PAYMENT_ACCOUNT,
                isPurchasing = false
            )
        }
    }

    /**
     * Results from cardLauncher always count as a method update made during a purchase, so a valid
     * choice can continue straight into onBuyButtonClick.
     */
    private fun onCardChangeResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            onActivityResultAction(
                result.data,
                paymentMethodUpdated = true,
                isPurchasing = true
            )
        }
    }

    /**
     * Takes the chosen method from the "chosen_payment_method" extra. If the result is not an
     * update or has no method, nothing changes.
     */
    fun onActivityResultAction(
        data: Intent?,
        paymentMethodUpdated: Boolean,
        isPurchasing: Boolean
    ) {
        if (paymentMethodUpdated) {
            val extras = data?.extras
            val chosenPaymentMethod = extras?.getSerializable("chosen_payment_method") as PaymentMethodModel?
            if (chosenPaymentMethod != null) {
                // Assigning through the setter redraws the card view right away, before the order
                // is reloaded.
                paymentMethodModel = chosenPaymentMethod
                when {
                    chosenPaymentMethod.isEPurse -> {
                        // isPickMode is read from the result extras, where the e-purse screen
                        // returns the flag it was given.
                        val isPickMode = data?.extras?.getBoolean("isPickMode", false) ?: false
                        // E-purse choices reload the order first. The purchase continues only when
                        // purchasing, not in pick mode, and the balance covers the amount; for
                        // example, balance 5 against total 3 from a launcher result calls
                        // updateOrder(true).
                        updateOrder(isPurchasing && !isPickMode && !isEPurseBalanceInsufficient(chosenPaymentMethod))
                    }
                    else -> {
                        // Fill in the PSP from the order's additional PSP data when the payment method has none
                        val orderConfirmation = repository.accountRepository.orderConfirmation
                        // The PSP comes from the additional PSP data of the repository's
                        // confirmation.
                        val additionalPspData = orderConfirmation?.additionalPspData
                        paymentMethodModel?.let { pm ->
                            // Set psp only if null or blank
                            if (pm.data.psp.isNullOrBlank()) {
                                // Only an empty PSP is replaced; a PSP the chosen method already
                                // has is kept.
                                pm.data.psp = additionalPspData?.psp
                            }
                        }
                        // Card choices skip the order reload and go straight back to the buy flow
                        // when purchasing.
                        updateCreditCardView(isPurchasing)
                    }
                }
            }
        }
    }

    /**
     * Builds the platform that matches the type and starts its payment. It stops silently when
     * there is no AbstractActivity, no JSON confirmation or no PSP id for the selected method.
     */
    private fun performThirdPartyPayment(paymentMethodType: PaymentMethodType) {
        val activity = activity as AbstractActivity? ?: return
        val orderConfirmationJson = orderConfirmation as? OrderConfirmationJson ?: return
        val paymentMethodId = selectedPaymentMethodPspId ?: return
        // Every platform gets the activity, the confirmation, the PSP id and the shared callback.
        // All but GOOGLE_PAY and SAMSUNG_PAY also need the customer id, so without one the
        // platform is null and nothing is paid.
        val platform: BasePaymentPlatform? = when (paymentMethodType) {
            PaymentMethodType.OCTOPUS ->
                customer?.customerId?.let {
                    OctopusPaymentPlatform(
                        activity,
                        orderConfirmationJson,
                        it,
                        paymentMethodId,
                        thirdPartyPaymentCallBack
                    )
                }
            PaymentMethodType.GOOGLE_PAY ->
                GooglePayPaymentPlatform(
                    activity,
                    orderConfirmationJson,
                    paymentMethodId,
                    thirdPartyPaymentCallBack
                )
            PaymentMethodType.SAMSUNG_PAY ->
                SamsungPaymentPlatform(
                    activity,
                    orderConfirmationJson,
                    paymentMethodId,
                    thirdPartyPaymentCallBack
                )
            PaymentMethodType.UPOP ->
                customer?.customerId?.let {
                    UnionPayPaymentPlatform(
                        activity,
                        orderConfirmationJson,
                        it,
                        paymentMethodId,
                        thirdPartyPaymentCallBack
                    )
                }
            PaymentMethodType.FPS ->
                customer?.customerId?.let {
                    FPSPaymentPlatform(
                        activity,
                        orderConfirmationJson,
                        it,
                        paymentMethodId,
                        thirdPartyPaymentCallBack
                    )
                }
            PaymentMethodType.WECHATPAY ->
                customer?.customerId?.let {
                    // This platform is the only one that also receives the app state repository.
                    WeChatPaymentPlatform(
                        activity,
                        orderConfirmationJson,
                        it,
                        repository.appStateRepository,
                        paymentMethodId,
                        thirdPartyPaymentCallBack
                    )
                }
            PaymentMethodType.ALIPAY ->
                customer?.customerId?.let {
                    AliPayPaymentPlatform(
                        activity,
                        orderConfirmationJson,
                        it,
                        paymentMethodId,
                        thirdPartyPaymentCallBack
                    )
                }
            // Both Swish variants use the same platform.
            PaymentMethodType.SWISH, PaymentMethodType.PAYEX_SWISH ->
                customer?.customerId?.let {
                    SwishPaymentPlatform(
                        activity,
                        orderConfirmationJson,
                        it,
                        paymentMethodId,
                        thirdPartyPaymentCallBack
                    )
                }
            else -> return
        }
        // Stored in the field before paying, so the platform is kept after this method returns.
        paymentPlatform = platform
        paymentPlatform?.let { platform ->
            if (platform.checkIfAppInstalled) {
                // The platform gives its message id as a value that is converted with toInt before
                // translation.
                val messageIfAppNotInstalled = platform.messageIdIfAppNotInstalled?.let { getTranslatedString(it.toInt()) }
                if (!activity.openStoreIfAppNotInstalled(platform.packageName, messageIfAppNotInstalled))
                    // isForceAntiDuplicate comes from the fragment arguments and is passed to
                    // every platform payment.
                    platform.pay(isForceAntiDuplicate, this)
            } else {
                // Platforms that need no external app pay at once.
                platform.pay(isForceAntiDuplicate, this)
            }
        }
    }

    /**
     * The order of checks matters. After preparation, exempt purchases pay at once; with no method
     * the add flow opens; an expired card shows an alert. An e-purse then either tops up or pays,
     * bank cards and PCARD pay directly, and every other type goes to a third-party platform.
     */
    protected open fun onBuyButtonClick() {
        // Without an attached activity the tap is ignored, and even prepareOrderConfirmation does
        // not run.
        val activity = activity ?: return
        prepareOrderConfirmation()
        // Free, employee or PostPayment: just pay
        if (isFreeTransaction() ||
            repository.accountRepository.currentCustomer?.customerCategory == CustomerCategory.EMPLOYEE ||
            MigrationUtils.isPostPaymentCountry(activity)
        ) {
            // Exempt purchases skip every payment method check, including the expiry check.
            performPayment()
            return
        }
        if (paymentMethodModel == null) {
            // Opens the type list or card registration; the purchase only resumes if the result
            // arrives through cardLauncher.
            addPaymentMethod()
            return
        }
        if (isCardExpired()) {
            // The expiry check comes before the e-purse branch, so a method with a past expiry
            // date is never charged.
            showExpiredCardAlert()
            return
        }

        // The return inside this block leaves onBuyButtonClick, so an e-purse never reaches the
        // type dispatch below.
        paymentMethodModel?.takeIf {  it.isEPurse }?.let { ePurse ->
             if (isEPurseBalanceInsufficient(ePurse)) {
                 // A short balance opens the top-up screen; its launcher result can bring the user
                 // back here to pay.
                 ePurseTopUp()
             } else {
                 performPayment()
             }
             return
        }

        // The type is derived from the selected model, which is known to be non-null at this
        // point.
        val paymentMethodType = PaymentMethodType.findForPaymentMethod(paymentMethodModel)
        when (paymentMethodType) {
            PaymentMethodType.BANK_CARD, PaymentMethodType.PCARD -> performPayment()
            else -> performThirdPartyPayment(paymentMethodType)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun addNewCardFromExpiredDialog(dialog: DialogInterface, id: Int) {
        addPaymentMethod(isPickMode = true)
        dialog.dismiss()
    }


    @Suppress("UNUSED_PARAMETER")
    private fun dismissDialog(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
    }

    /** PSP id of the selected payment method */
    protected val selectedPaymentMethodPspId: String?
        get() = paymentMethodModel?.data?.pspId

    /**
     * The amount subscription is disposed before the superclass teardown.
     */
    override fun onDestroy() {
        priceSubscription?.dispose()
        super.onDestroy()
    }

    /**
     * A push-notification setting change reloads the order without purchasing. A payment type
     * choice is routed by type: bank card, e-purse and PCARD each have their own flow, and every
     * other type is picked from the confirmation's list.
     */
    override fun onNotification(id: Int, `object`: Any?) {
        super.onNotification(id, `object`)
        when (id) {
            NotificationCenter.ON_PUSH_NOTIFICATION_SET -> updateOrder()
            NotificationCenter.ON_PAYMENT_TYPE_SELECTED -> {
                // Any other payload type is ignored.
                val data = `object` as? PaymentTypeSelectionData ?: return
                when (data.paymentType) {
                    PaymentMethodType.BANK_CARD -> {
                        // In pick mode, registered methods take priority. For example, statuses
                        // [missing_token, active] give a count of 1, so the methods list opens
                        // instead of card registration.
                        if (data.isPickMode) {
                            val count = orderConfirmation?.paymentMethods
                                ?.count { !it.status.equals("missing_token", ignoreCase = true) } ?: 0
                            if (count > 0) {
                                goToPaymentMethodsList()
                                return
                            }
                        }
                        // Outside pick mode, or with no registered method, registration starts
                        // without a provider.
                        initAddingCardProcedure(isPickMode = data.isPickMode)
                    }
                    PaymentMethodType.EPURSE -> {
                        // With no confirmation, or no e-purse in it, the choice is ignored.
                        val confirmation = orderConfirmation ?: return
                        val ePurse = confirmation.paymentMethods?.firstOrNull { it.isEPurse } ?: return
                        // An e-purse still missing its token is set up through the top-up screen,
                        // and the current pick mode is passed on.
                        if ("missing_token".equals(ePurse.status, ignoreCase = true)) {
                            ePurseTopUp(data.isPickMode)
                            return
                        }
                        // A registered e-purse is built straight from the confirmation entry in
                        // the current ticket mode; no wallet fetch is needed.
                        paymentMethodModel = PaymentMethodModel.create(
                            customer?.customerId ?: "",
                            confirmation,
                            ePurse,
                            ticketMode
                        )
                        updateCreditCardView()
                    }
                    PaymentMethodType.PCARD -> {
                        // A PCARD counts as registered when its PSP matches the type and it has a
                        // token. Then the list opens; otherwise registration starts for that
                        // provider.
                        val registeredMethod = orderConfirmation?.paymentMethods?.firstOrNull {
                            it.psp.equals(data.paymentType.type, ignoreCase = true) &&
                                    !it.status.equals("missing_token", ignoreCase = true)
                        }
                        if (registeredMethod != null) {
                            goToPaymentMethodsList()
                        } else {
                            initAddingCardProcedure(data.paymentType, data.isPickMode)
                        }
                    }
                    else -> selectPaymentMethodAndRefresh(data.paymentType)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The superclass setup runs before any view lookup in this method.
        super.onViewCreated(view, savedInstanceState)
        // The precise-time notification is sent only on the first creation, not when the fragment
        // is restored from saved state.
        if (savedInstanceState == null) {
            NotificationCenter.notify(NotificationCenter.ON_PRECISE_PARKING_TIME_PICKED, null)
        }
        // Arguments are read first, because the steps below depend on the ticket mode and
        // anti-duplicate flag they set.
        readArguments()
        // The container must be looked up before any redraw; until then showPaymentView and
        // updateCardVisibility do nothing.
        creditCardContainer = view.findViewById(R.id.credit_card_container)
        // The old subscription is disposed before subscribing again, so exactly one subscriber
        // updates the card visibility.
        priceSubscription?.dispose()
        priceSubscription = totalAmountSubject.subscribe { updateCardVisibility(it) }
        // Runs after the subscription, so the first amount already controls the card visibility.
        initTotalAmount()
        buttonPurchase?.setOnClickListener { handleBuyClick(it) }
        val orderConfirmationJson = orderConfirmation as? OrderConfirmationJson
        if (orderConfirmationJson != null) {
            // The changed-end-time warning is tinted and translated here, and shown only when the
            // last order's ticket response flags endTimeChanged as true.
            view.findViewById<TextView>(R.id.inc_endTimeChanged)?.let { endTimeChangedView ->
                endTimeChangedView.background.applyTintColorOnDrawable(uiParams.warningColor)
                endTimeChangedView.text = getTranslatedString(R.string.parking_summary_changed_end_time_warning_message_text)
                val isEndTimeChanged = orderConfirmationJson.lastOrder?.parkingTicketResponse?.endTimeChanged == true
                endTimeChangedView.visibility = if (isEndTimeChanged) View.VISIBLE else View.GONE
            }
        }
        // Runs last, once the container, amount and ticket mode are ready, because it may draw the
        // payment view at once.
        setInitialPaymentMethod()
    }

    protected open fun goToPaymentMethodsList() {
        // Without an activity the list is not opened.
        val activity = activity ?: return
        val orderConfirmation = orderConfirmation as? OrderConfirmationJson
        // Started with PICK_OR_ADD_NEW_PAYMENT_ACCOUNT, the request code that onActivityResult
        // treats as a payment method update.
        activity.startActivityForResult(
            PaymentMethodsActivity.getIntent(activity, orderConfirmation?.paymentMethods),
            Constants.RequestCode.PICK_OR_ADD_NEW_PAYMENT_ACCOUNT
        )
    }

    protected fun addPaymentMethod(isPickMode: Boolean = false) {
        // The progress dialog is hidden first, since this can be reached from error and alert
        // handlers.
        hideProgressDialog()
        trackPaymentFormScreen()
        // The type list is shown only when that screen is enabled and more than one method is
        // available; otherwise card registration starts directly, with the given pick mode.
        if (uiParams.isPaymentMethodScreenEnabled &&
            countAvailablePaymentMethods(orderConfirmation) > 1) {
            // This always uses pick mode, whatever the caller passed.
            performPaymentTypeSelection(true)
        } else {
            initAddingCardProcedure(paymentMethodType = null, isPickMode = isPickMode)
        }
    }

    /**
     * Counts the methods that can still be set up: each entry missing its token, plus one if an
     * e-purse exists but every missing-token entry is something else. For example, [card
     * missing_token, e-purse active] gives 1 + 1 = 2, and [card active, e-purse active] gives 1.
     * Without a JSON confirmation or method list it returns 0.
     */
    private fun countAvailablePaymentMethods(confirmation: ConfirmationModel?): Int {
        val oc = confirmation as? OrderConfirmationJson ?: return 0
        val methods = oc.paymentMethods ?: return 0

        // Only the methods still missing a token
        val availableMethods = methods.filter { "missing_token".equals(it.status, ignoreCase = true) }
        var count = availableMethods.size
        if (availableMethods.none { PaymentMethodType.findByPSP(it.psp) == PaymentMethodType.EPURSE} &&
            methods.any { PaymentMethodType.findByPSP(it.psp) == PaymentMethodType.EPURSE}) count++
        return count
    }

    protected fun initAddingCardProcedure(paymentMethodType: PaymentMethodType? = null, isPickMode: Boolean) {
        // Only runs when the host is a NoTitleActivity; otherwise nothing happens.
        val activity = activity as? NoTitleActivity ?: return
        // With a known provider name, the intent targets that provider and also carries payment
        // data for the current order id and product type.
        val intent = paymentMethodType?.paymentSystemProviderName?.let { providerName ->
            CreditCardRegistrationActivity.getIntent(activity, CreditCardAction.GET_UNSAVED_PAYMENT_METHOD, null, providerName, orderConfirmation?.orderId, orderConfirmation?.productType?.name)
                .apply {
                    CreditCardRegistrationActivity.putPaymentData(
                        this,
                        "",
                        providerName,
                        emptyList<String>(),
                        orderConfirmation?.orderId,
                        orderConfirmation?.productType?.name
                    )
                }
        } ?: run {
            // Without a provider, the confirmation's method list is passed.
            // GET_UNSAVED_PAYMENT_METHOD is used when the list exists, and ADDING when it is null.
            val orderJson = orderConfirmation as? OrderConfirmationJson
            val methods = orderJson?.paymentMethods
            val action = if (methods != null) CreditCardAction.GET_UNSAVED_PAYMENT_METHOD else CreditCardAction.ADDING
            CreditCardRegistrationActivity.getIntent(
                activity,
                action,
                methods,
                null,
                orderConfirmation?.orderId,
                orderConfirmation?.productType?.name
            )
        }

        // Pick mode -> startActivityForResult, Add Mode -> Launcher
        if (isPickMode) {
            // The result goes back through the request code, so in pick mode the new method is
            // selected without purchasing.
            activity.startActivityForResult(intent, Constants.RequestCode.PICK_OR_ADD_NEW_PAYMENT_ACCOUNT)
        } else {
            // The result goes back through cardLauncher, so the new method continues the purchase.
            cardLauncher.launch(intent)
        }
    }

    /**
     * Redraws the current method and, when asked, re-enters the buy flow with it.
     */
    internal fun updateCreditCardView(isPurchasing: Boolean = false) {
        refreshPaymentMethodView()
        if (isPurchasing) onBuyButtonClick()
    }

    /**
     * Reloads the order confirmation under a progress dialog, then redraws and may purchase.
     * Extend mode needs the current order and the "_arg_original_order_id" argument; create mode
     * requires currentOrder to be an Order, because the cast throws otherwise.
     */
    private fun updateOrder(isPurchasing: Boolean = false) {
        displayProgressDialog()
        val call: Call<OrderConfirmationJson>? = if (isExtendMode()) {
            repository.accountRepository.currentOrder?.let { currentOrder ->
                arguments?.getString("_arg_original_order_id")?.let { originalOrderId ->
                    Rest.callOrderExtendWS(currentOrder, originalOrderId)
                }
            }
        } else {
            Rest.orderCreate(repository.accountRepository.currentOrder as Order, true)
        }
        // A missing extend order or argument yields no call, which shows the critical error
        // dialog.
        if (call != null) {
            call.enqueue(object : Callback<OrderConfirmationJson> {
                override fun onResponse(
                    call: Call<OrderConfirmationJson>,
                    response: Response<OrderConfirmationJson>
                ) {
                    // The dialog is hidden for both successful and failed HTTP responses.
                    hideProgressDialog()
                    if (response.isSuccessful) {
                        // A successful body replaces the repository's confirmation before the
                        // redraw, so the buy flow sees the refreshed order.
                        orderConfirmation = response.body()
                        updateCreditCardView(isPurchasing)
                    } else {
                        // Non-2xx responses are wrapped into a ParkeonApiError for the shared
                        // error handling.
                        onUnSuccessResponse(ParkeonApiError(response))
                    }
                }

                override fun onFailure(call: Call<OrderConfirmationJson>, t: Throwable) {
                    // Network failures go to onError.
                    onError(t)
                }
            })
        } else {
            screenManager?.showCriticalErrorDialog()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshPaymentMethodView() {
        val ctx = activity as AbstractActivity? ?: return
        val method = paymentMethodModel
        if (method == null) {
            // With no method, STOP shows the last transaction's masked card, not selectable and
            // without expiry. Every other mode shows a tappable empty layout that opens the add
            // flow in pick mode.
            when (ticketMode) {
                TicketMode.STOP -> {
                    val lastTransactionMethod = orderConfirmation?.lastConfirmedTransaction
                    showPaymentView(
                        createCardView(ctx,
                            false,
                            uiParams,
                            lastTransactionMethod?.formattedMaskedPan,
                            null,
                            resourceHelper.getPspIcon(lastTransactionMethod?.cardType,
                                false,
                                uiParams.primary100,
                                uiParams.secondaryIcon100))
                    )
                    return
                }
                else ->
                    showPaymentView(
                        getEmptyCardsLayout(
                            ctx,
                            { addPaymentMethod(isPickMode = true) }
                        )
                    )
            }
            return
        }
        // The mode's card-change flag decides whether the method view is tappable and shows its
        // chevron.
        val isChangeable = ticketMode.isCardChangeEnabled
        when (ticketMode) {
            // In purchasing modes the button reads as a top-up while the e-purse balance is below
            // the amount; for example, balance 2 against total 3 shows the top-up label.
            TicketMode.CREATE, TicketMode.EXTEND, TicketMode.OFFSTREET_EXTEND ->
                buttonPurchase?.setText(

                    if (method.isEPurse && (method.data.balance ?: 0f) < totalAmount) {
                        getTranslatedString(R.string.epurse_parking_proposal_screen_topup_purchase_button_label)
                    } else {
                        buttonLabel
                    })
            TicketMode.STOP, TicketMode.PLATE_UPDATE ->
                buttonLabel
        }
        // The amount is passed as the parking cost, so an e-purse view turns red when its balance
        // is too low.
        showPaymentView(
            initPaymentMethodView(
                activity = ctx,
                viewModel = createPaymentMethodViewModel(ctx, method, isChangeable),
                isSelectEnabled = isChangeable,
                onClickAction = {
                    val confirmation = orderConfirmation
                    if (shouldShowPaymentTypeSelection(confirmation!!)) performPaymentTypeSelection(
                        true
                    ) else goToPaymentMethodsList()
                },
                totalAmount
            )
        )
    }

    /**
     * Replaces the container's contents, so it always holds one payment view. Before onViewCreated
     * the container is null and nothing is shown.
     */
    private fun showPaymentView(view: View) {
        creditCardContainer?.let {
            it.removeAllViews()
            it.addView(view)
        }
    }

    private fun readArguments() {
        arguments?.let { args ->
            if (args.containsKey("com.parkeon-mpp.androidapp.ticket_to_extend")) {
                ticketMode = TicketMode.EXTEND
                // Whether the card can be changed on an extension follows the UI setting.
                ticketMode.isCardChangeEnabled = uiParams.isChangeCardOnExtensionEnabled
            }
            // Absent means false; the flag is later passed to every third-party payment.
            isForceAntiDuplicate =
                args.getBoolean("com.parkeon-mpp.androidapp.force_antiduplicate", false)
        }
    }


    private fun selectPaymentMethodAndRefresh(paymentMethodType: PaymentMethodType) {
        // Selection happens before the redraw; if no entry of that type exists, the current view
        // is simply redrawn.
        selectPaymentMethodOfType(paymentMethodType)
        refreshPaymentMethodView()
    }

    private fun shouldShowPaymentTypeSelection(confirmation: ConfirmationModel): Boolean {
        // PCard-enabled setups always use the methods list instead of the type selection.
        return countAvailablePaymentMethods(confirmation) > 1 && !uiParams.isPCardEnabled
    }

    private fun selectPaymentMethodOfType(paymentMethodType: PaymentMethodType) {
        // Takes the first confirmation entry whose PSP maps to the given type. With no
        // confirmation or no match, the current method is kept.
        val confirmation = orderConfirmation ?: return
        val paymentMethodInterface = confirmation.paymentMethods?.find {
            paymentMethodType == PaymentMethodType.findByPSP(it.psp)
        } ?: return
        paymentMethodModel = PaymentMethodModel.create(
            repository.accountRepository.currentCustomer?.customerId ?: "",
            confirmation,
            paymentMethodInterface,
            ticketMode
        )
    }

    @CallSuper
    protected open fun performPaymentTypeSelection(isPickMode: Boolean) {
        // Opens the type list as a new fragment with the given pick mode. onNotification handles
        // the ON_PAYMENT_TYPE_SELECTED payloads, which carry an isPickMode flag.
        screenManager?.goToFragment(
            PaymentTypeListFragment::class.java.canonicalName,
            BasePaymentTypeListFragment.Companion.createArguments(isPickMode, true),
            false)
    }

    /**
     * Shared by every third-party platform. The progress dialog is hidden while the external SDK
     * owns the screen and shown again afterwards and during status enquiries; success and error
     * end in the confirm handlers.
     */
    protected open val thirdPartyPaymentCallBack = object : ThirdPartyPaymentCallBack {
        override fun onSuccess(orderConfirmation: OrderConfirmationJson) {
            this@BasePayForParkingFragment.absOnConfirmRequestSuccess(orderConfirmation)
        }

        override fun onError(errorResult: ErrorResult) {
            hideProgressDialog()
            // Errors go to absOnConfirmRequestError, which expects an ErrorResult.
            this@BasePayForParkingFragment.absOnConfirmRequestError(errorResult)
        }

        override fun onError(error: ParkeonApiError) {
            // Not handled here
        }

        override fun beforeSendingOrderToThirdPartySdk() {
            hideProgressDialog()
        }

        override fun afterSendingOrderToThirdPartySdk() {
            displayProgressDialog()
        }

        override fun startEnqueryRequest() {
            displayProgressDialog()
        }
    }

    protected fun displayBankProgressDialog() {
        // The bank message is shown only when the feature is enabled, the purchase is not free and
        // the method is not an e-purse; otherwise the plain progress dialog is shown.
        if (uiParams.isPaymentLoadingMessageEnabled && !isFreeTransaction() && PaymentMethodType.findForPaymentMethod(paymentMethodModel) != PaymentMethodType.EPURSE) displayProgressDialog(R.string.progress_bar_bank_message) else displayProgressDialog()
    }

    protected open fun absOnConfirmRequestError(result: Any) {
        val activity = activity ?: return
        // Precondition: result must be an ErrorResult, because other types make this cast throw.
        val errorResult = result as ErrorResult
        hideProgressDialog()
        val popup: Popup
        // Transaction errors get a detailed dialog and a crash report. Other errors show only
        // their message.
        if (errorResult.isTransactionError) {
            popup = ParkeonUtils.createErrorDialog(activity, errorResult, uiParams)
            CrashlyticsManager.report("transaction error: " + errorResult.errorMessage)
            val messageResId: Int? =
                Constants.TRANSACTION_ERROR_MESSAGE_TEXT_MAP[errorResult.errorMessage]
            // Only the expired-card and unknown-alias messages offer a cancel button and a button
            // that runs addPaymentMethod.
            if (messageResId == R.string.parkings_create_ticket_confirmation_expired_card_web_message_text || messageResId == R.string.parkings_create_ticket_confirmation_unknown_alias_web_message_text) {
                popup.setNegativeButton(getTranslatedString(R.string.general_cancel))
                popup.setPositiveButton(
                    getTranslatedString(R.string.simple_wallet_payment_select_new_card_label)
                ) { dialog, _ ->
                    addPaymentMethod()
                    dialog.dismiss()
                }
            }
        } else {
            popup = ParkeonUtils.createErrorDialog(
                activity,
                errorResult.errorMessage,
                uiParams.textActionColor,
                uiParams.themeColor
            )
        }
        // The dialog is shown once, after any extra buttons have been added.
        displayDialog(popup)
    }

    protected open fun absOnConfirmRequestSuccess(confirmation: ConfirmationModel) {
        // Order-time tracking is closed first, using the new confirmation's product type.
        finishOrderTimeTracking(confirmation.productType)
        // The previous confirmation's ticket mode is copied before the replacement on the next
        // line. This requires a previous confirmation to exist.
        confirmation.ticketMode = orderConfirmation!!.ticketMode
        orderConfirmation = confirmation
        // Tracking runs on the new confirmation after it has been stored.
        trackOrderConfirmation(confirmation)
    }

    private fun trackOrderConfirmation(confirmation: ConfirmationModel) {
        val activity = activity
        // No tracking happens once the activity is gone or finishing.
        if (activity == null || activity.isFinishing) {
            return
        }
        val tracker = OrderConfirmationTracker(
            confirmation,
            uiParams
        )
        tracker.track(activity)
    }

    private fun trackPaymentFormScreen() {
        // Logs the PSP-form display event, then a screen view that depends on extend versus create
        // mode.
        trackEvent(
            getString(R.string.firebase_analytics_categpry_app),
            getString(R.string.firebase_analytics_action_display_psp_form),
            null,
            null
        )
        if (isExtendMode()) {
            trackScreen(getString(R.string.stats_screen_ticket_extension_PSP_form))
        } else {
            trackScreen(getString(R.string.stats_screen_ticket_creation_payment_PSP_form))
        }
    }

    private fun finishOrderTimeTracking(productType: ProductType?) {
        val activity = activity ?: return
        // Without an activity or product type the method returns early, leaving the tracker in
        // place.
        if (productType == null) {
            return
        }
        val tracker = flowbirdRepository.analyticsRepository.orderTimeTracker
        // The tracker is stamped with the product type and end time, then tracked once.
        tracker?.let {
            it.setProductType(activity, productType)
            it.endTime = System.currentTimeMillis()
            it.track()
        }
        // Cleared after tracking, so the same order is not timed twice.
        flowbirdRepository.analyticsRepository.orderTimeTracker = null
    }

    protected fun showExpiredCardAlert() {
        // The alert is not cancelable; its actions either add a new card in pick mode or just
        // close it.
        showAlertDialog(
            null,
            getTranslatedString(R.string.parkings_create_ticket_confirmation_expired_card_message_text),
            false,
            { dialog, id -> addNewCardFromExpiredDialog(dialog, id) },
            { dialog, id -> dismissDialog(dialog, id) }
        )
    }

    /**
     * Builds what the method view shows. An e-purse shows its recipient name, or a default label,
     * with balance and currency. Every other type shows a card title, an optional expiry text and
     * an icon.
     */
    private fun createPaymentMethodViewModel(
        context: AbstractActivity,
        paymentMethodModel: PaymentMethodModel,
        isSelectEnabled: Boolean
    ): PaymentMethodViewModel {
        val selectedPaymentMethod =
            PaymentMethodType.findForPaymentMethod(paymentMethodModel)
        return when (selectedPaymentMethod) {
            PaymentMethodType.EPURSE -> {
                val ePurseName =  paymentMethodModel.data.recipientName
                    ?: getTranslatedString(R.string.epurse_dashboard_card_logo_name_label)
                val icon = resourceHelper.getPspIcon(
                    selectedPaymentMethod,
                    isSelectEnabled,
                    uiParams.primaryIcon100,
                    uiParams.black50
                )
                val balance = paymentMethodModel.data.balance
                PaymentMethodViewModel(
                    paymentType = selectedPaymentMethod,
                    title = ePurseName,
                    icon = icon,
                    balance = balance,
                    currency = Currency.getInstance(paymentMethodModel.data.currency)
                )
            }
            else -> {
                // The title comes from the masked number and label, falling back to the type's
                // display name.
                val titleText = getPaymentMethodViewModelTitle(context, paymentMethodModel)
                    ?: getTranslatedString(selectedPaymentMethod.displayNameId)

                // Expiry date
                val expiryDateText = paymentMethodModel.data.expiryDate?.let {
                    formatExpireDate(context, it)
                }
                // The icon is chosen by card type, falling back to the model's cls.
                val cardIcon = resourceHelper.getPspIcon(
                    paymentMethodModel.data.cardType ?: paymentMethodModel.cls,
                    isSelectEnabled,
                    uiParams.primary100,
                    uiParams.secondaryIcon100
                )
                PaymentMethodViewModel(
                    paymentType = selectedPaymentMethod,
                    title = titleText,
                    expiryDate = expiryDateText,
                    icon = cardIcon
                )
            }
        }
    }

    private fun checkGooglePayAvailability(
        initialPaymentMethod: PaymentMethodInterface?,
        paymentMethod: PaymentMethodModel?
    ) {
        // Only checks when both the confirmation entry and the wallet match exist. Otherwise the
        // caller's null selection stays and nothing is redrawn.
        if (initialPaymentMethod != null && paymentMethod != null) {
            val activity = this@BasePayForParkingFragment.activity ?: return
            // When ready, the method is restored and card change follows the extension setting.
            // When not ready, the selection is cleared and change is allowed. Either way the view
            // is redrawn.
            GooglePayHelper.checkIsReadyToPayTask(activity, initialPaymentMethod) { result ->
                when {
                    result -> {
                        ticketMode.isCardChangeEnabled = uiParams.isChangeCardOnExtensionEnabled
                        paymentMethodModel = paymentMethod
                    }

                    else -> {
                        ticketMode.isCardChangeEnabled = true
                        paymentMethodModel = null
                    }
                }
                updateCreditCardView()
            }
        }
    }

    private fun checkSamsungPayAvailability(
        initialPaymentMethod: PaymentMethodInterface?,
        savedInitialPaymentMethod: PaymentMethodModel?
    ) {
        if (initialPaymentMethod != null && savedInitialPaymentMethod != null) {
            val activity = this@BasePayForParkingFragment.activity ?: return
            // The confirmation entry must carry a merchant id, because the !! throws otherwise.
            val merchantId = initialPaymentMethod.merchantId!!
            // Same outcome as the Google Pay check, driven by the status reported to
            // checkSamsungStatus.
            SamsungPayHelper.getSamsungPayClient(activity, merchantId)
                .getSamsungPayStatus(
                    SamsungPayHelper.checkSamsungStatus(activity, initialPaymentMethod, merchantId) { isReady ->
                        if (isReady) {
                            ticketMode.isCardChangeEnabled = uiParams.isChangeCardOnExtensionEnabled
                            paymentMethodModel = savedInitialPaymentMethod
                        } else {
                            ticketMode.isCardChangeEnabled = true
                            paymentMethodModel = null
                        }
                        updateCreditCardView()
                    }
                )
        }
    }

    companion object {
        /**
         * Inflates the card layout without a parent. The title is shown in the main text color
         * when selectable and in the hint color otherwise; a blank expiry hides the date line.
         */
        private fun createCardView(
            activity: AbstractActivity,
            isSelectEnabled: Boolean,
            uiParams: UiParams,
            title: String?,
            expiryDate: String?,
            icon: Drawable?
        ): View {
            val cardView = LayoutInflater.from(activity).inflate(R.layout.payment_layout, null, false)

            val creditCardNumberView = cardView.findViewById<TextView>(R.id.card_number)
            val cardExpiredDateView = cardView.findViewById<TextView>(R.id.card_expiration_date)
            val cardBrandIconView = cardView.findViewById<ImageView>(R.id.card_brand_icon)
            cardBrandIconView.setImageDrawable(icon)
            // Text Colors
            if (isSelectEnabled) {
                creditCardNumberView.applyTextColor(uiParams.mainTextColor)
            } else {
                creditCardNumberView.applyTextColor(uiParams.inputHintTextColor)
            }
            creditCardNumberView.text = title
            // Expiry date
            if (!expiryDate.isNullOrBlank()) {
                cardExpiredDateView.applyTextColor(uiParams.inputHintTextColor)
                cardExpiredDateView.text = expiryDate
            } else {
                cardExpiredDateView.visibility = View.GONE
            }
            return cardView
        }

        fun getEmptyCardsLayout(
            activity: AbstractActivity,
            onClickAction: ((View) -> Unit)? = null,
            isEPurseOnly: Boolean = false
        ): MTextView {
            val textView = MTextView(activity, null)
            // getDimension returns pixels; dividing by density gives the dp value, which is then
            // applied as sp. For example, 14dp at density 2 is 28px, and 28 / 2 gives 14sp.
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                activity.resources.getDimension(R.dimen.middleTextSmall) / activity.resources.displayMetrics.density
            )
            textView.setTextColor(activity.uiParams.black50)

            // Resolves the theme's selectable background so the text shows touch feedback.
            val value = TypedValue()
            activity.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
            textView.setBackgroundResource(value.resourceId)
            textView.setLayoutParams(
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            val p: Int = activity.resources.getDimension(R.dimen.default_margin).toInt()
            textView.setPadding(p, p, p, p)
            // The text changes to the purse-only message when isEPurseOnly is set.
            textView.text = activity.getTranslatedString(
                if (isEPurseOnly) R.string.parking_payment_method_purse_only_text
                else R.string.simple_wallet_payment_buy_with_placeholder
            )
            // A null action clears any click listener.
            textView.setOnClickListener(onClickAction?.let { action -> View.OnClickListener { action(it) } })
            return textView
        }

        fun formatExpireDate(context: Context, expDate: String): String {
            // Joins the translated expiry label and the formatted date with one space.
            return String.format(
                "%s %s",
                DynamicViewUtils.getTranslatedText(context, R.string.payment_details_banking_card_expiry_date_label, context.getString(R.string.payment_details_banking_card_expiry_date_label)),
                DateUtils.formatExpiryDate(expDate, context)
            )
        }

        @SuppressLint("InflateParams")
        fun initPaymentMethodView(
            activity: AbstractActivity,
            viewModel: PaymentMethodViewModel,
            isSelectEnabled: Boolean = true,
            onClickAction: (() -> Unit)? = null,
            parkingCost: Float? = null
        ): View {
            val uiParams = activity.uiParams
            // An e-purse gets its own layout. Any other type goes through createCardView.
            val view = if (viewModel.paymentType == PaymentMethodType.EPURSE) {
                val epurseView = LayoutInflater.from(activity).inflate(R.layout.epurse_payment_layout, null, false)
                val iconView = epurseView.findViewById<ImageView>(R.id.icon)

                // The balance turns red when the parking cost exceeds it: balance 2 with cost 3
                // tints the icon and both texts error100. With no balance or cost, or enough
                // balance, the view uses black50 for the balance and black100 for the title.
                val (iconColor, textColor) = viewModel.balance?.let { balance ->
                    parkingCost?.takeIf { cost ->
                        cost > balance
                    }?.let {
                        uiParams.error100.also {
                            iconView.applyTintColorOnImageView(it)
                        }.let { Pair(it, it) }
                    }
                } ?: Pair(uiParams.black50, uiParams.black100)

                epurseView.findViewById<TextView>(R.id.title)?.apply {
                    applyTextColor(textColor)
                    text = viewModel.title
                }
                epurseView.findViewById<TextView>(R.id.balance)?.apply {
                    applyTextColor(iconColor)
                    // Shows the translated balance label followed by the balance, with the
                    // currency symbol placed by adaptCurrencyPositionToSymbol.
                    text = String.format(
                        "%s %s",
                        activity.getTranslatedString(R.string.parking_proposal_screen_current_epurse_balance_label),
                        ParkeonUtils.adaptCurrencyPositionToSymbol(viewModel.balance.toString(), viewModel.currency)
                    )
                }
                iconView.setImageDrawable(viewModel.icon)

                epurseView
            } else {
                createCardView(
                    activity = activity,
                    isSelectEnabled = isSelectEnabled,
                    uiParams = uiParams,
                    title = viewModel.title,
                    expiryDate = viewModel.expiryDate,
                    icon = viewModel.icon
                )
            }

            // Both layouts must contain the chevron view, because its visibility is set without a
            // null check.
            val arrowView = view.findViewById<ImageView>(R.id.chevron)
            // Selectable views are enabled, show the chevron and get the tap action if one is
            // given. Otherwise the view is disabled and the chevron hidden.
            if (isSelectEnabled) {
                view.isEnabled = true
                arrowView.visibility = View.VISIBLE

                // Set click listener
                onClickAction?.let {
                    view.setOnClickListener { onClickAction() }
                }
            } else {
                arrowView.visibility = View.GONE
                view.isEnabled = false
            }

            return view
        }

        fun getPaymentMethodViewModelTitle(
            abstractActivity: AbstractActivity,
            paymentMethod: PaymentMethodModel,
        ): String? {
            // The title is the masked number, or the type's display name when there is none, plus
            // " - label" when a label exists. For example, a masked number and the label "Work"
            // give "<masked> - Work".
            val sb = StringBuilder()

            val maskedPan = PaymentMeansViewInitializer.getFormattedMaskedPan(
                paymentMethod.data.displayMaskedPAN,
                paymentMethod.cls,
                paymentMethod.data.cardType,
                abstractActivity.uiParams.isPCardEnabled
            )
            sb.append(
                maskedPan ?:
                abstractActivity.getTranslatedString(PaymentMethodType.findForPaymentMethod(paymentMethod).displayNameId)
            )
            paymentMethod.label?.let {
                if (it.isNotEmpty()) {
                    sb.append(" - ").append(it)
                }
            }

            // A blank result becomes null, so callers can fall back to their own title.
            return if (sb.isBlank()) null else sb.toString()
        }
    }

    /**
     * What a payment method view displays. balance and currency are only filled for an e-purse,
     * and expiryDate only for cards.
     */
    data class PaymentMethodViewModel(
        val paymentType: PaymentMethodType,
        val title: String? = null,
        val expiryDate: String? = null,
        var icon: Drawable? = null,
        val balance: Float? = null,
        val currency: Currency? = null
    )

}
