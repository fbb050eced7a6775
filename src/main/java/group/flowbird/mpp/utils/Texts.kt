package group.flowbird.mpp.utils

import group.flowbird.mpp.utils.bookmark.OrderFormatter

fun isNotNullOrBlank(text: String?): Boolean = !text.isNullOrBlank()

/**
 * "label - plate", or whichever of the two is present.
 */
fun getFullDetailVehicleName(label: String?, plate: String?): String = OrderFormatter.getCarName(label, plate, " - ")
