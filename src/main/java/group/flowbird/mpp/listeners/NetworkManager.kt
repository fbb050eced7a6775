package group.flowbird.mpp.listeners

/**
 * Implemented by host activities that watch the network state for their fragments.
 */
interface NetworkManager
