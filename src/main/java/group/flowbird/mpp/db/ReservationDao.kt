/*
 * Reads and writes the recent address searches kept in the history_searches table.
 */
package group.flowbird.mpp.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import group.flowbird.mpp.db.entities.HistorySearches

@Dao
interface ReservationDao {

    /**
     * Returns at most the 10 newest searches, newest first by time_stamp.
     */
    @Query("SELECT * FROM history_searches ORDER BY time_stamp DESC LIMIT 10")
    fun getRecentSearches(): List<HistorySearches>

    /**
     * A search whose key already exists replaces the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsert(search: HistorySearches)
}
