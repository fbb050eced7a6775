/*
 * Shows a fine's summary before payment and lets the user pay it through the shared
 * summary-fragment flow. Every view reads the FineResponse of the repository's current order,
 * which must be a FineOrder. That response fills a three-row detail list, the amount block and a
 * renewal warning. The purchase button is enabled only while the rules checkbox is checked.
 * Payment needs a payment method and an unexpired card, confirms through Rest.fineOrderConfirm,
 * and waits on any pending status with FpsConfirmationWaiter. Tapping the accept text fetches a
 * web-authorization token and then downloads the fine PDF.
 */
package group.flowbird.mpp.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.activities.PaymentMethodsActivity
import group.flowbird.mpp.activities.ResultActivity
import group.flowbird.mpp.activities.confirm_initializers.FinesConfirmationInit
import group.flowbird.mpp.adapters.NestedDetailsAdapter
import group.flowbird.mpp.databinding.OnStreetFineSummaryFragmentBinding
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.pojo.FineOrder
import group.flowbird.mpp.model.pojo.fine.FineResponse
import group.flowbird.mpp.payment.orderStatus.FpsConfirmationWaiter
import group.flowbird.mpp.pdfDownload.FinePdfDownloader
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.DateUtils
import group.flowbird.mpp.utils.ScreenLoadingTracker
import group.flowbird.mpp.utils.TextViewUnderliner
import group.flowbird.mpp.utils.amountFormat.CurrencyAmountFormatter
import group.flowbird.mpp.utils.getFullDetailVehicleName
import group.flowbird.mpp.utils.getMediumDate
import group.flowbird.mpp.utils.getShortTime
import group.flowbird.mpp.views.util.FineLegalIdFormatter
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyLinkTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.FinePaymentFragmentSetter
import retrofit2.Response
import java.util.ArrayList
import java.util.Date
import kotlinx.coroutines.launch

class FinePaymentFragment : BasePaymentSummaryFragment() {

    /**
     * Assigned in onCreate only when a context exists, and read without a check in onResume, so
     * onCreate must have set it first.
     */
    private lateinit var screenTracker: ScreenLoadingTracker
    private val screenNameResId = R.string.firebase_analytics_screen_user_profile_fps_payment_screen

    /**
     * Logs the analytics event before the download starts. The cast fails with ClassCastException
     * if the current order is not a FineOrder.
     */
    private fun downloadFpsPdf() {
        val category = getString(R.string.firebase_analytics_categpry_user)
        val action = getString(R.string.firebase_analytics_action_download_fps_pdf)
        trackEvent(category, action)

        val order = repository.accountRepository.currentOrder as FineOrder
        launchPdfDownload(order.id)
    }

    override val buttonPurchase: Button get() = fineBinding.purchaseLayout.btnPurchase
    /**
     * The cast holds because initViewBinding inflates exactly this binding type.
     */
    private val fineBinding: OnStreetFineSummaryFragmentBinding
        get() = binding as OnStreetFineSummaryFragmentBinding

    override val trackScreenNameResId: Int get() = screenNameResId
    override val buttonLabel: String
        get() = getTranslatedString(R.string.fps_proposal_pay_fps_button)

    /**
     * Re-reads and re-casts the repository order on each access instead of caching it, so it
     * always reflects the current order.
     */
    private val fineResponse2: FineResponse
        get() = (repository.accountRepository.currentOrder as FineOrder).fineResponse

    companion object {

        /**
         * Suspending PDF-download call.
         */
        suspend fun downloadPdfCall(
            context: AbstractActivity,
            orderId: String,
            fragmentView: View?,
            customer: CustomerModel?,
        ) {
            // Fetches a web-authorization token first. On Success with a token, the downloader
            // runs with it. On Success without a token, nothing happens and no error is shown. On
            // Error, the API error goes to the activity's onUnSuccessResponse. The customer is
            // force-unwrapped, so a null customer throws once a token exists.
            val webAuthResponse = BaseRepository.safeApiCall {
                Rest.getWebAuthorization(context)
            }

            when (webAuthResponse) {
                is HttpResult.Success -> {
                    val token = webAuthResponse.data?.token
                    if (token != null) {
                        FinePdfDownloader(
                            context = context,
                            uiParams = context.uiParams,
                            fragmentView = fragmentView,
                            customer = customer!!,
                            webToken = token,
                            orderId = orderId,
                        ).downloadPDF()
                    }
                }

                is HttpResult.Error -> {
                    context.onUnSuccessResponse(webAuthResponse.parkeonApiError)
                }
            }
        }
    }

