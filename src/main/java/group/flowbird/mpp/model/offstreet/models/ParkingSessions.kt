/*
 * Holds a list of parking session responses and a separate total count, which is readable only
 * through getTotalCount.
 */
package group.flowbird.mpp.model.offstreet.models

data class ParkingSessions(private val totalCount: Int, val listOfResponses: ArrayList<ParkingSessionRespModel>) {
    fun getTotalCount(): Int = totalCount
}
