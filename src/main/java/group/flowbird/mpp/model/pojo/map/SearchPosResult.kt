/*
 * Top-level wrapper, so the hits are reached through response.docs.
 */
package group.flowbird.mpp.model.pojo.map

data class SearchPosResult (
    val response: Response,
)
