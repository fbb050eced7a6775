package group.flowbird.mpp.utils

import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.TextView

/**
 * Underlines the text of a view, whole or its link part.
 */
class TextViewUnderliner(private val textView: TextView) {

    fun underline() {
        textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    /**
     * Shows [firstPart] followed by [link], only the link underlined in the link colour.
     */
    fun underlineSecondHyperlinkPart(firstPart: String, link: String) {
        textView.setText(getSpannableHyperlinkString(link).insert(0, firstPart), TextView.BufferType.SPANNABLE)
    }

    companion object {
        @JvmStatic
        fun getSpannableHyperlinkString(link: String): SpannableStringBuilder =
            SpannableStringBuilder(link).apply { setSpan(URLSpan(link), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }
}
