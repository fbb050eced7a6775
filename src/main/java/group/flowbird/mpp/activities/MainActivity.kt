/*
 * Hosts the main screen, whose bottom navigation swaps between the parking map, sessions, events,
 * fines and account fragments. initBottomNavigationItemList builds the tab list, and the click
 * listener turns the tapped tab id into a fragment class and navigates to it. Whether the events
 * tab appears is fixed once, when the activity object is built, from the favourite country and the
 * UI parameters. After the base class finishes post-create setup, the branding setter applies the
 * UI parameters.
 */
package group.flowbird.mpp.activities

import android.os.Bundle

import group.flowbird.mpp.R
import group.flowbird.mpp.fragments.MySessionsFragment
import group.flowbird.mpp.fragments.ParkingMapFragment
import group.flowbird.mpp.fragments.account.AccountListFragment
import group.flowbird.mpp.fragments.events.EventsViewPagerFragment
import group.flowbird.mpp.fragments.onstreet.OnStreetFinesFragment
import group.flowbird.mpp.model.viewModels.BottomNavigationItem
import group.flowbird.mpp.views.CustomBottomNavigationView
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.activity.MainActivitySetter

class MainActivity : NoTitleActivity() {
    /**
     * Computed once at construction, so later changes to the favourite country or uiParams do not
     * change it. A null country fails the == true test and gives false.
     */
    private val reservationAvailable: Boolean = run {
        val currentCountry = NoTitleActivity.getUserFavouriteCountry(repository.accountRepository)
        currentCountry?.isReservationAvailable == true && uiParams.isReservationEnabled
    }

    override val isReservationAvailable: Boolean
        get() = reservationAvailable

    override val onNavigationItemSelectedListener: CustomBottomNavigationView.OnItemClickListener
        get() = object : CustomBottomNavigationView.OnItemClickListener {
            override fun onItemClicked(item: CustomBottomNavigationView.Item): Boolean {
                // Each id added in initBottomNavigationItemList has a branch here. An id missing
                // from this when throws instead of opening nothing.
                val cls = when (item.id) {
                    R.id.account -> AccountListFragment::class.java
                    R.id.events -> EventsViewPagerFragment::class.java
                    R.id.fines -> OnStreetFinesFragment::class.java
                    R.id.parking -> ParkingMapFragment::class.java
                    R.id.sessions -> MySessionsFragment::class.java
                    else -> throw IllegalStateException("Unknown bottom navigation item")
                }
                // bottomNavBundle carries extras for the next tab opened, so it is cleared right
                // after use; a later tab switch then gets a null bundle.
                goToFragment(cls.canonicalName, bottomNavBundle, true)
                bottomNavBundle = null
                // Returning true reports the click as handled.
                return true
            }
        }

    /**
     * Parking and sessions are added to the list unconditionally, so both this default and the
     * ongoing-sessions id always match a tab.
     */
    override val defaultNavigationItemId: Int
        get() = R.id.parking

    override val ongoingsNavigationItemId: Int
        get() = R.id.sessions

    /**
     * Tab order is parking, sessions, then events and fines when enabled, and account always last.
     * For example, with reservations available and FPS off the bar has four tabs: parking,
     * sessions, events, account. Each icon array holds the active drawable first and the inactive
     * one second.
     */
    override fun initBottomNavigationItemList(): List<BottomNavigationItem> =
        arrayListOf(
            BottomNavigationItem(
                R.id.parking,
                getTranslatedString(R.string.general_parking),
                intArrayOf(R.drawable.ic_nav_parking_actived, R.drawable.ic_nav_parking_inactive)
            ),
            BottomNavigationItem(
                R.id.sessions,
                getTranslatedString(R.string.general_navigation_my_sessions),
                intArrayOf(R.drawable.ic_nav_sessions_actived, R.drawable.ic_nav_sessions_inactive)
            )
        ).apply {
            // Reads the value cached at construction, not a fresh country lookup.
            if (isReservationAvailable) {
                add(
                    BottomNavigationItem(
                        R.id.events,
                        getTranslatedString(R.string.general_navigation_event),
                        intArrayOf(R.drawable.ic_nav_events_actived, R.drawable.ic_nav_events_inactive)
                    )
                )
            }
            if (isFpsActive()) {
                add(
                    BottomNavigationItem(
                        R.id.fines, getTranslatedString(R.string.general_fps),
                        intArrayOf(R.drawable.ic_nav_fines_actived, R.drawable.ic_nav_fines_inactive)
                    )
                )
            }
            add(
                BottomNavigationItem(
                    R.id.account,
                    getTranslatedString(R.string.general_my_account),
                    intArrayOf(R.drawable.ic_nav_my_account_actived, R.drawable.ic_nav_my_account_inactive)
                )
            )
        }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after super.onPostCreate, so the branding setter sees the views that setup has
        // created.
        MainActivitySetter().setParams(this, uiParams)
    }
}
