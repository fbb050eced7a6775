package group.flowbird.mpp.rest

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One "how to park" step of a reservation: an icon and its instructions.
 */
@Parcelize
data class ValidationStep(
    @SerializedName("icon") val icon: Icon,
    @SerializedName("instructions") val instructions: String
) : Parcelable {
    @Parcelize
    data class Icon(@SerializedName("path") val path: String) : Parcelable
}
