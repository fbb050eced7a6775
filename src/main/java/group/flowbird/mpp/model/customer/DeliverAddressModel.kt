/*
 * Writes the delivery address through postalAddressXml, the same way as the billing address but
 * under the deliverAddress itemprop.
 */
package group.flowbird.mpp.model.customer

import android.os.Parcelable
import group.flowbird.mpp.enumeration.USState
import group.flowbird.mpp.model.xml.XmlDivElement
import kotlinx.parcelize.Parcelize

/**
 * Shipping address, written as <div itemprop="deliverAddress">.
 */
@Parcelize
data class DeliverAddressModel(
    var streetAddress: String? = null,
    var streetNumber: String? = null,
    var streetName: String? = null,
    var postalCode: String? = null,
    var addressLocality: String? = null,
    var addressRegionState: USState? = null,
    var addressCountry: String? = null
) : Parcelable {
    /**
     * Null when every field is unset or the only value is an UNKNOWN state, so CompanyModel then
     * omits it.
     */
    val xmlBody: XmlDivElement?
        get() = postalAddressXml("deliverAddress", streetAddress, streetNumber, streetName, postalCode,
            addressLocality, addressRegionState, addressCountry)
}
