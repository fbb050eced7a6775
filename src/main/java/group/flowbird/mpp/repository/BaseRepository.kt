package group.flowbird.mpp.repository

import group.flowbird.mpp.rest.DataState
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.PaginatedList
import group.flowbird.mpp.rest.PaginatedResponse
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Response

/**
 * Base repository to share common functions around api calls
 */
abstract class BaseRepository {

    /**
     * A function that transforms an api result into a data state
     */
    protected suspend fun <T> apiCall(call: suspend () -> Response<T>): Flow<DataState<T>> = flow {
        // Qualified with Companion so the companion copy runs, not the instance one. The call runs
        // only when the flow is collected, once per collection, and emits exactly one state.
        when (val result = Companion.safeApiCall(call)) {
            is HttpResult.Success -> emit(DataState.Success(result.data, result.code))
            is HttpResult.Error -> emit(DataState.Error(result.parkeonApiError))
        }
    }

    /**
     * A custom safe api call that captures a ParkeonApiError error and lets you return a result of type T
     */
    protected suspend fun <T> safeApiCall(call: suspend () -> Response<T>): HttpResult<T> {
        return try {
            val response = call()
            // Only 2xx counts as success. Any other status becomes an Error that keeps the
            // response, code and headers.
            if (response.isSuccessful) {
                // The body can still be null on a 2xx, for example a 204.
                HttpResult.Success(response.body(), response.code(), response.headers())
            } else {
                HttpResult.Error(ParkeonApiError(response), response.code(), response.headers())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Thrown failures have no response, so code and headers are null.
            HttpResult.Error(ParkeonApiError(e), null, null)
        }
    }

    /**
     * A custom safe api call that captures a ParkeonApiError error and lets you return a result of type T
     */
    protected suspend fun <T> safeApiCallPaged(call: suspend () -> Response<T>): HttpResult<PaginatedResponse<T>> {
        return try {
            val response = call()
            if (response.isSuccessful) {
                // A missing header gives 0. A non-numeric value throws, and the catch below turns
                // a successful response into an Error.
                val pages = (response.headers().get("X-Pagination-Pages-Count") ?: "0").toInt()
                val currrentPage = (response.headers().get("X-Pagination-Current-Page") ?: "0").toInt()

                HttpResult.Success(PaginatedResponse(pages, currrentPage,response.body()), response.code(), response.headers())
            } else {
                HttpResult.Error(ParkeonApiError(response), response.code(), response.headers())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            HttpResult.Error(ParkeonApiError(e), null, null)
        }
    }

    /**
     * A custom safe api call that captures a ParkeonApiError error and lets you return a result of type T
     */
    protected suspend fun <T> safeApiCallPagedList(call: suspend () -> Response<List<T>>): HttpResult<PaginatedList<T>> {
        return try {
            val response = call()
            if (response.isSuccessful) {
                val pages = (response.headers().get("X-Pagination-Pages-Count") ?: "0").toInt()
                val currrentPage = (response.headers().get("X-Pagination-Current-Page") ?: "0").toInt()

                // A null body fails this cast, so it also ends in the Error branch.
                HttpResult.Success(PaginatedList(pages, currrentPage,response.body() as List<T>), response.code(), response.headers())
            } else {
                HttpResult.Error(ParkeonApiError(response), response.code(), response.headers())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            HttpResult.Error(ParkeonApiError(e), null, null)
        }
    }

    /**
     * This lets code outside a subclass get the same wrapping.
     */
    companion object {
        suspend fun <T> safeApiCall(call: suspend () -> Response<T>): HttpResult<T> {
                return try {
                    val response = call()
                    if (response.isSuccessful) {
                        HttpResult.Success(response.body(), response.code(), response.headers())
                    } else {
                        HttpResult.Error(ParkeonApiError(response), response.code(), response.headers())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    HttpResult.Error(ParkeonApiError(e), null, null)
                }
        }
    }
}
