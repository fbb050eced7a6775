package group.flowbird.mpp.initializers

import group.flowbird.mpp.utils.XhtmlUtils

import javax.xml.xpath.XPathConstants

import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList

/*
 * Readers of the back-end's Atom entries, whose xhtml content div holds the fields as elements
 * named by itemprop: values as spans, objects as divs, lists as ul/li.
 */

/** The content div of an entry document. */
internal fun contentOf(source: Node?): Element? = XhtmlUtils.getElementForXpath("/entry/content/div", source)

/** Text of the child named [name], or null when there is none. */
internal fun Node.prop(name: String): String? = XhtmlUtils.getStringContentFromElementByXpath("*[@itemprop='$name']", this)

/** True only for the text "true" (any case). */
internal fun Node.flag(name: String): Boolean = prop(name)?.trim()?.toBoolean() ?: false

/** The child div named [name]. */
internal fun Node.div(name: String): Element? = XhtmlUtils.getElementForXpath("div[@itemprop='$name']", this)

/** The items of the child list named [name], in document order. */
internal fun Node.items(name: String): List<Element> {
    val nodes = XhtmlUtils.XPathInstance.evaluate("ul[@itemprop='$name']/li", this, XPathConstants.NODESET) as NodeList
    return (0 until nodes.length).map { nodes.item(it) as Element }
}
