/*
 * Turns the fine confirmation fetched for a fine order into a FineResponse stored on that order.
 * It then makes the order and its confirmation the current ones in the account repository for the
 * payment flow. The raw HttpResult is posted afterwards whether the request succeeded or not, so
 * by the time the screen learns the outcome the repository is already updated.
 */
package group.flowbird.mpp.viewModel.fines

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import group.flowbird.mpp.di.FlowbirdRepository
import group.flowbird.mpp.model.order.json.VehicleJson
import group.flowbird.mpp.model.pojo.FineOrder
import group.flowbird.mpp.model.pojo.fine.FineResponse
import group.flowbird.mpp.repository.FineRepository
import group.flowbird.mpp.rest.HttpResult
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Loads what is to be paid for a fine order; on success the order becomes the current one and its
 * confirmation the one to pay.
 */
class OnStreetFinesViewModel @Inject constructor(
    private val fineRepository: FineRepository,
    private val flowbirdRepository: FlowbirdRepository
) : ViewModel() {

    val fineResponseResult = MutableLiveData<HttpResult<*>>()

    fun getFineResponse(fineOrder: FineOrder) {
        viewModelScope.launch {
            val result = fineRepository.getFineResponse(fineOrder.id)
            if (result is HttpResult.Success) {
                // A successful reply with no data changes nothing, but it is still posted below as
                // a success. Missing text fields become empty strings and missing discount or
                // already-paid amounts become "0". reducedDateTime, timezone and paymentMethods
                // are kept exactly as received.
                result.data?.let { confirmation ->
                    fineOrder.fineResponse = FineResponse(
                        fineLegalId = confirmation.fineLegalId ?: "",
                        vehicle = confirmation.fineTicketOrder?.vehicle ?: VehicleJson(null, null, null, null),
                        statementStreetAddress = confirmation.statementStreetAddress ?: "",
                        statementDateTime = confirmation.statementDateTime ?: "",
                        validityDateTime = confirmation.validityDateTime ?: "",
                        reducedDateTime = confirmation.reducedDateTime,
                        fineAmount = confirmation.lastOrder?.ticketResponse?.parkingAmount ?: confirmation.totalAmount,
                        fineDiscountAmount = confirmation.fineDiscountAmount ?: "0",
                        fineAlreadyPaidAmount = confirmation.fineAlreadyPaidAmount ?: "0",
                        totalAmount = confirmation.totalAmount,
                        currency = confirmation.currencyCode ?: "",
                        timezone = confirmation.timezone,
                        paymentMethods = confirmation.paymentMethods
                    )
                    // The order becomes current only after its fineResponse is filled in, and
                    // before the confirmation is stored.
                    flowbirdRepository.accountRepository.currentOrder = fineOrder
                    flowbirdRepository.accountRepository.orderConfirmation = confirmation
                }
            }
            fineResponseResult.value = result
        }
    }
}
