/*
 * Builds the bitmap for a map marker icon. getPosIconBitmap asks PosMarkerIconDrawableProvider for
 * the drawable, renders it at its intrinsic size, and resizes it to a fixed square only when the
 * data marks it as scaled.
 */
package group.flowbird.mpp.map.posIcons

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import group.flowbird.mpp.utils.dpToPx

object PosMarkerIconBitmapProvider {

    // Edge length in dp of a scaled (highlighted) marker icon
    private const val POS_ICON_SIZE_SCALED = 75

    private fun scaleBitmap(
        resources: Resources,
        inputBitmap: Bitmap,
    ): Bitmap {
        // Converts the 75 dp constant to pixels with dpToPx; toInt drops any fraction.
        val sizePx = dpToPx(resources, POS_ICON_SIZE_SCALED).toInt()
        // Width and height are equal, so a non-square icon is stretched; passing false turns off
        // bilinear filtering.
        return Bitmap.createScaledBitmap(inputBitmap, sizePx, sizePx, false)
    }

    private fun drawableToBitmap(
        resources: Resources,
        drawable: Drawable,
    ): Bitmap {
        // The drawable needs a positive intrinsic width and height, since createBitmap rejects
        // sizes below one.
        val bitmap =
            Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888,
            )
        val canvas = Canvas(bitmap)
        // Setting the bounds to the canvas size makes the drawable fill the whole bitmap.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return BitmapDrawable(resources, bitmap).bitmap
    }

    fun getPosIconBitmap(
        context: Context,
        posIconData: PosIconData,
    ): Bitmap {
        val posMarkerIconDrawable =
            PosMarkerIconDrawableProvider.getPosIconDrawable(
                context = context,
                posIconData = posIconData,
            )
        val resources = context.resources
        var bitmap = drawableToBitmap(resources = resources, drawable = posMarkerIconDrawable)

        // Unscaled icons keep the drawable's intrinsic pixel size.
        if (posIconData.isScaled) {
            bitmap = scaleBitmap(resources = resources, inputBitmap = bitmap)
        }
        return bitmap
    }
}
