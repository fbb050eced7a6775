/*
 * Reads a login's bookmarks from BookmarkDao on the IO dispatcher and turns each stored row into a
 * Bookmark, then answers two queries from that list: its last two entries, and the first bookmark
 * that matches an order confirmation. Matching takes the position number, paid duration and
 * vehicle plate from the confirmation, either directly or from its first order. It compares those
 * values and the park code with each bookmark. Writes go straight to the DAO's refresh.
 */
package group.flowbird.mpp.db

import group.flowbird.mpp.db.dao.BookmarkDao
import group.flowbird.mpp.model.order.ConfirmationModel
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.model.pojo.bookmarks.Bookmark
import group.flowbird.mpp.model.pojo.bookmarks.LocalBookmark
import group.flowbird.mpp.utils.IsoUtils
import group.flowbird.mpp.utils.ParkFacilityIdGrabber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Deprecated("Use group.flowbird.mpp.repository.BookMarkRepository when refactor to MVVM")
class BookmarksRepository(private val bookmarkDao: BookmarkDao) {

    suspend fun getAllBookmarks(login: String): List<Bookmark> = withContext(Dispatchers.IO) {
        bookmarkDao.getByLogin(login).map {
            Bookmark(
                it.id,
                it.type,
                it.userType,
                it.userTypeLabel,
                it.vehicle,
                it.parkCode,
                it.posNumber,
                it.posLabel,
                it.city,
                it.paymentAccountUid,
                it.duration,
                it.reminderDelay,
                it.label
            )
        }
    }

    /**
     * Returns the newest entries last-first: for [A, B, C] the result is [C, B]. One bookmark
     * gives a one-item list and none gives an empty list.
     */
    suspend fun getLastTwoBookmarks(login: String): List<Bookmark> =
        withContext(Dispatchers.IO) {
            getAllBookmarks(login).let {
                val lastBookmarks = mutableListOf<Bookmark>()
                it.size.takeIf { size -> size > 0 }?.apply {
                    it.getOrNull(it.lastIndex)?.let { lastBookmarks.add(it) }
                    // For a single bookmark lastIndex - 1 is -1, which getOrNull turns into null,
                    // so nothing is added.
                    it.getOrNull(it.lastIndex - 1)?.let { lastBookmarks.add(it) }
                }
                lastBookmarks
            }
        }

    /**
     * Null when no bookmark matches; otherwise the first match in DAO order, always paired with
     * true because non-matches are filtered out.
     */
    suspend fun isOrderBookmarked(
        login: String,
        confirmationModel: ConfirmationModel
    ): Pair<Boolean, Bookmark>? = withContext(Dispatchers.IO) {
        return@withContext getAllBookmarks(login).firstNotNullOfOrNull {
            matchBookmark(confirmationModel, it).takeIf { it.first }
        }
    }

    private fun matchBookmark(
        confirmationModel: ConfirmationModel,
        bookmark: Bookmark
    ): Pair<Boolean, Bookmark> {
        // When a non-JSON model has no orders, the triple is null, so the position check below
        // compares null with bookmark.posNumber.
        val triple = if (confirmationModel is OrderConfirmationJson) {
            Triple(
                confirmationModel.parkingTicket?.posNumber,
                confirmationModel.paidAndFreeDurationDateHolder,
                confirmationModel.vehiclePlate
            )
        } else {
            confirmationModel.orders.firstOrNull()?.let {
                Triple(
                    it.parkingTicketOrder?.posNumber,
                    it.parkingTicketResponse?.let { IsoUtils.formatDate(it.paidAndFreeDuration) },
                    it.parkingTicketOrder?.vehicle?.plate
                )
            }
        }
        if (triple?.first == bookmark.posNumber) {
            val parkCode =
                confirmationModel.parkFacility?.let { ParkFacilityIdGrabber(it).grabParkFacilityIdNumber() }
            // Durations are compared in seconds after both sides go through IsoUtils.formatDate; a
            // missing confirmation duration makes the "== true" test fail, so the bookmark does
            // not match.
            return Pair(
                parkCode == bookmark.parkCode &&
                        triple?.second?.let { it.durationInSeconds == IsoUtils.formatDate(bookmark.duration).durationInSeconds } == true &&
                        triple?.third == bookmark.vehicle.plate, bookmark
            )
        }
        return Pair(false, bookmark)
    }

    /**
     * Unlike the reads, this call is not wrapped in withContext, so it runs in the caller's
     * coroutine context.
     */
    suspend fun refreshBookmarks(localBookmarks: List<LocalBookmark>) =
        bookmarkDao.refresh(localBookmarks)
}
