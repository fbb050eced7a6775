/*
 * Shows the payment summary for an off-street parking reservation: a map marker for the parking,
 * its photo and address, the price breakdown, the chosen vehicle and add-ons, start and end time
 * pickers, and a purchase button. onCreate reads the parking from the arguments. A confirmation
 * request is built from that parking and a vehicle, and its result is stored in the account
 * repository and drawn by updateUI, which also rebuilds the time picker helper. Picking a new time
 * calls refreshReservation, which looks the parking up again for the new dates, replaces
 * currentParking and requests a forced confirmation. performPayment sends the stored confirmation
 * with 3-D Secure parameters and opens the confirmation screen when it succeeds.
 */
package group.flowbird.mpp.fragments.offstreet

import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.activities.confirm_initializers.ReservationConfirmInit
import group.flowbird.mpp.databinding.FragmentPayForParkingBinding
import group.flowbird.mpp.fragments.AddOnsObject
import group.flowbird.mpp.fragments.AddonsFragment
import group.flowbird.mpp.fragments.BaseParkingMapFragment
import group.flowbird.mpp.fragments.ParkingMapFragment
import group.flowbird.mpp.fragments.payment.arrive.BaseArrivePayFragment
import group.flowbird.mpp.helpers.GoogleMapHelper
import group.flowbird.mpp.helpers.TimePikerDialogHelper
import group.flowbird.mpp.model.models.BaseGoogleMapObject
import group.flowbird.mpp.model.order.ConfirmationModel
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.model.pojo.events.Event
import group.flowbird.mpp.model.pojo.vehicle.IdentifiedVehicle
import group.flowbird.mpp.model.pojo.vehicle.toIdentifiedVehicle
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.ParkingObject
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.formatToServerPattern
import group.flowbird.mpp.utils.getCustomDateTypeFive
import group.flowbird.mpp.utils.toUTC
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.UiParamsSetter
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Acts as its own map callback, but only onMapReady does anything; the other callbacks are
 * deliberately empty.
 */
class OffStreetPayForParkingFragment : BaseArrivePayFragment(), GoogleMapHelper.GoogleMapHelperCallback {
    /**
     * Created in onViewCreated; the lifecycle overrides below call it without a check, so they
     * rely on the view having been created first.
     */
    private lateinit var googleMapHelper: GoogleMapHelper
    /**
     * Created only inside updateUI, so the start and end time clicks do nothing until the first
     * confirmation has been drawn; the isInitialized checks guard exactly that window.
     */
    private lateinit var timePikerDialogHelper: TimePikerDialogHelper

    /**
     * Read from the arguments on first access only; it stays null when createArguments was given
     * no event.
     */
    private val eventLazy: Lazy<Event?> = lazy {
        arguments?.getParcelable("group.flowbird.reservation_event")
    }
    private val event: Event? by eventLazy

    private val viewBinding: FragmentPayForParkingBinding
        get() = binding as FragmentPayForParkingBinding

    private lateinit var currentParking: ParkingObject
    /**
     * Both dates start at the same UTC instant, so the duration is zero until the time helper
     * reports real dates through onTimeChanged.
     */
    private var startDate = Date().toUTC()
    private var endDate = Date().toUTC()

    private fun updateDuration() {
        // Whole seconds between the two UTC dates; for example 10:00 to 12:30 is 9,000,000 ms,
        // which gives 9000. Leftover milliseconds are dropped by the Long division.
        chosenParkingDurationInSeconds = (endDate.time - startDate.time) / 1000
    }

    /**
     * The optional callback runs before the dialog is dismissed.
     */
    private fun showNoResultsDialog(onOkClickAction: (() -> Unit)? = null) {
        showAlertDialog(messageId = R.string.reservation_map_screen_no_results_popup_message,
            positiveOnClick = { dialog, _ ->
                onOkClickAction?.invoke()
                dialog.dismiss()
            })
    }

    /**
     * Builds an empty order for the current parking and vehicle and asks the shared confirmation
     * request to price it; isForce is passed through unchanged. The progress dialog is hidden here
     * only when no order can be built.
     */
    private fun loadOrderConfirmation(ma: MainActivity, vehicle: IdentifiedVehicle, isForce: Boolean) {
        displayProgressDialog()
        val orderModel = ParkingMapFragment.getEmptyOrder(ma, currentParking, vehicle)
        if (orderModel != null) {
            ParkingMapFragment.initOffStreetOrderConfirmationRequest(
                ma,
                currentParking,
                orderModel,
                isForce,
                {
                    // A null result leaves the stored confirmation and the current screen
                    // untouched.
                    if (it != null) {
                        repository.accountRepository.orderConfirmation = it
                        updateUI(ma)
                        // Runs after updateUI, so the duration uses whatever start and end dates
                        // the newly built time helper leaves behind.
                        updateDuration()
                    }
                },
                this
            )
        } else {
            hideProgressDialog()
        }
    }

