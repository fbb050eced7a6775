/*
 * Evaluates XPath expressions against DOM nodes through one shared XPath object and returns the
 * matched node as an element, a raw node, text content, an attribute value or a boolean. A null
 * context node, or a path that matches nothing, gives null or the caller's default. Durations are
 * passed on to IsoUtils, and documentToString writes a node back out as markup without the XML
 * declaration.
 */
package group.flowbird.mpp.utils

import group.flowbird.mpp.model.DateHolder
import java.io.StringWriter
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import javax.xml.xpath.XPath
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathFactory
import org.w3c.dom.Element
import org.w3c.dom.NamedNodeMap
import org.w3c.dom.Node

/**
 * XPath helpers for the back-end's XHTML documents. A path that finds nothing gives null.
 */
object XhtmlUtils {

    @JvmField
    val XPathInstance: XPath = XPathFactory.newInstance().newXPath()

    /**
     * Asks for NODE, so when several nodes match, only the first in document order comes back; a
     * null context node skips evaluation and gives null.
     */
    private fun getNodeForXpath(xpath: String, node: Node?): Node? =
        node?.let { XPathInstance.evaluate(xpath, it, XPathConstants.NODE) as Node? }

    /**
     * A match that is not an Element, such as an attribute or text node, gives null instead of
     * failing the cast.
     */
    @JvmStatic
    fun getElementForXpath(xpath: String, node: Node?): Element? = getNodeForXpath(xpath, node) as? Element

    @JvmStatic
    fun getAttributeForXpath(xpath: String, node: Node?): Node? = getNodeForXpath(xpath, node)

    /**
     * textContent joins the text of all descendants, e.g. <a>x<b>y</b></a> gives "xy".
     */
    @JvmStatic
    fun getStringContentFromElementByXpath(xpath: String, node: Node?): String? = getNodeForXpath(xpath, node)?.textContent

    @JvmStatic
    fun getStringContentFromElementByXpath(xpath: String, node: Node?, defaultValue: String): String =
        getStringContentFromElementByXpath(xpath, node) ?: defaultValue

    /**
     * True only for the text "true" (any case); false when the element is missing.
     */
    @JvmStatic
    fun getBooleanContentFromElementByXpath(xpath: String, node: Node?): Boolean =
        getStringContentFromElementByXpath(xpath, node)?.trim()?.toBoolean() ?: false

    @JvmStatic
    fun getStringContentFromAttrByXpath(xpath: String, node: Node?): String? = getNodeForXpath(xpath, node)?.nodeValue

    @JvmStatic
    fun getStringContentFromAttr(attributes: NamedNodeMap?, name: String): String? = attributes?.getNamedItem(name)?.nodeValue

    /**
     * An ISO 8601 duration such as "PT1H30M" as a DateHolder.
     */
    @JvmStatic
    fun getDuration(element: Element): DateHolder? = IsoUtils.formatDate(element)

    @JvmStatic
    fun getDuration(duration: String): DateHolder = IsoUtils.formatDate(duration)

    @JvmStatic
    fun documentToString(node: Node?): String {
        val writer = StringWriter()
        TransformerFactory.newInstance().newTransformer().apply {
            // Output starts straight at the root markup, with no leading <?xml ...?> line.
            setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes")
        }.transform(DOMSource(node), StreamResult(writer))
        return writer.toString()
    }
}
