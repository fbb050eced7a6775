package group.flowbird.mpp.psd2.models

/**
 * Screen colour depth in bits, as 3-D Secure 2 expects it.
 */
enum class SecureV2ColorDepth(val id: Int) {
    COLOR_DEPTH_24(24)
}
