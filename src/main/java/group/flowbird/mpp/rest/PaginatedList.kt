package group.flowbird.mpp.rest

/**
 * One page of a list, with the page count and page number from the pagination headers.
 */
data class PaginatedList<T>(val pages: Int, val currentPage: Int, val items: List<T>)
