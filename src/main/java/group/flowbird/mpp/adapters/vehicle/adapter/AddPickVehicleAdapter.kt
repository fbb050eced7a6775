/*
 * Vehicle list in which a tap on a row hands that vehicle to the given callback.
 */
package group.flowbird.mpp.adapters.vehicle.adapter

import group.flowbird.mpp.model.pojo.vehicle.LocalVehicle
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

/**
 * List of vehicles to pick one from.
 */
class AddPickVehicleAdapter(uiParams: UiParams, private val onClick: (LocalVehicle) -> Unit) : VehicleAdapter(uiParams) {
    override fun bind(holder: ViewHolder, vehicle: LocalVehicle) {
        // Set on each bind because rows are reused for other vehicles.
        holder.itemView.setOnClickListener { onClick(vehicle) }
    }
}