    /**
     * Uses the favorite vehicle, or else the default one, looked up on the IO dispatcher. If
     * neither exists, no confirmation is requested and the screen keeps its previous state.
     */
    private suspend fun loadVehicleAndConfirm(ma: MainActivity, isForce: Boolean = false) {
        displayProgressDialog()
        val vehicle =
            withContext(Dispatchers.IO) { (flowbirdDBRepository.vehicleDao.getFavorite() ?: flowbirdDBRepository.vehicleDao.getDefault())?.toIdentifiedVehicle() }
        // Closed here because loadOrderConfirmation opens its own progress dialog.
        hideProgressDialog()
        vehicle?.let {
            loadOrderConfirmation(ma, it, isForce)
        }
    }

    /**
     * A picked vehicle reprices the order with that vehicle, while applied add-ons reprice it with
     * the stored vehicle. Both reloads are unforced.
     */
    override fun onNotification(id: Int, `object`: Any?) {
        super.onNotification(id, `object`)
        // Notifications that arrive while the fragment has no activity are ignored.
        val ma = activity as MainActivity? ?: return

        when (id) {
            NotificationCenter.ON_VEHICLE_PICK -> {
                val vehicle = `object` as IdentifiedVehicle?
                vehicle?.let {
                    loadOrderConfirmation(ma, vehicle, false)
                }
            }

            NotificationCenter.ON_ADD_ONS_APPLIED -> {
                lifecycleScope.launch {
                    loadVehicleAndConfirm(ma)
                }
            }
        }
    }

    /**
     * start_time and end_time are nullable, so their click handlers are attached only when those
     * views exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ma = activity as? MainActivity ?: return

        val vb = viewBinding
        ma.setDefaultToolbar(vb.toolbar.getRoot())

        googleMapHelper = GoogleMapHelper(ma, vb.mapView, this, savedInstanceState)

        vb.addOnsButton.setOnClickListener { onAddOnsClicked(it) }
        vb.currentCarButton.setOnClickListener { onCurrentCarClicked(it) }
        start_time?.setOnClickListener { onStartTimeClicked(it) }
        end_time?.setOnClickListener { onEndTimeClicked(it) }
    }

    /**
     * Hands the current parking to the add-ons screen under the same key that onCreate reads, so
     * it sees the same parking.
     */
    private fun onAddOnsClicked(view: View) {
        val manager = screenManager ?: return
        manager.goToFragment(
            AddonsFragment::class.java.canonicalName,
            Bundle().apply {
                putParcelable(
                    "group.flowbird.reservation_current_parking",
                    currentParking
                )
            },
            false
        )
    }

    /**
     * Only broadcasts the request. The fragment changes the vehicle only when an ON_VEHICLE_PICK
     * notification arrives.
     */
    private fun onCurrentCarClicked(view: View) {
        NotificationCenter.notify(NotificationCenter.ON_OFFSTREET_ANOTHER_CAR_NEEDED, null)
    }

    /**
     * The picker opens at the current startDate. A chosen time is passed to the helper and then
     * triggers a new reservation lookup.
     */
    private fun onStartTimeClicked(view: View) {
        if (!::timePikerDialogHelper.isInitialized) return
        timePikerDialogHelper.showDateTimePicker(parentFragmentManager, startDate) {
            timePikerDialogHelper.setStartTime(it)
            refreshReservation()
        }
    }

    private fun onEndTimeClicked(view: View) {
        if (!::timePikerDialogHelper.isInitialized) return
        timePikerDialogHelper.showDateTimePicker(parentFragmentManager, endDate) {
            timePikerDialogHelper.setEndTime(it)
            refreshReservation()
        }
    }

    /**
     * The parking argument is required; if it is missing, the !! throws while the fragment is
     * being created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        currentParking = requireArguments().getParcelable("group.flowbird.reservation_current_parking")!!
    }

    /**
     * This and the overrides below forward each lifecycle event to the map helper, which needs
     * them to drive its map view.
     */
    override fun onStart() {
        super.onStart()
        googleMapHelper.onStart()
    }

    override fun onResume() {
        super.onResume()
        googleMapHelper.onResume()
    }

    override fun onPause() {
        super.onPause()
        googleMapHelper.onPause()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        googleMapHelper.onLowMemory()
    }

