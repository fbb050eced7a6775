/*
 * Configures the shared parking-session list for upcoming sessions: the mode the list is loaded
 * with, the label of its new-ticket button, and the text and icon shown when the list is empty.
 */
package group.flowbird.mpp.fragments.tickets.arrive.upcoming

import group.flowbird.mpp.R
import group.flowbird.mpp.fragments.AbstractParkingsFragment
import group.flowbird.mpp.rest.ParkingSessionMode

/**
 * Reservations that have not started yet.
 */
class UpcomingArriveListFragment : AbstractParkingsFragment() {

    override val mode = ParkingSessionMode.UPCOMING

    override fun getButtonTextId(): Int? = R.string.parkings_currents_new_ticket_label

    override fun getNoResultTextId(): Int? = R.string.my_sessions_upcoming_empty_list_content_title

    override fun getNoResultIconId(): Int? = R.drawable.ic_no_sessions
}
