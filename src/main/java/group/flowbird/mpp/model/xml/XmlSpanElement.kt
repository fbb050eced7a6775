/*
 * Builds a span with optional itemprop and class attributes. Every public constructor delegates to
 * the private one.
 */
package group.flowbird.mpp.model.xml

/**
 * <span itemprop="…" class="…">text</span>
 */
open class XmlSpanElement private constructor(
    private val itemprop: String?,
    private val cls: String?,
    text: Any?
) : BaseXmlBodyElement(XmlElementType.SPAN, text) {

    /**
     * A call with only two arguments resolves to one of the other constructors. cls can take its
     * default only through named arguments.
     */
    constructor(cls: String? = null, itemprop: String?, content: String?) : this(itemprop = itemprop, cls = cls, text = content)

    /**
     * type becomes the itemprop and the value becomes the text, with no class.
     */
    constructor(type: String?, xmlValue: String?) : this(itemprop = type, cls = null, text = xmlValue)

    /**
     * The content may be a String, which is escaped, or a list of child elements.
     */
    constructor(name: String?, subElements: Any?) : this(itemprop = name, cls = null, text = subElements)

    /**
     * The text comes before the itemprop here. The CharSequence is turned into a String so that
     * content escapes it.
     */
    constructor(insideElement: CharSequence?, nameElement: String?) : this(itemprop = nameElement, cls = null, text = insideElement?.toString())

    /**
     * itemprop comes before class; null values are left out.
     */
    override val properties: LinkedHashMap<String, String>?
        get() = attributes("itemprop" to itemprop, "class" to cls)
}
