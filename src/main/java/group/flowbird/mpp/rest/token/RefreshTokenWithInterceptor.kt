/*
 * Sends token requests down the current interceptor chain, starting from a copy of the chain's
 * request, so its headers carry over.
 */
package group.flowbird.mpp.rest.token

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class RefreshTokenWithInterceptor(private val chain: Interceptor.Chain) :
    RefreshTokenFlow {
    override fun invokeRequest(request: Request) = chain.proceed(request)
    override fun prepareRequest() = chain.request().newBuilder()
}
