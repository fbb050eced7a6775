package group.flowbird.mpp.model.pojo.bookmarks

/**
 * Creates a bookmark from a paid order.
 */
data class CreateBookmarkRequest(val transactionId: Int)
