/*
 * Each call builds its call object, invokes it, and wraps the outcome in safeApiCall.
 */
package group.flowbird.mpp.repository

/**
 * Repository of the fine payment flow.
 */
class FineRepository : BaseRepository() {

    suspend fun getParkFacilities() = safeApiCall { ParkFacilityCall()() }

    suspend fun createFineOrder(order: String) = safeApiCall { FineOrderCreateCall(order)() }

    suspend fun getFineResponse(id: String) = safeApiCall { FineResponseCall(id)() }
}
