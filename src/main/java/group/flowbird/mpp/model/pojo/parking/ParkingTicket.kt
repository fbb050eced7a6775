package group.flowbird.mpp.model.pojo.parking

import group.flowbird.mpp.enumeration.ProductType

/**
 * Exact, case-sensitive match on type; unknown names throw IllegalArgumentException, never return
 * null.
 */
fun getParkingTicketType(xmlName: String): ProductType {
    return ProductType.values().firstOrNull { it.type == xmlName }
        ?: throw IllegalArgumentException("Unknown ticket type name: $xmlName")
}
