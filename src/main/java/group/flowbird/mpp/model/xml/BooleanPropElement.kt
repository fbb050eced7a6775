package group.flowbird.mpp.model.xml

data class BooleanPropElement(
    val propName: String?,
    var value: Boolean = false
): XmlSpanElement(type = propName, xmlValue = value.toString()) {

    /**
     * Keeps the inherited XML rendering instead of the data class's generated text.
     */
    override fun toString(): String = super.toString()

    /**
     * Rendered from the current value, so a value assigned after construction is written.
     */
    override val content: Any?
        get() = value.toString()
}
