/*
 * Base tabbed screen for parking sessions. It builds history, ongoing and, optionally, upcoming
 * pages, picks the starting tab, and switches tabs in response to app notifications.
 * getPagesWithNames forwards any widget action key found in the fragment arguments to the ongoing
 * page. onViewCreated selects a tab by canonical class name, taken from arguments built by
 * createArguments or, failing that, the ongoing page when the account has sessions. Download and
 * search menu items show only while the history page is current. A canceled reservation or stopped
 * ticket jumps to history; a bottom-nav selection carrying a widget key jumps to ongoing and hands
 * that page the arguments.
 */
package group.flowbird.mpp.fragments

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.databinding.MySessionsFragmentBinding
import group.flowbird.mpp.fragments.tickets.arrive.upcoming.UpcomingArriveListFragment
import group.flowbird.mpp.fragments.tickets.history.HistoryListFragment
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.UiParamsSetter
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnTabLayout
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable
import group.flowbird.mpp.widget.FlowbirdWidget

abstract class BaseMySessionsFragment : BaseViewPagerFragment() {

    /**
     * Used as the solid tab background when the nav-bar gradient is off; subclasses may override
     * it.
     */
    protected open val tabsBGColor = uiParams.navigationBarTintColor

    override fun getPagesWithNames(): ArrayList<Pair<Fragment, Int>> {
        val activeParkingsListFragment = ActiveParkingsListFragment()
        // Each key found in the arguments replaces the ongoing page's arguments with a
        // single-entry bundle. If several keys are present, only the last one in
        // APP_ACTION_KEYS_FROM_WIDGET's order is kept.
        FlowbirdWidget.APP_ACTION_KEYS_FROM_WIDGET.forEach { key ->
            arguments?.getString(key)?.let { pnd ->
                activeParkingsListFragment.arguments = bundleOf(Pair(key, pnd))
            }
        }
        // Page order is history at index 0 and ongoing at index 1, with upcoming appended at index
        // 2 when enabled.
        val pagesWithNames = arrayListOf<Pair<Fragment, Int>>(
            Pair(HistoryListFragment(), R.string.general_history),
            Pair(activeParkingsListFragment, R.string.general_navigation_my_sessions_ongoing_label)
        )

        // A null activity counts as reservations not being available.
        val isReservationAvailable = (activity as MainActivity?)?.isReservationAvailable ?: false
        // Either condition alone is enough to add the upcoming page.
        if (isReservationAvailable || uiParams.isUpcomingSectionVisibilityEnabled) {
            pagesWithNames.add(Pair(UpcomingArriveListFragment(), R.string.general_navigation_my_sessions_bookings_label))
        }

        return pagesWithNames
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): MySessionsFragmentBinding {
        val viewBinding = MySessionsFragmentBinding.inflate(inflater, container, false)
        return viewBinding
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.my_sessions_menu, menu)
        menu.findItem(R.id.sessions_download)?.apply {
            icon?.apply { applyTintColorOnDrawable(this, uiParams.navBarActionColor) }
        }
        menu.findItem(R.id.sessions_search)?.apply {
            icon?.apply { applyTintColorOnDrawable(this, uiParams.navBarActionColor) }
        }
    }

    override fun updateOptionMenu(menu: Menu) {
        (0 until menu.size()).forEach {
            menu.getItem(it).isVisible = false
        }
        // On the history page, search is always shown and download follows the PDF export flag.
        if (tabAdapter.getItem(viewPager.currentItem) is HistoryListFragment) {
            menu.findItem(R.id.sessions_download)?.apply {
                isVisible = uiParams.isPDFExportEnabled
            }
            menu.findItem(R.id.sessions_search)?.apply {
                isVisible = true
            }
        }
    }

    override fun onNotification(id: Int, args: Any?) {
        super.onNotification(id, args)
        when (id) {
            NotificationCenter.ON_RESERVATION_CANCELED -> {
                // Selects the first page whose class is the history list. With an empty adapter,
                // or no match, the tab stays unchanged.
                if (tabAdapter.count > 0) {
                    for (i in 0 until tabAdapter.count) {
                        if (tabAdapter.getItem(i)::class.java.canonicalName == HistoryListFragment::class.java.canonicalName) {
                            tabLayout.getTabAt(i)?.select()
                            break
                        }
                    }
                }
            }
            NotificationCenter.ON_TICKET_STOPPED -> {
                if (tabAdapter.count > 0) {
                    for (i in 0 until tabAdapter.count) {
                        if (tabAdapter.getItem(i)::class.java.canonicalName == HistoryListFragment::class.java.canonicalName) {
                            tabLayout.getTabAt(i)?.select()
                            break
                        }
                    }
                }
            }
            NotificationCenter.ON_SELECT_BOTTOM_NAV -> {
                // A null argument skips the whole branch.
                val bottomNavData = args as NoTitleActivity.BottomNavData?
                if (bottomNavData != null) {
                    // The first widget key present in the navigation arguments decides whether to
                    // act. Without one, this notification does nothing.
                    val appActionKey = FlowbirdWidget.APP_ACTION_KEYS_FROM_WIDGET.firstOrNull {
                        bottomNavData.args?.containsKey(it) == true
                    }
                    if (bottomNavData.bottomNavId == R.id.sessions && appActionKey != null) {
                        if (tabAdapter.count > 0) {
                            for (i in 0 until tabAdapter.count) {
                                if (tabAdapter.getItem(i)::class.java.canonicalName == ActiveParkingsListFragment::class.java.canonicalName) {
                                    tabLayout.getTabAt(i)?.select()
                                    // After selecting the ongoing tab, its arguments are replaced
                                    // with the whole bottom-nav bundle.
                                    tabAdapter.getItem(i).arguments = bottomNavData.args
                                    break
                                }
                            }
                        }
                        // Sent whenever the sessions tab is targeted with a widget key, even if no
                        // ongoing page was found to select.
                        NotificationCenter.notify(NotificationCenter.ON_TICKET_EXTENDED, null)
                    }
                }
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The menu items are updated before super runs.
        updateOptionMenu(menu)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pagesWithNames = getPagesWithNames()
        // Requested page, otherwise the ongoing page when there are parking sessions
        val pageName =
            arguments?.getString("selected_my_sessions_page_canonical_name", null).takeUnless { it == null }
                ?: repository.accountRepository.getParkingSessions()?.listOfResponses?.takeIf { it.isNotEmpty() }
                    ?.let {
                        ActiveParkingsListFragment::class.java.canonicalName
                    }

        // indexOfFirst returns -1 when pageName is null or matches no page. TabLayout.getTabAt
        // returns null for an out-of-range index, so no tab is selected in that case.
        val indexOfPageName = pagesWithNames.indexOfFirst { it.first::class.java.canonicalName == pageName }
        tabLayout.getTabAt(indexOfPageName)?.select()
        applyColorOnTabLayout(
            tabLayout,
            uiParams.tabTextColor,
            uiParams.tabSelectedTextColor,
            uiParams.tabSelectedTextColor
        )
        // With the gradient enabled, the two nav-bar gradient colours form the background;
        // otherwise tabsBGColor is used as a solid colour.
        tabLayout.background = if (uiParams.navBarGradientEnabled) {
            UiParamsSetter.getLinearGradientDrawable(
                uiParams.navBarGradientFirstColor,
                uiParams.navBarGradientSecondColor
            )
        } else {
            ColorDrawable(tabsBGColor)
        }
    }

    companion object {
        @JvmStatic
        fun createArguments(pageCanonicalName: String?, pnd: String? = null, pndKey: String? = null): Bundle {
            // This key must match the one onViewCreated reads to pick the starting page.
            val bundle = bundleOf(
                "selected_my_sessions_page_canonical_name" to pageCanonicalName
            )
            // The extra entry is added only when both values are present. For example,
            // createArguments(name, "x", null) stores only the page name.
            if (pnd != null && pndKey != null) {
                bundle.putString(pndKey, pnd)
            }
            return bundle
        }
    }

}
