package group.flowbird.mpp.fragments.base_recycler

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

/**
 * What a paged screen observes: the pages, the load state of later pages and of the first one,
 * and the actions that reload everything or retry what failed.
 */
data class Listing<T : Any>(
    val pagedList: LiveData<PagedList<T>>,
    val networkState: LiveData<NetworkState>,
    val refreshState: LiveData<NetworkState>,
    val refresh: () -> Unit,
    val retry: () -> Unit
)
