/*
 * Room entity for table history_searches that stores a query string keyed by its millisecond
 * timestamp, so two entries with equal timestamps collide.
 */
package group.flowbird.mpp.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "history_searches")
data class HistorySearches(
    @PrimaryKey @ColumnInfo(name = "time_stamp") val timeStampInMillis: Long,
    @ColumnInfo(name = "query_search") val query: String
)
