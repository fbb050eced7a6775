/*
 * Styles the empty-state placeholder of the bookmark list. Only its new-session button is
 * recoloured, using the buttons theme colour and the primary button text colour.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding

import group.flowbird.mpp.databinding.BookmarkListFragmentBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor

class BookmarkListFragmentSetter : FragmentUiParamsBehaviour {

    override fun setParams(viewBinding: ViewBinding?, uiParams: UiParams) {
        val binding = viewBinding as BookmarkListFragmentBinding
        // The button sits inside the included placeholder layout, so it is reached through that
        // nested binding.
        val newSessionButton = binding.bookmarksPlaceholder.newSession

        newSessionButton.applyColorOnButton(uiParams.buttonsThemeColor)
        newSessionButton.applyTextColor(uiParams.primaryButtonTextColor)
    }
}
