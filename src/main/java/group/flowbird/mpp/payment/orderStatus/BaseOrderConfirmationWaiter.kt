/*
 * Polls a status check supplied by a subclass until an order is confirmed or a time budget runs
 * out, and reports the outcome through NotificationCenter. startObservingOrderStatus runs the
 * polling in the activity's lifecycle scope, between showing and hiding a progress dialog.
 * awaitOrderConfirmation loops on checkIsOrderStatusConfirmed with a fixed pause between attempts.
 */
package group.flowbird.mpp.payment.orderStatus

import androidx.lifecycle.lifecycleScope
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.utils.NotificationCenter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.util.concurrent.CancellationException

abstract class BaseOrderConfirmationWaiter {

    companion object {
        const val TIMEOUT_MILLISECONDS = 60_000L
        const val ATTEMPT_INTERVAL_MILLISECONDS = 5000L

        const val OCTOPUS_TIMEOUT_MILLISECONDS = 120_000L

        const val STATUS_CONFIRMED = "confirmed"
        const val STATUS_PENDING = "pending"
        const val STATUS_ERROR = "error"

        const val ERROR_STATUS_UNDEFINED = "undefined_status"
        const val ERROR_DECLINED = "declined"
        const val ERROR_TECHNICAL = "technical"
        const val ERROR_TIMEOUT = "timeout"
    }

    /**
     * Kept on the instance, so repeated waits on one object continue from the time already used.
     */
    private var elapsedMillis = 0L

    suspend fun awaitOrderConfirmation(orderId: String, timeoutMillis: Long) {
        try {
            while (elapsedMillis < timeoutMillis) {
                val start = System.currentTimeMillis()

                val result = checkIsOrderStatusConfirmed(orderId)

                if (result) {
                    break
                }

                delay(ATTEMPT_INTERVAL_MILLISECONDS)

                // Each round counts the check's own duration plus the 5 s pause; with instant
                // checks and the 60 s default, twelve checks run before the loop ends at 60 000
                // ms. A confirmed order breaks out before this line, so the timeout notice below
                // is not sent.
                elapsedMillis += System.currentTimeMillis() - start
            }
            if (elapsedMillis >= timeoutMillis) {
                // not confirmed within the timeout
                NotificationCenter.notify(NotificationCenter.ON_WAITER_ORDER_TIMED_OUT, null)
            }
        } catch (e: Throwable) {
            // Cancellation of the coroutine is not reported; any other failure, such as an
            // HttpException from the check, ends polling with a request-error notice.
            if (e !is CancellationException) {
                // status check failed
                NotificationCenter.notify(NotificationCenter.ON_WAITER_ORDER_REQUEST_ERROR, e)
            }
        }
    }

    @Throws(HttpException::class)
    abstract suspend fun checkIsOrderStatusConfirmed(orderId: String): Boolean

    fun startObservingOrderStatus(orderId: String, activity: AbstractActivity, timeout: Long = TIMEOUT_MILLISECONDS) {

        activity.lifecycleScope.launch {
            activity.displayProgressDialog(
                    specificMessageId = if (activity.uiParams.isPaymentLoadingMessageEnabled) R.string.progress_bar_bank_message else null)

            awaitOrderConfirmation(orderId, timeout)

            activity.hideProgressDialog()
        }
    }

}
