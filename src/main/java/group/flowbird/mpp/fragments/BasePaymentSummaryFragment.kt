/*
 * Drives the summary screen shown before a parking ticket is bought or started: it fills the
 * billing views from the current order confirmation, then carries the purchase through payment
 * checks to a confirmation screen. Its overrides of AbstractSummaryFragment lay out amounts,
 * dates, durations, SMS options and product-specific labels, and performPayment starts the
 * purchase. For paid orders, ThreeDSecureChecker picks a security step (card edit, 3D Secure, AVS
 * or none). Results come back through onActivityResult, or through cardEditLauncher for a card
 * edit, which resumes with 3D Secure. A final order is stored on the account repository before the
 * confirmation activity opens, while a pending one goes to an order confirmation waiter and is
 * finished from NotificationCenter events in onNotification; orderConfirmation and
 * paymentMethodModel are the shared state most steps read.
 */
package group.flowbird.mpp.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.CreditCardRegistrationActivity
import group.flowbird.mpp.activities.ResultActivity
import group.flowbird.mpp.activities.confirm_initializers.OnStreetConfirmationCreateInit
import group.flowbird.mpp.activities.confirm_initializers.StartConfirmationInit
import group.flowbird.mpp.databinding.BillingBinding
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.enumeration.PaymentSecurityRequirement
import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.fragments.account.AccountNotificationsFragment
import group.flowbird.mpp.model.DateHolder
import group.flowbird.mpp.model.card.PaymentProvider
import group.flowbird.mpp.model.customer.MppReminderModel
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.models.PaymentMethodType
import group.flowbird.mpp.model.order.ConfirmationModel
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.model.order.json.OrderJson
import group.flowbird.mpp.model.pojo.bookmarks.Bookmark
import group.flowbird.mpp.payment.orderStatus.BaseOrderConfirmationWaiter
import group.flowbird.mpp.payment.orderStatus.OrderConfirmationWaiter
import group.flowbird.mpp.payment.orderStatus.swish.NewOrderConfirmationWaiter
import group.flowbird.mpp.payment.thirdParties.swish.TransactionStatus
import group.flowbird.mpp.utils.DateUtils
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.ThreeDSecureChecker
import group.flowbird.mpp.utils.bookmark.OrderFormatter
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import group.flowbird.mpp.utils.getMediumDate
import group.flowbird.mpp.utils.getParkeonSharedPreference
import group.flowbird.mpp.utils.getShortTime
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable
import java.util.Date
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * This fragment displays the data contained in a created ticket to confirm it, then proceed to payment if necessary.
 *
 */
abstract class BasePaymentSummaryFragment : AbstractSummaryFragment() {

    /**
     * Bookmark passed in the fragment arguments under ARG_BOOKMARK. It is null when there are no
     * arguments or the stored value is not a Bookmark, and it is read lazily on first access
     * rather than at construction.
     */
    protected val bookmark: Bookmark? by lazy { arguments?.getParcelable(ARG_BOOKMARK) as? Bookmark }
    override val notStartStopFeeTitleStringResId: Int =
        R.string.parkings_create_ticket_confirmation_including_service_fee_message_text

    /**
     * Read once from the arguments and false when either the key or the arguments are missing. It
     * only affects the colour of the total amount.
     */
    private val isForfeitTariffSelected: Boolean by lazy {
        arguments?.getBoolean(
            FORFEIT_TARIFF_SELECTED_BOOLEAN_BUNDLE_KEY,
            false
        ) ?: false
    }

