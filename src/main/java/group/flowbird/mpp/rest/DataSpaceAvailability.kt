/*
 * Parcelable Gson model of space availability: a status, an optional remaining value and a
 * maximum, all kept as strings.
 */
package group.flowbird.mpp.rest

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class DataSpaceAvailability(
    @SerializedName("status")
    val status: String,
    @SerializedName("remaining")
    val remaining: String?,
    @SerializedName("maximum")
    val maximum: String
) : Parcelable
