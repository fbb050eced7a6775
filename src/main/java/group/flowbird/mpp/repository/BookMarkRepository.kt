/*
 * Runs bookmark and payment-account calls through safeApiCall from BaseRepository. A successful
 * bookmark update that carries a body is written to the local bookmark table and then announced.
 * Failures and empty bodies are returned to the caller untouched.
 */
package group.flowbird.mpp.repository

import group.flowbird.mpp.db.FlowbirdDB
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.pojo.bookmarks.Bookmark
import group.flowbird.mpp.model.pojo.bookmarks.toLocalBookmark
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.NotificationCenter

/**
 * Bookmark calls; an edited bookmark also replaces its cached copy, and the screens that list
 * bookmarks hear of it (notification 22).
 */
class BookMarkRepository(private val flowbirdDB: FlowbirdDB) : BaseRepository() {

    /**
     * Returns the server's result as is; the cache write and the notification are side effects.
     */
    suspend fun updateBookmark(login: String, bookmark: Bookmark): HttpResult<Bookmark> =
        safeApiCall { Rest.updateBookmark(login, bookmark) }.also { result ->
            if (result is HttpResult.Success) result.data?.let {
                // Stores the copy the server returned, mapped for this login, not the bookmark
                // that was sent.
                flowbirdDB.bookmarkDao().insertAll(listOf(it.toLocalBookmark(login)))
                // Fires only after the table write, so a screen that rereads the table at this
                // point finds the edited row.
                NotificationCenter.notify(NotificationCenter.ON_BOOKMARKS_UPDATED, null)
            }
        }

    /**
     * Not cached; each call fetches the payment accounts anew.
     */
    suspend fun getPaymentAccountList(login: String): HttpResult<List<PaymentMethodModel>> =
        safeApiCall { Rest.getPaymentMethodsSuspend(login) }
}
