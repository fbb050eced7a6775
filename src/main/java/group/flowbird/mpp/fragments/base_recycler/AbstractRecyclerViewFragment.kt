/*
 * Base screen for one vertical list. onViewCreated finds the list view, gives it a linear layout,
 * the optional background color and divider, and attaches the shared [adapter]. Callers fill rows
 * through the adapter's setItems, addItem or clear. The adapter asks the fragment for view types
 * and holders, and each holder draws its row from its position in updateUI.
 */
package group.flowbird.mpp.fragments.base_recycler

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import group.flowbird.mpp.R
import group.flowbird.mpp.fragments.account.HeaderAbstractFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.utils.RecyclerItemDecoration

/**
 * A screen around the layout's R.id.recycler_view (and optional R.id.swipeRefresh): rows are the
 * adapter's items, drawn by the subclass's view holders; a tap runs [onClickAction] with the row.
 */
abstract class AbstractRecyclerViewFragment : HeaderAbstractFragment<ScreenManager>() {

    /**
     * Created with the fragment, so items can be set before the view exists; onViewCreated
     * attaches it to the list.
     */
    val adapter = Adapter()

    /**
     * Assigned in onViewCreated; reading it before then throws.
     */
    lateinit var recyclerView: RecyclerView

    /**
     * Stays null when the layout has no R.id.swipeRefresh.
     */
    var swipeRefresh: SwipeRefreshLayout? = null

    open val recyclerBGColor: Int? = null

    /**
     * Read once in each ViewHolder's init, so it must already hold its value when rows are
     * created; null sets no click listener.
     */
    open val onClickAction: ((Int) -> Unit)? = null

    open val floatingButton: FloatingActionButton? = null

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder

    open fun getItemViewType(position: Int): Int = 0

    open fun getItemDecoration(context: Context): RecyclerItemDecoration? = null

    /**
     * Start margin of a row divider: where the text of a row with a list icon begins.
     */
    protected fun getItemDecorationPadding() = resources.getDimension(R.dimen.list_element_icon_size) +
            resources.getDimension(R.dimen.list_icon_padding_end) + resources.getDimension(R.dimen.list_padding_start)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefresh = view.findViewById(R.id.swipeRefresh)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerBGColor?.let { recyclerView.setBackgroundColor(it) }
        getItemDecoration(view.context)?.let { recyclerView.addItemDecoration(it) }
        recyclerView.adapter = adapter
    }

    inner class Adapter : RecyclerView.Adapter<ViewHolder>() {
        val items = ArrayList<Any?>()

        /**
         * Returns null both for a null item and for a position out of range.
         */
        fun getItem(position: Int): Any? = items.getOrNull(position)

        /**
         * A null list just empties the adapter; either way every row is redrawn.
         */
        fun setItems(newItems: List<Any?>?) {
            items.clear()
            newItems?.let { items.addAll(it) }
            notifyDataSetChanged()
        }

        fun addItem(item: Any?) {
            items.add(item)
            // The new item is always last, so only that row is announced: with 3 items before,
            // position 3 is inserted.
            notifyItemInserted(items.size - 1)
        }

        fun clear() {
            items.clear()
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int) = this@AbstractRecyclerViewFragment.getItemViewType(position)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            this@AbstractRecyclerViewFragment.onCreateViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.updateUI(position)
    }

    abstract inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // A row being removed or not yet laid out reports NO_POSITION; such taps are dropped
            // instead of reaching the action.
            onClickAction?.let { action ->
                itemView.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) action(adapterPosition) }
            }
        }

        abstract fun updateUI(position: Int)
    }
}
