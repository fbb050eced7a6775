/*
 * One page of search hits: numFound is the count field, and docs holds the returned entries.
 */
package group.flowbird.mpp.model.pojo.map

data class Response(val numFound: Int, val docs: List<Doc>)
