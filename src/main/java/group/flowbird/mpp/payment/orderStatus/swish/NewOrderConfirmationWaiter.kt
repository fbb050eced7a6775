package group.flowbird.mpp.payment.orderStatus.swish

import group.flowbird.mpp.payment.orderStatus.BaseOrderConfirmationWaiter
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.NotificationCenter
import retrofit2.HttpException

/**
 * Waits for the last transaction of an order paid in another app (Swish, Octopus, FPS) to end:
 * success is announced with notification 46, a failed transaction with notification 47.
 */
open class NewOrderConfirmationWaiter : BaseOrderConfirmationWaiter() {

    override suspend fun checkIsOrderStatusConfirmed(orderId: String): Boolean {
        val response = Rest.getTransactionStatus(orderId)
        if (!response.isSuccessful) throw HttpException(response)
        val status = response.body() ?: return false
        when (status.status) {
            STATUS_CONFIRMED -> NotificationCenter.notify(NotificationCenter.ON_SWISH_CALLBACK, null)
            STATUS_ERROR -> NotificationCenter.notify(NotificationCenter.ON_WAITER_ORDER_CANCELLED, status)
            else -> return false
        }
        return true
    }
}
