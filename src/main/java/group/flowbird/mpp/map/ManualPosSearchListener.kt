package group.flowbird.mpp.map

import com.google.android.gms.maps.model.LatLng

import group.flowbird.mpp.model.pojo.map.ParkFacility
import group.flowbird.mpp.model.pojo.map.Pos

/**
 * Callbacks for the result of a user's manual map search.
 */
interface ManualPosSearchListener {

    /**
     * The POS searched by the user was found
     */
    fun onManualSinglePosFounded(pos: Pos)

    /**
     * The address searched by the user was found at the given location
     */
    fun onManualAddressLocationFounded(addressLocation: LatLng)

    fun onManualParkFacilityPicked(parkFacility: ParkFacility)
}
