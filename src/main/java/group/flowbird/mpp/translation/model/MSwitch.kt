/*
 * Provides a switch that takes the brand's font and the translated text and hint named by its
 * layout attributes. Both constructors run setUp, which injects the managers and then calls
 * DynamicViewUtils.translate.
 */
package group.flowbird.mpp.translation.model

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.whitebranding.FontManager
import group.flowbird.mpp.whitebranding.ui.dynamic.manager.DynamicUiParamsManager
import javax.inject.Inject

/**
 * Switch with the brand's font and the translated text of its layout.
 */
class MSwitch : SwitchCompat {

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
        // Preview rendering in the layout editor has no app component, so the switch keeps its
        // plain layout values.
        if (isInEditMode) return
        // Injection must come first, because translate reads both injected managers.
        ApplicationParkeon.getRootComponent()?.inject(this)
        DynamicViewUtils.translate(this, attrs, fontManager, dynamicUiParamsManager)
    }
}
