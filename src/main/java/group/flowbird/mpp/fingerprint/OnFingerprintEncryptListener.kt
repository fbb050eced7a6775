package group.flowbird.mpp.fingerprint

/**
 * Told when a password has been stored under the fingerprint, or when the user declined it.
 */
interface OnFingerprintEncryptListener {
    fun onSuccessEncrypt()

    fun onCancelSuggestFingerprintUsage()
}
