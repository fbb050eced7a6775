/*
 * Drives a circular wheel on which the user picks a parking duration (tariff), either for a new
 * ticket, for extending an existing one (extension mode) or for adding a duration to a bookmark
 * (edit mode). Lifecycle callbacks read the mode flags from the arguments and build the wheel and
 * date pickers. onResume requests the tariff list over REST, and the success callback feeds the
 * tariffs into the wheel. The wheel reports the current pick through onTariffSelected, and the
 * confirm button or a precise-time pick turns it into an order or extension request. A successful
 * order response moves on to the payment summary. All REST calls use this fragment as their
 * callback, so responses are told apart by comparing the call against the stored orderCall,
 * extendCall and tariffsCall references.
 */
package group.flowbird.mpp.fragments

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.material.floatingactionbutton.FloatingActionButton
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.analytics.CrashlyticsManager
import group.flowbird.mpp.databinding.BottomButtonBinding
import group.flowbird.mpp.databinding.CircularCalculatorBinding
import group.flowbird.mpp.enumeration.InterParkingOperator
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.Area
import group.flowbird.mpp.model.OrderLongTermTicket
import group.flowbird.mpp.model.ProductList
import group.flowbird.mpp.model.TarifList
import group.flowbird.mpp.model.Tariff
import group.flowbird.mpp.model.order.Order
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.model.pojo.bookmarks.Bookmark
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.rest.UserErrorProvider
import group.flowbird.mpp.ticketActions.hourly.OrderExtendData
import group.flowbird.mpp.translation.model.MButton
import group.flowbird.mpp.utils.DateUtils
import group.flowbird.mpp.utils.InitUtils
import group.flowbird.mpp.utils.IsoUtils
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkFacilityIdGrabber
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.TextViewUnderliner
import group.flowbird.mpp.utils.formatToServerPattern
import group.flowbird.mpp.utils.toDateByServerPattern
import group.flowbird.mpp.utils.toUTC
import group.flowbird.mpp.viewInitializers.PayByAdvanceViewInitializer
import group.flowbird.mpp.viewInitializers.PreciseParkingTimeViewInitializer
import group.flowbird.mpp.viewInitializers.RedeemCodeViewInitializer
import group.flowbird.mpp.views.BaseParkingDateTimePicker
import group.flowbird.mpp.views.LegalInformationPopup
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.views.circlePicker.CircularTariffsViewSettings
import group.flowbird.mpp.views.circlePicker.CircularViewData
import group.flowbird.mpp.views.circlePicker.OnTariffChangeListener
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.CircularPaymentFragmentSetter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import retrofit2.Call
import retrofit2.Response

/**
 * Abstract base for the duration-selection screen. Subclasses supply only the colouring of the
 * plus and minus buttons and may override initWheel and updateEndingDate. It listens to the wheel
 * through OnTariffChangeListener.
 */
abstract class BaseCircularPaymentFragment : ScreenTrackAbstractFragment<ScreenManager>(), OnTariffChangeListener {

    /**
     * Centre view of the wheel, inflated from R.layout.wheel_center in initWheel; the amount,
     * ending date and duration views below are looked up inside it.
     */
    private var insideCircleView: View? = null

    /**
     * Shows the price of the selected tariff. It is coloured with the warning colour when that
     * tariff reaches the FPS amount.
     */
    protected var mCurrentAmount: TextView? = null

    protected var mCurrentEndingDate: TextView? = null

    /**
     * True when the arguments carry ticket-to-extend data; set in onCreate and used to choose
     * between extension and creation requests, screens and statistics.
     */
    protected var mIsExtensionMode: Boolean = false

    /**
     * Whether the selected tariff is the one reaching the FPS amount. It is passed to the payment
     * summary as "forfeit tariff selected".
     */
    private var forfeitTariffSelected = false
    private var extendData: OrderExtendData? = null
    private var bookmark: Bookmark? = null
    /**
     * Set in onViewCreated and used in onResume to compute the user-timing duration; -1 until the
     * view exists.
     */
    private var screenStartTime = -1L
    private var freeLabel: String = ""

    /**
     * The three call references exist so that onSuccessResponse and onUnSuccessResponse can tell
     * which request a shared callback belongs to; each is overwritten by the next request of its
     * kind.
     */
    private var orderCall: Call<OrderConfirmationJson>? = null
    private var extendCall: Call<OrderConfirmationJson>? = null
    private var tariffsCall: Call<TarifList>? = null

    /**
     * Set once the user confirms that a duplicate ticket should still be created, so that the
     * payment summary receives the force-antiduplicate flag.
     */
    private var forceAntiDuplicate: Boolean = false
    private var isEditMode: Boolean = false
    private var selectedTariff: Tariff? = null
    private var payByAdvanceInitializer: PayByAdvanceViewInitializer? = null
    private var preciseTimeInitializer: PreciseParkingTimeViewInitializer? = null

    private var durationValueView: TextView? = null
    private var durationHost: FrameLayout? = null

