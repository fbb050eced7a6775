/*
 * Draws section header strips above rows of a RecyclerView. getItemOffsets makes room above each
 * row that SectionCallback marks as a section, and onDrawOver paints the header into that room
 * after the rows are drawn. On the first draw, one header view is inflated, coloured from
 * UiParams, measured and laid out. That single view is then reused: for each visible child its
 * text is replaced and it is drawn at that child's position. With sticky set, a header that would
 * scroll above the list top is held at the top edge.
 */
package group.flowbird.mpp.fragments.tickets.history

import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import group.flowbird.mpp.R
import group.flowbird.mpp.translation.model.MTextView
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.setBackgroundColorForView

class HistoryItemDecoration(
    private val uiparam: UiParams,
    private val headerHeight: Int,
    private val sticky: Boolean,
    private val sessionCallback: SectionCallback,
    private val bottomMargin: Int
) : RecyclerView.ItemDecoration() {


    /**
     * Created lazily on the first onDrawOver and shared by every header drawn afterwards.
     */
    private var headerView: View? = null
    private var headerTextView: MTextView? = null

    /**
     * Every method takes an adapter position, which can be RecyclerView.NO_POSITION for a child
     * that is being removed.
     */
    interface SectionCallback {
        fun isSection(position: Int): Boolean
        fun isNeworkSection(position: Int): Boolean
        fun getSectionHeader(position: Int): String
    }


    private fun drawHeader(c: Canvas, child: View, headerView: View) {
        // save/restore keeps the translation from leaking into other drawing on this canvas.
        c.save()
        if (sticky) {
            // Example: child.top 30, bottomMargin 10, header height 48 gives 30 - 10 - 48 = -28,
            // clamped to 0, so the header stays pinned at the list top.
            c.translate(
                0f,
                Math.max(0, child.top - bottomMargin - headerView.height).toFloat()
            )
        } else {
            // Without the clamp the same -28 draws the header partly above the visible area, so it
            // scrolls away with the row.
            c.translate(0f, (child.top - bottomMargin).toFloat() - headerView.height)
        }
        headerView.draw(c)
        c.restore()
    }

    private fun measureAndLayoutHeader(view: View, parent: ViewGroup) {

        val widthSpec: Int
        val heightSpec: Int
        // Width is exact to the parent and height is unspecified, so the header takes its full
        // width and its natural height; getChildMeasureSpec then applies padding and the layout's
        // own params.
        widthSpec =
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        heightSpec =
            View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidth: Int = ViewGroup.getChildMeasureSpec(
            widthSpec,
            parent.paddingLeft + parent.paddingRight,
            view.layoutParams.width
        )
        val childHeight: Int = ViewGroup.getChildMeasureSpec(
            heightSpec,
            parent.paddingTop + parent.paddingBottom,
            view.layoutParams.height
        )
        view.measure(childWidth, childHeight)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // The position goes to the callback unchanged, even when it is NO_POSITION.
        val pos = parent.getChildAdapterPosition(view)
        if (sessionCallback.isSection(pos)) {
            outRect.top = headerHeight
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        if (headerView == null) {
            headerView = LayoutInflater.from(parent.context)
                .inflate(R.layout.history_element_header, parent, false)
            headerTextView = headerView?.findViewById(R.id.header)
            headerTextView?.applyTextColor(uiparam.black50)
            headerView?.let {
                measureAndLayoutHeader(it, parent)
                // These params are assigned after measuring, so the size already measured comes
                // from the params the inflated layout had.
                it.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, headerHeight
                )
                it.setBackgroundColorForView(uiparam.mainBGColor)
            }
        }
        var previousHeader = ""
        val childCount = parent.childCount
        for (layoutPos in 0 until childCount) {
            val child = parent.getChildAt(layoutPos)
            val adapterPos = parent.getChildAdapterPosition(child)
            val title = sessionCallback.getSectionHeader(adapterPos)
            // The shared view must get its text before drawHeader, because draw renders whatever
            // text it holds at that moment.
            headerTextView?.text = title
            // This reads as (title changed && not a network section) || isSection, so a section
            // row always gets a header, even when its title repeats.
            if (previousHeader != title && !sessionCallback.isNeworkSection(adapterPos) || sessionCallback.isSection(
                    adapterPos
                )
            ) {
                headerView?.let { drawHeader(c, child, it) }

                // Re-use for next header
                previousHeader = title
            }
        }
    }
}
