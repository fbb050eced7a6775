package group.flowbird.mpp.db.dao

import androidx.room.Dao

/**
 * Events table access; events are read from the API, nothing queries the cache yet.
 */
@Dao
interface EventDao
