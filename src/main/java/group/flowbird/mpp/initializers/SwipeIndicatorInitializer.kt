/*
 * Creates page-indicator dots and recolours them. getIndicators returns count circular ImageViews,
 * each with its own GradientDrawable, for the caller to place in a row. selectIndicator later
 * recolours those drawables in place. Views whose drawable is not a GradientDrawable are skipped.
 */
package group.flowbird.mpp.initializers

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.LinearLayout

import group.flowbird.mpp.R

/**
 * Builds the row of page dots under a swipeable list and colours the dot of the current page.
 */
object SwipeIndicatorInitializer {

    fun getIndicators(context: Context?, color: Int, count: Int): ArrayList<ImageView> {
        val indicators = ArrayList<ImageView>()
        // A null context gives an empty list. A count of zero or less also gives an empty list,
        // since repeat then runs no times.
        context ?: return indicators
        // One dimension is both the dot diameter and the spacing. For example, size 8 px gives
        // margins of 4 px on each side, so neighbouring dots sit 8 px apart.
        val size = context.resources.getDimensionPixelSize(R.dimen.default_margin_small)
        repeat(count) {
            indicators.add(ImageView(context).apply {
                setImageDrawable(GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(color)
                    setSize(size, size)
                })
                layoutParams = LinearLayout.LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) }
            })
        }
        return indicators
    }

    /**
     * Every dot gets one of the two colours. A selectedIndex outside the list leaves all dots in
     * the unselected colour.
     */
    fun selectIndicator(indicators: List<ImageView>, selectedColor: Int, unselectedColor: Int, selectedIndex: Int) {
        indicators.forEachIndexed { index, indicator ->
            (indicator.drawable as? GradientDrawable)?.setColor(if (index == selectedIndex) selectedColor else unselectedColor)
        }
    }
}
