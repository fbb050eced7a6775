/*
 * Like DataState, but keeps the response headers, and an error's status code may be null.
 */
package group.flowbird.mpp.rest

import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import okhttp3.Headers

sealed class HttpResult<out R> {
    data class Success<out T>(val data: T?, val code: Int, val headers: Headers?) : HttpResult<T>()
    data class Error(val parkeonApiError: ParkeonApiError, val code: Int?, val headers: Headers?) : HttpResult<Nothing>()
}
