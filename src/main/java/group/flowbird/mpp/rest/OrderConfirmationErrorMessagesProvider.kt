package group.flowbird.mpp.rest

import android.content.Context
import androidx.annotation.StringRes
import group.flowbird.mpp.Constants
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import retrofit2.Response

/**
 * Messages for a refused order confirmation: payment errors from Constants.ORDER_CONFIRM_ERRORS,
 * matched by whole body or by bare error code; else the general message of the error.
 */
object OrderConfirmationErrorMessagesProvider {

    @StringRes
    fun getUserErrorResId(context: Context, response: Response<*>): Int =
        getUserErrorResId(ParkeonApiError(response))

    @StringRes
    fun getUserErrorResId(context: Context, rawMessage: String, responseErrorCode: Int): Int =
        getUserErrorResId(ParkeonApiError(rawMessage, responseErrorCode))

    private fun getUserErrorResId(error: ParkeonApiError): Int =
        Constants.ORDER_CONFIRM_ERRORS[error.rawMessage]
            ?: Constants.ORDER_CONFIRM_ERRORS[error.clearMessage]
            ?: Constants.TRANSACTION_ERROR_MESSAGE_TEXT_MAP[error.clearMessage]
            ?: error.messageId
}
