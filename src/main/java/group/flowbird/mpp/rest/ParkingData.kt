/*
 * Holds one parking offer, read from JSON by Gson under the keys named in each SerializedName and
 * passed between Android components as a Parcelable whose code the Parcelize plugin generates.
 */
package group.flowbird.mpp.rest

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes and reads every primary-constructor property in order, so each property type
 * must be one it can parcel. Gson fills fields by reflection rather than through this constructor,
 * so the empty-list defaults apply only to objects built in Kotlin code, and a key missing from
 * the JSON leaves that field null.
 */
@Parcelize
data class ParkingData(
    @SerializedName("amount") val amount: String,
    @SerializedName("currency") val currency: String,
    @SerializedName("startTime") val startTime: String,
    @SerializedName("endTime") val endTime: String,
    @SerializedName("address") val address: String,
    @SerializedName("region") val region: String,
    @SerializedName("postalCode") val postalCode: String,
    @SerializedName("distance") val distance: Float,
    @SerializedName("images") val images: ArrayList<DataImageType> = arrayListOf(),
    @SerializedName("entranceInfo") val entranceInfo: String,
    @SerializedName("description") val description: String,
    @SerializedName("disclaimers") val disclaimers: ArrayList<String> = arrayListOf(),
    @SerializedName("type") val type: String,
    @SerializedName("serviceOptions") val serviceOptions: ArrayList<DataServiceOptions>?,
    @SerializedName("validation") val validation: DataValidation,
    @SerializedName("spaceAvailability") val spaceAvailability: DataSpaceAvailability,
    @SerializedName("hours") val hours: String,
    @SerializedName("rating") val rating: String,
    @SerializedName("proposalId") val proposalId: String,
    @SerializedName("additions") val additions: ArrayList<DataAddition> = arrayListOf(),
    @SerializedName("isCancellable") val isCancellable: Boolean,
    @SerializedName("cancellableMessage") val cancellableMessage: String,
    @SerializedName("isExtendable") val isExtendable: Boolean,
) : Parcelable
