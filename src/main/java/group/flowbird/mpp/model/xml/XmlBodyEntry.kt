package group.flowbird.mpp.model.xml

/**
 * regular update description
 * @param xmlns link to update description schema
 * @param subElements is an elements division to reduce code duplication (generation of entry tag as sub-element)
 * @param isRoot if you want to make it as single root element, it must be true (usually false)
 *
 * Format:
 * <?xml version="1.0" encoding="utf-8"?>
 * <feed xmlns="http://www.w3.org/2005/Atom"></feed>
 * */
open class XmlBodyEntry(
    val xmlns: String?,
    subElements: Any?,
    isRoot: Boolean = false
): BaseXmlBodyElement(
    type           = XmlElementType.ENTRY,
    subElements    = subElements,
    isRoot         = isRoot
) {

    /**
     * A new map is built on each access; a null xmlns gives null, so the tag gets no attributes.
     * For example, "x" gives <entry xmlns="x">.
     */
    override val properties: LinkedHashMap<String, String>?
        get() = xmlns?.let {
            object : LinkedHashMap<String, String>() {
                init {
                    put("xmlns", it)
                }
            }
        }
}
