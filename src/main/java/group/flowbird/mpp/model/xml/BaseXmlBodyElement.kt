package group.flowbird.mpp.model.xml

/**
 * An element whose content is [subElements]: text (escaped when written) or a list of elements.
 * Without content it is left out of its parent unless [keepEvenEmpty].
 */
abstract class BaseXmlBodyElement(
    override val type: XmlElementType,
    subElements: Any?,
    isRoot: Boolean = false,
    val keepEvenEmpty: Boolean = false
) : XmlBody(isRoot = isRoot), XmlElement {

    private var sub: Any? = subElements

    val subElements: Any?
        get() = sub

    fun setSubElements(subElements: Any?) {
        sub = subElements
    }

    override val properties: LinkedHashMap<String, String>?
        get() = null

    override val content: Any?
        get() = sub.let { if (it is String) escape(it) else it }

    companion object {
        fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;")
            .replace(">", "&gt;").replace("\"", "&quot;")

        /** Attributes in insertion order, without null values. */
        fun attributes(vararg pairs: Pair<String, String?>) = LinkedHashMap<String, String>().apply {
            pairs.forEach { (k, v) -> if (v != null) put(k, escape(v)) }
        }
    }
}
