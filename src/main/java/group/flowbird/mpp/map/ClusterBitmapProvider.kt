/*
 * Builds marker bitmaps for map clusters from a cluster's color name and the branding parameters.
 * createClusterBitmap first resolves the pin color. It then either draws a circle pin or tints an
 * inflated layout, depending on whether the cluster's color name starts with the panel prefix.
 * Names that match no color resource fall back to a fixed resource color.
 */
package group.flowbird.mpp.map

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import group.flowbird.mpp.R
import group.flowbird.mpp.enumeration.InterParkingOperator
import group.flowbird.mpp.fragments.BaseParkingMapFragment
import group.flowbird.mpp.model.pojo.map.LatLonGroup
import group.flowbird.mpp.utils.dpToPx
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView

import kotlin.jvm.JvmStatic

object ClusterBitmapProvider {

    @JvmStatic
    private fun createPinBitmap(context: Context, pinColor: Int): Bitmap {
        val resources = context.resources
        val bgWidth = dpToPx(resources, 50)
        val bgHeight = dpToPx(resources, 50)
        val viewBitmap = Bitmap.createBitmap(bgWidth.toInt(), bgHeight.toInt(), Bitmap.Config.ARGB_8888)
        val viewCanvas = Canvas(viewBitmap)
        val fillPaint = Paint()
        val strokePaint = Paint().apply {
            style = Paint.Style.STROKE
        }
        fillPaint.color = pinColor
        strokePaint.apply {
            color = pinColor
            // Set after color, because assigning color also replaces the alpha.
            alpha = 125
        }
        fillPaint.isAntiAlias = true
        strokePaint.isAntiAlias = true
        val stroke = dpToPx(resources, 10)
        strokePaint.strokeWidth = stroke
        viewCanvas.drawCircle(
            bgWidth / 2,
            bgHeight / 2,
            bgWidth / 2 - stroke,
            fillPaint
        )
        viewCanvas.drawCircle(
            bgWidth / 2,
            bgHeight / 2,
            bgWidth / 2 - stroke,
            strokePaint
        )
        return viewBitmap
    }


    private fun getColorFromName(context: Context, colorName: String): Int {
        val resources = context.resources
        val resId = resources.getIdentifier(colorName, "color", context.packageName)

        // getIdentifier yields 0 for an unknown name, getColor then throws, and the catch returns
        // the fallback color.
        return try {
            ContextCompat.getColor(context, resId)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
            ContextCompat.getColor(context, R.color.whoosh)
        }
    }


    @JvmStatic
    fun createClusterBitmap(context: Context, cluster: LatLonGroup, uiParams: UiParams): Bitmap {
        // Precedence: the hardcoded branding color, then the theme color for "whoosh", then the
        // resource named by cluster.color with one known prefix removed, e.g. "flowbirdPanel.red"
        // becomes "red".
        val pinColor = uiParams.hardcodedOnStreetPosColor ?: if (cluster.color == "whoosh") {
            uiParams.themeColor
        } else {
            var color = cluster.color

            val contiColorStr = InterParkingOperator.CONTIPARK.operatorName

            if (color.contains(contiColorStr)) {
                color = color.removePrefix("$contiColorStr.")
            }

            // subtract flowbirdPanel.
            else if (color.contains("flowbirdPanel")) {
                color = color.removePrefix("flowbirdPanel.")
            }

            this.getColorFromName(context, color)
        }

        // This reads the unstripped cluster.color, so the layout variant is used even when the
        // hardcoded color applied.
        return if (cluster.color.startsWith("flowbirdPanel"))
            this.createClusterBitmapFromLayout(context, pinColor)
        else
            this.createPinBitmap(context, pinColor)
    }


    @JvmStatic
    fun createClusterBitmapFromLayout(context: Context, pinColor: Int): Bitmap {
        val customMarkerView =
            LayoutInflater.from(context).inflate(R.layout.cluster_map_icon, null, false)

        // Safe calls skip either image view if the layout lacks it.
        customMarkerView.findViewById<AppCompatImageView>(R.id.ivClusterShadow)?.applyTintColorOnImageView(pinColor)
        customMarkerView.findViewById<AppCompatImageView>(R.id.ivClusterBG)?.applyTintColorOnImageView(pinColor)

        return BaseParkingMapFragment.createBitmapFromView(customMarkerView)
    }
}
