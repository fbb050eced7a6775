package group.flowbird.mpp.model.order.json

import java.io.Serializable

/**
 * Summary of the parking ticket of an order confirmation.
 */
data class ParkingTicketJson(
    var note: String?,
    val pos: String?,
    val posNumber: String?,
    val posLabel: String?,
    val zoneNumber: String?,
    val country: String?,
    val vehicleCategory: String?,
    val purpose: String?,
    val noteList: NoteList?,
    val serviceFeeAmount: String?,
    val additionsAmount: String?,
    val isPRDBFailure: Boolean?
) : Serializable
