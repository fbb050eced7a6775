/*
 * Room access to the vehicles cache. Rows keep their insert order through rowid, which the list
 * and paged queries sort by. Favorite and default rows are found by their flags. initFavorite
 * picks a favorite only when rows exist and none is flagged.
 */
package group.flowbird.mpp.db.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import group.flowbird.mpp.model.pojo.vehicle.LocalVehicle

@Dao
interface VehicleDao {

    @Query("SELECT COUNT(*) FROM vehicles")
    suspend fun getCount(): Int

    @Query("SELECT * FROM vehicles ORDER BY rowid")
    suspend fun getAllVehicles(): List<LocalVehicle>

    @Query("SELECT * FROM vehicles ORDER BY rowid")
    fun getPagedVehicles(): DataSource.Factory<Int, LocalVehicle>

    /**
     * There is no ORDER BY, so if several rows are flagged, LIMIT 1 returns any one of them.
     */
    @Query("SELECT * FROM vehicles WHERE isFavorite = 1 LIMIT 1")
    suspend fun getFavorite(): LocalVehicle?

    @Query("SELECT * FROM vehicles WHERE isFavorite = 1 LIMIT 1")
    fun getFavoriteLiveData(): LiveData<LocalVehicle?>

    @Query("SELECT * FROM vehicles WHERE isDefault = 1 LIMIT 1")
    suspend fun getDefault(): LocalVehicle?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vehicles: List<LocalVehicle>)

    /** With no favorite yet, the default vehicle (or else the first one) becomes the favorite. */
    @Query(
        "UPDATE vehicles SET isFavorite = 1 WHERE NOT EXISTS (SELECT 1 FROM vehicles WHERE isFavorite = 1) " +
            "AND rowid = (SELECT rowid FROM vehicles ORDER BY isDefault DESC, rowid LIMIT 1)"
    )
    /**
     * Example: rows 1 (plain) and 2 (isDefault) with no favorite make row 2 the favorite. With no
     * default row, row 1 gets it. An empty table, or one that already has a favorite, is left as
     * is.
     */
    suspend fun initFavorite()

    @Query("DELETE FROM vehicles")
    suspend fun deleteAll()
}
