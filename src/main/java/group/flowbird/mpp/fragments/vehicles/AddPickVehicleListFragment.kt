/*
 * A vehicle list where tapping a row makes it the favourite in the view model, broadcasts it with
 * ON_VEHICLE_PICK and goes back. The add button appears only when the arguments say the list
 * belongs to the driver, and it opens AddVehicleFragment with the current item count. When
 * ON_VEHICLE_ADDED arrives, one entry is popped from the parent back stack.
 */
package group.flowbird.mpp.fragments.vehicles

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import group.flowbird.mpp.adapters.vehicle.adapter.AddPickVehicleAdapter
import group.flowbird.mpp.fragments.account.vehicle.AddVehicleFragment
import group.flowbird.mpp.model.pojo.vehicle.IdentifiedVehicle
import group.flowbird.mpp.model.pojo.vehicle.toIdentifiedVehicle
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.viewModel.vehicle.AddPickVehicleListViewModel
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnFloatingActionButton

/**
 * Picks the vehicle to park: the one tapped becomes the favourite and is announced with
 * notification 0. A driver's own vehicles can be added here too (a new one comes back with
 * notification 1).
 */
class AddPickVehicleListFragment : VehicleListFragment() {

    /**
     * The click handler converts the tapped adapter item into an IdentifiedVehicle before picking
     * it.
     */
    private val vehicleAdapter = AddPickVehicleAdapter(uiParams) { onVehiclePicked(it.toIdentifiedVehicle()) }

    override val pagedListAdapter: AddPickVehicleAdapter
        get() = vehicleAdapter

    override val viewModel: AddPickVehicleListViewModel by viewModels { viewModelFactory }

    private fun onVehiclePicked(vehicle: IdentifiedVehicle) {
        // The favourite is set before the broadcast, and only then does the screen go back.
        viewModel.setFavorite(vehicle.id)
        NotificationCenter.notify(NotificationCenter.ON_VEHICLE_PICK, vehicle)
        activity?.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument counts as false, which hides the add button.
        val belongsToDriver = arguments?.getBoolean(BELONGS_TO_DRIVER_KEY) == true
        vehicleBinding.fabVehicleAction.apply {
            visibility = if (belongsToDriver) View.VISIBLE else View.GONE
            applyColorOnFloatingActionButton(this, uiParams.themeColor, uiParams.mainBGColor)
            setOnClickListener {
                screenManager?.goToFragment(
                    AddVehicleFragment::class.java.canonicalName,
                    AddVehicleFragment.createArgument(pagedListAdapter.itemCount), false
                )
            }
        }
    }

    override fun onNotification(id: Int, obj: Any?) {
        super.onNotification(id, obj)
        // After the base handling, one entry is popped from the parent fragment manager's back
        // stack.
        if (id == NotificationCenter.ON_VEHICLE_ADDED) parentFragmentManager.popBackStack()
    }

    companion object {
        private const val BELONGS_TO_DRIVER_KEY = "belongsToDriver"

        fun createArguments(belongsToDriver: Boolean) = bundleOf(BELONGS_TO_DRIVER_KEY to belongsToDriver)
    }
}
