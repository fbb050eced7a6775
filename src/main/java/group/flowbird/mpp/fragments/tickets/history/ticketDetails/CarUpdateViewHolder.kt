package group.flowbird.mpp.fragments.tickets.history.ticketDetails

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import group.flowbird.mpp.R
import group.flowbird.mpp.model.customer.CarHistory

/**
 * One later car of a ticket: its plate, followed by its label when it has one.
 */
class CarUpdateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val plateText: TextView = itemView.findViewById(R.id.vehicle_plate)

    fun bind(carHistory: CarHistory) {
        val label = carHistory.car.label
        plateText.text = if (label.isNullOrEmpty()) carHistory.car.plate else "${carHistory.car.plate} - $label"
    }
}
