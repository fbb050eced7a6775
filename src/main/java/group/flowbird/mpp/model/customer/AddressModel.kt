/*
 * Writes the billing address part of the customer document. postalAddressXml builds the spans and
 * is shared with the delivery address, which passes its own itemprop.
 */
package group.flowbird.mpp.model.customer

import android.os.Parcelable
import group.flowbird.mpp.enumeration.USState
import group.flowbird.mpp.model.xml.XmlDivElement
import group.flowbird.mpp.model.xml.XmlSpanElement
import kotlinx.parcelize.Parcelize

/**
 * Billing address, written as <div itemprop="address"> of schema.org PostalAddress spans.
 */
@Parcelize
data class AddressModel(
    var streetAddress: String? = null,
    var streetNumber: String? = null,
    var streetName: String? = null,
    var postalCode: String? = null,
    var addressLocality: String? = null,
    var addressRegionState: USState? = null,
    var addressCountry: String? = null
) : Parcelable {
    /**
     * Rebuilt from the current fields on each read, so later edits show up without any other call.
     */
    val xmlBody: XmlDivElement?
        get() = postalAddressXml("address", streetAddress, streetNumber, streetName, postalCode,
            addressLocality, addressRegionState, addressCountry)
}

/** Null when no field is set. */
internal fun postalAddressXml(
    itemprop: String, streetAddress: String?, streetNumber: String?, streetName: String?,
    postalCode: String?, addressLocality: String?, addressRegionState: USState?, addressCountry: String?
): XmlDivElement? {
    // Unset fields are dropped, and so is an UNKNOWN region. A region is written as its
    // abbreviation. Example: with only postalCode and addressCountry set, the result is two spans
    // in that order.
    val spans = listOf(
        "streetAddress" to streetAddress, "streetNumber" to streetNumber, "streetName" to streetName,
        "postalCode" to postalCode, "addressLocality" to addressLocality,
        "addressRegion" to addressRegionState?.takeIf { it != USState.UNKNOWN }?.abbreviation,
        "addressCountry" to addressCountry
    ).filter { it.second != null }.map { XmlSpanElement(itemprop = it.first, content = it.second) }
    // An address with nothing set gives null rather than an empty div, so listOfNotNull in
    // CompanyModel leaves it out.
    return if (spans.isEmpty()) null
    else XmlDivElement(spans, itemtype = "http://schema.org/PostalAddress", itemprop = itemprop)
}
