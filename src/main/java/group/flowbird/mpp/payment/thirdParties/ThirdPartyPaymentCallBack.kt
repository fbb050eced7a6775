package group.flowbird.mpp.payment.thirdParties

import group.flowbird.mpp.model.ErrorResult
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError

/**
 * How a third-party payment (wallet or payment app) reports back to the screen that started it.
 */
interface ThirdPartyPaymentCallBack {
    fun onSuccess(orderConfirmation: OrderConfirmationJson)
    fun onError(errorResult: ErrorResult)
    fun onError(error: ParkeonApiError)
    fun beforeSendingOrderToThirdPartySdk()
    fun afterSendingOrderToThirdPartySdk()
    fun startEnqueryRequest()
}
