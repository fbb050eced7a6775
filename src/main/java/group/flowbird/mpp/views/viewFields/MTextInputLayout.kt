/*
 * Extends the Material text field layout so that each instance gets branding colours and a
 * translated hint, and shows error text only while an error is set. Every constructor injects the
 * dependency graph, reads the UI parameters from the injected manager and applies their colours
 * straight away. The attribute-based constructor also works out a translated hint, and
 * onFinishInflate applies it once inflation ends. setError switches errorEnabled on or off in step
 * with the text.
 */
package group.flowbird.mpp.views.viewFields

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.R
import group.flowbird.mpp.translation.model.DynamicViewUtils
import group.flowbird.mpp.whitebranding.ui.dynamic.manager.DynamicUiParamsManager
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnTextInputLayout
import javax.inject.Inject

/**
 *
 * TextInputLayout view with a more picky behavior for set error
 *
 */
open class MTextInputLayout : TextInputLayout {

    @Inject
    lateinit var dynamicUiParamsManager: DynamicUiParamsManager

    /**
     * Holds the translated hint until inflation finishes. It stays empty when the context-only
     * constructor is used.
     */
    private var hintText: CharSequence = ""

    protected val uiParams : UiParams

    constructor(context: Context) : super(context) {
        // The lateinit manager is only set by this injection, and the next line reads it at once.
        ApplicationParkeon.rootComponent?.inject(this)
        uiParams = dynamicUiParamsManager.retrieveUiParams()
        applyColorOnTextInputLayout(this, uiParams)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Skips the translated hint in the layout editor preview.
        if (!isInEditMode) {
            setHint(hintText)
        }
    }

    override fun setError(errorText: CharSequence?) {
        // Order matters: on clear, the text is removed first and then the error area is disabled
        // so it collapses. On set, the area is enabled first so the message has somewhere to show.
        // For example, setError("x") shows "x", and setError(null) hides the area.
        if (errorText == null) {
            super.setError(errorText)
            isErrorEnabled = false
        } else {
            isErrorEnabled = true
            super.setError(errorText)
        }
    }

    /**
     * When the XML gives no style (styleAttribute 0), textInputStyle is used as the default style
     * attribute.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, if((attrs.styleAttribute==0)) R.attr.textInputStyle else attrs.styleAttribute)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0) : super(context, attrs, defStyle) {
        ApplicationParkeon.rootComponent?.inject(this)
        uiParams = dynamicUiParamsManager.retrieveUiParams()
        applyColorOnTextInputLayout(this, uiParams)
        // Looks up a translation for the "hint" attribute. It falls back to the hint that super
        // already parsed, or "" when there is none.
        hintText = DynamicViewUtils.getTranslatedText(
                attrs,
                "hint",
                hint?.toString() ?: ""
        )
    }

}
