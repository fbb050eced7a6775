/*
 * Lets the user turn an e-purse's automatic top-up on or off, and set the balance threshold and
 * the top-up amount through two plus/minus amount pickers. The data arrives through chained
 * observers. An account UID loads the e-purse payment method, which then requests a top-up order;
 * the first order in that response supplies the currency and the allowed bounds. Only after that
 * are the fields filled, the listeners attached and the saved payment methods matched. Amounts are
 * held in minor units and shown divided by 100. Every edit reformats the text, refreshes the
 * picker buttons and recomputes whether Save is enabled. Saving sends a list of "replace" patch
 * operations for the account, after the chosen payment method has been saved through the hosting
 * activity.
 */
package group.flowbird.mpp.fragments.epurse

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.EPurseActivity
import group.flowbird.mpp.activities.ResultActivity
import group.flowbird.mpp.activities.save_payment_methods_initializers.EPurseAutoTopUpSaveBankCardInit
import group.flowbird.mpp.databinding.AutoRechargeSettingsFragmentBinding
import group.flowbird.mpp.model.epurse.PatchReqModel
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.order.json.OrderJson
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.UiParamsSetter
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnSwitch
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView

import java.text.DecimalFormat
import java.util.Currency

import kotlin.math.roundToLong

/**
 * Screen for the auto-recharge settings of one e-purse account. It fills in the base class hooks
 * for the view binding, the payment method container and the save action.
 */
class EPurseAutoTopUpFragment : BaseEPurseTopUpFragment() {

    companion object {
        /**
         * Divisor between stored minor units and displayed amounts: 2500 is shown as 25.0, and a
         * typed 25.0 is sent as 2500.
         */
        const val AMOUNT_MULTIPLIER = 100.0
    }

    /**
     * First order of the created top-up order. Until it arrives, the currency is unknown and both
     * bounds read as 0.0.
     */
    private var orderJson: OrderJson? = null
    /**
     * Set while the code writes a field itself, so that the text watcher leaves that write
     * unformatted. The watcher clears the flag when it runs.
     */
    private var ignoreTextChange = false
    /**
     * Assigned by the ePursePaymentMethod observer before any setup method runs. Reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var ePurseAccount: PaymentMethodModel
    /**
     * Baseline values in minor units, set by loadInitialAmounts. isAutoRechargeChanged compares
     * the fields against them.
     */
    private var autoRechargeAmount  = 0.0
    private var minThresholdAmount = 0.0

    /**
     * Lazy, so the format is fixed at the first read. It stays null if the order or its currency
     * is missing at that moment.
     */
    private val decimalFormat : DecimalFormat? by lazy {
        orderJson?.topUpOrderResponse?.currency?.let { ParkeonUtils.getCurrencyFormat(it) }
    }

    /**
     * The base class owns the binding. This cast relies on initViewBinding having inflated this
     * layout.
     */
    private val autoRechargeBinding: AutoRechargeSettingsFragmentBinding
        get() = binding as AutoRechargeSettingsFragmentBinding

    /**
     * Converts both baselines to display units before comparing them with the parsed fields. For
     * example, a stored 2000 matches a field reading "20.0", but not "20.5". A field that does not
     * parse yields null, which never equals a Double, so it counts as changed. Accounts with no
     * autoRecharge data always report false.
     */
    private fun isAutoRechargeChanged(defaultAccount: PaymentMethodModel): Boolean {
        val autoRecharge = defaultAccount.data.autoRecharge ?: return false
        return autoRechargeBinding.autoRechargeSwitch.isChecked != autoRecharge.isActive
                || autoRechargeBinding.minThresholdPicker.amountEditText.text?.let { parseAmount(it) } != minThresholdAmount / AMOUNT_MULTIPLIER
                || autoRechargeBinding.amountTopUpPicker.amountEditText.text?.let { parseAmount(it) } != autoRechargeAmount / AMOUNT_MULTIPLIER
    }

