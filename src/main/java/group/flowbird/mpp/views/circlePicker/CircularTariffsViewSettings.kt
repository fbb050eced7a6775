package group.flowbird.mpp.views.circlePicker

/**
 * Colours of the duration wheel.
 */
class CircularTariffsViewSettings(
    val cursorColor: Int,
    val centerColor: Int,
    val innerArcColor: Int,
    val progressBgColor: Int,
    val progressSecondaryBgColor: Int,
    val progressColor: Int,
    val freeTimeColor: Int,
    val warningColor: Int,
    val disabledColor: Int,
    val labelColor: Int
)