    /**
     * isForce is not used here. orderConfirmation and paymentMethodModel must be set before this
     * runs, or the non-null assertions throw.
     */
    override suspend fun getOrderConfirmationCall(isForce: Boolean): Response<Any> =
        Rest.fineOrderConfirm(orderConfirmation!!, paymentMethodModel!!, secureV2Params)

    /**
     * Offers only the payment methods listed in the fine response. The chosen result comes back to
     * the host activity under PICK_OR_ADD_NEW_PAYMENT_ACCOUNT.
     */
    override fun goToPaymentMethodsList() {
        activity?.let { ctx ->
            val order = repository.accountRepository.currentOrder as FineOrder
            ctx.startActivityForResult(
                PaymentMethodsActivity.getIntent(
                    ctx,
                    order.fineResponse.paymentMethods
                ),
                Constants.RequestCode.PICK_OR_ADD_NEW_PAYMENT_ACCOUNT
            )
        }
    }

    /**
     * Checks run in a fixed order: a missing method sends the user to add one, then an expired
     * card shows an alert, and only then does payment start.
     */
    override fun onBuyButtonClick() {
        if (paymentMethodModel == null) {
            addPaymentMethod()
            return
        }
        if (isCardExpired()) {
            showExpiredCardAlert()
            return
        }
        performPayment()
    }

    /**
     * Repeats the missing-method check because this path can be entered without onBuyButtonClick.
     * Here it calls addPaymentMethod with true.
     */
    override fun performPaymentCall(isForce: Boolean) {
        if (paymentMethodModel == null) {
            addPaymentMethod(true)
            return
        }
        super.performPaymentCall(isForce)
    }

    override fun showConfirmationDialog() {
        // A host activity of another type makes this nullable cast throw. Only a null activity
        // skips the dialog.
        val resultActivity = activity as ResultActivity?
        if (resultActivity != null) {
            hideProgressDialog()
            FinesConfirmationInit.showActivity(
                resultActivity,
                orderConfirmation!!,
                paymentMethodModel
            )
        }
    }