    /**
     * Read from the arguments only on first creation, so a recreated fragment does not show the
     * long-term-ticket warning a second time.
     */
    private var lttMaxTimeExceeded = false
    private var userTimingSent: Boolean = false
    private var paymentMeans: String? = null
    private var tarifList: TarifList? = null

    /**
     * True until the first tariff list is shown; the pre-selected payment means is handed to the
     * wheel only on that first update.
     */
    private var selectionPending = true

    abstract fun setButtonsColor(fabArray: Array<FloatingActionButton>)

    /**
     * Requests tariffs valid at the given server-formatted time. In edit mode it uses the
     * bookmark's park, position, user type and plate; otherwise it derives park facility and
     * position numbers from the current order's area pnd URL. No request is made, and no progress
     * dialog shown, when the bookmark or area is missing or either number cannot be parsed.
     */
    private fun loadTariffs(dateTime: String?) {
        if (isEditMode) {
            displayProgressDialog()
            bookmark?.let {
                tariffsCall = Rest.getTariffs(
                    it.parkCode, it.posNumber, it.userType,
                    it.vehicle.plate, dateTime
                )
                // call so we get the duration of every tarif
                tariffsCall?.enqueue(this)
            }
        } else {
            // The unchecked cast assumes the repository holds an Order whenever the screen is not
            // in edit mode.
            val order =
                repository.accountRepository.currentOrder as Order
            val area: Area? = order.area
            // The plate is sent only when vehicles are shown in the UI; otherwise an empty string
            // is passed in its place.
            var vehicle: String? = ""
            if (uiParams.isVehicleVisibilityEnabled) {
                vehicle = order.car?.plate
            }
            if (area != null) {
                val pndUrl = area.pndUrl
                val grabber = ParkFacilityIdGrabber(pndUrl)
                val parkFacilityId = grabber.grabParkFacilityIdNumber()
                val posNumber = grabber.grabPosNumber()
                if (parkFacilityId != null && posNumber != null) {
                    displayProgressDialog()
                    tariffsCall = Rest.getTariffs(
                        parkFacilityId, posNumber,
                        order.statusId,
                        vehicle,
                        dateTime
                    )
                    // call so we get the duration of every tarif
                    tariffsCall?.enqueue(this)
                }
            }
        }
    }

    /**
     * Extension counterpart of loadTariffs: parses facility and position numbers from the extend
     * data's pos string and asks for tariffs that extend that ticket. Nothing happens if there is
     * no extend data or the pos is blank or unparsable.
     */
    private fun loadExtendedTariffs() {
        extendData?.let { data ->
            val pos = data.pos
            if (!pos.isNullOrBlank()) {
                val grabber = ParkFacilityIdGrabber(pos)
                val parkFacilityId = grabber.grabParkFacilityIdNumber()
                val posNumber = grabber.grabPosNumber()
                if (parkFacilityId != null && posNumber != null) {
                    displayProgressDialog()
                    tariffsCall = Rest.getExtendedTariffs(parkFacilityId, posNumber, data)
                    // call so we get the duration of every tarif
                    tariffsCall?.enqueue(this)
                }
            }
        }
    }

    /**
     * Builds the stepper label from the gap between the first two tariffs' paid plus free
     * durations. For example, 30 and 45 minutes give a 900-second difference, which becomes an ISO
     * 8601 duration and is then formatted as hours and minutes. It returns null without a context
     * or with fewer than two tariffs, which hides the stepper in showTariffs.
     */
    private fun computeStepLabel(tariffList: List<Tariff>): String? {
        val context = context ?: return null
        // no stepper if only one tariff available
        if (tariffList.size < 2) return null

        val durationOneTariffInSeconds: Long = IsoUtils.formatDate(tariffList[0].paidAndFreeDuration).durationInSeconds
        val durationTwoTariffInSeconds: Long = IsoUtils.formatDate(tariffList[1].paidAndFreeDuration).durationInSeconds

        val diffSeconds = durationTwoTariffInSeconds - durationOneTariffInSeconds
        val diffText = IsoUtils.formatDate(DateUtils.iso860DurationStringFromSeconds(diffSeconds)).getHourMinuteMiddle(context)

        return diffText
    }

    /**
     * Shows the FPS amount link only when a tariff list has been received and it marks FPS as
     * active.
     */
    private fun updateFpsView() {
        tarifList?.let {
            if (isFpsEnabled()) {
                showFpsAmount(it.fpsAmount)
            }
        }
    }

    /**
     * The confirm button only calls submitOrder; the selected tariff is read there, so a click
     * before any tariff is selected does nothing.
     */
    private fun setupConfirmButton() {
        val buttonWithBackground: BottomButtonBinding = requireCalculatorBinding().buttonWithBackground
        buttonWithBackground.buttonBackground.setBackgroundColor(Color.WHITE)
        val button: MButton = buttonWithBackground.button
        button.applyColorOnButton(uiParams.buttonsThemeColor)
        buttonWithBackground.button.text = getTranslatedString(R.string.general_confirm)

        buttonWithBackground.button.setOnClickListener {
            submitOrder()
        }
    }

