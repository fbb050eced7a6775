/*
 * Holds one parking ticket or fine record as a serializable business object. It can be created
 * empty and filled through its setters, or built from OrderDetails or FineOrderDetails by
 * secondary constructors that copy selected fields. Equality depends only on id and parkFacility.
 * The companion DiffUtil callback matches list items by id and compares their contents through
 * that equality. updateId replaces id with a segment taken from a URL path.
 */
package group.flowbird.mpp.model.history.model

import androidx.recyclerview.widget.DiffUtil

import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.model.DateHolder
import group.flowbird.mpp.model.NoteCategory
import group.flowbird.mpp.model.customer.Car
import group.flowbird.mpp.model.order.OrderDetails
import group.flowbird.mpp.model.pojo.fine.FineOrderDetails
import group.flowbird.mpp.reimpl.webservices.BusinessObject

import java.io.Serializable
import java.util.Currency
import java.util.Date

class History() : BusinessObject, Serializable {
    private var baseUrl: String? = null
    var id: String? = null
    var idPnd: String? = null
    var parkFacility: String? = null
    var pndNumber: String? = null
    var pndLabel: String? = null
    var startTime: Date? = null
    var endTime: Date? = null
    var note: String? = null
    var carList: List<Car> = mutableListOf()
    var fineLegalId: String? = null
    var amount: String? = null
    var currency: Currency? = null
    var paymentDateTime: Date? = null
    var status: String? = null
    var statusLabel: String? = null
    var platform: String? = null
    var productType: ProductType? = null
    var duration: DateHolder? = null
    var noteCategory: NoteCategory? = null
    var city: String? = null
    var hidePos: Boolean? = null
    var isAutoRenewal: Boolean = false
    var isCanceled: Boolean = false
    var isPRDBFailure: Boolean = false
    var isPRDBRetrySuccess: Boolean = false
    var isRenewable: Boolean = false
    var lastUpdate: Long = 0


    // Internal part

    var kind: HistoryTicketKind = HistoryTicketKind.TICKET;

    /**
     * Takes endTime from the last entry of expansionList, so an empty list throws
     * IndexOutOfBoundsException. The single Car gets only the plate and category, and the order
     * has no id of its own beyond orderId.
     */
    constructor(order: OrderDetails) : this() {
        id = order.orderId
        parkFacility = order.parkFacility
        city = order.city
        pndNumber = order.area?.zoneNumber
        pndLabel = order.area?.label
        startTime = order.beginningDate
        note = order.note
        carList = arrayListOf(Car(order.vehiclePlate, null, null, order.vehicleCategory, null, null, false))
        duration = order.durationDateHolder
        amount = order.totalAmount
        endTime = order.expansionList[order.expansionList.size - 1].endingDate
    }

    /**
     * Leaves id, the times and idPnd null, and kind keeps its default of TICKET unless the caller
     * changes it afterwards.
     */
    constructor(order: FineOrderDetails) : this() {

        val vehicle = order.vehicle
        carList =
            arrayListOf(Car(vehicle.plate, vehicle.label, vehicle.countryPlate, vehicle.category, null, null, false))
        parkFacility = order.parkingPlace.label
        city = order.parkingPlace.address
        note = order.note
        amount = order.totalAmount
    }

    enum class HistoryTicketKind {
        TICKET,
        FINE
    }


    /**
     * Two records with the same id and parkFacility are equal even when amounts, dates or cars
     * differ. Instances of different runtime classes are never equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        if (other !is History) return super.equals(other)
        return id == other.id && parkFacility == other.parkFacility
    }

    fun updateId(urlId: String) {
        // The id is the path segment between the last two slashes
        val slash = "/"
        // For "/orders/123/", lastSlash is 11, withoutLast is "/orders/123" and otherSlash is 7,
        // so id becomes "123". Input without any slash gives -1 here, and substring then throws.
        val lastSlash = urlId.lastIndexOf(slash)
        val withoutLast = urlId.substring(0, lastSlash)
        val otherSlash = withoutLast.lastIndexOf(slash)
        val otherPart = urlId.substring(otherSlash + 1, lastSlash)

        id = otherPart;
    };

    companion object {
        val diffUtilCallback: DiffUtil.ItemCallback<History> =
            object : DiffUtil.ItemCallback<History>() {
                override fun areItemsTheSame(oldItem: History, newItem: History): Boolean {
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(
                    oldItem: History,
                    newItem: History
                ): Boolean {
                    // Because equals looks only at id and parkFacility, changes in any other field
                    // are not treated as content changes.
                    return oldItem == newItem
                }
            }
    }
}
