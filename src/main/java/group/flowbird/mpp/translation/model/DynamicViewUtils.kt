package group.flowbird.mpp.translation.model

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.StringRes
import group.flowbird.mpp.translation.SharedPreferencesManager
import group.flowbird.mpp.whitebranding.FontManager
import group.flowbird.mpp.whitebranding.ui.dynamic.manager.DynamicUiParamsManager

fun Context.getTranslatedText(@StringRes resId: Int): CharSequence =
    DynamicViewUtils.getTranslatedText(this, resId, getText(resId))

object DynamicViewUtils {

    private const val ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android"

    fun getTranslatedText(@StringRes resId: Int, defaultValue: CharSequence): CharSequence =
        SharedPreferencesManager.getInstance().getTranslateString(resId) ?: defaultValue

    fun getTranslatedText(context: Context?, @StringRes resId: Int, defaultValue: CharSequence): CharSequence =
        getTranslatedText(resId, defaultValue)

    private fun AttributeSet?.stringResource(attributeName: String) =
        this?.getAttributeResourceValue(ANDROID_NAMESPACE, attributeName, 0)?.takeIf { it != 0 }

    /**
     * The translation of the string resource that the layout gives to the android: attribute,
     * or the default when the attribute is literal text or absent.
     */
    fun getTranslatedText(attrs: AttributeSet?, attributeName: String, defaultValue: String): String =
        attrs.stringResource(attributeName)?.let { getTranslatedText(it, defaultValue).toString() } ?: defaultValue

    /** Only the last four digits are shown, e.g. "•••• 1234". */
    fun getMaskedPan(pan: String?): String = if (pan.isNullOrEmpty()) "" else "•••• " + pan.takeLast(4)

    /**
     * Gives a translated widget the brand's font and the translations of the text and hint
     * that its layout attributes name.
     */
    internal fun translate(view: TextView, attrs: AttributeSet?, fontManager: FontManager, manager: DynamicUiParamsManager) {
        val fontFamily = manager.retrieveUiParams().fontFamily
        if (fontFamily != "systemDefault") fontManager.getFont(fontFamily, attrs) { view.typeface = it }
        attrs.stringResource("text")?.let { view.text = getTranslatedText(it, view.text) }
        attrs.stringResource("hint")?.let { view.hint = getTranslatedText(it, view.hint ?: "") }
    }
}
