/*
 * A finish action that asks the app, through NotificationCenter, to switch the bottom navigation
 * to the sessions tab, with arguments that select the upcoming arrivals list fragment by its
 * canonical class name.
 */
package group.flowbird.mpp.activities.confirm_initializers

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.fragments.BaseMySessionsFragment
import group.flowbird.mpp.fragments.tickets.arrive.upcoming.UpcomingArriveListFragment
import group.flowbird.mpp.utils.NotificationCenter

object OnStreetSessionsNavigation : () -> Unit {
    override fun invoke() {
        NotificationCenter.notify(NotificationCenter.ON_SELECT_BOTTOM_NAV , NoTitleActivity.BottomNavData(
            bottomNavId = R.id.sessions,
            args = BaseMySessionsFragment.createArguments(UpcomingArriveListFragment::class.java.canonicalName)
        ))
    }
}
