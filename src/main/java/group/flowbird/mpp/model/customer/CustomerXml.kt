package group.flowbird.mpp.model.customer

import group.flowbird.mpp.model.xml.BaseXmlBodyElement
import group.flowbird.mpp.model.xml.XmlBodyEntry
import group.flowbird.mpp.model.xml.XmlDivElement
import group.flowbird.mpp.model.xml.XmlElementType
import group.flowbird.mpp.model.xml.XmlSpanElement

/**
 * The customer document sent to the back-end: an Atom entry whose xhtml content holds the
 * customer category and the given sections.
 */
class CustomerXml(customer: CustomerModel, sections: List<BaseXmlBodyElement>) : XmlBodyEntry(
    xmlns = "http://www.w3.org/2005/Atom",
    subElements = listOf(
        object : BaseXmlBodyElement(
            XmlElementType.CONTENT, listOf(
                XmlDivElement(
                    listOf(XmlSpanElement(itemprop = "customerCategory", content = customer.customerCategory.toString())) + sections,
                    namespace = "http://www.w3.org/1999/xhtml"
                )
            )
        ) {
            override val properties get() = attributes("type" to "xhtml")
        }
    ),
    isRoot = true
)
