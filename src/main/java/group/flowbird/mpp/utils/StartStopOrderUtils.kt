package group.flowbird.mpp.utils

import group.flowbird.mpp.model.UserType
import group.flowbird.mpp.model.order.Order

object StartStopOrderUtils {

    /**
     * A start/stop session runs until the user stops it: the order keeps the chosen user type and
     * carries no end time nor duration.
     */
    fun prepareStartStopOrder(order: Order, userType: UserType?) {
        order.updateStatus(userType)
        order.updateEndTime(null)
        order.updateDuration(null)
        order.updatePaidDuration(null)
        order.updateFreeDuration(null)
    }
}
