package group.flowbird.mpp.model

import java.io.Serializable

/**
 * Catalog of a zone: its products and whether hourly parking is also possible.
 */
class ProductList(
    var productList: List<Product>? = null,
    var hourlyAvailable: Boolean = true,
    var startTime: String? = null,
    var payByAdvanceActive: Boolean = false,
    var isPayByAdvanceMaxTimeExceeded: Boolean = false,
    var isTicketQueuingApplied: Boolean = false,
    var isCodesServiceActive: Boolean = false,
    private var error: Boolean = false
) : Serializable {
    fun isError() = error
}
