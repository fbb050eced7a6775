package group.flowbird.mpp.views

import android.text.SpannableString

/**
 * Receives a text set in the brand's font.
 */
interface FontTextListener {
    fun onFontCssNotFound()
    fun onTextProcessed(fontStylizedText: SpannableString)
}
