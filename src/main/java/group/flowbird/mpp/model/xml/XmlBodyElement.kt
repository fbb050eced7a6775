package group.flowbird.mpp.model.xml

/**
 * A plain element without attributes.
 */
open class XmlBodyElement(type: XmlElementType, content: Any?) :
    BaseXmlBodyElement(type = type, subElements = content)
