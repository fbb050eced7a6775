/*
 * Base for tabbed screens, where subclasses supply the pages, each paired with the string resource
 * id of its tab title. When the view is created it finds the toolbar, tab layout and pager, and
 * passes the toolbar to the host when the host is a NoTitleActivity. It then builds the adapter
 * and labels each tab with its translated title. On each page change it calls onTabSelected and
 * then updateOptionMenu with the toolbar menu. Activity results go to every child fragment, but
 * permission results go only to the current page.
 */
package group.flowbird.mpp.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.databinding.BaseViewPagerFragmentBinding
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.setText

abstract class BaseViewPagerFragment: ScreenTrackAbstractFragment<ScreenManager>() {
    /**
     * These are set only in onViewCreated, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var toolbar: Toolbar
    protected lateinit var tabAdapter: BaseViewPagerAdapter
    protected lateinit var tabLayout: TabLayout
    protected lateinit var viewPager: ViewPager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById(R.id.toolbar)

        // Set up the toolbar
        (activity as? NoTitleActivity)?.setDefaultToolbar(toolbar)

        tabLayout = view.findViewById(R.id.tabLayout)
        viewPager = view.findViewById(R.id.viewPager)

        setupViewPager()
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return BaseViewPagerFragmentBinding.inflate(inflater, container, false)
    }

    private fun setupViewPager() {
        val pagesWithNames = getPagesWithNames()
        viewPager.apply {
            // ViewPager raises any limit below 1 to 1, so neighbouring pages are still kept alive.
            offscreenPageLimit = 0
            // The adapter returns the exact fragment instances from getPagesWithNames instead of
            // creating new ones.
            tabAdapter = BaseViewPagerAdapter(childFragmentManager, pagesWithNames)
            adapter = tabAdapter
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // Don't need to implement this method
                }

                // The subclass updates its state for the new position first, and only then is the
                // menu refreshed against that state.
                override fun onPageSelected(position: Int) {
                    onTabSelected(position)
                    updateOptionMenu(toolbar.menu)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // Don't need to implement this method
                }
            })
        }

        // This creates one tab per adapter page. Their titles come from getPageTitle, which is not
        // overridden here and so returns null, which is why the tabs are labelled in the loop
        // below.
        tabLayout.setupWithViewPager(viewPager)
        // If the fragment is detached, the tabs are left without labels.
        val activity = activity ?: return
        // Tab i matches page i, and the second value of the pair is the string resource id that
        // gets translated.
        for (i in 0 until pagesWithNames.size) {
            tabLayout.getTabAt(i)?.let { tab ->
                setText(tab, activity, uiParams, getTranslatedString(pagesWithNames[i].second))
            }
        }
    }

    abstract fun getPagesWithNames(): ArrayList<Pair<Fragment, Int>>
    
    abstract fun onTabSelected(position: Int)
    
    abstract fun updateOptionMenu(menu: Menu)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every attached child fragment receives the result, not only the visible page.
        for (fragment in childFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the page currently shown receives the permission result.
        tabAdapter.getItem(viewPager.currentItem).onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
    
    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the current page reaches RESUMED, and the
     * other pages stay at most STARTED.
     */
    inner class BaseViewPagerAdapter(fragmentManager: FragmentManager, private val pages: List<Pair<Fragment, Int>>) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return pages[position].first
        }

        override fun getCount(): Int {
            return pages.size
        }
    }
}
