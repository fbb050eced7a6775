/*
 * Shared base for paged event-list fragments, where every row uses one view type. onCreate reads
 * the venue id and name from arguments built by createArguments, sets the event date to now, and
 * takes the park facility id from the current customer's default. An ON_EVENT_CITY_CHANGED
 * notification resets the date and the facility from its payload and then invokes refreshData.
 * Subclasses read the protected fields and call goToMapWithEvent to switch to the parking map.
 */
package group.flowbird.mpp.fragments.events

import android.os.Bundle

import androidx.recyclerview.widget.DiffUtil

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.fragments.BaseParkingMapFragment
import group.flowbird.mpp.fragments.base_recycler.AbstractPagingRecyclerFragment
import group.flowbird.mpp.model.pojo.events.Event
import group.flowbird.mpp.model.pojo.map.ParkFacility
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkFacilityIdGrabber

import java.util.Calendar
import java.util.Date

abstract class BaseEventList: AbstractPagingRecyclerFragment<Event>() {

    /**
     * Id of the venue
     */
    protected var venueId: Int? = null
    protected var venueName: String? = null

    protected var parkFacilityId: String? = null

    protected lateinit var dateForEvents: Date

    companion object {

        /**
         * Builds the arguments bundle holding the venue id and name
         */
        @JvmStatic
        fun createArguments(venueId: Int?, venueName: String?): Bundle {
            val bundle = Bundle()
            // A null id is left out of the bundle. getInt then returns 0, and onCreate maps 0 back
            // to null, so a venue id of 0 cannot be passed.
            if(venueId != null) {
                bundle.putInt("venueId", venueId)
            }
            // The key spelling must match exactly the one read in onCreate.
            bundle.putString("venuNname", venueName)
            return bundle
        }

    }

    override fun getItemViewType(position: Int): Int {
        return 1
    }

    //region RecyclerView

    override val recyclerBGColor: Int? get() {
        return null
    }

    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            val id = it.getInt("venueId")
            this.venueId = if(id != 0) id else null
            // getString with a default returns "" both when the key is missing and when a null
            // name was stored.
            this.venueName = it.getString("venuNname", "")
        }

        // The date is taken when the fragment is created, and it changes again only on a
        // city-change notification.
        this.dateForEvents = Date(Calendar.getInstance().timeInMillis)

        val customerModel = repository.accountRepository.currentCustomer
        val person = customerModel?.person
        val facilityId = person?.defaultParkFacilityId
        // This stays null when there is no customer, person or default facility, which leaves any
        // value kept across the call.
        this.parkFacilityId = facilityId?.let { ParkFacilityIdGrabber(it).grabParkFacilityIdNumber() }
    }

    override fun getDiffUtilCallback(): DiffUtil.ItemCallback<Event> {
        return Event.diffUtilCallback
    }




    override fun onNotification(id: Int, payload: Any?) {
        super.onNotification(id, payload)

        when(id) {
            NotificationCenter.ON_EVENT_CITY_CHANGED -> {
                // set the new date
                this.dateForEvents = Date(Calendar.getInstance().timeInMillis)
                // reset a stored parking facility
                val parkFacility = payload as ParkFacility
                // The cast above needs a non-null ParkFacility payload and throws otherwise.
                // Unlike onCreate, this always replaces the facility id.
                this.parkFacilityId = ParkFacilityIdGrabber(parkFacility.id).grabParkFacilityIdNumber()
                // load new data
                refreshData.invoke()
            }
            else -> {}
        }
    }

    /**
     * Launches the map activity and goes to the selected event
     */
    protected fun goToMapWithEvent(event: Event?) {
        event?.let {
            // A null event does nothing. Otherwise a request carrying the parking tab id and map
            // arguments built from the event is posted, and the tab switch is left to whoever
            // listens for ON_SELECT_BOTTOM_NAV.
            NotificationCenter.notify(NotificationCenter.ON_SELECT_BOTTOM_NAV, NoTitleActivity.BottomNavData(R.id.parking, BaseParkingMapFragment.createArguments(it)))
        }
    }
}
