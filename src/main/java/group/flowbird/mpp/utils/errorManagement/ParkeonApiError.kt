package group.flowbird.mpp.utils.errorManagement

import androidx.annotation.StringRes
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.payment.thirdParties.swish.TransactionStatus
import group.flowbird.mpp.utils.ParkeonUtils
import java.io.IOException
import java.net.HttpURLConnection
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response

/**
 * An API failure as the screens use it.
 *
 * @param rawMessage the error body as sent, e.g. `{"code":412,"error":"payment disabled"}` or
 * `<error>Duplicate tickets found</error>`; for an exception its message.
 * @param responseErrorCode the HTTP status, 0 when no response came.
 * @param messageId a fixed message; 0 derives it from the error text and code.
 */
class ParkeonApiError(
    val rawMessage: String,
    val responseErrorCode: Int,
    @StringRes messageId: Int = 0,
    val isFromException: Boolean = false
) {
    /** The error text without its JSON or XML wrapper. */
    val clearMessage: String

    /** The code given in the error body, else the HTTP status. */
    val errorCode: Int

    init {
        var code: Int? = null
        clearMessage = try {
            JSONObject(rawMessage).let {
                if (it.has("code")) code = it.optInt("code")
                it.optString("error", rawMessage)
            }
        } catch (e: JSONException) {
            ERROR_TAG.find(rawMessage)?.groupValues?.get(1) ?: rawMessage
        }
        errorCode = code ?: responseErrorCode
    }

    val errorWording: ErrorWording? = ErrorWording.values().firstOrNull {
        it.code == errorCode && (clearMessage == it.message || it.partial && clearMessage.startsWith(it.message))
    }

    @StringRes
    val messageId: Int = when {
        messageId != 0 -> messageId
        errorWording != null -> errorWording.messageId
        else -> Constants.ERROR_MESSAGE_MAP[clearMessage] ?: ParkeonUtils.getApiErrorMessageResID(responseErrorCode)
    }

    constructor(response: Response<*>) : this(readErrorBody(response), response.code())

    /**
     * An HttpException (a suspend call that returns a body) keeps its response; any other
     * throwable is a failure without response.
     */
    constructor(throwable: Throwable) : this(
        (throwable as? HttpException)?.response()?.let { readErrorBody(it) } ?: throwable.message ?: "",
        (throwable as? HttpException)?.code() ?: 0,
        when {
            throwable is HttpException -> 0
            throwable is IOException -> R.string.general_network_error_message_text
            else -> R.string.general_api_error_message_text
        },
        throwable !is HttpException
    )

    constructor(status: TransactionStatus) : this(status.message ?: "", HttpURLConnection.HTTP_OK)

    companion object {
        private val ERROR_TAG = Regex("<error>(.*)</error>", RegexOption.DOT_MATCHES_ALL)

        /**
         * Reads the error body without consuming it, so later readers still get it.
         */
        private fun readErrorBody(response: Response<*>): String = try {
            response.errorBody()?.source()?.let {
                it.request(Long.MAX_VALUE)
                it.buffer().clone().readUtf8()
            } ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
