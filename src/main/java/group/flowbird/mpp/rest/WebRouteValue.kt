/*
 * Gson model pairing a Long "value" with a "text" string, defaulting to 0 and null.
 */
package group.flowbird.mpp.rest

import com.google.gson.annotations.SerializedName

internal data class WebRouteValue(
    @SerializedName("value")
    val value: Long = 0,
    @SerializedName("text")
    val text: String? = null
)
