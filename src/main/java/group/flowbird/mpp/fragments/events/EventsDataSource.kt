/*
 * The first page is fetched as page 0 and reports through initialLoad. Later ranges turn their
 * start position into a page number and report through networkState. Requests are asynchronous
 * through Retrofit's enqueue: each failure stores a retry in the base class and each success
 * clears it. isLastPage is shared between loads and, once true, stops further requests.
 */
package group.flowbird.mpp.fragments.events

import group.flowbird.mpp.fragments.base_recycler.BasePositionalDataSource
import group.flowbird.mpp.fragments.base_recycler.NetworkState
import group.flowbird.mpp.model.pojo.events.Event
import group.flowbird.mpp.rest.Rest
import kotlinx.coroutines.CoroutineScope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Date

/**
 * Pages the events of a park facility (and venue, when given) from a date; a page shorter than
 * asked for is the last one. Without a park facility the list is empty.
 */
class EventsDataSource(
    private val parkFacilityId: String?,
    private val venueId: Int?,
    private val date: Date,
    scope: CoroutineScope
) : BasePositionalDataSource<Event>(scope) {

    /**
     * Set by each successful response; while true, loadRange answers with no rows and no request.
     */
    private var isLastPage = false

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<Event>) {
        // With no park facility the list is settled as empty at once, without a request.
        val parkFacility = parkFacilityId ?: return callback.onResult(emptyList(), 0).also { initialLoadComplete() }
        initialLoad.postValue(NetworkState.LOADING)
        Rest.getListOfEvents(parkFacility, venueId, date, params.requestedLoadSize, 0, null).enqueue(object : Callback<List<Event>> {
            override fun onResponse(call: Call<List<Event>>, response: Response<List<Event>>) {
                if (response.isSuccessful) {
                    val list = response.body().orEmpty()
                    // A short page, for example 7 items when 10 were asked for, marks the end.
                    isLastPage = list.size < params.requestedLoadSize
                    initialLoadComplete()
                    callback.onResult(list, 0)
                } else retryInitial(params, callback, "error")
            }

            override fun onFailure(call: Call<List<Event>>, t: Throwable) = retryInitial(params, callback, t.message)
        })
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<Event>) {
        val parkFacility = parkFacilityId
        if (isLastPage || parkFacility == null) return callback.onResult(emptyList())
        networkState.postValue(NetworkState.LOADING)
        // The page index is startPosition / loadSize: from row 20 with pages of 10 it asks for
        // page 2.
        Rest.getListOfEvents(parkFacility, venueId, date, params.loadSize, params.startPosition / params.loadSize, null)
            .enqueue(object : Callback<List<Event>> {
                override fun onResponse(call: Call<List<Event>>, response: Response<List<Event>>) {
                    if (response.isSuccessful) {
                        val list = response.body().orEmpty()
                        isLastPage = list.size < params.loadSize
                        afterLoadComplete()
                        callback.onResult(list)
                    } else retryAfter(params, callback, "")
                }

                override fun onFailure(call: Call<List<Event>>, t: Throwable) = retryAfter(params, callback, t.message)
            })
    }
}