    /**
     * The bounds are the first and last keys of topUpSteps in the map's iteration order, in minor
     * units. A missing order or step map gives 0.0.
     */
    private val minTopUpAmount: Double
        get() = orderJson?.topUpOrderResponse?.topUpSteps?.keys?.firstOrNull() ?: 0.0

    private val maxTopUpAmount: Double
        get() = orderJson?.topUpOrderResponse?.topUpSteps?.keys?.lastOrNull() ?: 0.0

    /**
     * An active auto-recharge keeps its stored amount and threshold. Otherwise both baselines
     * become the minimum top-up. The early return skips that fallback.
     */
    private fun loadInitialAmounts() {
        with(ePurseAccount.data) {
            autoRecharge?.let {
                if (it.isActive) {
                    autoRechargeAmount = it.amount
                    minThresholdAmount = minThreshold ?: 0.0
                    return
                }
            }
            autoRechargeAmount = minTopUpAmount
            minThresholdAmount = autoRechargeAmount
        }
    }

    /**
     * Accepts a comma as well as a dot as the decimal separator and skips the currency symbol the
     * fields show. Returns null for anything else that is not a plain number.
     */
    private fun parseAmount(text: Editable) = text.toString().replace(',', '.').filter { it.isDigit() || it == '.' }.toDoubleOrNull()

    /**
     * Writing the text fires the watcher synchronously. The flag set first makes it skip
     * reformatting, and it is cleared again afterwards in case no watcher is attached. The amount
     * is first turned into its Double string, such as "5.0".
     */
    private fun setAmountText(field: TextView?, amount: Double) {
        ignoreTextChange = true
        field?.text = formatCurrency("$amount", true, true)
        ignoreTextChange = false
    }

    /**
     * Builds the Currency from the order's currency code; an unrecognized code makes
     * Currency.getInstance throw. The last argument is the negation of byEditText.
     */
    private fun formatCurrency(valueStr: CharSequence, withCurrencySymbol: Boolean, byEditText: Boolean): CharSequence {
        return ParkeonUtils.adaptCurrencyPositionToSymbol(
            valueStr.toString(),
            orderJson?.topUpOrderResponse?.currency?.let { Currency.getInstance(it) },
            withCurrencySymbol,
            !byEditText
        )
    }

    private fun formatAmountInput(amountStr: String): CharSequence {
        // Text ending in the decimal separator of decimalFormat, such as "12.", is kept as typed
        // so the user can go on to enter the fraction.
        if (amountStr.endsWith(decimalFormat?.decimalFormatSymbols?.decimalSeparator.toString())) {
            return amountStr
        }

        // Input above the maximum is replaced by the minimum, not clamped to the nearer bound. For
        // example, with bounds 500..5000, typing 80 shows the message and yields 5.0. Input below
        // the minimum is returned as typed, since more digits may follow; focus loss raises it to
        // the minimum. Unparseable input is returned unchanged.
        val rawValue = amountStr.toDoubleOrNull()?.let { originalValue ->
            if (originalValue < minTopUpAmount / AMOUNT_MULTIPLIER) return amountStr
            if (originalValue > maxTopUpAmount / AMOUNT_MULTIPLIER) {
                showInvalidAmountMessage()
                minTopUpAmount / AMOUNT_MULTIPLIER
            } else {
                originalValue
            }
        }

        // Only parsed values are reformatted with the currency symbol. Text that does not parse is
        // handed back unchanged.
        return rawValue?.let {
            formatCurrency("$rawValue", true, true)
        } ?: amountStr
    }

    private fun showInvalidAmountMessage() {
        // The message is the translated text, then a line break, then the allowed range in quotes:
        // both bounds divided by 100 and formatted with the currency symbol.
        val msg = getTranslatedString(R.string.epurse_topup_form_invalid_amount_popup_message) +
                System.lineSeparator() + "\"" + formatCurrency("${minTopUpAmount / AMOUNT_MULTIPLIER}", true, true) + " - " +
                formatCurrency("${maxTopUpAmount / AMOUNT_MULTIPLIER}", true, true) + "\""
        displayMessage(msg)
    }

