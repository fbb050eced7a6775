/*
 * Gives the paging setup and rows for the events list: pages of ten, no placeholders, from a
 * factory that builds a new EventsDataSource for each load. The state and action lambdas follow
 * the factory's latest source through eventsLiveData, so after an invalidation refresh and retry
 * reach the current one.
 */
package group.flowbird.mpp.fragments.events

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import group.flowbird.mpp.R
import group.flowbird.mpp.databinding.ParkingsFragmentBinding
import group.flowbird.mpp.fragments.base_recycler.Listing
import group.flowbird.mpp.model.pojo.events.Event
import group.flowbird.mpp.utils.DateUtils
import group.flowbird.mpp.utils.getCustomDateTypeOne
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Coming events from now on, a page at a time; tapping one opens the map at its venue.
 */
class EventListFragment : BaseEventList() {

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ParkingsFragmentBinding =
        ParkingsFragmentBinding.inflate(inflater, container, false)

    /**
     * Without placeholders, only loaded rows are shown; the first load asks for as many items as
     * each later page.
     */
    override fun initPagedListConfig(): PagedList.Config =
        PagedList.Config.Builder().setEnablePlaceholders(false).setPageSize(10).setInitialLoadSizeHint(10).build()

    override fun initPagedListBuilder(config: PagedList.Config): Listing<Event> {
        // Facility and date are read through lambdas whenever a source is created, so a refresh
        // picks up changed values; retries are launched in the IO scope.
        val factory = EventsSourceFactory({ parkFacilityId }, venueId, { dateForEvents }, CoroutineScope(Dispatchers.IO))
        return Listing(
            LivePagedListBuilder(factory, config).build(),
            Transformations.switchMap(factory.eventsLiveData) { it.networkState },
            Transformations.switchMap(factory.eventsLiveData) { it.initialLoad },
            { factory.eventsLiveData.value?.invalidate() },
            { factory.eventsLiveData.value?.retryAllFailed() }
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        EventViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_item, parent, false))

    private inner class EventViewHolder(view: View) : ViewHolder(view) {
        private val title: TextView? = view.findViewById(R.id.mainText)
        private val subTitle: TextView? = view.findViewById(R.id.subText)

        override val onClickAction: ((Event) -> Unit) = { goToMapWithEvent(it) }

        override fun updateUI(prevItem: Event?, item: Event?) {
            title?.text = item?.name
            // The start time is read in the event's own time zone; a missing venue or time is
            // dropped from the subtitle, which may be only the venue, only the time, or empty.
            val start = item?.startTime?.let { DateUtils.getDateFromString(it, item.timezone) }
                ?.getCustomDateTypeOne(context = itemView.context)
            subTitle?.text = listOfNotNull(item?.venue?.name, start).joinToString(", ")
        }
    }
}
