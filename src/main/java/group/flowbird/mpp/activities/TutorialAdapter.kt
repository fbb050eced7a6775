/*
 * Adapts a fixed list of pre-built views to a ViewPager, adding and removing them as pages come
 * and go.
 */
package group.flowbird.mpp.activities

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

/**
 * Pages the ready-built tutorial views, one view per page.
 */
class TutorialAdapter(private val pages: ArrayList<ViewGroup>) : PagerAdapter() {

    override fun getCount(): Int = pages.size

    /**
     * instantiateItem returns the page view itself, so identity is the right test.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages[position]
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removing the view is required because the same instance is added again when the page
        // returns, and a view that still has a parent cannot be added.
        container.removeView(`object` as View)
    }
}
