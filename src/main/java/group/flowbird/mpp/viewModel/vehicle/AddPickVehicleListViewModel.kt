/*
 * Extends the vehicle list view model with one action that marks a vehicle as favourite by id
 * through the vehicle repository.
 */
package group.flowbird.mpp.viewModel.vehicle

import androidx.lifecycle.viewModelScope
import group.flowbird.mpp.di.FlowbirdRepository
import group.flowbird.mpp.repository.VehicleRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

class AddPickVehicleListViewModel @Inject constructor(
  private val vehicleRepository: VehicleRepository,
  flowbirdRepository: FlowbirdRepository
) : VehicleListViewModel(vehicleRepository, flowbirdRepository) {

  fun setFavorite(id: Int) {
    // Fire-and-forget: no result or error is exposed to observers.
    viewModelScope.launch {
      vehicleRepository.setFavorite(id)
    }
  }
}
