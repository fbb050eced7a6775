package group.flowbird.mpp.parcers

import group.flowbird.mpp.model.order.OrderModel
import org.w3c.dom.Document
import org.w3c.dom.Node

/**
 * An order document of the back-end, kept whole.
 */
class OrderParser(rootNode: Node) : AParser<OrderModel>(rootNode) {
    override fun parse(): OrderModel = OrderModel(node as Document)
}
