/*
 * Builds a link element whose text is escaped when written.
 */
package group.flowbird.mpp.model.xml

/**
 * <a href="…" itemprop="…">text</a>
 */
class XmlLinkElement(private val href: String, text: String?, private val itemprop: String?) :
    BaseXmlBodyElement(XmlElementType.LINK, text) {

    /**
     * href is always written first; itemprop is left out when null.
     */
    override val properties: LinkedHashMap<String, String>?
        get() = attributes("href" to href, "itemprop" to itemprop)
}
