package group.flowbird.mpp.utils

import android.content.Context
import group.flowbird.mpp.model.OrderLongTermTicket
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.order.Order
import group.flowbird.mpp.model.order.OrderModifyCarPlate
import group.flowbird.mpp.model.pojo.vehicle.IdentifiedVehicle
import java.util.Locale
import org.w3c.dom.Document
import org.w3c.dom.Element

/**
 * Builds the order documents sent to order/v1. A new order starts empty with the customer as
 * author and the app language; an order made from another one takes a copy of its document and
 * its zone, vehicle and user type.
 */
object InitUtils {

    private fun newOrder(customer: CustomerModel?): Order = Order().apply {
        updateLanguage(Locale.getDefault().language)
        updateAuthor(customer?.email)
    }

    private fun <T : Order> T.copyOf(source: Order): T = apply {
        getDocumentRef().let { it.replaceChild(it.importNode(source.getDocumentRef().documentElement, true), it.documentElement) }
        setArea(source.area)
        setCar(source.car)
        setStatus(source.status)
    }

    /**
     * The element with that itemprop in the document, added to its content when missing.
     */
    private fun Document.element(itemprop: String): Element {
        val all = getElementsByTagName("*")
        for (i in 0 until all.length) (all.item(i) as Element).takeIf { it.getAttribute("itemprop") == itemprop }?.let { return it }
        return createElement("span").also {
            it.setAttribute("itemprop", itemprop)
            (getElementsByTagName("div").item(0) ?: documentElement).appendChild(it)
        }
    }

    /**
     * [template] names the order document kind; every kind starts from the same empty document here.
     */
    @JvmStatic
    @JvmOverloads
    fun initNewOrder(context: Context?, customer: CustomerModel?, order: Order?, template: String? = null): Order =
        order?.let { Order().copyOf(it) } ?: newOrder(customer)

    @JvmStatic
    fun initEmptyOrderExtend(context: Context?, customer: CustomerModel?): Order = newOrder(customer)

    @JvmStatic
    fun initEmptyOrderOffStreet(context: Context?): Order = newOrder(null)

    /**
     * A minipark order for the same vehicle and user type as [currentOrder]; null without one.
     */
    @JvmStatic
    fun initEmptyOrderMinipark(context: Context?, currentOrder: Order?): Order? = currentOrder?.let { Order().copyOf(it) }

    @JvmStatic
    fun initEmptyOrderVarioflex(context: Context?, currentOrder: Order): Order = Order().copyOf(currentOrder)

    @JvmStatic
    fun initEmptyOrderToModyCarPlate(context: Context?, vehicle: IdentifiedVehicle): OrderModifyCarPlate =
        OrderModifyCarPlate().apply { updateVehicle(vehicle) }

    /**
     * The extension document of a reservation: the added duration (ISO 8601).
     */
    @JvmStatic
    fun initReservationExtendOrder(context: Context?, duration: String): String? =
        context?.let { XhtmlUtils.documentToString(newOrder(null).apply { updateDuration(duration) }.getDocumentRef()) }

    /**
     * A long-term ticket order made from [order], with the product, author and language elements
     * that its updates write to.
     */
    @JvmStatic
    fun initLTTOrderFromOrder(context: Context?, order: Order, customer: CustomerModel?): OrderLongTermTicket =
        OrderLongTermTicket().copyOf(order).apply {
            val document = getDocumentRef()
            setProductName(productName, document.element("productName"))
            setProductRealName(productRealName, document.element("productRealName"))
            setAuthor(customer?.email, document.element("author").apply { textContent = customer?.email })
            setLanguage(Locale.getDefault().language, document.element("language"))
            updateLanguage(Locale.getDefault().language)
        }
}
