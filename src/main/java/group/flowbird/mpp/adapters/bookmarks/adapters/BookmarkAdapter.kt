/*
 * Displays bookmarks in a RecyclerView without XML layouts. Each row is assembled in
 * onCreateViewHolder and its views are kept in the holder, then filled and wired to the three
 * callbacks in onBindViewHolder. ListAdapter diffs each submitted list against the previous one,
 * matching rows by bookmark id.
 */
package group.flowbird.mpp.adapters.bookmarks.adapters

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import group.flowbird.mpp.model.pojo.bookmarks.Bookmark
import group.flowbird.mpp.utils.IsoUtils
import group.flowbird.mpp.whitebranding.ui.common.UiParamsPresenter

/**
 * Rows of the bookmark list, built in code: name (or zone and city), vehicle and duration, and
 * edit and delete buttons. A tap on the row starts parking from the bookmark.
 */
class BookmarkAdapter(
    private val open: (Bookmark) -> Unit,
    private val edit: (Bookmark) -> Unit,
    private val delete: (Bookmark) -> Unit
) : ListAdapter<Bookmark, BookmarkAdapter.ViewHolder>(DIFF) {

    /**
     * Keeps the row's child views so that binding does not search the hierarchy.
     */
    class ViewHolder(view: View, val title: TextView, val details: TextView, val editButton: ImageView, val deleteButton: ImageView) :
        RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        /**
         * Brand colours are read each time a row is created.
         */
        val uiParams = UiParamsPresenter().uiParams
        /**
         * 16 dp in pixels; at density 2 this is 32 px, and the halves used below are 16 px.
         */
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics).toInt()
        val title = TextView(context).apply { setTextColor(uiParams.mainTextColor) }
        val details = TextView(context).apply { setTextColor(uiParams.black50) }
        /**
         * Local helper so both buttons share the tint and a half-padding on each side.
         */
        fun button(icon: Int) = ImageView(context).apply {
            setImageResource(icon)
            setColorFilter(uiParams.primaryIcon100)
            setPadding(padding / 2, 0, padding / 2, 0)
        }
        val editButton = button(android.R.drawable.ic_menu_edit)
        val deleteButton = button(android.R.drawable.ic_menu_delete)
        val row = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding / 2, padding / 2, padding / 2)
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(title)
                addView(details)
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(editButton)
            addView(deleteButton)
        }
        return ViewHolder(row, title, details, editButton, deleteButton)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bookmark = getItem(position)
        val context = holder.itemView.context
        // The elvis applies to the whole concatenation, so the zone text is built only when the
        // label is null or empty. For example, a null label with parkCode "A12", posLabel null and
        // city "Lyon" gives "A12, Lyon".
        holder.title.text = bookmark.label?.takeIf { it.isNotEmpty() }
            ?: listOfNotNull(bookmark.parkCode, bookmark.posLabel).joinToString(" ") + (bookmark.city?.let { ", $it" } ?: "")
        // Null parts are dropped before joining, so no separator is left dangling.
        holder.details.text = listOfNotNull(bookmark.vehicle.plate, IsoUtils.formatDate(bookmark.duration).getLongMode(context))
            .joinToString(" · ")
        // Listeners are set again on each bind because holders are reused for other bookmarks and
        // must call back with the current one.
        holder.itemView.setOnClickListener { open(bookmark) }
        holder.editButton.setOnClickListener { edit(bookmark) }
        holder.deleteButton.setOnClickListener { delete(bookmark) }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Bookmark>() {
            // Same id means the same row, so changes update that row in place instead of removing
            // it and inserting a new one.
            override fun areItemsTheSame(oldItem: Bookmark, newItem: Bookmark) = oldItem.id == newItem.id
            // The edit screen changes the shown bookmark in place, so the one loaded again after an edit
            // equals it while its row still shows the old values: a bookmark loaded again is bound again.
            override fun areContentsTheSame(oldItem: Bookmark, newItem: Bookmark) = oldItem === newItem
        }
    }
}
