package group.flowbird.mpp.adapters

import androidx.recyclerview.widget.RecyclerView

import group.flowbird.mpp.interfaces.RecyclerViewAdapterInterface
import group.flowbird.mpp.views.AbstractViewHolder
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

/**
 * Shows a list of items; a tap on a row goes to the listener unless the holder clears it in bind.
 */
abstract class AbstractRecyclerViewAdapter<T, I : RecyclerViewAdapterInterface<T>, VH : AbstractViewHolder<T, I>>(
    private var list: List<T>?,
    protected val uiParams: UiParams,
    private val listener: I
) : RecyclerView.Adapter<VH>() {

    override fun getItemCount(): Int = list?.size ?: 0

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = list?.get(position) ?: return
        holder.itemView.setOnClickListener { listener.onItemClicked(item) }
        holder.bind(item, listener)
    }

    fun setData(list: List<T>?) {
        this.list = list
        notifyDataSetChanged()
    }
}
