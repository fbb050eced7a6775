/*
 * Colors the thank-you screen after casting the binding to ThankYouPrivateBinding. Five text views
 * take the main text color, the skip button gets the action text styling from uiParams, and the
 * add-card button gets the main theme background with the primary button text color.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding

import group.flowbird.mpp.databinding.ThankYouPrivateBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyMainThemeButtonBackground
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextActionColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor

class BaseThankYouFragmentSetter : FragmentUiParamsBehaviour {

    override fun setParams(binding: ViewBinding?, uiParams: UiParams) {
        with(binding as ThankYouPrivateBinding) {
            thankYouTitle.applyTextColor(uiParams.mainTextColor)
            thankYouMessage.applyTextColor(uiParams.mainTextColor)
            tvYouHaveAccess1.applyTextColor(uiParams.mainTextColor)
            tvYouHaveAccess2.applyTextColor(uiParams.mainTextColor)
            tvPayYourParking.applyTextColor(uiParams.mainTextColor)

            skipButton.applyTextActionColor(uiParams)

            // Here apply targets addCardButton itself rather than a nested root, unlike the
            // floating bottom buttons in the other setters.
            addCardButton.apply {
                applyTextColor(uiParams.primaryButtonTextColor)
                applyMainThemeButtonBackground(uiParams)
            }
        }
    }


}