    // After a card edit, the chosen payment method replaces the current one before going on with 3D Secure
    private val cardEditLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                (result.data?.getSerializableExtra("chosen_payment_method") as? PaymentMethodModel)?.let {
                    // When the result has no PaymentMethodModel under "chosen_payment_method", the
                    // current method is kept. A result other than RESULT_OK ends the flow without
                    // resuming the purchase.
                    paymentMethodModel = it
                }
                proceedWithSecurityRequirement(PaymentSecurityRequirement.THREE_D_SECURE)
            }
        }

    /**
     * A forfeit tariff shows the total in the theme warning colour; otherwise it is plain black
     * from the platform palette.
     */
    private fun getAmountColor(): Int = if (isForfeitTariffSelected) uiParams.warningColor
    else ResourcesCompat.getColor(resources, android.R.color.black, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If buttonPurchase is null, no colour is applied.
        buttonPurchase?.applyColorOnButton(uiParams.themeColor)
    }

    // Call back to summary fragments
    override fun absOnConfirmRequestSuccess(confirmation: ConfirmationModel) {
        super.absOnConfirmRequestSuccess(confirmation)

        // The parent handling runs first. A "pending" status hands the order to a waiter and
        // stores nothing yet; any other status, null included, is treated as final.
        when (val orderStatus = confirmation.orderStatus) {
            "pending" -> waitForPendingStatusChange(confirmation.orderId)
            else -> {
                storeConfirmationAndShowDialog(confirmation)
                // The city, when present, is saved as the last facility name.
                confirmation.city?.let {
                    saveLastParkFacilityName(it)
                }
            }
        }
    }

    override fun absUpdateSMSVisibility() {
        // Only an OrderConfirmationJson carries alert and reminder data, so for any other model or
        // null both checkboxes are left untouched.
        val confirmation = orderConfirmation as? OrderConfirmationJson? ?: return
        val accountRepository = repository.accountRepository
        val customer = accountRepository.currentCustomer

        // One listener serves both checkboxes, and it only records analytics.
        val smsCheckedListener =
            CompoundButton.OnCheckedChangeListener { buttonView, isChecked -> onSmsAlertToggled(buttonView, isChecked) }

        getBillingBinding()?.smsConfirmationCheckBox?.let { smsConfirmationCheckBox ->
            val isAckAfterPaymentsSMS = customer?.mpp?.isAckAfterPaymentsSMS
            // Three cases. If the customer already receives SMS after payment, the offer is
            // hidden. Otherwise it is shown only when the order has confirmation alerts. With
            // neither, visibility stays as laid out.
            when {
                isAckAfterPaymentsSMS == true -> {
                    smsConfirmationCheckBox.visibility = View.GONE
                }
                confirmation.hasConfirmationAlerts() -> {
                    smsConfirmationCheckBox.setOnCheckedChangeListener(smsCheckedListener)
                    smsConfirmationCheckBox.visibility = View.VISIBLE
                }
                else -> {}
            }

            // Example: with isAckAfterPaymentsSMS true and alerts present, the box is hidden but
            // checked. With the flag false or null, it is shown unchecked.
            if (confirmation.hasConfirmationAlerts()) {
                smsConfirmationCheckBox.isChecked = customer?.mpp?.isAckAfterPaymentsSMS == true
            }
        }
        getBillingBinding()?.smsReminderCheckBox?.let { smsReminderCheckBox ->
            val isReminderSMS = customer?.mpp?.isReminderSMS
            // Same three-way rule, driven by isReminderSMS and hasReminders().
            when {
                isReminderSMS == true -> {
                    smsReminderCheckBox.visibility = View.GONE
                }
                confirmation.hasReminders() -> {
                    smsReminderCheckBox.setOnCheckedChangeListener(smsCheckedListener)
                    smsReminderCheckBox.visibility = View.VISIBLE
                }
                else -> {}
            }

            if (confirmation.hasReminders()) {
                smsReminderCheckBox.isChecked = customer?.mpp?.isReminderSMS == true
            }
        }
    }

    override fun absUpdateAmountLabels() {
        // Nothing happens when the subclass has no BillingBinding.
        getBillingBinding()?.billingSummary?.billingFaresTextView?.let {
            // Formats totalAmount with the confirmation currency, which may be null.
            it.text = ParkeonUtils.getFormattedOrFreeAmount(
                it.context,
                totalAmount,
                orderConfirmation?.currency
            )
            it.setTextColor(getAmountColor())
        }
    }

    override fun absTreatDurations() {
        // Dates are filled first for every product. The duration text is then skipped for
        // start/stop, whose duration appears in the end-time field instead.
        initBeginEndDateTimeFields()

        //show different duration information depending on product type
        when (orderConfirmation?.productType) {
            ProductType.START_STOP -> {
                hideBillingFieldsForStartStop()
            }
            else -> {
                updateBillingDurationText()
            }
        }
    }

    private fun updateBillingDurationText() {
        // dont update text if context not accessible
        val context = context ?: return

        // When isWheelFullDurationEnabled is set, the full duration is the first argument;
        // otherwise the paid-plus-free duration is. The full duration is always passed second, and
        // confirmations that are not JSON leave the text unchanged.
        val order = orderConfirmation
        (order as? OrderConfirmationJson?)?.let { confirmation ->
            getBillingBinding()?.billingSummary?.billingDurationTextView?.text =
                OrderFormatter.getBillingDuration(
                    if (uiParams.isWheelFullDurationEnabled) confirmation.durationDateHolder else confirmation.paidAndFreeDurationDateHolder,
                    confirmation.durationDateHolder,
                    context
                )
        }

    }

    /**
     * The start date fills the "from" date and time fields through initDateTextViews.
     */
    private fun initFromDateTextViews(beginningDate: Date) {
        getBillingBinding()?.billingSummary?.apply {
            initDateTextViews(beginningDate, billingFromDateTextView, billingFromTimeTextView)
        }
    }

    /**
     * The end date fills the "to" date and time fields the same way.
     */
    private fun initToDateTextViews(endingDate: Date) {
        getBillingBinding()?.billingSummary?.apply {
            initDateTextViews(endingDate, billingToDateTextView, billingToTimeTextView)
        }
    }

    // Start/stop tickets only show the duration in place of the end date
    private fun initStartStopDurationViews(durationDateHolder: DateHolder?) {
        getBillingBinding()?.billingSummary?.apply {
            billingToDateTextView.visibility = View.GONE
            // The date field is hidden and the duration goes into the time field. A null holder is
            // passed to DateUtils as it is.
            billingToTimeTextView.text =
                DateUtils.getShortNotEmptyDate(this@BasePaymentSummaryFragment.context, durationDateHolder)
        }
    }

    override fun initTotalAmount() {
        // The amount arrives as a string: "2.50" gives 2.5f, while null or unparsable text such as
        // "abc" gives 0f.
        totalAmount = orderConfirmation?.amount?.toFloatOrNull() ?: 0f
    }

    private fun storeConfirmationAndShowDialog(confirmation: ConfirmationModel) {
        // The confirmation is stored before the dialog opens. Both the final-status path and the
        // waiter's confirmed event come through here.
        repository.accountRepository.orderConfirmation = confirmation
        showConfirmationDialog()
    }

    private fun saveLastParkFacilityName(city: String) {
        val context = context ?: return
        val sharedPref = context.getParkeonSharedPreference() ?: return
        // Written under "last_park_facility_name". A missing context or preferences object skips
        // the write silently, and apply() writes asynchronously.
        sharedPref.edit()?.putString("last_park_facility_name", city)?.apply()
    }


    /**
     * Display activity to confirm ticket creation or start, with everything set properly
     */
    protected open fun showConfirmationDialog() {
        // The progress dialog closes before navigating. The host must be a ResultActivity; with no
        // activity attached, nothing opens.
        hideProgressDialog()
        (activity as ResultActivity?)?.let { resultActivity ->
            if (orderConfirmation?.productType == ProductType.START_STOP) {
                // Start/stop orders open the start confirmation. orderConfirmation must be
                // non-null on both branches.
                StartConfirmationInit.showActivity(
                    resultActivity,
                    orderConfirmation!!,
                    paymentMethodModel
                )
            } else {
                // Only the on-street path copies the fragment's ticketMode onto the confirmation
                // before passing it on.
                orderConfirmation?.ticketMode = ticketMode
                OnStreetConfirmationCreateInit.showActivity(
                    resultActivity,
                    orderConfirmation!!,
                    paymentMethodModel
                )
            }
        }
    }

    fun initDateTextViews(
        beginningDate: Date,
        dateTextView: TextView?,
        timeTextView: TextView?
    ) {
        // Uses the host activity as context and does nothing when detached. Either view may be
        // null and is then skipped.
        val context = activity ?: return

        dateTextView?.text = beginningDate.getMediumDate(context = context)

        timeTextView?.text = beginningDate.getShortTime(context = context)
    }

    override fun treatProductType(orderConfirmation: ConfirmationModel) {
        // updates ui depending on product type
        when (orderConfirmation.productType) {
            // MINIPARK and VARIOFLEX hide the reminder period row and log a conditioned-feature
            // analytics event.
            ProductType.MINIPARK, ProductType.VARIOFLEX -> {
                getBillingBinding()?.reminderPeriodRoot?.visibility = View.GONE
                trackEvent(
                    getString(R.string.stats_category_conditioned_feature),
                    getString(R.string.stats_action_perform),
                    getString(R.string.stats_label_minipark),
                    null
                )
            }
            // Start/stop relabels the four summary cells as minimum and maximum duration and cost,
            // and the button reads Start instead of Buy.
            ProductType.START_STOP -> {
                // update ui
                setSummaryTableCellsTitleText(
                    R.string.parking_start_ticket_min_duration_label_title,
                    R.string.parking_start_ticket_max_duration_label_title,
                    R.string.parking_start_ticket_min_cost_label_title,
                    R.string.parking_start_ticket_max_cost_label_title
                )
                buttonPurchase?.text = getTranslatedString(R.string.general_start)
            }
            else -> buttonPurchase?.text = getTranslatedString(R.string.general_buy)
        }

        // The parent handling runs last, after these product-specific changes.
        super.treatProductType(orderConfirmation)
    }

    protected open fun setSettingsClickListener(reminderData: MppReminderModel) {
        getBillingBinding()?.run {
            // Tapping the reminder row opens the notification settings screen.
            reminderPeriodLinearLayout.setOnClickListener {
                goToNotificationSettings()
            }
            // Shows the disabled-notifications text with the reminder icon, tinted with
            // primaryIcon100, at the start, and clears the delay value.
            itemHourlyText.text =
                getTranslatedString(R.string.parking_purchase_notifications_disabled_message_label)
            itemHourlyText.setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.ic_reminder
                )?.applyTintColorOnDrawable(uiParams.primaryIcon100),
                null,
                null,
                null
            )

            reminderDelayValueTextView.text = ""
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            Constants.RequestCode.THREEDSECURE_CODE -> {
                // 3D Secure result
                if (resultCode == Activity.RESULT_OK) {
                    // The purchase button is disabled before finishing so the order is not
                    // submitted again. It stays disabled on this path.
                    buttonPurchase?.isEnabled = false
                    orderConfirmation?.let { afterThreeDSecureSuccessProcedure(it) }
                } else if (resultCode == 100) {
                    // Result code 100 is handled as a 3D Secure failure: the error message is
                    // shown and the button is enabled for another try.
                    hideProgressDialog()
                    displayMessage(R.string.parkings_create_ticket_payment_3ds_error)
                    buttonPurchase?.isEnabled = true
                } else if (resultCode == 200) {
                    // Result code 200 goes to updateSPTransaction. Any other code leaves the
                    // button and the progress dialog as they are.
                    updateSPTransaction()
                }
            }

            Constants.RequestCode.OCTOPUS_APP_REQUEST_CODE, Constants.RequestCode.FPS_APP_REQUEST_CODE, Constants.RequestCode.GOOGLE_PAY_APP_REQUEST_CODE -> {
                // third-party payment platform results
                paymentPlatform?.parseResult(requestCode, resultCode, data, this)
            }

            Constants.RequestCode.UNION_PAY_THREEDSECURE_CODE -> {
                // For this request code only result 200 is forwarded to the payment platform;
                // other codes are dropped.
                if (resultCode == 200) {
                    paymentPlatform?.parseResult(requestCode, resultCode, data, this)
                }
            }

            else -> {
                // Request codes not listed here go to the parent.
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    private fun proceedWithSecurityRequirement(secReq: PaymentSecurityRequirement) {
        // A detached fragment stops here, so no security step runs.
        val activity = activity ?: return
        when (secReq) {
            // CVV_UPDATE opens the card editor, whose result returns through cardEditLauncher and
            // continues with THREE_D_SECURE. paymentMethodModel must be non-null here.
            PaymentSecurityRequirement.CVV_UPDATE -> cardEditLauncher.launch(
                CreditCardRegistrationActivity.getIntentForEdit(
                    activity, paymentMethodModel!!
                )
            )

            PaymentSecurityRequirement.THREE_D_SECURE -> {
                // The payment provider is resolved first. The 3D Secure confirmation then runs in
                // the callback with the current alerts and anti-duplicate flag, and
                // orderConfirmation must be non-null by then.
                checkSystemProvider(object : AbstractSummaryFragment.PSPCallback {
                    override fun call(paymentProvider: PaymentProvider?) {
                        confirmWith3ds(
                            orderConfirmation!!,
                            alerts,
                            isForceAntiDuplicate,
                            paymentProvider
                        )
                    }
                })
            }
            // AVS follows the same pattern but sends no alerts.
            PaymentSecurityRequirement.AVS -> {
                checkSystemProvider(object : AbstractSummaryFragment.PSPCallback {
                    override fun call(paymentProvider: PaymentProvider?) {
                        confirmWithAVS(orderConfirmation!!, isForceAntiDuplicate, paymentProvider)
                    }
                })
            }
            else -> {
                // Any other requirement skips extra checks and calls the payment directly.
                performPaymentCall(isForceAntiDuplicate)
            }
        }
    }

    // Completes the confirmation once the fragment is resumed
    private fun completeConfirmationWhenResumed() {
        // launchWhenResumed suspends until the fragment is resumed, so a callback that arrives
        // while the user is elsewhere completes only after they return. The job is cancelled if
        // the lifecycle is destroyed first, and the stored confirmation must be non-null when it
        // runs.
        lifecycleScope.launchWhenResumed {
            absOnConfirmRequestSuccess(orderConfirmation!!)
        }
    }

    protected open fun goToNotificationSettings() {
        // With a host that is not an AbstractActivity, this does nothing.
        val activity: AbstractActivity? = activity as? AbstractActivity?
        activity?.goToFragment(
            AccountNotificationsFragment::class.java.canonicalName,
            null,
            false
        )
    }

    override fun performPayment() {
        //no payment method if ticket was bought with cash or other free tarification
        if (isFreeTransaction() || customer?.category == CustomerCategory.EMPLOYEE) {
            // Free transactions and EMPLOYEE customers skip card checks and pay directly.
            performPaymentCall(isForceAntiDuplicate)
        } else if (paymentMethodModel != null) {
            paymentMethodModel?.let {
                val lastOrder = orderConfirmation?.lastOrder
                // For an OrderJson extension (parkingTicketOrderExtend set), the accepted card
                // types come from the first payment method. Otherwise, or if that value is null,
                // they come from additionalPspData. If both are null, nothing happens: no dialog
                // and no payment.
                val cardTypeAccepted = if (lastOrder is OrderJson && lastOrder.parkingTicketOrderExtend != null) {
                   orderConfirmation?.paymentMethods?.first()?.cardTypeAccepted
                } else null

                (cardTypeAccepted ?: orderConfirmation?.additionalPspData?.cardTypeAccepted)?.let { cardTypeAccepted ->
                    displayBankProgressDialog()
                    // The security check runs in a coroutine on lifecycleScope. The dialog is
                    // hidden when that job finishes or is cancelled, which is after
                    // proceedWithSecurityRequirement returns, not after the payment completes.
                    lifecycleScope.launch {
                        val checker = ThreeDSecureChecker(it, cardTypeAccepted)
                        proceedWithSecurityRequirement(checker.getSecurityRequirement())
                    }.invokeOnCompletion {
                        hideProgressDialog()
                    }
                }
            }
        } else {
            // With no payment method at all, the user is sent to add one.
            addPaymentMethod()
        }
    }

    // Billing binding of the current subclass, if it uses one
    private fun getBillingBinding() = getBinding() as? BillingBinding

    private fun onSmsAlertToggled(button: CompoundButton?, isChecked: Boolean) {
        // Only checking a box is tracked. Unchecking records nothing, and the button argument is
        // not read.
        if (isChecked)
            trackEvent(
                getString(R.string.firebase_analytics_categpry_user),
                getString(R.string.firebase_analytics_action_enable_alert_proposal)
            )
    }

    override fun getNotStartStopServiceFeeAmount(orderConfirmation: OrderConfirmationJson): String? {
        // The fee is read from the last parking ticket response and is null when there is none.
        return orderConfirmation.lastParkingTicketResponse?.serviceFeeAmount
    }

    /**
     * Hide information that has no meaning because of start/stop products
     *
     */
    private fun hideBillingFieldsForStartStop() {
        // Nothing happens without a BillingBinding.
        getBillingBinding()?.run {
            billingSummary.apply {
                // The start and paid-duration columns are hidden, with their icons and titles.
                fromIcon.visibility = View.GONE
                billingFromTitleTextView.visibility = View.GONE
                billingFromDateTextView.visibility = View.GONE
                billingFromTimeTextView.visibility = View.GONE
                durationIcon.visibility = View.GONE
                paidDurationTitleTextView.visibility = View.GONE
                billingDurationTextView.visibility = View.GONE
                // The vertical guideline moves to 25% of the layout width once those columns are
                // gone.
                guidelineVertical.setGuidelinePercent(0.25f)
            }
        }
    }

    open fun initBeginEndDateTimeFields( ) {
        // A null or non-JSON confirmation, or a missing startDate, leaves all date fields
        // unchanged.
        val confirmation = orderConfirmation as? OrderConfirmationJson? ?: return

        confirmation.startDate?.let { beginningDate ->
            if (confirmation.productType == ProductType.START_STOP)
                // Start/stop shows the paid-and-free duration in place of dates. Other products
                // need endDate to be non-null whenever startDate is set.
                initStartStopDurationViews(confirmation.paidAndFreeDurationDateHolder)
            else {
                initFromDateTextViews(beginningDate)
                initToDateTextViews(confirmation.endDate!!)
            }
        }
    }

    open fun waitForPendingStatusChange(orderId: String) {
        activity?.let {
            // The delay defaults to 60000; only OCTOPUS raises it to 120000.
            var delay = 60000L
            val orderConfirmationWaiter: BaseOrderConfirmationWaiter
            // OCTOPUS, FPS, SWISH and PAYEX_SWISH use NewOrderConfirmationWaiter. Every other
            // type, including no match, uses OrderConfirmationWaiter.
            val paymentMethodType = PaymentMethodType.findForPaymentMethod(paymentMethodModel)
            when (paymentMethodType) {
                PaymentMethodType.OCTOPUS -> {
                    delay = 120000L
                    orderConfirmationWaiter = NewOrderConfirmationWaiter()
                }
                PaymentMethodType.FPS -> {
                    orderConfirmationWaiter = NewOrderConfirmationWaiter()
                }
                PaymentMethodType.SWISH -> {
                    orderConfirmationWaiter = NewOrderConfirmationWaiter()
                }
                PaymentMethodType.PAYEX_SWISH -> {
                    orderConfirmationWaiter = NewOrderConfirmationWaiter()
                }
                else -> {
                    orderConfirmationWaiter = OrderConfirmationWaiter()
                }
            }

            // A detached fragment starts no waiter, and the host activity must be an
            // AbstractActivity.
            orderConfirmationWaiter.startObservingOrderStatus(
                orderId,
                it as AbstractActivity,
                delay
            )
        }
    }

    override fun onNotification(id: Int, obj: Any?) {
        super.onNotification(id, obj)
        when (id) {
            // A change to the push notification setting refreshes the reminder row.
            NotificationCenter.ON_PUSH_NOTIFICATION_SET -> updateReminderLayout()
            // Completion is deferred until the fragment is resumed.
            NotificationCenter.ON_SWISH_CALLBACK -> completeConfirmationWhenResumed()
            NotificationCenter.ON_WAITER_ORDER_CONFIRMED -> {
                // A confirmed order takes the same store-and-show path as a final status. A
                // payload that is not a ConfirmationModel is ignored.
                val confirmationModel = obj as? ConfirmationModel
                if (confirmationModel != null) {
                    storeConfirmationAndShowDialog(confirmationModel)
                }
            }
            // A timeout shows the pending message rather than an error.
            NotificationCenter.ON_WAITER_ORDER_TIMED_OUT -> displayMessage(R.string.payment_pending_message)
            NotificationCenter.ON_WAITER_ORDER_REQUEST_ERROR -> {
                // The payload must be a Throwable. HTTP errors map their status code to a message
                // resource; anything else uses the generic failure display.
                val throwable = obj as Throwable
                when (throwable) {
                    is HttpException -> displayMessage(getApiErrorMessageResID(throwable.code()))
                    else -> {
                        displayFailResponseErrorMessage(throwable)
                    }
                }
            }
            NotificationCenter.ON_WAITER_ORDER_CANCELLED -> {
                // The payload must be a TransactionStatus. The message shown depends on both the
                // payment method type and status.message.
                val status = obj as TransactionStatus
                val messageId: Int =
                    when (PaymentMethodType.findForPaymentMethod(paymentMethodModel)) {
                        // Example: SWISH with "declined" shows the card-cancel text, while an
                        // unlisted message falls back to the API error message built from the
                        // status.
                        PaymentMethodType.SWISH, PaymentMethodType.PAYEX_SWISH -> when (status.message) {
                            "timeout" -> R.string.swish_transaction_timed_out_message
                            "declined" -> R.string.parkings_create_ticket_confirmation_card_cancel_message_text
                            "undefined_status" -> R.string.parkings_create_ticket_confirmation_swish_payment_no_callback_error_message_text
                            else -> ParkeonApiError(status).messageId
                        }
                        // For OCTOPUS only "timeout" differs; every other message, "technical"
                        // included, shows the failed-transaction text.
                        PaymentMethodType.OCTOPUS -> when (status.message) {
                            "timeout" -> R.string.payment_pending_message
                            "technical" -> R.string.parking_purchase_step_octopus_payment_failed_transaction_error_message
                            else -> R.string.parking_purchase_step_octopus_payment_failed_transaction_error_message
                        }
                        // FPS ignores the status message. All other types show the general API
                        // error.
                        PaymentMethodType.FPS -> R.string.parking_purchase_step_fps_failed_error_message
                        else -> R.string.general_api_error_message_text
                    }
                displayMessage(messageId)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu is cleared after the parent call, so whatever it added is removed and no option
        // items appear.
        menu.clear()
    }

    companion object {

        /**
         * Keys for the fragment arguments. ARG_BOOKMARK feeds bookmark, and
         * FORFEIT_TARIFF_SELECTED_BOOLEAN_BUNDLE_KEY feeds isForfeitTariffSelected.
         */
        const val ARG_BOOKMARK = "_arg_bookmark"
        const val ARG_EXTEND_ORIGINAL_ORDER_ID = "_arg_original_order_id"
        const val FORFEIT_TARIFF_SELECTED_BOOLEAN_BUNDLE_KEY = "forfeit tariff selected"
    }
}
