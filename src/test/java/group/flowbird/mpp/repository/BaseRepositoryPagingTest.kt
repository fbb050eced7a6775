/*
 * A subclass calls safeApiCallPagedList with a prepared Retrofit response. The test expects
 * HttpResult.Success holding the page count, the current page and the body.
 */
package group.flowbird.mpp.repository

import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.PaginatedList
import kotlinx.coroutines.runBlocking
import okhttp3.Headers
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response

/** A page of a list carries the page count and number of the pagination headers. */
class BaseRepositoryPagingTest {

    private class Repository : BaseRepository() {
        /**
         * The lambda returns the prepared response instead of calling a service.
         */
        suspend fun page(response: Response<List<Int>>) = safeApiCallPagedList { response }
    }

    @Test
    fun pageReadsPaginationHeaders() = runBlocking {
        val response = Response.success(listOf(1, 2), Headers.of("X-Pagination-Pages-Count", "3", "X-Pagination-Current-Page", "2"))
        val result = Repository().page(response) as HttpResult.Success
        // The order of the arguments is pages count, then current page, then items.
        assertEquals(PaginatedList(3, 2, listOf(1, 2)), result.data)
    }
}
