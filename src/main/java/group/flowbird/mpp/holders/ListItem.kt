package group.flowbird.mpp.holders

/**
 * Row of a static list: icon, name and whether tapping it leads to another screen.
 */
open class ListItem(val iconResId: Int, val nameResId: Int, val isRedirect: Boolean = false)
