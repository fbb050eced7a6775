/*
 * Carries one nullable value, which Gson maps from the JSON key "class".
 */
package group.flowbird.mpp.model.order.json

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ParkingTicketOrderStop(
    @SerializedName("class") val ticketOrderClass: String?,
) : Serializable
