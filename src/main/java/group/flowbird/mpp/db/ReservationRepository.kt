/*
 * Defers each DAO call into a Single or a Completable, so the query runs only on subscription, on
 * the scheduler the caller chooses.
 */
package group.flowbird.mpp.db

import group.flowbird.mpp.db.entities.HistorySearches
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Recent searches of the reservation address search, as Rx streams.
 */
class ReservationRepository(private val reservationDao: ReservationDao) {

    val listOfRecentSearches: Single<List<HistorySearches>>
        get() = Single.fromCallable { reservationDao.getRecentSearches() }

    fun upsert(search: HistorySearches): Completable? =
        Completable.fromAction { reservationDao.upsert(search) }
}
