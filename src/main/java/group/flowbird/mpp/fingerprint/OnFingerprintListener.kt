package group.flowbird.mpp.fingerprint

/**
 * Also gets the password read back with the fingerprint.
 */
interface OnFingerprintListener : OnFingerprintEncryptListener {
    fun onSuccessDecrypt(decryptedPassword: String)
}
