package group.flowbird.mpp.model.pojo.vehicle

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Cached vehicle; at most one row is the favorite, the one last parked with.
 */
@Entity(tableName = "vehicles")
data class LocalVehicle(
    @PrimaryKey val id: Int,
    val label: String?,
    val plate: String,
    val countryPlate: String,
    val regionPlate: String?,
    val category: String?,
    val isDefault: Boolean,
    val isExternalTicketNotification: Boolean,
    val isFavorite: Boolean = false
)

fun LocalVehicle.toIdentifiedVehicle() = IdentifiedVehicle(
    id, label, plate, countryPlate, regionPlate, category, isDefault, isExternalTicketNotification
)
