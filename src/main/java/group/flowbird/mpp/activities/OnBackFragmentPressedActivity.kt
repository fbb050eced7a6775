/*
 * Routes Back presses to the top AbstractFragment when it implements OnBackFragmentPressed.
 * Otherwise it pops when several such fragments exist and finishes when one or none is left. The
 * fragment list is read fresh from supportFragmentManager each time.
 */
package group.flowbird.mpp.activities

import group.flowbird.mpp.fragments.AbstractFragment
import group.flowbird.mpp.whitebranding.ui.common.activities.DynamicUIActivity

abstract class OnBackFragmentPressedActivity : DynamicUIActivity() {

    fun clearStack() {
        currentFragmentsInStack.forEach {
            // Each fragment is removed in its own committed transaction.
            supportFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    override fun onBackPressed() {
        val fragments = currentFragmentsInStack
        // The last fragment in the filtered list is treated as the one on top. An empty list gives
        // null, which leads to finish().
        val currentFragment = fragments.lastOrNull()
        if (fragments.size > 1) {
            if (currentFragment is OnBackFragmentPressed) {
                currentFragment.onBackFragmentPressed()
            } else {
                super.onBackPressed()
            }
        } else {
            if (currentFragment is OnBackFragmentPressed) {
                currentFragment.onBackFragmentPressed()
            } else {
                finish()
            }
        }
    }

    /**
     * Keeps the fragment manager's order and drops any fragment that is not an AbstractFragment.
     */
    val currentFragmentsInStack: List<AbstractFragment> get() {
        val fragments = supportFragmentManager.fragments
        val result: ArrayList<AbstractFragment> = ArrayList()
        for (tempFragment in fragments) {
            if (tempFragment is AbstractFragment) {
                result.add(tempFragment)
            }
        }
        return result
    }

    interface OnBackFragmentPressed {
        fun onBackFragmentPressed()
    }
}
