package group.flowbird.mpp.parcers

import group.flowbird.mpp.model.customer.PaymentMethod
import org.w3c.dom.Node

/**
 * The cards (ul itemprop="paymentCards") of a payment method of the customer document.
 */
class PaymentCardParser(rootNode: Node) : AParser<List<PaymentMethod.PaymentCard>>(rootNode) {
    override fun parse(): List<PaymentMethod.PaymentCard> = items(node, "paymentCards").map {
        val card = props(it)
        PaymentMethod.PaymentCard(card["maskedPANNumber"], card["cardType"], card["expiryDate"])
    }
}
