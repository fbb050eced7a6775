/*
 * Builds the order summary screen shown before paying for a parking ticket, and runs the payment
 * confirmation that follows it. When the view is created, initViews fills the details list in a
 * coroutine and wires the SMS reminder checkbox. On first creation only, initSummaryContent calls
 * the subclass hooks in a fixed order to fill durations, reminders, confirmation and totals.
 * Payment starts from confirmWithAVS (payer validation) or confirmWith3ds (a separate SimplePay
 * branch); the outcome either reaches absOnConfirmRequestSuccess, opens the 3-D Secure web view,
 * or becomes an error dialog. A counter of open progress dialogs is shared by all these paths, and
 * pendingCall links Retrofit callbacks back to the SimplePay transaction update.
 */
package group.flowbird.mpp.fragments

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.activities.ThreeDSecureWebViewActivity
import group.flowbird.mpp.adapters.NestedDetailsAdapter
import group.flowbird.mpp.adapters.NestedDetailsAdapter.DetailDataModel
import group.flowbird.mpp.databinding.BillingBinding
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.enumeration.TicketMode
import group.flowbird.mpp.fragments.account.BaseAddressFragment
import group.flowbird.mpp.fragments.account.BillingAddressFragment
import group.flowbird.mpp.fragments.zone_code.ChangeZoneCodeFragment
import group.flowbird.mpp.model.card.PaymentProvider
import group.flowbird.mpp.model.card.PaymentProviderFactory
import group.flowbird.mpp.model.card.SimplePayProvider
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.models.PaymentMethodType
import group.flowbird.mpp.model.order.ConfirmationModel
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.AlertRequest
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.OrderConfirmationErrorMessagesProvider
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.rest.UserErrorProvider
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkFacilityIdGrabber
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.bookmark.OrderFormatter
import group.flowbird.mpp.utils.errorManagement.ErrorWording
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import group.flowbird.mpp.validation.validator.DefaultPayerValidator
import group.flowbird.mpp.validation.validator.TillPaymentPayerValidator
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.UiParamsSetter
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.getIconColorFromUiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.AbstractSummaryFragmentSetter
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response

/**
 * Base for summary screens; subclasses supply the abs* hooks, the reminder layout and the non
 * start/stop fee data, while this class owns the details list, totals, error dialogs and
 * confirmation calls.
 */
abstract class AbstractSummaryFragment : BasePayForParkingFragment() {

    /**
     * Set in onViewCreated and read once by trackTicketScreen to measure the time from view
     * creation to the first screen tracking; it stays -1 until the view exists.
     */
    private var startTimeMillis: Long = -1
    /**
     * Ensures the user timing is sent only once per fragment instance, even if trackTicketScreen
     * runs again.
     */
    private var timingsSent: Boolean = false
    /**
     * Sum of the optional SMS fees added on top of the base total; updateTotalAmount rebuilds it
     * from zero each time, so it never carries a stale fee.
     */
    protected var addAmount = 0f

    protected var alerts: AlertRequest? = null
    /**
     * Number of displayProgressDialog calls not yet matched by hideProgressDialog; it is clamped
     * so it never goes below zero.
     */
    private var progressDialogCount = 0

    protected val fragmentUiParamsBehaviour = AbstractSummaryFragmentSetter()

