/*
 * Builds a two-tab pager for one arrive reservation: the first tab shows booking details and the
 * second shows garage details. The mode stored by createArguments picks which booking-details
 * fragment fills the first tab. onCreate must read that mode back before getPagesWithNames runs,
 * because the lateinit field is not set any earlier. Only the booking tab gets the pager's own
 * arguments bundle; the garage fragment is created with none.
 */
package group.flowbird.mpp.fragments.tickets.arrive

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.fragment.app.Fragment
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.fragments.BaseArriveDataFragment
import group.flowbird.mpp.fragments.BaseViewPagerFragment
import group.flowbird.mpp.fragments.tickets.arrive.active.ActiveArriveTicketDetails
import group.flowbird.mpp.fragments.tickets.arrive.garage_details.ArriveGarageDetailsFragment
import group.flowbird.mpp.fragments.tickets.arrive.upcoming.UpcomingArriveTicketDetails
import group.flowbird.mpp.rest.ParkingSessionMode
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyOutlinedTheme

class ArriveDetailsViewPager : BaseViewPagerFragment() {

    companion object {
        /**
         * Adds the mode under "workingMode" to the bundle built by the base class from orderId, so
         * both the pager and its booking tab can read the order id.
         */
        fun createArguments(orderId: String, mode: ParkingSessionMode) : Bundle {
            return BaseArriveDataFragment.createArguments(orderId).apply {
                putSerializable("workingMode", mode)
            }
        }
    }

    /**
     * Set only in onCreate, and only when arguments exist, so the pager needs arguments made by
     * createArguments.
     */
    private lateinit var mode: ParkingSessionMode

    override fun getPagesWithNames(): ArrayList<Pair<Fragment, Int>> {
        // Only UPCOMING selects the upcoming fragment; every other mode, ACTIVE included, falls
        // through to the active one.
        val currentFragment =
            if (mode == ParkingSessionMode.UPCOMING)
                    UpcomingArriveTicketDetails()
            else
                    ActiveArriveTicketDetails()
        // The same bundle is handed on, so the child sees orderId and workingMode as they were
        // passed to the pager.
        currentFragment.arguments = arguments
        return arrayListOf(
            Pair(
                currentFragment,
                R.string.my_sessions_reservation_details_booking_details_tab_label
            ), Pair(
                ArriveGarageDetailsFragment(),
                R.string.my_sessions_reservation_details_garage_details_tab_label
            )
        )
    }

    override fun onTabSelected(position: Int) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            mode = getSerializable("workingMode") as ParkingSessionMode
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? NoTitleActivity)?.let {
            tabLayout.applyOutlinedTheme(it, uiParams.secondary100)
        }
    }

    override fun updateOptionMenu(menu: Menu) {}
}
