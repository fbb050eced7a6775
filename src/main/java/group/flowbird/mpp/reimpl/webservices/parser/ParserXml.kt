package group.flowbird.mpp.reimpl.webservices.parser

import group.flowbird.mpp.reimpl.webservices.ParsingException
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.xml.sax.InputSource

/**
 * Not namespace aware, so XPaths such as "/entry/content/div" match an Atom document as written.
 */
object ParserXml {
    @JvmStatic
    @Throws(ParsingException::class)
    fun parseSource(source: String): Document = try {
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(InputSource(StringReader(source)))
    } catch (e: Exception) {
        throw ParsingException(e.message, e)
    }
}
