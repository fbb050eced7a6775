/*
 * Gson-mapped payment confirmation; amount, id and url are nullable, so JSON fields that are
 * absent stay null.
 */
package group.flowbird.mpp.model.pojo.arrive

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class Confirmation(
    @SerializedName("amount") val amount: Int?,
    @SerializedName("id") val id: String?,
    @SerializedName("url") val url: String?,
) : Parcelable
