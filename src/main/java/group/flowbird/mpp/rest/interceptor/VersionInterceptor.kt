package group.flowbird.mpp.rest.interceptor

import group.flowbird.mpp.BuildConfig
import group.flowbird.mpp.rest.RestApi
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tells the back-end which core API version the app speaks.
 */
internal class VersionInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder().header(RestApi.HEADER_CORE_VERSION, BuildConfig.BO_CORE_VERSION).build()
    )
}
