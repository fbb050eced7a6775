package group.flowbird.mpp.model

/**
 * Marker of the configuration handed to a view model's constructor.
 */
interface ViewModelConfig
