/*
 * A path stored as parallel latitude and longitude lists, paired by index.
 */
package group.flowbird.mpp.model.pojo.map

data class LinePath(
    val p: Int,
    val lats: List<Double>,
    val lons: List<Double>
)
