/*
 * Pulls identifiers out of a facility URL by string position: the segment after "v1/" up to the
 * next slash, or the last segment before a trailing slash.
 */
package group.flowbird.mpp.utils

class ParkFacilityIdGrabber (private val fullParkFacilityUrl: String?) {

    /**
     * Returns the index of the first '/' at or after startIndex. When there is none it returns
     * startIndex itself, which yields an empty id.
     */
    private fun findFacilityIdEnd(startIndex: Int) : Int {
        fullParkFacilityUrl?.let {
            val length = it.length
            if (startIndex <= length) {
                var i = startIndex
                while (i++ != length) {
                    if (it[i-1] == '/') {
                        return i-1
                    }
                }
            }
            return startIndex
        }
        return 0
    }

    fun grabParkFacilityIdNumber(): String? {
        fullParkFacilityUrl?.let { url ->
            var pos = url.indexOf(PARK_FACILITY_NUMBER_PREFIX)
            // For "a/v1/123/4/", pos is 2, then 5, the end is 8, and the result is "123". A match
            // at index 0 returns null.
            if (pos > 0) {
                pos += 3
                val end = findFacilityIdEnd(pos)
                return url.substring(pos, end)
            }
        }
        return null
    }

    fun grabPosNumber() : String? {
        return fullParkFacilityUrl?.let {
            // Always drops the last character, expecting a trailing slash; "a/v1/123/4/" gives
            // "4".
            val urlWithoutLastSlash = it.substring(0, it.length-1)
            return urlWithoutLastSlash.substringAfterLast("/")
        }
    }

    // shortOrderId equals parkFacilityIdNumber
    fun grabShortOrderId() : String? {
        return grabParkFacilityIdNumber()
    }

    companion object {
        const val PARK_FACILITY_NUMBER_PREFIX = "v1/"
    }
}
