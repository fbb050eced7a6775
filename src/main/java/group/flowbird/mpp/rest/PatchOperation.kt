package group.flowbird.mpp.rest

/**
 * JSON Patch operation; toString() gives the "op" value, e.g. REPLACE prints "replace".
 */
enum class PatchOperation(private val op: String) {
    ADD("add"),
    REPLACE("replace"),
    REMOVE("remove");

    override fun toString(): String {
        return op
    }
}
