/*
 * Builds a text input layout whose start icon is a bitmap drawn from an inflated layout holding an
 * optional tinted icon and a country flag. The region code comes from an override, else the stored
 * favourite country, else the branding default. The bitmap is redrawn when the view attaches or
 * the region code changes. leftIconView is only assigned while that layout is built, so calling
 * setLeftIcon before the first render fails.
 */
package group.flowbird.mpp.views.viewFields

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import group.flowbird.mpp.R
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.parkeonSharedPreference
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable

abstract class BaseCountryCodeView : MTextInputLayout {
    private var regionCodeOverride: String? = null
    protected lateinit var leftIconView: ImageView
    protected open var resId = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)
    constructor(context: Context, attr: AttributeSet, defStyle: Int) : super(context, attr, defStyle)

    private fun createViewBitmap(v: View): Bitmap {
        // Measures with an unbounded spec so the layout takes its natural size. A zero width or
        // height would make createBitmap throw.
        v.measure(
            View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        )
        val bitmap = Bitmap.createBitmap(v.measuredWidth, v.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The view must be laid out at its measured size before draw, or nothing is rendered.
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
        v.draw(canvas)
        return bitmap
    }

    @SuppressLint("InflateParams")
    protected open fun getIconWithFlagTextViewLayout(): View {
        val inflater = LayoutInflater.from(context)
        val iconWithFlagLayout = inflater.inflate(R.layout.phone_input_icon_layout, null, false)
        leftIconView = iconWithFlagLayout.findViewById<ImageView>(R.id.icon).apply {
            // A resId of 0 means no icon, so the image stays empty and hidden.
            if (resId != 0) setImageDrawable(
                AppCompatResources.getDrawable(context, resId)?.applyTintColorOnDrawable(uiParams.primaryIcon100)
            )
            isVisible = resId != 0
        }

        val flagImageView = iconWithFlagLayout.findViewById<ImageView>(R.id.flag).apply {
            isVisible = uiParams.isFlagIconVisible
            if (isVisible) {
                setImageDrawable(ParkeonUtils.getFlagDrawable(context, regionCode))
            }
        }

        return iconWithFlagLayout
    }

    open var regionCode: String
        get() = regionCodeOverride ?: sharedPreferences.getString("com.parkeon-mpp.androidapp.favourite_country", null)
        ?: uiParams.defaultFavouriteCountry
        set(isoRegionCode) {
            regionCodeOverride = isoRegionCode
            // Redraws the bitmap with the current icon so the new flag shows at once.
            setStartIconDrawable(resId)
        }

    protected val sharedPreferences: SharedPreferences
        get() = context.parkeonSharedPreference

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setStartIconDrawable(resId)
    }

    protected fun setLeftIcon(icon: Drawable? = null) {
        leftIconView.setImageDrawable(icon)
    }

    // Renders the icon-and-flag layout into a bitmap used as the start icon.
    override fun setStartIconDrawable(resId: Int) {
        this.resId = resId
        // Clears the layout's tint so the flag keeps its own colours. The icon was already tinted
        // when it was drawn.
        setStartIconTintList(null)
        setStartIconDrawable(BitmapDrawable(context.resources, createViewBitmap(getIconWithFlagTextViewLayout())))
    }
}
