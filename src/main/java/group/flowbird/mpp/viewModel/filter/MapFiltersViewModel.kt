/*
 * Keeps the full map filter state for a filter screen, starting from the state saved in the
 * app-state repository or from a default MapFiltersState. Applying a state saves it to the
 * repository and posts it to observers. The screen passes its current toggle values to check for
 * edits it has not yet applied. Resetting changes the held state object in place and then posts
 * that same object again.
 */
package group.flowbird.mpp.viewModel.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import group.flowbird.mpp.di.FlowbirdRepository
import group.flowbird.mpp.model.map.data.MapFiltersState
import javax.inject.Inject

class MapFiltersViewModel @Inject constructor(
    private val repository: FlowbirdRepository
) : ViewModel() {

    /**
     * The initial value is set on construction, so value can be read straight away, before any
     * post.
     */
    private val filtersState = MutableLiveData<MapFiltersState>(
        repository.appStateRepository.mapFiltersState
            ?: MapFiltersState()
    )

    fun applyFiltersState(state: MapFiltersState) {
        repository.appStateRepository.mapFiltersState = state
        // postValue is delivered later on the main thread, so reading value right after this call
        // still returns the previous state.
        filtersState.postValue(state)
    }

    fun getFiltersState(): LiveData<MapFiltersState> {
        return filtersState
    }

    /**
     * Returns true if any toggle differs from the held state; for example showGarage true with
     * garageUiState false gives true.
     */
    fun hasUnappliedFilterChanges(
        onStreetUiState: Boolean,
        offStreetUiState: Boolean,
        surfaceLotsUiState: Boolean,
        garageUiState: Boolean,
        secureUiState: Boolean,
        evChargingUiState: Boolean,
        accessibleUiState: Boolean,
        attendedUiState: Boolean,
        reEntryAllowedUiState: Boolean,
        parkingPressureUiState: Boolean
    ): Boolean {
        // With no held state this reports no pending changes.
        return filtersState.value?.let {
            it.showOnStreet != onStreetUiState ||
                    it.showOffStreet != offStreetUiState ||
                    it.showSurfaceLots != surfaceLotsUiState ||
                    it.showGarage != garageUiState ||
                    it.showSecure != secureUiState ||
                    it.showEVCharging != evChargingUiState ||
                    it.showAccessible != accessibleUiState ||
                    it.showAttended != attendedUiState ||
                    it.showReEntryAllowed != reEntryAllowedUiState ||
                    it.isParkingPressureEnabled != parkingPressureUiState
        } ?: false
    }

    fun isFiltersStateChanged(): Boolean {
        return filtersState.value?.isChanged() ?: false
    }

    fun resetFiltersState() {
        filtersState.value?.reset()
        // Posting the same reference again still notifies observers, so they redraw from the state
        // that reset changed in place.
        filtersState.postValue(filtersState.value)
    }
}
