/*
 * Gson model of a latitude and longitude pair, both kept as nullable strings rather than numbers.
 */
package group.flowbird.mpp.model.order.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GeoJson(
    @SerializedName("latitude")
    val latitude: String?,
    @SerializedName("longitude")
    val longitude: String?
): Serializable
