/*
 * Edit list built on VehicleAdapter's rows. bind shows the check boxes outside normal mode and
 * toggles the selection on tap, while the swap methods reorder rows during a drag.
 */
package group.flowbird.mpp.adapters.vehicle.adapter

import android.view.View
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import group.flowbird.mpp.model.pojo.vehicle.LocalVehicle
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import java.util.Collections

/**
 * Vehicle list that can be edited: in normal mode a tap opens the vehicle; otherwise the rows
 * are selected for deletion (their ids in deleteSet). Rows can be moved: UIswap moves them on
 * screen while dragging, sourceSwap then moves the vehicle in the list itself.
 */
class EditVehicleAdapter(
    private val callback: (LocalVehicle) -> Unit,
    private val onSelectionChanged: () -> Unit,
    uiParams: UiParams
) : VehicleAdapter(uiParams) {

    /**
     * Holds vehicle ids, not positions, so the selection survives reordering.
     */
    val deleteSet: MutableSet<Int> = HashSet()

    var normalMode = true
        set(value) {
            field = value
            // Leaving selection mode drops the selection; switching modes rebinds every row to
            // show or hide the boxes.
            if (value) deleteSet.clear()
            notifyDataSetChanged()
        }

    override fun bind(holder: ViewHolder, vehicle: LocalVehicle) {
        holder.checkBox.visibility = if (normalMode) View.GONE else View.VISIBLE
        holder.checkBox.isChecked = vehicle.id in deleteSet
        holder.itemView.setOnClickListener {
            if (normalMode) callback(vehicle)
            else {
                // remove returns false when the id was not selected, so the same tap selects or
                // deselects.
                if (!deleteSet.remove(vehicle.id)) deleteSet.add(vehicle.id)
                // The box is updated directly, without rebinding the row.
                holder.checkBox.isChecked = vehicle.id in deleteSet
                onSelectionChanged()
            }
        }
    }

    /**
     * Only the display moves; the underlying list keeps its order until sourceSwap.
     */
    fun UIswap(from: Int, to: Int) = notifyItemMoved(from, to)

    /**
     * Collections.swap exchanges two items rather than moving one: from 0 to 2 on A, B, C gives C,
     * B, A. Out-of-range positions are ignored.
     */
    fun sourceSwap(from: Int, to: Int) {
        // Placeholders are dropped, so positions index the loaded vehicles; with no current list
        // nothing happens.
        val items = currentList?.snapshot()?.filterNotNull()?.toMutableList() ?: return
        if (from !in items.indices || to !in items.indices) return
        Collections.swap(items, from, to)
        submitList(pagedListOf(items))
    }

    /**
     * Wraps the in-memory list in a PagedList. loadInitial hands over every item at position 0
     * with the full count, and loadRange slices the same list. The page size is at least 1 because
     * PagedList rejects a zero size for an empty list. Both executors run inline, so the list is
     * ready when submitList receives it.
     */
    private fun pagedListOf(items: List<LocalVehicle>): PagedList<LocalVehicle> =
        PagedList.Builder(object : PositionalDataSource<LocalVehicle>() {
            override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<LocalVehicle>) =
                callback.onResult(items, 0, items.size)

            override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<LocalVehicle>) =
                callback.onResult(items.drop(params.startPosition).take(params.loadSize))
        }, PagedList.Config.Builder().setPageSize(items.size.coerceAtLeast(1)).setEnablePlaceholders(true).build())
            .setNotifyExecutor { it.run() }
            .setFetchExecutor { it.run() }
            .build()
}
