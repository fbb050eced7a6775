/*
 * Loads parking sessions page by page for a PositionalDataSource, asking Rest for each page by
 * offset and limit in the given ParkingSessionMode. loadInitial fetches the first page and records
 * the server's total count. It also keeps the returned ParkingSessions both here and on the
 * AccountRepository. loadRange then fetches more pages until loadedCount reaches that total, and
 * appends each page to the stored sessions. In ACTIVE mode every successful load passes the
 * accumulated sessions to updateWidgetData. Failed calls go to the base class retry helpers unless
 * invalidate cancelled them.
 */
package group.flowbird.mpp.fragments.tickets.paging.active_upcoming

import androidx.paging.PositionalDataSource
import group.flowbird.mpp.account.AccountRepository
import group.flowbird.mpp.fragments.base_recycler.BasePositionalDataSource
import group.flowbird.mpp.fragments.base_recycler.NetworkState
import group.flowbird.mpp.model.offstreet.models.ParkingSessionRespModel
import group.flowbird.mpp.model.offstreet.models.ParkingSessions
import group.flowbird.mpp.rest.ParkingSessionMode
import group.flowbird.mpp.rest.Rest
import kotlinx.coroutines.CoroutineScope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SessionsDataSource(
    private var accountRepository: AccountRepository,
    private val requestMode: ParkingSessionMode,
    scope: CoroutineScope,
    private val updateWidgetData: (ParkingSessions) -> Unit
) : BasePositionalDataSource<ParkingSessionRespModel>(scope) {

    // keep a reference to call to handle cancellation
    private var initialCall: Call<ParkingSessions>? = null
    private var rangeCall: Call<ParkingSessions>? = null
    /**
     * loadedCount counts the items received so far, and totalCount is the server's total from the
     * initial body. loadRange compares the two to stop requesting once everything has arrived.
     */
    private var loadedCount = 0
    private var totalCount = 0
    // The ParkingSessions from this source's initial load; later pages are appended here.
    private var sessions: ParkingSessions? = null

    /**
     * Cancelling the pending calls before invalidating makes their callbacks see isCanceled, so
     * they skip retrying on a source that is no longer used.
     */
    override fun invalidate() {
        initialCall?.cancel()
        rangeCall?.cancel()
        super.invalidate()
    }

    override fun loadInitial(
        params: PositionalDataSource.LoadInitialParams,
        callback: PositionalDataSource.LoadInitialCallback<ParkingSessionRespModel>
    ) {
        initialLoad.postValue(NetworkState.LOADING)
        initialCall = Rest.getParkingSessions(
            offset = 0,
            limit = params.requestedLoadSize,
            requestMode = requestMode
        )
        initialCall?.enqueue(object : Callback<ParkingSessions> {
            override fun onFailure(call: Call<ParkingSessions>, t: Throwable) {
                // A call cancelled by invalidate also arrives here, and this check keeps it from
                // being retried.
                if (!call.isCanceled) {
                    retryInitial(params, callback, "error")
                }
            }

            override fun onResponse(
                call: Call<ParkingSessions>,
                response: Response<ParkingSessions>
            ) {

                if (response.isSuccessful) {
                    // Clearing the old values first means a successful response with no body
                    // leaves both null instead of holding the previous sessions.
                    accountRepository.parkingSessions = null
                    sessions = null
                    initialLoadComplete()
                    val list = mutableListOf<ParkingSessionRespModel>()

                    response.body()?.let {
                        accountRepository.parkingSessions = it
                        sessions = it
                        if (requestMode == ParkingSessionMode.ACTIVE) {
                            updateWidgetData(it)
                        }
                        totalCount = it.getTotalCount()
                        list.addAll(it.listOfResponses)
                    }
                    // With no body the list is empty, so loadedCount is 0 and totalCount keeps its
                    // value, which is 0 on a fresh source. The next loadRange then returns an
                    // empty page.
                    loadedCount = list.size

                    // Position 0 marks this page as the start of the list. No total is passed, so
                    // the list grows as range pages arrive.
                    callback.onResult(list, 0)
                } else {
                    retryInitial(params, callback, "error")
                }
            }
        })
    }

    override fun loadRange(
        params: PositionalDataSource.LoadRangeParams,
        callback: PositionalDataSource.LoadRangeCallback<ParkingSessionRespModel>
    ) {
        // Example: with totalCount 25 and loadedCount 20, another page is requested. At 25, an
        // empty result ends paging without a network call.
        if (loadedCount >= totalCount){
            afterLoadComplete()
            callback.onResult(mutableListOf())
        } else {

            networkState.postValue(NetworkState.LOADING)
            // The pager's startPosition is used directly as the server offset, for example 20
            // after a first page of 20 items.
            rangeCall = Rest.getParkingSessions(
                offset = params.startPosition,
                limit = params.loadSize,
                requestMode = requestMode
            )
            rangeCall?.enqueue(object : Callback<ParkingSessions> {
                override fun onFailure(call: Call<ParkingSessions>, t: Throwable) {
                    if (!call.isCanceled) {
                        retryAfter(params, callback, "")
                    }
                }

                override fun onResponse(
                    call: Call<ParkingSessions>,
                    response: Response<ParkingSessions>
                ) {
                    if (response.isSuccessful) {
                        afterLoadComplete()
                        var list = response.body()?.listOfResponses
                        // A missing body becomes an empty page, so the pager still gets a result
                        // and loadedCount does not change.
                        if (list == null) list = arrayListOf()
                        // Appends to this source's ParkingSessions so the widget sees every loaded
                        // page, not just the newest. This does nothing if the initial body was
                        // missing.
                        sessions?.listOfResponses?.addAll(list)
                        if (requestMode == ParkingSessionMode.ACTIVE) {
                            sessions?.let { updateWidgetData(it) }
                        }
                        // loadedCount grows by the real page size, not the requested loadSize, so
                        // a short last page still brings the count up to totalCount.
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
