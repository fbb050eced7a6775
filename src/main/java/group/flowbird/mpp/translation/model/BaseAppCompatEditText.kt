/*
 * Provides an edit text that takes the brand's font once its injected managers are set. Each
 * constructor calls setUp, which injects the managers and then applies the font from the dynamic
 * UI params. The companion builds the platform underline tinted with the activity's theme colour
 * when focused and its hint colour otherwise.
 */
package group.flowbird.mpp.translation.model

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.graphics.drawable.DrawableCompat
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.whitebranding.FontManager
import group.flowbird.mpp.whitebranding.ui.common.activities.DynamicUIActivity
import group.flowbird.mpp.whitebranding.ui.dynamic.manager.DynamicUiParamsManager
import javax.inject.Inject

/**
 * Edit text in the brand's font.
 */
open class BaseAppCompatEditText : AppCompatEditText {

    /**
     * Set by injection in setUp and read straight after it in the same call.
     */
    @Inject
    lateinit var fontManager: FontManager

    @Inject
    lateinit var dynamicUiParamsManager: DynamicUiParamsManager

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setUp(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setUp(attrs)
    }

    private fun setUp(attrs: AttributeSet?) {
        // The layout editor preview has no app component, so injection and fonts are skipped
        // there.
        if (isInEditMode) return
        ApplicationParkeon.getRootComponent()?.inject(this)
        val fontFamily = dynamicUiParamsManager.retrieveUiParams().fontFamily
        // "systemDefault" keeps the platform typeface. Any other family is loaded by fontManager,
        // which sets the typeface through the callback.
        if (fontFamily != "systemDefault") fontManager.getFont(fontFamily, attrs) { typeface = it }
    }

    companion object {
        /** The platform underline, in the theme colour when focused and the hint colour otherwise. */
        fun getThemedEditTextBackground(activity: DynamicUIActivity): Drawable? =
            AppCompatResources.getDrawable(activity, androidx.appcompat.R.drawable.abc_edit_text_material)?.let {
                val uiParams = activity.uiParams
                // mutate stops the tint from spreading to other views that share the same drawable
                // state. The focused state is listed first because the first matching state wins,
                // and the empty set matches every other state.
                DrawableCompat.wrap(it.mutate()).apply {
                    DrawableCompat.setTintList(this, ColorStateList(
                        arrayOf(intArrayOf(android.R.attr.state_focused), intArrayOf()),
                        intArrayOf(uiParams.themeColor, uiParams.inputHintTextColor)
                    ))
                }
            }
    }
}
