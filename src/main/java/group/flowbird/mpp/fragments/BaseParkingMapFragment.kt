/*
 * Provides an abstract parking map screen that hosts a Google map through GoogleMapHelper, follows
 * the device location through LocationHelper callbacks, switches between the map and a searchable
 * list, and shows bottom-sheet details for a chosen map object. onViewCreated builds the helper,
 * the list adapter and the facility list. onMapReady then styles the map, centres it on an event
 * venue or falls back to the customer's default facility, and starts either the tutorial or the
 * permission flow. The lifecycle overrides forward to the helper. The selection lives in
 * currentlySelectedParking: selectObject and deselectObject change it, the bottom-sheet state
 * listener clears it, and the saved-state methods store and restore it.
 */
package group.flowbird.mpp.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.location.Location
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding

import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.libraries.places.api.model.Place
import com.google.android.material.tabs.TabLayout

import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.activities.OnBackFragmentPressedActivity
import group.flowbird.mpp.adapters.ParkingSearchAdapter
import group.flowbird.mpp.databinding.FragmentMapBinding
import group.flowbird.mpp.enumeration.PosCategory
import group.flowbird.mpp.fragments.zone_code.ManualZoneEnterFragment
import group.flowbird.mpp.fragments.zone_code.TariffAreaCodesFragment
import group.flowbird.mpp.helpers.GoogleMapHelper
import group.flowbird.mpp.helpers.LocationHelper
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.map.HandleNoTouchWebView
import group.flowbird.mpp.model.map.data.BaseMapFiltersState
import group.flowbird.mpp.model.map.data.MapFiltersState
import group.flowbird.mpp.model.map.data.MapMiniFiltersState
import group.flowbird.mpp.model.models.BaseGoogleMapObject
import group.flowbird.mpp.model.pojo.events.Event
import group.flowbird.mpp.model.pojo.map.LatLonGroup
import group.flowbird.mpp.model.pojo.map.ParkFacility
import group.flowbird.mpp.model.pojo.map.Pos
import group.flowbird.mpp.model.pojo.vehicle.IdentifiedVehicle
import group.flowbird.mpp.rest.ParkingObject
import group.flowbird.mpp.translation.model.MTextView
import group.flowbird.mpp.utils.NavigationUtils
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.parkeonSharedPreference
import group.flowbird.mpp.utils.toUTC
import group.flowbird.mpp.views.CustomBottomSheet
import group.flowbird.mpp.views.infoMessages.MapInfoMessage
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.UiParamsSetter
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnTabLayout
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView

import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.Currency
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Receives map callbacks from GoogleMapHelper, location fixes from LocationHelper, back presses
 * forwarded by the activity and state changes from CustomBottomSheet. Subclasses must supply
 * initTutorialOverlay and may override moveToDefaultParkFacility, showBottomSheetDetails and
 * isAutoHintAllowed.
 */
