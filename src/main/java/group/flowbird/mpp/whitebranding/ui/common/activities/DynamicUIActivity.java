/*
 * Base activity exposing the brand UiParams, read from the injected DynamicUiParamsManager, and
 * the injected FontManager. Neither field is set by this class, so both stay null until the
 * activity is injected.
 */
package group.flowbird.mpp.whitebranding.ui.common.activities;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import javax.inject.Inject;

import group.flowbird.mpp.whitebranding.FontManager;
import group.flowbird.mpp.whitebranding.ui.dynamic.manager.DynamicUiParamsManager;
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams;

/**
 * Activity that gets the brand's UiParams and font manager injected.
 */
public abstract class DynamicUIActivity extends AppCompatActivity {

    @Inject
    public DynamicUiParamsManager dynamicUiParamsManager;

    @Inject
    public FontManager fontManager;

    public UiParams getUiParams() {
        return dynamicUiParamsManager.retrieveUiParams();
    }

    public FontManager getFontManager() {
        return fontManager;
    }

    /** Pops every back-stack entry, back to the first screen. */
    public void popBackStackToRoot() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            // Popping the first entry inclusively removes it and every entry above it, e.g. with
            // three entries all three go; with none, nothing happens.
            manager.popBackStack(manager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
