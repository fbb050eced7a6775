package group.flowbird.mpp.model.pojo

import group.flowbird.mpp.model.order.OrderModel
import group.flowbird.mpp.model.pojo.fine.FineResponse

/**
 * The fine being paid: its order id and, once loaded, what is to be paid.
 */
class FineOrder(val id: String) : OrderModel() {
    lateinit var fineResponse: FineResponse
}
