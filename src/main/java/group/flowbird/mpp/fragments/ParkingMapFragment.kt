/*
 * Runs the main parking map screen. As the camera moves it loads on-street meters, meter groups,
 * reservable garages and park facilities, draws their markers, and opens bottom sheets whose
 * button starts an on-street or off-street purchase. Map moves go through onMapMoved, which starts
 * concurrent requests and merges their results in handleSearchResults, widening the radius while
 * nothing is found. When no vehicle is selected, purchasingFlow and pendingPos or pendingParking
 * hold the target until a vehicle-pick notification reaches onNotification. The filter,
 * time-picker, pressure-overlay and event-banner code share filtersState, startTimeUTC,
 * endTimeUTC, event and parkingPressureState, so a change to one usually ends in
 * refreshMapAfterFilterChange.
 */
package group.flowbird.mpp.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.tabs.TabLayout
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.BuildConfig
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.AccountSetupActivity
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.activities.MessageSentActivity
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.activities.OverlayTutorialActivity
import group.flowbird.mpp.activities.VerifyNewPhoneActivity
import group.flowbird.mpp.db.BookmarksRepository
import group.flowbird.mpp.fragments.account.vehicle.AddVehicleFragment
import group.flowbird.mpp.fragments.offstreet.AddressSearchFragment
import group.flowbird.mpp.fragments.offstreet.OffStreetPayForParkingFragment
import group.flowbird.mpp.fragments.tickets.arrive.garage_details.AmenitiesAdapter
import group.flowbird.mpp.fragments.tickets.arrive.garage_details.PhotosAdapter
import group.flowbird.mpp.fragments.tickets.arrive.garage_details.ValidationStepsAdapter
import group.flowbird.mpp.fragments.vehicles.AddPickVehicleListFragment
import group.flowbird.mpp.helpers.BottomSheetHelper
import group.flowbird.mpp.helpers.MapActivityHelper
import group.flowbird.mpp.helpers.TimePikerDialogHelper
import group.flowbird.mpp.initializers.SwipeIndicatorInitializer
import group.flowbird.mpp.map.ClusterBitmapProvider
import group.flowbird.mpp.map.HandleNoTouchWebView
import group.flowbird.mpp.map.MarkerableInfoWindowAdapter
import group.flowbird.mpp.map.markerOptions.ParkFacilityMarkerOptionsGenerator
import group.flowbird.mpp.map.posIcons.PosMarkerIconDrawableProvider
import group.flowbird.mpp.model.ProductList
import group.flowbird.mpp.model.TrademarkSingleton
import group.flowbird.mpp.model.UserType
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.customer.PersonModel
import group.flowbird.mpp.model.map.data.MapFiltersState
import group.flowbird.mpp.model.map.data.MapMiniFiltersState
import group.flowbird.mpp.model.models.BaseGoogleMapObject
import group.flowbird.mpp.model.order.Order
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.model.pojo.bookmarks.Bookmark
import group.flowbird.mpp.model.pojo.events.Event
import group.flowbird.mpp.model.pojo.map.LatLonGroup
import group.flowbird.mpp.model.pojo.map.LinePath
import group.flowbird.mpp.model.pojo.map.LinesResult
import group.flowbird.mpp.model.pojo.map.ParkFacility
import group.flowbird.mpp.model.pojo.map.Pos
import group.flowbird.mpp.model.pojo.map.SearchPosesGroupResult
import group.flowbird.mpp.model.pojo.vehicle.IdentifiedVehicle
import group.flowbird.mpp.model.pojo.vehicle.LocalVehicle
import group.flowbird.mpp.model.pojo.vehicle.toIdentifiedVehicle
import group.flowbird.mpp.rest.ParkingObject
import group.flowbird.mpp.rest.ReservationsWithGroups
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.translation.model.MTextView
import group.flowbird.mpp.utils.DateUtils
import group.flowbird.mpp.utils.InitUtils
import group.flowbird.mpp.utils.MigrationUtils
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkFacilityIdGrabber
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.getCustomDateTypeFive
import group.flowbird.mpp.utils.getParkeonSharedPreference
import group.flowbird.mpp.utils.toUTC
import group.flowbird.mpp.views.CustomBottomSheet
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.UiParamsSetter
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.Currency
import java.util.Date
import java.util.TimeZone

/**
 * Uses members it does not declare, such as binding, googleMapHelper, uiParams, filtersState,
 * startTimeUTC, endTimeUTC, event, purchasingFlow and parkingPressureState. This class adds the
 * concrete reactions to map taps, camera moves and notification-center events, plus the bottom
 * sheets and the purchase hand-off.
 */
class ParkingMapFragment : BaseParkingMapFragment() {
    /**
     * Public flag. Within this class it is only written by displayNoParkingsAvailableMessage,
     * which sets it back to false each time the no-results dialog is shown.
     */
    var noResultsShown = false

    /**
     * These references point into the chooser layout that bindMapChoosers inflates. They stay null
     * until it runs and are looked up again on every call, so every use goes through a safe call.
     * An id missing from the chosen layout variant simply leaves its field null.
     */
    private var vehiclePlateView: TextView? = null
    private var vehicleTitleView: TextView? = null
    private var vehicleBackground: ViewGroup? = null
    private var parkingTimeBackground: ViewGroup? = null
    private var vehicleIcon: ImageView? = null
    private var fromDateView: TextView? = null
    private var toDateView: TextView? = null
    private var parkingTimeTitleView: TextView? = null
    private var vehicleChevron: ImageView? = null

    /**
     * Holds the delay job started by initTutorialOverlay. onPause cancels it, and a cancelled job
     * keeps the tutorial screen from opening.
     */
    private var tutorialJob: Job? = null
    /**
     * Read during construction, so flowbirdDBRepository must already be usable before any
     * lifecycle callback runs.
     */
    private val bookmarksRepository: BookmarksRepository = flowbirdDBRepository.bookmarksRepo
    /**
     * Assigned in setupTimePickers during onViewCreated. The start and end date click handlers
     * that use it are only attached after that assignment.
     */
    private lateinit var timePikerDialogHelper: TimePikerDialogHelper

