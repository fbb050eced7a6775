/*
 * Themes the accept screen from UiParams. The inherited setup runs first, then the action bar is
 * styled, and last the accept button gets the main theme background and the primary button text
 * color.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.activity

import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import group.flowbird.mpp.R
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyMainThemeButtonBackground
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor

class AcceptActivitySetter : ActivityWithActionBarUiParamsSetter(), ActivityUiParamsBehaviour {
    override fun setParams(activity: AppCompatActivity, uiParams: UiParams) {
        // The base setter must run before the screen-specific styling so that the button colors
        // set below are applied last.
        super.setParams(activity, uiParams)
        setUpActionBarParams(activity, uiParams)
        // Sets the button background main theme color.
        activity.findViewById<Button>(R.id.acceptButton)?.let {
            it.applyMainThemeButtonBackground(uiParams)
            it.applyTextColor(uiParams.primaryButtonTextColor)
        }
    }
}
