/*
 * Describes a selectable option that Gson parses from matching JSON keys and that can pass between
 * Android components as a Parcelable; the amount stays a string.
 */
package group.flowbird.mpp.rest

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class GeneralOption(
    @SerializedName(value = "id") val id: String,
    @SerializedName(value = "name") val name: String,
    @SerializedName(value = "description") val description: String,
    @SerializedName(value = "amount") val amount: String
) : Parcelable
