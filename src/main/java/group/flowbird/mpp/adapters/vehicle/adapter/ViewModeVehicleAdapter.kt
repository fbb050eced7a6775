package group.flowbird.mpp.adapters.vehicle.adapter

import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

/**
 * Read-only list of the account's vehicles.
 */
class ViewModeVehicleAdapter(uiParams: UiParams) : VehicleAdapter(uiParams)
