package group.flowbird.mpp.ticketActions.hourly

import java.io.Serializable
import java.util.Date

//build order extend parameters
data class OrderExtendData(val orderId: String, val pos: String? = null, val userType: String,
                           val vehiclePlate: String, val paidEndTime: Date, val startTime: String,
                           val duration: String, val parkingAmount: String, val freeDuration: String?) : Serializable
