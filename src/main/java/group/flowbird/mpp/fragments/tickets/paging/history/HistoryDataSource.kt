/*
 * Pages the customer's ticket history for a PositionalDataSource. It requests each page from Rest
 * by login, start index, count and the filter held in HistoryTicketSearchObject. loadInitial
 * fetches the first page and stores the server's totalRows on HistoryTicketSearchObject, and
 * loadRange keeps fetching until loadedCount reaches that total. The total lives in that shared
 * object rather than in this instance, and invalidate resets it to 0 before cancelling pending
 * calls. Both loads make no request and never call the callback when there is no current customer
 * login.
 */
package group.flowbird.mpp.fragments.tickets.paging.history

import androidx.paging.PositionalDataSource
import group.flowbird.mpp.account.AccountRepository
import group.flowbird.mpp.fragments.base_recycler.BasePositionalDataSource
import group.flowbird.mpp.fragments.base_recycler.NetworkState
import group.flowbird.mpp.fragments.tickets.history.HistoryTicketSearchObject
import group.flowbird.mpp.model.history.model.History
import group.flowbird.mpp.model.history.model.HistoryList
import group.flowbird.mpp.rest.Rest
import kotlinx.coroutines.CoroutineScope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HistoryDataSource(
    private var accountRepository: AccountRepository,
    scope: CoroutineScope
) : BasePositionalDataSource<History>(scope) {

    // keep a reference to call to handle cancellation
    private var initialCall: Call<HistoryList>? = null
    private var rangeCall: Call<HistoryList>? = null
    /**
     * loadedCount counts the items received by this source and is compared against the shared
     * total in loadRange.
     */
    private var loadedCount = 0

    override fun invalidate() {
        // Resetting the shared total means a stale value is not left behind for the next source.
        // That source's loadInitial sets it again from its response.
        HistoryTicketSearchObject.totalSizeOfHistoryList = 0
        initialCall?.cancel()
        rangeCall?.cancel()
        super.invalidate()
    }

    override fun loadInitial(
        params: PositionalDataSource.LoadInitialParams,
        callback: PositionalDataSource.LoadInitialCallback<History>
    ) {
        // Without a login, no request is made and the callback is not called, so no initial page
        // is delivered.
        accountRepository.currentCustomer?.login?.let {
            initialLoad.postValue(NetworkState.LOADING)
            initialCall = Rest.getHistoryTickets(
                login = it,
                startIndex = 0,
                count = params.requestedLoadSize,
                filterParams = HistoryTicketSearchObject.requestParams
            )

            initialCall?.enqueue(object : Callback<HistoryList> {
                override fun onFailure(call: Call<HistoryList>, t: Throwable) {
                    // A call cancelled by invalidate also arrives here, and this check keeps it
                    // from being retried.
                    if (!call.isCanceled) {
                        retryInitial(params, callback, "error")
                    }
                }

                override fun onResponse(
                    call: Call<HistoryList>,
                    response: Response<HistoryList>
                ) {

                    if (response.isSuccessful) {

                        initialLoadComplete()
                        val list = mutableListOf<History>()

                        response.body()?.let {
                            // totalRows drives the stop check in loadRange. If the body is
                            // missing, the total keeps its earlier value, which is 0 after
                            // invalidate.
                            HistoryTicketSearchObject.totalSizeOfHistoryList = it.totalRows
                            list.addAll(it.historyList)
                        }
                        loadedCount = list.size

                        // Position 0 marks the first page. No total is passed, so later pages
                        // extend the list as they load.
                        callback.onResult(list, 0)
                    } else {
                        retryInitial(params, callback, "error")
                    }
                }
            })
        }
    }

    override fun loadRange(
        params: PositionalDataSource.LoadRangeParams,
        callback: PositionalDataSource.LoadRangeCallback<History>
    ) {
        accountRepository.currentCustomer?.login?.let {

            // Example: with totalRows 45 and 20 items loaded, pages are requested until
            // loadedCount reaches 45. After that, an empty result ends paging without a network
            // call.
            if (loadedCount >= HistoryTicketSearchObject.totalSizeOfHistoryList){
                afterLoadComplete()
                callback.onResult(mutableListOf())
            } else {
                networkState.postValue(NetworkState.LOADING)
                rangeCall = Rest.getHistoryTickets(
                    login = it,
                    startIndex = params.startPosition,
                    count = params.loadSize,
                    filterParams = HistoryTicketSearchObject.requestParams
                )
                rangeCall?.enqueue(object : Callback<HistoryList> {
                    override fun onFailure(call: Call<HistoryList>, t: Throwable) {
                        if (!call.isCanceled) {
                            retryAfter(
                                params,
                                callback,
                                ""
                            )
                        }
                    }

                    override fun onResponse(
                        call: Call<HistoryList>,
                        response: Response<HistoryList>
                    ) {
                        if (response.isSuccessful) {
                            afterLoadComplete()
                            var list = response.body()?.historyList
                            // A missing body becomes an empty page, so loadedCount stays the same
                            // and the pager still gets a result.
                            if (list == null) list = mutableListOf()

                            // The real page size is added rather than the requested count, so a
                            // short last page still brings the count up to the total.
                            loadedCount += list.size

                            callback.onResult(list)

                        } else {
                            retryAfter(params, callback, "")
                        }
                    }
                })
            }
        }
    }

}
