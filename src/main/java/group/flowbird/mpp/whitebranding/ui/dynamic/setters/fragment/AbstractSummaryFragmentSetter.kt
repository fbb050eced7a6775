/*
 * Styles the billing summary fragment through its view binding. Only a BillingBinding is acted on;
 * the SMS reminder and auto-renewal checkboxes, the drawables of the four summary titles, and the
 * time, delay and legal texts are recolored from UiParams. A helper also builds a tinted drawable
 * from a resource id.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.databinding.BillingBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnCheckBox
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorTintOnTextViewDrawables
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.getIconColorFromUiParams

class AbstractSummaryFragmentSetter : FragmentUiParamsBehaviour {
    override fun setParams(binding: ViewBinding?, uiParams: UiParams) {
        // Any other binding type, and null, matches no branch, so nothing is changed.
        when (binding) {
            is BillingBinding -> {
                // The checked, default and text colors come from dedicated checkbox fields of
                // UiParams, not from primaryColor.
                binding.smsReminderCheckBox.applyColorOnCheckBox(
                    uiParams.checkBoxCheckedColor,
                    uiParams.checkBoxDefaultColor,
                    uiParams.mainTextColor
                )
                // getIconColorFromUiParams is called again for each title. All four get the same
                // icon color as long as UiParams does not change between calls.
                binding.billingSummary.billingFromTitleTextView.applyColorTintOnTextViewDrawables(
                    getIconColorFromUiParams(uiParams)
                )
                binding.billingSummary.billingToTitleTextView.applyColorTintOnTextViewDrawables(
                    getIconColorFromUiParams(uiParams)
                )
                binding.billingSummary.paidDurationTitleTextView.applyColorTintOnTextViewDrawables(
                    getIconColorFromUiParams(uiParams)
                )
                binding.billingSummary.billingFaresTitleTextView.applyColorTintOnTextViewDrawables(
                    getIconColorFromUiParams(uiParams)
                )
                // The start time and the reminder delay value are highlighted in themeColor.
                binding.startTimeTextView.applyTextColor(uiParams.themeColor)
                binding.reminderDelayValueTextView.applyTextColor(uiParams.themeColor)
                // Legal information is shown in warningColor.
                binding.legalInformationTextView.applyTextColor(uiParams.warningColor)
                binding.autoRenewalCheckbox.applyColorOnCheckBox(
                    uiParams.checkBoxCheckedColor,
                    uiParams.checkBoxDefaultColor,
                    uiParams.mainTextColor
                )
            }
        }
    }

    /**
     * Returns null when the context is null or the resource cannot be loaded; otherwise returns
     * the drawable tinted by applyTintColorOnDrawable.
     */
    fun applyColorOnDrawableRes(context: Context?, resId: Int, color: Int): Drawable? {
        return context?.let {
            AppCompatResources.getDrawable(it, resId)?.applyTintColorOnDrawable(color)
        }
    }
}
