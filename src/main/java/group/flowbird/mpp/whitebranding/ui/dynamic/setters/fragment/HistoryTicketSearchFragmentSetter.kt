/*
 * Themes the history ticket search form. The search button gets the main theme button background,
 * and the city, card and kind pickers each receive the theme colour.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding

import group.flowbird.mpp.databinding.FragmentHistoryTicketSearchBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyMainThemeButtonBackground

class HistoryTicketSearchFragmentSetter : FragmentUiParamsBehaviour {


    override fun setParams(viewBinding: ViewBinding?, uiParams: UiParams) {
        val themeColor = uiParams.themeColor

        (viewBinding as FragmentHistoryTicketSearchBinding).apply {
            searchButton.applyMainThemeButtonBackground(uiParams)

            // The theme colour is read once before the apply block, and that same value goes to
            // all three pickers.
            cityPickField.setColor(themeColor)
            cardPickField.setColor(themeColor)
            kindPickField.setColor(themeColor)
        }
    }

}