    /**
     * Looks the FPS text view up by id in the fragment view, so it does nothing if the view is
     * gone or the id is not a TextView. Tapping the underlined text opens the legal information
     * popup.
     */
    private fun showFpsAmount(fpsAmount: String) {
        view?.also {
            val textViewId = R.id.fps_amount_text_view
            val v = it.findViewById<View>(textViewId)
            if (v is TextView) {
                v.setTextColor(uiParams.error100)
                setFpsAmountText(fpsAmount, v)
                v.setOnClickListener {
                    showLegalInfo()
                }
                v.isVisible = true
                TextViewUnderliner(v).underline()
            }
        }
    }

    /**
     * The plus and minus buttons step the wheel one tariff at a time; the wheel then reports the
     * new pick through onTariffSelected.
     */
    private fun onMinusClicked(v: View) {
        requireCalculatorBinding().circularTariffLayout.moveToPrevTariff()
    }

    private fun onPlusClicked(v: View) {
        requireCalculatorBinding().circularTariffLayout.moveToNextTariff()
    }

    private fun isFpsEnabled(): Boolean {
        return tarifList?.isFpsActive ?: false
    }

    /**
     * A tariff counts as forfait when FPS is active and the amount already paid plus this tariff's
     * price equals the FPS amount. For example, a paid 200 plus a price of 300 matches an FPS
     * amount of 500. The paid amount is 0 outside extension mode.
     */
    private fun isForfaitTariff(tariff: Tariff): Boolean {
        val paidAmount = extendData?.let { Integer.valueOf(it.parkingAmount) } ?: 0
        return isFpsEnabled() &&
                matchesFpsAmount(tariff, paidAmount)
    }

    private fun matchesFpsAmount(tariff: Tariff, paidAmount: Int): Boolean {
        val price = Integer.valueOf(tariff.price)
        // Without a tariff list this is null, so the equality is false.
        val tariffFpsAmount = tarifList?.let { Integer.valueOf(it.fpsAmount) }
        return (paidAmount + price) == tariffFpsAmount
    }

    /**
     * Acts on the currently selected tariff in one of three ways. In edit mode it broadcasts the
     * duration for the bookmark. In extension mode it sends an extension request. Otherwise it
     * sends an order creation request. If no tariff has been selected or the fragment is detached,
     * nothing happens.
     */
    private fun submitOrder() {
        selectedTariff?.let { tariff ->
            val activity = activity ?: return
            if (isEditMode) {
                // Edit mode sends no request; whoever listens for ON_BOOKMARK_DURATION_ADDED
                // receives the paid plus free duration.
                NotificationCenter.notify(NotificationCenter.ON_BOOKMARK_DURATION_ADDED, tariff.paidAndFreeDuration)
            } else if (mIsExtensionMode) {
                val order = InitUtils.initEmptyOrderExtend(
                    activity,
                    repository.accountRepository.currentCustomer
                )
                // When a precise end time was picked it replaces the tariff, so the durations are
                // cleared and only the end time is sent. Without one, the end time is null and the
                // tariff's durations are used.
                val dateStr = preciseTimeInitializer?.selectedDate?.formatToServerPattern()
                order.updateEndTime(dateStr)
                if (preciseTimeInitializer?.selectedDate != null) {
                    order.updateDuration(null)
                    order.updatePaidDuration(null)
                    order.updateFreeDuration(null)
                } else {
                    order.updateDuration(tariff.duration)
                    order.updatePaidDuration(tariff.paidDuration)
                    order.updateFreeDuration(tariff.freeDuration)
                }
                arguments?.let {
                    // The extension target is read again from the arguments under the same key
                    // used in onCreate; without it no request is made.
                    val extendData = it.getSerializable("com.parkeon-mpp.androidapp.ticket_to_extend") as OrderExtendData? ?: return
                    extendCall = Rest.callOrderExtendWS(order, extendData.orderId)
                    extendCall?.let {
                        // The repository's current order is replaced by the extend order before
                        // the request goes out, and the progress dialog is shown once the call is
                        // queued.
                        repository.accountRepository.currentOrder = order
                        it.enqueue(this)
                        displayProgressDialog()
                    }
                }
            } else {
                var order = repository.accountRepository.currentOrder as? Order
                // A long-term ticket order has its product names cleared and is rebuilt as a new
                // order before a duration-based ticket is created from it.
                if (order is OrderLongTermTicket) {
                    removeLongTermData(order)
                    order = InitUtils.initNewOrder(activity, repository.accountRepository.currentCustomer, order)
                }
                if (order != null) {
                    val dateStr = preciseTimeInitializer?.selectedDate?.formatToServerPattern()
                    order.updateEndTime(dateStr)

                    if (preciseTimeInitializer?.selectedDate != null) {
                        order.updateDuration(null)
                        order.updatePaidDuration(null)
                        order.updateFreeDuration(null)
                        // With a precise end time the start is the pay-by-advance date if one was
                        // picked, otherwise the current UTC time; in the tariff branch the
                        // tariff's own start time is used.
                        order.updateStartTime(
                            payByAdvanceInitializer?.selectedDate?.formatToServerPattern()
                                ?: Date().toUTC().formatToServerPattern())
                    } else {
                        order.updateDuration(tariff.duration)
                        order.updatePaidDuration(tariff.paidDuration)
                        order.updateFreeDuration(tariff.freeDuration)
                        order.updateStartTime(tariff.startTime)
                    }

                    // A space id held by the account repository, if any, is copied onto the order.
                    repository.accountRepository.spaceId?.let {
                        order.spaceId = it
                    }

                    orderCall =
                        Rest.orderCreate(order)
                    orderCall?.enqueue(this)
                    displayProgressDialog()
                }
                // Stored even when no request was sent, so a rebuilt long-term order replaces the
                // original in the repository.
                repository.accountRepository.currentOrder = order
            }
        }
    }