    /**
     * The step is the minimum top-up, and the result never goes below one step. With a minimum of
     * 500, the step is 5.0: 12 gives 7 and keeps minus enabled, while 10 or 8 gives 5 and disables
     * minus.
     */
    private fun decreaseAmount(currentValue: Double, minusButton: ImageView): Double {
        val minStep = minTopUpAmount / AMOUNT_MULTIPLIER
        var result = currentValue
        if (result < minStep) {
            result = minStep
        }

        if (currentValue > 2 * minStep) {
            result -= minStep
            minusButton.isEnabled = true
        } else {
            result = minStep
            minusButton.isEnabled = false
        }
        return result
    }

    /**
     * Clamps to the maximum, adds one minimum-sized step, and then caps the result. With bounds
     * 500..5000, 42 gives 47 with plus enabled, while 46 gives 51, which is capped to 50 and
     * disables plus.
     */
    private fun increaseAmount(currentValue: Double, plusButton: ImageView): Double {
        val maxStep = maxTopUpAmount / AMOUNT_MULTIPLIER
        var result = currentValue
        if (result > maxStep) {
            result = maxStep
        }

        result += minTopUpAmount / AMOUNT_MULTIPLIER

        if (result < maxStep) {
            plusButton.isEnabled = true
        } else {
            result = maxStep
            plusButton.isEnabled = false
        }
        return result
    }

    /**
     * The stored amount is compared with the minimum in minor units before being shown divided by
     * 100. When the auto-recharge is not active and no step map exists, the field is left as it
     * was.
     */
    private fun setupTopUpAmount() {
        val accountAutoRecharge = ePurseAccount.data.autoRecharge
        val amount = accountAutoRecharge?.amount ?: 0.0

        if (accountAutoRecharge?.isActive == true && amount > 0.0 && amount >= minTopUpAmount) {
            setAmountText(autoRechargeBinding.amountTopUpPicker.amountEditText, amount / 100.0)
        } else if (orderJson?.topUpOrderResponse?.topUpSteps != null) {
            setAmountText(autoRechargeBinding.amountTopUpPicker.amountEditText, minTopUpAmount / AMOUNT_MULTIPLIER)
        }
    }

    /**
     * Does nothing while the fragment is detached. Both pickers use the same bounds and step; only
     * the views they are bound to differ.
     */
    private fun setupAmountPicker() {
        context ?: return

        with(autoRechargeBinding.amountTopUpPicker) {
            buttonMinus.setImageDrawable(
                UiParamsSetter.getStateDrawable(
                    requireContext(), R.drawable.ic_minus_circle, uiParams.themeColor
                )
            )
            buttonMinus.setOnClickListener {
                decrementField(buttonMinus, amountEditText)
            }

            buttonPlus.setImageDrawable(
                UiParamsSetter.getStateDrawable(
                    requireContext(), R.drawable.ic_plus_circle, uiParams.themeColor
                )
            )
            buttonPlus.setOnClickListener {
                incrementField(buttonPlus, amountEditText)
            }
        }
    }

    /**
     * An empty or unparseable field counts as 0.0, which decreaseAmount raises to the minimum.
     * Writing the result fires the watcher, which then sets both buttons from the new value, so
     * the watcher decides the final button state.
     */
    private fun decrementField(button: ImageView, field: EditText?) {
        val value = field?.text?.let { parseAmount(it) } ?: 0.0
        button.isEnabled = true
        setAmountText(field, decreaseAmount(value, button))
    }

    /**
     * Same flow as decrementField. From 0.0, one press yields the minimum plus one step, for
     * example 10.0 with a minimum of 500.
     */
    private fun incrementField(button: ImageView, field: EditText?) {
        val value = field?.text?.let { parseAmount(it) } ?: 0.0
        button.isEnabled = true
        setAmountText(field, increaseAmount(value, button))
    }

