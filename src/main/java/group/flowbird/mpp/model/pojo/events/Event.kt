/*
 * Stores an event both as a Room row, with its venue flattened into venue_ columns, and as a
 * Parcelable. The companion offers a DiffUtil callback for lists of events.
 */
package group.flowbird.mpp.model.pojo.events

import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * An event one can book parking for; times are ISO strings in [timezone].
 */
@Parcelize
@Entity(tableName = "events")
data class Event(
    @PrimaryKey val id: Int,
    val name: String?,
    val startTime: String?,
    val endTime: String?,
    val timezone: String?,
    @Embedded(prefix = "venue_") val venue: Venue
) : Parcelable {
    companion object {
        /**
         * Items count as the same when their ids match, and their contents count as equal only
         * when the data-class equals matches on every property, including the venue. Example: an
         * event that keeps its id but has a new name is the same item with changed contents, so
         * only its row is rebound.
         */
        val diffUtilCallback = object : DiffUtil.ItemCallback<Event>() {
            override fun areItemsTheSame(oldItem: Event, newItem: Event) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Event, newItem: Event) = oldItem == newItem
        }
    }
}