    /**
     * Defers the runnable until after the views have processed their pending layout work; nothing
     * runs if the view is gone.
     */
    private fun postToView(runnable: Runnable) {
        view?.post(runnable)
    }

    private fun updateTariffTextColor(tariff: Tariff) {
        mCurrentAmount?.apply {
            if (isForfaitTariff(tariff)) {
                setTextColor(uiParams.warningColor)
            } else {
                setTextColor(uiParams.buttonsThemeColor)
            }
        }
    }

    /**
     * Formats the FPS label with the translated menu label and the amount. Once a tariff list is
     * known, the amount is formatted with its currency, and an empty value is treated as 0.
     * Without a tariff list the raw string is shown.
     */
    private fun setFpsAmountText(fpsAmountValue: String, fpsAmountTextView: TextView) {
        val context = context ?: return
        val fpsStringFormat = getString(R.string.fps_amount)
        val fpsStringLabel = getTranslatedString(R.string.general_fps_navigation_menu)
        val fpsAmountFloat = if (TextUtils.isEmpty(fpsAmountValue)) 0.0f else fpsAmountValue.toFloat()
        var fpsAmount = fpsAmountValue
        tarifList?.let {
            fpsAmount = ParkeonUtils.getFormattedOrFreeAmount(context, fpsAmountFloat, it.currency)
        }
        val fpsAmountText = String.format(fpsStringFormat, fpsStringLabel, fpsAmount)
        fpsAmountTextView.text = fpsAmountText
    }

    /**
     * Feeds a received tariff list to the precise-time picker and the wheel. An empty or null list
     * hides the dialog and shows a back-press message saying the ticket cannot be extended.
     * Otherwise it shows any long-term-ticket warning, sets up the stepper and maps each tariff to
     * wheel data. The progress dialog is hidden only after the view has processed pending work.
     */
    private fun showTariffs(tariffListResponse: TarifList) {
        val context = context ?: return

        preciseTimeInitializer?.apply {
            // The precise-time picker gets the list together with the pay-by-advance date and, in
            // extension mode, the current paid end time as its bounds.
            updateData(tariffListResponse, payByAdvanceInitializer?.selectedDate, extendData?.paidEndTime)
        }

        val binding = requireCalculatorBinding()

        binding.tvContentTitle.apply {
            isVisible = uiParams.isParkingStepTitleEnabled
            if (isVisible) {
                applyTextColor(uiParams.listItemMainTextColor)
            }

        }

        val tariffList = tariffListResponse.tarifsList
        if (tariffList.isNullOrEmpty()) {
            hideProgressDialog()
            screenManager?.displayBackPressedMessage(R.string.parkings_extend_cannot_extend_error)
        } else {
            if (lttMaxTimeExceeded) {
                // The plate for the warning comes from the last order confirmation, falling back
                // to the current order's car; the warning is skipped if neither has one.
                var vehiclePlate = repository.accountRepository.orderConfirmation?.vehiclePlate
                if (vehiclePlate == null) {
                    vehiclePlate = (repository.accountRepository.currentOrder as? Order)?.car?.plate
                }
                vehiclePlate?.let {
                    screenManager?.let { manager ->
                        val formatString = getTranslatedString(R.string.parking_queuing_ltt_max_time_exceeded_message_text)
                        manager.displayAlertDialog(
                            String.format(formatString, vehiclePlate),
                            R.string.general_warning
                        )
                    }
                }
            }

            val stepLabel = computeStepLabel(tariffList)
            // The stepper shows only when the UI enables it and there are at least two tariffs to
            // derive a step from.
            binding.stepperView.isVisible = uiParams.isWheelStepperEnabled && stepLabel != null
            binding.stepperLabel.text = stepLabel

            val circularViewData = tariffList.map { tariff ->
                val dateHolder = if ((tariff.paidAndFreeDurationDateHolder != null) && !uiParams.isWheelFullDurationEnabled) {
                    tariff.paidAndFreeDurationDateHolder
                } else {
                    tariff.dateHolder
                }
                val duration = dateHolder.getTwoLinesValue(context, uiParams)
                val durationInSeconds = dateHolder.durationInSeconds
                val freeDurationInSeconds = tariff.freeDateHolder.durationInSeconds

                CircularViewData(
                    tariff,
                    duration,
                    durationInSeconds,
                    freeDurationInSeconds
                )
            }

            // the payment means is only passed on the first update
            val initialPayment = if (selectionPending) {
                selectionPending = false
                paymentMeans
            } else {
                null
            }

            binding.circularTariffLayout.updateCircularViewData(circularViewData, initialPayment)

            // Only the last tariff is checked, so the wheel enters forfait warning mode when its
            // longest choice reaches the FPS amount.
            val lastTariff = tariffList.last()
            if (isForfaitTariff(lastTariff)) {
                binding.circularTariffLayout.setForfaitWarningMode(true)
            }

            updateFpsView()
            postToView {
                hideProgressDialog()
            }
        }
    }

