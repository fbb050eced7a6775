package group.flowbird.mpp.model

import group.flowbird.mpp.utils.IsoUtils
import java.io.Serializable
import java.util.Date

/**
 * One step of a zone's tariff: [price] for [duration] (ISO 8601), of which [freeDuration] is free,
 * ending at [endingDate].
 */
class Tariff(
    val price: String,
    val duration: String?,
    val paidDuration: String?,
    val freeDuration: String?,
    val paidAndFreeDuration: String?,
    val startTime: String?,
    val endingDate: Date?
) : Serializable {

    val dateHolder: DateHolder = IsoUtils.formatDate(duration)

    val freeDateHolder: DateHolder = IsoUtils.formatDate(freeDuration)

    val paidAndFreeDurationDateHolder: DateHolder? = paidAndFreeDuration?.let { IsoUtils.formatDate(it) }

    fun hasFreeDuration() = freeDateHolder.durationInSeconds > 0
}