    override fun onDestroy() {
        super.onDestroy()
        googleMapHelper.onDestroy()
    }

    /**
     * No per-object bitmaps are provided, because the only marker is the main location set in
     * onMapReady.
     */
    override fun getMapBitmapForObject(obj: BaseGoogleMapObject): Bitmap? {
        return null
    }

    override fun getMarkerOptions(obj: BaseGoogleMapObject): MarkerOptions? {
        // not needed
        return null
    }

    /**
     * Places the main marker at the parking's coordinates, using a bitmap drawn in the secondary
     * theme color, and then moves the camera to it.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        val ma = activity as? MainActivity ?: return

        val latLng = LatLng(currentParking.latitude, currentParking.longitude)
        val bitmap = BaseParkingMapFragment.createBitmapForReservationParking(ma, currentParking, uiParams.secondaryThemeColor, true)
        googleMapHelper.setMainLocationMarker(latLng, bitmap, 0f, 1.0f, true)

        googleMapHelper.flyToMainLocation(0.8, false)
    }

    override fun onMapMoved(isMoveFarEnough: Boolean, isZoomChanged: Boolean, center: LatLng?) {
        // not needed
    }

    override fun onMapObjectClicked(clickedObject: BaseGoogleMapObject) {
        // not needed
    }

    override fun onMarkerInfoClicked(clickedObject: BaseGoogleMapObject) {
        //not needed
    }

    override fun onMapClicked() {
        //not needed
    }

    /**
     * Requires paymentMethodModel to be set, and the stored confirmation to be an
     * OrderConfirmationJson, before it is called.
     */
    override fun performPayment() {
        lifecycleScope.launch {
            displayBankProgressDialog()

            val orderConfirmation = orderConfirmation as OrderConfirmationJson

            when (
                val result = BaseRepository.safeApiCall {
                    Rest.orderConfirmation3DSecureCall(
                        paymentMethodModel!!,
                        orderConfirmation,
                        false,
                        secureV2Params
                    )
                }
            ) {
                is HttpResult.Success -> {
                    hideProgressDialog()
                    // If the response data is not a ConfirmationModel, the coroutine ends silently
                    // with the progress dialog already closed.
                    val orderConfirmationModel = result.data as? ConfirmationModel ?: return@launch
                    repository.accountRepository.orderConfirmation = orderConfirmationModel

                    (activity as MainActivity?)?.apply {
                        // The new confirmation is stored before the confirmation screen opens, so
                        // other screens that read the repository see it.
                        ReservationConfirmInit.showActivity(this, orderConfirmationModel, paymentMethodModel)
                    }
                }

                is HttpResult.Error -> onUnSuccessResponse(result.parkeonApiError)
            }
        }
    }

    override fun prepareOrderConfirmation() {
        // nothing to prepare
    }

