/*
 * Styles the card registration screen. It tints the title's drawables, draws the terms banner as a
 * warning box with white fill, warning-coloured border and warning-coloured text, and colours the
 * main title text.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import android.graphics.drawable.GradientDrawable

import androidx.viewbinding.ViewBinding

import group.flowbird.mpp.databinding.CardRegistrationBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorTintOnTextViewDrawables
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor

class CreditCardFragmentSetter : FragmentUiParamsBehaviour {

    override fun setParams(viewBinding: ViewBinding?, uiParams: UiParams) {
        val binding = viewBinding as CardRegistrationBinding

        binding.cardRegistrationTitle.applyColorTintOnTextViewDrawables(uiParams.primaryIcon100)
        binding.termsBannerTextView.run {
            applyTextColor(uiParams.warningColor)
            (background as GradientDrawable).apply {
                setColor(uiParams.mainWhiteColor)
                // The stroke width is in pixels, so the border stays 2 pixels wide at every screen
                // density.
                setStroke(2, uiParams.warningColor)
            }
        }
        binding.titleTextView.applyTextColor(uiParams.mainTextColor)
    }
}
