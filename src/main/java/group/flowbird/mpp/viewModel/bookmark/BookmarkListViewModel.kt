/*
 * Keeps the signed-in customer's bookmark list in LiveData and runs three network actions on it in
 * viewModelScope: loading the list, creating an order from a bookmark and deleting a bookmark.
 * Each action reads the login from the account repository when it is called and does nothing when
 * there is no login. The list reloads on a bookmarks-updated notification, which the view model
 * subscribes to at creation and stops receiving in onCleared, and after each successful delete.
 * Order creation and deletion report through their own LiveData, so the screen observes bookmarks,
 * bookmarksForOrderCreation, errorBodyCreationOrder and resultDeleteBookmark separately.
 */
package group.flowbird.mpp.viewModel.bookmark

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import group.flowbird.mpp.di.FlowbirdRepository
import group.flowbird.mpp.model.pojo.bookmarks.Bookmark
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.repository.BookMarkRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.analytics.PaymentTimeTracker
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The current customer's bookmarks: listing them, starting an order from one (its confirmation
 * becomes the current one) and deleting one. Nothing is sent without a signed-in customer.
 */
class BookmarkListViewModel @Inject constructor(
    bookMarkRepository: BookMarkRepository,
    private val flowbirdRepository: FlowbirdRepository
) : ViewModel(), NotificationCenter.Observer {

    val bookmarks = MutableLiveData<List<Bookmark>>()

    /**
     * Set only after the order is created and its confirmation is stored in the account
     * repository, so an observer can go straight on to that confirmation.
     */
    val bookmarksForOrderCreation = MutableLiveData<Bookmark>()

    val errorBodyCreationOrder = MutableLiveData<ParkeonApiError>()

    val resultDeleteBookmark = MutableLiveData<HttpResult<*>>()

    /**
     * Delegates to the analytics repository, so the tracker is not held by this view model and is
     * shared with anything else that reads it there.
     */
    var orderTimeTracker: PaymentTimeTracker?
        get() = flowbirdRepository.analyticsRepository.orderTimeTracker
        set(value) {
            flowbirdRepository.analyticsRepository.orderTimeTracker = value
        }

    private val login: String?
        get() = flowbirdRepository.accountRepository.currentCustomer?.login

    init {
        NotificationCenter.addObserver(this)
    }

    /**
     * Pairs with the addObserver call in init, so a cleared view model receives no more
     * notifications.
     */
    override fun onCleared() = NotificationCenter.removeObserver(this)

    /** A bookmark edited (or added) elsewhere: the list loads again. */
    override fun onNotification(id: Int, obj: Any?) {
        if (id == NotificationCenter.ON_BOOKMARKS_UPDATED) updateBookmarks()
    }

    fun updateBookmarks() {
        val login = login ?: return
        viewModelScope.launch {
            try {
                // A failed load is only logged, and the list keeps its last value.
                bookmarks.value = Rest.getBookmarks(login)
            } catch (e: Exception) {
                Log.e(javaClass.name, "Bookmarks not loaded", e)
            }
        }
    }

    fun createOrder(bookmark: Bookmark, force: Boolean = false) {
        val login = login ?: return
        viewModelScope.launch {
            // force is passed to the order request unchanged, and createOrder(bookmark) sends
            // false.
            when (val result = BaseRepository.safeApiCall { Rest.orderCreateCoroutine(login, bookmark.id, force) }) {
                is HttpResult.Success -> {
                    flowbirdRepository.accountRepository.orderConfirmation = result.data
                    bookmarksForOrderCreation.value = bookmark
                }
                is HttpResult.Error -> errorBodyCreationOrder.value = result.parkeonApiError
            }
        }
    }

    fun removeBookmark(bookmark: Bookmark) {
        val login = login ?: return
        viewModelScope.launch {
            val result = BaseRepository.safeApiCall { Rest.deleteBookmark(login, bookmark.id) }
            // Posted on both success and error, before the reload, so the screen can show the
            // outcome either way.
            resultDeleteBookmark.value = result
            if (result is HttpResult.Success) updateBookmarks()
        }
    }
}
