/*
 * Holds the colouring steps that the activity setters share, and keeps no state of its own.
 * setParams colours only the status bar and the window background. Subclasses that override it
 * call it first, then add setUpActionBarParams and applyOnContentButtons as their screen needs.
 * Every step reads its colours from the UiParams passed in.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.activity

import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.UiParamsSetter
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyMainThemeButtonBackground
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.getAllViewChildrenRecursively

/**
 * Base styling of an activity: status bar and window background; the action bar on request.
 */
open class ActivityWithActionBarUiParamsSetter {

    open fun setParams(activity: AppCompatActivity, uiParams: UiParams) {
        setColorForStatusBar(activity, uiParams)
        activity.window.decorView.setBackgroundColor(uiParams.mainBGColor)
    }

    /** Buttons of the content view get the main theme background. */
    protected fun applyOnContentButtons(activity: AppCompatActivity, uiParams: UiParams) {
        // With no content view nothing is styled; Button subclasses in the tree, such as check
        // boxes, get button styling too.
        activity.findViewById<View>(android.R.id.content)?.getAllViewChildrenRecursively()
            ?.filterIsInstance<Button>()?.forEach {
                it.applyMainThemeButtonBackground(uiParams)
                it.applyTextColor(uiParams.primaryButtonTextColor)
            }
    }

    fun setColorForStatusBar(activity: AppCompatActivity, uiParams: UiParams) {
        activity.window.statusBarColor = uiParams.statusBarColor
    }

    fun setUpActionBarParams(activity: AppCompatActivity, uiParams: UiParams) {
        activity.supportActionBar?.apply {
            // When navBarGradientEnabled is set, a gradient between the two nav-bar colours
            // replaces the solid tint.
            setBackgroundDrawable(
                if (uiParams.navBarGradientEnabled)
                    UiParamsSetter.getLinearGradientDrawable(uiParams.navBarGradientFirstColor, uiParams.navBarGradientSecondColor)
                else ColorDrawable(uiParams.navigationBarTintColor)
            )
            // A null title is left as it is; otherwise the text is rewrapped with one colour span
            // from 0 to its full length.
            title?.let {
                title = SpannableString(it).apply {
                    setSpan(ForegroundColorSpan(uiParams.navigationBarTextColor), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        // This is skipped when no toolbar has that id or the toolbar has no navigation icon.
        activity.window.decorView.findViewById<androidx.appcompat.widget.Toolbar?>(androidx.appcompat.R.id.action_bar)
            ?.navigationIcon?.applyTintColorOnDrawable(uiParams.navigationBarTextColor)
    }
}
