/*
 * A finish action for reservation confirmations. For an off-street extension, it goes back and
 * broadcasts that the ticket was extended. Otherwise it converts the start to UTC and compares it
 * with now. It opens the sessions tab on the active parkings list once the start has passed, or on
 * the upcoming arrivals list before that.
 */
package group.flowbird.mpp.activities.confirm_initializers

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.activities.ResultActivity
import group.flowbird.mpp.enumeration.TicketMode
import group.flowbird.mpp.fragments.ActiveParkingsListFragment
import group.flowbird.mpp.fragments.BaseMySessionsFragment
import group.flowbird.mpp.fragments.tickets.arrive.upcoming.UpcomingArriveListFragment
import group.flowbird.mpp.model.order.ConfirmationModel
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.toUTC

import java.util.Date
import java.util.TimeZone

class ReservationSessionsNavigation(
    private val model: ConfirmationModel,
    private val activity: ResultActivity,
    private val date: Date?,
    private val timezone: String?
) :
    () -> Unit {
    override fun invoke() {
        if(model.ticketMode == TicketMode.OFFSTREET_EXTEND){
            // Back navigation runs first, and only then is the extension notice broadcast.
            activity.onBackPressed()
            NotificationCenter.notify(NotificationCenter.ON_TICKET_EXTENDED , null)
        } else {
            // A missing date counts as now; a missing timezone uses the device default.
            val start = date ?: Date()
            val zone = if (timezone != null) TimeZone.getTimeZone(timezone) else TimeZone.getDefault()
            val offset = zone.getOffset(start.time)
            // Subtracting the zone offset at the start instant turns the local start into UTC; for
            // example, 14:00 at +2h gives 12:00 UTC, which counts as active when UTC now is 12:05.
            // A start exactly equal to now counts as upcoming.
            val dateUTC = start.time - offset
            val isActive = (Date().toUTC().time - dateUTC) > 0
            val className =
                if (isActive) ActiveParkingsListFragment::class.java.canonicalName else UpcomingArriveListFragment::class.java.canonicalName

            NotificationCenter.notify(
                NotificationCenter.ON_SELECT_BOTTOM_NAV, NoTitleActivity.BottomNavData(
                    bottomNavId = R.id.sessions,
                    args = BaseMySessionsFragment.createArguments(className)
                )
            )
        }
    }
}
