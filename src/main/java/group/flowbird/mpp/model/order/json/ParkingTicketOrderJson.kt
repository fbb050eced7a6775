package group.flowbird.mpp.model.order.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * What was ordered: zone, vehicle, user type, product and times.
 */
data class ParkingTicketOrderJson(
    @SerializedName("class") val cls: String?,
    val productClass: String?,
    val productLabel: String?,
    val parkFacility: String?,
    val pos: String?,
    val posNumber: String?,
    val posLabel: String?,
    val posAlternateName: String?,
    val city: String?,
    val country: String?,
    val geo: GeoJson?,
    val vehicle: VehicleJson?,
    val userType: String?,
    val usertypeLabel: String?,
    val usertypeExpirationDate: String?,
    val duration: String?,
    val startTime: String?,
    val space: String?,
    val validationCode: String?,
    val proposalId: String?,
    val eventName: String?
) : Serializable
