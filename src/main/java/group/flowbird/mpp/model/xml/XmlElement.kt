package group.flowbird.mpp.model.xml

/**
 * Any element that can go into an XHTML body.
 */
interface XmlElement
