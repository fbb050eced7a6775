/*
 * Click action that uses NotificationCenter to select the parking bottom-navigation tab, passing a
 * Bundle with is_show_tutorial_arg set to true.
 */
package group.flowbird.mpp.fragments.more

import android.os.Bundle
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.utils.NotificationCenter

internal class ShowTutorialAction : ()->Unit {
    override fun invoke() {
        Bundle().apply {
            putBoolean("is_show_tutorial_arg", true)
        }.also {
            NotificationCenter.notify(NotificationCenter.ON_SELECT_BOTTOM_NAV, NoTitleActivity.BottomNavData(R.id.parking, it))
        }
    }
}
