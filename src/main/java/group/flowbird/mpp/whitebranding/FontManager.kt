/*
 * Resolves a family name and a text style to a Typeface and hands it over through one of three
 * callback forms, each called before getFont returns. getTypeface works out the style, then looks
 * in a cache keyed by family and style; on a miss it looks for a matching font resource and
 * otherwise asks the platform for the family by name. The overload taking text also wraps that
 * text in a WhitebrandingTypefaceSpan and passes it to the listener.
 */
package group.flowbird.mpp.whitebranding

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import androidx.core.provider.FontsContractCompat.FontRequestCallback
import group.flowbird.mpp.views.FontTextListener

/**
 * Gives the brand's typeface for a family name: a font resource of that name
 * (lower case, "-" and " " as "_") when the app ships one, else the platform family.
 * The style (bold, italic) comes from the view's textStyle attribute.
 */
class FontManager(private val context: Context) {

    /**
     * Keyed "family/style", e.g. "Brand Font/1" for bold; a hit skips the resource lookup.
     */
    private val cache = HashMap<String, Typeface>()

    fun getFont(fontFamily: String, attrs: AttributeSet?, typedArray: TypedArray?, callback: FontRequestCallback) =
        callback.onTypefaceRetrieved(getTypeface(fontFamily, attrs, typedArray))

    fun getFont(
        fontFamily: String, attrs: AttributeSet?, typedArray: TypedArray?, text: CharSequence?,
        fontTextListener: FontTextListener?, callback: FontRequestCallback? = null
    ) {
        val typeface = getTypeface(fontFamily, attrs, typedArray)
        callback?.onTypefaceRetrieved(typeface)
        if (text != null) fontTextListener?.onTextProcessed(SpannableString(text).apply {
            setSpan(WhitebrandingTypefaceSpan(fontFamily, typeface), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        })
    }

    fun getFont(fontFamily: String, attrs: AttributeSet?, onTypeface: (Typeface) -> Unit) =
        onTypeface(getTypeface(fontFamily, attrs, null))

    private fun getTypeface(fontFamily: String, attrs: AttributeSet?, typedArray: TypedArray?): Typeface {
        // A given typed array wins (its index 0); otherwise android:textStyle from attrs;
        // otherwise NORMAL.
        val style = typedArray?.getInt(0, Typeface.NORMAL)
            ?: attrs?.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL)
            ?: Typeface.NORMAL
        return cache.getOrPut("$fontFamily/$style") {
            // e.g. "Brand-Font Bold" becomes "brand_font_bold", a valid resource name.
            val name = fontFamily.lowercase().replace('-', '_').replace(' ', '_')
            val id = context.resources.getIdentifier(name, "font", context.packageName)
            val base = if (id != 0) ResourcesCompat.getFont(context, id) else null
            // Uses the platform family when no resource matches or loading it gives null, then
            // applies the style on top.
            Typeface.create(base ?: Typeface.create(fontFamily, Typeface.NORMAL), style)
        }
    }
}
