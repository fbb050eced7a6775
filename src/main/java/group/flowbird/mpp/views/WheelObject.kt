package group.flowbird.mpp.views

/**
 * One entry of a WheelView: a value and the text shown for it.
 */
data class WheelObject(var value: Int, val title: String) {
    override fun toString() = title
}
