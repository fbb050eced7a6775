package group.flowbird.mpp.utils

import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.roundToInt

/**
 * Gives a new number based on the display DPI and the input value granularities against the `160` default.
 *
 * In a nutshell, this method gives you pixels from density pixels given as entry.
 *
 * @param resources parent resources from context
 * @param dp dp value to convert
 *
 * @return the corresponding px value
 */
fun dpToPx(resources: Resources, dp: Int): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)

/**
 * Gives a new number based on the display DPI and the input value granularities against the `160` default.
 * <p>
 * This value is the equivalent in pixels, rounded to the nearest int, for a size given in dp,
 * computed with the system display metrics.
 *
 * @return converted input
 */
val Int.dp: Int get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics).roundToInt()


/**
 * Returns the number of pixels for this dp value regarding screen density, rounded to the nearest int.
 *
 * @return converted input
 */
val Int.px: Float get() = (this * Resources.getSystem().displayMetrics.density).roundToInt().toFloat()
