/*
 * Adds a plate change for an order to the vehicle list state. It sends the order, its id and the
 * skip flag to the vehicle repository and publishes the result paired with that flag.
 */
package group.flowbird.mpp.viewModel.vehicle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import group.flowbird.mpp.di.FlowbirdRepository
import group.flowbird.mpp.model.order.OrderModifyCarPlate
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.repository.VehicleRepository
import group.flowbird.mpp.rest.HttpResult
import javax.inject.Inject
import kotlinx.coroutines.launch

class UpdatePlateVehicleListViewModel @Inject constructor(
    private val vehicleRepository: VehicleRepository,
    flowbirdRepository: FlowbirdRepository
) : VehicleListViewModel(vehicleRepository, flowbirdRepository) {

    /**
     * The Boolean is the skipPaymentProcess value the request was sent with, so an observer can
     * handle the result according to it.
     */
    val updatePlateResult =
        MutableLiveData<Pair<HttpResult<OrderConfirmationJson>, Boolean>>()

    fun updatePlate(order: OrderModifyCarPlate, orderId: String, skipPaymentProcess: Boolean) {
        viewModelScope.launch {
            // Unlike the other vehicle actions, this call does not read the current customer or
            // its login.
            val res = vehicleRepository.updatePlate(order, orderId, skipPaymentProcess)
            updatePlateResult.value = res to skipPaymentProcess
        }
    }

}