    /**
     * Requires the stored confirmation to be an OrderConfirmationJson; any other type makes this
     * cast throw.
     */
    override fun updateUI(activity: MainActivity) {
        super.updateUI(activity)

        val orderConfirmation = orderConfirmation as OrderConfirmationJson
        val vb = viewBinding

        // The photo is loaded only when the parking has at least one image; otherwise the view
        // keeps its earlier content.
        val dataImageType = currentParking.data?.images?.firstOrNull()
        if (dataImageType != null) {
            Glide.with(activity)
                .load(dataImageType.url)
                .placeholder(NoTitleActivity.getImagePlaceholder(activity, uiParams.themeColor))
                .fitCenter().into(vb.photoImageView)
        }

        val finalPrice = ParkeonUtils.getFreeOrAmountLabel(activity, orderConfirmation.amount, orderConfirmation.currency)
        val basePrice = ParkeonUtils.getFreeOrAmountLabel(activity, orderConfirmation.parkingAmount, orderConfirmation.currency)
        vb.basePrice.text = basePrice
        vb.addOnsPrice.text =
            ParkeonUtils.getFreeOrAmountLabel(activity, orderConfirmation.parkingTicket?.additionsAmount, orderConfirmation.currency)
        // The fee string must parse as a whole number: "150" shows the fee row, while "0", a
        // missing value or "1.50" gives 0 and hides both the label and the price.
        val serviceFeeAmount = orderConfirmation.parkingTicket?.serviceFeeAmount?.toIntOrNull() ?: 0
        if (serviceFeeAmount > 0) {
            vb.parkingFeePrice.text = ParkeonUtils.getFreeOrAmountLabel(activity, orderConfirmation.parkingTicket?.serviceFeeAmount, orderConfirmation.currency)
        }
        vb.parkingFeeLabel.isGone = serviceFeeAmount <= 0
        vb.parkingFeePrice.isGone = serviceFeeAmount <= 0

        address?.let {
            val data = currentParking.data

            it.text = String.format(
                "%s, %s %s",
                data?.address,
                data?.region,
                data?.postalCode
            )
        }

        buttonPurchase.applyColorOnButton(uiParams.buttonsAdditionalColor)
        vb.totalPrice.text = finalPrice
        // Prefers the vehicle label and falls back to the plate; a label of only spaces counts as
        // blank, so the plate is shown.
        vb.currentCar.text = orderConfirmation.vehicle?.let {
            val label = it.label.takeIf { label -> !label.isNullOrBlank() }
            label ?: it.plate
        }
        vb.cancellationPolicyText.text = currentParking.data?.cancellableMessage

        updateAddOnsSection()

        // Rebuilt on every update with the current dates and event, using the last ticket's time
        // zone or the device default when that is absent.
        timePikerDialogHelper = TimePikerDialogHelper(
            object : TimePikerDialogHelper.OnTimeSelectedListener {
                override fun onNoParkingAvailable() {
                    showNoResultsDialog()
                }

                override fun onTimeChanged(
                    startDateUtc: Date,
                    startDateWithTimeZone: Date,
                    endDateUtc: Date,
                    endDateWithTimeZone: Date
                ) {
                    // The UTC dates are kept for server requests, and the zone-adjusted dates are
                    // what the user sees.
                    startDate = startDateUtc
                    start_time?.let {
                        it.text = startDateWithTimeZone.getCustomDateTypeFive(context = requireActivity())
                    }
                    endDate = endDateUtc
                    end_time?.let {
                        it.text = endDateWithTimeZone.getCustomDateTypeFive(context = requireActivity())
                    }
                }
            },
            event,
            startDate,
            endDate,
            orderConfirmation.lastParkingTicketResponse?.timezone?.let {
                TimeZone.getTimeZone(it)
            } ?: TimeZone.getDefault()
        )

        // Seeds the helper with the confirmation's own dates; both must be present, or the !!
        // throws.
        timePikerDialogHelper.setStartTime(orderConfirmation.startDate!!.time)
        timePikerDialogHelper.setEndTime(orderConfirmation.endDate!!.time)
    }

    /**
     * Combines the translated purchase label with the total, for example "<label> (<price>)".
     */
    override val buttonLabel: String
        get() {
            val orderConfirmation = orderConfirmation as OrderConfirmationJson
            val finalPrice = ParkeonUtils.getFreeOrAmountLabel(activity, orderConfirmation.amount, orderConfirmation.currency)

            return String.format(
                Locale.getDefault(),
                "%s (%s)",
                getTranslatedString(R.string.reservation_summary_screen_purchase_button_label),
                finalPrice
            )
        }

    override val buttonPurchase: Button
        get() = viewBinding.purchaseLayout.btnPurchase

    /**
     * The header uses a left-to-right gradient with square corners when the theme enables
     * gradients, and a flat navigation bar color otherwise.
     */
    override fun initUIColors() {
        super.initUIColors()
        val themeParams = uiParams
        val vb = viewBinding

        if (themeParams.navBarGradientEnabled) {
            vb.decorateBg.background =
                GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(themeParams.navBarGradientFirstColor, themeParams.navBarGradientSecondColor)
                ).apply {
                    cornerRadius = 0f
                }
        } else {
            vb.decorateBg.setBackgroundColor(themeParams.navigationBarTintColor)
        }

        val primaryThemeColor = themeParams.secondaryThemeColor
        val textMainColor = themeParams.mainTextColor
        val textInputHintColor = themeParams.inputHintTextColor
        val bgColorWarning100 = themeParams.warning100

        vb.totalPrice.updateTextColor(primaryThemeColor)
        vb.totalPriceLabel.updateTextColor(primaryThemeColor)
        vb.currentCar.updateTextColor(textMainColor)
        vb.currentAddons.updateTextColor(textMainColor)
        vb.basePriceLabel.updateTextColor(textMainColor)
        vb.basePrice.updateTextColor(textMainColor)
        vb.addOnsLabel.updateTextColor(textMainColor)
        vb.addOnsPrice.updateTextColor(textMainColor)
        vb.parkingFeeLabel.updateTextColor(textMainColor)
        vb.parkingFeePrice.updateTextColor(textMainColor)

