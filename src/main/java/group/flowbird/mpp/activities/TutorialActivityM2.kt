/*
 * Shows a two-slide tutorial, an introduction slide followed by a slide leading to registration.
 * onCreate adds the slides first and then sets the status bar, separator, indicator, skip button
 * and progress button. The back key walks backwards through the pager instead of leaving the
 * screen at once.
 */
package group.flowbird.mpp.activities

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import group.flowbird.mpp.R
import group.flowbird.mpp.fragments.tutorial.ContinueToRegistrationFragment
import group.flowbird.mpp.fragments.tutorial.PCardIntroductionFragment

class TutorialActivityM2 : BaseTutorialActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addSlide(PCardIntroductionFragment())
        addSlide(ContinueToRegistrationFragment())

        showStatusBar(false)
        val transparent = Color.parseColor("#00000000")
        setSeparatorColor(transparent)
        setIndicatorColor(uiParams.themeColor, Color.parseColor("#8e8e8e"))
        showSkipButton(false)
        setProgressButtonEnabled(false)
    }

    override fun onDonePressed(currentFragment: Fragment) {
        super.onDonePressed(currentFragment)
    }

    override fun onSkipPressed(currentFragment: Fragment) {
        super.onSkipPressed(currentFragment)
    }

    override fun onSlideChanged(oldFragment: Fragment?, newFragment: Fragment?) {
        super.onSlideChanged(oldFragment, newFragment)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back on the first slide closes the activity. On any later slide it moves the pager one
        // slide back, so slide index 1 returns to index 0 rather than leaving the tutorial.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val pager = findViewById<ViewPager>(R.id.view_pager)
            if (pager.currentItem == 0) {
                finish()
            } else {
                pager.currentItem = pager.currentItem - 1
            }
            // For the back key, super.onKeyDown is never reached, so only the paging rule above
            // handles it.
            return false
        }

        return super.onKeyDown(keyCode, event)
    }
}
