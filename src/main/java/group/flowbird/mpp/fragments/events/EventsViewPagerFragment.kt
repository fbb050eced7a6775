package group.flowbird.mpp.fragments.events

import android.view.Menu
import androidx.fragment.app.Fragment
import group.flowbird.mpp.R
import group.flowbird.mpp.fragments.BaseViewPagerFragment

/**
 * The events tab: the coming events of the customer's park facility.
 */
class EventsViewPagerFragment : BaseViewPagerFragment() {

    override fun getPagesWithNames(): ArrayList<Pair<Fragment, Int>> =
        arrayListOf(Pair(EventListFragment(), R.string.general_navigation_event))

    override fun onTabSelected(position: Int) {}

    override fun updateOptionMenu(menu: Menu) {}
}
