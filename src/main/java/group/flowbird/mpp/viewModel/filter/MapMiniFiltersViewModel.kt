/*
 * Keeps the compact map filter state, taken from the app-state repository or from a default
 * MapMiniFiltersState. It follows the same apply, compare and reset flow as the full filters:
 * apply saves to the repository and posts the state, the comparison checks the screen's toggles
 * against the held state, and reset changes the held object and posts it again. Its toggle set
 * differs from the full filters, with motorcycle, buses and service days flags.
 */
package group.flowbird.mpp.viewModel.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import group.flowbird.mpp.di.FlowbirdRepository
import group.flowbird.mpp.model.map.data.MapMiniFiltersState
import javax.inject.Inject

class MapMiniFiltersViewModel @Inject constructor(
    private val repository: FlowbirdRepository
) : ViewModel() {

    private val filtersState = MutableLiveData<MapMiniFiltersState>(
        repository.appStateRepository.mapMiniFiltersState
            ?: MapMiniFiltersState()
    )

    fun applyFiltersState(state: MapMiniFiltersState) {
        repository.appStateRepository.mapMiniFiltersState = state
        // The post reaches observers later, so value still holds the old state straight after this
        // call.
        filtersState.postValue(state)
    }

    fun getFiltersState(): LiveData<MapMiniFiltersState> {
        return filtersState
    }

    /**
     * Any single toggle differing is enough; for example showBuses false with busesUiState true
     * gives true.
     */
    fun hasUnappliedFilterChanges(
        onStreetUiState: Boolean,
        offStreetUiState: Boolean,
        garageUiState: Boolean,
        motorcycleUiState: Boolean,
        evChargingUiState: Boolean,
        accessibleUiState: Boolean,
        busesUiState: Boolean,
        serviceDaysUiState: Boolean,
        parkingPressureUiState: Boolean
    ): Boolean {
        // A null held state gives false, so an empty state never counts as having pending edits.
        return filtersState.value?.let {
            it.showOnStreet != onStreetUiState ||
                    it.showOffStreet != offStreetUiState ||
                    it.showGarage != garageUiState ||
                    it.showMotorcycle != motorcycleUiState ||
                    it.showEVCharging != evChargingUiState ||
                    it.showAccessible != accessibleUiState ||
                    it.showBuses != busesUiState ||
                    it.showServiceDays != serviceDaysUiState ||
                    it.isParkingPressureEnabled != parkingPressureUiState
        } ?: false
    }

    fun isFiltersStateChanged(): Boolean {
        return filtersState.value?.isChanged() ?: false
    }

    fun resetFiltersState() {
        // The reset is applied to the object that value holds, and the repost below lets observers
        // see it.
        filtersState.value?.reset()
        filtersState.postValue(filtersState.value)
    }
}
