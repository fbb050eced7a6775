/*
 * Lets a parser read an attribute of a node by name.
 */
package group.flowbird.mpp.parcers

import group.flowbird.mpp.reimpl.webservices.ParsingException
import org.w3c.dom.Node

/**
 * Attribute readers for parsers.
 */
interface AttributesXMLParser {

    /**
     * Null when the node has no attribute map, such as a text node, or lacks that attribute.
     */
    fun getAttrStringContent(node: Node, name: String): String? =
        node.attributes?.getNamedItem(name)?.nodeValue

    /**
     * Throws ParsingException naming the attribute and the node.
     */
    fun getAttrStringContentOrException(node: Node, name: String): String =
        getAttrStringContent(node, name) ?: throw ParsingException("No $name on ${node.nodeName}")
}
