/*
 * Parcelable Gson model of an image reference: its URL, read from the URL key, plus optional width
 * and height.
 */
package group.flowbird.mpp.rest

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class DataImageType(
    @SerializedName("URL")
    val url: String,
    @SerializedName("width")
    val width: Int?,
    @SerializedName("height")
    val height: Int?
) : Parcelable
