package group.flowbird.mpp.helpers

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.VisibleRegion
import com.google.android.libraries.places.api.model.RectangularBounds
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.model.models.BaseGoogleMapObject
import group.flowbird.mpp.model.pojo.map.LinePath
import group.flowbird.mpp.utils.NotificationCenter
import java.util.Hashtable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Copies only latitude and longitude; time, accuracy and altitude stay unset.
 */
fun LatLng.toLocation() : Location{
    val that = this
    return Location("").also{
        it.latitude = that.latitude
        it.longitude = that.longitude
    }
}

/**
 * Helper class for MapView and GoogleMap.
 * */
class GoogleMapHelper(
    private val activity: AbstractActivity,
    private val mapView: MapView,
    private val mapHelperCallback: GoogleMapHelperCallback,
    savedInstanceState: Bundle?,
    private val isMyLocationEnabled: Boolean = false,
    private val cameraMoveThresholdInMeters: Long = 200,
    private val isMapMovable: Boolean = true
) : OnMapReadyCallback {


    internal fun addObjectMarker(
        mapObject: BaseGoogleMapObject,
        map: HashMap<Marker, BaseGoogleMapObject>,
        zIndex: Float = 0f,
        isInvisible: Boolean?
    ) {
        // No bitmap means the object is skipped. Since nothing is stored, a later setMarkers call
        // tries it again.
        val mapBitmap = mapHelperCallback.getMapBitmapForObject(mapObject) ?: return
        // Null when the map is not ready yet, and then nothing is stored.
        val marker = createMarker(
            location = LatLng(mapObject.objectLatitude.toDouble(), mapObject.objectLongitude.toDouble()),
            bitmap = mapBitmap,
            zIndex = zIndex,
            isInvisible = isInvisible
        )
        mapHelperCallback.getMarkerOptions(mapObject)?.let { markerOptions ->
            marker?.title = markerOptions.title

            // Only title and anchors come from the callback's MarkerOptions. Position, icon,
            // z-index and visibility come from createMarker.
            marker?.setAnchor(markerOptions.anchorU, markerOptions.anchorV)
            marker?.setInfoWindowAnchor(markerOptions.infoWindowAnchorU, markerOptions.infoWindowAnchorV)
        }
        marker?.let { map.put(it, mapObject) }
    }

    /**
     * A null isInvisible means the marker is visible.
     */
    private fun createMarker(
        location: LatLng,
        bitmap: Bitmap,
        zIndex: Float = 0f,
        anchorU: Float = 0.5f,
        anchorV: Float = 0.5f,
        isInvisible: Boolean?
    ): Marker? =
        googleMap?.addMarker(
            MarkerOptions()
                .position(LatLng(location.latitude, location.longitude))
                .anchor(anchorU, anchorV)
                .zIndex(zIndex)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .visible(isInvisible?.not() ?: true)
        )


    private fun findMarkerForObject(mapObject: BaseGoogleMapObject): Marker? =
        addedMarkers.entries.firstOrNull { it.value.objectId == mapObject.objectId }?.key

    private fun isMarkerInBounds(marker: Marker) =
        googleMap?.projection?.visibleRegion?.latLngBounds?.contains(marker.position) ?: false


    private val addedMarkers = hashMapOf<Marker, BaseGoogleMapObject>()
    private fun updateMarkers(
        map: HashMap<Marker, BaseGoogleMapObject>,
        mapObjects: List<BaseGoogleMapObject>,
        zIndex: Float,
        invisibilityPredicate: ((BaseGoogleMapObject) -> Boolean)?
    ): Job {
        // The job belongs to the activity's lifecycle scope and is cancelled with it.
        markersJob = activity.lifecycleScope.launch {
            // The filter runs here on the main thread, where markers are added and removed.
            val newObjects = mapObjects.filter { it !in addedMarkers.values }
            // flowOn moves only this emitting block to Dispatchers.Default. Collection and marker
            // creation stay on the lifecycle scope's main thread, which the map requires. At 20 ms
            // each, 50 new objects take about 1 s.
            flow {
                // Only objects not already on the map (by equals on the stored values) are
                // emitted, and each is checked again before it is added, so repeated calls with
                // overlapping lists add nothing twice.
                newObjects.forEach {
                    // Short delay between emitted objects so markers appear one after another
                    delay(20)
                    emit(it)
                }
            }.flowOn(Dispatchers.Default).collect {
                if (it in addedMarkers.values) return@collect
                addObjectMarker(
                    mapObject = it,
                    map,
                    zIndex = zIndex,
                    isInvisible = invisibilityPredicate?.invoke(it)
                )
            }
        }

        markersJob?.invokeOnCompletion {
            // Event 51 is sent when marker loading finished without being cancelled
            if (it == null)
                NotificationCenter.notify(NotificationCenter.MAP_MARKERS_ADDING_FINISHED, null)
        }


        // Cleaning old markers that are not in the visible area
        val markersToRemove = mutableListOf<Marker>()
        // This pruning runs right after launch, before the first delayed marker arrives, so it
        // only sees markers already on the map. With no map, every marker counts as out of bounds.
        // Markers are collected first and removed afterwards, so the map is not changed while its
        // keys are iterated.
        map.keys.forEach { marker ->
            val isVisible = isMarkerInBounds(marker)
            if (!isVisible) {
                // Cache mechanism remove it
                markersToRemove.add(marker)
                marker.remove()
            }
        }
        markersToRemove.forEach {
            map.remove(it)
        }

        // markersJob was assigned above, so the !! cannot fail here.
        return markersJob!!
    }

    fun setMarkers(
        mapObjects: List<BaseGoogleMapObject>,
        zIndex: Float = 0f,
        invisibilityPredicate: ((BaseGoogleMapObject) -> Boolean)? = null
    ): Job = updateMarkers(addedMarkers, mapObjects, zIndex, invisibilityPredicate)

///endregion

///region Lines
    private val polylines = Hashtable<String, Polyline>()
    private var linePaths: List<LinePath> = ArrayList()

    fun clearLines() {
        polylines.forEach { (key, value) ->
            value.remove()
        }
        polylines.clear()
    }

    fun displayLines(
        segments: List<LinePath>?,
        getLineColor: (LinePath) -> Int
    ) {
        // A null list redraws the previously given paths. Lines already drawn stay; clearLines
        // removes them.
        this.linePaths = segments ?: this.linePaths
        this.linePaths.forEach {
            val options = PolylineOptions()
                .width(8f)
                .color(getLineColor(it))
            // A path whose latitude and longitude lists differ in length gets no points but is
            // still added as an empty polyline.
            if (it.lats.size == it.lons.size) {
                for (i in 0 until it.lats.size) {
                    options.add(LatLng(it.lats[i], it.lons[i]))
                }
            }
            // The key joins p with both coordinate lists, so an equal path replaces the earlier
            // line.
            val key = "${it.p}${it.lats}${it.lons}"
            // A missing map skips only this path, not the whole loop.
            val polyline = googleMap?.addPolyline(options) ?: return@forEach
            polylines.put(key, polyline)?.remove()
        }
    }

    fun moveCameraToRadius(location: LatLng, radiusKm: Double, isAnimated: Boolean = false) {
        if (!isMapReadyToMove) return
        // The invisible circle only carries the centre and the radius in metres: 3 km becomes 3000
        // m here and 3.0 km again below. It is removed before the camera moves.
        val tempCircle = googleMap?.addCircle(
            CircleOptions()
                .center(location)
                .radius(radiusKm * 1000)
                .visible(false)
        ) ?: return

        val center = tempCircle.center
        val circleBounds = calculateBounds(
            center,
            tempCircle.radius.toDouble() / 1000
        )

        val bounds = LatLngBounds.Builder()
            .include(circleBounds.southwest)
            .include(circleBounds.northeast)
            .build()
        tempCircle.remove()
        moveCameraToBounds(bounds, isAnimated)
    }

    fun flyToMainLocation(radiusKm: Double = FIRST_SEARCH_RADIUS_KM, isAnimated: Boolean = true) {
        if (!isMapReadyToMove) return
        mainLocationMarker?.let {
            moveCameraToRadius(it.position, radiusKm, isAnimated)
        }
    }

    /**
     * This is a copy, so callers can iterate it while markers are added or removed.
     */
    val addedObjects: ArrayList<BaseGoogleMapObject>
        get() = ArrayList(addedMarkers.values)


    private var mainLocationMarker: Marker? = null

    fun setMainLocationMarker(
        location: LatLng,
        bitmap: Bitmap,
        anchorU: Float = 0.5f,
        anchorV: Float = 0.5f,
        isAboveAll: Boolean = false
    ) {
        if (mainLocationMarker != null) removeMainLocationMarker()
        mainLocationMarker =
            createMarker(
                location = location,
                bitmap = bitmap,
                zIndex = if (isAboveAll) 1f else -1f,
                anchorU = anchorU,
                anchorV = anchorV,
                isInvisible = false
            )
    }

    fun changeItemsVisibility(isVisible: Boolean) {
        addedMarkers.forEach { (marker, _) ->
            marker.isVisible = isVisible
        }
    }

    @Suppress("unused")
    fun changeVisibilityAllExcept(predicate: (BaseGoogleMapObject) -> Boolean, isVisible: Boolean) {
        addedMarkers.filterNot { predicate(it.value) }.forEach { markers ->
            markers.key.isVisible = isVisible
        }
    }

    fun changeVisibilityBy(predicate: (BaseGoogleMapObject) -> Boolean, isVisible: Boolean) {
        addedMarkers.filter { predicate.invoke(it.value) }.forEach { markers ->
            markers.key.isVisible = isVisible
        }
    }

    fun removeAllObjectsExcept(predicate: (BaseGoogleMapObject) -> Boolean) {
        // Cancelling stops pending additions, so removed objects are not re-added by a running
        // job. A cancelled job does not send event 51.
        markersJob?.cancel("Removing sequence initiated")
        val markersToRemove = mutableListOf<Marker>()
        addedMarkers.filterNot { predicate(it.value) }.forEach { markerObject ->
            markersToRemove.add(markerObject.key)
        }
        markersToRemove.forEach { markerToRemove ->
            addedMarkers.remove(markerToRemove)
            markerToRemove.remove()
        }
    }

    fun removeObjectsBy(predicate: (BaseGoogleMapObject) -> Boolean) {
        // The pending job is cancelled first, for the same reason as in removeAllObjectsExcept.
        markersJob?.cancel("Removing sequence initiated")
        val markersToRemove = mutableListOf<Marker>()
        addedMarkers.filter { predicate(it.value) }.forEach { markerObject ->
            markersToRemove.add(markerObject.key)
        }
        markersToRemove.forEach { markerToRemove ->
            addedMarkers.remove(markerToRemove)
            markerToRemove.remove()
        }
    }

    fun removeMainLocationMarker() {
        mainLocationMarker?.remove()
        mainLocationMarker = null
    }

    /**
     * Replaces the marker of an already added object with a freshly created one
     * */
    fun updateObjectMarker(`object`: BaseGoogleMapObject) {
        // Matches by equals, unlike findMarkerForObject, which matches by objectId. The new marker
        // gets z-index 0 and is visible.
        val entry = addedMarkers.entries.firstOrNull { it.value == `object` } ?: return
        val marker = entry.key
        addedMarkers.remove(marker)
        marker.remove()
        addObjectMarker(`object`, addedMarkers, isInvisible = false)
    }


    data class CameraCircleVision(
        val center: LatLng,
        val radiusKiloMeters: Double,
        val bounds: LatLngBounds,
        val zoom: Float
    )

    /**
     * Google Map visible distance/area detection
     * */
    fun getCurrentCircleVision(): CameraCircleVision? {
        val googleMap = this.googleMap ?: return null // Ensure GoogleMap is initialized
        val cameraPosition = currentCameraPosition ?: return null
        val visRegion = googleMap.projection.visibleRegion
        val visDistance = calculateVisibleDistanceKm(visRegion)
        return CameraCircleVision(
            center = cameraPosition.target,
            radiusKiloMeters = visDistance,
            bounds = visRegion.latLngBounds,
            zoom = cameraPosition.zoom
        )
    }

    /**
     * Decides which constants has closest diff to CameraVision constant.
     * */
    fun getNearestRadiusConstant(): Double {
        // With no map or camera, the widest constant, 50 km, is returned.
        val visibleDistance = getCurrentCircleVision()?.radiusKiloMeters ?: return THIRD_SEARCH_RADIUS_KM
        var closestRadius = defaultRadiuses.firstOrNull() ?: THIRD_SEARCH_RADIUS_KM
        var closestRadiusDif = abs(visibleDistance - closestRadius)

        defaultRadiuses
            .forEach { radius ->
                val dif = abs(visibleDistance - radius)
                // The strict comparison keeps the earlier radius on ties. For example, a 2.0 km
                // visible radius differs from 0.2, 0.8, 3.0 and 50 by 1.8, 1.2, 1.0 and 48, giving
                // 3.0.
                if (closestRadiusDif > dif) {
                    closestRadiusDif = dif
                    closestRadius = radius
                }
            }
        return closestRadius
    }


    val currentCameraPosition: CameraPosition?
        get() = googleMap?.cameraPosition


    fun getCurrentZoom() = googleMap?.cameraPosition?.zoom

    fun setCurrentZoom(newZoom: Float) {
        if (!isMapReadyToMove) return
        googleMap?.let { map ->
            val clampedZoom = newZoom.coerceIn(map.minZoomLevel, map.maxZoomLevel)
            // Only the zoom changes; the current target is kept.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(map.cameraPosition.target, clampedZoom))
        }
    }

    /**
     * Getting max zoom of map
     * */
    fun getMaxZoomLvl() = googleMap?.maxZoomLevel ?: 21f

    interface GoogleMapHelperCallback {
        @Suppress("unused")
        fun getMapBitmapForObject(mapObject: BaseGoogleMapObject): Bitmap?
        fun getMarkerOptions(mapObject: BaseGoogleMapObject): MarkerOptions?

        /**
         * Callback indicating the map was loaded
         * */
        fun onMapReady(googleMap: GoogleMap)

        fun onMapClicked()
        fun onMapObjectClicked(clickedObject: BaseGoogleMapObject)
        fun onMarkerInfoClicked(clickedObject: BaseGoogleMapObject)

        /**
         * @param isZoomChanged indicates if map has changed it's zoom
         * @param isMovedFarEnough indicates if map has moved camera far enough, depending on [cameraMoveThresholdInMeters]
         * @param latLng current center of the map being "looked" at
         * */
        fun onMapMoved(
            isMovedFarEnough: Boolean,
            isZoomChanged: Boolean,
            latLng: LatLng?
        )
    }

///region Map details

    private var googleMap: GoogleMap? = null


    private var lastCameraPosition: CameraPosition? = null
    private var lastCameraTarget: LatLng? = null
    private var markersJob: Job? = null

    private var isMapLoaded = false

    init {
        // MapView.onCreate must run before getMapAsync. The map arrives later through onMapReady.
        onCreate(savedInstanceState)
        mapView.getMapAsync(this)
    }

    /**
     * Camera bounds updates use the view's pixel size, so moves are refused until the map has
     * loaded and the view has a non-zero size.
     */
    val isMapReadyToMove: Boolean
        get() = isMapLoaded && mapView.width > 0 && mapView.height > 0


    // Synchronizes map state with app lifecycle events
    fun onCreate(savedInstanceState: Bundle?) {
        mapView.onCreate(savedInstanceState)
    }

    fun onStart() {
        mapView.onStart()
    }

    fun onResume() {
        mapView.onResume()
    }

    fun onPause() {
        mapView.onPause()
    }

    fun onDestroy() {
        mapView.onDestroy()
    }

    fun onLowMemory() {
        mapView.onLowMemory()
    }

    /**
     * @return closest object only if it's not over 200 meters of location
     * */
    suspend fun getClosestObjectToLocationAsync(
        latitude: Double,
        longitude: Double,
        isHiddenPredicate: ((BaseGoogleMapObject) -> Boolean)? = null
    ) =
        getClosestObjectToLocationAsync(
            Location(LocationManager.GPS_PROVIDER).apply {
                this.latitude = latitude
                this.longitude = longitude
            },
            isHiddenPredicate = isHiddenPredicate
        )

    suspend fun getClosestObjectToLocationAsync(
        location: Location,
        isHiddenPredicate: ((BaseGoogleMapObject) -> Boolean)? = null
    ): BaseGoogleMapObject? {
        var closestObject: BaseGoogleMapObject? = null
        addedMarkers.values.forEach { mapObject ->
            val isIgnored = isHiddenPredicate?.invoke(mapObject) ?: false
            // The first object not hidden by the predicate seeds the candidate. Later
            // objects replace it only when they are not hidden and strictly closer.
            if (!isIgnored && closestObject == null) closestObject = mapObject
            if (!isIgnored &&
                (location.distanceTo(mapObject.toLocation()) < location.distanceTo(
                    closestObject?.toLocation()
                ))
            ) closestObject = mapObject
        }
        // Returns null when no markers are added. Otherwise the winner must lie within
        // CLOSEST_RADIUS_KM, i.e. 0.2 × 1000 = 200 m.
        val distance = (closestObject ?: return null).toLocation().distanceTo(location)
        return if (distance <= CLOSEST_RADIUS_KM*1000) closestObject else null
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.isIndoorEnabled = false
        googleMap.setOnMapLoadedCallback {
            // isMapLoaded becomes true only once the map has loaded, which is later than
            // onMapReady. Camera moves before that are dropped.
            isMapLoaded = true
            mapHelperCallback.onMapReady(googleMap)
        }
        // The my-location layer is only switched on when both fine and coarse location are
        // granted. The manual check is why MissingPermission is suppressed.
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            &&
            ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            googleMap.isMyLocationEnabled = isMyLocationEnabled
        }

        googleMap.uiSettings.isMyLocationButtonEnabled = false
        googleMap.uiSettings.setScrollGesturesEnabled(isMapMovable)
        googleMap.setOnMarkerClickListener { marker ->
            val clickedObject = addedMarkers.keys.firstOrNull { it.id == marker.id }
                ?.let { addedMarkers[it] }
            if (clickedObject != null) {
                mapHelperCallback.onMapObjectClicked(clickedObject)
            }
            // Returning true consumes the click, so the map skips its default centring and info
            // window for the marker.
            true
        }
        googleMap.setOnMapClickListener {
            mapHelperCallback.onMapClicked()
        }
        googleMap.setOnCameraIdleListener {
            val cameraPosition = googleMap.cameraPosition
            // Idle events with the same zoom and target as the last reported one are ignored, so a
            // settle without movement reports nothing.
            if ((lastCameraPosition?.zoom == cameraPosition.zoom) &&
                (lastCameraPosition?.target?.longitude == cameraPosition.target.longitude &&
                        lastCameraPosition?.target?.latitude == cameraPosition.target.latitude)
            ) return@setOnCameraIdleListener
            // On the first idle there is no reference target yet, so the move counts as far
            // enough.
            var isMovedFarEnough = true
            var isZoomChanged = false
            if (lastCameraTarget != null) {
                val distanceInMeters = FloatArray(3)
                Location.distanceBetween(
                    cameraPosition.target.latitude,
                    cameraPosition.target.longitude,
                    lastCameraTarget!!.latitude,
                    lastCameraTarget!!.longitude,
                    distanceInMeters
                )
                isZoomChanged = cameraPosition.zoom != lastCameraPosition?.zoom
                // A zoom change alone counts as far enough. Otherwise the distance must exceed
                // cameraMoveThresholdInMeters, 200 m by default.
                isMovedFarEnough =
                    distanceInMeters[0] > cameraMoveThresholdInMeters || isZoomChanged
            }
            // Remember the new reference target only when moved far enough
            if (isMovedFarEnough) this.lastCameraTarget = cameraPosition.target
            mapHelperCallback.onMapMoved(isMovedFarEnough, isZoomChanged, cameraPosition.target)
            // The zoom is compared with the previous idle, but distance is measured from the last
            // far-enough target, so several short pans can add up past the threshold.
            lastCameraPosition = cameraPosition
        }

        // The clicked marker is looked up directly by key, while marker clicks compare ids.
        googleMap.setOnInfoWindowClickListener { marker ->
            addedMarkers[marker]?.let {
                mapHelperCallback.onMarkerInfoClicked(it)
            }
        }
        // The map is stored last, so createMarker and every googleMap call do nothing until all
        // listeners are set.
        this.googleMap = googleMap
    }


    /**
     * Hides the info window of the marker of the given object
     * */
    fun hideInfoWindow(clickedObject: BaseGoogleMapObject) = findMarkerForObject(clickedObject)?.hideInfoWindow()

    /**
     * Shows the info window of the marker of the given object
     * */
    fun showInfoWindow(clickedObject: BaseGoogleMapObject) = findMarkerForObject(clickedObject)?.showInfoWindow()


    /**
     * Moves map camera to location with given zoom, should be called after map initialized successfully [mapView.onResume]
     * @param location target place around which area should be shown
     * @param zoom CameraPosition zoom
     * */
    fun moveCameraToZoom(location: LatLng, zoom: Float, isAnimated: Boolean = false) {
        if (!isMapReadyToMove) return
        // Clamped to the map's zoom range. A null bound leaves that side unclamped.
        val desiredZoom = zoom.coerceIn(googleMap?.minZoomLevel, googleMap?.maxZoomLevel)
        val cameraPosition = CameraPosition.fromLatLngZoom(location, desiredZoom)
        val camera = CameraUpdateFactory.newCameraPosition(cameraPosition)
        if (isAnimated) googleMap?.animateCamera(camera) else googleMap?.moveCamera(camera)
    }

    /**
     * Moves map camera to bounds, should be called after map initialized successfully [mapView.onResume]
     * @param bounds target bounds around which area should be shown
     * @param isAnimated should be shown animated camera transition
     * @param padding additional padding
     * */
    fun moveCameraToBounds(bounds: RectangularBounds, isAnimated: Boolean = false, padding: Int = 0) {
        if (!isMapReadyToMove) return
        val builderBounds = LatLngBounds.Builder()
            .include(bounds.northeast)
            .include(bounds.southwest)
            .build()
        moveCameraToBounds(builderBounds, isAnimated, padding)
    }

    /**
     * Moves map camera to bounds, should be called after map initialized successfully [mapView.onResume]
     * @param bounds target bounds around which area should be shown
     * @param isAnimated should be shown animated camera transition
     * @param padding additional padding
     * */
    fun moveCameraToBounds(bounds: LatLngBounds, isAnimated: Boolean = false, padding: Int = 0) {
        if (!isMapReadyToMove) return
        if (isAnimated) {
            googleMap?.animateCamera(
                CameraUpdateFactory.newLatLngBounds(
                    bounds,
                    mapView.width,
                    mapView.height,
                    padding
                )
            )
        } else {
            googleMap?.moveCamera(
                CameraUpdateFactory.newLatLngBounds(
                    bounds,
                    mapView.width,
                    mapView.height,
                    padding
                )
            )
        }
    }
