/*
 * Sends a fine-order creation request to the endpoint given at construction and returns the raw
 * Retrofit response.
 */
package group.flowbird.mpp.repository

import group.flowbird.mpp.model.order.OrderModel
import group.flowbird.mpp.rest.Rest
import retrofit2.Response

internal class FineOrderCreateCall(private val endpoint: String) {
    suspend operator fun invoke(): Response<OrderModel> {
        return Rest.fineOrderCreate(endpoint)
    }
}
