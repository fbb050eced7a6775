/*
 * Base for XML readers. A subclass gets a DOM node and implements parse, using XPath helpers to
 * find child elements, read text and flags, and collect microdata. A relative path is evaluated
 * from the given parent. A path starting with a slash is evaluated from the document root. The
 * OrException helpers throw ParsingException when something is missing. The others return null, an
 * empty string, false or an empty collection instead.
 */
package group.flowbird.mpp.parcers

import group.flowbird.mpp.reimpl.webservices.ParsingException
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import javax.xml.xpath.XPath
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathFactory

/**
 * Reads an object of type [T] from an XML node; paths are relative to the node given.
 */
abstract class AParser<T>(protected val node: Node) {

    /**
     * Created once for each parser and used by all of its lookups.
     */
    protected val xPath: XPath = XPathFactory.newInstance().newXPath()

    abstract fun parse(): T

    /**
     * Returns the first node that matches the path, or null when none does.
     */
    protected fun getChildElementOrNull(parent: Node, path: String): Node? =
        xPath.evaluate(path, parent, XPathConstants.NODE) as Node?

    protected fun getChildElementOrException(parent: Node, path: String): Node =
        getChildElementOrNull(parent, path) ?: throw ParsingException("No $path in ${parent.nodeName}")

    /**
     * DOM gives an empty string, not null, for an element with no text, so this throws only for
     * nodes such as a document.
     */
    protected fun getStringContentOrException(node: Node): String =
        node.textContent ?: throw ParsingException("No text in ${node.nodeName}")

    /**
     * The path searches only direct children. A missing element gives an empty string.
     */
    protected fun getStringContentFromTagElement(parent: Node, tag: String, itemprop: String): String =
        getChildElementOrNull(parent, "$tag[@itemprop='$itemprop']")?.textContent ?: ""

    protected fun getStringContentFromSpanItemOrNull(parent: Node, itemprop: String): String? =
        getChildElementOrNull(parent, "span[@itemprop='$itemprop']")?.textContent

    protected fun getStringContentFromSpanItem(parent: Node, itemprop: String): String =
        getStringContentFromSpanItemOrNull(parent, itemprop) ?: ""

    /**
     * Case-insensitive and trimmed: " TRUE " gives true, any other text gives false, and a missing
     * span gives null.
     */
    protected fun getBooleanContentFromSpanItemOrNull(parent: Node, itemprop: String): Boolean? =
        getStringContentFromSpanItemOrNull(parent, itemprop)?.trim()?.toBoolean()

    /**
     * A missing span counts as false.
     */
    protected fun getBooleanContentFromSpanItem(parent: Node, itemprop: String): Boolean =
        getBooleanContentFromSpanItemOrNull(parent, itemprop) ?: false

    /** The child element with that itemprop (a div or a list). */
    protected fun part(parent: Node?, itemprop: String): Node? =
        parent?.let { getChildElementOrNull(it, "*[@itemprop='$itemprop']") }

    /** The items (li) of the child list with that itemprop. */
    protected fun items(parent: Node?, itemprop: String): List<Node> =
        (parent?.let { xPath.evaluate("ul[@itemprop='$itemprop']/li", it, XPathConstants.NODESET) } as NodeList?)
            ?.let { list -> (0 until list.length).map { list.item(it) } } ?: emptyList()

    /** Text of each child element with an itemprop and no element inside, by itemprop. */
    protected fun props(parent: Node?): Map<String, String> {
        // Built fresh on each call, so callers can keep the result.
        val map = HashMap<String, String>()
        // A null parent, for example from a missing part, gives an empty map.
        val children = parent?.childNodes ?: return map
        for (i in 0 until children.length) {
            // Text and comment nodes are skipped.
            val child = children.item(i) as? Element ?: continue
            val name = child.getAttribute("itemprop")
            // getAttribute returns an empty string for an element without itemprop, so such
            // elements are skipped. Nested divs and lists have to be read with part and items. If
            // an itemprop repeats, the last one wins.
            if (name.isNotEmpty() && child.getElementsByTagName("*").length == 0) map[name] = child.textContent
        }
        return map
    }
}
