/*
 * Pairs LatLonGroup groups from pndGroup with ParkingObject entries from pos; either list may be
 * null.
 */
package group.flowbird.mpp.rest

import com.google.gson.annotations.SerializedName
import group.flowbird.mpp.model.pojo.map.LatLonGroup

data class ReservationsWithGroups (
    @SerializedName("pndGroup")
    val reservationGroups: List<LatLonGroup>?,
    @SerializedName("pos")
    val reservations: List<ParkingObject>?
)
