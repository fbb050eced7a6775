/*
 * Gson-mapped holder for a route polyline's "points" string, null when absent.
 */
package group.flowbird.mpp.rest

import com.google.gson.annotations.SerializedName

internal data class WebRoutePolyline(
    @SerializedName("points")
    val points: String? = null
)
