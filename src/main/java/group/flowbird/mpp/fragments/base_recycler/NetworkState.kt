/*
 * Holds a load state with an optional message; instances come only from the shared LOADED and
 * LOADING values or error(msg).
 */
package group.flowbird.mpp.fragments.base_recycler

data class NetworkState private constructor(val status: State, val msg: String? = null) {

    companion object {
        val LOADED = NetworkState(State.SUCCESS)
        val LOADING = NetworkState(State.RUNNING)
        fun error(msg: String?) = NetworkState(State.FAILED, msg)
    }
}
