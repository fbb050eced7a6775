package group.flowbird.mpp.rest

import androidx.annotation.StringRes
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import retrofit2.Response

/**
 * Turns a failed call into the message to show. [errors] maps whole error bodies (as the
 * back-end sends them, see Constants.ORDER_ERRORS) to messages, or their starts, as in
 * Constants.PARTIALLY_COMPARABLE_ERRORS; an error not found there gets the general message of its
 * [ParkeonApiError].
 */
object UserErrorProvider {

    @StringRes
    fun getUserErrorMessageResID(response: Response<*>, errors: Map<String, Int>?): Int =
        getUserErrorMessageResID(ParkeonApiError(response), errors)

    @StringRes
    fun getUserErrorMessageResID(error: ParkeonApiError, errors: Map<String, Int>?): Int =
        errors?.get(error.rawMessage)
            ?: errors?.entries?.firstOrNull { error.rawMessage.startsWith(it.key) }?.value
            ?: error.messageId

    @StringRes
    fun getUserErrorMessageResID(rawMessage: String, errorCode: Int, errors: Map<String, Int>?): Int =
        getUserErrorMessageResID(ParkeonApiError(rawMessage, errorCode), errors)

    @StringRes
    fun getFailResponseErrorMessageResId(throwable: Throwable): Int = ParkeonApiError(throwable).messageId
}
