package group.flowbird.mpp.model.customer

import group.flowbird.mpp.model.xml.XmlDivElement
import group.flowbird.mpp.model.xml.XmlElement

/**
 * The person part of the customer document: a schema.org Person div.
 */
class PersonXml(elements: List<XmlElement>) :
    XmlDivElement(elements, itemtype = "http://schema.org/Person")
