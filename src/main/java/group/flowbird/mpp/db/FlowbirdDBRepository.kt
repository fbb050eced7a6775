/*
 * Gets each DAO from the database once, at construction, and wraps the bookmark and reservation
 * DAOs in repositories.
 */
package group.flowbird.mpp.db

/**
 * Entry point to the local database.
 */
class FlowbirdDBRepository(flowbirdDB: FlowbirdDB) {
    val vehicleDao = flowbirdDB.vehicleDao()
    val bookmarkDao = flowbirdDB.bookmarkDao()
    val bookmarksRepo = BookmarksRepository(bookmarkDao)
    val reservationRepo = ReservationRepository(flowbirdDB.reservationDao())
}
