/*
 * Maps a line path's pressure value to one of three theme colors from the fragment's UI
 * parameters.
 */
package group.flowbird.mpp.fragments

import group.flowbird.mpp.model.pojo.map.LinePath

internal class PressureColorMapper(private val fragment: ParkingMapFragment) : (LinePath) -> Int {

    override fun invoke(linePath: LinePath): Int {
        return fragment.uiParams.run {
            when {
                // For example, p of 3 gives low, 7 gives medium and 10 gives high; a negative p
                // misses the range and falls to medium.
                linePath.p in 0..5 -> parkingLowPressureColor
                linePath.p <= 9 -> parkingMediumPressureColor
                else -> parkingHighPressureColor
            }
        }
    }

}
