/*
 * Represents a parking facility as a map object with a centre, a radius and rectangular bounds
 * that are built lazily, and supplies a DiffUtil callback for list updates. The override getters
 * expose the id, position and name to the map base type, and the bounds getter stores its first
 * result in the private constructor field.
 */
package group.flowbird.mpp.model.pojo.map

import androidx.recyclerview.widget.DiffUtil
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.RectangularBounds
import group.flowbird.mpp.helpers.GoogleMapHelper
import group.flowbird.mpp.model.models.BaseGoogleMapObject
import java.io.Serializable

data class ParkFacility(
    val id: String,
    val theme: String?,
    val country: String,
    val timezone: String,
    val name: String,
    override val latitude: Double,
    override val longitude: Double,
    val radius: Double,
    val isReservationActive: Boolean?,
    val isEventReservationActive: Boolean?,
    private var rectangularBounds: RectangularBounds? = null
) : BaseGoogleMapObject(), Markerable, Serializable {

    override fun getObjectId(): String = id
    override fun getObjectLatitude(): Double = latitude
    override fun getObjectLongitude(): Double = longitude
    override fun getObjectTitle(): String = name

    // Computed from the centre and radius on first access, then cached.
    val bounds: RectangularBounds?
        get() {
            // If calculateBounds returns null, the field stays null and the calculation runs again
            // on the next access.
            if (rectangularBounds == null) {
                rectangularBounds =
                    GoogleMapHelper.calculateBounds(LatLng(latitude, longitude), radius)
            }
            return rectangularBounds
        }

    companion object {
        val diffUtilCallback = object : DiffUtil.ItemCallback<ParkFacility>() {
            override fun areItemsTheSame(oldItem: ParkFacility, newItem: ParkFacility): Boolean {
                // Items are matched by id alone, so a renamed or moved facility counts as the same
                // item.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: ParkFacility, newItem: ParkFacility): Boolean {
                // Data-class equality compares every constructor property, including the cached
                // rectangularBounds.
                return oldItem.equals(newItem)
            }
        }
    }
}
