/*
 * Turns a list of payment-method items in an XHTML document into PaymentMethod objects. parse
 * selects each li under the ul marked itemprop paymentMethods below the parser's node and hands
 * them, in document order, to parsePaymentMethod. That method reads the item's attributes and
 * itemprop spans, and passes the same li node to PaymentCardParser for the nested cards.
 */
package group.flowbird.mpp.parcers

import group.flowbird.mpp.model.customer.PaymentMethod
import group.flowbird.mpp.utils.XhtmlUtils
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import javax.xml.xpath.XPathConstants

class PaymentMethodsParser(rootNode: Node) : AParser<ArrayList<PaymentMethod>>(rootNode) {

    private fun parsePaymentMethod(paymentMethodsNode: NodeList, i: Int): PaymentMethod {
        val node = paymentMethodsNode.item(i)
        val attrs = node.attributes

        val clsAttrVal = XhtmlUtils.getStringContentFromAttr(attrs, "class")
        val pspAttrVal = XhtmlUtils.getStringContentFromAttr(attrs, "psp")
        val idAttrVal = XhtmlUtils.getStringContentFromAttr(attrs, "id")
        val statusAttrVal = XhtmlUtils.getStringContentFromAttr(attrs, "status")

        val paymentCardsParser = PaymentCardParser(node)
        val paymentCards = paymentCardsParser.parse()

        // The two-argument XPath evaluate returns the string value of the matching span, so the
        // token is passed on as text rather than as a DOM node.
        val tokenNode = XhtmlUtils.XPathInstance.evaluate("span[@itemprop='token']", node)

        val uidAttrVal = XhtmlUtils.getStringContentFromAttr(attrs, "uid")

        val merchantCapability = getStringContentFromSpanItemOrNull(node, "merchantCapability")
        val merchantIdFromGateway = getStringContentFromSpanItemOrNull(node, "gatewayMerchantId")
        // gatewayMerchantId wins when present; merchantId is read only as a fallback.
        val merchantId = merchantIdFromGateway ?: getStringContentFromSpanItemOrNull(node, "merchantId")
        val recipientName = getStringContentFromSpanItemOrNull(node, "recipientName")
        // Kotlin toBoolean is true only for "true" in any letter case, so "TRUE" gives true and
        // "yes" gives false; a missing span defaults to true.
        val suggestTokenization = getStringContentFromSpanItemOrNull(node, "suggestTokenization")?.toBoolean()
                ?: true

        return PaymentMethod(clsAttrVal, pspAttrVal, idAttrVal, statusAttrVal, paymentCards, tokenNode, uidAttrVal,
                merchantCapability = merchantCapability, merchantId = merchantId, recipientName = recipientName, suggestTokenization = suggestTokenization)
    }

    override fun parse(): ArrayList<PaymentMethod> {
        val paymentMethodsNode = XhtmlUtils.XPathInstance.evaluate("./ul[@itemprop='paymentMethods']/li", node, XPathConstants.NODESET) as NodeList
        val result = ArrayList<PaymentMethod>()
        for (i in 0 until paymentMethodsNode.length) {
            val pm = parsePaymentMethod(paymentMethodsNode, i)
            result.add(pm)
        }
        return result
    }
}
