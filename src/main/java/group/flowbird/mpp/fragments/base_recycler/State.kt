/*
 * Outcome of a background operation: done, in progress or failed.
 */
package group.flowbird.mpp.fragments.base_recycler

enum class State {
    SUCCESS,
    RUNNING,
    FAILED
}