///endregion

    companion object {
        const val CLOSEST_RADIUS_KM=0.200
/**
 * Ascending order: 0.2, 0.8, 3.0, 50 km. getNearestRadiusConstant relies on this order only to
 * break ties.
 */
private val searchRadiuses= arrayOf(
    CLOSEST_RADIUS_KM,
    FIRST_SEARCH_RADIUS_KM,
    SECOND_SEARCH_RADIUS_KM,
    THIRD_SEARCH_RADIUS_KM
)
        val defaultRadiuses:Array<Double>
            get() = searchRadiuses


        /**
         * Mean radius of Earth in meters
         */
        private const val RADIUS_OF_EARTH = 6371009.0

        /**
         * Radius of predetermined fields to search for facilities. Map may start with this radius
         * */
        const val FIRST_SEARCH_RADIUS_KM = 0.8

        /**
         * Radius of predetermined fields to search for facilities. Map may start with this radius
         * */
        const val SECOND_SEARCH_RADIUS_KM = 3.0

        /**
         * Radius of predetermined fields to search for facilities. Map may start with this radius
         * */
        const val THIRD_SEARCH_RADIUS_KM = 50.0

        @Suppress("unused")
        const val DEFAULT_MIN_PARK_FACILITY_RADIUS_KM = 1.0

///region Calculations

        /**
         * Calculates bounds for given LatLng center and radius
         * Returns a tuple of southwest and northeast points
         * @return RectangularBounds Bounds
         */
        @JvmStatic
        fun calculateBounds(center: LatLng, radiusInKM: Double): RectangularBounds {
            //radiusInKM * 1000 ==> converts the radius to meters so we can use it in mapping function
            //Distance from the center to the corner
            val latLngCorner = sqrt(2.0) * (radiusInKM * 1000)
            //Southwest corner
            val swCorner = computeOffset(center, latLngCorner, 225.0)
            //Northeast corner
            val neCorner = computeOffset(center, latLngCorner, 45.0)
            // The corners lie sqrt(2)·r from the centre at headings 225° and 45°, so the box
            // reaches r on each side of the centre. For r = 0.8 km the corner distance is about
            // 1131 m.
            return RectangularBounds.newInstance(swCorner, neCorner)
        }

        /**
         * Calculates the Visible distance of the camera in Km
         */
        @JvmStatic
        fun calculateVisibleDistanceKm(region: VisibleRegion): Double {
            // Calculate the distance between the left and right points
            val farestLeft = LatLng(region.nearLeft.latitude, region.nearLeft.longitude)
            // Both points are the near (bottom) corners of the visible region, so the width is
            // measured along the bottom edge of the screen.
            val farestRight = LatLng(region.nearRight.latitude, region.nearRight.longitude)

            val distance = FloatArray(3)
            // Only results[0], the distance in metres, is read. A width of 4000 m becomes a 2.0 km
            // radius.
            Location.distanceBetween(
                farestLeft.latitude,
                farestLeft.longitude,
                farestRight.latitude,
                farestRight.longitude,
                distance
            )
            // Diameter to radius in km
            return distance[0] / 1000.0 / 2
        }

        /**
         * Computes offset
         * @param from LatLng
         * @param distance Double This is the hypotenuse of the triangle
         * @param heading Double This is a compass heading angle (0° is North, 180° is South, etc...) in degrees
         * @return LatLng A new point found at a distance and heading from the from point
         */
        @JvmStatic
        fun computeOffset(from: LatLng, distance: Double, heading: Double): LatLng {
            // Dividing by the Earth's radius turns metres into angular distance in radians; 1000 m
            // gives about 0.000157 rad.
            var mDistance = distance
            mDistance /= RADIUS_OF_EARTH
            val headingRadians = Math.toRadians(heading)
            val fromLatitudeRadians = Math.toRadians(from.latitude)
            val fromLongitudeRadians = Math.toRadians(from.longitude)
            val cosDistance = cos(mDistance)
            val sinDistance = sin(mDistance)
            val sinFromLatitude = sin(fromLatitudeRadians)
            val cosFromLatitude = cos(fromLatitudeRadians)
            // Spherical destination latitude, kept as its sine so asin below returns a value
            // between -90 and 90 degrees.
            val sinLatitude =
                cosDistance * sinFromLatitude + sinDistance * cosFromLatitude * cos(
                    headingRadians
                )
            // atan2 keeps the sign of the longitude change correct for headings east and west of
            // north.
            val dLongitude =
                atan2(
                    sinDistance * cosFromLatitude * sin(headingRadians), cosDistance - sinFromLatitude * sinLatitude
                )
            return LatLng(
                Math.toDegrees(asin(sinLatitude)), Math.toDegrees(fromLongitudeRadians + dLongitude)
            )
        }
///endregion
    }
}
