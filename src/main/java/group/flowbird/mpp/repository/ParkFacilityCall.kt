/*
 * Requests the park facility list through Rest.getParkFacilityWithFPSPayment and returns the raw
 * Retrofit response, with no error wrapping.
 */
package group.flowbird.mpp.repository

import group.flowbird.mpp.model.pojo.searchFields.ParkFacility
import group.flowbird.mpp.rest.Rest
import retrofit2.Response

internal class ParkFacilityCall {
    suspend operator fun invoke(): Response<List<ParkFacility>> {
        return Rest.getParkFacilityWithFPSPayment()
    }
}
