/*
 * Themes the forgot-password screen. It first runs the base setter and the action bar setup, then
 * recolors the title, the icon, the bottom button and the login input from UiParams.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.activity

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import group.flowbird.mpp.R
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnEditText
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyMainThemeButtonBackground
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.getIconColorFromUiParams

class ForgotPasswordActivitySetter : ActivityWithActionBarUiParamsSetter(), ActivityUiParamsBehaviour {
    override fun setParams(activity: AppCompatActivity, uiParams: UiParams) {
        super.setParams(activity, uiParams)
        setUpActionBarParams(activity, uiParams)
        // The title is the one lookup here without a safe call.
        activity.findViewById<TextView>(R.id.titleTextView).applyTextColor(uiParams.textBlackColor)
        activity.findViewById<AppCompatImageView>(R.id.forgotPasswordIcon)?.apply {
            // The icon color is worked out from UiParams by the shared helper and then used as an
            // image tint.
            val iconColor = getIconColorFromUiParams(uiParams)
            applyTintColorOnImageView(iconColor)
        }
        // Sets the button background main theme color.
        activity.findViewById<Button>(R.id.floating_bottom_button)?.let {
            it.applyMainThemeButtonBackground(uiParams)
            it.applyTextColor(uiParams.primaryButtonTextColor)
        }
        // Sets the edittext colors.
        activity.findViewById<EditText>(R.id.loginEditText)?.apply {
            // The input's own colors follow themeColor, and its hint gets the separate
            // inputHintTextColor.
            applyColorOnEditText(uiParams.themeColor)
            setHintTextColor(uiParams.inputHintTextColor)
        }

    }
}
