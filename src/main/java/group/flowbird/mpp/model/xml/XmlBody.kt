package group.flowbird.mpp.model.xml

/**
 * Base class to structure an xml body
 */
abstract class XmlBody(val isRoot: Boolean = false,
                       val version: Double = 1.0,
                       val encoding: String = "utf-8") {
    abstract val properties: LinkedHashMap<String, String>?
    abstract val type: XmlElementType
    abstract val content: Any?

    protected fun formatXML(element: XmlBody, xmlStrBuilder: StringBuilder){

        /**
         * add xml version if element is xml root
         * */
        if (element.isRoot)
            // The declaration is written before the opening tag, and only for a root element.
            xmlStrBuilder.append("${XmlTitle(element.version, element.encoding)}\n")

        /**
         * add body opening tag with element properties (if exist)
         * */
        xmlStrBuilder.append("<${element.type}")
        // LinkedHashMap keeps insertion order, so attributes appear in the order they were put.
        element.properties?.forEach { (key, value) -> xmlStrBuilder.append(" ${key}=\"$value\"") }
        xmlStrBuilder.append(">")

        /**
         * add element content
         * */
        when(val data = element.content){
            is XmlBody -> xmlStrBuilder.append(data)
            is String -> xmlStrBuilder.append(data)
            is Collection<*> -> {
                data.forEach {
                    // Items that are not BaseXmlBodyElement are skipped, and so are items with
                    // null subElements unless keepEvenEmpty is set.
                    if(it is BaseXmlBodyElement && (it.keepEvenEmpty || it.subElements != null))
                        // Children append into the same builder instead of building their own
                        // strings.
                        it.formatXML(it, xmlStrBuilder)
                }
            }
            else -> {}
        }

        /**
         * add body closing tag
         * */
        xmlStrBuilder.append("</$type>")
    }

    override fun toString(): String {
        val xmlStr = StringBuilder()
        formatXML(this, xmlStr)
        return xmlStr.toString()
    }
}
