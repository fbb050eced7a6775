/*
 * Turns a zone's catalog entry into a ProductList with one Product per li of the products list, in
 * document order. A missing document or content div gives the default ProductList().
 */
package group.flowbird.mpp.initializers

import group.flowbird.mpp.model.Product
import group.flowbird.mpp.model.ProductList
import group.flowbird.mpp.reimpl.webservices.initializer.Initializer

import org.w3c.dom.Document

/**
 * Reads the catalog of a zone: its products and whether hourly parking and paying in advance are
 * offered.
 */
class ProductInitializer : Initializer<ProductList, Document> {
    override fun initBusinessObject(source: Document?): ProductList {
        val div = contentOf(source) ?: return ProductList()
        // Product.name is non-null, so a missing name becomes "". The other product fields stay
        // null when absent.
        val products = div.items("products").map { li ->
            Product(
                li.prop("name") ?: "",
                li.prop("realName"),
                li.prop("startTime"),
                li.prop("description"),
                li.prop("price"),
                li.prop("duration"),
                li.prop("currency")
            )
        }
        // The arguments are positional in constructor order, so isError lands in the private error
        // field. hourlyAvailable defaults to true when absent, while the flag-read fields default
        // to false.
        return ProductList(
            products,
            div.prop("hourlyAvailable")?.toBoolean() ?: true,
            div.prop("startTime"),
            div.flag("payByAdvanceActive"),
            div.flag("isPayByAdvanceMaxTimeExceeded"),
            div.flag("isTicketQueuingApplied"),
            div.flag("isCodesServiceActive"),
            div.flag("isError")
        )
    }
}
