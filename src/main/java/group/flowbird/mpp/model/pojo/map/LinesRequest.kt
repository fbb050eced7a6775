/*
 * Holds only a Long time value; LinesResult pairs it with segments.
 */
package group.flowbird.mpp.model.pojo.map

data class LinesRequest(
    val time: Long
)
