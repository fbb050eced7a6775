/*
 * Exposes the repository's paged vehicle list and loads pages for the current customer's login.
 * The open class is extended by the edit and plate-update view models, which share this list and
 * loading.
 */
package group.flowbird.mpp.viewModel.vehicle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import group.flowbird.mpp.di.FlowbirdRepository
import group.flowbird.mpp.model.pojo.vehicle.LocalVehicle
import group.flowbird.mpp.repository.VehicleRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

open class VehicleListViewModel @Inject constructor(
    private val vehicleRepository: VehicleRepository,
    private val flowbirdRepository: FlowbirdRepository
) : ViewModel() {

    val pagedListLiveData: LiveData<PagedList<LocalVehicle>> =
        vehicleRepository.pagedListLiveData

    val hasLoadedAllItems = MutableLiveData<Boolean>()

    fun loadVehicles(page: Int) {
        viewModelScope.launch {
            flowbirdRepository.accountRepository.currentCustomer?.run {
                // The Boolean from loadPage is stored as hasLoadedAllItems. With no customer or
                // login nothing is set, so it stays at its last value, or null before any load.
                hasLoadedAllItems.value = vehicleRepository.loadPage(login ?: return@launch, page)
            }
        }
    }
}