        vb.carChevron.applyTintColorOnImageView(textInputHintColor)
        vb.addOnChevron.applyTintColorOnImageView(textInputHintColor)
        vb.currentCarIcon.applyTintColorOnImageView(primaryThemeColor)
        vb.addOnIcon.applyTintColorOnImageView(primaryThemeColor)

        context?.let {
            vb.cancellationPolicyBackground.background = UiParamsSetter.getBorderBackgroundDrawable(it, bgColorWarning100, uiParams.mainBGColor)
        }
        // cancellation title and description texts
        vb.cancellationPolicyTitle.updateTextColor(bgColorWarning100)
        vb.cancellationPolicyText.updateTextColor(bgColorWarning100)
    }

    /**
     * Lists the selected vehicle size followed by the other chosen add-ons, and shows the
     * translated screen title when none are selected.
     */
    private fun updateAddOnsSection() {
        val addOns = ArrayList<CharSequence>()
        // An empty size name counts as no size selected.
        val selectedVehicleSizeName = AddOnsObject.vehicleSize?.name ?: ""

        if (selectedVehicleSizeName.isNotEmpty()) {
            addOns.add(selectedVehicleSizeName)
        }
        for (addOnOption in AddOnsObject.otherAddons) {
            addOns.add(addOnOption.name)
        }
        val vb = viewBinding
        val additions = currentParking.data?.additions
        val isAddonsAvailable = !additions.isNullOrEmpty()
        vb.addonsLayout.visibility = if (isAddonsAvailable) View.VISIBLE else View.GONE
        // The section is hidden, and the purchase button is left as it is, when the parking offers
        // no additions.
        if (!isAddonsAvailable) return

        vb.currentAddons.text = if (addOns.isNotEmpty()) addOns.joinToString() else getTranslatedString(R.string.reservation_choose_add_ons_screen_title)

        // When any addition is required, purchase stays disabled until a vehicle size is chosen.
        // For example, with one required addition and no size it is disabled; after choosing a
        // size it is enabled.
        val disablePurchase = currentParking.data?.additions?.filter {
            it.required
        }?.any()
        vb.purchaseLayout.btnPurchase.isEnabled = disablePurchase != true || selectedVehicleSizeName.isNotEmpty()
    }

    /**
     * Does nothing unless the activity reports that reservations are available.
     */
    private fun refreshReservation() {
        val ma = activity as MainActivity? ?: return
        if (!ma.isReservationAvailable) return

        displayProgressDialog()
        lifecycleScope.launch {
            try {
                // Searches within the current map circle, or 50 km when the map has none, around
                // the parking for the same point of sale over the new dates.
                val circle = googleMapHelper.getCurrentCircleVision()?.radiusKiloMeters ?: 50.0

                val response = Rest.getReservationItem(
                    circle,
                    currentParking.latitude,
                    currentParking.longitude,
                    startDate.formatToServerPattern(),
                    endDate.formatToServerPattern(),
                    currentParking.posNumber
                )
                // Hidden before the response is checked, so an unsuccessful response ends with no
                // dialog and no change.
                hideProgressDialog()
                if (response.isSuccessful) {
                    // get filtered result including duration
                    val parkings = response.body()!!
                    // No parking matches the new dates, so the user is warned, and the current
                    // parking and confirmation stay as they are.
                    if (parkings.isEmpty()) {
                        val message = getTranslatedString(R.string.reservation_summary_screen_change_terms_warning_message)
                        showAlertDialog(message = message, positiveOnClick = { dialog, _ -> dialog.dismiss() })
                    } else {
                        // The first result becomes the parking used for pricing. Add-on selections
                        // are cleared before a forced confirmation is requested with the stored
                        // vehicle.
                        currentParking = parkings[0]

                        AddOnsObject.reset()
                        loadVehicleAndConfirm(ma, true)
                    }
                }
            } catch (ex: Exception) {
                // Network and parsing exceptions are handed to onError.
                onError(ex)
            }
        }
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPayForParkingBinding {
        return FragmentPayForParkingBinding.inflate(inflater, container, false)
    }

    companion object {
        @JvmStatic
        fun createArguments(
            pos: ParkingObject,
            event: Event?,
            eventName: String?,
            venueName: String?,
            startDate: Date?,
            duration: Long
        ): Bundle {
            // Adds the parking and the event to the base arrival arguments, under the keys that
            // onCreate and eventLazy read.
            val b = BaseArrivePayFragment.createArguments(
                eventName,
                venueName,
                startDate,
                duration
            )
            b.putParcelable("group.flowbird.reservation_current_parking", pos)
            b.putParcelable("group.flowbird.reservation_event", event)
            return b
        }
    }
}
