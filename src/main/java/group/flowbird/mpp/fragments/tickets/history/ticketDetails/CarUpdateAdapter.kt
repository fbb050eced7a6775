/*
 * Shows a fixed list of CarHistory entries in a RecyclerView. Each row inflates
 * item_vehicle_ticket_details, and CarUpdateViewHolder fills it from the entry at that position.
 */
package group.flowbird.mpp.fragments.tickets.history.ticketDetails

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import group.flowbird.mpp.R
import group.flowbird.mpp.model.customer.CarHistory

class CarUpdateAdapter(private val cars: List<CarHistory>) :
    RecyclerView.Adapter<CarUpdateViewHolder>() {

    override fun getItemCount() = cars.size

    override fun onBindViewHolder(holder: CarUpdateViewHolder, position: Int) {
        holder.bind(cars[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarUpdateViewHolder {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
        // still supplies the layout params.
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.item_vehicle_ticket_details, parent, false)
        return CarUpdateViewHolder(
            v
        )
    }
}
