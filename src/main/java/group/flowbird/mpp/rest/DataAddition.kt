/*
 * Parcelable Gson model of a named extra data field: whether it is required, and its selectable
 * options, empty by default.
 */
package group.flowbird.mpp.rest

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class DataAddition(
    @SerializedName("required")
    val required: Boolean,
    @SerializedName("name")
    val name: String,
    @SerializedName("options")
    val options: ArrayList<GeneralOption> = arrayListOf()
) : Parcelable
