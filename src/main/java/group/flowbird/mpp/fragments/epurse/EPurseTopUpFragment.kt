/*
 * Runs an e-purse top-up screen: it creates a top-up order, lets the user pick a preset step or
 * type a custom amount, confirms the payment, and shows success or hands off to a 3-D Secure web
 * page. View-model LiveData and a flow drive the screen: topUpOrderCreated fills in the form,
 * topUpOrderConfirmed routes to 3DS or the success popup, and updatedEPurseFlow closes the
 * activity. The fields selectedAmount and fee are shared by the steps grid, the custom-amount
 * watcher, the fee label and the confirmation popup. createOrderTopUpRespModel must be set by
 * onOrderCreated before any of the form helpers run, since most of them read it without a guard.
 */
package group.flowbird.mpp.fragments.epurse

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.EPurseActivity
import group.flowbird.mpp.activities.ThreeDSecureWebViewActivity
import group.flowbird.mpp.activities.save_payment_methods_initializers.EPurseTopUpSaveBankCardInit
import group.flowbird.mpp.databinding.EpurseTopUpFragmentBinding
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.models.PaymentMethodType
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.payment.orderStatus.OrderConfirmationWaiter
import group.flowbird.mpp.payment.orderStatus.swish.NewOrderConfirmationWaiter
import group.flowbird.mpp.utils.DecimalDigitsInputFilter
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkFacilityIdGrabber
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyStrokeHighlight
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.removeStroke

import java.util.Currency
import java.util.Locale

import kotlinx.coroutines.launch

class EPurseTopUpFragment : BaseEPurseTopUpFragment() {
    /**
     * Amount the transfer will use; written only through setSelectedAmount so the transfer
     * button's enabled state stays in step with it.
     */
    private var selectedAmount = 0.0
    /**
     * Fee for the current amount, recomputed by updateFeeDisplay and added to the amount in the
     * confirmation popup.
     */
    private var fee = 0.0

