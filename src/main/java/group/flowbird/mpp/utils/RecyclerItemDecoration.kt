/*
 * Draws a divider rectangle of dividerHeight under each row except the adapter's last.
 * getItemOffsets reserves that height below the row, and onDraw paints into the reserved gap; both
 * use isLast, so the space and the drawing stay in step.
 */
package group.flowbird.mpp.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * A divider line under every row but the last, inset by [marginDp] on the left and [marginEnd] on
 * the right (pixels).
 */
class RecyclerItemDecoration(
    private val marginDp: Float = 0f,
    private val marginEnd: Float = 0f,
    private val dividerHeight: Float,
    @ColorInt dividerColor: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = dividerColor }

    /**
     * With itemCount 5, only the row at adapter position 4 counts as last.
     */
    private fun isLast(view: View, parent: RecyclerView) =
        parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // toInt truncates, so a height of 2.7 reserves 2 pixels while onDraw paints 2.7.
        if (!isLast(view, parent)) outRect.bottom = dividerHeight.toInt()
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent)) continue
            val top = child.bottom.toFloat()
            canvas.drawRect(parent.paddingLeft + marginDp, top, parent.width - parent.paddingRight - marginEnd, top + dividerHeight, paint)
        }
    }
}
