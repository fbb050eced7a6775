/*
 * Sends token requests as new calls on a given OkHttpClient, starting each from an empty request
 * builder.
 */
package group.flowbird.mpp.rest.token

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

internal class RefreshTokenWithOkHttpClient(val okHttpClient: OkHttpClient) : RefreshTokenFlow {
    override fun invokeRequest(request: Request): Response {
        // Runs the call synchronously, wrapped so Firebase Performance records it.
        return FirebasePerfOkHttpClient.execute(
            okHttpClient.newCall(request)
        )
    }

    override fun prepareRequest() = Request.Builder()
}
