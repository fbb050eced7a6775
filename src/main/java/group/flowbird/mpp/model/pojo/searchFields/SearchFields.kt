/*
 * Wraps the Data payload together with an integer status and an error flag.
 */
package group.flowbird.mpp.model.pojo.searchFields

data class SearchFields(
    val status: Int,
    val error: Boolean,
    val data: Data
)
