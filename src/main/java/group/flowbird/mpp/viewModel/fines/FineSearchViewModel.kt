/*
 * Feeds the fine search screen. load fetches the park facilities and then fills in the plate from
 * the customer's first vehicle. createFineOrder posts an Atom entry that describes the fine and
 * reads the new order's id from the XHTML reply. Results come out through LiveData, and an API
 * error from either request lands in error.
 */
package group.flowbird.mpp.viewModel.fines

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import group.flowbird.mpp.di.FlowbirdRepository
import group.flowbird.mpp.model.pojo.FineOrder
import group.flowbird.mpp.model.pojo.searchFields.ParkFacility
import group.flowbird.mpp.repository.FineRepository
import group.flowbird.mpp.repository.VehicleRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.utils.XhtmlUtils
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The fine (FPS) search: the park facilities where fines can be paid, the customer's first plate
 * to start with, and the fine order made for a fine number, plate and park facility.
 */
class FineSearchViewModel @Inject constructor(
    private val vehicleRepository: VehicleRepository,
    private val fineRepository: FineRepository,
    private val flowbirdRepository: FlowbirdRepository
) : ViewModel() {

    val parkFacilities = MutableLiveData<List<ParkFacility>>()

    val plate = MutableLiveData<String>()

    val fineOrder = MutableLiveData<FineOrder>()

    val error = MutableLiveData<ParkeonApiError>()

    fun load() {
        viewModelScope.launch {
            // A failure to load the facilities is reported, but the plate lookup below still runs.
            when (val result = fineRepository.getParkFacilities()) {
                is HttpResult.Success -> parkFacilities.value = result.data.orEmpty()
                is HttpResult.Error -> error.value = result.parkeonApiError
            }
            // Without a signed-in customer no plate is suggested.
            val login = flowbirdRepository.accountRepository.currentCustomer?.login ?: return@launch
            (vehicleRepository.getVehicles(login, 1) as? HttpResult.Success)?.data?.firstOrNull()?.let { plate.value = it.plate }
        }
    }

    fun createFineOrder(fineLegalId: String, plate: String, parkFacility: ParkFacility) {
        // The order is an Atom entry whose XHTML spans carry the order class, fine number, plate
        // and facility id as itemprop values.
        val order = "<entry xmlns=\"http://www.w3.org/2005/Atom\"><content type=\"xhtml\"><div xmlns=\"http://www.w3.org/1999/xhtml\">" +
                "<span itemprop=\"class\">fine</span><span itemprop=\"fineLegalId\">$fineLegalId</span>" +
                "<span itemprop=\"plate\">$plate</span><span itemprop=\"parkFacility\">${parkFacility.id}</span></div></content></entry>"
        viewModelScope.launch {
            when (val result = fineRepository.createFineOrder(order)) {
                is HttpResult.Success -> {
                    val document = result.data?.documentRef
                    // The id comes from the span whose itemprop is id, or else from the entry
                    // title. When neither is present, fineOrder is not set and nothing else is
                    // reported.
                    val id = XhtmlUtils.getStringContentFromElementByXpath("/entry/content/div/span[@itemprop='id']", document)
                        ?: XhtmlUtils.getStringContentFromElementByXpath("/entry/title", document)
                    if (id != null) fineOrder.value = FineOrder(id)
                }
                is HttpResult.Error -> error.value = result.parkeonApiError
            }
        }
    }
}