    /**
     * Set in onOrderCreated; paymentAction checks isInitialized, but the other readers assume it
     * is already set.
     */
    private lateinit var createOrderTopUpRespModel: OrderConfirmationJson
    /**
     * Registered when the fragment is constructed, because AndroidX requires result launchers to
     * be registered before the fragment is created; a RESULT_OK result from the 3DS page leads to
     * the success popup.
     */
    private val threeDSecureLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onThreeDsResult(result)
        }

    /**
     * The base class holds the binding untyped; the cast holds because initViewBinding inflates
     * EpurseTopUpFragmentBinding.
     */
    private fun requireTypedBinding() = binding as EpurseTopUpFragmentBinding

    /**
     * Returns the smallest and largest step amounts as the allowed range, e.g. steps 10, 20 and 50
     * give 10.0 to 50.0; with no steps, or no response, both ends are 0.0.
     */
    private fun getTopUpRange(): Pair<Double, Double> {
        val stepsKeys =
            createOrderTopUpRespModel.lastOrder?.topUpOrderResponse?.topUpSteps?.keys

        return Pair(
            stepsKeys?.minOrNull() ?: 0.0,
            stepsKeys?.maxOrNull() ?: 0.0,
        )
    }

    /**
     * Shows the custom amount input only when the response allows custom amounts or offers exactly
     * one step; otherwise the field stays hidden and only the grid can set an amount.
     */
    private fun setupCustomAmountField() {
        val binding = requireTypedBinding()
        val topUpResponse =
            createOrderTopUpRespModel.lastOrder?.topUpOrderResponse

        if (topUpResponse == null) {
            binding.tilCustomAmount.visibility = View.GONE
            return
        }

        val isCustomAllowed =
            topUpResponse.topUpCustomAmountAllowed ||
                topUpResponse.topUpSteps?.size == 1

        if (!isCustomAllowed) {
            binding.tilCustomAmount.visibility = View.GONE
            return
        }

        binding.tilCustomAmount.visibility = View.VISIBLE

        // A null currency code is passed on as a null Currency rather than calling getInstance.
        val currencySymbol =
            ParkeonUtils.getCurrencySymbol(
                topUpResponse.currency?.let(Currency::getInstance),
            )

        binding.tilCustomAmount.hint =
            "${
                getTranslatedString(
                    R.string.epurse_topup_form_custom_amount_field_placeholder,
                )
            } ($currencySymbol)"

        binding.tilCustomAmount.editText?.apply {
            // Limits the input to two decimal places.
            filters =
                arrayOf(
                    DecimalDigitsInputFilter(2),
                )

            addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i1: Int,
                        i2: Int,
                    ) {
                    }


                    override fun onTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i1: Int,
                        i2: Int,
                    ) {
                    }

                    // Each edit clears any earlier range error, replaces the selection in the grid
                    // and recomputes the fee.
                    override fun afterTextChanged(etd: Editable?) {
                        // clear field error
                        binding.tilCustomAmount.isErrorEnabled = false
                        binding.tilCustomAmount.error = null

                        // Accepts a comma as the decimal separator; empty or unparsable text gives
                        // 0.0, which disables the transfer button.
                        val text = etd?.toString()?.replace(',', '.')
                        val amount = text?.toDoubleOrNull() ?: 0.0

                        // The typed value is stored times 100, e.g. "12.5" becomes 1250.0.
                        setSelectedAmount(
                            (amount * 100.0),
                        )

                        // Clears the highlighted step so the grid and the typed amount do not both
                        // look selected.
                        val adapter = binding.stepsGridView.adapter as StepsGridAdapter
                        adapter.deselectAll()
                        updateFeeDisplay()
                    }
                },
            )
        } ?: run {
            binding.tilCustomAmount.visibility = View.GONE
        }
    }

    /**
     * Builds one TopUpStep per entry of the steps map, in the map's iteration order, and shows
     * them on a six-column grid; nothing is set up when the response has no currency.
     */
    private fun setupStepsGrid() {
        val gridView = requireTypedBinding().stepsGridView

        val topUpResponse = createOrderTopUpRespModel.lastOrder?.topUpOrderResponse
        val topUpCurrency = topUpResponse?.currency ?: return
        val topUpSteps = topUpResponse.topUpSteps

        val steps =
            topUpSteps?.entries?.mapIndexed { index, stepEntry ->
                val fee = stepEntry.value?.topUpFee?.toDoubleOrNull() ?: 0.0

                TopUpStep(
                    idx = index,
                    amount = stepEntry.key,
                    fee = fee,
                    currency = topUpCurrency,
                )
            }

        val adapter =
            StepsGridAdapter(
                ArrayList(
                    steps ?: listOf(),
                ),
            )

        gridView.adapter = adapter

        val layoutManager = GridLayoutManager(gridView.context, 6)
        layoutManager.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                // One step spans all six columns, two steps take three each and three take two
                // each; four or more take two each, so they wrap three to a row.
                override fun getSpanSize(position: Int): Int {
                    // spread the steps over the six grid columns
                    val stepsCount = topUpSteps?.size ?: 0
                    return if (stepsCount in 1..3) 6 / stepsCount else 2
                }
            }

        gridView.layoutManager = layoutManager
    }

    /**
     * Shows the allowed range under the custom amount field, taken from getTopUpRange, with each
     * end formatted in the order currency.
     */
    private fun showInvalidAmountError() {
        val currency = createOrderTopUpRespModel.lastOrder?.topUpOrderResponse?.currency
        val (minAmount: Double, maxAmount: Double) = getTopUpRange()
        val currencyFormattedMin = ParkeonUtils.adaptCurrencyPositionToSymbol(minAmount.toString(), Currency.getInstance(currency))
        val currencyFormattedMax = ParkeonUtils.adaptCurrencyPositionToSymbol(maxAmount.toString(), Currency.getInstance(currency))

        val tilCustomAmount = requireTypedBinding().tilCustomAmount
        tilCustomAmount.isErrorEnabled = true
        tilCustomAmount.error =
            "${getTranslatedString(R.string.epurse_topup_form_invalid_amount_popup_message)}${System.lineSeparator()}" +
            "\"$currencyFormattedMin - $currencyFormattedMax\""
    }

    /**
     * Sets the label and colour, wires the click to onTransferClicked and sets the initial enabled
     * state from selectedAmount.
     */
    private fun setupTransferButton() {
        val button = requireTypedBinding().transferButton.root

        button.text =
            getTranslatedString(
                R.string.epurse_topup_form_transfer_button_label,
            )

        applyColorOnButton(button, this.uiParams.buttonsThemeColor)

        button.setOnClickListener {
            onTransferClicked(it)
        }

        updateTransferButtonState()
    }

    /**
     * Passes the created order model to the view model as the transaction response.
     */
    private fun notifyTransactionResponse() {
        viewModel.onTransactionResponse(createOrderTopUpRespModel)
    }

    private fun hideContentOnError(
        binding: EpurseTopUpFragmentBinding,
        parkeonApiError: ParkeonApiError,
    ) {
        // Any call error hides the whole form; onOrderCreated shows it again.
        binding.contentView.visibility = View.GONE
    }

    /**
     * Stores the order first, because the three setup calls after it read
     * createOrderTopUpRespModel.
     */
    private fun onOrderCreated(
        binding: EpurseTopUpFragmentBinding,
        createOrderResponse: OrderConfirmationJson,
    ) {
        createOrderTopUpRespModel = createOrderResponse
        hideProgressDialog()
        setupCustomAmountField()
        setupTransferButton()
        setupStepsGrid()
        binding.contentView.visibility = View.VISIBLE
    }

    private fun onOrderConfirmed(
        eactivity: EPurseActivity,
        orderConfirmResult: Any?,
    ) {
        // A String result is treated as the 3DS URL; the activity is launched with a park facility
        // id taken from the order id, and the non-null assertion throws if none can be taken from
        // it.
        if (orderConfirmResult is String) {
            // is 3ds url
            hideProgressDialog()

            threeDSecureLauncher.launch(
                ThreeDSecureWebViewActivity.getIntent(
                    eactivity,
                    orderConfirmResult,
                    ParkFacilityIdGrabber(
                        createOrderTopUpRespModel.id,
                    ).grabParkFacilityIdNumber()!!,
                ),
            )
        } else if (orderConfirmResult is OrderConfirmationJson) {
            hideProgressDialog()
            showSuccessPopup(orderConfirmResult)
        }
    }

    /**
     * Does nothing if the fragment is no longer attached to an EPurseActivity.
     */
    private fun showSuccessPopup(orderConfirmResult: OrderConfirmationJson) {
        val eactivity = activity as EPurseActivity? ?: return

        val popup =
            Popup(
                eactivity,
                this.uiParams,
                R.string.general_success_label,
            )

        popup.setMessage(
            popup.getTranslatedString(
                R.string.epurse_topup_form_success_popup_message,
            ))

        // Pressing OK saves the payment method and then resets the view model's confirmation data
        // before the dialog closes.
        popup.setPositiveButton(
            popup.getTranslatedString(
                R.string.general_ok,
            ),
        ) { dialog, _ ->
            savePaymentMethodVerified(
                eactivity = eactivity,
                orderConfirmResult = orderConfirmResult,
                paymentMethod = selectedPaymentMethod,
            )
            viewModel.resetOrderConfirmData()
            dialog.dismiss()
        }

        displayDialog(popup)
    }

    /**
     * Hands a payment method to the activity for saving only when it has no uid yet or is flagged
     * as just created; otherwise null is passed.
     */
    private fun savePaymentMethodVerified(
        eactivity: EPurseActivity,
        orderConfirmResult: OrderConfirmationJson,
        paymentMethod: PaymentMethodModel?,
    ) {
        eactivity.savePaymentMethod(
            paymentMethod =
                if (paymentMethod != null && (paymentMethod.uid == null || paymentMethod.justCreated == true)) {
                    paymentMethod
                } else {
                    null
                },
            initializer = EPurseTopUpSaveBankCardInit,
            finishAction = {
                val topUpUID =
                    orderConfirmResult
                        .lastOrder
                        ?.topUpOrderResponse
                        ?.uid

                if (topUpUID != null) {
                    viewModel.getUpdatedEPurseData(topUpUID)
                } else {
                    eactivity.finish()
                }
            },
        )
    }

    /**
     * Does nothing until an order exists; it asserts that a payment method is selected and sends
     * the current selectedAmount to be confirmed.
     */
    override fun paymentAction() {
        if (!this::createOrderTopUpRespModel.isInitialized) return
        displayProgressDialog()
        val eactivity = activity as EPurseActivity

        viewModel.topUpOrderConfirm(
            eactivity,
            createOrderTopUpRespModel.id,
            createOrderTopUpRespModel.shortId,
            selectedPaymentMethod!!,
            selectedAmount,
            secureV2Params,
        )
    }

    /**
     * Any result other than RESULT_OK, such as the user leaving the page, is ignored. On success
     * the popup gets the created order model, because the 3DS page returns no confirmation object.
     */
    private fun onThreeDsResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        showSuccessPopup(
            orderConfirmResult = createOrderTopUpRespModel,
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Gives up quietly when the host is not an EPurseActivity.
        val eactivity = activity as EPurseActivity? ?: return
        val binding = requireTypedBinding()

        eactivity.setDefaultToolbar(binding.toolbar.root, true)
        binding.header.root.text = getTranslatedString(R.string.epurse_topup_form_screen_title)

        viewModel.callError.observe(
            viewLifecycleOwner,
        ) {
            hideContentOnError(binding, it)
        }

        viewModel.topUpOrderCreated.observe(
            viewLifecycleOwner,
        ) {
            onOrderCreated(binding, it)
        }

        viewModel.topUpOrderConfirmed.observe(
            viewLifecycleOwner,
        ) {
            onOrderConfirmed(eactivity, it)
        }

        // Collected within the view lifecycle, so emissions after the view is destroyed are not
        // handled.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.updatedEPurseFlow.collect {
                // In direct top-up mode, the refreshed e-purse is returned to the caller as the
                // chosen payment method; otherwise the screen just goes back.
                if (arguments?.getBoolean("ewallet_direct_topup", false) == true) {
                    // With no account uid the e-purse was made by this top-up, so it is flagged as
                    // just created.
                    if (viewModel.accUID.value == null) {
                        it.justCreated = true
                    }

                    val data =
                        Intent().apply {
                            putExtra("chosen_payment_method", it)
                            putExtra("isPickMode", arguments?.getBoolean("isPickMode", false))
                        }

                    eactivity.setResult(Activity.RESULT_OK, data)
                    eactivity.finish()
                } else {
                    eactivity.onBackPressed()
                }
            }
        }

        viewModel.ePursePaymentMethod.observe(
            viewLifecycleOwner,
        ) {
            onEPursePaymentMethodChanged(it)
        }

        viewModel.savedPaymentMethods.observe(
            viewLifecycleOwner,
        ) {
            onSavedPaymentMethodsLoaded(eactivity, it)
        }

        applyThemeColors()
        this.displayProgressDialog()

        // With an account uid, the view model first loads the e-purse payment method, and
        // onEPursePaymentMethodChanged then creates the order; without one, the order is created
        // at once from the pos_url argument.
        val accUid = viewModel.accUID.value

        if (accUid != null) {
            viewModel.getInitialEPursePaymentMethod(accUid)
        } else {
            viewModel.topUpOrderCreate(
                posUrl = requireArguments().getString("pos_url")!!,
            )
        }
    }

    /**
     * Creates the order against the payment method's recipient, falling back to the pos_url
     * argument, which must then be present.
     */
    private fun onEPursePaymentMethodChanged(it: PaymentMethodModel?) {
        this.displayProgressDialog()

        val refId = it?.data?.recipient ?: requireArguments().getString("pos_url")!!

        viewModel.topUpOrderCreate(
            posUrl = refId,
        )
    }

    /**
     * The loaded list is not read; the default method is chosen and its view is placed in the
     * payment method container.
     */
    private fun onSavedPaymentMethodsLoaded(
        eactivity: EPurseActivity,
        @Suppress("UNUSED_PARAMETER") paymentMethods: List<PaymentMethodModel>?,
    ) {
        viewModel.setTopUpMethod(getDefaultPaymentMethod())
        insertPaymentMethodView(
            view =
                getPaymentMethodView(
                    context = eactivity,
                    order = topUpOrder,
                ),
        )
    }

    private fun applyThemeColors() {
        val binding = requireTypedBinding()

        applyTextColor(
            binding.header.root,
            uiParams.black100,
        )

        applyTextColor(
            binding.epurseTopUpLabelTextView,
            uiParams.black50,
        )

        applyTextColor(
            binding.enterCustomAmountLabel,
            uiParams.black50,
        )

        // Sets primary100 on the button, while setupTransferButton applies buttonsThemeColor to it
        // later, once the order exists.
        applyColorOnButton(
            binding.transferButton.root,
            uiParams.primary100,
        )
        applyTextColor(
            binding.tvFee,
            uiParams.error100,
        )
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears the menu after the super call, so the screen shows no option items.
        menu.clear()
    }

    override fun getPaymentMethodContainer() =
        requireTypedBinding().paymentMethodContainer

    /**
     * An order confirmed by a waiter is passed on at once. A Swish callback is passed on too,
     * unless the order is still "pending", in which case a waiter polls it first.
     */
    override fun onNotification(
        notificationId: Int,
        args: Any?,
    ) {
        when (notificationId) {
            NotificationCenter.ON_WAITER_ORDER_CONFIRMED -> notifyTransactionResponse()
            NotificationCenter.ON_SWISH_CALLBACK -> {
                // PENDING status
                if (createOrderTopUpRespModel.orderStatus == "pending") {
                    waitForPendingStatusChange(
                        orderId = createOrderTopUpRespModel.orderId,
                    )
                } else {
                    notifyTransactionResponse()
                }
            }
        }
    }

    /**
     * Picks the waiter and its timeout from the selected payment method type: FPS gets 2 minutes
     * (120000 ms), Swish, PayEx Swish and Octopus get the new waiter with 1 minute, and all others
     * get the older waiter with 1 minute.
     */
    private fun waitForPendingStatusChange(
        orderId: String,
    ) {
        val activity = this.activity ?: return

        var timeoutMs = 1 * 60 * 1000L
        val pmType = PaymentMethodType.findForPaymentMethod(selectedPaymentMethod)

        val observer =
            when (pmType) {
                PaymentMethodType.FPS -> {
                    timeoutMs = 2 * 60 * 1000L
                    NewOrderConfirmationWaiter()
                }

                PaymentMethodType.SWISH,
                PaymentMethodType.PAYEX_SWISH,
                PaymentMethodType.OCTOPUS,
                -> NewOrderConfirmationWaiter()

                else -> OrderConfirmationWaiter()
            }

        observer.startObservingOrderStatus(
            orderId = orderId,
            activity = activity as AbstractActivity,
            timeout = timeoutMs,
        )
    }

    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = EpurseTopUpFragmentBinding
        .inflate(
            inflater,
            container,
            false,
        )

    /**
     * idx is the entry's position in the steps map; isChecked is mutable, and the grid adapter
     * uses it to track which step is highlighted.
     */
    data class TopUpStep(
        val idx: Int,
        val amount: Double,
        val fee: Double,
        val currency: String? = null,
        var isChecked: Boolean = false,
    )

    /**
     * An inner class, so it can reach the fragment's uiParams, setSelectedAmount and
     * updateFeeDisplay.
     */
    inner class StepsGridAdapter(
        private val topUpStepList: ArrayList<TopUpStep>,
    ) : RecyclerView.Adapter<StepsGridAdapter.ViewHolder>() {
        inner class ViewHolder(
            view: View,
        ) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): ViewHolder {
            return ViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(
                        R.layout.epurse_top_up_step_layout,
                        parent,
                        false,
                    ),
            )
        }

        override fun getItemCount() = topUpStepList.size

        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int,
        ) {
            // Ignores positions outside the list.
            if (position !in 0..(topUpStepList.size - 1)) {
                return
            }

            val step = topUpStepList[position]
            val tv = holder.itemView as TextView

            applyTextColor(
                tv,
                uiParams.accent100,
            )

            tv.text =
                ParkeonUtils.adaptCurrencyPositionToSymbol(
                    step.amount.toString(),
                    Currency.getInstance(step.currency),
                )

            // Only the checked step gets the highlight stroke; the stroke is removed on the
            // others, because recycled views may still carry it.
            if (step.isChecked) {
                applyStrokeHighlight(
                    tv,
                    tv.context,
                    uiParams.primary100,
                )
            } else {
                removeStroke(tv)
            }

            // The listener captures the position it was bound with, which notifyItemChanged later
            // refreshes.
            tv.setOnClickListener {
                onItemClicked(
                    step,
                    position,
                )
            }
        }

        // Order matters: the old selection is cleared before the new step is checked, so only one
        // step stays highlighted; the fee is then recomputed for the new amount.
        private fun onItemClicked(
            step: TopUpStep,
            position: Int,
        ) {
            setSelectedAmount(step.amount)

            deselectAll()

            step.isChecked = true

            notifyItemChanged(position)

            updateFeeDisplay()
        }

        // Notifies only the rows that were checked, so just those rows are rebound.
        fun deselectAll() {
            topUpStepList.forEachIndexed { i, tmpStep ->
                if (tmpStep.isChecked) {
                    tmpStep.isChecked = false
                    notifyItemChanged(i)
                }
            }
        }
    }


    private fun setSelectedAmount(amount: Double) {
        selectedAmount = amount
        updateTransferButtonState()
    }

    /**
     * Checks in order: a payment method must be chosen, then the amount must lie within the step
     * range, and only then is confirmation asked.
     */
    private fun onTransferClicked(
        @Suppress("UNUSED_PARAMETER")
        v: View,
    ) {
        try {
            val paymentMethod = selectedPaymentMethod

            // no ePurse payment method chosen
            if (paymentMethod == null) {
                choosePaymentMethod()
                return
            }

            val (minAmount, maxAmount) = getTopUpRange()

            // invalid amount
            if (selectedAmount !in minAmount..maxAmount) {
                showInvalidAmountError()
                return
            }

            // show confirmation dialog
            showConfirmationPopup(selectedAmount)
        } catch (e: NumberFormatException) {
            // Any NumberFormatException raised while checking is shown as the same range error.
            showInvalidAmountError()
        }
    }

    /**
     * The message is the translated text followed by the total and the fee, e.g. amount 20.0 and
     * fee 0.5 give "20.5" as the total and "0.5" as the fee, each formatted in the order currency.
     */
    private fun showConfirmationPopup(amount: Double) {
        val activity = activity ?: return

        val currency =
            Currency.getInstance(
                createOrderTopUpRespModel.lastOrder?.topUpOrderResponse?.currency,
            )

        val popup =
            Popup(
                activity,
                uiParams,
                R.string.epurse_topup_form_confirmation_popup_title,
            )

        // prepare message with coloured fee mention
        val msgBuilder = SpannableStringBuilder()

        val generalMsg =
            popup.getTranslatedString(
                R.string.epurse_topup_form_confirmation_popup_message,
            ).also {
                msgBuilder.append(it)
            }

        val foregroundSpan =
            ForegroundColorSpan(
                uiParams.secondary100,
            )

        msgBuilder.append(String.format(Locale.getDefault(), "%s (%s %s)", ParkeonUtils.adaptCurrencyPositionToSymbol((amount + fee).toString(), currency),
            ParkeonUtils.adaptCurrencyPositionToSymbol((fee).toString(), currency),
            popup.getTranslatedString(R.string.epurse_topup_form_confirmation_popup_fee_mention_label),
        ))

        // The span runs from the end of the translated text to the end of the message, covering
        // only the amount part.
        msgBuilder.setSpan(
            foregroundSpan,
            generalMsg.length,
            msgBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )

        popup.setMessage(msgBuilder.toString())

        popup.setPositiveButton(
            R.string.general_confirm,
        ) { dialog, _ ->
            confirmAndPay(dialog)
        }

        popup.setNegativeButton(
            R.string.general_cancel,
        ) { dialog, _ ->
            onCancelClicked(dialog)
        }

        displayDialog(popup)
    }

    private fun onCancelClicked(dialog: DialogInterface) {
        dialog.dismiss()
    }

    /**
     * Starts the payment through check3dsAndPay, then closes the dialog.
     */
    private fun confirmAndPay(dialog: DialogInterface) {
        check3dsAndPay()
        dialog.dismiss()
    }

    /**
     * The fee comes from the first step, in map order, whose key is at least the selected amount.
     * With steps 10, 20 and 50 and an amount of 15, it uses the fee of step 20; if no key is large
     * enough, the fee is 0.0.
     */
    private fun updateFeeDisplay() {
        val topUpSteps = createOrderTopUpRespModel.lastOrder?.topUpOrderResponse?.topUpSteps
        fee = topUpSteps?.entries?.firstOrNull { it.key >= selectedAmount}?.value?.topUpFee?.toDoubleOrNull() ?: 0.0

        with (requireTypedBinding().tvFee) {
            // The fee line is shown only when both the fee and the amount are positive; an unknown
            // currency code makes the currency null instead of throwing.
            if (fee > 0 && selectedAmount > 0) {
                val currency =
                    try {
                        Currency.getInstance(
                            createOrderTopUpRespModel.lastOrder?.topUpOrderResponse?.currency,
                        )
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                visibility = View.VISIBLE
                text = "${getTranslatedString(R.string.epurse_topup_form_transaction_fee_text)} ${ParkeonUtils.adaptCurrencyPositionToSymbol(fee.toString(), currency)}"
            } else {
                visibility = View.GONE
                text = null
            }
        }
    }

    /**
     * Only checks that the amount is positive; onTransferClicked checks the range.
     */
    private fun updateTransferButtonState() {
        requireTypedBinding().transferButton.root.isEnabled = selectedAmount > 0.0
    }
}