    private fun setupMinThresholdPicker() {
        context ?: return

        with(autoRechargeBinding.minThresholdPicker) {
            buttonMinus.setImageDrawable(
                UiParamsSetter.getStateDrawable(
                    requireContext(), R.drawable.ic_minus_circle, uiParams.themeColor
                )
            )
            buttonMinus.setOnClickListener {
                decrementField(buttonMinus, amountEditText)
            }

            buttonPlus.setImageDrawable(
                UiParamsSetter.getStateDrawable(
                    requireContext(), R.drawable.ic_plus_circle, uiParams.themeColor
                )
            )
            buttonPlus.setOnClickListener {
                incrementField(buttonPlus, amountEditText)
            }
        }
    }

    /**
     * Installs the formatting watcher and the focus-loss fallback on one picker field. The
     * pickers' buttons are looked up by comparing the field with each binding's EditText.
     */
    private fun addAmountWatcher(b: EditText) {
        b.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every change, including writes by the code, so Save tracks each new
                // value.
                updateSaveButtonState()
            }

            override fun afterTextChanged(s: Editable?) {
                val strInput = s.toString().replace(',', '.')
                if (!ignoreTextChange) {
                    // The watcher detaches itself around setText; otherwise rewriting the text
                    // would call this method again.
                    b.removeTextChangedListener(this)
                    b.setText(formatAmountInput(strInput))
                    b.addTextChangedListener(this)
                } else {
                    ignoreTextChange = false
                }

                // Button states follow the value in minor units. With bounds 500..5000, 5.0
                // disables minus, 50.0 disables plus, and 20.0 enables both.
                b.text.let { parseAmount(it) }?.let { value ->
                    when {
                        value * AMOUNT_MULTIPLIER <= minTopUpAmount -> {
                            when (b) {
                                autoRechargeBinding.minThresholdPicker.amountEditText -> {
                                    autoRechargeBinding.minThresholdPicker.buttonMinus.isEnabled = false
                                    autoRechargeBinding.minThresholdPicker.buttonPlus.isEnabled = true
                                }
                                autoRechargeBinding.amountTopUpPicker.amountEditText -> {
                                    autoRechargeBinding.amountTopUpPicker.buttonMinus.isEnabled = false
                                    autoRechargeBinding.amountTopUpPicker.buttonPlus.isEnabled = true
                                }
                            }
                        }

                        value * AMOUNT_MULTIPLIER >= maxTopUpAmount -> {
                            when (b) {
                                autoRechargeBinding.minThresholdPicker.amountEditText -> {
                                    autoRechargeBinding.minThresholdPicker.buttonMinus.isEnabled = true
                                    autoRechargeBinding.minThresholdPicker.buttonPlus.isEnabled = false
                                }
                                autoRechargeBinding.amountTopUpPicker.amountEditText -> {
                                    autoRechargeBinding.amountTopUpPicker.buttonMinus.isEnabled = true
                                    autoRechargeBinding.amountTopUpPicker.buttonPlus.isEnabled = false
                                }
                            }
                        }

                        else -> {
                            when(b) {
                                autoRechargeBinding.minThresholdPicker.amountEditText -> {
                                    autoRechargeBinding.minThresholdPicker.buttonMinus.isEnabled = true
                                    autoRechargeBinding.minThresholdPicker.buttonPlus.isEnabled = true
                                }
                                autoRechargeBinding.amountTopUpPicker.amountEditText -> {
                                    autoRechargeBinding.amountTopUpPicker.buttonMinus.isEnabled = true
                                    autoRechargeBinding.amountTopUpPicker.buttonPlus.isEnabled = true
                                }
                            }
                        }
                    }
                }

                // Moves the cursor to the end, after a rewrite may have replaced the whole text.
                b.setSelection(b.text.toString().length)
            }
        })

        b.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                // On focus loss, blank, unparseable or below-minimum text falls back to the
                // minimum top-up, and the field is rewritten in formatted form.
                val result = if (b.text.isBlank()) {
                    minTopUpAmount / AMOUNT_MULTIPLIER
                } else {
                    b.text.let { parseAmount(it)?.takeIf { value -> value >= minTopUpAmount / AMOUNT_MULTIPLIER } ?: (minTopUpAmount / AMOUNT_MULTIPLIER) }
                }
                setAmountText(b, result)
            }

        }
    }

    /**
     * A null stored threshold is shown as 0.0 when the auto-recharge is active. When it is
     * inactive, the field shows the minimum top-up.
     */
    private fun setupMinThresholdValue() {
        val editText = autoRechargeBinding.minThresholdPicker.amountEditText
        val threshold = ePurseAccount.data.minThreshold ?: 0.0
        if (ePurseAccount.data.autoRecharge?.isActive == true) {
            setAmountText(editText, threshold / AMOUNT_MULTIPLIER)
        } else {
            setAmountText(editText, minTopUpAmount / AMOUNT_MULTIPLIER)
        }
    }

    private fun setupSaveButton() {
        with(autoRechargeBinding.saveButton) {
            root.applyColorOnButton(uiParams.buttonsThemeColor)
            root.text = getTranslatedString(R.string.general_save)
            root.setOnClickListener {
                check3dsAndPay()
            }
        }
        updateSaveButtonState()
    }

    /**
     * With the switch on, Save depends on whether a field or the switch differs from the
     * baselines. With it off, Save is enabled only when the stored active flag is not false.
     */
    private fun updateSaveButtonState() {
        autoRechargeBinding.saveButton.root.isEnabled = if (autoRechargeBinding.autoRechargeSwitch.isChecked) {
            isAutoRechargeChanged(ePurseAccount)
        } else {
            autoRechargeBinding.autoRechargeSwitch.isChecked != ePurseAccount.data.autoRecharge?.isActive
        }
    }

    private fun setupAutoRechargeSwitch() {
        with(autoRechargeBinding) {
            // The listener is attached before the initial state is set, so an account that is
            // already active fires it once. That fetches the saved payment methods at start.
            // Setting false on an unchecked switch fires nothing.
            autoRechargeSwitch.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // We need to check if saved payment methods contain the current payment method
                    displayProgressDialog()
                    viewModel.getSavedPaymentMethods()
                }
                // The amount pickers are shown only while auto-recharge is on.
                contentLayout.isVisible = isChecked
                updateSaveButtonState()
            }
            autoRechargeSwitch.isChecked = ePurseAccount.data.autoRecharge?.isActive == true
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears every menu item, leaving this screen with no options menu entries.
        menu.clear()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stops setup when the host is missing; a host of another type makes this cast throw.
        val activity = (activity as EPurseActivity?) ?: return
        activity.setDefaultToolbar(autoRechargeBinding.toolbar.root, true)
        with(autoRechargeBinding) {
            header.root.text = getTranslatedString(R.string.epurse_settings_auto_recharge_subtitle)

            // Each emission stores the account and then waits for the top-up order. All field
            // setup happens inside that inner observer, because the bounds and currency come from
            // the order.
            viewModel.ePursePaymentMethod.observe(viewLifecycleOwner) {
                ePurseAccount = it
                displayProgressDialog()
                viewModel.topUpOrderCreated.observe(viewLifecycleOwner) { topUpOrderCreatedJson ->
                    hideProgressDialog()
                    orderJson = topUpOrderCreatedJson.orders.firstOrNull()
                    val currencySymbol =
                        ParkeonUtils.getCurrencySymbol(
                            orderJson?.topUpOrderResponse?.currency?.let { currencyCode -> Currency.getInstance(currencyCode) }
                        )
                    // The labels use the symbol computed above, after orderJson is reassigned.
                    autoRechargeBinding.minThresholdLabel.text = String.format(
                        "%s (%s)",
                        getTranslatedString(R.string.epurse_settings_auto_recharge_minimum_threshold_label),
                        currencySymbol
                    )

                    autoRechargeBinding.amountTopUpLabel.text = String.format(
                        "%s (%s)",
                        getTranslatedString(R.string.epurse_settings_auto_recharge_amount_label),
                        currencySymbol
                    )

                    // The order matters: the baselines and field values are set before the
                    // watchers are attached, and the switch is set up before the save button reads
                    // it.
                    loadInitialAmounts()
                    setupMinThresholdValue()
                    setupTopUpAmount()
                    setupAutoRechargeSwitch()
                    setupSaveButton()
                    addAmountWatcher(autoRechargeBinding.minThresholdPicker.amountEditText)
                    addAmountWatcher(autoRechargeBinding.amountTopUpPicker.amountEditText)
                    setupMinThresholdPicker()
                    setupAmountPicker()
                    updateSaveButtonState()


                    // Matches the account's stored auto-recharge payment method by uid among the
                    // saved methods.
                    viewModel.savedPaymentMethods.observe(viewLifecycleOwner) { paymentMethods ->
                        hideProgressDialog()
                        val selectedPaymentMethod = paymentMethods?.firstOrNull { paymentMethodModel ->
                            paymentMethodModel.uid ==  ePurseAccount.data.autoRecharge?.paymentMethod
                        }
                        if(selectedPaymentMethod == null) {
                            insertPaymentMethodView(getPaymentMethodView(activity, topUpOrderCreatedJson))
                            // The popup appears only when the switch is on and the stored flag is
                            // explicitly false, not when it is null.
                            if (autoRechargeBinding.autoRechargeSwitch.isChecked && ePurseAccount.data.autoRecharge?.isActive == false) {
                                showNoPaymentMethodsPopup()
                            }
                        } else {
                            // The qualified this assigns the base class property, which the local
                            // val of the same name would otherwise shadow.
                            this@EPurseAutoTopUpFragment.selectedPaymentMethod = selectedPaymentMethod
                            insertPaymentMethodView(getPaymentMethodView(activity, topUpOrderCreatedJson))
                        }
                    }
                }
                // Requests a top-up order for the account's recipient when none has been loaded
                // yet; a null recipient makes the non-null assertion throw. If an order already
                // exists, the progress dialog opened above is closed.
                if (orderJson == null) {
                    viewModel.topUpOrderCreate(ePurseAccount.data.recipient!!)
                } else {
                    hideProgressDialog()
                }
            }

            viewModel.isTopUpDataChanged().observe(viewLifecycleOwner) {
                // This observer can override the enabled state computed by updateSaveButtonState.
                saveButton.root.isEnabled = it
            }

            viewModel.accUID.observe(viewLifecycleOwner) {
                if (it != null) {
                    // A non-null UID starts the chain by loading the e-purse payment method.
                    displayProgressDialog()
                    viewModel.getInitialEPursePaymentMethod(it)
                }
            }
            applyThemeColors()
        }
    }

    private fun showNoPaymentMethodsPopup() {
        context ?: return
        val popup = Popup(requireContext(), uiParams).apply {
            setMessage(R.string.epurse_settings_topup_methods_empty_text)
            // OK opens the payment method choice before closing the popup.
            setPositiveButton(R.string.general_ok) { dialog, _ ->
                choosePaymentMethod()
                dialog.dismiss()
            }
        }
        displayDialog(popup)
    }

    private fun applyThemeColors() {
        with(autoRechargeBinding) {
            arrayOf(
                header.root, descriptionAutoRecharge
            ).forEach { view ->
                view.applyTextColor(uiParams.black100)
            }
            arrayOf(enableAutoRechargeLabel).forEach { view ->
                view.applyTextColor(uiParams.black50)
            }

            autoRechargeSwitch.applyColorOnSwitch(uiParams)

            arrayOf(topUpLabel).forEach {
                it.applyTextColor(uiParams.black50)
            }

            arrayOf(
                minThresholdLabel, amountTopUpLabel
            ).forEach {
                it.applyTextColor(uiParams.black100)
            }

            arrayOf(
                minThresholdPicker.buttonMinus, minThresholdPicker.buttonPlus
            ).forEach {
                it.applyTintColorOnImageView(uiParams.primary100)
            }

            minThresholdPicker.amountEditText.setTextColor(uiParams.secondary100)

            arrayOf(
                amountTopUpPicker.buttonMinus, amountTopUpPicker.buttonPlus
            ).forEach {
                it.applyTintColorOnImageView(uiParams.primary100)
            }

            amountTopUpPicker.amountEditText.setTextColor(uiParams.secondary100)

            // setupSaveButton applies buttonsThemeColor to the same button, so whichever of the
            // two runs last decides its color.
            saveButton.root.applyColorOnButton(uiParams.primary100)
        }
    }


    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): AutoRechargeSettingsFragmentBinding {
        // Inflated without attaching to the container.
        return AutoRechargeSettingsFragmentBinding.inflate(inflater, container, false)
    }

    override fun paymentAction() {
        with(autoRechargeBinding) {
            // The active flag is sent every time. When the switch is on, the amounts and the
            // payment method are added only after the method has been saved.
            val patchList = arrayListOf<PatchReqModel>()
            patchList.add(
                PatchReqModel(
                    "replace",
                    "/data/autoRecharge/isActive",
                    autoRechargeSwitch.isChecked
                )
            )
            if (autoRechargeSwitch.isChecked) {
                // With no selected method, the user is sent to choose one and nothing is sent.
                if (selectedPaymentMethod == null) {
                    choosePaymentMethod()
                } else {
                    (activity as ResultActivity?)?.savePaymentMethod(
                        selectedPaymentMethod,
                        EPurseAutoTopUpSaveBankCardInit
                    ) { newPaymentMethod ->
                        newPaymentMethod?.let {
                            // A null result from the save callback sends nothing.
                            selectedPaymentMethod = it
                            val paymentMethodId = selectedPaymentMethod?.uid
                            // Rounding the minor-unit values keeps binary fractions from losing a
                            // cent. For example, 1.15 * 100 is 114.99999999999999, which rounds to
                            // 115, whereas truncating would give 114. A field that does not parse
                            // is sent as 0.
                            val minThresholdValue =
                                minThresholdPicker.amountEditText.text?.let { editable -> parseAmount(editable) } ?: 0.0
                            val amount = amountTopUpPicker.amountEditText.text?.let { editable -> parseAmount(editable) } ?: 0.0

                            arrayListOf(
                                PatchReqModel(
                                    "replace",
                                    "/data/minThreshold",
                                    (minThresholdValue * AMOUNT_MULTIPLIER).roundToLong()
                                ),
                                PatchReqModel(
                                    "replace",
                                    "/data/autoRecharge/amount",
                                    (amount * AMOUNT_MULTIPLIER).roundToLong()
                                ),
                                PatchReqModel(
                                    "replace",
                                    "/data/autoRecharge/paymentMethod",
                                    paymentMethodId
                                )
                            ).also {
                                patchList.addAll(it)
                                viewModel.updatePaymentMethod(ePurseAccount.uid!!, patchList)
                            }
                        }
                    }
                }
            } else {
                // Turning the feature off sends only the active flag; the account uid must be
                // non-null.
                displayProgressDialog()
                viewModel.updatePaymentMethod(ePurseAccount.uid!!, patchList)
            }
        }
    }

    /**
     * The base class puts the payment method view into this container.
     */
    override fun getPaymentMethodContainer(): FrameLayout = autoRechargeBinding.paymentMethodContainer
}
