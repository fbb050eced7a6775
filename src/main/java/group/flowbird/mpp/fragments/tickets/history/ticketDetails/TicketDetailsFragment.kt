/*
 * Shows the details of one parking order: times, duration, price, car, location, payment means,
 * extensions, notes and status, plus a menu action that downloads the ticket as a PDF.
 * onViewCreated reads the creation arguments. It binds order details passed in directly, or
 * fetches them by id through loadOrderDetails. bindTicketDetails then drives the rendering: it
 * records the product type, renders the header through bindTicketDetailsHeader and
 * bindHeaderDetails, and those fan out to the many show* helpers. The fields orderDetails, orderId
 * and productType are shared state: the note, menu and download paths read them after a bind.
 * Notifications can trigger a reload or update the note category field in place.
 */
package group.flowbird.mpp.fragments.tickets.history.ticketDetails

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.databinding.TicketDetailsBinding
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.enumeration.InterParkingOperator
import group.flowbird.mpp.enumeration.OriginScreen
import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.fragments.TicketActionFragment
import group.flowbird.mpp.fragments.confirmation.EditNoteToTransactionFragment
import group.flowbird.mpp.fragments.note_category.NoteCategoryListFragment
import group.flowbird.mpp.model.NoteCategory
import group.flowbird.mpp.model.customer.CarHistory
import group.flowbird.mpp.model.models.PaymentMethodType
import group.flowbird.mpp.model.order.OrderDetails
import group.flowbird.mpp.model.order.Transaction
import group.flowbird.mpp.pdfDownload.SingleTicketPDFDownloader
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.DateUtils
import group.flowbird.mpp.utils.IsoUtils
import group.flowbird.mpp.utils.NavigationUtils
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.getCustomDateTypeFour
import group.flowbird.mpp.utils.getCustomDateTypeOne
import group.flowbird.mpp.utils.getCustomDateTypeTwo
import group.flowbird.mpp.utils.getMediumDate
import group.flowbird.mpp.utils.getShortTime
import group.flowbird.mpp.viewInitializers.PaymentMeansViewInitializer
import group.flowbird.mpp.views.viewFields.DetailField
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorTintOnTextViewDrawables
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.setBackgroundColorForView
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.TicketDetailsFragmentSetter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * The class is open, and initLocation is protected open, so a subclass can replace how the
 * location field is filled. All other rendering steps are private.
 */
open class TicketDetailsFragment : TicketActionFragment() {
    /**
     * Set in onViewCreated from the stored enum ordinal, and only when arguments exist.
     * updateDownloadMenuItem reads it, and as a lateinit property it throws if read before that
     * assignment.
     */
    private lateinit var originScreen: OriginScreen

    /**
     * Taken from the last bound order. downloadPdf and downloadPdfWithToken do nothing while it is
     * null.
     */
    private var orderId: String? = null
    private var orderDetails: OrderDetails? = null
    /**
     * Set only when details come from the server. onDestroy uses it to announce which order was
     * viewed, so orders passed in through arguments are never announced.
     */
    private var loadedOrderId: String? = null
    /**
     * Holds the stop-date label that was added to the root layout, so a later rebind can remove it
     * instead of stacking a second one.
     */
    private var stopLabelView: TextView? = null
    /**
     * Stays HOURLY until setProductType runs during a bind. The menu and header logic branch on
     * this field, not on the order itself.
     */
    private var productType: ProductType = ProductType.HOURLY
    /**
     * True when the screen was opened from current parkings. Start-stop orders then show the
     * consumed time and amount instead of the full ticket values.
     */
    private var fromCurrentParkings = false

    /**
     * Builds "plate - label", falling back to the plate alone when the label is null or empty. For
     * example, plate AB-123 with label Work gives "AB-123 - Work".
     */
    private fun getCarLabelWithPlate(carHistoryItem: CarHistory): String {
        val label = carHistoryItem.car.label
        val plate = carHistoryItem.car.plate
        return if (!label.isNullOrEmpty()) {
            "$plate - $label"
        } else {
            plate
        }
    }

    /**
     * Casts the binding held by the parent class to this screen's generated type, which
     * initViewBinding inflates.
     */
    protected val ticketBinding: TicketDetailsBinding
        get() = binding as TicketDetailsBinding

    override val trackScreenNameResId: Int
        get() = R.string.firebase_analytics_screen_user_profile_parking_session_detail_screen

    override val headerStringResId: Int
        get() = R.string.parking_historique_detail_actionsheet

    /**
     * Returns null when there is no transaction or it has no payment method, so callers leave the
     * payment row untouched. Otherwise it returns the display text and the icon.
     */
    private fun getPaymentMethodDisplay(transaction: Transaction?): Pair<String, Drawable?>? {
        transaction?.paymentMethod?.let { paymentMethod ->
            val paymentMethodType = PaymentMethodType.findByPSP(paymentMethod)
            // The second element is only the key used to pick an icon. Card-type methods use the
            // card type and a masked PAN as text. All other methods use their translated name and
            // the raw payment method string.
            val paymentDisplayName: Pair<String, String?> = when (paymentMethodType) {
                PaymentMethodType.PCARD,
                PaymentMethodType.BANK_CARD -> PaymentMeansViewInitializer.getFormattedMaskedPan(
                    transaction.maskedPAN,
                    transaction.cls,
                    transaction.cardType,
                    uiParams.isPCardEnabled) to transaction.cardType
                else -> getTranslatedString(paymentMethodType.displayNameId) to paymentMethod
            }
            // Both branches end here, so every non-null result carries a possibly null drawable
            // from the same icon lookup.
            return paymentDisplayName.first to resourceHelper.getPspIcon(paymentDisplayName.second, false, uiParams.themeColor, uiParams.inputHintTextColor, false)
        }
        return null
    }

    /**
     * Silently does nothing until details are bound or when no screen manager is available. The
     * order id is asserted non-null, so bound details must carry one.
     */
    private fun openEditNoteScreen() {
        val orderDetails = orderDetails ?: return
        val screenManager = screenManager ?: return
        screenManager.goToFragment(
            EditNoteToTransactionFragment::class.java.canonicalName,
            EditNoteToTransactionFragment.createArguments(orderDetails.orderId!!, orderDetails.note),
            false
        )
    }

