package group.flowbird.mpp.fragments.events

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import group.flowbird.mpp.model.pojo.events.Event
import kotlinx.coroutines.CoroutineScope
import java.util.Date

/**
 * Builds a data source per load, reading the park facility and date current at that time.
 */
class EventsSourceFactory(
    private val parkFacilityId: () -> String?,
    private val venueId: Int?,
    private val date: () -> Date,
    private val scope: CoroutineScope
) : DataSource.Factory<Int, Event>() {

    val eventsLiveData = MutableLiveData<EventsDataSource>()

    override fun create(): DataSource<Int, Event> =
        EventsDataSource(parkFacilityId(), venueId, date(), scope).also { eventsLiveData.postValue(it) }
}