    abstract fun updateReminderLayout()
    /**
     * Builds the location row of the details list, or returns null when the order is not an
     * OrderConfirmationJson, in which case loadOrderDetails leaves the row out.
     */
    protected open fun initLocationFieldData(isBookmarked: Boolean): DetailDataModel? {
        val ticket = orderConfirmation as? OrderConfirmationJson ?: return null
        val order = ticket.firstOrder?.parkingTicketOrder
        // The POS number is shown only when the flag is on, and a non-empty alternate name wins;
        // for example, alternate name "" and posNumber "12" gives "12".
        val posNumber = if (uiParams.isShowPosNumberEnabled) {
            order?.posAlternateName.takeIf { !it.isNullOrEmpty() } ?: order?.posNumber
        } else null

        // For example, posLabel "Main St" with no POS number gives "Main St ()".
        val title = "${order?.posLabel} (${posNumber ?: ""})"
        // Changing the zone is offered only while creating a ticket and only when the order is not
        // bookmarked.
        val isPurchaseChangeZoneEnabled = uiParams.isPurchaseChangeZoneEnabled
                && ticketMode == TicketMode.CREATE
                && !isBookmarked
        // The click handler is built first and then replaced by null through takeIf when zone
        // change is disabled, so the row is not clickable. When clicked, it navigates only if a
        // facility id can be read from the park facility.
        val onClick: ((Int) -> Unit)? = { _: Int ->
            ticket.parkFacility?.let { parkFacility ->
                ParkFacilityIdGrabber(parkFacility).grabParkFacilityIdNumber()
                    ?.let {
                        screenManager?.goToFragment(
                            ChangeZoneCodeFragment::class.java.canonicalName,
                            ChangeZoneCodeFragment.createArgument(it)
                        )
                    }
            }
            Unit
        }.takeIf { isPurchaseChangeZoneEnabled }
        // The description shows the space from the last order when it is not blank; otherwise it
        // falls back to the city.
        val lastOrderSpace = ticket.lastOrder?.parkingTicketOrder?.space
        val description = if (lastOrderSpace.isNullOrBlank()) {
            ticket.city
        } else {
            "${getTranslatedString(R.string.parking_create_ticket_space)}: $lastOrderSpace"
        }
        // The right arrow is shown exactly when the row has a click action.
        return DetailDataModel(
            title,
            description,
            iconResId = R.drawable.ic_location_pink,
            rightImageId = if (isPurchaseChangeZoneEnabled) R.drawable.ic_arrow_right else null,
            onClickAction = onClick,
            iconColor = repository.accountRepository.pinColor
        )
    }

    protected abstract fun absPrepareReminderItem()
    protected abstract fun absUpdateSMSVisibility()

    protected abstract fun absTreatDurations()
    protected abstract fun absPrepareConfirmationItem()
    protected abstract fun absPrepareAutoRenewalItem()

    private var pendingCall: Call<ResponseBody>? = null
    private var paymentProvider: PaymentProvider? = null

    /**
     * SimplePay orders go through their own endpoint in a coroutine; every other provider,
     * including a null one, goes to performPaymentCall with the same force flag. The alerts
     * parameter shadows the alerts field.
     */
    protected fun confirmWith3ds(
        orderConfirmation: ConfirmationModel,
        alerts: AlertRequest? = null,
        force: Boolean,
        psp: PaymentProvider? = null
    ) {
        when (psp) {
            is SimplePayProvider -> {
                lifecycleScope.launch {
                    displayBankProgressDialog()
                    when (val result = BaseRepository.safeApiCall {
                        Rest.orderConfirmSimplePay(
                            paymentMethodModel!!,
                            orderConfirmation,
                            alerts, force, secureV2Params
                        )
                    }) {
                        is HttpResult.Success -> {
                            // Non-null data completes the order at once. A null result instead
                            // opens the 3-D Secure web view for the fragment's own
                            // orderConfirmation, not the parameter.
                            result.data?.let {
                                hideProgressDialog()
                                absOnConfirmRequestSuccess(it)
                            } ?: run {
                                openThreeDSecureWebView(
                                    "stringResponse",
                                    this@AbstractSummaryFragment.orderConfirmation!!.orderId
                                )
                            }
                        }
                        is HttpResult.Error -> {
                            // The progress dialog is hidden before the error is mapped to a
                            // dialog.
                            hideProgressDialog()
                            onOrderConfirmationCallError(result)
                        }
                    }
                }
            }
            else -> performPaymentCall(force)
        }
    }

    fun checkIfXML(source: String): Boolean {
        val isXml = source.startsWith("<?xml version=")
        return isXml
    }

    /**
     * Resolves the provider for selectedPaymentMethodPspId and passes it to the callback. Errors
     * from exceptions show the network message, whose OK button resets to the initial state; other
     * errors go to onUnSuccessResponse. Nothing happens when no activity is attached.
     */
    protected fun checkSystemProvider(callback: PSPCallback) {
        val activity = activity as AbstractActivity? ?: return
        val pspId = selectedPaymentMethodPspId
        Companion.checkSystemProvider(activity, callback, pspId) { parkeonApiError ->
            if (parkeonApiError.isFromException) {
                showErrorDialog(R.string.general_network_error_message_text, true, false)
            } else {
                onUnSuccessResponse(parkeonApiError)
            }
        }
    }

    /**
     * Picks the four summary table icons from the product type and vehicle category.
     */
    protected open fun treatProductType(orderConfirmation: ConfirmationModel) {
        setSummaryTableCellsTitleIcons(
            resHelper.getIconIdsForTable(
                orderConfirmation.productType,
                orderConfirmation.vehicleCategory
            )
        )
    }

