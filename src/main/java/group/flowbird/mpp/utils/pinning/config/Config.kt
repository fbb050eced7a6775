package group.flowbird.mpp.utils.pinning.config

import group.flowbird.mpp.rest.Rest
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient

/**
 * HTTP clients of the card forms. The secure one pins the certificates listed in [PINS]; no host
 * of this deployment (the local back-end) has pins, so no request is refused for them.
 */
object Config {

    /** Host to its "sha256/<base64>" certificate pins. */
    private val PINS: Map<String, List<String>> = emptyMap()

    fun createOkHttpClient(): OkHttpClient = Rest.getOkHttpClient()

    fun createSecureOkHttpClient(): OkHttpClient = Rest.getOkHttpClient().newBuilder()
        .certificatePinner(CertificatePinner.Builder().apply {
            PINS.forEach { (host, pins) -> add(host, *pins.toTypedArray()) }
        }.build())
        .build()
}
