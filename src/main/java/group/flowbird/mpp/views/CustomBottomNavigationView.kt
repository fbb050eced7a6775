/*
 * Each addItem builds a weighted cell with an ImageView at child 0 and a TextView at child 1.
 * refresh relies on that order when it repaints every cell from selectedItemId and the two
 * colours. Tapping a cell goes through selectItem, which the host can also call directly. The
 * colour setters repaint at once, so they work whether they are called before or after items are
 * added.
 */
package group.flowbird.mpp.views

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Bottom navigation bar built in code: one cell (icon over title) per item. Selecting an item
 * asks the listener first; a selectable item the listener accepts becomes the selected one.
 */
class CustomBottomNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * @param drawableId the icons for the selected and the unselected state
     */
    class Item(val id: Int, val drawableId: IntArray, val title: String, val isSelectable: Boolean, val isTintNeeded: Boolean) {
        /**
         * Set by addItem right after the item is constructed; refresh casts it to a LinearLayout.
         */
        internal lateinit var view: View
    }

    interface OnItemClickListener {
        /**
         * Called before selectedItemId changes; returning false keeps the current selection.
         */
        fun onItemClicked(item: Item): Boolean
    }

    private val items = ArrayList<Item>()
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Stays 0, a fully transparent colour, until its setter runs, so tinted icons and titles are
     * invisible until both colours are set.
     */
    private var selectedColor = 0
    private var unselectedColor = 0

    var selectedItemId: Int? = null
        private set

    init {
        orientation = HORIZONTAL
    }

    fun setSelectedColor(color: Int) {
        selectedColor = color
        refresh()
    }

    fun setUnselectedColor(color: Int) {
        unselectedColor = color
        refresh()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    /**
     * Lookups by id take the first item with that id, so if an id is repeated, the later item
     * cannot be reached by id, not even by tapping it.
     */
    fun addItem(id: Int, drawableId: IntArray, title: String, isSelectable: Boolean, isTintNeeded: Boolean = true) {
        val item = Item(id, drawableId, title, isSelectable, isTintNeeded)
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, resources.displayMetrics).toInt()
        item.view = LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.CENTER
            setPadding(0, padding, 0, padding)
            this.id = id
            addView(ImageView(context))
            addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                maxLines = 1
            })
            setOnClickListener { selectItem(id) }
        }
        addView(item.view, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        items.add(item)
        refresh()
    }

    fun getItemByIndex(index: Int): Item? = items.getOrNull(index)

    fun setItemVisibilityWithId(id: Int, isVisible: Boolean) {
        items.firstOrNull { it.id == id }?.view?.visibility = if (isVisible) VISIBLE else GONE
    }

    fun selectItem(id: Int) {
        val item = items.firstOrNull { it.id == id } ?: return
        // With no listener set, every tap is accepted.
        val accepted = onItemClickListener?.onItemClicked(item) ?: true
        // A non-selectable item still notifies the listener, but the selection and colours stay
        // unchanged.
        if (accepted && item.isSelectable) {
            selectedItemId = id
            refresh()
        }
    }

    private fun refresh() {
        items.forEach { item ->
            val selected = item.id == selectedItemId
            val color = if (selected) selectedColor else unselectedColor
            val cell = item.view as LinearLayout
            (cell.getChildAt(0) as ImageView).apply {
                // Index 0 is the selected icon and index 1 the unselected one; an item with a
                // single drawable uses it in both states.
                setImageResource(item.drawableId[if (selected || item.drawableId.size < 2) 0 else 1])
                if (item.isTintNeeded) setColorFilter(color, PorterDuff.Mode.SRC_IN) else clearColorFilter()
            }
            (cell.getChildAt(1) as TextView).setTextColor(color)
        }
    }
}
