package group.flowbird.mpp.psd2.models

/**
 * 3-D Secure 2 challenge window size code; "05" is full screen.
 */
enum class SecureV2AuthWindowSize(val id: String) {
    SIZE_FULL_SCREEN("05")
}
