/*
 * Builds a div whose content is a list of child elements, with microdata and namespace attributes.
 */
package group.flowbird.mpp.model.xml

/**
 * <div itemprop="…" itemscope itemtype="…" xmlns="…">children</div>
 */
open class XmlDivElement(
    children: List<XmlElement>?,
    private val namespace: String? = null,
    private val itemtype: String? = null,
    private val itemprop: String? = null
) : BaseXmlBodyElement(XmlElementType.DIV, children) {

    /**
     * Null arguments are dropped. itemscope is written with an empty value only when itemtype is
     * set. The order is itemprop, itemscope, itemtype, xmlns.
     */
    override val properties: LinkedHashMap<String, String>?
        get() = attributes(
            "itemprop" to itemprop,
            "itemscope" to itemtype?.let { "" },
            "itemtype" to itemtype,
            "xmlns" to namespace
        )
}
