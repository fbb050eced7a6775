package group.flowbird.mpp.parcers

import org.w3c.dom.Document
import org.w3c.dom.Node

/**
 * The whole text of the document.
 */
class StringParser(rootNode: Node) : AParser<String>(rootNode) {
    override fun parse(): String = ((node as? Document)?.documentElement ?: node).textContent ?: ""
}
