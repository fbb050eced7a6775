/*
 * Runs a three-slide onboarding pager: introduction, then login, then options. onCreate registers
 * the slides in that order and styles the pager. The back key walks back through the slides, and
 * an OK result for the close-tutorial request ends the activity.
 */
package group.flowbird.mpp.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import group.flowbird.mpp.Constants;
import group.flowbird.mpp.R;
import group.flowbird.mpp.fragments.tutorial.AppIntroLoginFragment;
import group.flowbird.mpp.fragments.tutorial.AppIntroductionFragment;
import group.flowbird.mpp.fragments.tutorial.OptionsFragment;

public class OnboardingActivity extends BaseTutorialActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Slide positions follow the addSlide order below, so position 0 is the introduction; the
        // back-key handling relies on that.
        Fragment onBoarding = new AppIntroductionFragment();
        Fragment login = new AppIntroLoginFragment();
        Fragment options = new OptionsFragment();

        addSlide(onBoarding);
        addSlide(login);
        addSlide(options);

        showStatusBar(false);
        // An alpha of 00 makes the separator fully transparent.
        setSeparatorColor(Color.parseColor("#00000000"));
        setIndicatorColor(getUiParams().getThemeColor(), Color.parseColor("#8e8e8e"));
        showSkipButton(false);
        setProgressButtonEnabled(false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must pass: an OK result for any other request, or a non-OK result for the
        // close request, keeps onboarding open.
        if (resultCode == RESULT_OK && requestCode == Constants.RequestCode.CLOSE_TUTORIAL_CODE){
            finish();
        }
    }


    // Back steps to the previous slide, or closes the activity on the first one.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ViewPager vp = (ViewPager) findViewById(R.id.view_pager);

            if (vp.getCurrentItem() == 0) {
                finish();
            } else {
                vp.setCurrentItem(vp.getCurrentItem() - 1);
            }
            // A back press never reaches super.onKeyDown. For example, on slide 2 it moves to
            // slide 1 instead of closing.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * These three overrides only delegate to the base class.
     */
    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
    }
}
