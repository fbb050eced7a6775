/*
 * Parcelable Gson model of one service option: its name, key and description, and separate enabled
 * and visible flags, each mapped from its own JSON key.
 */
package group.flowbird.mpp.rest

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class DataServiceOptions(
    @SerializedName("name")
    val name: String,
    @SerializedName("key")
    val key: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("enabled")
    val enabled: Boolean,
    @SerializedName("visible")
    val visible: Boolean
) : Parcelable
