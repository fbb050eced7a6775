/*
 * Renders the XML declaration that XmlBody.formatXML puts before a root element. It overrides
 * toString instead of using formatXML, because a declaration has no content or closing tag and
 * must end with "?>".
 */
package group.flowbird.mpp.model.xml

/**
 * formatXML generate xml file structure
 * Format:
 * <?xml version="1.0" encoding="utf-8"?>...
 * */
open class XmlTitle(
    version: Double = 1.0,
    encoding: String = "utf-8"
): XmlBody(
    isRoot = false,
    version = version,
    encoding = encoding
) {

    override val properties: LinkedHashMap<String, String>?
        get() = object : LinkedHashMap<String, String>() {
            init {
                put("version", "${this@XmlTitle.version}")
                put("encoding", this@XmlTitle.encoding)
            }
        }
    override val type: XmlElementType
        get() = XmlElementType.XML_TITLE
    override val content: Any?
        get() = null

    override fun toString(): String {
        val xmlStr = StringBuilder("<${type}")
        properties?.forEach { (key, value) -> xmlStr.append(" ${key}=\"$value\"") }
        xmlStr.append("?>")
        return xmlStr.toString()
    }
}