    /**
     * With zero or one history entry nothing changes, and the car-update views keep their layout
     * defaults. With more entries, the first is shown as the initial car and the rest go to the
     * list.
     */
    private fun showCarHistory(result: OrderDetails) {
        val carHistory: List<CarHistory> = result.carHistory

        if (carHistory.size > 1) {
            with(ticketBinding) {
                initialCarText.text = getCarLabelWithPlate(carHistory[0])
                carUpdateText.visibility = View.VISIBLE
                // For a history of three entries, the adapter receives entries 1 and 2. subList is
                // a view backed by the original list, not a copy.
                carsRecyclerView.adapter = CarUpdateAdapter(carHistory.subList(1, carHistory.size))
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun populateExtensions(result: OrderDetails) {
        // Clears rows from an earlier bind. Reloads after a notification would otherwise append
        // duplicate extension rows.
        ticketBinding.llExtenstions.removeAllViews()
        val activity = activity as AbstractActivity? ?: return
        val uiParams = uiParams
        // One inflated row per extension, in list order. Its number label is the index plus one,
        // so the first extension is labelled 1.
        var i = 0
        while (i < result.expansionList.size) {
            val ticketFragmentView: View = View.inflate(activity, R.layout.ticket_details_expansion, null)

            val fromLabel = ticketFragmentView.findViewById<TextView>(R.id.ticket_details_from_label)
            val toLabel = ticketFragmentView.findViewById<TextView>(R.id.ticket_details_to_label)
            val ticketDurationLabel = ticketFragmentView.findViewById<TextView>(R.id.ticket_details_duration_label)
            val ticketFaresLabel = ticketFragmentView.findViewById<TextView>(R.id.ticket_details_fares_label)
            val ticketCardLabel = ticketFragmentView.findViewById<TextView>(R.id.card_label)
            val ticketCardDevider = ticketFragmentView.findViewById<View>(R.id.payment_divider)
            val fromDate = ticketFragmentView.findViewById<TextView>(R.id.from_date)
            val fromTime = ticketFragmentView.findViewById<TextView>(R.id.from_time)
            val toDate = ticketFragmentView.findViewById<TextView>(R.id.to_date)
            val toTime = ticketFragmentView.findViewById<TextView>(R.id.to_time)
            val durationText = ticketFragmentView.findViewById<TextView>(R.id.ticketDurationTextView)
            val priceText = ticketFragmentView.findViewById<TextView>(R.id.priceTextView)
            val bankingCardText = ticketFragmentView.findViewById<TextView>(R.id.card_number)
            val fromIcon = ticketFragmentView.findViewById<ImageView>(R.id.from_icon)
            val toIcon = ticketFragmentView.findViewById<ImageView>(R.id.to_icon)
            val durationIcon = ticketFragmentView.findViewById<ImageView>(R.id.duration_icon)
            val faresIcon = ticketFragmentView.findViewById<ImageView>(R.id.fares_icon)
            val cardIcon = ticketFragmentView.findViewById<ImageView>(R.id.card_icon)

            // The product type is asserted non-null here. Only the first four ids are used,
            // assigned in order to the from, to, duration and fares icons.
            val iconIds = resHelper.getIconIdsForTable(
                result.productType!!, result.vehicleCategory
            )
            var iIconId = 0
            for (icon in arrayOf(fromIcon, toIcon, durationIcon, faresIcon)) {
                icon.setImageResource(iconIds[iIconId])
                icon.applyTintColorOnImageView(uiParams.primary100)
                iIconId++
            }
            for (text in arrayOf(fromDate, fromTime, toDate, toTime, durationText, priceText, bankingCardText)) {
                text.applyTextColor(uiParams.black100)
            }

            for (text in arrayOf(fromLabel, toLabel, ticketDurationLabel, ticketFaresLabel, ticketCardLabel)) {
                text.applyTextColor(uiParams.black50)
            }

            // Each row spans from the end of the previous period to this extension's ending date.
            // With two extensions, row 0 runs from the order's endingDate to extension 0's
            // endingDate, and row 1 from extension 0's to extension 1's.
            val previous = result.expansionList[i]
            val from: Date?
            if (i == 0) {
                from = result.endingDate
            } else {
                from = result.expansionList[i - 1].endingDate
            }
            // The start date is asserted non-null. A missing order endingDate, or a missing
            // endingDate on the previous extension, throws here.
            fromDate.text = getCustomDateString(activity, from!!, result.timeZone)
            fromTime.text = getCustomTimeString(activity, from, result.timeZone)

            toDate.text = getCustomDateString(activity, previous.endingDate, result.timeZone)
            toTime.text = getCustomTimeString(activity, previous.endingDate!!, result.timeZone)

            val extensionNumberText = ticketFragmentView.findViewById<TextView>(R.id.ticket_details_extension_number)
            extensionNumberText.setTextColor(uiParams.black100)
            extensionNumberText.text = getTranslatedString(R.string.parking_history_extensions_label) + " " + (i + 1)
            // A missing paid-and-free duration leaves the text empty rather than hiding the row.
            durationText.text = if (previous.paidAndFreeDuration != null) previous.paidAndFreeDuration.getShortMode(activity) else ""
            priceText.text = ParkeonUtils.getFreeOrAmountLabel(activity, previous.amount, result.currency)

            val profile = repository.accountRepository.currentCustomer
            val isEmployee = profile?.category == CustomerCategory.EMPLOYEE
            // The payment row and its divider appear only when the extension's transaction names a
            // payment method and the current customer is not an employee. This matches the rule
            // bindHeaderDetails applies to the main card field.
            val displayCard = previous.transaction.paymentMethod != null && !isEmployee
            ticketCardDevider.visibility = if (displayCard) VISIBLE else View.GONE
            cardIcon.visibility = if (displayCard) VISIBLE else View.GONE
            bankingCardText.visibility = if (displayCard) VISIBLE else View.GONE
            ticketCardLabel.visibility = if (displayCard) VISIBLE else View.GONE
            if (displayCard) {
                getPaymentMethodDisplay(previous.transaction)?.let {
                    bankingCardText.text = it.first
                    cardIcon.setImageDrawable(it.second)
                }
            }
            ticketBinding.llExtenstions.addView(ticketFragmentView)
            i++
        }
    }

    /**
     * Only ever makes the warning visible. It relies on the layout default to keep it hidden
     * otherwise.
     */
    private fun showFpsWarning(orderDetails: OrderDetails) {
        if (uiParams.isFPSEnabled && orderDetails.isFpsActive) {
            ticketBinding.fpsWarningTextView.root.visibility = VISIBLE
        }
    }

    private fun showFreeTime(result: OrderDetails) {
        val context = context ?: return
        // Starts hidden on every call, so an order without free time clears a label left from a
        // previous bind.
        ticketBinding.ticketFreeTimeTextView.apply {
            val freeDateHolder = result.freeDateHolder
            visibility = View.GONE
            freeDateHolder?.let {
                val durationInSeconds = it.durationInSeconds
                // The duration must exceed 60 seconds. Exactly 60 seconds stays hidden, and 61 is
                // shown.
                if (!it.isEmpty && durationInSeconds > 60L) {
                    this.applyTextColor(uiParams.freeTimeColor);
                    val freetimeLabel =
                        String.format(
                            getString(R.string.billing_freetime),
                            getTranslatedString(R.string.parkings_create_ticket_confirmation_freetime_hint),
                            it.getShortMode(context))
                    this.text = freetimeLabel
                    // The success background is applied only when the formatted label is
                    // non-empty.
                    text?.let { text ->
                        if (text.isNotEmpty()) {
                            this.setBackgroundColorForView(uiParams.serviceSuccess20)
                        }
                    }
                    visibility = View.VISIBLE
                }
            }
        }
    }

    private fun showTicketStopDate(result: OrderDetails) {
        val context = activity ?: return
        // Removes the label added by a previous bind before deciding whether to add a new one.
        stopLabelView?.let { ticketBinding.ticketDetailsRootLinearLayout.removeView(it) }
        stopLabelView = null
        val ticketStopDate: Date? = result.ticketUserStopEndingDate
        // No label is shown when there is no user stop date, no beginning date, or the stop date
        // equals the ending date. In that last case the ticket ended when it was scheduled to.
        if (ticketStopDate == null || result.beginningDate == null || result.endingDate == ticketStopDate) {
            return
        }
        val ticketStopLabel = TextView(context)
        with(ticketStopLabel) {
            this.setBackgroundResource(R.drawable.bg_edittext_white)
            // setPadding and setMargins take raw pixels, so these sizes do not scale with screen
            // density.
            setPadding(0, 5, 0, 5)
            gravity = Gravity.CENTER
            text = String.format(
                getTranslatedString(R.string.parkings_create_ticket_confirmation_ticket_stop_label),
                ticketStopDate.getMediumDate(context = context) + " " + ticketStopDate.getShortTime(
                    context = context
                )
            )

            val param: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            param.setMargins(40, 40, 40, 40)
            layoutParams = param
        }
        ticketBinding.ticketDetailsRootLinearLayout.addView(ticketStopLabel)
        stopLabelView = ticketStopLabel
    }

    /**
     * Shows the field only when getPaymentMethodDisplay returns a value. A null result leaves the
     * field's visibility and text as they were.
     */
    private fun showBankingCard(transaction: Transaction?, bankingCardField: DetailField) {
        getPaymentMethodDisplay(transaction)?.let {
            with(bankingCardField) {
                // Clears any tint on the left image so the payment icon keeps its own colors.
                leftImageView.imageTintList = null
                setLeftImage(it.second)
                visibility = VISIBLE
                bankingCardField.text = it.first
            }
        }
    }

    /**
     * A null car, label or plate is passed to String.format as is. The vehicle icon is chosen from
     * the car's category.
     */
    private fun showCar(result: OrderDetails) {
        val car = result.car
        val carLabel = String.format("%s %s", car?.label, car?.plate)
        with(ticketBinding.ticketCarNameDetailsField) {
            text = carLabel
            setLeftImage(resHelper.getVehicleIconId(car?.category))
            // More than one history entry marks the car as changed.
            if (result.carHistory.size > 1) setRightImage(R.drawable.car_changed)
        }
    }

    /**
     * Visibility is decided by the feature flag first. The arrow, icon, title and click handler
     * are set up only when the field ended up visible.
     */
    private fun setupNoteCategory(noteCategory: NoteCategory, orderId: String) {
        ticketBinding.noteCategoryField.apply {
            visibility = if (uiParams.isAddNoteCategoryEnabled) VISIBLE else GONE
            if (visibility == VISIBLE) {
                setRightImage(R.drawable.ic_arrow_right)

                showNoteCategory(noteCategory)

                setOnClickListener { view ->
                    openNoteCategoryList(this@TicketDetailsFragment, orderId, view)
                }
            }
        }
    }

    /**
     * Opens the category list for this order. The chosen category comes back through
     * ON_NOTE_CATEGORY_UPDATED in onNotification.
     */
    private fun openNoteCategoryList(fragment: TicketDetailsFragment, orderId: String, view: View) {
        val noteCategoryListFragment = NoteCategoryListFragment::class.java

        screenManager?.goToFragment(
            noteCategoryListFragment.canonicalName,
            NoteCategoryListFragment.createArguments(orderId)
        )
    }

    /**
     * Returns early without a context, which leaves the previous duration text in place.
     */
    private fun showDuration(result: OrderDetails) {
        val context = context ?: return
        ticketBinding.ticketDurationTextView.apply {
            val productType = result.productType
            // Only for start-stop orders opened from current parkings is the consumed time shown.
            // All other cases format the ISO-style ticket duration.
            text = if (fromCurrentParkings && productType == ProductType.START_STOP) {
                DateUtils.getShortNotEmptyDate(context, result.consumedTime)
            } else {
                IsoUtils.formatDate(result.parkingTicketDuration)
                    .getShortMode(context)
            }
        }
    }

    /**
     * The separator appears only when at least one extension row will follow.
     */
    private fun showExtensionSeparator(result: OrderDetails) {
        ticketBinding.extensionSeparatorView.visibility =
            if (result.expansionList.isNotEmpty()) VISIBLE else GONE
    }

    /**
     * Hides both action buttons, passed from the binding. Either may be null, in which case that
     * button is skipped.
     */
    private fun hideActionButtons(
        orderDetails: OrderDetails,
        extendButton: Button?,
        stopButton: Button?,
    ) {
        extendButton?.visibility = GONE
        stopButton?.visibility = GONE
    }

    /**
     * Asserts beginningDate is non-null. Date and time are rendered in the order's time zone
     * through the companion helpers.
     */
    private fun showFromDateTime(context: Context, result: OrderDetails) {
        ticketBinding.fromDate.text = getCustomDateString(context, result.beginningDate!!, result.timeZone)
        ticketBinding.fromTime.text = getCustomTimeString(context, result.beginningDate!!, result.timeZone)
    }

    /**
     * Makes the note field clickable and visible only when notes are enabled. Otherwise it stays
     * in its layout state.
     */
    private fun setupTransactionNote() {
        if (uiParams.isTransactionNotesEnabled) {
            ticketBinding.ticketNoteField.apply {
                setOnClickListener { view ->
                    onTicketNoteClicked(this@TicketDetailsFragment, view)
                }
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Delegates to openEditNoteScreen, which reads the bound orderDetails.
     */
    private fun onTicketNoteClicked(fragment: TicketDetailsFragment, view: View) {
        openEditNoteScreen()
    }

    /**
     * Entry point for rendering. It runs for argument details, fetched details and reloads alike.
     * It stores the details first so later clicks and downloads see them.
     */
    private fun bindTicketDetails(result: OrderDetails) {
        val context = activity ?: return
        orderDetails = result

        with(ticketBinding) {
            // The cancellation label and value appear only for cancelled orders, formatted with
            // the first custom date type.
            result.ticketCancellationTime?.let {
                cancelationLabel.apply {
                    visibility = VISIBLE
                    applyTextColor(uiParams.mainTextColor)
                }

                cancelationInfo.apply {
                    visibility = VISIBLE
                    applyTextColor(uiParams.mainTextColor)
                }.text = it.getCustomDateTypeOne(context = context)
            }

            showVehicleIcons(result)
            // Must run before bindTicketDetailsHeader and the when below: both read the
            // productType field. It also refreshes the menu so download visibility follows the new
            // type.
            setProductType(result.productType!!)
            orderId = result.orderId
            setupTransactionNote()
            bindTicketDetailsHeader(result)
            showTicketStopDate(result)

            // Hourly orders lose both the extend and stop buttons, and Varioflex orders lose only
            // the stop button. Other types keep the buttons as laid out.
            when (productType) {
                ProductType.HOURLY -> hideActionButtons(
                    result,
                    extensionButton,
                    stopButton
                )
                ProductType.VARIOFLEX -> hideStopButton(result, stopButton)
                else -> {}
            }

            goToCarView.root.applyTextColor(uiParams.mainTextColor)
            goToCarView.root.applyColorTintOnTextViewDrawables(
                if (productType != ProductType.LONG_TERM) uiParams.hourlyTicketColor
                else uiParams.longTermTicketColor
            )

            // Applies the screen-wide color setter after the individual bindings, so its settings
            // land last.
            TicketDetailsFragmentSetter().setParams(this, uiParams)

            // The root layout is revealed only after all bindings are done.
            ticketDetailsRootLinearLayout.visibility = View.VISIBLE

        }
    }

    private fun setupGoToCar(orderDetails: OrderDetails) {
        // The link needs a visible POS, both feature flags and non-zero coordinates. The area is
        // asserted non-null once the first three checks pass, and a zero latitude or longitude
        // counts as no location.
        val isVisible =
            !orderDetails.hidePos
                    && uiParams.isPedestrianNavigationEnabled
                    && orderDetails.pedestrianNavigationActive
                    && orderDetails.area!!.latitude != 0f
                    && orderDetails.area!!.longitude != 0f
        // The click listener is attached only when the link is visible. A hidden link keeps
        // whatever listener it had.
        if (isVisible) {
            ticketBinding.goToCarView.root.setOnClickListener { view ->
                openMapsRoute(this@TicketDetailsFragment, orderDetails, view)
            }
        }

        ticketBinding.goToCarView.root.also {
            it.visibility = if (!isVisible) View.GONE else View.VISIBLE
        }
    }

    /**
     * Opens a route to the area's coordinates. Area, latitude and longitude are all asserted
     * non-null, which setupGoToCar's check guarantees only for the area.
     */
    private fun openMapsRoute(fragment: TicketDetailsFragment, orderDetails: OrderDetails, view: View) {
        val context = fragment.activity ?: return
        NavigationUtils.showGoogleMapsWithRouteTo(
            context,
            orderDetails.area!!.latitude!!.toDouble(),
            orderDetails.area!!.longitude!!.toDouble(),
        )
    }

    /**
     * Three outcomes. Start-stop from current parkings shows the consumed amount, defaulting to
     * "0" when null. A PRDB failure without a successful retry shows the price-unknown text.
     * Otherwise the free-or-amount label is shown.
     */
    private fun showPrice(result: OrderDetails) {
        ticketBinding.priceTextView.apply {
            val productType: ProductType? = result.productType
            val currency = result.currency
            text = if (fromCurrentParkings && productType == ProductType.START_STOP) {
                ParkeonUtils.adaptCurrencyPositionToSymbol(result.consumedAmount ?: "0", currency)
            } else {
                if (result.isPRDBFailure && !result.isPRDBRetrySuccess) {
                    getTranslatedString(R.string.parking_summary_stop_prdb_down_price_unknown_label)
                } else {
                    ParkeonUtils.getFreeOrAmountLabel(activity, result.amount, currency)
                }
            }
        }
    }

    /**
     * Looked up through the fragment view rather than the binding. Without a view, or without that
     * field in the layout, nothing happens.
     */
    private fun showRedeemCode(result: OrderDetails) {
        view?.findViewById<DetailField>(R.id.redeemCodeDetailsField)?.let {
            if (TextUtils.isEmpty(result.redeemCode)) {
                it.visibility = GONE
            } else {
                it.text = result.redeemCode
                it.visibility = VISIBLE
            }
        }
    }

    /**
     * Only the stop button is hidden. The extend button is left as laid out.
     */
    private fun hideStopButton(orderDetails: OrderDetails, stopButton: Button?) {
        stopButton?.visibility = GONE
    }

    /**
     * Shown only when tariff visibility is on and a status label exists; otherwise the field is
     * hidden. With statusLabel "Active" and tariffLabel "T1" the text is "Active (T1)"; a null
     * tariff gives just "Active".
     */
    private fun showStatus(orderDetails: OrderDetails) {
        val context = context ?: return
        if (uiParams.isTarriffVisibility && !TextUtils.isEmpty(orderDetails.statusLabel)) {
            val text = orderDetails.statusLabel + (orderDetails.tariffLabel?.let { " ($it)" } ?: "")
            ticketBinding.ticketStatusDetailField.apply {
                setText(text)
                if (orderDetails.usertypeExpirationDate != null) {
                    // The date is read as UTC. If parsing fails, no expiry line is shown.
                    var date: Long = 0
                    // The pattern requires a literal trailing Z, so a value with another offset or
                    // with fractional seconds fails to parse.
                    try {
                        date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                            .apply { timeZone = TimeZone.getTimeZone("UTC") }
                            .parse(orderDetails.usertypeExpirationDate!!)!!.time
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        // Leaves the apply block after the status text is already set, so the
                        // field shows one line.
                        return@apply
                    }
                    val dateExpired = android.text.format.DateUtils.formatDateTime(
                        context,
                        date,
                        android.text.format.DateUtils.FORMAT_ABBREV_ALL or
                                android.text.format.DateUtils.FORMAT_SHOW_DATE or
                                android.text.format.DateUtils.FORMAT_SHOW_YEAR
                    )
                    ticketBinding.ticketStatusDetailField.setSecondLineText(
                        requireContext().getString(R.string.payment_details_banking_card_expiry_date_label) + " " +
                                dateExpired
                    )
                    // The expiry line turns red when the date falls within two months from now,
                    // and gray when later. For example, an expiry three months out is gray, and
                    // one next week is red.
                    val calendar = Calendar.getInstance()
                    calendar.add(Calendar.MONTH, 2)
                    val color =
                        if (date > calendar.timeInMillis) R.color.gray else R.color.red
                    ticketBinding.ticketStatusDetailField.setSecondLineTextColor(
                        ContextCompat.getColor(context, color)
                    )
                }
            }
        } else {
            ticketBinding.ticketStatusDetailField.visibility = GONE
        }
    }

    /**
     * The auto-renew row follows only whether the ticket is renewable. The autoRenew flag decides
     * only the enabled or disabled text in the inflated action view.
     */
    private fun showAutoRenewal(isRenewableTicket: Boolean, autoRenew: Boolean) {
        val isShowRenewal = isRenewableTicket

        with(ticketBinding.ticketAutorenewDetailsField) {
            visibility = if (isShowRenewal) VISIBLE else GONE

            if (isShowRenewal) {
                setActionInclude(R.layout.action_auto_renewal)
                findViewById<TextView>(R.id.tv_action)?.also {
                    it.text =
                        if (autoRenew) getTranslatedString(R.string.general_enabled) else getTranslatedString(R.string.general_disabled)
                }
            }
        }
    }

    /**
     * Sets the activity's title icon from the order's theme, then the header fields. It ends by
     * handing over to bindHeaderDetails for the main table.
     */
    private fun bindTicketDetailsHeader(orderDetails: OrderDetails) {
        setOperatorTitleIcon(InterParkingOperator.getByName(orderDetails.theme))

        with(ticketBinding) {
            ticketIdDetailsField.text = getTranslatedString(R.string.parking_popup_confirmation_ticket_number) + orderDetails.orderId
            // Looked up through the fragment view and may be null. For Varioflex it shows the
            // ticket id, and for any other type it is hidden.
            val varioflexDetailsField: DetailField? = view?.findViewById(R.id.varioflexDetailsField)
            if (productType == ProductType.VARIOFLEX) {
                varioflexDetailsField?.text = orderDetails.ticketId
            } else {
                varioflexDetailsField?.visibility = View.GONE
            }

            with(vehicleUpdateHeader) {
                setBackgroundColor(uiParams.primary20)
                applyTextColor(uiParams.themeColor)
            }

            // When the valid-zone mention is enabled, meter tickets get the parking-meter icon and
            // all others the phone icon, both tinted white.
            if (uiParams.isValidZoneMentionEnabled) {
                with(ticketTypeIcon) {
                    visibility = VISIBLE
                    this@TicketDetailsFragment.context?.let {
                        setImageDrawable(
                            AppCompatResources.getDrawable(
                                it,
                                if (productType == ProductType.METER) R.drawable.ic_parkomat_cover else R.drawable.ic_phone_device_cover
                            )
                        )
                    }
                    applyTintColorOnImageView(Color.WHITE)
                }
            } else {
                ticketTypeIcon.visibility = View.GONE
            }

            setupNoteCategory(
                noteCategory = orderDetails.noteCategory,
                orderId = orderDetails.orderId!!
            )
            // Long-term tickets tint the existing background and show product and renewal rows.
            // Start-stop and minipark get a cyan background and hide both rows. Hourly and every
            // other type get the theme-colored rounded background through setupRoundedBackground.
            when (productType) {
                ProductType.LONG_TERM -> {
                    ticketMainDetailsTableLayout.background?.applyTintColorOnDrawable(uiParams.longTermTicketColor)
                    ticketProductDetailField.visibility = View.VISIBLE
                    ticketProductDetailField.text = orderDetails.productName
                    showAutoRenewal(orderDetails.isRenewable, orderDetails.isAutoRenewal)
                }

                ProductType.HOURLY -> {
                    setupRoundedBackground(
                        ticketAutorenewDetailsField,
                        ticketProductDetailField,
                        ticketMainDetailsTableLayout
                    )
                }

                ProductType.START_STOP, ProductType.MINIPARK -> {
                    ticketMainDetailsTableLayout.apply {
                        // If the drawable cannot be loaded, the background is set to null.
                        background = AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.rounded_white_rectangle_radius_5
                        )?.let {
                            it.applyTintColorOnDrawable(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.cyan
                                )
                            )
                        }
                    }
                    ticketProductDetailField.visibility = View.GONE
                    ticketAutorenewDetailsField.visibility = View.GONE
                }
                else -> {
                    setupRoundedBackground(
                        ticketAutorenewDetailsField,
                        ticketProductDetailField,
                        ticketMainDetailsTableLayout
                    )
                }
            }

            bindHeaderDetails(orderDetails)
        }
    }

    private fun bindHeaderDetails(orderDetails: OrderDetails) {
        // The header shows the beginning date in the order's time zone, or in the formatter's
        // default when the zone is null. The text becomes null without a context or beginning
        // date.
        ticketBinding.header.root.text =
            context?.let { context ->
                val timeZone = orderDetails.timeZone?.let { TimeZone.getTimeZone(it) }
                orderDetails.beginningDate?.getCustomDateTypeFour(timeZone, context = context)
            }

        showCar(orderDetails)
        initLocation(orderDetails)
        setupGoToCar(orderDetails)
        showStatus(orderDetails)

        val profile = repository.accountRepository.currentCustomer
        // Only customers that are not employees see the payment card, the same rule the extension
        // rows use.
        if (profile?.category != CustomerCategory.EMPLOYEE) {
            orderDetails
                .transaction
                .also {
                    showBankingCard(
                        transaction = it,
                        bankingCardField = ticketBinding.ticketBankingCardField
                    )
                }

        }
        showTransactionNote(orderDetails)

        // Both date rows need a context, and each asserts its date is non-null.
        context?.let {
            showFromDateTime(it, orderDetails)
            showToDateTime(it, orderDetails)
        }
        showDuration(orderDetails)
        showPrice(orderDetails)
        showValidOnlyLabel()
        showExtensionSeparator(orderDetails)
        // Extensions are populated after the separator and car history, filling llExtenstions
        // below them.
        showCarHistory(orderDetails)
        populateExtensions(orderDetails)
        showFreeTime(orderDetails)
        showFpsWarning(orderDetails)
        showRedeemCode(orderDetails)
        showPrdbWarning(orderDetails)

        // The vehicle flag is checked after showCar, so a disabled flag hides the field whatever
        // showCar did.
        if (!uiParams.isVehicleVisibilityEnabled) {
            ticketBinding.ticketCarNameDetailsField.visibility = View.GONE
        }

        // This runs after setupGoToCar, so history origins always hide the link. A missing or
        // out-of-range origin ordinal, such as the -1 default, skips the check.
        val origin = arguments?.getInt("com.parkeon-mpp.androidapp.origin") ?: -1
        if (origin in OriginScreen.values().indices &&
            OriginScreen.values()[origin] == OriginScreen.HISTORY) {
            ticketBinding.goToCarView.root.visibility = View.GONE
        }
    }

    /**
     * Uses ticketEndingDate, asserted non-null. Extension rows use endingDate instead.
     */
    private fun showToDateTime(context: Context, result: OrderDetails) {
        ticketBinding.toDate.text = getCustomDateString(context, result.ticketEndingDate!!, result.timeZone)
        ticketBinding.toTime.text = getCustomTimeString(context, result.ticketEndingDate!!, result.timeZone)
    }

    /**
     * The "valid only" label needs both a current-parkings origin and the valid-zone flag.
     */
    private fun showValidOnlyLabel() {
        ticketBinding.validOnlyLabel.visibility = if (
            fromCurrentParkings &&
            uiParams.isValidZoneMentionEnabled) VISIBLE else GONE
    }

    /**
     * Uses the same PRDB condition as showPrice, so the warning appears exactly when the
     * price-unknown text does.
     */
    private fun showPrdbWarning(orderDetails: OrderDetails) {
        ticketBinding.prdbWarningLayout.root.visibility = if (
            orderDetails.isPRDBFailure && !orderDetails.isPRDBRetrySuccess) VISIBLE else GONE
    }

    /**
     * Replaces the table background with a theme-tinted rounded shape and hides the product and
     * auto-renew rows. Any argument may be null and is then skipped.
     */
    private fun setupRoundedBackground(
        autorenewField: DetailField?,
        productField: DetailField?,
        backgroundTicketDataView: View?,
    ) {
        backgroundTicketDataView?.apply {
            background = AppCompatResources.getDrawable(
                context,
                R.drawable.rounded_white_rectangle_radius_5
            )?.applyTintColorOnDrawable(uiParams.themeColor)
        }
        productField?.visibility = View.GONE
        autorenewField?.visibility = View.GONE
    }

    /**
     * Returns null when the bundle holds no details under this key. onViewCreated then fetches by
     * id.
     */
    private fun getOrderDetailsArgument(arguments: Bundle): OrderDetails? =
        arguments.getParcelable("com.parkeon-mpp.androidapp.order_details")

    /**
     * Reads the stored enum ordinal, defaulting to 0 when absent, and indexes the enum values with
     * it directly.
     */
    private fun isCurrentParkingsOrigin(arguments: Bundle): Boolean {
        val origin = arguments.getInt("com.parkeon-mpp.androidapp.origin", 0)
        return OriginScreen.values()[origin] == OriginScreen.CURRENT_PARKINGS
    }

    /**
     * An empty or null note shows a placeholder with an add action; a note shows its text with an
     * edit action. The action view is cast to TextView and skipped when null.
     */
    private fun showTransactionNote(orderDetails: OrderDetails) {
        if (uiParams.isTransactionNotesEnabled) {
            ticketBinding.ticketNoteField.apply {
                val text: String
                val actionButtonTextId: Int
                if (orderDetails.note.isNullOrEmpty()) {
                    text = getTranslatedString(R.string.note_empty_field_message)
                    actionButtonTextId = R.string.note_field_add_button_title
                } else {
                    text = orderDetails.note!!
                    actionButtonTextId = R.string.general_edit
                }

                setText(text)
                (actionView as TextView?)?.apply {
                    this.text = getTranslatedString(actionButtonTextId)
                }
                // Publishes the note, or an empty string for null, to the account repository's
                // current-note stream on every bind with notes enabled.
                repository.accountRepository.currentTransactionNote.onNext(
                    orderDetails.note ?: ""
                )
            }
        }
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): TicketDetailsBinding =
        TicketDetailsBinding.inflate(inflater, container, false)

    /**
     * The toolbar is set before binding. Without arguments nothing is bound and originScreen stays
     * unset.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return

        (activity as AbstractActivity).setDefaultToolbar(ticketBinding.toolbar.root)
        arguments?.let { bundle ->
            originScreen = OriginScreen.values()[bundle.getInt("com.parkeon-mpp.androidapp.origin", 0)]
            fromCurrentParkings = isCurrentParkingsOrigin(bundle)
            // Details passed in the arguments are bound directly, and no network request is made
            // in that case.
            val requiredOrder = getOrderDetailsArgument(bundle)
            var isDisplayed = false
            if (requiredOrder != null) {
                bindTicketDetails(requiredOrder)
                isDisplayed = true
            }

            // without order details in the arguments, they are fetched from the server
            if (!isDisplayed) {
                // A missing id becomes an empty string, which is still sent to the server request.
                val orderId = bundle.getString("com.parkeon-mpp.androidapp.order_id", "")
                loadOrderDetails(orderId)
            }
        }
    }

    /**
     * Runs in the lifecycle scope with a progress dialog around the call. The dialog is hidden on
     * every branch, since hideProgressDialog follows the when.
     */
    private fun loadOrderDetails(orderId: String) {
        lifecycleScope.launch {
            displayProgressDialog()

            when (val result = BaseRepository.safeApiCall { Rest.getOrderDetails(orderId) }) {
                is HttpResult.Success -> result.data?.let { data ->
                    if (activity != null) {
                        // Binding happens only while attached to an activity. The loaded id is
                        // recorded for the announcement in onDestroy.
                        loadedOrderId = data.orderId
                        orderDetails = data
                        orderDetails?.let { bindTicketDetails(it) }
                    }
                }
                is HttpResult.Error -> {
                    // The error dialog is not cancelable. Dismissing it also leaves the screen
                    // through back navigation.
                    showAlertDialog(
                        R.string.general_error_title,
                        result.parkeonApiError.messageId,
                        false,
                        { dialog, _ ->
                            dialog.dismiss()
                            activity?.onBackPressed()
                        }
                    )
                }
                else -> {}
            }
            hideProgressDialog()
        }
    }

    /**
     * The menu is cleared before inflating, so items a parent added are replaced by the single
     * download action, tinted for the nav bar.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
        inflater.inflate(R.menu.download, menu)
        menu.findItem(R.id.action_download)?.let {
            it.icon?.applyTintColorOnDrawable(uiParams.navBarActionColor)
        }
    }

    /**
     * Announces the loaded order id before teardown, and only when details were fetched rather
     * than passed in.
     */
    override fun onDestroy() {
        loadedOrderId?.let { orderId ->
            NotificationCenter.notify(
                NotificationCenter.ON_TICKET_DETAILS_RESULT,
                orderId
            )
        }

        super.onDestroy()
    }

    /**
     * Reloads go through loadOrderDetails with the id carried by the event, so the whole screen is
     * re-bound. A null id is ignored.
     */
    override fun onNotification(id: Int, obj: Any?) {
        super.onNotification(id, obj)
        when (id) {
            // these events carry the id of an order to reload
            21,
            NotificationCenter.ON_VEHICLE_PLATE_UPDATED -> {
                (obj as String?)?.let { loadOrderDetails(it) }
            }

            // a note category was chosen
            NotificationCenter.ON_NOTE_CATEGORY_UPDATED -> {
                // The category chosen in the list screen updates only this field, without
                // reloading the order.
                showNoteCategory(obj as NoteCategory)
            }
        }
    }

    /**
     * Download starts only through the storage-permission wrapper. Other items go to the parent
     * handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result: Boolean
        if (item.itemId == R.id.action_download) {
            runDownloadManagerWithStoragePermissionCheck { downloadPdf() }
            result = true
        } else {
            result = super.onOptionsItemSelected(item)
        }

        return result
    }

    /**
     * Visibility is recomputed each time the menu is prepared. setProductType forces this after
     * every bind.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        updateDownloadMenuItem(menu)
        super.onPrepareOptionsMenu(menu)
    }

    private fun updateDownloadMenuItem(menu: Menu) {
        menu.findItem(R.id.action_download)?.let {
            // The when covers the three origins this screen accepts. EWALLET_DASHBOARD and HISTORY
            // follow only the PDF export flag.
            it.isVisible = when (originScreen) {
                OriginScreen.EWALLET_DASHBOARD ->
                    uiParams.isPDFExportEnabled

                // For current parkings, only hourly tickets can lose the action, and they do when
                // either export flag is off. Every other product keeps it visible. For example, an
                // hourly ticket with ongoing export disabled hides it.
                OriginScreen.CURRENT_PARKINGS ->
                    !(productType == ProductType.HOURLY &&
                            (!uiParams.isPDFExportEnabled ||
                             !uiParams.isPDFExportOngoingTicketEnabled
                            )
                    )

                OriginScreen.HISTORY ->
                    uiParams.isPDFExportEnabled
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The screen is tracked only for authenticated users, on each resume.
        if (isUserAuthenticated) {
            trackScreen(getString(R.string.stats_screen_tickets_details))
        }
    }

    /**
     * Needs a context and a bound order id. It fetches a web authorization token, hides the
     * progress dialog, then downloads with the token or reports the API error.
     */
    private fun downloadPdf() {
        val c = context ?: return
        orderId?.let {
            lifecycleScope.launch {
                displayProgressDialog()

                val webAuth = BaseRepository.safeApiCall { Rest.getWebAuthorization(c) }
                hideProgressDialog()

                when (webAuth) {
                    is HttpResult.Success -> {
                        // A success without a token ends silently.
                        webAuth.data?.token?.let { downloadPdfWithToken(it) }
                    }
                    is HttpResult.Error -> {
                        onUnSuccessResponse(webAuth.parkeonApiError)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Uses the single-argument icon lookup, unlike the extension rows, and needs at least four
     * ids. Each drawable is tinted with the sub-view background color, and one that fails to load
     * is skipped.
     */
    private fun showVehicleIcons(orderDetails: OrderDetails) {
        val context = context ?: return
        val iconIds = resHelper.getIconIdsForTable(orderDetails.vehicleCategory)
        with(ticketBinding) {
            AppCompatResources.getDrawable(context, iconIds[0])?.let {
                it.applyTintColorOnDrawable(uiParams.subViewBGColor)
                fromIcon.setImageDrawable(it)
            }

            AppCompatResources.getDrawable(context, iconIds[1])?.let {
                it.applyTintColorOnDrawable(uiParams.subViewBGColor)
                toIcon.setImageDrawable(it)
            }

            AppCompatResources.getDrawable(context, iconIds[2])?.let {
                it.applyTintColorOnDrawable(uiParams.subViewBGColor)
                durationIcon.setImageDrawable(it)
            }

            AppCompatResources.getDrawable(context, iconIds[3])?.let {
                it.applyTintColorOnDrawable(uiParams.subViewBGColor)
                faresIcon.setImageDrawable(it)
            }
        }
    }

    /**
     * Applies only when hosted in a NoTitleActivity; other activities are left unchanged.
     */
    private fun setOperatorTitleIcon(operator: InterParkingOperator) {
        (activity as? NoTitleActivity)?.setTitleIcon(operator.getIcon(context))
    }

    /**
     * Requires a current customer and an order id. It records two analytics events, then starts
     * the downloader with the view, the customer, the token and the order id.
     */
    private fun downloadPdfWithToken(token: String) {
        val currentCustomer = repository.accountRepository.currentCustomer ?: return
        val orderId = orderId ?: return

        trackEvent(
            getString(R.string.stats_category_conditioned_feature),
            getString(R.string.stats_action_perform),
            getString(R.string.stats_label_download_ticket_details_pdf))

        trackEvent(
            getString(R.string.firebase_analytics_categpry_user),
            getString(R.string.firebase_analytics_action_download_parking_session_pdf),
        )

        context?.let {
            SingleTicketPDFDownloader(
                it,
                uiParams,
                view,
                currentCustomer,
                token,
                orderId
            ).downloadPDF()
        }
    }

    /**
     * Storing the type and invalidating the menu together keeps the download action's visibility
     * in step with the bound order.
     */
    private fun setProductType(value: ProductType) {
        productType = value
        activity?.invalidateOptionsMenu()
    }

    /**
     * Sets the category icon tinted with the theme color and the translated title. It is used on
     * first bind and on category updates.
     */
    private fun showNoteCategory(noteCategory: NoteCategory) {
        with(ticketBinding.noteCategoryField) {
            setLeftImage(resourceHelper.getNoteCategoryIcon(noteCategory, uiParams.themeColor))
            text = getTranslatedString(noteCategory.titleId)
        }
    }

    /**
     * The field is filled only when the POS is not hidden and both city and area label exist.
     * Otherwise it keeps its layout state.
     */
    protected open fun initLocation(orderDetails: OrderDetails) {
        val city = orderDetails.city
        var spaceherunder = orderDetails.space
        // The second line shows the translated space prefix followed by the space when one is
        // given, otherwise the city.
        val internalSpace =
            if (spaceherunder == null || spaceherunder.isBlank()) {
                orderDetails.city
            } else {
                getTranslatedString(R.string.parking_create_ticket_space) + ": " + orderDetails.space
            }
        val areaName = orderDetails.area?.label?.let { it + " " }
        if (!orderDetails.hidePos && city != null && areaName != null) {
            // The alternate POS name wins when non-blank; otherwise the area's zone number is
            // used.
            val zoneNumber =
                if (orderDetails.posAlternateName.isNullOrBlank()) {
                    orderDetails.area?.zoneNumber
                } else {
                    orderDetails.posAlternateName
                }
            // The area label already ends in a space. A zone is appended in parentheses, and a
            // blank zone leaves the label alone.
            spaceherunder =
                if (zoneNumber.isNullOrBlank()) {
                    areaName
                } else {
                    "$areaName ($zoneNumber)"
                }
            with(ticketBinding.ticketLocationDetailsField) {
                text = spaceherunder
                visibility = VISIBLE
                setSecondLineText(internalSpace)
            }
        }
    }

    companion object {
        /**
         * The origin is stored as its ordinal, so readers depend on the enum's declaration order
         * staying fixed.
         */
        fun createArguments(orderDetails: OrderDetails, originScreen: OriginScreen): Bundle {
            return bundleOf(
                "com.parkeon-mpp.androidapp.order_details" to orderDetails,
                "com.parkeon-mpp.androidapp.origin" to originScreen.ordinal
            )
        }

        /**
         * Used when only the id is known. onViewCreated then fetches the details from the server.
         */
        fun createArguments(orderId: String, originScreen: OriginScreen): Bundle {
            return bundleOf(
                "com.parkeon-mpp.androidapp.order_id" to orderId,
                "com.parkeon-mpp.androidapp.origin" to originScreen.ordinal
            )
        }

        /**
         * A null zone id passes a null TimeZone to the date formatter. A non-null id goes through
         * TimeZone.getTimeZone, which yields GMT for ids it does not recognize.
         */
        fun getCustomDateString(context: Context, date: Date, timeZone: String?): String {
            return date.getCustomDateTypeTwo(timeZone?.let { TimeZone.getTimeZone(it) }, context = context)
        }

        /**
         * Same time-zone handling as getCustomDateString, formatting the time of day with the
         * short time style.
         */
        fun getCustomTimeString(context: Context, date: Date, timeZone: String?): String {
            return date.getShortTime(timeZone?.let { TimeZone.getTimeZone(it) }, context = context)
        }
    }
}
