/*
 * Declares the Room database that holds the search history, event, bookmark and vehicle tables,
 * and hands out one shared instance per process. The instance is built on first use with
 * double-checked locking on a volatile field, and DAOs are reached through abstract accessors that
 * Room implements.
 */
package group.flowbird.mpp.db

import android.app.Application
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import group.flowbird.mpp.db.dao.BookmarkDao
import group.flowbird.mpp.db.dao.EventDao
import group.flowbird.mpp.db.dao.VehicleDao
import group.flowbird.mpp.db.entities.HistorySearches
import group.flowbird.mpp.model.pojo.bookmarks.LocalBookmark
import group.flowbird.mpp.model.pojo.events.Event
import group.flowbird.mpp.model.pojo.vehicle.LocalVehicle

@Database(
    entities = [HistorySearches::class, Event::class, LocalBookmark::class, LocalVehicle::class],
    version = FlowbirdDB.DB_VERSION
)
abstract class FlowbirdDB : RoomDatabase() {

    companion object {
        const val DB_VERSION = 1
        private const val DB_NAME = "flowbird_2_6.db"

        /**
         * Volatile so a thread that reads a non-null instance outside the lock sees the fully
         * built database.
         */
        @Volatile
        private var instance: FlowbirdDB? = null

        // Placeholder migration; performs no schema changes.
        private val MIGRATION_1_TO_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }

        /**
         * Only the first successful call uses its Application; later calls return the cached
         * instance and ignore the argument.
         */
        fun getFlowbirdDB(application: Application): FlowbirdDB {
            return instance ?: synchronized(this) {
                // Checked again inside the lock so two threads that both saw null outside it do
                // not each build a database.
                val db = instance ?: Room.databaseBuilder(
                    application,
                    FlowbirdDB::class.java,
                    DB_NAME
                )
                    .build()
                instance = db
                db
            }
        }
    }

    abstract fun eventDao(): EventDao

    abstract fun reservationDao(): ReservationDao

    abstract fun bookmarkDao(): BookmarkDao

    abstract fun vehicleDao(): VehicleDao

}
