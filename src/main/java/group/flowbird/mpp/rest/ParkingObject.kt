/*
 * Describes one parking point decoded by Gson, each SerializedName tying a property to its JSON
 * key, with nested ParkingData as the only nullable property. Extending BaseGoogleMapObject lets
 * map code read the point through four overridden accessors rather than its own fields. Parcelize
 * generates the Parcelable code, so the whole object can travel in a Bundle or Intent.
 */
package group.flowbird.mpp.rest

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import group.flowbird.mpp.model.models.BaseGoogleMapObject
import kotlinx.parcelize.Parcelize

/**
 * Parcelize needs every constructor property, including ParkingData, to be parcelable itself.
 */
@Parcelize
data class ParkingObject(
    @SerializedName("category")
    val category: String,
    @SerializedName("color")
    val color: String,
    @SerializedName("imperialUnits")
    val imperialUnits: Boolean,
    @SerializedName("itemType")
    val itemType: String,
    @SerializedName("payBySpace")
    val payBySpace: Boolean,
    @SerializedName("source")
    val source: String,
    @SerializedName("startStop")
    val startStop: Boolean,
    @SerializedName("tariff")
    val tariff: String,
    @SerializedName("version")
    val version: String,
    @SerializedName("zoneNumber")
    val zoneNumber: String,
    @SerializedName("country")
    val country: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("label")
    val label: String,
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("location")
    val location: String,
    @SerializedName("platform")
    val platform: String,
    @SerializedName("posNumber")
    val posNumber: String,
    @SerializedName("timezone")
    val timezone: String,
    @SerializedName("trademark")
    val trademark: String,
    @SerializedName("parkCode")
    val parkCode: Long,
    @SerializedName("parkName")
    val parkName: String,
    @SerializedName("data")
    val data: ParkingData?
) : BaseGoogleMapObject(), Parcelable {

    override fun getObjectId(): String {
        return id
    }

    override fun getObjectLatitude(): Double {
        return latitude
    }

    override fun getObjectLongitude(): Double {
        return longitude
    }

    /**
     * The map title comes from label, not parkName.
     */
    override fun getObjectTitle(): String {
        return label
    }
}
