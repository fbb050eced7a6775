package group.flowbird.mpp.model.epurse

/**
 * Filter of the e-wallet operations; toString() is the "type" query value.
 */
enum class EPurseOperationType(private val type: String) {
    UNDEFINED(""),
    PARKING("parking"),
    TOP_UP("topUp");

    override fun toString() = type
}