    /**
     * Only non-empty, digits-only strings are parsed. For example, "150" gives 150f, while "1.50",
     * null and "" all give 0f, because '.' is not a digit.
     */
    protected fun getPriceAmount(priceStr: String?): Float {
        if (!TextUtils.isEmpty(priceStr) && TextUtils.isDigitsOnly(priceStr)) {
            return priceStr?.toFloat() ?: 0f
        }
        return 0f
    }

    /**
     * Adds the reminder fee and the confirmation fee only when their checkboxes are checked. For
     * example, with reminder "50" checked and confirmation "30" unchecked, addAmount is 50. It
     * then re-initialises the base total, adds addAmount and refreshes the labels.
     */
    protected open fun updateTotalAmount() {
        addAmount = 0f
        val newOrderItem = orderConfirmation as? OrderConfirmationJson
        if (billingBinding?.smsReminderCheckBox?.isChecked == true) {
            addAmount += getPriceAmount(newOrderItem?.lastOrder?.parkingTicketResponse?.remindersAmount)
        }
        if (billingBinding?.smsConfirmationCheckBox?.isChecked == true) {
            addAmount += getPriceAmount(newOrderItem?.lastOrder?.parkingTicketResponse?.confirmationAmount)
        }
        initTotalAmount()
        totalAmount += addAmount
        absUpdateAmountLabels()
    }

    protected abstract fun absUpdateAmountLabels()
    protected abstract val notStartStopFeeTitleStringResId: Int
    protected abstract fun getNotStartStopServiceFeeAmount(orderConfirmation: OrderConfirmationJson): String?

    private val billingBinding: BillingBinding?
        get() = binding as? BillingBinding


