/*
 * Caches bookmarks per login in the bookmarks table; refresh swaps the whole cache in one
 * transaction.
 */
package group.flowbird.mpp.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import group.flowbird.mpp.model.pojo.bookmarks.LocalBookmark

@Dao
abstract class BookmarkDao {

    @Query("SELECT * FROM bookmarks WHERE login = :login ORDER BY id")
    abstract fun getByLogin(login: String): List<LocalBookmark>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAll(bookmarks: List<LocalBookmark>)

    @Query("DELETE FROM bookmarks")
    abstract suspend fun deleteAll()

    /** Replaces the cached bookmarks with the given ones. */
    @Transaction
    open suspend fun refresh(bookmarks: List<LocalBookmark>) {
        // deleteAll clears the rows of every login, not only the ones being inserted. Because it
        // runs in the same transaction as the insert, no reader sees the empty table in between.
        deleteAll()
        insertAll(bookmarks)
    }
}