    /**
     * The vehicle shown in the chooser, set by updateVehicleViews. When it is non-null, on-street
     * (with the vehicle field enabled) and off-street purchases use it directly instead of opening
     * the vehicle picker.
     */
    private var selectedVehicle: LocalVehicle? = null
    /**
     * Targets remembered while the vehicle picker is open. The matching ON_VEHICLE_PICK or
     * ON_VEHICLE_ADDED branch in onNotification consumes them and always clears them afterwards.
     */
    private var pendingParking: ParkingObject? = null
    private var pendingPos: Pos? = null
    private var disposable: Disposable? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.let { mainActivity ->
            setupViews(mainActivity)
            setupBookmarksList()

            // Observed with viewLifecycleOwner, so updates stop when the view is destroyed. Every
            // emission, including null when no favourite exists, reruns the fallback lookup in
            // onFavoriteVehicleLoaded.
            flowbirdDBRepository
                .vehicleDao
                .getFavoriteLiveData()
                .observe(viewLifecycleOwner, Observer { lv: LocalVehicle? ->
                    onFavoriteVehicleLoaded(mainActivity, lv)
                })
            updateFiltersButton(mainActivity)
            setupParkingPressure(mainActivity)
            // The button starts as Unavailable until refreshParkingPressure derives the real state
            // from the current search radius.
            setPressureStateAndRefresh(ParkingPressureState.Unavailable)
            // Shows or hides the account setup, email and phone banners based on the current
            // customer.
            checkAccountVerification()
        }
    }

    /**
     * Falls back to the first stored vehicle when no favourite is set. The database read runs on
     * the IO dispatcher, and the view update runs back on the lifecycle scope's main thread. For
     * example, with no favourite and two stored vehicles, the first one is shown and becomes
     * selectedVehicle; with none, the "add vehicle" label is shown and selectedVehicle becomes
     * null.
     */
    private fun onFavoriteVehicleLoaded(activity: MainActivity, localVehicle: LocalVehicle?) {
        lifecycleScope.launch {
            val vehicle = withContext(Dispatchers.IO) {
                localVehicle ?: flowbirdDBRepository.vehicleDao.getAllVehicles().firstOrNull()
            }
            updateVehicleViews(activity, vehicle)
        }
    }

    override fun initTutorialOverlay(activity: AbstractActivity) {
        tutorialJob =
            CoroutineScope(Dispatchers.Default).launch {
                delay(2000)
            }
        // This handler also runs when the job is cancelled. The shown-flag below is only written
        // when the tutorial actually opened.
        tutorialJob?.invokeOnCompletion {
            // The tutorial is only opened when the waiting job was not cancelled.
            tutorialJob?.let { job ->
                if (!job.isCancelled) {
                    // Completion handlers can run on a background thread, so starting the tutorial
                    // activity is posted to the UI thread.
                    activity.runOnUiThread {
                        startActivityForResult(
                            Intent(activity, OverlayTutorialActivity::class.java), Constants.RequestCode.OVERLAY_TUTORIAL_REQUEST
                        )
                    }
                }
            }
            // The handler receives the cancellation cause. A non-null cause means the job was
            // cancelled, so the shown-flag is not saved.
            if (it != null) return@invokeOnCompletion
            // The customer login is prepended so the tutorial flag is stored per account in the
            // shared preferences.
            val tutorialShownKey: String =
                repository.accountRepository.currentCustomer?.login +
                    "group.flowbird.mpp.flowbird.is_tutorial_shown"
            activity
                .getParkeonSharedPreference()
                .edit()
                .putBoolean(tutorialShownKey, true)
                .apply()
        }
    }

    /**
     * Only a successful return from the account setup screen is handled here; it hides the setup
     * banner. Other request codes, including the tutorial's, are left to the superclass.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            resultCode == Activity.RESULT_OK &&
                requestCode == Constants.RequestCode.ACCOUNT_SETUP_COMPLETION_REQUEST_CODE -> {
                hideAccountSetupView()
            }
        }
    }

    /**
     * Taps are handled only when the host is a NoTitleActivity. Groups and facilities first show
     * an info window, and tapping that window reaches onMarkerInfoClicked. Reservable parkings
     * open the detail sheet, meters open the on-street sheet, and any other type is ignored.
     */
    override fun onMapObjectClicked(clickedObject: BaseGoogleMapObject) {
        val noTitleActivity = activity as? NoTitleActivity ?: return
        when {
            clickedObject is ParkingObject -> showBottomSheetDetails(noTitleActivity, clickedObject)
            clickedObject is LatLonGroup ||
                clickedObject is ParkFacility -> googleMapHelper.showInfoWindow(clickedObject)
            clickedObject is Pos -> showOnStreetPosSheet(noTitleActivity, clickedObject)
        }
    }

    override fun onMarkerInfoClicked(clickedObject: BaseGoogleMapObject) {
        googleMapHelper.hideInfoWindow(clickedObject)
        val center = LatLng(clickedObject.objectLatitude, clickedObject.objectLongitude)
        when (clickedObject) {
            is ParkFacility -> {
                // A facility with no positive radius zooms to a fixed 50.0. For example, a radius
                // of 0.0 gives 50.0, while a radius of 1.5 is used as is.
                val radius = clickedObject.radius
                googleMapHelper.moveCameraToRadius(
                    center,
                    if (radius > 0.0) radius else 50.0,
                    true)
            }
            is LatLonGroup -> BaseParkingMapFragment.onGroupPicked(googleMapHelper, clickedObject, true)
        }
    }

    override fun onMapClicked() {
        // Nothing here.
    }

    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        // The info window adapter needs an inflater, so it is only installed while the fragment
        // has a context.
        if (context != null) {
            val inflater = LayoutInflater.from(context)
            googleMap.setInfoWindowAdapter(MarkerableInfoWindowAdapter(inflater, uiParams))
        }
    }

    override fun onMapMoved(
        isMovedFarEnough: Boolean,
        isZoomChanged: Boolean,
        target: LatLng?,
    ) {
        // The pressure state is recomputed on every camera move, even small ones, because it
        // depends only on the current radius.
        refreshParkingPressure()
        when {
            // Markers are reloaded only when the camera moved far enough and a target is known.
            // Smaller moves keep the markers already drawn.
            isMovedFarEnough && target != null -> {
                val mainActivity = activity as MainActivity? ?: return
                // Returning here, before the spinner is shown, keeps the spinner from getting
                // stuck when no circle vision is available.
                val circleVision = googleMapHelper.getCurrentCircleVision() ?: return
                // Every path below hides the spinner again: directly in the wide-radius branch, or
                // through processOnStreetPos once the meter request completes, whether it
                // succeeded or failed.
                binding.markersLoadingProgress.visibility = View.VISIBLE
                when {
                    // Zoomed out beyond minParkFacilityRadius, only park facilities apply and no
                    // network request is made. At or below it, the on-street search branch below
                    // runs instead.
                    circleVision.radiusKiloMeters > minParkFacilityRadius -> {
                        // Park facilities
                        when {
                            // With no HARDCODED_PARK_FACILITY, everything except park facilities
                            // is cleared. Otherwise park facilities are hidden at this radius. In
                            // both cases the spinner is stopped here, because no request follows.
                            BuildConfig.HARDCODED_PARK_FACILITY == null -> {
                                googleMapHelper.removeAllObjectsExcept { it is ParkFacility }
                                // Redraws the cached parkFacilities list after the other objects
                                // were cleared.
                                googleMapHelper.setMarkers(parkFacilities)
                                binding.markersLoadingProgress.visibility = View.GONE
                            }
                            else -> {
                                googleMapHelper.removeObjectsBy { it is ParkFacility }
                                binding.markersLoadingProgress.visibility = View.GONE
                            }
                        }
                        // The search result list is emptied because nothing on-street is searched
                        // at this radius.
                        searchAdapter.items = emptyList()
                    }
                    else -> {
                        val parkFacility = BuildConfig.HARDCODED_PARK_FACILITY
                        // Facilities are never shown while zoomed in this far.
                        googleMapHelper.removeObjectsBy { it is ParkFacility }
                        when {
                            isZoomChanged -> {
                                // Only a zoom change removes meters and groups. A pan at the same
                                // zoom keeps the drawn ones while the new request runs.
                                googleMapHelper.removeObjectsBy { it is Pos || it is LatLonGroup }
                            }
                        }
                        // async starts the request immediately, concurrently with the reservation
                        // request. The radius is read again at this point and falls back to 50.0
                        // if no circle vision exists. BuildConfig.HARDCODED_PARK_FACILITY is
                        // passed along, so it can be null here.
                        val deferredPosAndPosGroups: Deferred<SearchPosesGroupResult?> =
                            lifecycleScope.async {
                                Rest.getLatLonGroupsAndPoses(
                                    googleMapHelper.getCurrentCircleVision()?.radiusKiloMeters ?: 50.0,
                                    target.latitude,
                                    target.longitude,
                                    parkFacility,
                                    (context?.applicationContext as ApplicationParkeon?)?.language)
                            }
                        // Reservations are only fetched for hosts that support them; otherwise
                        // this stays null and only the meter request is awaited.
                        val deferredReservations: Deferred<ReservationsWithGroups?>? =
                            when {
                                mainActivity.isReservationAvailable -> {
                                    lifecycleScope.async {
                                        fetchReservations(target, parkFacility)
                                    }
                                }
                                else -> null
                            }
                        // processOnStreetPos and processReservations only register completion
                        // handlers, so each request's markers appear as soon as it finishes.
                        // joinAll then waits for both before the combined result is evaluated.
                        lifecycleScope.launch {
                            processOnStreetPos(deferredPosAndPosGroups)
                            deferredReservations?.let { d ->
                                processReservations(d)
                                joinAll(deferredPosAndPosGroups, d)
                            } ?: run {
                                joinAll(deferredPosAndPosGroups)
                            }
                            // join does not rethrow a failure, so each deferred's exception is
                            // read explicitly. A failed request becomes a null result, which
                            // handleSearchResults treats like an empty one.
                            val posGroupException = deferredPosAndPosGroups.getCompletionExceptionOrNull()
                            val posGroupResult = when {
                                posGroupException == null -> deferredPosAndPosGroups.getCompleted()
                                else -> null
                            }
                            val reservationException = deferredReservations?.getCompletionExceptionOrNull()
                            val reservationResult: ReservationsWithGroups? = when {
                                reservationException == null -> deferredReservations?.getCompleted()
                                else -> null
                            }
                            handleSearchResults(
                                posGroupResult,
                                reservationResult,
                                mainActivity.isReservationAvailable)
                        }
                    }
                }
            }
        }
    }

    override fun onNotification(
        id: Int,
        obj: Any?,
    ) {
        super.onNotification(id, obj)
        val mainActivity = activity as? MainActivity ?: return
        when (id) {
            // Finishes a purchase that was paused for vehicle selection. Both pending targets are
            // cleared and the flow returns to Normal even when the notification carries no
            // vehicle, so a pick made outside a purchase flow starts nothing.
            NotificationCenter.ON_VEHICLE_PICK, NotificationCenter.ON_VEHICLE_ADDED -> {
                val vehicle: IdentifiedVehicle? = obj as IdentifiedVehicle?
                when (purchasingFlow) {
                    PurchasingFlow.PickVehicleOnStreet -> {
                        pendingPos?.let { pos -> vehicle?.let { car -> selectPosAndPurchase(mainActivity, pos, car, locationHelper?.getLastLocation()) } }
                        pendingPos = null
                    }
                    PurchasingFlow.PickVehicleOffStreet -> {
                        pendingParking?.let { parking -> vehicle?.let { car -> startOffStreetOrder(mainActivity, parking, car, event, getDurationSeconds(), this) } }
                        pendingParking = null
                    }
                    else -> {
                    }
                }
                purchasingFlow = PurchasingFlow.Normal
            }
            // A meter chosen from search is treated like a tap on its sheet button: the view
            // switches back to the map, an analytics event is recorded, and the on-street purchase
            // starts.
            NotificationCenter.ON_SEARCHED_POS_PICKED -> {
                setViewMode(ViewMode.Map)
                trackEvent(
                    getString(R.string.firebase_analytics_categpry_user),
                    getString(
                        R.string.firebase_analytics_action_select_location_by_search
                    )
                )
                startOnStreetPurchase(mainActivity, obj as Pos)
            }
            NotificationCenter.ON_SEARCHED_POS_GROUP_PICKED -> {
                setViewMode(ViewMode.Map)
                BaseParkingMapFragment.onGroupPicked(googleMapHelper, obj as LatLonGroup, true)
            }
            // Re-applies filter visibility and the pressure state, then closes the filter screen
            // through the back-navigation path.
            NotificationCenter.ON_MAP_FILTERS_CHANGED -> {
                applyEventFilters(mainActivity)
                refreshParkingPressure()
                onBackFragmentPressed()
            }
            NotificationCenter.ON_OFFSTREET_ANOTHER_CAR_NEEDED -> {
                // The flow is reset to Normal before the picker opens, so the vehicle pick that
                // follows does not restart the remembered pendingParking.
                purchasingFlow = PurchasingFlow.Normal
                goToPickVehicle(mainActivity)
            }
            // Reopens the matching bottom sheet for a selection restored from saved state. Other
            // object types are ignored.
            NotificationCenter.ON_SELECTED_MAP_OBJECT_RESTORED -> {
                when (obj) {
                    is Pos -> showOnStreetPosSheet(mainActivity, obj)
                    is ParkingObject -> showBottomSheetDetails(mainActivity, obj)
                }
            }
            NotificationCenter.ON_BOOKMARKS_UPDATED -> loadBookmarks()
            // Updates the current order's status with the chosen user type before checking the
            // park facility id and pos number taken from the order's pndUrl. The status change
            // therefore stays even when either id is missing and no catalog request is made.
            // Request failures and unsuccessful responses are only logged.
            NotificationCenter.ON_CMI_DETAILS_CHOSE -> {
                val order =
                    repository.accountRepository.currentOrder as Order? ?: return
                val userType =
                    obj as UserType
                val grabber =
                    ParkFacilityIdGrabber(order.area.pndUrl)
                order.updateStatus(userType)
                val parkingFacilityId =
                    grabber.grabParkFacilityIdNumber() ?: return
                val posNumber =
                    grabber.grabPosNumber() ?: return
                Rest.getCatalog(
                    parkingFacilityId,
                    posNumber,
                    userType,
                    (mainActivity.applicationContext as ApplicationParkeon?)?.language,
                    null,
                    order.car?.plate)?.enqueue(object : Callback<ProductList> {
                    override fun onResponse(
                        call: Call<ProductList>,
                        response: Response<ProductList>,
                    ) {
                        if (!response.isSuccessful) {
                            Log.e(this@ParkingMapFragment.javaClass.name, response.message())
                        }
                    }

                    override fun onFailure(
                        call: Call<ProductList>,
                        t: Throwable,
                    ) {
                        Log.e(this@ParkingMapFragment.javaClass.name, t.message, t)
                    }
                })
            }
            NotificationCenter.ON_RE_INIT_ON_STREET_ORDER -> {
                // A null payload stops here; otherwise the activity resets to its initial state
                // and the same meter and vehicle are purchased again.
                val data = obj as OrderData?
                when (data) {
                    null -> return
                    else -> {
                        mainActivity.applyInitialState(true)
                        selectPosAndPurchase(mainActivity, data.pos, data.vehicle, locationHelper?.getLastLocation())
                    }
                }
            }
            // Mirrors the on-street search pick, but for a reservable parking chosen from search.
            NotificationCenter.ON_SEARCHED_OFFSTREET_POS_PICKED -> {
                setViewMode(ViewMode.Map)
                trackEvent(
                    getString(R.string.firebase_analytics_categpry_user),
                    getString(
                        R.string.firebase_analytics_action_select_location_by_search
                    )
                )
                startOffStreetPurchase(mainActivity, obj as ParkingObject)
            }
        }
    }

    /**
     * Does two independent jobs: an optional one-time preselection of the nearest meter, then
     * widening the search radius while nothing has been found yet.
     */
    private fun handleSearchResults(
        posSearch: SearchPosesGroupResult?,
        reservationSearch: ReservationsWithGroups?,
        isReservationAvailable: Boolean,
    ) {
        when {
            // Preselection is only for on-street hosts, only when the configuration enables it,
            // and only once. The flag is set even when no location is known, so a search without a
            // location fix never gets a later preselection.
            uiParams.
                isPosPreselectEnabled &&
                !isReservationAvailable &&
                !isNearestPosPreselected -> {
                val location = locationHelper?.getLastLocation()
                when {
                    location != null -> {
                        val deferredClosest: Deferred<BaseGoogleMapObject?> =
                            lifecycleScope.async {
                                when {
                                    // Meters with different tariffs are not preselected. For
                                    // example, tariffs A, A and B give 2 distinct values, so
                                    // nothing is picked; all A, or no tariffs at all, allow the
                                    // closest Pos to be chosen.
                                    countDistinctTariffs(posSearch) > 1 -> return@async null
                                    else -> googleMapHelper.getClosestObjectToLocationAsync(location) { it is Pos }
                                }
                            }
                        // A cancelled or failed lookup is skipped. A found meter is handled
                        // exactly like a tap, so its sheet opens.
                        deferredClosest.invokeOnCompletion { cause ->
                            if (cause == null) {
                                deferredClosest.getCompleted()?.let { closest -> onMapObjectClicked(closest) }
                            }
                        }
                    }
                }
                isNearestPosPreselected = true
            }
        }
        when {
            (posSearch?.latLonGroups
                ?.isNotEmpty() == true ||
                posSearch?.poses?.isNotEmpty() == true ||
                reservationSearch?.reservationGroups
                    ?.isNotEmpty() == true ||
                reservationSearch?.reservations
                    ?.isNotEmpty() == true) ||
                isInitialSearchSucceed ->
                isInitialSearchSucceed = true
            else -> {
                // Nothing found yet: widen the search radius step by step.
                val center = googleMapHelper.currentCameraPosition?.target ?: return
                // The current radius is snapped to one of the fixed steps, which form the ladder
                // 0.2 to 0.8 to 3.0 to 50.0. For example, an empty result at 0.8 moves the camera
                // to 3.0; if that is also empty, the camera jumps to 50.0 and the search is marked
                // as succeeded so widening stops. Any other radius leaves the camera alone.
                val scaledRadius = googleMapHelper.getNearestRadiusConstant()
                when {
                    scaledRadius == 0.2 ->
                        googleMapHelper.moveCameraToRadius(center, 0.8)
                    scaledRadius == 0.8 ->
                        googleMapHelper.moveCameraToRadius(center, 3.0)
                    scaledRadius == 3.0 -> {
                        googleMapHelper.moveCameraToRadius(center, 50.0)
                        isInitialSearchSucceed = true
                    }
                    scaledRadius == 50.0 -> isInitialSearchSucceed = true
                }
            }
        }
    }

    /**
     * The spinner is hidden on any completion, including failure. Meters and groups go to the map
     * in a single setMarkers call. A null result leaves the current markers unchanged.
     */
    private fun processOnStreetPos(deferredPosAndPosGroups: Deferred<SearchPosesGroupResult?>) {
        deferredPosAndPosGroups.invokeOnCompletion { cause ->
            binding.markersLoadingProgress.visibility = View.GONE
            if (cause == null) {
                val result = deferredPosAndPosGroups.getCompleted() ?: return@invokeOnCompletion
                googleMapHelper.setMarkers(result.latLonGroups.orEmpty() + result.poses.orEmpty())
            }
        }
    }

    override fun onStop() {
        super.onStop()
        disposable?.dispose()
    }

    /**
     * Only the reservation list becomes markers here; reservationGroups are only looked at in
     * handleSearchResults when deciding whether anything was found. Failures leave the map as it
     * is.
     */
    private fun processReservations(deferredReservations: Deferred<ReservationsWithGroups?>) {
        deferredReservations.invokeOnCompletion { cause ->
            if (cause == null) {
                val result = deferredReservations.getCompleted() ?: return@invokeOnCompletion
                googleMapHelper.setMarkers(result.reservations.orEmpty())
            }
        }
    }

    /**
     * The event passed in the arguments is used only once: it resets the filters, becomes the
     * current event and, when on-street parking is not allowed for events, forces off-street on
     * and pressure off. Both filter state types get the same change because they are separate
     * classes. Removing the argument keeps later calls, such as those after filter changes or
     * clearing the event, from applying it again.
     */
    private fun applyEventFilters(activity: MainActivity) {
        arguments?.getParcelable<Event>("eventCode")?.let {
            filtersState.reset()
            event = it
            if (!uiParams.isOnStreetForEventAvailable) {
                when (val filters = filtersState) {
                    is MapFiltersState -> {
                        filters.showOffStreet = true
                        filters.isParkingPressureEnabled = false
                    }
                    is MapMiniFiltersState -> {
                        filters.showOffStreet = true
                        filters.isParkingPressureEnabled = false
                    }
                }
            }
            arguments?.remove("eventCode")
        }
        // Time selection is disabled whenever the filter state has reservations disabled.
        setTimeSelectionEnabled(!filtersState.isReservationsDisabled())
        // Everything is made visible before the hiding predicate runs, so objects hidden by an
        // earlier filter reappear when that filter no longer matches.
        googleMapHelper.changeItemsVisibility(true)
        googleMapHelper.changeVisibilityBy(filtersState.hidingPredicate, false)
        updateFiltersButton(activity)
    }

    /**
     * Clears every map object and replays a far-enough, zoom-unchanged move at the current target,
     * which reloads markers and pressure. With no camera target, only the clearing and pressure
     * refresh happen.
     */
    private fun refreshMapAfterFilterChange() {
        googleMapHelper.removeObjectsBy { true }
        onMapMoved(true, false, googleMapHelper.currentCameraPosition?.target)
    }

    private fun checkAccountVerification() {
        // Is post-payment country?
        val activity = activity ?: return
        val customer = repository.accountRepository.currentCustomer
        val isPostPaid = MigrationUtils.isPostPaymentCountry(activity, customer?.favouriteCountryCode)
        // In post-payment countries, the account setup banner and the email and phone banners can
        // appear. Elsewhere only the setup banner is hidden. A verification check returning null
        // counts as inactive because of the comparison with true. Statuses other than "unverified"
        // leave that banner as the layout defines it.
        when {
            isPostPaid -> {
                trackCustomerLogin(customer)
                val deploymentCountry =
                    TrademarkSingleton.getDeploymentCountry(customer?.favouriteCountryCode)

                // Email.
                if (MigrationUtils.isBrandVerificationActive(deploymentCountry?.emailVerificationActive, customer?.category) == true
                ) {
                    val emailVerificationStatus = customer?.person?.emailStatus
                    when (emailVerificationStatus) {
                        "unverified" -> {
                            val view = binding.emailVerifyView
                            view.visibility = View.VISIBLE
                            view.setOnClickListener { onEmailVerifyClicked(it) }
                        }
                    }
                }

                // Phone.
                if (MigrationUtils.isBrandVerificationActive(
                    deploymentCountry?.telephoneVerificationActive, customer?.category)
                        == true
                ) {
                    val statusPhoneVerification = customer?.person?.telephoneStatus

                    when (statusPhoneVerification) {
                        "unverified" -> {
                            val phoneViewHolder = binding.phoneVerifyView
                            phoneViewHolder.visibility = View.VISIBLE
                            phoneViewHolder.setOnClickListener { onPhoneVerifyClicked(it) }
                        }
                    }
                }
            }
            else -> {
                hideAccountSetupView()
            }
        }
    }

    /**
     * Also called from onActivityResult after account setup succeeds.
     */
    fun hideAccountSetupView() {
        binding.accountSetupView.visibility = View.GONE
    }

    private fun onEmailVerifyClicked(it: View) {
        openMessageSentScreen()
    }

    private fun onPhoneVerifyClicked(it: View) {
        openPhoneVerification()
    }

    /**
     * Needs both a zoom level and visible bounds; otherwise it returns without changing the state.
     * The request covers the visible rectangle at the selected start time.
     */
    private fun requestPressureLines() {
        val zoom = googleMapHelper.currentCameraPosition?.zoom

        if (zoom == null) {
            return
        }

        with(googleMapHelper.getCurrentCircleVision()?.bounds ?: return) {
            setPressureStateAndRefresh(ParkingPressureState.Loading)
            Rest.getLines(northeast.latitude,
                northeast.longitude,
                southwest.latitude,
                southwest.longitude,
                startTimeUTC.time,
                zoom).enqueue(object : Callback<LinesResult> {
                override fun onFailure(
                    call: Call<LinesResult>,
                    t: Throwable,
                ) {
                    // A failure leaves the filter flag unchanged and picks Disabled or Unavailable
                    // from the radius at response time, so zooming out during the request gives
                    // Unavailable.
                    when {
                        isSmallSearchRadius() -> setPressureStateAndRefresh(ParkingPressureState.Disabled)
                        else -> setPressureStateAndRefresh(ParkingPressureState.Unavailable)
                    }
                    Log.e(this@ParkingMapFragment.javaClass.name, t.message, t)
                }

                override fun onResponse(
                    call: Call<LinesResult>,
                    response: Response<LinesResult>,
                ) {
                    when {
                        response.isSuccessful -> {
                            // A successful response turns the filter flag on. The radius is read
                            // again here, so a map zoomed out meanwhile ends up Unavailable even
                            // though lines may still be drawn below.
                            filtersState.isParkingPressureEnabled = true
                            when {
                                isSmallSearchRadius() -> setPressureStateAndRefresh(ParkingPressureState.Enabled)
                                else -> setPressureStateAndRefresh(ParkingPressureState.Unavailable)
                            }
                            // A null body stops after the state update. An empty segment list
                            // keeps the previous lines, because lines are cleared only when new
                            // segments arrive.
                            val segments: List<LinePath> = response.body()?.segments ?: return
                            when {
                                segments.isNotEmpty() -> {
                                    googleMapHelper.clearLines()
                                    googleMapHelper.displayLines(segments, PressureColorMapper(this@ParkingMapFragment))
                                }
                            }
                        }
                        isSmallSearchRadius() -> setPressureStateAndRefresh(ParkingPressureState.Disabled)
                        else -> setPressureStateAndRefresh(ParkingPressureState.Unavailable)
                    }
                }
            })
        }
    }

    private fun openMessageSentScreen() {
        val intent = Intent(context, MessageSentActivity::class.java)
        intent.putExtra("fragment_registration_id_bundle", 108)
        startActivity(intent)
    }

    /**
     * Opens phone verification for the customer's current phone number, with a flag marking this
     * as the deferred verification path. A null phone is passed as is.
     */
    private fun openPhoneVerification() {
        val customer = repository.accountRepository.currentCustomer
        val intent = Intent(activity, VerifyNewPhoneActivity::class.java)
        intent.putExtra("identifier", customer?.phone)
        intent.putExtra("phone_verification_later", true)
        startActivity(intent)
    }

    /**
     * Started for a result so that onActivityResult can hide the setup banner once setup succeeds.
     */
    internal fun openAccountSetup() {
        val intent = Intent(this.activity, AccountSetupActivity::class.java)
        intent.putExtra("is_from_registration_flow", false)
        startActivityForResult(intent, Constants.RequestCode.ACCOUNT_SETUP_COMPLETION_REQUEST_CODE)
    }

    /**
     * Remembers the meter and marks the on-street pick flow. The ON_VEHICLE_PICK or
     * ON_VEHICLE_ADDED notification completes the purchase later.
     */
    private fun pickVehicleOnStreet(
        activity: MainActivity,
        pos: Pos,
    ) {
        purchasingFlow = PurchasingFlow.PickVehicleOnStreet
        pendingPos = pos
        goToPickVehicle(activity)
    }

    private fun goToPickVehicle(activity: MainActivity) {
        val vehicleListFragmentClassName = AddPickVehicleListFragment::class.java.canonicalName
        val person: PersonModel? = repository.accountRepository.currentCustomer?.person
        // The picker receives true only when a person profile exists and that person may edit
        // vehicles.
        val belongsToDriver =
            person != null &&
                person.canEditVehicles
        activity.goToFragment(vehicleListFragmentClassName,
                              AddPickVehicleListFragment.createArguments(belongsToDriver))
    }

    private fun updateParkingPressureButton() {
        // Nothing is drawn when the feature is off, or when the fragment is detached and has no
        // context.
        if (!uiParams.isParkingPressureEnabled) {
            return
        }
        val context = context ?: return
        // mutate gives this icon its own drawable state, so tinting it does not recolour other
        // users of the same resource.
        val icon =
            AppCompatResources.getDrawable(context, R.drawable.ic_parking_pressure)!!
                .mutate()
        val tintColor = uiParams.secondaryThemeColor
        // Enabled shows a white icon on a theme-tinted background. Disabled shows a tinted icon on
        // white. Loading hides the icon, shows the progress bar and disables the button.
        // Unavailable shows the icon at half-alpha tint and disables the button.
        binding.buttonsLayout.let { buttons ->
            when (parkingPressureState) {
                ParkingPressureState.Enabled -> {
                    buttons.parkingPressureProgress.visibility = View.GONE
                    buttons.parkingPressureButton.isEnabled = true
                    icon.applyTintColorOnDrawable(android.graphics.Color.WHITE)
                    buttons.parkingPressureButton.background?.setColorFilter(
                        PorterDuffColorFilter(tintColor, PorterDuff.Mode.MULTIPLY))
                    buttons.parkingPressureIcon.visibility = View.VISIBLE
                }
                ParkingPressureState.Disabled -> {
                    buttons.parkingPressureProgress.visibility = View.GONE
                    buttons.parkingPressureButton.isEnabled = true
                    icon.applyTintColorOnDrawable(tintColor)
                    buttons.parkingPressureButton.background?.setColorFilter(
                        PorterDuffColorFilter(android.graphics.Color.WHITE, PorterDuff.Mode.MULTIPLY))
                    buttons.parkingPressureIcon.visibility = View.VISIBLE
                }
                ParkingPressureState.Loading -> {
                    buttons.parkingPressureProgress.visibility = View.VISIBLE
                    buttons.parkingPressureButton.isEnabled = false
                    icon.applyTintColorOnDrawable(android.graphics.Color.WHITE)
                    buttons.parkingPressureButton.background?.setColorFilter(
                        PorterDuffColorFilter(android.graphics.Color.WHITE, PorterDuff.Mode.MULTIPLY))
                    buttons.parkingPressureIcon.visibility = View.GONE
                }
                ParkingPressureState.Unavailable -> {
                    buttons.parkingPressureProgress.visibility = View.GONE
                    buttons.parkingPressureButton.isEnabled = false
                    icon.applyTintColorOnDrawable(
                        UiParamsSetter.applyAlphaToColor(
                            tintColor,
                            0.5f))
                    buttons.parkingPressureButton.background?.setColorFilter(
                        PorterDuffColorFilter(android.graphics.Color.WHITE, PorterDuff.Mode.MULTIPLY))
                    buttons.parkingPressureIcon.visibility = View.VISIBLE
                }
            }
            buttons.parkingPressureIcon.setImageDrawable(icon)
        }
    }

    /**
     * Sets the parking pressure state, then redraws the button accordingly.
     */
    private fun setPressureStateAndRefresh(state: ParkingPressureState) {
        parkingPressureState = state
        updateParkingPressureButton()
    }

    private fun trackCustomerLogin(customer: CustomerModel?) {
        // Shows the account setup banner and its click handler whenever the customer has a login.
        // It is called only from the post-payment branch of checkAccountVerification.
        when {
            customer != null -> {
                val login = customer.login
                when {
                    login != null ->
                        lifecycleScope.launch {
                            binding.accountSetupView.visibility = View.VISIBLE
                            binding.accountSetupView.setOnClickListener { openAccountSetup() }
                        }
                }
            }
        }
    }

    private fun setupParkingPressure(activity: MainActivity) {
        when {
            uiParams.
                isParkingPressureEnabled -> {
                // The button is visible only when the feature is on, the host has no reservations,
                // and map filtering is off.
                setParkingPressureButtonVisible(
                    !activity.isReservationAvailable && !uiParams.isMapFilteringEnabled)
                binding.buttonsLayout.also { layout ->
                    layout.parkingPressureProgress.progressDrawable?.applyTintColorOnDrawable(
                            uiParams.themeColor)
                    layout.parkingPressureButton.setOnClickListener {
                        // Clicks depend on the state. Disabled requests lines, which passes
                        // through Loading. Enabled turns the overlay off and clears its lines.
                        // Unavailable explains why with a toast. Loading ignores the click.
                        when (parkingPressureState) {
                            ParkingPressureState.Disabled -> requestPressureLines()
                            ParkingPressureState.Enabled -> {
                                setPressureStateAndRefresh(
                                    ParkingPressureState.Disabled)
                                googleMapHelper.clearLines()
                                filtersState.isParkingPressureEnabled = false
                            }
                            ParkingPressureState.Unavailable -> {
                                Toast.makeText(
                                        activity,
                                        activity.getTranslatedString(R.string.general_parking_pressure_unavailable_message),
                                        Toast.LENGTH_LONG)
                                    .show()
                            }
                            ParkingPressureState.Loading -> {
                            }
                        }
                    }
                }
                when {
                    // Only the filter flag is set here; the lines are fetched once
                    // refreshParkingPressure sees a small enough radius.
                    uiParams.isParkingPressureEnabledByDefault -> filtersState.isParkingPressureEnabled = true
                }
            }
            else -> {
                setParkingPressureButtonVisible(false)
            }
        }
    }

    /**
     * Counts as small at 2.0 km or less. Without a circle vision the radius becomes
     * Double.MAX_VALUE, so the answer is false. For example, 1.5 gives true and 2.5 gives false.
     */
    private fun isSmallSearchRadius(): Boolean {
        val radius = googleMapHelper.getCurrentCircleVision()?.radiusKiloMeters ?: Double.MAX_VALUE
        return radius <= 2.0
    }

    private fun setParkingPressureButtonVisible(isVisible: Boolean) {
        binding.buttonsLayout.parkingPressureButton.visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    @SuppressLint("InflateParams")
    private fun showOnStreetPosSheet(
        context: Context,
        pos: Pos,
    ) {
        // Marks the meter as the current selection before the sheet is built.
        selectObject(pos)

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.onstreet_bottom_sheet_fill, null, false)
        val title = view.findViewById<TextView>(R.id.primary_text)
        val closeButton = view.findViewById<ImageView>(R.id.close_button)
        val detailsWebView: HandleNoTouchWebView =
            view.findViewById(R.id.details_web_view)
        val eventAlert: TextView = view.findViewById(R.id.event_alert)
        val isNoEventSelected: Boolean = event == null

        // Meter details are loaded into the web view only when no event is active; with an event,
        // a warning text replaces the web view.
        when {
            isNoEventSelected ->
                BaseParkingMapFragment.initWebViewDetails(detailsWebView, pos)
        }

        detailsWebView.visibility = (if (isNoEventSelected) View.VISIBLE else View.GONE)
        eventAlert.visibility = (if (isNoEventSelected) View.GONE else View.VISIBLE)
        eventAlert.applyTextColor(uiParams.warningColor)
        title?.applyTextColor(uiParams.mainTextColor)
        closeButton?.applyTintColorOnImageView(uiParams.inputHintTextColor)
        // The sheet height is recalculated once the page has loaded, because the web content's
        // height is only known then.
        detailsWebView.webViewClient =
            object : WebViewClient() {
                override fun onPageFinished(
                    view: WebView?,
                    url: String?,
                ) {
                    super.onPageFinished(view, url)
                    binding.bottomSheet.updateHeight()
                }
            }
        closeButton.setOnClickListener { closeBottomSheet(it) }
        when {
            // With numbering enabled, the title gets the alternate name in brackets, or the pos
            // number when there is none. For example, label "Main St" with no alternate name and
            // pos number 12 gives "Main St (12)".
            uiParams.isShowPosNumberEnabled -> {
                title.text = pos.label +
                    (pos.alternateName?.let { " ($it)" }
                        ?: " (${pos.posNumber})")
            }
            else -> title.text = pos.label
        }
        binding.bottomSheet.let { s ->
            s.setContent(view, getOnStreetButton(pos) { startOnStreetPurchase(context as MainActivity, pos) })
            // The fragment itself receives the sheet's state changes.
            s.stateListener = this
        }
    }

    private fun startOnStreetPurchase(
        activity: MainActivity,
        pos: Pos,
    ) {
        // With the vehicle field on the map, selectedVehicle decides: if present it is used at
        // once and any pending meter is dropped, otherwise the picker opens. Without the field,
        // the stored vehicles decide: exactly one is used directly, while zero or several open the
        // picker.
        when {
            uiParams.isVehicleFieldOnTheMapEnabled -> {
                val favouriteVehicle = selectedVehicle

                when (favouriteVehicle) {
                    null -> pickVehicleOnStreet(activity, pos)
                    else -> {
                        pendingPos = null
                        purchasingFlow = PurchasingFlow.Normal
                        selectPosAndPurchase(activity, pos, favouriteVehicle.toIdentifiedVehicle(), locationHelper?.getLastLocation())
                    }
                }
            }
            else -> {
                lifecycleScope.launch {
                    val vehicles = flowbirdDBRepository.vehicleDao.getAllVehicles()
                    when {
                        vehicles.size == 1 -> {
                            purchasingFlow = PurchasingFlow.Normal
                            selectPosAndPurchase(activity, pos, vehicles.first().toIdentifiedVehicle(), locationHelper?.getLastLocation())
                        }
                        else -> pickVehicleOnStreet(activity, pos)
                    }
                }
            }
        }
    }

    /**
     * Applies the configured colours to the chooser views, so it must run after bindMapChoosers
     * has filled them.
     */
    private fun initUIColors() {
        val textColorHint = uiParams.inputHintTextColor
        val textColor = uiParams.secondaryThemeColor
        vehiclePlateView?.applyTextColor(uiParams.mainTextColor)
        fromDateView?.applyTextColor(textColor)
        toDateView?.applyTextColor(textColor)
        parkingTimeTitleView?.applyTextColor(textColorHint)
        vehicleTitleView?.applyTextColor(textColorHint)

        vehicleIcon?.applyTintColorOnImageView(textColor)
        vehicleChevron?.applyTintColorOnImageView(textColorHint)
    }

    private fun setupViews(activity: MainActivity) {
        // bindMapChoosers must come before the colour and time picker setup that use its view
        // fields. applyEventFilters must come before updateEventBanner and setupTimePickers,
        // because it takes the event from the arguments.
        bindMapChoosers(activity)
        applyEventFilters(activity)
        initUIColors()
        updateEventBanner()
        setupTimePickers()
        // Without a selected vehicle, the add-vehicle screen opens; otherwise the vehicle picker
        // opens.
        vehicleBackground?.setOnClickListener {
            if (selectedVehicle == null) {
                activity.goToFragment(AddVehicleFragment::class.java.canonicalName, AddVehicleFragment.createArgument(0), false)
            } else {
                goToPickVehicle(activity)
            }
        }
        binding.buttonsLayout.currentLocationButton.setOnClickListener {
            currentLocationButtonAction.invoke()
        }
        binding.buttonsLayout.currentLocationButton.applyTintColorOnImageView(
            uiParams.secondaryThemeColor)
        binding.buttonsLayout.filtersButton.setOnClickListener {
            // The configuration picks the compact or the full filter screen.
            val path =
                if (uiParams.isMapFilteringScreenMiniStyle) {
                    MapFiltersMiniFragment::class.java.canonicalName
                } else {
                    MapFiltersFragment::class.java.canonicalName
                }
            activity.goToFragment(
                path,
                null,
                false)
        }
        vehicleBackground?.visibility =
            when {
                uiParams.isVehicleFieldOnTheMapEnabled -> View.VISIBLE
                else -> View.GONE
            }
    }

    /**
     * The horizontal list starts empty and is filled asynchronously by loadBookmarks.
     */
    private fun setupBookmarksList() {
        binding.searchBookmarksRecycler.also { rv ->
            rv.layoutManager = LinearLayoutManager(rv.context, RecyclerView.HORIZONTAL, false)
            rv.adapter = SearchBookmarksAdapter()
        }
        loadBookmarks()
    }

    @SuppressLint("InflateParams")
    private fun bindMapChoosers(activity: MainActivity) {
        binding.mapChoosersContainer.also { layout ->
            layout.removeAllViews()
            val inflater = LayoutInflater.from(activity)
            val ln =
                when {
                    activity.isReservationAvailable -> R.layout.offstreet_map_choosers
                    else -> R.layout.onstreet_map_choosers
                }
            layout.addView(inflater.inflate(ln, null, false))
            // The lookups go through the fragment's root view, which now contains the chooser just
            // added. An id not present in the chosen layout yields null.
            vehiclePlateView = view?.findViewById(R.id.vehicle_plate)
            vehicleBackground = view?.findViewById(R.id.vehicle_background)
            vehicleTitleView = view?.findViewById(R.id.vehicle_title)
            vehicleIcon = view?.findViewById(R.id.vehicle_icon)
            parkingTimeBackground = view?.findViewById(R.id.parking_time_background)
            fromDateView = view?.findViewById(R.id.from_date)
            toDateView = view?.findViewById(R.id.to_date)
            parkingTimeTitleView = view?.findViewById(R.id.parking_time_title)
            vehicleChevron = view?.findViewById(R.id.vehicle_chevron)
        }
    }

    private fun setupTimePickers() {
        // With an event, the window runs from one hour before its start to one hour after its end.
        // For example, an event from 18:00 to 21:00 gives 17:00 to 22:00. An unparsable time keeps
        // the previous value.
        event?.let { currentEvent ->
            DateUtils.getDateFromString(currentEvent.startTime)?.let {
                startTimeUTC.time = it.time - 3600000
            }
            DateUtils.getDateFromString(currentEvent.endTime)?.let {
                endTimeUTC.time = it.time + 3600000
            }
        } ?: run {
            // Without an event, the window starts now in UTC and ends five hours later.
            val date = Date().toUTC()
            startTimeUTC = date
            endTimeUTC.time = date.time + 5 * 60 * 60 * 1000
        }

        val timeSelectedListener =
            object : TimePikerDialogHelper.OnTimeSelectedListener {
                override fun onNoParkingAvailable() {
                    displayNoParkingsAvailableMessage()
                }

                override fun onTimeChanged(
                    startDateUtc: Date,
                    startDateWithTimeZone: Date,
                    endDateUtc: Date,
                    endDateWithTimeZone: Date,
                ) {
                    this@ParkingMapFragment.onTimeChanged(
                        startDateUtc, startDateWithTimeZone, endDateUtc, endDateWithTimeZone)
                }
            }
        // The helper works in the event's time zone when the event has one, and in the device
        // default zone otherwise.
        timePikerDialogHelper = TimePikerDialogHelper(
            timeSelectedListener,
            event,
            startTimeUTC,
            endTimeUTC,
            event?.timezone?.let { tz -> TimeZone.getTimeZone(tz) }
                ?: TimeZone.getDefault())
        // Pushes the computed window into the helper after construction, which keeps the helper
        // and the fragment's fields in step.
        timePikerDialogHelper.setStartTime(startTimeUTC)
        timePikerDialogHelper.setEndTime(endTimeUTC)
        fromDateView?.setOnClickListener { onStartTimeClicked(it) }
        toDateView?.setOnClickListener { onEndTimeClicked(it) }
    }

    /**
     * The optional action runs when OK is tapped, before the dialog is dismissed.
     */
    internal fun displayNoParkingsAvailableMessage(onOkClickAction: (() -> Unit)? = null) {
        noResultsShown = false
        showAlertDialog(
            messageId = R.string.reservation_map_screen_no_results_popup_message,
            positiveOnClick = DialogInterface.OnClickListener { dialog, _ ->
                onOkClickAction?.invoke()
                dialog.dismiss()
            })
    }

    private fun setTimeSelectionEnabled(isAvailable: Boolean) {
        // Unavailable time selection dims the block to 0.4 alpha and disables both date labels, so
        // neither picker can open.
        val alpha = if (isAvailable) 1.0f else 0.4f
        parkingTimeBackground?.alpha = alpha
        fromDateView?.isEnabled = isAvailable
        toDateView?.isEnabled = isAvailable
    }

    private fun onStartTimeClicked(it: View?) {
        // A confirmed date updates the helper and then rebuilds the whole map, since results
        // depend on the time window.
        timePikerDialogHelper.showDateTimePicker(
            parentFragmentManager,
            startTimeUTC,
            { date ->
                timePikerDialogHelper.setStartTime(date)
                this.refreshMapAfterFilterChange()
            })
    }

    private fun onEndTimeClicked(it: View?) {
        timePikerDialogHelper.showDateTimePicker(
            parentFragmentManager,
            endTimeUTC,
            { date ->
                timePikerDialogHelper.setEndTime(date)
                this.refreshMapAfterFilterChange()
            })
    }

    /**
     * Runs only while an event is set and the fragment is attached.
     */
    private fun updateEventBanner() {
        val currentEvent = event ?: return
        val activity = activity ?: return
        val ticketLayout = view?.findViewById<ViewGroup>(R.id.ticketRoot)
        val ticketIcon = view?.findViewById<ImageView>(R.id.ticketIcon)
        val clearEvent = view?.findViewById<ImageView>(R.id.clearEvent)
        val parkingEventName = view?.findViewById<TextView>(R.id.parkingEventName)
        val dateAndVenueText = view?.findViewById<TextView>(R.id.dateAndVenueText)
        ticketLayout?.visibility = View.VISIBLE
        ticketIcon?.applyColor(uiParams.secondaryThemeColor)

        parkingEventName?.also {
            it.applyColor(uiParams.secondaryThemeColor)
            parkingEventName.text = currentEvent.name
        }
        dateAndVenueText?.also {
            it.applyColor(uiParams.inputHintTextColor)
            val sb = StringBuilder()
            // The date line is the formatted event start followed by " | " and the venue name. If
            // the start cannot be parsed, only the venue is shown.
            DateUtils.getDateFromString(currentEvent.startTime, currentEvent.timezone)?.let { date ->
                sb.append(date.getCustomDateTypeFive(context = activity))
                sb.append(" | ")
            }
            it.text = sb.append(currentEvent.venue.name)
        }
        // Clearing the event hides the banner and drops the event. The filters are then reset and
        // reapplied, which does not read the event again because its argument was already removed.
        // Finally the map is reloaded from scratch, the main location marker and sheet are hidden,
        // and time selection is re-enabled.
        clearEvent?.setOnClickListener {
            ticketLayout?.visibility = View.GONE
            event = null
            filtersState.reset()
            applyEventFilters(activity as MainActivity)
            refreshMapAfterFilterChange()
            googleMapHelper.removeMainLocationMarker()
            binding.bottomSheet.setState(CustomBottomSheet.BottomSheetState.Hidden)
            setTimeSelectionEnabled(true)
        }
    }

    private fun loadBookmarks() {
        // Without a logged-in customer that has a login, the list is left as it is.
        val currentCustomer = repository.accountRepository.currentCustomer ?: return
        val currentLogin = currentCustomer.login ?: return
        // Waits until the fragment is at least started. A repository error is printed and treated
        // as no bookmarks, so the adapter then shows only the search entry, if enabled.
        lifecycleScope.launchWhenStarted {
            val bookmarks = try {
                bookmarksRepository.getLastTwoBookmarks(currentLogin)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            (binding.searchBookmarksRecycler.adapter as SearchBookmarksAdapter).setItems(bookmarks)
        }
    }

    private fun closeBottomSheet(it: View?) {
        binding.bottomSheet.setState(CustomBottomSheet.BottomSheetState.Hidden)
    }

    /**
     * Each anchor array holds the marker anchor x and y, then the info window anchor x and y.
     * Groups are centred. Reservable parkings sit on their bottom centre. Facilities and meters
     * sit on a point at 0.35 of the width on the bottom edge. Group markers also get the cluster
     * title instead of the object title.
     */
    override fun getMarkerOptions(gmObject: BaseGoogleMapObject): MarkerOptions? =
        MarkerOptions().title(gmObject.objectTitle).let { options ->
            val anchors =
                when {
                    gmObject is LatLonGroup -> {
                        options.title(getClusterTitle(gmObject))
                        floatArrayOf(0.5f, 0.5f, 0.5f, 0.5f)
                    }
                    gmObject is ParkingObject -> {
                        floatArrayOf(0.5f, 1f, 0.5f, 0.5f)
                    }
                    gmObject is ParkFacility || gmObject is Pos -> {
                        floatArrayOf(0.35f, 1f, 0.35f, 0.5f)
                    }
                    else -> {
                        floatArrayOf(0.5f, 0.5f, 0.5f, 0.5f)
                    }
                }
            options.anchor(anchors[0], anchors[1]).infoWindowAnchor(anchors[2], anchors[3])
        }

    /**
     * With group wording enabled, a group of 5 reads "prefix 5 suffix"; otherwise it reads "5
     * suffix", using the translated strings.
     */
    private fun getClusterTitle(group: LatLonGroup): String {
        val prefix = getTranslatedString(R.string.parkings_create_ticket_parking_meter_group_de)
        val suffix = getTranslatedString(R.string.parking_horodateurs_lower)
        val number = group.number
        return when (uiParams.isMapPosGroupWordingEnabled) {
            true -> "$prefix $number $suffix"
            else -> "$number $suffix"
        }
    }

    /**
     * There are four cases. Pressure on with a small radius shows Enabled and fetches lines, which
     * moves through Loading to the result. Pressure on with a large radius shows Unavailable and
     * clears the lines. Pressure off gives Disabled or Unavailable by radius and always clears the
     * lines. The filter flag is not changed here, so zooming back in restores the overlay.
     */
    private fun refreshParkingPressure() {
        when {
            filtersState.isParkingPressureEnabled -> {
                when {
                    isSmallSearchRadius() -> {
                        setPressureStateAndRefresh(ParkingPressureState.Enabled)
                        requestPressureLines()
                    }
                    else -> {
                        setPressureStateAndRefresh(ParkingPressureState.Unavailable)
                        googleMapHelper.clearLines()
                    }
                }
            }
            else -> {
                when {
                    isSmallSearchRadius() -> {
                        setPressureStateAndRefresh(ParkingPressureState.Disabled)
                    }
                    else -> {
                        setPressureStateAndRefresh(ParkingPressureState.Unavailable)
                    }
                }
                googleMapHelper.clearLines()
            }
        }
    }

    /**
     * Without a MainActivity host, no bitmap is made.
     */
    override fun getMapBitmapForObject(gmObject: BaseGoogleMapObject): Bitmap? =
        (activity as MainActivity?)?.let { mainActivity ->
            when (gmObject) {
                is ParkingObject -> {
                    // Reservable parkings use the surface-lot colour when the full filter state
                    // classifies them that way, and the theme colour otherwise. The selected
                    // parking is drawn with inverted colours.
                    createBitmapForReservationParking(
                        mainActivity,
                        gmObject,
                        when {
                            (filtersState as? MapFiltersState)?.isReservationSurfaceLot(gmObject) ==
                                true ->
                                ContextCompat.getColor(mainActivity, R.color.surface_lot_color)
                            else -> uiParams.secondaryThemeColor
                        },
                        when {
                            gmObject == currentlySelectedParking -> true
                            else -> false
                        })
                }
                is LatLonGroup ->
                    ClusterBitmapProvider.createClusterBitmap(mainActivity, gmObject, uiParams)
                is ParkFacility ->
                    ParkFacilityMarkerOptionsGenerator.getBitmapForParkFacility(
                        mainActivity, gmObject)
                is Pos ->
                    PosMarkerIconDrawableProvider.getPosBitmap(mainActivity, gmObject, uiParams).let { b ->
                        when {
                            // The selected meter is scaled up by 1.2. For example, a 40 by 50
                            // bitmap becomes 48 by 60.
                            gmObject == currentlySelectedParking ->
                                Bitmap.createScaledBitmap(
                                    b, (b.width * 1.2).toInt(), (b.height * 1.2).toInt(), true)
                            else -> b
                        }
                    }
                else -> null
            }
        }

    override fun onPause() {
        super.onPause()
        // Cancelling here is what keeps the unscoped tutorial delay from opening the tutorial
        // after the screen is left.
        tutorialJob?.cancel()
    }

    @SuppressLint("InflateParams")
    override fun showBottomSheetDetails(
        context: Context,
        parking: BaseGoogleMapObject,
    ): View {
        val view =
            super.showBottomSheetDetails(context, parking)
        val inflater = LayoutInflater.from(context)
        // Callers in this class pass only ParkingObject; the cast lets the rest of the method read
        // its data fields.
        parking as ParkingObject
        val photo = view.findViewById<AppCompatImageView>(R.id.park_photo)
        val frame = view.findViewById<FrameLayout>(R.id.container)
        val tabs = view.findViewById<TabLayout>(R.id.tab_layout)
        val title = view.findViewById<MTextView>(R.id.title)
        val address = view.findViewById<MTextView>(R.id.address)
        val distanceLabel = view.findViewById<TextView>(R.id.distance_label)
        val priceLabel = view.findViewById<TextView>(R.id.price_label)
        val distanceValue = view.findViewById<TextView>(R.id.distance_value)
        val priceValue = view.findViewById<TextView>(R.id.price_value)

        val valueTextViews =
            arrayOf<TextView>(
                title,
                distanceValue,
                priceValue)
        valueTextViews.forEach { tv -> tv.applyTextColor(uiParams.mainTextColor) }

        val labelTextViews =
            arrayOf<TextView>(
                address,
                distanceLabel,
                priceLabel)
        labelTextViews.forEach { tv -> tv.applyTextColor(uiParams.inputHintTextColor) }

        photo?.let {
            val image = parking.data?.images?.firstOrNull()
            // The first image is loaded with a themed placeholder. The when yields null only when
            // there is no image, which falls through to the launcher icon.
            when {
                image != null ->
                    Glide.with(context)
                        .load(image.url)
                        .placeholder(
                            NoTitleActivity.getImagePlaceholder(context, (context as NoTitleActivity).uiParams.themeColor))
                        .fitCenter()
                        .into(photo)
                else -> null
            }
                ?: photo.setImageDrawable(AppCompatResources.getDrawable(context, R.mipmap.ic_launcher))
        }
        title.text = parking.label
        // Formats as "address, region postalCode". A missing distance is shown as 0.
        address.text =
            String.format(
                "%s, %s %s",
                parking.data?.address, parking.data?.region, parking.data?.postalCode)
        distanceValue.text =
            ParkeonUtils.getDisplayDistance(parking.data?.distance ?: 0f, parking.imperialUnits)
        priceValue.text =
            ParkeonUtils.getFreeOrAmountLabel(
                context,
                parking.data?.amount,
                Currency.getInstance(parking.data?.currency))
        // The tab contents are created on first selection and cached in these locals, which the
        // listener captures, so switching back to a tab reuses its view.
        var detailsView: View? = null
        var validationStepsView: View? = null
        var photosView: View? = null
        tabs.apply {
            initBottomSheetTabs(
                this,
                arrayOf(
                    getTranslatedString(R.string.parking_historique_detail_actionsheet),
                    getTranslatedString(R.string.reservation_garage_info_bottom_sheet_how_to_park_tab_label),
                    getTranslatedString(R.string.reservation_garage_info_photos_tab_label)))
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    frame.removeAllViews()
                    val content = when (tab.position) {
                        0 -> detailsView
                            ?: createDetailsView(context, inflater, parking).also { detailsView = it }
                        1 -> validationStepsView
                            ?: createValidationStepsView(context, parking).also { validationStepsView = it }
                        else -> photosView
                            ?: getPhotosLayout(context, inflater, parking).also { photosView = it }
                    }
                    frame.addView(content)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
        }
        // This first details view is not stored in detailsView, so selecting the details tab later
        // builds a fresh one once.
        frame.addView(createDetailsView(context, inflater, parking))
        // The confirm button hides the sheet before starting the off-street purchase.
        binding.bottomSheet.let { s ->
            s.setContent(
                view,
                BottomSheetHelper(context).getBottomButton(getTranslatedString(R.string.parking_offstreet_pos_banner_confirm_button_label),
                    buttonColor = uiParams.themeColor,
                    onClickAction = {
                        s.setState(CustomBottomSheet.BottomSheetState.Hidden)
                        (activity as? MainActivity)?.let { startOffStreetPurchase(it, parking) }
                    }))
        }
        return view
    }

    private fun updateFiltersButton(activity: MainActivity) {
        // The button is visible for reservation hosts or when map filtering is enabled.
        val isFiltersVisible = activity.isReservationAvailable || uiParams.isMapFilteringEnabled
        binding.buttonsLayout.also { b ->
            b.filtersButton.visibility =
                when {
                    isFiltersVisible -> View.VISIBLE
                    else -> View.GONE
                }
            when {
                isFiltersVisible -> {
                    val icon =
                        when {
                            // Changed filters get a layered icon: a theme-tinted background under
                            // a fixed foreground. Unchanged filters get the plain tinted icon.
                            filtersState.isChanged() -> {
                                LayerDrawable(
                                    arrayOf(
                                        AppCompatResources.getDrawable(activity,
                                            R.drawable.filters_applied_bg)
                                            ?.apply {
                                                applyTintColorOnDrawable(uiParams.secondaryThemeColor)
                                            },
                                        AppCompatResources.getDrawable(activity,
                                            R.drawable.filters_applied_fg)))
                            }
                            else -> {
                                AppCompatResources.getDrawable(activity, R.drawable.filters)
                                    ?.apply { applyTintColorOnDrawable(uiParams.secondaryThemeColor) }
                            }
                        }
                    b.filtersButton.setImageDrawable(icon)
                }
            }
        }
    }

    internal fun startOffStreetPurchase(
        activity: MainActivity,
        parking: ParkingObject,
    ) {
        // With a selected vehicle, the order starts at once, using the chosen time window's
        // length, and any pending parking is dropped. Without one, the parking is remembered and
        // the picker opens.
        val changePickedVehicle =
            selectedVehicle?.let { localVehicle ->
                pendingParking = null
                purchasingFlow = PurchasingFlow.Normal
                startOffStreetOrder(
                    activity,
                    parking,
                    localVehicle.toIdentifiedVehicle(),
                    event,
                    getDurationSeconds(),
                    this)
                true
            } ?: false
        when {
            !changePickedVehicle -> {
                purchasingFlow = PurchasingFlow.PickVehicleOffStreet
                pendingParking = parking
                goToPickVehicle(activity)
            }
        }
    }

    private fun updateVehicleViews(
        activity: MainActivity,
        favoriteVehicle: LocalVehicle?,
    ) {
        // Shows the plate, or the "add vehicle" label when none exists. The title is only updated
        // for on-street hosts, and the icon follows the vehicle category, or a null category
        // without a vehicle.
        vehiclePlateView?.text = favoriteVehicle?.plate ?: getTranslatedString(R.string.my_account_vehicles_add_button_label)
        when {
            !activity.isReservationAvailable -> vehicleTitleView?.text = favoriteVehicle?.label ?: getTranslatedString(R.string.general_vehicle_label)
        }
        vehicleIcon?.setImageDrawable(resourceHelper.getVehicleIcon(favoriteVehicle?.category))
        // Stored last, so the views and selectedVehicle always describe the same vehicle.
        selectedVehicle = favoriteVehicle
    }

    @SuppressLint("InflateParams")
    fun createDetailsView(
        context: Context,
        inflater: LayoutInflater,
        gmobject: BaseGoogleMapObject,
    ): View {
        val view = inflater.inflate(R.layout.bottom_sheet_details, null, false)
        val parkingObj = gmobject as ParkingObject
        val services = view.findViewById<RecyclerView>(R.id.amenities_recycler_view)
        val servicesLabel = view.findViewById<TextView>(R.id.amenities_label)
        val generalInfoLabel = view.findViewById<MTextView>(R.id.general_info_label)
        val generalInfo = view.findViewById<MTextView>(R.id.general_info)
        val hoursOfOperationLabel = view.findViewById<TextView>(R.id.hours_of_operation_label)
        val hoursOfOperationValue = view.findViewById<TextView>(R.id.hours_of_operation_value)
        val spaceAvailabilityLabel = view.findViewById<TextView>(R.id.space_availability_label)
        val spaceAvailabilityValue = view.findViewById<TextView>(R.id.space_availability_value)
        val allowsExtension = view.findViewById<ViewGroup>(R.id.allows_extension)
        val allowsExtensionIcon = allowsExtension.findViewById<ImageView>(R.id.icon_extension)
        val allowsExtensionText = allowsExtension.findViewById<TextView>(R.id.label_extension)
        allowsExtensionIcon?.applyTintColorOnImageView(uiParams.buttonsAdditionalColor)
        allowsExtensionText?.applyTextColor(uiParams.buttonsAdditionalColor)

        arrayOf<TextView>(
            servicesLabel,
            generalInfoLabel,
            generalInfo,
            hoursOfOperationLabel,
            hoursOfOperationValue,
            spaceAvailabilityLabel,
            spaceAvailabilityValue).forEach { label ->
            label.applyTextColor(uiParams.mainTextColor)
        }
        // Only enabled service options count. The amenities row and its label are hidden when none
        // remain or the data is missing.
        val serviceList =
            parkingObj.data?.serviceOptions?.filter { option ->
                option.enabled
            }
        when {
            serviceList.isNullOrEmpty() -> {
                services.visibility = View.GONE
                servicesLabel.visibility = View.GONE
            }
            else -> {
                services.visibility = View.VISIBLE
                servicesLabel.visibility = View.VISIBLE
                services.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                services.adapter =
                    AmenitiesAdapter(context, ArrayList(serviceList), uiParams)
            }
        }
        allowsExtension.visibility =
            when {
                parkingObj.data?.isExtendable == true ->
                    View.VISIBLE
                else -> View.GONE
            }
        hoursOfOperationValue.text = parkingObj.data?.hours
        // Availability text appears only for status "limited", in the form "limited-label |
        // remaining left-label". Any other status leaves the text null.
        spaceAvailabilityValue.text =
            parkingObj.data?.spaceAvailability?.takeIf { availability ->
                availability.status == "limited"
            }?.let {
                String.format(
                    "%s | %s %s",
                    getTranslatedString(R.string.general_cookie_consent_limited_setting),
                    it.remaining,
                    getTranslatedString(R.string.parkings_currents_left_label))
            }
        // Combines the description, followed by a newline when it is not blank, with the
        // disclaimers joined by newlines and converted to the platform line separator. For
        // example, "Covered" with disclaimers A and B gives three lines. The label is shown only
        // when the result is not empty.
        val generalInfoString =
            when {
                parkingObj.data?.description.isNullOrBlank() -> null
                else -> parkingObj.data?.description + "\n"
            }.orEmpty() + parkingObj.data
                ?.disclaimers
                ?.joinToString("\n")
                ?.replace("\r\n",
                          java.lang.System.lineSeparator())
                ?.replace("\n", java.lang.System.lineSeparator())
                .orEmpty()
        when {
            generalInfoString.isNotEmpty() -> {
                generalInfoLabel.visibility = View.VISIBLE
                generalInfo.text = generalInfoString
            }
        }
        return view
    }

    fun createValidationStepsView(
        context: Context,
        parkingObj: ParkingObject,
    ): View {
        // Built in code rather than inflated. A parking without validation steps gets an empty
        // list.
        val recyclerView = RecyclerView(context)
        recyclerView.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val validationSteps =
            parkingObj.data?.validation?.validation_steps ?: arrayListOf()
        recyclerView.adapter =
            ValidationStepsAdapter(context, ArrayList(validationSteps))
        return recyclerView
    }

    @SuppressLint("InflateParams")
    fun getPhotosLayout(
        context: Context,
        inflater: LayoutInflater,
        parkingObj: ParkingObject,
    ): View {
        val view = inflater.inflate(R.layout.bottom_sheet_photos, null, false)
        // Without image data, the empty photos layout is returned unchanged.
        val dataImages = parkingObj.data?.images ?: return view
        val indicatorsLayout =
            view.findViewById<LinearLayout>(R.id.indicators_layout)
        val photosRecyclerView =
            view.findViewById<RecyclerView>(R.id.photos_recycler_view)
        // Creates one dot per image. The snap helper keeps a single photo centred, and when
        // scrolling stops, the dot matching the snapped photo's position is highlighted.
        val dotIndicators =
            SwipeIndicatorInitializer.getIndicators(
                context, uiParams.inputHintTextColor, dataImages.size)
        indicatorsLayout.removeAllViews()
        dotIndicators.forEach { dot -> indicatorsLayout.addView(dot) }
        val layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val helper = LinearSnapHelper()
        helper.attachToRecyclerView(photosRecyclerView)
        photosRecyclerView.layoutManager = layoutManager
        photosRecyclerView.adapter = PhotosAdapter(context, dataImages)
        photosRecyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val snapView = helper.findSnapView(layoutManager) ?: return
                        SwipeIndicatorInitializer.selectIndicator(
                            dotIndicators,
                            uiParams.themeColor,
                            uiParams.inputHintTextColor,
                            layoutManager.getPosition(snapView))
                    }
                }
            })
        // The first dot starts highlighted, matching the first photo shown.
        SwipeIndicatorInitializer.selectIndicator(
            dotIndicators, uiParams.themeColor, uiParams.inputHintTextColor, 0)
        return view
    }

    /**
     * Counts distinct non-null tariffs among the meters only; groups and meters without a tariff
     * do not count. A null result gives 0.
     */
    private fun countDistinctTariffs(onStreetItems: SearchPosesGroupResult?): Int {
        val tariffs = hashSetOf<String>()
        when (onStreetItems) {
            null -> {
            }
            else -> {
                onStreetItems.poses?.forEach { pos ->
                    val tariff = pos.tariff ?: return@forEach
                    tariffs.add(tariff)
                }
            }
        }
        return tariffs.size
    }

    // Companion object allows to call methods with @JvmStatic annotation statically.
    companion object {
        /**
         * View types for SearchBookmarksAdapter: a null item is the search entry, and any other
         * item is a bookmark.
         */
        const val LIST_ITEM_SEARCH = 0
        const val LIST_ITEM_BOOKMARK = 1

        @JvmStatic
        private fun startOffStreetOrder(
            activity: MainActivity,
            currentPos: ParkingObject,
            vehicle: IdentifiedVehicle,
            event: Event?,
            currentDuration: Long,
            lifecycleOwner: LifecycleOwner,
        ) {
            // getEmptyOrder returns null when the parking has no data or its times cannot be
            // parsed. In that case nothing happens and no progress dialog appears. The dialog is
            // shown before the confirmation request, and a non-null confirmation leads to the
            // payment screen.
            getEmptyOrder(activity, currentPos, vehicle)?.let { product ->
                activity.displayProgressDialog()
                initOffStreetOrderConfirmationRequest(
                    activity,
                    currentPos,
                    product,
                    false,
                    { orderConfirmation ->
                        goToOffStreetPayment(
                            activity, orderConfirmation, currentPos, event, currentDuration)
                    },
                    lifecycleOwner)
            }
        }

        @JvmStatic
        private fun selectPosAndPurchase(
            activity: AbstractActivity,
            pos: Pos,
            vehicle: IdentifiedVehicle,
            currentLocation: Location?,
        ) {
            // The meter's pin colour is stored on the account repository before the pick is handed
            // over.
            activity.repository.accountRepository.pinColor =
                PosMarkerIconDrawableProvider.getPinColor(activity, pos)
            // The location is forwarded only when the configuration allows sending GPS
            // coordinates; otherwise null is passed.
            val lastKnownLocation: Location? =
                when {
                    activity.uiParams.isForwardGpsCoordinates -> currentLocation
                    else -> null
                }
            MapActivityHelper.onPosPick(
                activity, pos, vehicle, currentLocation = lastKnownLocation)
        }

        @JvmStatic
        fun goToOffStreetPayment(
            activity: MainActivity,
            orderConfirmation: OrderConfirmationJson,
            currentPos: ParkingObject,
            event: Event?,
            userChosenParkingDuration: Long,
        ) {
            // The confirmation is stored on the account repository. Name, address and start date
            // come from the event, so they are null without one. The start date is parsed in the
            // event's time zone.
            activity.repository.accountRepository.orderConfirmation = orderConfirmation
            val parkingName: String? = event?.name
            val parkingAddress: String? = event?.venue?.name
            val bundle =
                OffStreetPayForParkingFragment.createArguments(
                    currentPos,
                    event,
                    parkingName,
                    parkingAddress,
                    DateUtils.getDateFromString(event?.startTime, event?.timezone),
                    userChosenParkingDuration)
            activity.goToFragment(
                OffStreetPayForParkingFragment::class.java.canonicalName, bundle, false)
        }

        @JvmStatic
        @SuppressLint("InflateParams")
        fun createBitmapForReservationParking(
            context: MainActivity,
            pos: ParkingObject,
            tintColor: Int,
            isSelected: Boolean,
        ): Bitmap? {
            // Without parking data, there is nothing to price, so no bitmap is made.
            when {
                pos.data == null -> return null
            }
            val layout =
                LayoutInflater.from(context).inflate(R.layout.offstreet_map_icon, null, false)
            val iconImage = layout.findViewById<AppCompatImageView>(R.id.parking_icon)
            val priceLabel = layout.findViewById<MTextView>(R.id.price_label)
            val bg: Drawable = layout.background
            // Selected parkings get a tinted background with a white icon and text. Unselected
            // ones get a white background, a tinted icon and the main text colour. mutate keeps
            // the icon tint from spreading to other uses of the same drawable.
            bg.applyTintColorOnDrawable(if (isSelected) tintColor else android.graphics.Color.WHITE)

            layout.background = bg
            DrawableCompat.setTint(
                iconImage.drawable.mutate(),
                if (isSelected) android.graphics.Color.WHITE else tintColor)
            priceLabel.text =
                ParkeonUtils.getFreeOrAmountLabel(
                    context,
                    pos.data.amount,
                    Currency.getInstance(pos.data.currency),
                    false)
            priceLabel.applyTextColor(
                if (isSelected) {
                    android.graphics.Color.WHITE
                } else {
                    context.uiParams.mainTextColor
                })

            // The inflated layout is rendered into a bitmap for the marker.
            return BaseParkingMapFragment.Companion.createBitmapFromView(layout)
        }

        @JvmStatic
        fun getEmptyOrder(
            activity: MainActivity,
            currentPos: ParkingObject,
            vehicle: IdentifiedVehicle,
        ): Order? {
            when {
                currentPos.data == null -> return null
                else -> {
                    val currentCustomer: CustomerModel? =
                        activity.repository.accountRepository.currentCustomer
                    val p = InitUtils.initEmptyOrderOffStreet(activity)
                    p.updateAuthor(currentCustomer?.email)
                    p.updateVehicle(vehicle)
                    p.updatePos(currentPos.id)
                    p.updatePosLabel(currentPos.label)
                    p.updatePosHours(currentPos.data.hours)
                    // Add-on ids come from AddOnsObject, with the vehicle size first and then the
                    // other add-ons, joined by commas. For example, size S1 with add-ons A and B
                    // gives "S1,A,B".
                    val additionsIds = mutableListOf<String>()
                    AddOnsObject.vehicleSize?.id?.let { id ->
                        additionsIds.add(id)
                    }
                    AddOnsObject.otherAddons.forEach { option -> additionsIds.add(option.id) }
                    p.updateAdditionsId(additionsIds.joinToString(","))
                    currentPos.data.images.firstOrNull()?.let { img ->
                        p.updatePosImage(img.url)
                    }
                    p.updatePosAddress(currentPos.data.address)
                    val st = currentPos.data.startTime
                    val et = currentPos.data.endTime
                    // Either date failing to parse discards the partly filled order and returns
                    // null.
                    val startDate = DateUtils.getDateFromString(st) ?: return null
                    val endDate = DateUtils.getDateFromString(et) ?: return null
                    p.updateStartTime(st)
                    p.updateEndTime(et)
                    // The duration is the window in whole seconds, in ISO 8601 form. For example,
                    // 10:00 to 12:00 gives 7200 seconds.
                    p.updateDuration(
                        DateUtils.iso860DurationStringFromSeconds(
                            (endDate.time - startDate.time) / 1000))
                    p.updateProposalId(currentPos.data.proposalId)
                    return p
                }
            }
        }

        @JvmStatic
        fun initOffStreetOrderConfirmationRequest(
            activity: MainActivity,
            currentPos: ParkingObject,
            order: Order,
            isForce: Boolean = false,
            doOnCompleted: ((OrderConfirmationJson) -> Unit)?,
            lifecycleOwner: LifecycleOwner,
        ) {
            // The request runs in the owner's lifecycle scope, so it is cancelled when that owner
            // is destroyed.
            lifecycleOwner.lifecycleScope.launch {
                // The callback runs only for a non-null confirmation.
                createOffStreetOrder(activity, order, isForce, currentPos, { it?.let { c -> doOnCompleted?.invoke(c) } }, lifecycleOwner)
            }
        }
    }

    /**
     * The UTC values feed requests and durations, while the labels show the zone-adjusted dates.
     * requireActivity needs the fragment to be attached.
     */
    private fun onTimeChanged(
        startDateUtc: Date,
        startDateWithTimeZone: Date,
        endDateUtc: Date,
        endDateWithTimeZone: Date,
    ) {
        startTimeUTC = startDateUtc
        fromDateView?.text = startDateWithTimeZone.getCustomDateTypeFive(context = requireActivity())
        endTimeUTC = endDateUtc
        toDateView?.text = endDateWithTimeZone.getCustomDateTypeFive(context = requireActivity())
    }

    private fun getDurationSeconds(): Long {
        // Whole seconds between the selected start and end. For example, 17:00 to 22:00 gives
        // 18000.
        return (endTimeUTC.time - startTimeUTC.time) / 1000
    }

    /**
     * A null entry stands for the search shortcut; every other entry is a bookmark.
     */
    inner class SearchBookmarksAdapter : RecyclerView.Adapter<SearchBookmarksAdapter.ViewHolder>() {
        private val items: ArrayList<Bookmark?> = ArrayList()

        /**
         * With address search enabled, the list starts with the search entry and then takes the
         * bookmarks. For example, three bookmarks give the search entry followed by the first two.
         */
        fun setItems(bookmarks: List<Bookmark>?) {
            this.items.clear()
            when {
                uiParams.isMapAddressSearching -> this.items.add(null)
            }
            when {
                uiParams.isBookmarkEnabled && !bookmarks.isNullOrEmpty() -> {
                    // At most the first two bookmarks are shown.
                    for (i in 0..bookmarks.lastIndex) {
                        if (i > 1) {
                            break
                        }
                        this.items.add(bookmarks[i])
                    }
                }
            }
            notifyDataSetChanged()
        }

        override fun getItemViewType(position: Int): Int =
            when (items[position]) {
                null -> LIST_ITEM_SEARCH
                else -> LIST_ITEM_BOOKMARK
            }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int,
        ) {
            holder.updateUI(position)
        }

        /**
         * Both view types inflate the same item layout and differ only in holder behaviour.
         * Unknown types fall back to the bookmark holder.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): ViewHolder =
            when (viewType) {
                LIST_ITEM_SEARCH ->
                    SearchItemViewHolder(
                        inflateItemView(parent, R.layout.horizontal_scroll_map_list_item))
                LIST_ITEM_BOOKMARK ->
                    BookmarkItemViewHolder(
                        inflateItemView(parent, R.layout.horizontal_scroll_map_list_item))
                else ->
                    BookmarkItemViewHolder(
                        inflateItemView(parent, R.layout.horizontal_scroll_map_list_item))
            }

        /**
         * Needs an attached context and a customer login; otherwise it returns before any progress
         * dialog is shown. OrderCreateCallback receives the fragment, the bookmark and this
         * adapter.
         */
        fun callOrderCreate(
            bookmark: Bookmark,
            force: Boolean,
        ) {
            val context: Context = context ?: return
            val currentCustomer: CustomerModel? = repository.accountRepository.currentCustomer
            val currentLogin: String = currentCustomer?.login ?: return
            displayProgressDialog()
            Rest.orderCreate(currentLogin, bookmark.id, force).enqueue(OrderCreateCallback(this@ParkingMapFragment, context, bookmark, this))
        }

        private fun inflateItemView(
            parent: ViewGroup,
            itemLayout: Int,
        ): View {
            val inflater = LayoutInflater.from(parent.context)
            return inflater.inflate(itemLayout, parent, false)
        }

        private inner class SearchItemViewHolder(view: View) : ViewHolder(view) {
            init {
                itemView.setOnClickListener { onSearchItemClicked(it) }
            }

            override fun updateUI(position: Int) {
                // The search entry fills the row when it is the only item, and shrinks to its
                // content when bookmarks share the row.
                itemView.layoutParams.width =
                    if (items.size > 1) {
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    } else {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    }
                icon.setImageDrawable(
                    AppCompatResources.getDrawable(itemView.context, R.drawable.ic_search)?.let {
                        it.applyTintColorOnDrawable(uiParams.primaryIcon100)
                    })
                text.text = getTranslatedString(R.string.general_search)
                text.applyTextColor(uiParams.inputHintTextColor)
            }

            private fun onSearchItemClicked(it: View) {
                val manager = screenManager
                // Address search opens centred on the camera target, and only when a screen
                // manager is available.
                when {
                    manager != null -> {
                        manager.goToFragment(
                            AddressSearchFragment::class.java.name,
                            AddressSearchFragment.createArguments(
                                googleMapHelper.currentCameraPosition?.target),
                            false)
                    }
                }
            }
        }

        private inner class BookmarkItemViewHolder(view: View) : ViewHolder(view) {
            init {
                itemView.setOnClickListener { onBookmarkItemClicked(it) }
            }

            override fun updateUI(position: Int) {
                // The range check guards against positions outside the current items list.
                when (position) {
                    in 0 until itemCount -> {
                        val bookmark = items[position]
                        when (icon.setImageDrawable(
                            AppCompatResources.getDrawable(
                                itemView.context, R.drawable.ic_bookmarks_active)
                                ?.applyTintColorOnDrawable(uiParams.secondaryThemeColor))) {
                            else -> Unit
                        }
                        when (bookmark) {
                            null -> Unit
                            else -> text.text =
                                when {
                                    // Bookmarks without a label show "parkCode posLabel, city".
                                    bookmark.label.isNullOrEmpty() -> "${bookmark.parkCode} ${bookmark.posLabel}, ${bookmark.city}"
                                    else -> bookmark.label
                                }
                        }
                        text.applyTextColor(uiParams.secondaryThemeColor)
                    }
                }
            }

            private fun onBookmarkItemClicked(it: View) {
                when {
                    // adapterPosition can be outside the list, for example during a data change,
                    // so such clicks are ignored, as are clicks on the null search entry.
                    adapterPosition in 0 until itemCount -> {
                        val bookmark = items[adapterPosition]
                        when (bookmark) {
                            null -> return
                            else -> {
                                callOrderCreate(bookmark, false)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Every item layout used by the adapter must contain the icon and text ids, because both
         * are looked up when the holder is constructed.
         */
        abstract inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            protected val icon: AppCompatImageView = view.findViewById(R.id.icon)
            protected val text: MTextView = view.findViewById(R.id.text)

            abstract fun updateUI(position: Int)
        }
    }
}
