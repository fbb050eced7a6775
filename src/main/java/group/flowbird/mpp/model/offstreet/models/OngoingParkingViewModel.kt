package group.flowbird.mpp.model.offstreet.models

import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.model.DateHolder
import group.flowbird.mpp.model.NoteCategory
import group.flowbird.mpp.model.pojo.vehicle.OrderVehicle

/**
 * View model class to show ongoing parking
 */
data class OngoingParkingViewModel(
    val orderId: String,
    val type: ProductType,
    val pndNumber: String,
    val pndLabel: String,
    val parkFacility: String = "",
    val consumedTime: DateHolder? = null,
    val remainingTime: DateHolder? = null,
    val currencyCode: String? = null,
    val parkingAmount: String,
    val totalAmount: String? = null,
    val startTime: String,
    val endTime: String? = null,
    val timezone: String? = null,
    val freeDuration: String? = null,
    val duration: String,
    val pos: String?,
    val userType: String,
    val posAlternateName: String? = null,
    val channel: String? = null,
    val isExtendable: Boolean? = false,
    val isStoppable: Boolean? = false,
    val isRenewable: Boolean? = false,
    var isAutoRenewal: Boolean? = false,
    var isBookmarked: Boolean? = false,
    val note: String? = null,
    val interParkingTheme: String? = null,
    val vehicle: OrderVehicle,
    val isVehicleEditable: Boolean? = false,
    val pedestrianNavigationActive: Boolean,
    val targetLatitude: Double? = null,
    val targetLongitude: Double? = null,
    val space: String? = null,
    val noteCategory: NoteCategory

)
