/*
 * Lets RefreshTokenComponent build and send token requests through either an interceptor chain or
 * a client.
 */
package group.flowbird.mpp.rest.token

import okhttp3.Request
import okhttp3.Response

internal interface RefreshTokenFlow {
    fun invokeRequest(request: Request): Response
    fun prepareRequest(): Request.Builder
}
