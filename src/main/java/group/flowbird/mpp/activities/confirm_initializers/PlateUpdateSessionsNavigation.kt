/*
 * A finish action after a plate update: it first broadcasts that the vehicle plate changed, then
 * asks for the sessions tab without any fragment arguments.
 */
package group.flowbird.mpp.activities.confirm_initializers

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.utils.NotificationCenter

object PlateUpdateSessionsNavigation : () -> Unit {
    override fun invoke() {
        NotificationCenter.notify(NotificationCenter.ON_VEHICLE_PLATE_UPDATED, null)
        NotificationCenter.notify(NotificationCenter.ON_SELECT_BOTTOM_NAV , NoTitleActivity.BottomNavData(
            bottomNavId = R.id.sessions
        ))
    }
}
