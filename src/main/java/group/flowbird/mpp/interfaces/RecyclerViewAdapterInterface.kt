package group.flowbird.mpp.interfaces

/**
 * Receives the taps on the rows of an AbstractRecyclerViewAdapter.
 */
interface RecyclerViewAdapterInterface<T> {
    fun onItemClicked(item: T)
}
