package group.flowbird.mpp.model.xml

data class BooleanPropElement(
    val propName: String?,
    var value: Boolean = false
): XmlSpanElement(type = propName, xmlValue = value.toString()) {

    /**
     * Keeps the inherited XML rendering instead of the data class's generated text.
     */
    override fun toString(): String = super.toString()
}
