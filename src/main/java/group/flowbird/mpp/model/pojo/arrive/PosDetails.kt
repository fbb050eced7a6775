/*
 * Describes a point of sale as Gson reads it from JSON: service options, hours, description,
 * validation and images, made Parcelable by Parcelize.
 */
package group.flowbird.mpp.model.pojo.arrive

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import group.flowbird.mpp.rest.DataImageType
import group.flowbird.mpp.rest.DataServiceOptions
import kotlinx.parcelize.Parcelize

/**
 * Parcelize also writes the nested Validation and the list items, so those types must be ones
 * Parcelize can write.
 */
@Parcelize
data class PosDetails(
    @SerializedName("serviceOptions")
    val serviceOptions: ArrayList<DataServiceOptions>,
    @SerializedName("hours")
    val hours: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("validation")
    val validation: Validation,
    @SerializedName("images")
    val images: ArrayList<DataImageType>?
) : Parcelable
