/*
 * Gson-mapped confirmation nested in AlertJson; all three values stay nullable raw strings, with
 * no parsing or validation.
 */
package group.flowbird.mpp.model.order.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ConfirmationJson(
    @SerializedName("id") val id: String?,
    @SerializedName("transmitTime") val transmitTime: String?,
    @SerializedName("url") val url: String?
) : Serializable
