/*
 * Holds the page count and the current page, along with a body that may be null.
 */
package group.flowbird.mpp.rest

data class PaginatedResponse<T>(val pages: Int, val currentPage: Int, val body: T?)
