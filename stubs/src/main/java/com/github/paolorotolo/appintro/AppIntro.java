// Stand-in for AppIntro (the served 4.1.0 is built on the old support library and cannot link with androidx fragments):
// slides in a ViewPager whose id is the app's R.id.view_pager (looked up by name), page dots and Skip / Next / Done, built in code.
package com.github.paolorotolo.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {
    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private LinearLayout dots;
    private View separator;
    private TextView skip, next;
    private int selectedColor = Color.WHITE, unselectedColor = Color.GRAY;
    private boolean skipShown = true, progressButtonEnabled = true;
    private Fragment shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = getResources().getIdentifier("view_pager", "id", getPackageName());
        pager = new ViewPager(this);
        pager.setId(id != 0 ? id : View.generateViewId());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override public Fragment getItem(int position) { return slides.get(position); }

            @Override public int getCount() { return slides.size(); }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) { select(position); }
        });
        // Unlike AppIntro, which has separate Skip, Next and Done buttons, one text view here
        // serves as Next and, on the last slide, as Done.
        skip = button("SKIP", v -> onSkipPressed(slides.get(pager.getCurrentItem())));
        next = button("NEXT", v -> {
            int i = pager.getCurrentItem();
            if (i < slides.size() - 1) pager.setCurrentItem(i + 1);
            else onDonePressed(slides.get(i));
        });
        dots = new LinearLayout(this);
        dots.setGravity(Gravity.CENTER);
        LinearLayout bar = new LinearLayout(this);
        bar.addView(skip);
        bar.addView(dots, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(next);
        separator = new View(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(separator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(bar);
        setContentView(root);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!slides.isEmpty()) select(pager.getCurrentItem());
    }

    private TextView button(String text, View.OnClickListener action) {
        TextView b = new TextView(this);
        b.setText(text);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        b.setPadding(pad, pad, pad, pad);
        b.setOnClickListener(action);
        return b;
    }

    private void select(int position) {
        Fragment old = shown;
        shown = slides.get(position);
        refresh();
        onSlideChanged(old, shown);
    }

    private void refresh() {
        int current = pager.getCurrentItem();
        boolean last = current == slides.size() - 1;
        dots.removeAllViews();
        for (int i = 0; i < slides.size(); i++) {
            TextView dot = new TextView(this);
            dot.setText("\u25CF");
            dot.setTextColor(i == current ? selectedColor : unselectedColor);
            dots.addView(dot);
        }
        skip.setVisibility(skipShown && !last ? View.VISIBLE : View.INVISIBLE);
        next.setVisibility(progressButtonEnabled ? View.VISIBLE : View.INVISIBLE);
        next.setText(last ? "DONE" : "NEXT");
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        pager.getAdapter().notifyDataSetChanged();
        refresh();
    }

    public void showStatusBar(boolean show) {
        if (show) getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setSeparatorColor(int color) { separator.setBackgroundColor(color); }

    public void setIndicatorColor(int selectedIndicatorColor, int unselectedIndicatorColor) {
        selectedColor = selectedIndicatorColor;
        unselectedColor = unselectedIndicatorColor;
        refresh();
    }

    public void showSkipButton(boolean show) {
        skipShown = show;
        refresh();
    }

    public boolean isProgressButtonEnabled() { return progressButtonEnabled; }

    public void setProgressButtonEnabled(boolean enabled) {
        progressButtonEnabled = enabled;
        refresh();
    }

    public void onDonePressed(Fragment currentFragment) {}

    public void onSkipPressed(Fragment currentFragment) {}

    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {}
}
