package group.flowbird.mpp.model.xml

/**
 * Tags of the Atom/XHTML documents sent to the back-end; toString() is the tag name.
 */
enum class XmlElementType(private val tag: String) {
    XML_TITLE("?xml"),
    ENTRY("entry"),
    AUTHOR("author"),
    NAME("name"),
    CONTENT("content"),
    DIV("div"),
    SPAN("span"),
    LINK("a"),
    UL("ul"),
    LI("li");

    override fun toString() = tag
}
