/*
 * A vehicle list screen built on the shared vehicle-list base class. It supplies its own view
 * model and a view-mode adapter, then hides the floating action button once the base view exists.
 */
package group.flowbird.mpp.fragments.vehicles

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import group.flowbird.mpp.R
import group.flowbird.mpp.adapters.vehicle.adapter.ViewModeVehicleAdapter
import group.flowbird.mpp.viewModel.vehicle.VehicleListViewModel

class ViewModeVehicleListFragment : VehicleListFragment() {

    override val trackScreenNameResId = R.string.stats_screen_vehicles_list

    /**
     * This is resolved lazily on first access, so viewModelFactory must be ready by then. The
     * getter below hands it to the base class.
     */
    private val viewModelLazy by viewModels<VehicleListViewModel> { viewModelFactory }

    override val viewModel: VehicleListViewModel
        get() = viewModelLazy

    /**
     * Built once per fragment instance, so pagedListAdapter always hands the base class the
     * same adapter.
     */
    private val vehicleAdapter = ViewModeVehicleAdapter(uiParams)

    override val pagedListAdapter: ViewModeVehicleAdapter
        get() = vehicleAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs after super.onViewCreated, so vehicleBinding is already set up when the button
        // is hidden.
        vehicleBinding.fabVehicleAction.visibility = View.GONE
    }
}
