/*
 * Applies the white-branding colors to the direct debit screen by looking up each view by id and
 * recoloring it from UiParams. Every lookup uses a safe call, so a view missing from the current
 * layout is skipped without failing. Containers get background colors, checkboxes and buttons get
 * primary-based tints, and texts get black or gray shades.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.activity

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import group.flowbird.mpp.R
import group.flowbird.mpp.translation.model.MTextView
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnCheckBox
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorTintOnTextViewDrawables
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.setBackgroundColorForView

class AddDirectDebitActivitySetter : ActivityWithActionBarUiParamsSetter(), ActivityUiParamsBehaviour {
    override fun setParams(activity: AppCompatActivity, uiParams: UiParams) {
        // Only the status bar color comes from the base class here; super.setParams and
        // setUpActionBarParams are not called.
        setColorForStatusBar(activity, uiParams)
        // The root container and the account details text share mainBGColor, while the card
        // selector and submit area use mainWhiteColor.
        activity.findViewById<View>(R.id.container)?.apply {
            setBackgroundColorForView(uiParams.mainBGColor)
        }
        activity.findViewById<View>(R.id.btnSelectBankCard)?.apply {
            setBackgroundColorForView(uiParams.mainWhiteColor)
        }
        activity.findViewById<TextView>(R.id.selectBankCardText)?.apply {
            applyTextColor(uiParams.textBlackColor)
        }
        // Both checkboxes receive the same three colors, primaryColor, black20 and textBlackColor,
        // and their labels use textBlackColor.
        activity.findViewById<CheckBox>(R.id.paymentCheckbox)?.apply {
            applyColorOnCheckBox(uiParams.primaryColor, uiParams.black20, uiParams.textBlackColor)
            applyTextColor(uiParams.textBlackColor)
        }
        activity.findViewById<View>(R.id.submitContainer)?.apply {
            setBackgroundColorForView(uiParams.mainWhiteColor)
        }
        // Submit and retrieve buttons are styled the same way, with a primary background and
        // primary button text.
        activity.findViewById<Button>(R.id.btnSubmit)?.apply {
            applyColorOnButton(uiParams.primaryColor)
            applyTextColor(uiParams.primaryButtonTextColor)
        }
        activity.findViewById<Button>(R.id.btnRetriveInfo)?.apply {
            applyColorOnButton(uiParams.primaryColor)
            applyTextColor(uiParams.primaryButtonTextColor)
        }
        // This text gets a muted black50 color on the page background.
        activity.findViewById<TextView>(R.id.tvAccountDetails)?.apply {
            applyTextColor(uiParams.black50)
            setBackgroundColorForView(uiParams.mainBGColor)
        }
        activity.findViewById<CheckBox>(R.id.saveBankAccountCheckbox)?.apply {
            applyColorOnCheckBox(uiParams.primaryColor, uiParams.black20, uiParams.textBlackColor)
            applyTextColor(uiParams.textBlackColor)
        }
        // The same id as the earlier TextView lookup, found again as MTextView, so its compound
        // drawables get the primaryIcon100 tint.
        activity.findViewById<MTextView>(R.id.selectBankCardText)?.apply {
            applyColorTintOnTextViewDrawables(uiParams.primaryIcon100)
        }
    }
}
