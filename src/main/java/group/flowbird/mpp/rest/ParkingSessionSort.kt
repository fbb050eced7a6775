/*
 * Its toString gives the query value, so ASCENDANT prints "asc".
 */
package group.flowbird.mpp.rest

enum class ParkingSessionSort(private val value: String) {
    ASCENDANT("asc");

    override fun toString(): String {
        return value
    }
}
