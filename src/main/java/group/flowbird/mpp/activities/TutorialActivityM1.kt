/*
 * Three-slide tutorial built on `BaseTutorialActivity`. `onCreate` adds the logon, parking and
 * second logon slides in that order. It hides the status bar, skip button and progress button, and
 * colours the active indicator with the theme colour. The back key steps backwards through the
 * slides and closes the activity on the first one.
 */
package group.flowbird.mpp.activities

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import group.flowbird.mpp.R
import group.flowbird.mpp.fragments.tutorial.Logon2Fragment
import group.flowbird.mpp.fragments.tutorial.LogonFragment
import group.flowbird.mpp.fragments.tutorial.ParkingFragment

/**
 * Tutorial activity for M1
 */
class TutorialActivityM1 : BaseTutorialActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val logonFragment = LogonFragment()
        val parkingFragment = ParkingFragment()
        val logon2Fragment = Logon2Fragment()

        // Slide order follows the `addSlide` calls, and the back-key handling relies on that
        // order.
        addSlide(logonFragment)
        addSlide(parkingFragment)
        addSlide(logon2Fragment)

        showStatusBar(false)

        // A fully transparent colour, so no separator line is visible.
        setSeparatorColor(Color.parseColor("#00000000"))
        // The current slide's dot uses the theme colour; the other dots use the grey.
        setIndicatorColor(uiParams.themeColor, Color.parseColor("#8e8e8e"))

        showSkipButton(false)
        isProgressButtonEnabled = false

    }

    /**
     * For example, on slide index 2 the back key goes to index 1, and on index 0 the activity
     * finishes. The super call is skipped for back, so the default handling does not also close
     * the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val viewPager = findViewById<ViewPager>(R.id.view_pager)
            if (viewPager.currentItem == 0) {
                finish()
            } else {
                viewPager.setCurrentItem(viewPager.currentItem - 1)
            }
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * This override and the two below only forward to the base class and add no behaviour.
     */
    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
    }

    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)
    }

    override fun onSlideChanged(oldFragment: Fragment?, newFragment: Fragment?) {
        super.onSlideChanged(oldFragment, newFragment)
    }

}