    /**
     * Loads the details list and shows the long-term stop warning. In this method only the
     * reminder checkbox gets a listener that recomputes the total.
     */
    protected open fun initViews() {
        loadOrderDetails()

        // Despite its name, this holds uiParams.warningColor; it is passed to the border drawable
        // and also used as the warning text colour.
        val strokeWidth = uiParams.warningColor
        val activityContext = context
        activityContext?.let { context ->
            val backgroundDrawable =
                UiParamsSetter.getBorderBackgroundDrawable(context, strokeWidth, uiParams.mainBGColor)

            billingBinding?.customerServiceLayout?.root?.apply {

                // The warning is visible only for long-term products when the stop message flag is
                // enabled; its background and text are set only in that case.
                visibility = if (orderConfirmation?.productType == ProductType.LONG_TERM
                    && uiParams.isLongTermStopMassageEnabled
                ) View.VISIBLE else View.GONE
                if (visibility == View.VISIBLE) {
                    background = backgroundDrawable
                    text = getTranslatedString(R.string.parking_summary_ltt_stop_warning_message)
                    setTextColor(strokeWidth)
                }
            }
        }

        // The listener ignores its arguments and recomputes the whole total from the current
        // checkbox states.
        billingBinding?.smsReminderCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            updateTotalAmount()
        }
    }

    /**
     * Maps a raw Retrofit error response to a user message. Ticket-already-bought errors offer a
     * reset to the initial state, and expired-card errors offer adding a payment method. The
     * progress dialog is hidden even when no context is attached.
     */
    @Throws(IOException::class)
    protected fun displayUnSuccessConfirmationMessage(unSuccessResponse: Response<Any?>) {
        context?.let { context ->
            val userErrorMessageResID =
                OrderConfirmationErrorMessagesProvider.getUserErrorResId(
                    context,
                    unSuccessResponse
                )
            val isExpiredCard = isExpiredCardError(userErrorMessageResID)
            showErrorDialog(
                userErrorMessageResID,
                isTicketAlreadyBoughtError(userErrorMessageResID),
                isExpiredCard
            )
        }
        hideProgressDialog()
    }

    /**
     * Same mapping as the Response overload, but taken from the raw message and response code of
     * an HttpResult error.
     */
    protected fun displayUnSuccessConfirmationMessage(errorResult: HttpResult.Error) {
        context?.let { context ->
            val userErrorMessageResID =
                OrderConfirmationErrorMessagesProvider.getUserErrorResId(
                    context,
                    errorResult.parkeonApiError.rawMessage,
                    errorResult.parkeonApiError.responseErrorCode
                )
            val isExpiredCard = isExpiredCardError(userErrorMessageResID)
            showErrorDialog(
                userErrorMessageResID,
                isTicketAlreadyBoughtError(userErrorMessageResID),
                isExpiredCard
            )
        }
        hideProgressDialog()
    }

    private fun isExpiredCardError(userErrorMessageResID: Int): Boolean {
        return userErrorMessageResID == R.string.parkings_create_ticket_confirmation_expired_card_message_text
    }

    /**
     * HTTP 409 shows the parallel purchase message in a plain dialog; any other code is mapped by
     * displayUnSuccessConfirmationMessage.
     */
    protected fun onOrderConfirmationCallError(result: HttpResult.Error) {
        when (result.parkeonApiError.responseErrorCode) {
            409 -> {
                showErrorDialog(R.string.parking_parallel_purchase_error_message, false, false)
            }
            else -> displayUnSuccessConfirmationMessage(result)
        }
    }

    /**
     * Either of these two messages counts as a ticket that already exists.
     */
    private fun isTicketAlreadyBoughtError(userErrorMessageResID: Int): Boolean {
        return userErrorMessageResID == R.string.parking_offstreet_error_ticket_already_bought
                || userErrorMessageResID == R.string.parking_start_ticket_error_already_exists
    }

    /**
     * When both flags are true, the ongoing-tickets redirect wins. With neither flag, the popup
     * keeps whatever buttons createErrorDialog gives it. Nothing is shown without an activity.
     */
    private fun showErrorDialog(
        errorMessageResId: Int,
        needRedirectToOngoingTickets: Boolean,
        needRedirectToNewCardCreation: Boolean
    ) {
        activity?.let { activity ->

            hideProgressDialog()
            val popup: Popup = ParkeonUtils.createErrorDialog(
                activity,
                errorMessageResId, uiParams.themeColor, uiParams.themeColor
            )

            when {
                needRedirectToOngoingTickets -> popup.setNegativeButton(
                    R.string.general_ok
                ) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    resetToInitialState()
                }
                needRedirectToNewCardCreation -> popup.setNegativeButton(
                    R.string.general_ok
                ) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    // Open new card creation screen
                    addPaymentMethod()
                }
            }

            displayDialog(popup)
        }
    }

    /**
     * Stores the confirmation in the account repository before the subclass success hook runs.
     */
    protected fun onOrderConfirmationCallSuccess(confirmationModel: ConfirmationModel) {
        repository.accountRepository.orderConfirmation = confirmationModel
        afterThreeDSecureSuccessProcedure(confirmationModel)
    }

    /**
     * Default confirmation request; it needs orderConfirmation to be set, and subclasses may
     * override it.
     */
    protected open suspend fun getOrderConfirmationCall(isForce: Boolean): Response<Any> = Rest
            .orderConfirmation3DSecureCall(paymentMethodModel, orderConfirmation!!, isForce, secureV2Params)

    /**
     * On success, a ConfirmationModel completes the order, and any other data is cast to String
     * and opened as 3-D Secure content. Errors are checked in this order: AVS address mismatch,
     * duplicate ticket, exception-based error, then everything else.
     */
    protected open fun performPaymentCall(force: Boolean) {
        lifecycleScope.launch {
            displayBankProgressDialog()
            when (val result = BaseRepository.safeApiCall { getOrderConfirmationCall(force) }) {
                is HttpResult.Success -> {
                    hideProgressDialog()
                    when (result.data) {
                        is ConfirmationModel -> {
                            onOrderConfirmationCallSuccess(result.data as ConfirmationModel)
                        }
                        else -> {
                            openThreeDSecureWebView(
                                result.data as String,
                                orderConfirmation!!.orderId
                            )
                        }
                    }
                }
                is HttpResult.Error -> {
                    // The mapped message id is used only to detect the duplicate-ticket case
                    // below.
                    val userErrorMessageId = UserErrorProvider.getUserErrorMessageResID(
                        result.parkeonApiError,
                        Constants.ORDER_ERRORS
                    )
                    when {
                        result.parkeonApiError.errorWording == ErrorWording.AVS_ADDRESS_MISMATCH -> {
                            hideProgressDialog()
                            val currentCustomer = repository.accountRepository.currentCustomer
                            showAvsErrorDialog(
                                currentCustomer?.customerCategory,
                                result.parkeonApiError.messageId
                            )
                        }
                        // Retries by recursion with force set to true, reusing the same coroutine
                        // flow.
                        userErrorMessageId == R.string.parkings_create_ticket_confirmation_duplicate_tickets_found -> {
                            // Duplicate ticket found: send the confirmation again with force set to true
                            performPaymentCall(true)
                        }
                        result.parkeonApiError.isFromException -> {
                            onUnSuccessResponse(result.parkeonApiError)
                        }
                        else -> {
                            onOrderConfirmationCallError(result)
                        }
                    }
                }
            }
        }
    }

    /**
     * Remembers the provider so that an address update can retry with it through onNotification.
     * Note that this path always calls performPaymentCall, even for SimplePay. A null order shows
     * the critical error dialog.
     */
    protected fun confirmWithAVS(
        orderConfirmation: ConfirmationModel?,
        force: Boolean,
        psp: PaymentProvider? = null
    ) {

        if (orderConfirmation != null) {
            paymentProvider = psp

            //Check that the payer details are valid
            val isValid =
                if (psp is SimplePayProvider) TillPaymentPayerValidator() else DefaultPayerValidator()
            // SimplePay uses the TillPayment validator and every other provider uses the default
            // one; an invalid payer gets the missing-address dialog instead of a payment call.
            when (isValid.isValid(repository.accountRepository.currentCustomer)) {
                true -> {
                    performPaymentCall(force)
                }
                false -> {
                    val currentCustomer = repository.accountRepository.currentCustomer
                    showAvsErrorDialog(
                        currentCustomer?.customerCategory,
                        R.string.payment_avs_address_missing_popup_text
                    )
                }
            }
        } else {
            screenManager?.showCriticalErrorDialog()
        }
    }

    /**
     * Single route into the subclass success hook, shared by the coroutine and Retrofit callback
     * success paths.
     */
    protected fun afterThreeDSecureSuccessProcedure(orderConfirmation: ConfirmationModel) {
        absOnConfirmRequestSuccess(orderConfirmation)
    }

    /**
     * The step title is shown only when step titles are enabled in the UI parameters.
     */
    override val headerStringResId: Int? get() {
        return if (uiParams.isParkingStepTitleEnabled) {
            R.string.parking_session_transaction_details_title_text
        } else {
            null
        }
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return BillingBinding.inflate(inflater, container, false)
    }

    /**
     * A reminder update refreshes the reminder layout. An address update re-runs confirmWithAVS
     * with the stored provider and the current anti-duplicate flag.
     */
    override fun onNotification(id: Int, obj: Any?) {
        super.onNotification(id, obj)
        when (id) {
            NotificationCenter.ON_REMINDER_UPDATE -> updateReminderLayout()
            NotificationCenter.ON_ADDRESS_UPDATED -> confirmWithAVS(
                orderConfirmation,
                isForceAntiDuplicate,
                paymentProvider
            )
        }
    }

    /**
     * launchWhenResumed defers the dialog until the fragment is resumed. Employees get an
     * information dialog that only closes; other customers can choose the positive button to open
     * the billing address screen.
     */
    private fun showAvsErrorDialog(
        customerCategory: CustomerCategory?,
        @StringRes errMsgId: Int
    ) {
        lifecycleScope.launchWhenResumed {
            if (customerCategory == CustomerCategory.EMPLOYEE) {
                showAlertDialog(
                    R.string.payment_avs_popup_title,
                    R.string.payment_avs_employee_address_missing_popup_text,
                    false,
                    { dialog, which ->
                        dialog.dismiss()
                    },
                    null
                )
            } else {
                screenManager?.displayAlertDialog(
                    errMsgId,
                    R.string.payment_avs_popup_title,
                    R.string.account_setup_payment_method_direct_debit_quit_flow_secondary_button_text,
                    R.string.general_cancel
                ) { _, which ->
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        //Go to billing address fragment

                        screenManager?.goToFragment(
                            BillingAddressFragment::class.java.canonicalName,
                            BaseAddressFragment.createArguments(true),
                            false
                        )

                    }
                }
            }
        }
    }

    /**
     * Has an effect only when hosted by a NoTitleActivity.
     */
    private fun resetToInitialState() {
        (activity as? NoTitleActivity)?.let {
            it.applyInitialState()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isUserAuthenticated) {
        }
    }

    /**
     * A UPOP lock on the pending SimplePay call is treated as a completed payment; every other
     * error goes to the base handling.
     */
    override fun onUnSuccessResponse(call: Call<Any>, unSuccessResponse: Response<Any>) {
        if (isUpopLocked(call, unSuccessResponse)) {
            afterThreeDSecureSuccessProcedure(orderConfirmation!!)
        } else {
            super.onUnSuccessResponse(call, unSuccessResponse)
        }

    }

    /**
     * All three conditions must hold: HTTP 423, the call is pendingCall, and the payment method
     * class matches PaymentMethodType.UPOP's string form, ignoring case.
     */
    private fun isUpopLocked(call: Call<Any>, unSuccessResponse: Response<Any>) = when {
        unSuccessResponse.code() == 423 &&
                call == pendingCall &&
                paymentMethodModel?.cls.equals(
                    PaymentMethodType.UPOP.toString(),
                    true
                ) -> true
        else -> false
    }

    /**
     * Only the pendingCall response is handled here. Its progress dialog is hidden, and the order
     * completes only if the response is successful.
     */
    override fun onSuccessResponse(call: Call<Any>, successResponse: Response<Any>) {
        super.onSuccessResponse(call, successResponse)
        if (call == pendingCall) {
            hideProgressDialog()
            if (successResponse.isSuccessful) {
                afterThreeDSecureSuccessProcedure(orderConfirmation!!)
            }
        }
    }

    /**
     * Starts the timing clock, sets the toolbar and builds the views each time. Summary content is
     * filled only on first creation, not when restored from saved state. UI parameters are applied
     * last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startTimeMillis = System.currentTimeMillis()
        (activity as MainActivity?)?.apply {
            setDefaultToolbar(billingBinding?.toolbar?.root)
        }
        initViews()
        if (savedInstanceState == null) {
            initSummaryContent()
        }
        fragmentUiParamsBehaviour.setParams(
            binding = binding,
            uiParams = uiParams
        )
    }

    /**
     * Tracking runs first, and treatProductType needs orderConfirmation to be non-null. The total
     * is computed after reminder preparation and before confirmation preparation; SMS visibility
     * and the reminder layout come last.
     */
    private fun initSummaryContent() {
        trackTicketScreen()
        treatProductType(orderConfirmation!!)
        absTreatDurations()
        absPrepareReminderItem()

        updateTotalAmount()

        absPrepareConfirmationItem()
        absPrepareAutoRenewalItem()

        absUpdateSMSVisibility()
        updateReminderLayout()
    }

    /**
     * The counter is incremented before the dialog is shown, so each show needs a matching hide.
     */
    override fun displayProgressDialog(@StringRes specificMessageId: Int?) {
        progressDialogCount++
        super.displayProgressDialog(specificMessageId)
        Log.d("ProgressDialog", "displayProgressDialog $progressDialogCount")
    }

    /**
     * The real dialog is hidden only when the count reaches zero. For example, after two shows and
     * one hide the count is 1 and the dialog stays. Extra hides are clamped at 0.
     */
    override fun hideProgressDialog() {
        progressDialogCount--
        if (progressDialogCount <= 0) {
            progressDialogCount = 0
            super.hideProgressDialog()
        }
        Log.d("ProgressDialog", "hideProgressDialog $progressDialogCount")
    }

    /**
     * For EXTEND and STOP, this also writes the ticket mode onto orderConfirmation, while create
     * mode leaves it unchanged. The timing sent is the time since onViewCreated, sent once.
     */
    private fun trackTicketScreen() {
        val trackPointResourceId = when {
            ticketMode == TicketMode.EXTEND -> {
                orderConfirmation?.ticketMode = ticketMode
                R.string.stats_screen_ticket_extension_summary
            }
            ticketMode == TicketMode.STOP -> {
                orderConfirmation?.ticketMode = ticketMode
                R.string.stats_screen_ticket_stop_summary
            }
            else -> R.string.stats_screen_ticket_creation_summary
        }

        val trackPoint = getString(trackPointResourceId)
        trackScreen(trackPoint)
        if (!timingsSent) {
            (activity?.applicationContext as ApplicationParkeon?)?.apply {
                sendUserTimings(
                    trackPoint,
                    System.currentTimeMillis() - startTimeMillis
                )
            }
            timingsSent = true
        }
    }

    /**
     * Returns silently without an activity, a JSON ticket, a customer or a login. Otherwise it
     * checks the bookmark state and then adds rows in order: ticket id argument, vehicle,
     * location, user type, long-term product, promo code. The adapter is set at the end.
     */
    private fun loadOrderDetails() {
        activity?.let { activity ->
            val ticket = orderConfirmation as? OrderConfirmationJson? ?: return
            val accountData = repository.accountRepository.currentCustomer ?: return
            val userLogin = accountData.login ?: return
            lifecycleScope.launch {
                // Uses the first element of the bookmark lookup result; a null result counts as
                // not bookmarked.
                val isOrderBookmarked =
                    flowbirdDBRepository.bookmarksRepo.isOrderBookmarked(userLogin, ticket)?.first
                        ?: false
                billingBinding?.rvDetails?.layoutManager = LinearLayoutManager(activity)
                val detailsList = arrayListOf<DetailDataModel>()

                // A "ticketId" argument both reveals the warning message and adds its own row.
                arguments?.getString("ticketId", null)?.let {
                    billingBinding?.varioflexTicketIdWarningMessage?.visibility = View.VISIBLE
                    detailsList.add(
                        DetailDataModel(
                            primaryText = it,
                            iconResId = R.drawable.icn_zipcode_pink,
                            iconColor = uiParams.primaryIcon100
                        )
                    )
                }

                if (uiParams.isVehicleVisibilityEnabled) {
                    ticket.vehicle?.let { vehicle ->
                        detailsList.add(
                            DetailDataModel(
                                primaryText = OrderFormatter.getCarName(vehicle.label, vehicle.plate),
                                iconResId = resourceHelper.getVehicleIconId(vehicle.category),
                                iconColor = uiParams.primaryIcon100
                            )
                        )
                    }
                }

                initLocationFieldData(isOrderBookmarked)?.let { detailsList.add(it) }

                // The user type label comes from the last confirmed order, while the expiration
                // date comes from the last order. Without an expiration date, the elvis fallback
                // adds a row with the label only.
                if (uiParams.isTarriffVisibility) {
                    //User type label
                    ticket.lastConfirmedOrder?.parkingTicketOrder?.usertypeLabel?.let {
                        var txtValue: String? = ""

                        //User type expiration date
                        ticket.lastOrder?.parkingTicketOrder?.usertypeExpirationDate?.let { usertypeExpirationDate ->
                            var date = Date(0)
                            // The date is parsed as UTC. On failure, return@let leaves only the
                            // inner let and returns the Boolean from add, which is non-null, so
                            // the elvis fallback does not add a second row.
                            try {
                                val sdf =
                                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
                                        .apply { timeZone = TimeZone.getTimeZone("UTC") }
                                date = sdf.parse(usertypeExpirationDate) ?: date
                            } catch (e: ParseException) {
                                e.printStackTrace()
                                return@let detailsList.add(
                                    DetailDataModel(
                                        primaryText = it,
                                        iconResId = R.drawable.ic_user_my_acc,
                                        iconColor = uiParams.primaryIcon100
                                    )
                                )
                            }

                            val discountExpirationDate = DateUtils.formatDateTime(
                                context,
                                date.time,
                                DateUtils.FORMAT_SHOW_DATE or
                                        DateUtils.FORMAT_ABBREV_ALL or
                                        DateUtils.FORMAT_SHOW_YEAR
                            )

                            // The threshold is two months from now: a later expiration is shown in
                            // gray, and one within two months in red. For example, an expiration
                            // one month away shows red.
                            val minimumExpiMonth = Calendar.getInstance().apply {
                                add(Calendar.MONTH, 2)
                            }

                            txtValue = "${getTranslatedString(
                                    R.string.payment_details_banking_card_expiry_date_label
                                )}$discountExpirationDate"

                            detailsList.add(
                                DetailDataModel(
                                    primaryText = it,
                                    secondaryText = txtValue,
                                    secondaryTextColor = ContextCompat.getColor(
                                        activity,
                                        if (date.time > minimumExpiMonth.timeInMillis) R.color.gray else R.color.red
                                    ),
                                    iconResId = R.drawable.ic_user_my_acc,
                                    iconColor = uiParams.primaryIcon100
                                )
                            )
                        } ?: detailsList.add(
                            DetailDataModel(
                                primaryText = it,
                                iconResId = R.drawable.ic_user_my_acc,
                                iconColor = uiParams.primaryIcon100
                            )
                        )
                    }
                }

                val productType = ticket.productType
                // The long-term row requires a non-null product label on the last order.
                if (productType == ProductType.LONG_TERM) {
                    detailsList.add(
                        DetailDataModel(
                            primaryText = ticket.lastOrder?.parkingTicketOrder?.productLabel!!,
                            iconResId = R.drawable.calendar,
                            iconColor = uiParams.primaryIcon100
                        )
                    )
                }

                // The row appears when the last confirmed order has a code; its text prefers the
                // last order's code and falls back to the confirmed one.
                val promoCode = ticket.lastConfirmedOrder?.parkingTicketOrder?.validationCode
                if (!promoCode.isNullOrEmpty()) {
                    detailsList.add(
                        DetailDataModel(
                            primaryText = ticket.lastOrder?.parkingTicketOrder?.validationCode ?: promoCode,
                            iconResId = R.drawable.ic_gift,
                            iconColor = uiParams.primaryIcon100
                        )
                    )
                }
                billingBinding?.rvDetails?.adapter =
                    NestedDetailsAdapter(detailsList, uiParams)
            }
        }
    }

    /**
     * Returns the first account whose uid matches, or null when none does.
     */
    protected fun getPaymentAccountByUid(
        paymentAccountsList: List<PaymentMethodModel>,
        uid: String
    ): PaymentMethodModel? {
        return paymentAccountsList.firstOrNull { it.uid == uid }
    }

    /**
     * Needs at least four ids, in order: from, to, duration, price. All four are tinted with the
     * same icon colour from the UI parameters.
     */
    protected fun setSummaryTableCellsTitleIcons(iconIds: Array<Int>) {
        setSummaryTableCellsTitleIcons(
            fragmentUiParamsBehaviour.applyColorOnDrawableRes(
                this.context,
                iconIds[0],
                getIconColorFromUiParams(uiParams)
            ),
            fragmentUiParamsBehaviour.applyColorOnDrawableRes(
                this.context,
                iconIds[1],
                getIconColorFromUiParams(uiParams)
            ),
            fragmentUiParamsBehaviour.applyColorOnDrawableRes(
                this.context,
                iconIds[2],
                getIconColorFromUiParams(uiParams)
            ),
            fragmentUiParamsBehaviour.applyColorOnDrawableRes(
                this.context,
                iconIds[3],
                getIconColorFromUiParams(uiParams)
            )
        )
    }

    /**
     * Open so subclasses can place the icons differently; nothing happens without a billing
     * summary binding.
     */
    open fun setSummaryTableCellsTitleIcons(
        billingFromIcon: Drawable?, billingToIcon: Drawable?,
        durationIconImage: Drawable?, billingFares: Drawable?
    ) {
        billingBinding?.billingSummary?.apply {
            this.fromIcon.setImageDrawable(billingFromIcon)
            this.toIcon.setImageDrawable(billingToIcon)
            this.durationIcon.setImageDrawable(durationIconImage)
            this.priceIcon.setImageDrawable(billingFares)
        }
    }

    protected fun setSummaryTableCellsTitleText(
        billingFromStringResId: Int,
        billingToStringResId: Int,
        paidDurationStringResId: Int,
        billingFaresStringResId: Int
    ) {
        billingBinding?.billingSummary?.apply {
            this.paidDurationTitleTextView.setText(paidDurationStringResId)
            this.billingFaresTitleTextView.setText(billingFaresStringResId)
            this.billingFromTitleTextView.setText(billingFromStringResId)
            this.billingToTitleTextView.setText(billingToStringResId)
        }

    }

    /**
     * Stored as pendingCall so onSuccessResponse and onUnSuccessResponse can recognise this
     * request. It is enqueued with this fragment as the callback, and the progress dialog is shown
     * first.
     */
    protected fun updateSPTransaction() {
        pendingCall = Rest
            .updateTransactionSimplePay(
                orderConfirmation!!.orderId,
                selectedPaymentMethodPspId
            )
        pendingCall?.let {
            displayBankProgressDialog()
            it.enqueue(this)
        }
    }

    /**
     * Hides the progress dialog and starts the web view activity for a result with the
     * THREEDSECURE request code; nothing happens without an activity.
     */
    private fun openThreeDSecureWebView(data: String, order: String) {
        val activity = activity as AbstractActivity? ?: return
        hideProgressDialog()
        val intent = ThreeDSecureWebViewActivity.getIntent(
            activity, data, order
        )
        activity.startActivityForResult(intent, Constants.RequestCode.THREEDSECURE_CODE)
    }

    companion object {
        /**
         * With no provider name, the callback runs at once with a null provider. Otherwise the
         * provider is fetched on the activity's scope, and the activity's progress dialog is
         * hidden in both outcomes. Success builds the provider through the factory (null without
         * data); errors go to onErrorAction.
         */
        fun checkSystemProvider(
            activity: AbstractActivity,
            callback: PSPCallback,
            paymentSystemProviderName: String?,
            onErrorAction: (apiError: ParkeonApiError) -> Unit
        ) {
            if (paymentSystemProviderName.isNullOrEmpty()) {
                callback.call()
            } else {
                activity.lifecycleScope.launch {
                    val psp = BaseRepository.safeApiCall {
                        Rest
                            .getPaymentServiceProvider(paymentSystemProviderName)
                    }
                    activity.hideProgressDialog()
                    when (psp) {
                        is HttpResult.Success -> {
                            callback.call(psp.data?.let { PaymentProviderFactory.create(activity, it) })
                        }
                        is HttpResult.Error -> {
                            onErrorAction(psp.parkeonApiError)
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives the resolved provider, or null when no provider was named or none was returned.
     */
    interface PSPCallback {
        fun call(paymentProvider: PaymentProvider? = null)
    }
}
