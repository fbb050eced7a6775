/*
 * Tints the bookmark edit screen from UiParams. It sets the colours of the input field's start
 * icon and typed text, the drawables of the hourly item text and the floating bottom button.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import android.content.res.ColorStateList

import androidx.viewbinding.ViewBinding

import group.flowbird.mpp.databinding.BookmarkEditFragmentBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorTintOnTextViewDrawables

class BookmarkEditFragmentSetter : FragmentUiParamsBehaviour {

    override fun setParams(viewBinding: ViewBinding?, uiParams: UiParams) {
        val binding = viewBinding as BookmarkEditFragmentBinding

        // ColorStateList.valueOf makes a single-colour list, so the icon keeps one tint in every
        // state.
        binding.bookmarkEdit.setStartIconTintList(ColorStateList.valueOf(uiParams.primaryIcon100))
        // The safe call skips the text colour when the input layout has no EditText attached.
        binding.bookmarkEdit.editText?.setTextColor(uiParams.mainTextColor)

        binding.itemHourlyText.applyColorTintOnTextViewDrawables(uiParams.primaryIcon100)

        binding.floatingBottomButton.root.applyColorOnButton(uiParams.buttonsThemeColor)
    }
}
