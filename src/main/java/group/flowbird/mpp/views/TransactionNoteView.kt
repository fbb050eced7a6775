/*
 * Styles the note text in code at construction. The injected UiParams supply the text colour and
 * the tint of the note icon, which is placed at the start edge. The text is replaced by what
 * DynamicViewUtils returns for the view's text attribute, with the current text passed along. None
 * of this runs in the layout editor.
 */
package group.flowbird.mpp.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.R
import group.flowbird.mpp.translation.model.DynamicViewUtils
import group.flowbird.mpp.whitebranding.ui.dynamic.manager.DynamicUiParamsManager
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable
import javax.inject.Inject

/**
 * The note of a parking session, with the note icon in the brand's icon colour.
 */
class TransactionNoteView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    @Inject
    lateinit var dynamicUiParamsManager: DynamicUiParamsManager

    init {
        if (!isInEditMode) {
            ApplicationParkeon.getRootComponent()?.inject(this)
            val uiParams = dynamicUiParamsManager.retrieveUiParams()
            text = DynamicViewUtils.getTranslatedText(attrs, "text", text.toString())
            setTextColor(uiParams.mainTextColor)
            val icon = AppCompatResources.getDrawable(context, R.drawable.ic_note_new_cover)?.applyTintColorOnDrawable(uiParams.primaryIcon100)
            // The icon uses the relative start edge, so it moves to the right side in
            // right-to-left layouts.
            setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
        }
    }
}
