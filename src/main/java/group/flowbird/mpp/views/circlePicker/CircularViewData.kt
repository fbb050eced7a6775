package group.flowbird.mpp.views.circlePicker

import group.flowbird.mpp.model.Tariff

/**
 * One step of the duration wheel: its tariff, the duration text and the total and free
 * durations that place it on the wheel.
 */
class CircularViewData(
    val tariff: Tariff,
    val duration: String,
    val durationInSeconds: Long,
    val freeDurationInSeconds: Long
)