    /**
     * Nothing is observed when the fragment is detached. The host activity must be an
     * AbstractActivity for the cast to succeed.
     */
    override fun waitForPendingStatusChange(orderId: String) {
        activity?.let {
            FpsConfirmationWaiter().startObservingOrderStatus(
                orderId,
                it as AbstractActivity
            )
        }
    }

    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): OnStreetFineSummaryFragmentBinding = OnStreetFineSummaryFragmentBinding.inflate(inflater, container, false)

    /**
     * Fines use none of these base hooks for confirmation, reminder, auto-renewal or reminder
     * layout, so they are left empty.
     */
    override fun prepareOrderConfirmation() {}

    override fun absPrepareReminderItem() {}

    override fun absPrepareAutoRenewalItem() {}

    override fun absPrepareConfirmationItem() {}

    override fun updateReminderLayout() {}

    override fun initTotalAmount() {
        // Falls back to 0 when no order confirmation exists yet.
        totalAmount = orderConfirmation?.totalAmount?.toFloat() ?: 0.0f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            // Starting the tracker here and finishing it in onResume measures the time between
            // creation and the screen becoming visible.
            screenTracker = ScreenLoadingTracker(it, R.string.stats_screen_fine_summary)
            screenTracker.handleScreenLoadingStart()
        }
    }

    override fun onResume() {
        super.onResume()
        screenTracker.handleScreenLoadingFinished()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A detached fragment binds nothing below this point.
        val ctx = context ?: return

        view.findViewById<Toolbar>(R.id.toolbar)?.let { toolbar ->
            (activity as? NoTitleActivity)?.setDefaultToolbar(toolbar)
        }

        fineBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(ctx)
            adapter = NestedDetailsAdapter(buildDetailItems(), uiParams)
        }

        val response = fineResponse2
        bindFineSummary(response)
        bindRenewalWarning(response.validityDateTime)

        // Runs after the amounts and texts are bound. setupAcceptLink, which runs after it,
        // underlines whatever text the accept view holds at that moment.
        FinePaymentFragmentSetter().setParams(binding, uiParams)

        setupAcceptLink()
        setupPurchaseCheckbox()
    }

    /**
     * Builds three rows in fixed order: the formatted legal ID, then the vehicle label with its
     * plate, then the statement street address. All three share the warning100 icon color.
     */
    private fun buildDetailItems(): ArrayList<NestedDetailsAdapter.DetailDataModel> {
        val items = ArrayList<NestedDetailsAdapter.DetailDataModel>()
        val response = fineResponse2

        items.add(
            NestedDetailsAdapter.DetailDataModel(
                primaryText = FineLegalIdFormatter().format(response.fineLegalId),
                iconResId = R.drawable.vat_number,
                iconColor = uiParams.warning100,
            )
        )

        items.add(
            NestedDetailsAdapter.DetailDataModel(
                primaryText = getFullDetailVehicleName(response.vehicle.label, response.vehicle.plate),
                iconResId = resHelper.getVehicleIconId(response.vehicle.category),
                iconColor = uiParams.warning100,
            )
        )

        items.add(
            NestedDetailsAdapter.DetailDataModel(
                primaryText = response.statementStreetAddress,
                iconResId = R.drawable.ic_blue_location,
                iconColor = uiParams.warning100,
            )
        )

        return items
    }

    private fun parseIsoDate(isoString: String): Date? {
        // Parses in the fine's own timezone, so displayed times match where the fine was issued
        // rather than the device zone.
        return DateUtils.getDateFromString(isoString, fineResponse2.timezone)
    }

    private fun formatDisplayDate(date: Date?): String {
        // Returns an empty string when the fragment has no context.
        val ctx = context ?: return ""
        return "${date?.getMediumDate(context = ctx)} ${date?.getShortTime(context = ctx)}"
    }

    private fun formatIsoDateTime(isoString: String): String {
        return formatDisplayDate(parseIsoDate(isoString))
    }

    /**
     * Adds a space after the current text, then underlines the translated link text as the second
     * part. The whole text view is the click target, and the download starts only after the
     * storage-permission check passes.
     */
    private fun setupAcceptLink() {
        val binding = fineBinding.acceptTextView
        val fpsAccept = binding.text.toString() + " "
        val link = getTranslatedString(R.string.fps_proposal_acceptation_url)
        TextViewUnderliner(binding).underlineSecondHyperlinkPart(fpsAccept, link)
        binding.applyLinkTextColor(uiParams.warning100)
        binding.setOnClickListener {
            runDownloadManagerWithStoragePermissionCheck {
                downloadFpsPdf()
            }
        }
    }

    /**
     * Copies the checkbox's current state first so a restored checked box matches the button, and
     * then keeps the two in sync.
     */
    private fun setupPurchaseCheckbox() {
        val readRules = fineBinding.rulesAgreeCheckBox
        buttonPurchase.isEnabled = readRules.isChecked
        readRules.setOnCheckedChangeListener { _, isChecked ->
            buttonPurchase.isEnabled = isChecked
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindFineSummary(response: FineResponse) {
        val formatter = CurrencyAmountFormatter(response.currency, false)
        val binding = fineBinding

        binding.fpsAmountLayout.fineDateTextView.text =
            getString(R.string.fps_proposal_statement_date)
        binding.fpsAmountLayout.fineDateValue.text = formatIsoDateTime(response.statementDateTime)
        binding.fpsAmountLayout.fineAmountTextView.text =
            formatter.getFormattedAmount(response.fineAmount)

        // An unparsable or zero discount hides the whole reduction layout. For example, "0" hides
        // it, while "5.00" shows the reduction row with a leading minus.
        val fineDiscountAmount = response.fineDiscountAmount.toFloatOrNull() ?: 0.0f
        if (fineDiscountAmount != 0.0f) {
            bindMinorization(response.reducedDateTime, fineDiscountAmount, formatter)
        } else {
            binding.minorizationForQuickPaymentLayout.root.visibility = View.GONE
        }

        // A zero or unparsable paid amount hides only the already-paid rows and the divider. The
        // reduction rows in the same layout are unaffected.
        val fineAlreadyPaidAmount = response.fineAlreadyPaidAmount.toFloatOrNull() ?: 0.0f
        if (fineAlreadyPaidAmount != 0.0f) {
            bindAlreadyPaid(fineAlreadyPaidAmount, formatter)
        } else {
            hideAlreadyPaidRows()
        }

        // Shows totalAmount from the response itself, not the totalAmount float computed in
        // initTotalAmount.
        binding.paidAmountTextView.text =
            formatter.getFormattedAmount(response.totalAmount)
    }

    private fun bindMinorization(
        reducedDateTime: String?,
        fineDiscountAmount: Float,
        formatter: CurrencyAmountFormatter,
    ) {
        val binding = fineBinding.minorizationForQuickPaymentLayout
        binding.tvMinorizeTitle.setTextColor(uiParams.warning100)
        // Without a reduction date, the date view keeps its layout text and only the amount is
        // set.
        if (reducedDateTime != null) {
            binding.minorizeDateTextView.text =
                String.format(
                    "%s\n%s",
                    getString(R.string.fps_proposal_fine_reduction_date),
                    formatIsoDateTime(reducedDateTime)
                )
        }
        binding.minorizeValueTextView.text =
            String.format("-%s", formatter.getFormattedAmount(fineDiscountAmount))
    }

    @SuppressLint("SetTextI18n")
    private fun bindAlreadyPaid(fineAlreadyPaidAmount: Float, formatter: CurrencyAmountFormatter) {
        val binding = fineBinding.minorizationForQuickPaymentLayout
        binding.tvAlreadyPaidAmountTitle.setTextColor(uiParams.warning100)
        binding.alreadyPaidAmountTextView.text =
            "-${formatter.getFormattedAmount(fineAlreadyPaidAmount)}"
    }

    private fun hideAlreadyPaidRows() {
        val binding = fineBinding.minorizationForQuickPaymentLayout
        // The divider is looked up by ID on the layout root because it is not reached through a
        // binding field.
        binding.root.findViewById<View>(R.id.divider).visibility = View.GONE
        binding.tvAlreadyPaidAmountTitle.visibility = View.GONE
        binding.alreadyPaidAmountTextView.visibility = View.GONE
    }

    private fun bindRenewalWarning(validityDateTime: String) {
        val date = parseIsoDate(validityDateTime)
        val warningMsg = getString(R.string.fps_proposal_fine_renew_warning)
        val ctx = context ?: return

        // A validity date that falls today shows only the time after the warning. Any other day
        // shows both date and time.
        val finalText = if (DateUtils.isToday(date)) {
            "$warningMsg ${date?.getShortTime(context = ctx)}"
        } else {
            "$warningMsg ${formatDisplayDate(date)}"
        }

        fineBinding.newFineDateTextView.text = finalText
    }

    private fun launchPdfDownload(orderId: String) {
        // Only a host that is an AbstractActivity can run the download; a null activity returns
        // before the progress dialog appears.
        val ctx = activity as AbstractActivity? ?: return
        displayProgressDialog()
        // The coroutine is tied to the fragment lifecycle. invokeOnCompletion hides the dialog
        // whether the download finishes, fails or is cancelled.
        lifecycleScope.launch {
            downloadPdfCall(ctx, orderId, view, repository.accountRepository.currentCustomer)
        }.invokeOnCompletion {
            hideProgressDialog()
        }
    }
}
