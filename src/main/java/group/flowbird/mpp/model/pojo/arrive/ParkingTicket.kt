package group.flowbird.mpp.model.pojo.arrive

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The garage reservation ticket: times (ISO in [timezone]), total and the add-ons bought.
 */
@Parcelize
data class ParkingTicket(
    val startTime: String?,
    val endTime: String?,
    val timezone: String?,
    val totalAmount: Float,
    val currency: String,
    val additionsNames: List<String>?,
    val note: String?,
    val platform: String?,
    val isCancellable: Boolean,
    val isExtendable: Boolean,
    val isStoppable: Boolean
) : Parcelable
