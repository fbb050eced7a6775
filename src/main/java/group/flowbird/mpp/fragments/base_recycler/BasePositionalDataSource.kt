package group.flowbird.mpp.fragments.base_recycler

import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps the load states of the first page and of later pages, and remembers the last failed load
 * so that [retryAllFailed] can run it again in [scope].
 */
abstract class BasePositionalDataSource<T>(private val scope: CoroutineScope) : PositionalDataSource<T>() {

    val initialLoad = MutableLiveData<NetworkState>()

    val networkState = MutableLiveData<NetworkState>()

    private var retry: (() -> Unit)? = null

    protected fun retryInitial(params: LoadInitialParams, callback: LoadInitialCallback<T>, msg: String?) {
        retry = { loadInitial(params, callback) }
        initialLoad.postValue(NetworkState.error(msg))
    }

    protected fun retryAfter(params: LoadRangeParams, callback: LoadRangeCallback<T>, msg: String?) {
        retry = { loadRange(params, callback) }
        networkState.postValue(NetworkState.error(msg))
    }

    protected fun initialLoadComplete() {
        retry = null
        initialLoad.postValue(NetworkState.LOADED)
        networkState.postValue(NetworkState.LOADED)
    }

    protected fun afterLoadComplete() {
        retry = null
        networkState.postValue(NetworkState.LOADED)
    }

    fun retryAllFailed() {
        val failed = retry ?: return
        retry = null
        scope.launch { failed() }
    }
}
