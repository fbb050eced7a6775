/*
 * Common base of the vehicle lists. It builds each row in code, fills it from the paged list, then
 * hands the holder to bind so subclasses can add click handling or selection. Rows at placeholder
 * positions that are not loaded yet are left as they were. DIFF matches rows by vehicle id and
 * redraws a row when its vehicles differ by equals.
 */
package group.flowbird.mpp.adapters.vehicle.adapter

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import group.flowbird.mpp.helpers.ResourceHelper
import group.flowbird.mpp.model.pojo.vehicle.LocalVehicle
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnCheckBox
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView

/**
 * Rows of the vehicle lists, built in code: category icon, label (or plate), plate and a check
 * box that the edit list uses for its selection.
 */
abstract class VehicleAdapter(protected val uiParams: UiParams) :
    PagedListAdapter<LocalVehicle, VehicleAdapter.ViewHolder>(DIFF) {

    class ViewHolder(view: View, val icon: ImageView, val title: TextView, val plate: TextView, val checkBox: CheckBox) :
        RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        /**
         * 16 dp converted to pixels; rows use it at the sides and half of it above and below.
         */
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics).toInt()
        val icon = ImageView(context)
        val title = TextView(context).apply { setTextColor(uiParams.mainTextColor) }
        val plate = TextView(context).apply { setTextColor(uiParams.black50) }
        val checkBox = CheckBox(context).apply {
            applyColorOnCheckBox(uiParams.checkBoxCheckedColor, uiParams.checkBoxDefaultColor, uiParams.mainTextColor)
            // Not clickable, so a tap passes to the row's listener, which the edit list uses to
            // toggle the selection.
            isClickable = false
        }
        val row = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding / 2, padding, padding / 2)
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            addView(icon)
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, 0, padding, 0)
                addView(title)
                addView(plate)
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(checkBox)
        }
        return ViewHolder(row, icon, title, plate, checkBox)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Null at a placeholder position; the row then keeps whatever it showed before.
        val vehicle = getItem(position) ?: return
        holder.icon.setImageDrawable(ResourceHelper(holder.itemView.context).getVehicleIcon(vehicle.category))
        holder.icon.applyTintColorOnImageView(uiParams.primaryIcon100)
        // A blank or null label falls back to the plate, which then appears on both lines.
        holder.title.text = vehicle.label?.takeIf { it.isNotBlank() } ?: vehicle.plate
        holder.plate.text = vehicle.plate
        // Hidden on each bind, so a recycled row never keeps a box shown; subclasses show it in
        // bind.
        holder.checkBox.visibility = View.GONE
        bind(holder, vehicle)
    }

    /**
     * Called last in onBindViewHolder, after the common fields are set; the default adds no click
     * handling.
     */
    protected open fun bind(holder: ViewHolder, vehicle: LocalVehicle) {}

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<LocalVehicle>() {
            override fun areItemsTheSame(oldItem: LocalVehicle, newItem: LocalVehicle) = oldItem.id == newItem.id
            // Contents are compared with equals, so a changed label or plate under the same id
            // rebinds the row.
            override fun areContentsTheSame(oldItem: LocalVehicle, newItem: LocalVehicle) = oldItem == newItem
        }
    }
}
