package group.flowbird.mpp.model.pojo.bookmarks

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Cached bookmark of the customer [login].
 */
@Entity(tableName = "bookmarks")
data class LocalBookmark(
    @PrimaryKey val id: Int,
    val login: String,
    val type: String,
    val userType: String,
    val userTypeLabel: String,
    @Embedded(prefix = "vehicle_") val vehicle: Bookmark.Vehicle,
    val parkCode: String,
    val posNumber: String,
    val posLabel: String,
    val city: String?,
    val paymentAccountUid: String?,
    val duration: String,
    val reminderDelay: String,
    val label: String?
)
