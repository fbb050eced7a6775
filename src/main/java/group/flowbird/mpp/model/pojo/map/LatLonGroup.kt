package group.flowbird.mpp.model.pojo.map

import com.google.gson.annotations.SerializedName
import group.flowbird.mpp.model.models.BaseGoogleMapObject
import java.io.Serializable

/**
 * Object which represents a group of LatLon points in an object. This is to show a group of points as a marker on the map.
 */
data class LatLonGroup (

    val color: String = "",
    override val latitude: Double = 0.0,
    override val longitude: Double = 0.0,
    val number: Int = 0,
    val distance: Double = 0.0,
    val imperialUnits: Boolean? = false,
    val posType: String? = null,
    @SerializedName("class")
    val cls: String? = null

) : BaseGoogleMapObject(), Markerable, LatLon, Serializable {

    /**
     * The id is built from latitude, longitude and distance only, so two groups at the same point
     * and distance share an id whatever their number or color.
     */
    override fun getObjectId(): String {
        return "$latitude$longitude$distance"
    }

    override fun getObjectLatitude(): Double {
        return latitude
    }

    override fun getObjectLongitude(): Double {
        return longitude
    }

    /**
     * The title is the point count as text, so 12 gives "12".
     */
    override fun getObjectTitle(): String {
        return number.toString()
    }

}
