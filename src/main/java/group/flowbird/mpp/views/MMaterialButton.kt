/*
 * Extends MaterialButton so that each instance gets its UI params and font manager by injection,
 * then applies a dynamic font family and translated text. Each constructor injects first, caches
 * uiParams and then calls applyFontAndText, because both steps read the lateinit fields. Font
 * loading reports back through callback, which sets the typeface when the font arrives. Default
 * state-based tints for text, icon and background are applied after XML inflation, and callers can
 * reapply them with other colors.
 */
package group.flowbird.mpp.views

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.core.provider.FontsContractCompat.FontRequestCallback

import com.google.android.material.button.MaterialButton

import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.translation.model.DynamicViewUtils
import group.flowbird.mpp.whitebranding.FontManager
import group.flowbird.mpp.whitebranding.ui.dynamic.manager.DynamicUiParamsManager
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

import javax.inject.Inject

class MMaterialButton : MaterialButton {

    @Inject
    lateinit var dynamicUiParamsManager: DynamicUiParamsManager

    @Inject
    lateinit var fontManager: FontManager

    private val uiParams: UiParams

    private var translatedText: CharSequence = ""

    constructor(context: Context) : super(context) {
        // Injection has to come before the next line, which reads the lateinit
        // dynamicUiParamsManager.
        ApplicationParkeon.rootComponent?.inject(this)
        uiParams = dynamicUiParamsManager.retrieveUiParams()
        applyFontAndText(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        ApplicationParkeon.rootComponent?.inject(this)
        uiParams = dynamicUiParamsManager.retrieveUiParams()
        applyFontAndText(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        ApplicationParkeon.rootComponent?.inject(this)
        uiParams = dynamicUiParamsManager.retrieveUiParams()
        applyFontAndText(attrs, defStyle)
    }

    /**
     * A defStyle of 0 means no style array is read and getFont receives null.
     */
    private fun applyFontAndText(attrs: AttributeSet?, defStyle: Int = 0) {
        if (!isInEditMode) {
            // The value "systemDefault" keeps the platform font and skips the font request.
            if (dynamicUiParamsManager.retrieveUiParams().fontFamily != "systemDefault") {
                val typedArray: TypedArray? =
                    if (defStyle != 0) {
                        // defStyle is used as a style resource id to read only textStyle, and the
                        // array is recycled after the getFont call.
                        context.obtainStyledAttributes(defStyle, intArrayOf(android.R.attr.textStyle))
                    } else {
                        null
                    }
                // callback is a property initializer, which Kotlin runs before any secondary
                // constructor body, so it is already set here.
                fontManager.getFont(dynamicUiParamsManager.retrieveUiParams().fontFamily, attrs, typedArray, callback = callback)
                typedArray?.recycle()
            }
            // The translation is looked up through the "text" attribute, with the current text
            // passed as the fallback. The result becomes the button's text and is also kept in
            // translatedText.
            translatedText = DynamicViewUtils.getTranslatedText(attrs, "text", text.toString())
            text = translatedText
        }
    }

    internal var callback: FontRequestCallback =
        object : FontRequestCallback() {
            // A null typeface is passed on unchanged to the button's typeface setter.
            override fun onTypefaceRetrieved(typeface: Typeface?) {
                this@MMaterialButton.typeface = typeface
            }
        }

    fun applyTextAndIconTint(selectedColor: Int? = null, unselectedColor: Int? = null) {
        // Rows match in order and the first one wins. A selected button takes selectedColor or
        // primary100. A button that is disabled but not selected matches the second row and takes
        // unselectedColor or black30. An enabled, unselected button matches the third row and
        // takes the same color.
        val colorStateList =
            ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf(-android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_selected)),
                intArrayOf(selectedColor ?: uiParams.primary100, unselectedColor ?: uiParams.black30, unselectedColor ?: uiParams.black30),
            )
        this.setTextColor(colorStateList)
        this.iconTint = colorStateList
    }

    /**
     * Uses the same row order as the text tint, but the selected default is primary20.
     */
    fun applyTintBackgroud(selectedColor: Int? = null, unselectedColor: Int? = null) {
        this.backgroundTintList =
            ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf(-android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_selected)),
                intArrayOf(selectedColor ?: uiParams.primary20, unselectedColor ?: uiParams.black30, unselectedColor ?: uiParams.black30),
            )
    }

    /**
     * Runs only when the button is inflated from XML, so buttons created in code get no default
     * tints until a caller applies them.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        applyTintBackgroud()
        applyTextAndIconTint()
    }
}
