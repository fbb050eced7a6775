/*
 * Holds one point-of-sale entry for the map, as read from JSON. Each annotated property takes the
 * JSON key named in its annotation. The JSON key "class" is read into cls, because class is a
 * Kotlin keyword. The four getObject overrides pass id, the coordinates and label to the
 * BaseGoogleMapObject base class. The companion's DiffUtil callback tells list adapters which
 * entries to keep, rebind or replace.
 */
package group.flowbird.mpp.model.pojo.map

import androidx.recyclerview.widget.DiffUtil
import com.google.gson.annotations.SerializedName
import group.flowbird.mpp.model.models.BaseGoogleMapObject
import java.io.Serializable
import java.util.HashMap

data class Pos(
    @SerializedName("id")
    val id: String,
    @SerializedName("label")
    val label: String,
    @SerializedName("posNumber")
    val posNumber: String,
    @SerializedName("category")
    val category: String?,
    @SerializedName("color")
    val color: String,
    @SerializedName("latitude")
    override val latitude: Double,
    @SerializedName("longitude")
    override val longitude: Double,
    @SerializedName("timezone")
    val timezone: String?,
    @SerializedName("imperialUnits")
    val imperialUnits: Boolean,
    @SerializedName("payBySpace")
    val payBySpace: Boolean,
    @SerializedName("startStop")
    val startStop: Boolean,
    @SerializedName("zoneNumber")
    val zoneNumber: String?,
    @SerializedName("tariff")
    val tariff: String?,
    @SerializedName("platform")
    val platform: String,
    @SerializedName("alternateName")
    val alternateName: String?,
    @SerializedName("pinText")
    val pinText: String?,
    @SerializedName("pinTextActive")
    val pinTextActive: Boolean,
    val details: String?,
    var city: String? = null,
    val operationPeriod: String?,
    val longestParkingPeriod: String?,
    val paymentUnit: String?,
    val timeUnit: String?,
    val streetNames: HashMap<String, String>?,
    val posName: String?,
    val vehicleType: String?,
    @SerializedName("class")
    val cls: String? = null
) :
    BaseGoogleMapObject(), Markerable,
    Serializable {

    /**
     * The same id also serves as the identity key in diffUtilCallback.areItemsTheSame.
     */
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
     * The title is always label, never posName or alternateName.
     */
    override fun getObjectTitle(): String {
        return label
    }

    companion object {
        /**
         * One shared callback: entries with equal id count as the same item, and full data-class
         * equality decides whether that item changed.
         */
        val diffUtilCallback: DiffUtil.ItemCallback<Pos> = object : DiffUtil.ItemCallback<Pos>() {
            override fun areItemsTheSame(oldItem: Pos, newItem: Pos): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Pos, newItem: Pos): Boolean {
                // Data-class equality compares every constructor property, including the mutable
                // city and the contents of streetNames. For example, two entries with the same id
                // but different color, or one entry whose city was later set, count as changed and
                // get rebound.
                return oldItem == newItem
            }
        }
    }
}
