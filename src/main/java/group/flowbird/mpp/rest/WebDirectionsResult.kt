package group.flowbird.mpp.rest

import com.google.gson.annotations.SerializedName

/**
 * Directions answer as read by Gson: routes, each with legs (distance, duration) and a polyline.
 */
class WebDirectionsResult {
    @SerializedName("routes")
    internal val routes: List<WebRoute>? = null
}

internal data class WebRoute(
    @SerializedName("legs")
    val legs: List<WebRouteLeg>? = null,
    @SerializedName("overview_polyline")
    val polyline: WebRoutePolyline? = null
)

internal data class WebRouteLeg(
    @SerializedName("distance")
    val distance: WebRouteValue? = null,
    @SerializedName("duration")
    val duration: WebRouteValue? = null
)
