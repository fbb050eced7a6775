package group.flowbird.mpp.parcers

import group.flowbird.mpp.model.pojo.parking.AutoRenewUpdateOrder
import org.w3c.dom.Node

/**
 * The order document answered to an auto-renewal change: the order and its new flag.
 */
class AutoRenewUpdateOrderParser(rootNode: Node) : AParser<AutoRenewUpdateOrder>(rootNode) {
    override fun parse(): AutoRenewUpdateOrder {
        val div = getChildElementOrException(node, "/entry/content/div")
        val ticket = props(part(div, "parkingTicket"))
        return AutoRenewUpdateOrder(props(div)["id"] ?: getStringContentOrException(getChildElementOrException(node, "/entry/title")),
            ticket["autoRenewal"].toBoolean())
    }
}
