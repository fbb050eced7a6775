/*
 * Stateless helpers that turn brand colours into drawing objects: alpha-scaled colours, colour
 * state lists with a dimmed disabled state, rounded bordered or gradient backgrounds, and in-place
 * fills or strokes on a view's background.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat

object UiParamsSetter {

    /**
     * Alpha is a 0 to 1 fraction that replaces the colour's own alpha, e.g. 0.3 gives 76, since
     * 0.3 * 255 = 76.5 is truncated.
     */
    fun applyAlphaToColor(color: Int, alpha: Float): Int =
        ColorUtils.setAlphaComponent(color, (alpha * 255).toInt())

    fun getColorStateList(color: Int): ColorStateList = ColorStateList.valueOf(color)

    /** Enabled in the colour, disabled at 30 % of it. */
    fun getStateDrawable(context: Context, @DrawableRes drawableId: Int, color: Int): Drawable? =
        AppCompatResources.getDrawable(context, drawableId)?.mutate()?.let {
            // The drawable was mutated first so the tint does not reach other users of the same
            // resource; the result is null when the resource cannot be loaded.
            DrawableCompat.wrap(it).apply {
                // The disabled entry comes first because a state list takes its first matching
                // entry; the empty set then matches every other state.
                DrawableCompat.setTintList(this, ColorStateList(
                    arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
                    intArrayOf(applyAlphaToColor(color, 0.3f), color)
                ))
            }
        }

    fun getBorderBackgroundDrawable(context: Context, strokeColor: Int, backgroundColor: Int): Drawable =
        GradientDrawable().apply {
            val density = context.resources.displayMetrics.density
            cornerRadius = 8 * density
            // At least one pixel so the border stays visible on low densities.
            setStroke((1 * density).toInt().coerceAtLeast(1), strokeColor)
            setColor(backgroundColor)
        }

    fun getLinearGradientDrawable(startColor: Int, endColor: Int): Drawable =
        GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(startColor, endColor)).apply { cornerRadius = 0f }

    fun applySolidColorForView(view: View?, color: Int) = view?.setBackgroundColorForView(color)

    fun applyStrokeColorForView(view: View?, color: Int) {
        view ?: return
        // Reuses a GradientDrawable background, otherwise replaces the background with a new empty
        // one, dropping whatever drawable was there.
        val drawable = (view.background?.mutate() as? GradientDrawable) ?: GradientDrawable().also { view.background = it }
        drawable.setStroke((view.resources.displayMetrics.density).toInt().coerceAtLeast(1), color)
    }

    fun applySmallRadiusBackgroundColor(view: View, color: Int) {
        view.background = GradientDrawable().apply {
            cornerRadius = 4 * view.resources.displayMetrics.density
            setColor(color)
        }
    }
}
