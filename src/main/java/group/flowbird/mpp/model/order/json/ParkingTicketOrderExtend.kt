/*
 * Gson model of a parking ticket extension that holds its duration, paid duration and free
 * duration as nullable strings.
 */
package group.flowbird.mpp.model.order.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ParkingTicketOrderExtend(
    @SerializedName("duration")
    val duration: String?,
    @SerializedName("paidDuration")
    val paidDuration: String?,
    @SerializedName("freeDuration")
    val freeDuration: String?
): Serializable