    /**
     * Refreshes the wheel centre for the picked tariff: price, ending date, amount colour and an
     * optional duration line. The duration line shows either the forfait maximal cost duration in
     * the warning colour or the free duration in the free-time colour. A forfait tariff takes
     * priority over free time, and with neither the line is hidden.
     */
    private fun updateTariffDisplay(tariff: Tariff) {
        val context = context ?: return
        tarifList?.let {
            // The price is only set once a tariff list with its currency has been received.
            mCurrentAmount?.text = ParkeonUtils.getFreeOrAmountLabel(activity, tariff.price, it.currency)
        }

        updateEndingDate(tariff.endingDate)

        var declaredTimeValue = ""
        var declaredTimeTitle = ""
        var durationValueViewVisibility = View.GONE

        val isForfaitTariff = isForfaitTariff(tariff)
        if (isForfaitTariff) {
            declaredTimeValue = (if ((tariff.paidAndFreeDurationDateHolder != null) && !uiParams.isWheelFullDurationEnabled) {
                tariff.paidAndFreeDurationDateHolder
            } else {
                tariff.dateHolder
            }).getShortMode(context)
            declaredTimeTitle = getTranslatedString(R.string.fps_wheel_maximal_cost_title)
            forfeitTariffSelected = true
            durationValueViewVisibility = View.VISIBLE
            tintDurationBackground(uiParams.warningColor)
        } else if (tariff.hasFreeDuration()) {
            declaredTimeValue = tariff.freeDateHolder.getShortMode(context)
            declaredTimeTitle = freeLabel
            forfeitTariffSelected = false
            durationValueViewVisibility = View.VISIBLE
            tintDurationBackground(uiParams.freeTimeColor)
        } else {
            forfeitTariffSelected = false
        }

        durationHost?.visibility = durationValueViewVisibility
        updateTariffTextColor(tariff)

        if (durationValueViewVisibility == View.VISIBLE) {
            // The text is the short-mode duration followed by the title, for example a free
            // duration followed by the lowercase translated "free" label.
            durationValueView?.text = "$declaredTimeValue $declaredTimeTitle"
        }
    }

    /**
     * Tints the existing background drawable of the duration view; a view without a background
     * stays unchanged.
     */
    private fun tintDurationBackground(color: Int) {
        durationValueView?.let {
            it.background = it.background?.applyTintColorOnDrawable(color)
        }
    }

    private fun showLegalInfo() {
        val dialog = LegalInformationPopup(context, uiParams)
        displayDialog(dialog)
    }

    private fun loadTariffsAt(dateTimeStr: String) {
        loadTariffs(dateTimeStr)
    }

    /**
     * Does nothing for unauthenticated users. The pattern writes the date with a literal Z suffix,
     * using the default time zone of SimpleDateFormat.
     */
    private fun loadTariffsForDate(dateTime: Date) {
        if (!isUserAuthenticated) {
            return
        }
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        val dateTimeStr = formatter.format(dateTime)
        loadTariffsAt(dateTimeStr)
    }

