/*
 * Colours a launch screen in this order: the base status bar and window, an optional alternative
 * window background, then plain text and buttons in separate passes.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.activity

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.getAllViewChildrenRecursively

class SplashActivitySetter : ActivityWithActionBarUiParamsSetter(), ActivityUiParamsBehaviour {
    override fun setParams(activity: AppCompatActivity, uiParams: UiParams) {
        super.setParams(activity, uiParams)
        // This runs after super, so when the flag is set it replaces mainBGColor.
        if (uiParams.useLoginScreenBGColor) {
            activity.window.decorView.setBackgroundColor(uiParams.loginScreenBGColor)
        }
        // Buttons are TextViews too, so this pass leaves them out; applyOnContentButtons styles
        // them instead.
        activity.findViewById<View>(android.R.id.content)?.getAllViewChildrenRecursively()
            ?.filterIsInstance<TextView>()?.filter { it !is Button }
            ?.forEach { it.applyTextColor(uiParams.splashScreenMainTextColor) }
        applyOnContentButtons(activity, uiParams)
    }
}
