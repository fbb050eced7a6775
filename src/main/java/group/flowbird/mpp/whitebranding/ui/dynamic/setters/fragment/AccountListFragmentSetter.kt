/*
 * Styles the header of the account list fragment. When the nav bar gradient is enabled, the header
 * background becomes a left-to-right gradient of the two configured colors; otherwise it is filled
 * with primaryColor. The user icon, name, email and arrow are then all drawn in
 * primaryButtonTextColor so they stand out against either background.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import android.graphics.drawable.GradientDrawable
import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.databinding.AccountListFragmentBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.setBackgroundColorForView

class AccountListFragmentSetter : FragmentUiParamsBehaviour {
    override fun setParams(binding: ViewBinding?, uiParams: UiParams) {
        (binding as AccountListFragmentBinding).let {
            // The cast throws unless the binding is a non-null AccountListFragmentBinding.
            it.headerAccountContainer.let { headerBinding ->
                if (uiParams.navBarGradientEnabled) {
                    headerBinding.apply {
                        // A new GradientDrawable replaces the existing background and blends the
                        // two colors evenly from left to right. A cornerRadius of 0 keeps its
                        // corners square.
                        root.background = GradientDrawable(
                            GradientDrawable.Orientation.LEFT_RIGHT,
                            intArrayOf(
                                uiParams.navBarGradientFirstColor,
                                uiParams.navBarGradientSecondColor,
                            )
                        ).apply { cornerRadius = 0f }
                    }
                } else {
                    // Without a gradient, a single primaryColor fill is used.
                    headerBinding.root.setBackgroundColorForView(uiParams.primaryColor)
                }
                // These four views share primaryButtonTextColor, the same color used for text on
                // primary buttons, so they stay readable on the primary or gradient header.
                headerBinding.icUser.applyTintColorOnImageView(uiParams.primaryButtonTextColor)
                headerBinding.tvFullName.applyTextColor(uiParams.primaryButtonTextColor)
                headerBinding.tvEmail.applyTextColor(uiParams.primaryButtonTextColor)
                headerBinding.icArrowRight.applyTintColorOnImageView(
                    uiParams.primaryButtonTextColor
                )
            }
        }
    }
}