    /**
     * Asks whether to create the ticket despite a duplicate. The button labelled cancel only
     * dismisses the dialog. The affirmative button resends the current order with the
     * anti-duplicate flag and records forceAntiDuplicate for the summary.
     */
    private fun showDuplicateDialog() {
        val activity = activity ?: return
        val popup = Popup(activity, uiParams)
        popup.setMessage(getString(R.string.parkings_create_ticket_confirmation_duplicate_tickets_found))
        popup.setPositiveButton(R.string.general_cancel) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
        val order = repository.accountRepository.currentOrder
        popup.setNegativeButton(R.string.parkings_create_ticket_confirmation_affirmative_button) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            (order as Order?)?.let {
                orderCall = Rest.orderCreate(it, true)
                orderCall?.enqueue(this)
                displayProgressDialog()
                forceAntiDuplicate = true
            }
        }
        displayDialog(popup)
    }

    /**
     * Used for errors after which the screen cannot continue: dismissing the popup also navigates
     * back.
     */
    private fun showErrorPopup(error: Int) {
        val activity = activity ?: return
        val popup = Popup(activity, uiParams)
        popup.setMessage(error)
        popup.setPositiveButton(R.string.general_ok) { dialog, _ ->
            dialog.dismiss()
            activity.onBackPressed()
        }
        displayDialog(popup)
    }

    /**
     * Hides the progress dialog and opens the payment summary. It reuses the fragment's own
     * arguments bundle, adding the anti-duplicate flag, the forfeit flag and, in extension mode,
     * the original order id. Navigation is skipped if the activity is not a MainActivity or is
     * finishing.
     */
    private fun goToPaymentSummary() {
        val activity = activity as MainActivity? ?: return
        activity.hideProgressDialog()
        val bundle: Bundle
        if (!activity.isFinishing) {
            bundle = arguments ?: Bundle()
            if (forceAntiDuplicate) {
                bundle.putBoolean(
                    "com.parkeon-mpp.androidapp.force_antiduplicate",
                    true
                )
            }
            bundle.putBoolean("forfeit tariff selected", forfeitTariffSelected)
            bundle.putString("_arg_original_order_id", extendData?.orderId)
            activity.goToFragment(
                PaymentSummaryFragment::class.java.canonicalName,
                bundle,
                false
            )
        }
    }

    /**
     * Applies the themed colours to the wheel and inflates its centre view, taking references to
     * the amount, ending date and duration views. It registers this fragment as the tariff
     * listener and wires the plus and minus buttons. In edit mode the ending date and duration
     * views start hidden.
     */
    protected open fun initWheel() {
        val binding = requireCalculatorBinding()
        val params = uiParams

        val circularViewSettings = CircularTariffsViewSettings(
            ParkeonUtils.setColorAlpha(params.wheelCursorBgColor, 0.5f),
            params.wheelCenterBgColor,
            params.wheelInnerArcBgColor,
            params.wheelProgressBgColor,
            params.wheelProgressBgColor,
            params.wheelProgressColor,
            params.freeTimeColor,
            params.warningColor,
            params.black30,
            params.black50
        )

        binding.circularTariffLayout.apply {
            applyCircularSeekViewSettings(circularViewSettings)

            addViewInsideCircle(R.layout.wheel_center)

            // The wheel's own insideCircleView is copied into this fragment's field of the same
            // name; the explicit receiver avoids shadowing inside apply.
            this@BaseCircularPaymentFragment.insideCircleView = insideCircleView
            insideCircleView?.apply {
                mCurrentAmount = findViewById(R.id.currentAmount)
                mCurrentEndingDate = findViewById(R.id.currentEndingDate)
                durationValueView = findViewById(R.id.durationValueTextView)
                durationHost = findViewById(R.id.durationHost)
            }

            if (isEditMode) {
                mCurrentEndingDate?.visibility = View.GONE
                durationHost?.visibility = View.GONE
            }
            setTariffChangeListener(this@BaseCircularPaymentFragment)
        }

        binding.stepperLabel.applyTextColor(uiParams)
        setButtonsColor(arrayOf(binding.buttonMinus, binding.buttonPlus))
        binding.buttonMinus.setOnClickListener {
            onMinusClicked(it)
        }

        binding.buttonPlus.setOnClickListener {
            onPlusClicked(it)
        }
    }

    /**
     * Reads the edit-mode flag, bookmark and pre-selected payment means early, before onCreate and
     * view creation use them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.apply {
            isEditMode =
                getBoolean(
                    "com.parkeon-mpp.androidapp.circular_edit_bookmark",
                    false
                )
            bookmark =
                getParcelable("com.parkeon-mpp.androidapp.circular_argument_bookmark")
            paymentMeans = this.getString("com.parkeon-mpp.androidapp.payment_means")
        }
    }

    fun removeLongTermData(order: Order) {
        order.run {
            productName = null
            productRealName = null
        }
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): CircularCalculatorBinding {
        return CircularCalculatorBinding.inflate(inflater, container, false)
    }

    /**
     * Extension mode is decided here by the presence of ticket-to-extend data; the screen tracked
     * and later requests depend on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            extendData = it.getSerializable("com.parkeon-mpp.androidapp.ticket_to_extend") as OrderExtendData?
            mIsExtensionMode = extendData != null
            if (savedInstanceState == null) {
                lttMaxTimeExceeded = it.getBoolean("ltt_max_time_exceeded")
            }
            trackScreen(
                if (mIsExtensionMode) {
                    R.string.firebase_analytics_screen_user_profile_extension_duration_screen
                } else {
                    R.string.firebase_analytics_screen_user_profile_parking_duration_screen
                }
            )
        }
    }

    /**
     * A pay-by-advance pick reloads tariffs for the chosen date. A precise-time pick submits the
     * order straight away, unless no tariffs have been loaded yet. A non-Date value (the picker
     * was cleared) resets the precise-time picker instead.
     */
    override fun onNotification(id: Int, obj: Any?) {
        super.onNotification(id, obj)
        when (id) {
            NotificationCenter.ON_PAY_BY_ADVANCE_PICKED -> {
                loadTariffsForDate(obj as Date)
            }
            NotificationCenter.ON_PRECISE_PARKING_TIME_PICKED -> {
                if (obj is Date) {
                    if (tarifList?.tarifsList.isNullOrEmpty()) {
                        return
                    }
                    submitOrder()

                } else {
                    preciseTimeInitializer?.reset()
                }
            }
        }
    }

    /**
     * Reloads tariffs on each resume, but only for authenticated users and only when the last
     * fragment in the activity's manager is this screen or a ProductFragment. In extension mode
     * the extended tariffs are requested. Otherwise the time comes from the parent ProductFragment
     * when nested, or from the current order's start time. Statistics timing is sent at most once
     * per instance.
     */
    override fun onResume() {
        super.onResume()
        if (!isUserAuthenticated) {
            return
        }
        val activity = activity ?: return
        val lastFragment = activity.supportFragmentManager.fragments
        val fragmentIndex = lastFragment.lastIndex
        if (fragmentIndex < 0) {
            return
        }
        val current = lastFragment[fragmentIndex]

        // Check if the fragment being displayed is BaseCircularPaymentFragment
        // or ProductFragment
        if (current is BaseCircularPaymentFragment || current is ProductFragment) {
            if (mIsExtensionMode) {
                loadExtendedTariffs()
            } else {
                val loadTariffsForParent = parentFragment // fetch date time set by ProductFragment
                if ((loadTariffsForParent is ProductFragment)) {
                    loadTariffsForDate(loadTariffsForParent.getSelectedTime())
                } else {
                    // A missing start time throws NullPointerException through !!. Outside edit
                    // mode this is reported and shown as a technical error, and in every case
                    // tariffs are then loaded for the current UTC time.
                    try {
                        // fetch date time from current order
                        val order: Order = repository.accountRepository.currentOrder as Order
                        val startTime = order.startTime!!
                        loadTariffsAt(startTime)
                    } catch (e: NullPointerException) {
                        if (!isEditMode) {
                            CrashlyticsManager.report(e)
                            screenManager?.displayBackPressedMessage(R.string.parkings_create_ticket_confirmation_technical_error_message)
                        }
                        loadTariffsForDate(Date().toUTC())
                    }
                }
            }
            if (!userTimingSent) {
                val screenNameId = if (mIsExtensionMode) R.string.stats_screen_ticket_extension_duration_selection else R.string.stats_screen_ticket_creation_duration_selection
                (activity.applicationContext as ApplicationParkeon?)?.sendUserTimings(getString(screenNameId),
                    System.currentTimeMillis() - screenStartTime)
                userTimingSent = true
            }
        }
    }

    private fun trackDurationScreen() {
        val screenId: Int =
            if (mIsExtensionMode) R.string.stats_screen_ticket_extension_duration_selection
            else R.string.stats_screen_ticket_creation_duration_selection

        trackScreen(getString(screenId))
    }

    /**
     * Clearing the menu removes any items added by the activity or earlier fragments while this
     * screen is shown.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
    }

    /**
     * The base class holds the binding that initViewBinding inflated; calling this outside the
     * view's lifetime fails the cast.
     */
    private fun requireCalculatorBinding(): CircularCalculatorBinding {
        return binding as CircularCalculatorBinding
    }

    /**
     * Dispatches by call identity. An order confirmation is stored and leads to the payment
     * summary. A tariff list is kept in tarifList, which later FPS and forfait checks read, and is
     * then displayed. An extension confirmation is handled like an order after hiding the dialog.
     * A tariff response without a TarifList body just hides the progress dialog.
     */
    override fun onSuccessResponse(call: Call<Any>, successResponse: Response<Any>) {
        super.onSuccessResponse(call, successResponse)
        if (call === orderCall) {
            successResponse.body()?.let {
                if (it is OrderConfirmationJson) {
                    repository.accountRepository.orderConfirmation = it
                    goToPaymentSummary()
                }
            }
        } else if (call === tariffsCall) {
            successResponse.body().let {
                if (it is TarifList) {
                    tarifList = it
                    showTariffs(it)
                } else {
                    hideProgressDialog()
                }
            }

        } else if (call === extendCall) {
            successResponse.body().let { body ->

                hideProgressDialog()
                if (body is OrderConfirmationJson) {
                    repository.accountRepository.orderConfirmation = body
                    goToPaymentSummary()
                }
            }
        }
    }

    /**
     * Maps the failed response to a user message resource, using order errors for order calls and
     * tariff errors for every other call. For an order call, the duplicate-tickets message opens
     * the duplicate dialog. Forced-rotation and non-operating-period errors show a popup that
     * leaves the screen, and any other message is only displayed.
     */
    override fun onUnSuccessResponse(call: Call<Any>, unSuccessResponse: Response<Any>) {
        hideProgressDialog()

        val errorPair = if (call == orderCall) {
            Pair(UserErrorProvider.getUserErrorMessageResID(
                unSuccessResponse, Constants.ORDER_ERRORS), R.string.parkings_create_ticket_confirmation_duplicate_tickets_found)
        } else {
            Pair(UserErrorProvider.getUserErrorMessageResID(
                unSuccessResponse, Constants.TARIFF_ERRORS), 0)
        }

        when (val messageId = errorPair.first) {
            errorPair.second -> showDuplicateDialog()
            R.string.parkings_create_ticket_forced_rotation_max_reached,
            R.string.parking_non_operating_period_error_message -> {
                showErrorPopup(messageId)
            }
            else -> displayMessage(messageId)
        }
    }

    /**
     * Called by the wheel whenever its selection changes; the stored tariff is what the confirm
     * button and precise-time picks submit.
     */
    override fun onTariffSelected(tariff: Tariff) {
        selectedTariff = tariff
        updateTariffDisplay(tariff)
    }

    /**
     * A null date hides the ending date. A later non-null date shows it again, except in edit
     * mode.
     */
    protected open fun updateEndingDate(date: Date? = null) {
        date?.let {
            // Without a context, return@let yields Unit, so the elvis branch is skipped and the
            // ending date keeps its previous text and visibility.
            val context = context ?: return@let
            mCurrentEndingDate?.text = DateUtils.formatWheelDate(context, it)
            mCurrentEndingDate?.isVisible = !isEditMode
        } ?: run {
            mCurrentEndingDate?.isVisible = false
        }
    }

    /**
     * Sets up the screen once its view exists. When shown on its own, without a parent fragment,
     * it adds redeem-code, pay-by-advance and precise-time controls. When nested, these are
     * skipped and the toolbar is hidden. It then applies the toolbar, operator icon, wheel,
     * confirm button and theme.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity as MainActivity? ?: return
        val binding = requireCalculatorBinding()

        if (parentFragment == null) {
            RedeemCodeViewInitializer(activity, view, arguments) {
                submitOrder()
            }

            // The pickers start at the product list's start time, then the current order's start
            // time, and otherwise the current UTC time.
            val products: ProductList? = this.arguments?.getSerializable("com.parkeon-mpp.androidapp.product_list_key") as ProductList?
            val startDate = products?.startTime?.toDateByServerPattern()
                ?: (repository.accountRepository.currentOrder as? Order)?.startTime?.toDateByServerPattern()
                ?: Date().toUTC()

            // Pay-by-advance is not offered when extending; its pick is broadcast and handled in
            // onNotification.
            if (!mIsExtensionMode) {
                payByAdvanceInitializer = PayByAdvanceViewInitializer(view, activity.supportFragmentManager,
                    startDate, uiParams, object : BaseParkingDateTimePicker.ParkingDateTimePickerListener {
                        override fun onDateTimePicked(newDate: Date?) {
                            NotificationCenter.notify(NotificationCenter.ON_PAY_BY_ADVANCE_PICKED, newDate)

                            activity.trackEvent(
                                activity.getString(R.string.firebase_analytics_categpry_user),
                                activity.getString(R.string.firebase_analytics_action_enable_pay_by_advance),
                                null,
                                null)
                        }
                    }).apply {
                    setData(products)
                }
            }

            preciseTimeInitializer = PreciseParkingTimeViewInitializer(view, activity.supportFragmentManager, startDate,
                uiParams, object : BaseParkingDateTimePicker.ParkingDateTimePickerListener {
                    override fun onDateTimePicked(newDate: Date?) {
                        NotificationCenter.notify(NotificationCenter.ON_PRECISE_PARKING_TIME_PICKED, newDate)

                        activity.trackEvent(
                            activity.getString(R.string.firebase_analytics_categpry_user),
                            activity.getString(R.string.firebase_analytics_action_set_precise_parking_time),
                            null,
                            null
                        )
                    }
                }
            )
        }

        activity.setDefaultToolbar(binding.toolbar.root)
        trackDurationScreen()

        // Display operator's icon
        arguments?.apply {
            // When a theme name is passed, the matching operator's icon is shown in the title.
            getString("com.parkeon-mpp.androidapp.sis_theme", null)?.let {
                val icon = InterParkingOperator.getByName(it)
                activity.setTitleIcon(icon.getIcon(activity))
            }
        }

        screenStartTime = System.currentTimeMillis()

        // Cached lowercase "free" label appended after free durations in updateTariffDisplay.
        freeLabel = getTranslatedString(R.string.general_free).lowercase(Locale.getDefault())

        // The wheel must be built before the confirm button and theme setter use the binding's
        // views.
        initWheel()
        setupConfirmButton()

        CircularPaymentFragmentSetter().setParams(binding, uiParams)

        binding.toolbar.root.isVisible = parentFragment == null
    }
}
