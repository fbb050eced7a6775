/*
 * Singleton callback that first notifies listeners that a ticket was stopped, then asks the bottom
 * navigation to open the sessions tab with arguments naming the history list fragment;
 * StopConfirmationInit hands it over as the finish action.
 */
package group.flowbird.mpp.activities.confirm_initializers

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.fragments.BaseMySessionsFragment
import group.flowbird.mpp.fragments.tickets.history.HistoryListFragment
import group.flowbird.mpp.utils.NotificationCenter

internal object ShowSessionsAction: () -> Unit {

    // Posts event 25, then switches the bottom navigation to the session history
    fun showSessions(){
        NotificationCenter.notify(NotificationCenter.ON_TICKET_STOPPED, null)
        NotificationCenter.notify(
            NotificationCenter.ON_SELECT_BOTTOM_NAV, NoTitleActivity.BottomNavData(
                R.id.sessions,
                BaseMySessionsFragment.createArguments(
                    HistoryListFragment::class.java.canonicalName
                )
            )
        )
    }

    /**
     * Implementing the () -> Unit function type lets this object be passed directly wherever such
     * a callback is expected.
     */
    override fun invoke() {
        showSessions()
    }
}
