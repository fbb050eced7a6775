/*
 * Fetches payment methods for the domain, passing the fragment's park facility, read at call time,
 * or null.
 */
package group.flowbird.mpp.fragments

import group.flowbird.mpp.rest.Rest

internal class PaymentMethodsFetcher(private val domain: String, private val fragment: BasePayForParkingFragment) {
    suspend fun fetch() = Rest.getPaymentMethodsSuspend(domain, fragment.orderConfirmation?.parkFacility)
}
