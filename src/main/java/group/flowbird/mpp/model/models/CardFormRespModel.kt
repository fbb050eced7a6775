package group.flowbird.mpp.model.models

/**
 * PSP reply that tells where the card form is: its operations, each a link by rel.
 */
open class CardFormRespModel(val operations: List<Operation>? = null) {

    data class Operation(val rel: String?, val href: String?, val contentType: String?)

    fun getHref(rel: String): String? = operations?.find { it.rel == rel }?.href
}
