/*
 * Hands back the raw Retrofit response of the suspending customer lookup in Rest, without checking
 * it.
 */
package group.flowbird.mpp.fragments.registration

import group.flowbird.mpp.rest.Rest
import retrofit2.Response

internal suspend fun headCustomerLookup(login: String): Response<Void> = Rest.headCustomerSuspend(login)
