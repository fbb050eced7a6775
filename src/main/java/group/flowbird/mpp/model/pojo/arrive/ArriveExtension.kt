/*
 * Holds one confirmed extension's end time, duration and formatted price, parcelable for passing
 * between screens.
 */
package group.flowbird.mpp.model.pojo.arrive

import android.os.Parcelable

import group.flowbird.mpp.model.DateHolder

import java.util.Date

import kotlinx.parcelize.Parcelize

@Parcelize
data class ArriveExtension(
    val endTime: Date?,
    val duration: DateHolder?,
    val totalPriceData: String
) : Parcelable
