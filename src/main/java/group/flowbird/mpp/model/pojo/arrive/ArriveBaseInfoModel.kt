/*
 * Holds a garage reservation, already resolved for its screens, in read-only properties. The
 * getters at the end only expose constructor values under other names, apart from
 * mainEndTimeBeforeExtension, which depends on whether there are any extensions.
 */
package group.flowbird.mpp.model.pojo.arrive

import androidx.annotation.DrawableRes
import com.google.android.gms.maps.model.LatLng
import java.util.Date

/**
 * A garage reservation as its screens show it. [endDate] is the current end; [extendEndDate] the
 * end of the booking before its extensions.
 */
class ArriveBaseInfoModel(
    val locationDetail: PosDetails,
    val ticketId: String,
    val locationName: String?,
    val locationAddress: String?,
    val eventName: String?,
    val eventPlace: String?,
    val eventStartDate: Date?,
    val startDate: Date,
    val endDate: Date,
    val licensePlate: String?,
    val vehicleName: String?,
    val additionalTickets: List<String>?,
    val totalPriceCurrency: String,
    val paymentDate: String?,
    val totalPriceData: String,
    @DrawableRes val cardImage: Int,
    val cardNumber: String?,
    val deviceLocale: String?,
    val isCancellable: Boolean,
    val isExtendable: Boolean,
    val isStoppable: Boolean,
    val posLocationData: LatLng?,
    val isShowPedestrian: Boolean,
    val note: String?,
    val timeZone: String?,
    val platform: String?,
    val extensionList: ArrayList<ArriveExtension>,
    val extendEndDate: Date?
) {
    /**
     * These four aliases return the constructor values locationDetail, endDate, eventPlace and
     * eventStartDate as they are.
     */
    val posDetails get() = locationDetail
    val endTime get() = endDate
    val eventLocationName get() = eventPlace
    val eventStartTime get() = eventStartDate
    /**
     * Returns extendEndDate only when at least one extension exists, and null otherwise, even when
     * extendEndDate is set. The list is a mutable ArrayList and the check runs on each read, so
     * adding an extension later changes the result.
     */
    val mainEndTimeBeforeExtension get() = extendEndDate.takeIf { extensionList.isNotEmpty() }
}
