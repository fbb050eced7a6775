/*
 * Fetches the fine order confirmation from the endpoint given at construction and returns the raw
 * Retrofit response, with no error wrapping.
 */
package group.flowbird.mpp.repository

import group.flowbird.mpp.model.order.json.FineOrderConfirmation
import group.flowbird.mpp.rest.Rest
import retrofit2.Response

internal class FineResponseCall(private val endpoint: String) {
    suspend operator fun invoke(): Response<FineOrderConfirmation> {
        return Rest.getFineResponse(endpoint)
    }
}
