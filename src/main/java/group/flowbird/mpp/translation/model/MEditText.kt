package group.flowbird.mpp.translation.model

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.doAfterTextChanged

/**
 * Edit text in the brand's font with the translated hint and text of its layout.
 */
open class MEditText : BaseAppCompatEditText {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        translate(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        translate(attrs)
    }

    private fun translate(attrs: AttributeSet?) {
        if (isInEditMode || attrs == null) return
        hint = DynamicViewUtils.getTranslatedText(attrs, "hint", hint?.toString() ?: "")
    }

    /** Reports the typed code and whether it is complete (the server sends 6 digits). */
    fun setOnCodeChangedListener(listener: (Pair<String, Boolean>) -> Unit) =
        doAfterTextChanged { listener(it.toString() to (it?.length == 6)) }
}
