package group.flowbird.mpp.payment.orderStatus

import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.NotificationCenter
import retrofit2.HttpException

/**
 * Waits for a pending order to be confirmed by reading the order itself; the confirmed order is
 * announced with notification 11.
 */
class OrderConfirmationWaiter : BaseOrderConfirmationWaiter() {

    override suspend fun checkIsOrderStatusConfirmed(orderId: String): Boolean {
        val response = Rest.getOrderById(orderId)
        if (!response.isSuccessful) throw HttpException(response)
        val order = response.body() ?: return false
        if (order.orderStatus == STATUS_PENDING) return false
        NotificationCenter.notify(NotificationCenter.ON_WAITER_ORDER_CONFIRMED, order)
        return true
    }
}
