/*
 * Writes a business customer's company as the Organization div of the customer document. Each set
 * field becomes a span, followed by the billing and delivery address divs.
 */
package group.flowbird.mpp.model.customer

import android.os.Parcelable
import group.flowbird.mpp.model.xml.XmlDivElement
import group.flowbird.mpp.model.xml.XmlElement
import group.flowbird.mpp.model.xml.XmlSpanElement
import kotlinx.parcelize.Parcelize

/**
 * The company of a business customer, written as a schema.org Organization div.
 */
@Parcelize
data class CompanyModel(
    var name: String? = null,
    var vatID: String? = null,
    var taxID: String? = null,
    var size: String? = null,
    var fleetSize: String? = null,
    var quoteRequested: String? = null,
    var address: AddressModel? = AddressModel(),
    var deliverAddress: DeliverAddressModel? = DeliverAddressModel()
) : Parcelable {

    /**
     * After this, xmlBody has no address div. An empty AddressModel gives none either, because its
     * xmlBody is null.
     */
    fun clearAddress() {
        address = null
    }

    fun clearDeliverAddress() {
        deliverAddress = null
    }

    /**
     * listOfNotNull drops unset fields and empty addresses. For example, a name plus an address
     * holding only a city gives a name span, then an address div. With nothing set, an empty
     * Organization div is still returned.
     */
    val xmlBody: XmlDivElement
        get() = XmlDivElement(
            listOfNotNull<XmlElement>(
                name?.let { XmlSpanElement(itemprop = "name", content = it) },
                vatID?.let { XmlSpanElement(itemprop = "vatID", content = it) },
                taxID?.let { XmlSpanElement(itemprop = "taxID", content = it) },
                size?.let { XmlSpanElement(itemprop = "size", content = it) },
                fleetSize?.let { XmlSpanElement(itemprop = "fleetSize", content = it) },
                quoteRequested?.let { XmlSpanElement(itemprop = "quoteRequested", content = it) },
                address?.xmlBody,
                deliverAddress?.xmlBody
            ),
            itemtype = "http://schema.org/Organization"
        )
}
