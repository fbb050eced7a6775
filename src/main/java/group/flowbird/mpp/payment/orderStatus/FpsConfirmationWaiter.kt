package group.flowbird.mpp.payment.orderStatus

import group.flowbird.mpp.payment.orderStatus.swish.NewOrderConfirmationWaiter

/**
 * Waits for a fine paid by FPS the same way, through its last transaction.
 */
class FpsConfirmationWaiter : NewOrderConfirmationWaiter()
