/*
 * Carries one reminder entry read by Gson, each property named after its JSON key and nullable,
 * and made Parcelable through Parcelize.
 */
package group.flowbird.mpp.model.pojo.arrive

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Reminder(
    @SerializedName("timestamp")
    val timestamp: String?,
    @SerializedName("amount")
    val amount: Int?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("url")
    val url: String?
) : Parcelable
