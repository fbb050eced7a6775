package group.flowbird.mpp.whitebranding.models

/**
 * One switch of the brand configuration, for example ("BookmarkFeature", true).
 */
data class WhiteBrandingFeature<T>(val key: String, val value: T)
