/*
 * Adds deletion and reordering of the current customer's vehicles to the vehicle list state. Each
 * request runs in the view model's coroutine scope with the login read at that moment, and each
 * reports its result through its own LiveData.
 */
package group.flowbird.mpp.viewModel.vehicle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import group.flowbird.mpp.di.FlowbirdRepository
import group.flowbird.mpp.repository.VehicleRepository
import group.flowbird.mpp.rest.HttpResult
import javax.inject.Inject
import kotlinx.coroutines.launch

class EditVehicleListViewModel @Inject constructor(
    private val vehicleRepository: VehicleRepository,
    private val flowbirdRepository: FlowbirdRepository
) : VehicleListViewModel(vehicleRepository, flowbirdRepository) {

    val deleteResult = MutableLiveData<HttpResult<Unit>>()
    val reorderedResult = MutableLiveData<HttpResult<Unit>>()

    fun deleteVehicles(vehicleIds: Set<Int>) {
        viewModelScope.launch {
            flowbirdRepository.accountRepository.currentCustomer?.run {
                // With no current customer or a null login, the coroutine returns early.
                // deleteResult then keeps its previous value and observers get no update;
                // reorderVehicles behaves the same way for reorderedResult.
                deleteResult.value = vehicleRepository.deleteVehicles(login ?: return@launch, vehicleIds)
            }
        }
    }

    fun reorderVehicles(orderedIds: List<Int>) {
        viewModelScope.launch {
            flowbirdRepository.accountRepository.currentCustomer?.run {
                reorderedResult.value = vehicleRepository.reorderVehicles(login ?: return@launch, orderedIds)
            }
        }
    }

}
