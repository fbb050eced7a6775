/*
 * Adds a click callback to ListItem: the listener passed in is kept as clickListener, whose single
 * onClick method is the callback.
 */
package group.flowbird.mpp.holders

open class ClickableListItem(
        iconResId: Int,
        nameResId: Int,
        listener: OnItemClickListener,
        isRedirect: Boolean = false
) : ListItem (iconResId, nameResId, isRedirect) {

    val clickListener: OnItemClickListener = listener

    interface OnItemClickListener {
        fun onClick()
    }
}
