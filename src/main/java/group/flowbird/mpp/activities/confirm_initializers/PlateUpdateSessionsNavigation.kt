package group.flowbird.mpp.activities.confirm_initializers

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.utils.NotificationCenter

object PlateUpdateSessionsNavigation : () -> Unit {
    override fun invoke() {
        // Notification 45 is posted before 5, which carries the sessions tab without fragment
        // arguments.
        NotificationCenter.notify(45, null)
        NotificationCenter.notify(5 , NoTitleActivity.BottomNavData(
            bottomNavId = R.id.sessions
        ))
    }
}
