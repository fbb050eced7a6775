package group.flowbird.mpp.utils

import android.app.Application
import androidx.core.content.edit
import group.flowbird.mpp.model.Area
import group.flowbird.mpp.model.pojo.map.ParkFacility
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Keeps the park facilities loaded from search/parkFacility for the whole app, and the largest
 * facility radius for the map.
 */
class ParkFacilityProvider(private val application: Application) : BaseParkFacilityProvider() {

    private var parkFacilities = ArrayList<ParkFacility>()

    fun readParkFacilityList(): List<ParkFacility> = parkFacilities

    /**
     * Loads the facilities, only those with event reservations when [withEventReservationActive]
     * is true, then tells [callback] on the main thread.
     */
    fun init(callback: ParkFacilityCallback, withEventReservationActive: Boolean?) {
        MainScope().launch {
            val result = BaseRepository.safeApiCall { Rest.getParkFacilities(withEventReservationActive) }
            val list = (result as? HttpResult.Success)?.data
            if (list == null) {
                callback.onInitializationFailed()
            } else {
                parkFacilities = ArrayList(list)
                list.maxOfOrNull { it.radius }?.let { radius ->
                    application.getParkeonSharedPreference().edit { putFloat(BIGGEST_RADIUS_KEY, radius.toFloat()) }
                }
                callback.onInitialized()
            }
        }
    }

    /**
     * The facility of the area's zone, found by the facility number in the zone URL.
     */
    fun getParkFacilityByArea(area: Area): ParkFacility? {
        val id = ParkFacilityIdGrabber(area.pndUrl).grabParkFacilityIdNumber() ?: return null
        return parkFacilities.firstOrNull { (ParkFacilityIdGrabber(it.id).grabParkFacilityIdNumber() ?: it.id) == id }
    }

    companion object {
        private const val BIGGEST_RADIUS_KEY = "biggest_park_facility_radius_km_pref_key"
    }
}
