package group.flowbird.mpp.model.models

import group.flowbird.mpp.model.order.json.VehicleJson

/**
 * What was ordered for a parking session: place, vehicle and event.
 */
data class ParkingTicketOrder(
    val posLabel: String?,
    val posAddress: String?,
    val posImage: String?,
    val latitude: Double?,
    val longitude: Double?,
    val proposalId: String?,
    val eventName: String?,
    val eventLocationName: String?,
    val eventStartTime: String?,
    val vehicle: VehicleJson?
)
