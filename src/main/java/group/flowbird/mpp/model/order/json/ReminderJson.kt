/*
 * Serializable reminder record read from JSON via Gson, holding a timestamp, id and url, each of
 * which may be null.
 */
package group.flowbird.mpp.model.order.json

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ReminderJson (
    @SerializedName("timestamp")
    val timestamp: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("url")
    val url: String?
    ): Serializable
