/*
 * Applies a search screen's texts, colours and font to its binding in one setParams call, using
 * the resource ids given at construction.
 */
package group.flowbird.mpp.fragments

import android.view.View
import group.flowbird.mpp.databinding.SearchFragmentBinding
import group.flowbird.mpp.whitebranding.FontManager
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor

/**
 * The texts, font and colours of a search screen: its title, the field's hint and the text shown
 * when nothing is found (null hides it).
 */
class SearchParamSetter(
    private val titleResId: Int,
    private val hintResId: Int,
    private val noResultsResId: Int?,
    private val fontManager: FontManager
) {

    fun setParams(binding: SearchFragmentBinding, uiParams: UiParams) {
        val context = binding.root.context
        binding.searchTitle.text = context.getString(titleResId)
        binding.searchField.hint = context.getString(hintResId)
        noResultsResId?.let { binding.noResultText.text = context.getString(it) }
            ?: run { binding.noResultText.visibility = View.GONE }
        binding.searchTitle.applyTextColor(uiParams.mainTextColor)
        binding.searchField.applyTextColor(uiParams.mainTextColor)
        binding.noResultForRequest.applyTextColor(uiParams.mainTextColor)
        // Secondary texts take the hint colour; the title, the field and the no-result heading
        // take the main text colour.
        binding.noResultText.applyTextColor(uiParams.inputHintTextColor)
        binding.recentSearchesLabel.applyTextColor(uiParams.inputHintTextColor)
        // The system font needs no loading. Any other family is fetched by FontManager and applied
        // in its callback, to the search field alone.
        if (uiParams.fontFamily != "systemDefault") {
            fontManager.getFont(uiParams.fontFamily, null) { binding.searchField.typeface = it }
        }
    }
}
