package group.flowbird.mpp.fragments

/**
 * A checked verification code, with the identifier (phone or e-mail) it was sent to.
 */
data class VerificationObject(val identifier: String?, val platform: String?, val keyCode: String)
