/*
 * Represents a request's outcome for callers to match on: success with optional data and status
 * code, an API error, or loading.
 */
package group.flowbird.mpp.rest

import group.flowbird.mpp.utils.errorManagement.ParkeonApiError

sealed class DataState<out R> {
    data class Success<out T>(val data: T?, val code: Int) : DataState<T>()
    data class Error(val parkeonApiError: ParkeonApiError) : DataState<Nothing>()
    object Loading : DataState<Nothing>()
}
