package group.flowbird.mpp.monitor

/**
 * App monitoring entry point that the component can inject.
 */
class FlowbirdMonitor
