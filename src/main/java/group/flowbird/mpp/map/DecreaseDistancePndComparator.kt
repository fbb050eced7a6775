package group.flowbird.mpp.map

import group.flowbird.mpp.model.map.data.DistanceLatLon

/**
 * Nearest first; points without a distance last.
 */
class DecreaseDistancePndComparator : Comparator<DistanceLatLon> {
    override fun compare(o1: DistanceLatLon, o2: DistanceLatLon): Int =
        compareValues(o1.distance ?: Int.MAX_VALUE, o2.distance ?: Int.MAX_VALUE)
}