abstract class BaseParkingMapFragment :
    ScreenTrackAbstractFragment<ScreenManager>(),
    GoogleMapHelper.GoogleMapHelperCallback,
    LocationHelper.LocationCallback,
    OnBackFragmentPressedActivity.OnBackFragmentPressed,
    CustomBottomSheet.StateListener {

    /**
     * Pairs a Pos with the IdentifiedVehicle chosen for it.
     */
    data class OrderData(val pos: Pos, val vehicle: IdentifiedVehicle)

    /**
     * ParkingsList shows the search list overlay and Map hides it; the current value is kept in
     * viewMode and decides what a back press does.
     */
    enum class ViewMode { ParkingsList, Map }
    /**
     * Held in purchasingFlow, which starts at Normal.
     */
    protected enum class PurchasingFlow {
        Normal, PickVehicleOnStreet, PickVehicleOffStreet, ;
    }

    companion object {
        /**
         * onSaveInstanceState stores the selected object's LatLng under this key, and
         * onViewStateRestored reads it back.
         */
        protected const val SELECTED_ITEM_COORDINATES = "selected_item_coordinates"
        /**
         * Bundle key under which createArguments stores the Event parcelable.
         */
        const val EVENT_CODE = "eventCode"
        // Parking pressure
        const val PARKING_PRESSURE_RADIUS_KM = 2.0f
        /**
         * 5 × 3,600,000 ms gives 18,000,000 ms.
         */
        const val FIVE_HOURS_IN_MILLIS = 18_000_000
        const val ONE_HOUR_IN_MILLIS = 3_600_000
        /**
         * 30 × 60,000 ms gives 1,800,000 ms.
         */
        const val THIRTY_MINUTES_IN_MILLIS = 1_800_000
        const val DISABLED_OPACITY = 0.5f
        @JvmStatic
        fun createArguments(event: Event): Bundle {
            return Bundle().apply { putParcelable(EVENT_CODE, event) }
        }
        @SuppressLint("InflateParams")
        @JvmStatic
        fun createBitmapForReservationParking(
            context: MainActivity,
            pos: ParkingObject,
            tintColor: Int,
            isSelected: Boolean
        ): Bitmap {
            val customMarkerView = LayoutInflater.from(context)
                .inflate(R.layout.offstreet_map_icon, null, false)
            val parkingIcon = customMarkerView.findViewById<AppCompatImageView>(R.id.parking_icon)
            val priceLabel = customMarkerView.findViewById<MTextView>(R.id.price_label)

            // Set icon background color
            val backgroundDrawable = customMarkerView.background
            // SRC_ATOP paints the colour only over the drawable's opaque pixels, so the marker
            // keeps its shape.
            backgroundDrawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                if (isSelected) tintColor else Color.WHITE, // Background color
                BlendModeCompat.SRC_ATOP
            )
            customMarkerView.background = backgroundDrawable

            // Set parking icon tint
            DrawableCompat.setTint(
                parkingIcon.drawable.mutate(),
                if (isSelected) Color.WHITE else tintColor
            )

            // Set parking price
            pos.data?.let {
                // Currency.getInstance throws IllegalArgumentException for a string that is not an
                // ISO 4217 currency code.
                priceLabel.text = ParkeonUtils.getFreeOrAmountLabel(context, it.amount, Currency.getInstance(it.currency), false)
            }

            if (priceLabel != null) {
                if (isSelected) {
                    priceLabel.applyTextColor(Color.WHITE)
                } else {
                    priceLabel.applyTextColor(context.getUiParams().mainTextColor)
                }
            }
            return createBitmapFromView(customMarkerView);
        }

        @JvmStatic
        fun createBitmapFromView(v: View): Bitmap {
            v.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )

            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

            v.layout(0, 0, v.measuredWidth, v.measuredHeight);
            val returnedBitmap = Bitmap.createBitmap(v.measuredWidth, v.measuredHeight, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(returnedBitmap)
            v.layout(v.left, v.top, v.right, v.bottom)
            v.draw(canvas)
            return returnedBitmap
        }

        /**
         * Prepends a script that sets the body margin to 0 once the page loads, so the content
         * reaches the edges of the web view.
         */
        private fun wrapHtmlWithScrollScript(html: String): String {
            val scrollScript = """<script>
 window.onload = function () {
        document.getElementsByTagName('body')[0].style.margin = 0;
    }
</script>
 """
            return scrollScript + html
        }

        /**
         * pos.details holds Base64-encoded HTML. A null or blank value hides the web view.
         * Otherwise the text is decoded with default flags (0), read as UTF-8, wrapped with the
         * margin script and loaded with no base URL. Malformed Base64 makes Base64.decode throw
         * IllegalArgumentException.
         */
        fun initWebViewDetails(webView: HandleNoTouchWebView, pos: Pos) {
            pos.details.run {
                if (this.isNullOrBlank())
                    webView.visibility = View.GONE
                else {
                    webView.visibility = View.VISIBLE
                    val bytes = Base64.decode(this, 0)
                    webView.loadDataWithBaseURL(null,
                        wrapHtmlWithScrollScript(String(bytes, StandardCharsets.UTF_8)),
                        "text/html",
                        "utf-8",
                        null
                    )
                }
            }
        }

        @JvmStatic
        fun onGroupPicked(googleMapHelper: GoogleMapHelper, group: LatLonGroup, isAnimated: Boolean) {
            googleMapHelper.moveCameraToRadius(
                LatLng(group.latitude, group.longitude), group.distance, isAnimated
            )
        }
    }

    /**
     * Handles the current-location button. Without location permission it shows a non-cancelable
     * dialog whose positive button requests permissions. With permission it checks the system
     * location settings, and both listeners are attached to the same task. On success getResult
     * returns quietly and the success listener moves the camera. On failure the complete listener
     * handles the status code.
     */
    protected val currentLocationButtonAction: () -> Unit = {
        (activity as AbstractActivity?)?.also { activity ->
            if (!checkLocationPermissions(activity)) {
                showAlertDialog(
                    messageId = R.string.general_location_turnoff,
                    cancelable = false,
                    positiveOnClick = { _, _ ->
                        requestLocationPermissions()
                        dismissAlertDialog()
                    })
            } else {
                getGPSModuleStatus(activity, { task ->
                    try {
                        // getResult throws ApiException when the device settings do not meet the
                        // high-accuracy request, and returns normally when they do.
                        task.getResult(ApiException::class.java)
                    } catch (e: ApiException) {
                        when (e.statusCode) {
                            CommonStatusCodes.RESOLUTION_REQUIRED -> {
                                try {
                                    // Show the dialog by calling startResolutionForResult()
                                    (e as? ResolvableApiException)?.startResolutionForResult(activity, Constants.RequestCode.LOCATION_SETTINGS_RESOLUTION_REQUEST)
                                } catch (sendEx: IntentSender.SendIntentException) {
                                    // Ignore the error.
                                }
                            }
                            // This status means the user cannot change the settings from a dialog,
                            // so only a toast is shown. Any status code other than these two is
                            // ignored.
                            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> Toast.makeText(
                                activity,
                                getTranslatedString(R.string.general_android_location_enable),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                },
                    onSuccessListener = {
                        moveToCurrentLocation()
                    })
            }
        }
    }

    /**
     * An explicit location takes priority, then the helper's last known fix. If both are null the
     * camera does not move. The camera is animated to a radius of 0.2.
     */
    private fun moveToCurrentLocation(argLocation: LatLng? = null) {
        val location = argLocation ?: locationHelper?.getLastLocation()?.run { LatLng(this.latitude, this.longitude) }
        location?.let {
            googleMapHelper.moveCameraToRadius(it, 0.2, true)
        }
    }

    /**
     * Created in showAutoHintIfAllowed. Until then it is null and the info menu item does nothing.
     */
    private var infoMessage: MapInfoMessage? = null
    /**
     * When non-null, the map centres on the event venue and location fixes neither move the camera
     * nor update the list adapter's location.
     */
    internal var event: Event? = null
    /**
     * Set by showBottomSheetDetails; onNewState swaps its text as the sheet expands or collapses.
     */
    private var detailsLinkView: TextView? = null
    protected var isNearestPosPreselected = false
    protected var isInitialSearchSucceed = false
    /**
     * Set on the first accepted fix, so onFirstLocationFound moves the camera only once.
     */
    protected var firstLocationFound = false
    open val isAutoHintAllowed = true

    /**
     * Filled in onViewCreated. Reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var parkFacilities: List<ParkFacility>

    /**
     * Built in onViewCreated. Every lifecycle forwarder below reads it without checking
     * isInitialized.
     */
    internal lateinit var googleMapHelper: GoogleMapHelper

    /**
     * Starts at 1.0 and is replaced in onViewCreated by the value stored in preferences.
     */
    protected var minParkFacilityRadius = 1.0

    private var viewMode = ViewMode.Map
    internal val searchAdapter = ParkingSearchAdapter()
    protected var purchasingFlow: PurchasingFlow = PurchasingFlow.Normal
    protected var currentlySelectedParking: BaseGoogleMapObject? = null
    protected var parkingPressureState: ParkingPressureState = ParkingPressureState.Unavailable
    /**
     * Both times are set when the fragment is constructed, to the current moment passed through
     * toUTC.
     */
    internal var startTimeUTC = Date().toUTC()
    internal var endTimeUTC = Date().toUTC()

    protected enum class ParkingPressureState {
        Unavailable, Disabled, Enabled, Loading;
    }

    override fun getBinding(): FragmentMapBinding = super.getBinding() as FragmentMapBinding
    /**
     * Chooses the mini or the full filter state according to uiParams. A fresh default object is
     * returned when the repository has none. Nothing is cached, so each read goes back to the
     * repository.
     */
    internal val filtersState: BaseMapFiltersState
        get() =
            if (uiParams.isMapFilteringScreenMiniStyle)
                repository.appStateRepository.getMapMiniFiltersState() ?: MapMiniFiltersState()
            else
                repository.appStateRepository.getMapFiltersState() ?: MapFiltersState()


    /**
     * When the tutorial overlay returns RESULT_OK, this continues with the same permission
     * handling that onMapReady uses when it skips the tutorial.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == Constants.RequestCode.OVERLAY_TUTORIAL_REQUEST && resultCode == Activity.RESULT_OK) {
            activity?.let { activity ->
                // All required changes were successfully made
                handleLocationPermissions(activity)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Without permission it requests them; onRequestPermissionsResult later shows the hint. With
     * permission the hint is shown immediately, so the hint is reached on both paths.
     */
    private fun handleLocationPermissions(activity: Activity) {
        if (!checkLocationPermissions(activity)) {
            requestLocationPermissions()
        } else {
            showAutoHintIfAllowed()
        }
    }

    /**
     * Asks the settings client whether high-accuracy location is currently possible. Both
     * listeners are optional and attach to the same task, so a call with neither one runs the
     * check and ignores the result.
     */
    protected fun getGPSModuleStatus(
        activity: Activity,
        onCompleteListener: OnCompleteListener<LocationSettingsResponse>? = null,
        onSuccessListener: OnSuccessListener<LocationSettingsResponse>? = null
    ) {
        val locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        val task = LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build())
        onCompleteListener?.let { task.addOnCompleteListener(it) }
        onSuccessListener?.let { task.addOnSuccessListener(it) }
    }

    /**
     * Opens the tariff area codes screen with an empty bundle.
     */
    private fun openZoneCodeScreen() {
        val bundle = Bundle()
        screenManager?.goToFragment(TariffAreaCodesFragment::class.java.canonicalName, bundle, false)
    }

    /**
     * Opens manual zone entry and passes the current park facility list in the bundle. Nothing
     * happens when the activity is not a MainActivity.
     */
    private fun openManualZoneEntry() {
        (activity as MainActivity?)?.let { activity ->
            val bundle = Bundle()
            bundle.putSerializable(
                "com.parkeon-mpp.androidapp.cities_list",
                activity.parkFacilityProvider.readParkFacilityList() as ArrayList<ParkFacility>
            )
            screenManager?.goToFragment(ManualZoneEnterFragment::class.java.canonicalName, bundle, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance is kept across configuration changes, so fields such as event, the
        // location flags and the selection persist. The views and googleMapHelper are still
        // rebuilt in onViewCreated.
        retainInstance = true
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentMapBinding.inflate(inflater, container, false)

    /**
     * Each time the menu is built the view mode is reset to Map, so the list overlay is hidden.
     * The zone-enter item is shown only when the feature flag is on, and its custom action view is
     * tinted with the nav-bar action colour.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.parking_map_menu, menu)
        setViewMode(ViewMode.Map)

        var menuItem = menu.findItem(R.id.zoneEnter)
        menuItem?.isVisible = uiParams.isZoneEnterFeatureEnabled
        menuItem?.actionView?.let { actionView ->
            val actionColor = uiParams.navBarActionColor
            // tint toolbar icon
            actionView.findViewById<ImageView?>(R.id.zoneCodeImageView)?.apply { applyColor(actionColor) }
            actionView.findViewById<TextView?>(R.id.zoneCodeTextView)?.apply { applyColor(actionColor) }
            actionView.findViewById<LinearLayout?>(R.id.zoneCodeView)?.apply {
                setOnClickListener {
                    // Hiding the sheet first calls back into onNewState, which clears the current
                    // selection before another screen opens.
                    getBinding().bottomSheet.setState(CustomBottomSheet.BottomSheetState.Hidden)
                    if (uiParams.isZoneEnterListEnabled) {
                        openZoneCodeScreen()
                    } else {
                        openManualZoneEntry()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        googleMapHelper.onDestroy()
    }

    /**
     * Moves the camera to the first fix only when the helper exists, no event is shown, no nearest
     * Pos was preselected, no earlier fix was used and the map reports it can move.
     */
    override fun onFirstLocationFound(location: Location) {
        if (::googleMapHelper.isInitialized) {
            if (event == null && !isNearestPosPreselected && !firstLocationFound && googleMapHelper.isMapReadyToMove) {
                firstLocationFound = true
                moveToCurrentLocation(location.run { LatLng(this.latitude, this.longitude) })
            }
        }
    }

    override fun onLocationStatusChanged(isAvailable: Boolean) {
    }

    override fun onLowMemory() {
        super.onLowMemory()
        googleMapHelper.onLowMemory()
    }

    /**
     * Returns at once if the activity is not a NoTitleActivity. If the venue has both coordinates,
     * the camera animates there at radius 0.8 and an event pin is drawn anchored at its bottom
     * edge (anchorV 1f) above all other markers. The elvis branch runs when event, venue, latitude
     * or longitude is null. For example, a venue with no latitude makes the chain yield null, so
     * the settings check runs and falls back to the default facility if it fails.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        val context = activity as? NoTitleActivity ?: return
        try {
            MapsInitializer.initialize(context)
            googleMap.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    context,
                    R.raw.map_style
                )
            )
            event?.venue?.let { venue ->
                venue.latitude?.toDouble()?.let { lat ->
                    venue.longitude?.toDouble()?.let { long ->
                        LatLng(lat, long).apply {
                            googleMapHelper.moveCameraToRadius(this, 0.8, true)
                            AppCompatResources.getDrawable(context, R.drawable.events_pin)?.let {
                                ParkeonUtils.drawableToBitmap(
                                    it, it.intrinsicWidth, it.intrinsicHeight
                                ).also { bitmap ->
                                    googleMapHelper.setMainLocationMarker(this, bitmap, anchorV = 1f, isAboveAll = true)
                                }
                            }
                        }
                    }
                }
            } ?: getGPSModuleStatus(context, { task -> if (!task.isSuccessful) moveToDefaultParkFacility()})
            val customer = repository.accountRepository.currentCustomer
            // The flag is stored per login; with no current customer the template inserts the text
            // "null" as the prefix.
            val isTutorialShownKey = "${customer?.login}group.flowbird.mpp.flowbird.is_tutorial_shown"
            val isShowTutorial = arguments?.getBoolean("is_show_tutorial_arg", false) == true
            // The tutorial shows when the argument forces it, or when the tutorial is enabled and
            // has not yet been shown for this login. Otherwise the permission flow runs now.
            if (isShowTutorial || (uiParams.isTutorialEnabled && !context.parkeonSharedPreference.getBoolean(isTutorialShownKey, false))) {
                // show tutorial
                initTutorialOverlay(context)
            } else {
                handleLocationPermissions(context)
            }
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
            displayMessage(getTranslatedString(R.string.general_google_play_needed))
            return
        }
        // Location updates start only once permission is held. Otherwise
        // onRequestPermissionsResult starts them after a grant.
        if (checkLocationPermissions(context)) {
            startLocationUpdates(this@BaseParkingMapFragment)
        }
    }

    abstract fun initTutorialOverlay(activity: AbstractActivity)

    /**
     * Returns null for every object.
     */
    override fun getMarkerOptions(obj: BaseGoogleMapObject): MarkerOptions?  = null

    /**
     * In event mode the list adapter keeps its previous location.
     */
    override fun onNewLocation(location: Location) {
        if (event == null) {
            searchAdapter.currentLocation = location.run { LatLng(this.latitude, this.longitude) }
        }
    }

    /**
     * Hidden clears the selection, so closing the sheet in any way also resets the selected
     * marker.
     */
    override fun onNewState(newState: CustomBottomSheet.BottomSheetState) {
        when(newState) {
            CustomBottomSheet.BottomSheetState.Expanded  -> detailsLinkView?.text = getTranslatedString(R.string.reservation_garage_details_bottom_sheet_swipe_down_link_text)
            CustomBottomSheet.BottomSheetState.Collapsed -> detailsLinkView?.text = getTranslatedString(R.string.reservation_garage_details_bottom_sheet_swipe_up_link_text)
            CustomBottomSheet.BottomSheetState.Hidden    -> deselectObject()
        }
    }

    /**
     * Centres on the current customer's default park facility at that facility's radius. If the
     * customer, person or facility is null, nothing moves.
     */
    protected open fun moveToDefaultParkFacility() {
        repository.accountRepository.currentCustomer?.person?.defaultParkFacility?.also {
            googleMapHelper.currentCameraPosition.run {
                googleMapHelper.moveCameraToRadius(LatLng(it.latitude, it.longitude), it.radius, true)
            }
        }
    }

    /**
     * Each notification id expects a particular payload type. A park facility moves the camera
     * without animation at its radius; a payload of another type throws ClassCastException. A
     * picked address first runs back handling and then animates to the place at radius 0.8, but
     * only if the place has coordinates. When markers finish loading, the progress indicator is
     * hidden.
     */
    override fun onNotification(id: Int, obj: Any?) {
        super.onNotification(id, obj)
        when (id) {
            NotificationCenter.ON_PARK_FACILITY_PICKED -> {
                val parkFacility = obj as ParkFacility
                val parkFacilityLocation = LatLng(parkFacility.latitude, parkFacility.longitude)
                googleMapHelper.moveCameraToRadius(parkFacilityLocation, parkFacility.radius, false)
            }
            NotificationCenter.ON_ADDRESS_PREDICTION_PICKED -> {
                // In list mode this returns to the map. In map mode it pops the back stack, or
                // finishes the activity when this fragment is on top of the stack.
                onBackFragmentPressed()
                (obj as Place).latLng?.let {
                    googleMapHelper.moveCameraToRadius(it, 0.8, true)
                }
            }
            NotificationCenter.MAP_MARKERS_ADDING_FINISHED -> getBinding().markersLoadingProgress.visibility = View.GONE
        }
    }

    /**
     * A back press from list mode returns to the map. From map mode it finishes the activity when
     * the top of the fragment stack is a BaseParkingMapFragment, and otherwise pops the back
     * stack.
     */
    override fun onBackFragmentPressed() {
        if (viewMode != ViewMode.Map) {
            setViewMode(ViewMode.Map)
        } else {
            val activity = activity as MainActivity? ?: return
            if (activity.currentFragmentsInStack.last() is BaseParkingMapFragment) {
                activity.finish()
            } else {
                activity.supportFragmentManager.popBackStack()
            }
        }
    }

    /**
     * The handled items return false, which lets the usual menu processing continue. zoneEnter
     * needs no work here because its action view has its own click listener.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.search -> {
                setViewMode(ViewMode.ParkingsList)
                false
            }
            R.id.map -> {
                setViewMode(ViewMode.Map)
                false
            }
            R.id.info -> {
                infoMessage?.showHideExplanationMessage()
                false
            }
            R.id.zoneEnter -> false
            else -> super.onOptionsItemSelected(item)
        }

    override fun onPause() {
        super.onPause()
        googleMapHelper.onPause()
        // Updates stop here and restart in onResume.
        stopLocationUpdates(this)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.search)?.isVisible = uiParams.isMapListViewEnabled
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * Only LOCATION_REQUEST_CODE is handled, and the hint is offered whatever the outcome.
     * Example: grantResults [GRANTED, DENIED] makes firstOrNull return DENIED, so updates do not
     * start and, with no event, the camera goes to the default facility. An empty array counts as
     * a refusal.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            Constants.RequestCode.LOCATION_REQUEST_CODE -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults.firstOrNull { it != PackageManager.PERMISSION_GRANTED  } == null) {
                    // permission was granted
                    startLocationUpdates(this)
                } else if (event == null) {
                    moveToDefaultParkFacility()
                }
                showAutoHintIfAllowed()
            }
        }
    }

    /**
     * Each call builds a new MapInfoMessage, replacing any earlier one. Nothing happens before the
     * view exists or when a subclass turns the hint off.
     */
    private fun showAutoHintIfAllowed() {
        if (isAutoHintAllowed) {
            view?.let {
                infoMessage = MapInfoMessage(activity, it, uiParams)
                infoMessage?.showMessageIfItNeedShowAutomatically()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        googleMapHelper.onResume()
        startLocationUpdates(this)
    }

    /**
     * Stores null when nothing is selected, and onViewStateRestored then does nothing.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(SELECTED_ITEM_COORDINATES,
            currentlySelectedParking?.let { LatLng(it.objectLatitude, it.objectLongitude) })
    }

    override fun onStart() {
        super.onStart()
        googleMapHelper.onStart()
    }

    /**
     * Returns early unless the host is a MainActivity. The stored radius is read as a float, with
     * 1.0f as the default, and then widened to a double.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = activity as? MainActivity ?: return
        val binding = getBinding()
        context.setDefaultToolbar(binding.toolbar.root)
        binding.parkingSearchView.header.root.text = getTranslatedString(R.string.map_pos_list_screen_title)
        binding.parkingSearchView.header.root.applyTextColor(uiParams.black100)
        minParkFacilityRadius = context.parkeonSharedPreference.getFloat("biggest_park_facility_radius_km_pref_key", 1.0f).toDouble()
        val mapView = view.findViewById(R.id.map_view) as MapView
        // savedInstanceState is passed so the helper can restore the MapView's own state.
        googleMapHelper = GoogleMapHelper(context, mapView, this, savedInstanceState, true)
        binding.parkingSearchView.recyclerView.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = searchAdapter
        }
        parkFacilities = context.parkFacilityProvider.readParkFacilityList()
        binding.markersLoadingProgress.indeterminateDrawable.applyTintColorOnDrawable(uiParams.themeColor)
    }


    /**
     * Looks up the saved selection on Dispatchers.Default, skipping objects that the hiding
     * predicate rejects. If the lookup fails or is cancelled, getCompletionExceptionOrNull is
     * non-null and nothing is sent. A null result is also skipped. Otherwise
     * ON_SELECTED_MAP_OBJECT_RESTORED carries the object, posted from the thread where the
     * deferred completed.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.getParcelable<LatLng?>(SELECTED_ITEM_COORDINATES)?.also { coordinates ->
            // get object
            lifecycleScope.async(Dispatchers.Default) {
                googleMapHelper.getClosestObjectToLocationAsync(coordinates.latitude, coordinates.longitude, ::closestObjectHidingPredicate)
            }.also { deferred ->
                deferred.invokeOnCompletion {
                    if (deferred.getCompletionExceptionOrNull() == null) {
                        deferred.getCompleted()?.also { closestObject ->
                            NotificationCenter.notify(NotificationCenter.ON_SELECTED_MAP_OBJECT_RESTORED, closestObject)
                        }
                    }
                }
            }
        }
    }

    /**
     * True means the object is excluded. Because && binds tighter than ||, an object is hidden
     * when the filters hide it, or when it is a Pos whose category is POI.
     */
    internal fun closestObjectHidingPredicate(googleMapObject: BaseGoogleMapObject) =
        filtersState.hidingPredicate(googleMapObject) ||
        googleMapObject is Pos && googleMapObject.category == PosCategory.POI.category

    /**
     * Clears the field before asking the helper to refresh the old marker, and does nothing when
     * no object is selected.
     */
    protected fun deselectObject() {
        currentlySelectedParking?.also { parking ->
            currentlySelectedParking = null
            googleMapHelper.updateObjectMarker(parking)
        }
    }

    /**
     * The previous object is deselected first so its marker is refreshed. Selecting the same
     * object again refreshes its marker twice.
     */
    protected fun selectObject(obj: BaseGoogleMapObject) {
        deselectObject()
        currentlySelectedParking = obj
        googleMapHelper.updateObjectMarker(obj)
    }

    /**
     * List mode shows the overlay, shows the map item and hides search. Map mode hides the
     * keyboard only when the fragment is visible, hides the overlay and the map item, and shows
     * search only when list view is enabled. findItem returns null for missing items, so these
     * calls are harmless before the menu exists.
     */
    protected fun setViewMode(viewMode: ViewMode) {
        val binding = getBinding()
        this.viewMode = viewMode
        when (viewMode) {
            ViewMode.ParkingsList -> {
                binding.parkingSearchView.root.visibility = View.VISIBLE
                binding.toolbar.root.menu?.findItem(R.id.map)?.isVisible = true
                binding.toolbar.root.menu?.findItem(R.id.search)?.isVisible = false
            }
            ViewMode.Map -> {
                if (isFragmentVisible()) {
                    hideSoftKeyboard()
                }
                binding.parkingSearchView.root.visibility = View.GONE
                binding.toolbar.root.menu?.findItem(R.id.map)?.isVisible = false
                binding.toolbar.root.menu?.findItem(R.id.search)?.isVisible = uiParams.isMapListViewEnabled
            }
        }
    }

    /**
     * Selects the object and returns a new details view for the caller to place in the sheet.
     * Depending on the flag, either the underlined link or the swipe handle is shown. The link
     * toggles Collapsed and Expanded and ignores other states. The close button hides the sheet,
     * which deselects through onNewState. This fragment is registered as the sheet's listener.
     */
    protected open fun showBottomSheetDetails(context: Context, obj: BaseGoogleMapObject): View = run {
        selectObject(obj)
        LayoutInflater.from(context).inflate(R.layout.bottom_sheet_fill, null, false).also {
            val swipeHandle = it.findViewById<View>(R.id.swipe_handle)
            detailsLinkView = it.findViewById(R.id.text_handle)
            // set color
            detailsLinkView?.apply {
                applyTextColor(uiParams.themeColor)
            }
            detailsLinkView?.text = getTranslatedString(R.string.reservation_garage_details_bottom_sheet_swipe_up_link_text)
            // Bitwise OR adds underlining and keeps any paint flags already set.
            detailsLinkView?.paintFlags = detailsLinkView?.paintFlags!! or Paint.UNDERLINE_TEXT_FLAG
            // show hide details
            if (uiParams.isDetailsShowHideLinkEnabled) {
                detailsLinkView?.visibility = View.VISIBLE
                swipeHandle.visibility = View.GONE
            } else {
                detailsLinkView?.visibility = View.GONE
                swipeHandle.visibility = View.VISIBLE
            }
            val binding = getBinding()
            detailsLinkView?.setOnClickListener {
                when (binding.bottomSheet.currentState) {
                    CustomBottomSheet.BottomSheetState.Collapsed -> binding.bottomSheet.setState(CustomBottomSheet.BottomSheetState.Expanded)
                    CustomBottomSheet.BottomSheetState.Expanded -> binding.bottomSheet.setState(CustomBottomSheet.BottomSheetState.Collapsed)
                    else -> Unit
                }
            }
            it.findViewById<View>(R.id.close_button).setOnClickListener {
                binding.bottomSheet.setState(CustomBottomSheet.BottomSheetState.Hidden)
            }
            binding.bottomSheet.stateListener = this
        }
    }

    /**
     * Returns null when there is no activity. The route button appears only when navigation is
     * enabled, and it opens a driving route to the object. The continue button is hidden for a
     * POI-category Pos and otherwise calls continueAction.
     */
    protected fun getOnStreetButton(obj: BaseGoogleMapObject, continueAction: () -> Unit): View? {
        val context = activity as AbstractActivity? ?: return null
        val onStreetParkingButtonsView = LayoutInflater.from(context).inflate(R.layout.onstreet_bottom_sheet_buttons, null, false)
        // apply color
        val routeButtonLabel = onStreetParkingButtonsView.findViewById<TextView>(R.id.route_button_label)
        val routeButtonImage = onStreetParkingButtonsView.findViewById<ImageView>(R.id.route_button_image)
        val routeButtonBg = onStreetParkingButtonsView.findViewById<ViewGroup>(R.id.route_button_bg)
        val routeButton = onStreetParkingButtonsView.findViewById<ViewGroup>(R.id.route_button)
        val continueButton = onStreetParkingButtonsView.findViewById<Button>(R.id.btn_continue)

        val actionColor = uiParams.buttonsThemeColor
        continueButton.applyColorOnButton(actionColor)
        routeButtonImage.applyTintColorOnImageView(actionColor)
        routeButtonLabel.applyTextColor(actionColor)

        if (uiParams.isNavigationToPosEnabled) {
            routeButtonBg.visibility = View.VISIBLE
            routeButtonBg.background = UiParamsSetter.getBorderBackgroundDrawable(context,
                uiParams.themeColor,
                uiParams.subViewBGColor)
            routeButton.setOnClickListener {
                NavigationUtils.showGoogleMapsWithRouteTo(context,
                    obj.objectLatitude, obj.objectLongitude,
                    NavigationUtils.NavigationMode.DRIVING)
            }
        } else {
            routeButtonBg.visibility = View.GONE
        }

        continueButton.visibility = if (obj is Pos && obj.category == PosCategory.POI.category) View.GONE
        else View.VISIBLE
        continueButton.setOnClickListener {
            continueAction()
        }
        return onStreetParkingButtonsView
    }

    /**
     * Returns the same TabLayout after styling it. The tabs are added in the order of tabTitles,
     * so tab positions match array indexes.
     */
    protected fun initBottomSheetTabs(tabLayout: TabLayout, tabTitles: Array<String>) =
        tabLayout.apply {
            // set background color and tint
            setBackgroundColor(uiParams.subViewBGColor)

            // An alpha of 50 out of 255 gives the separator about 20% opacity.
            val separatorColorWithAlpha = ColorUtils.setAlphaComponent(uiParams.separatorColor, 50)

            applyColorOnTabLayout(separatorColorWithAlpha,
                uiParams.secondaryThemeColor,
                uiParams.secondaryThemeColor)

            tabTitles.forEach { text -> addTab(tabLayout.newTab().setText(text)) }

            for (i in 0 until tabCount) {
                // set tab font
                val tab = getTabAt(i)
                tab?.let {
                    // The font arrives in a callback, and it is then applied to the TextViews that
                    // are direct children of each tab's view; deeper descendants keep their
                    // typeface.
                    fontManager.getFont(uiParams.fontFamily, null) { typeface ->
                        (0 until it.view.childCount)
                            .map { index -> it.view.getChildAt(index) }
                            .filterIsInstance<TextView>()
                            .forEach { textView -> textView.typeface = typeface }
                    }
                }
            }
        }

}
