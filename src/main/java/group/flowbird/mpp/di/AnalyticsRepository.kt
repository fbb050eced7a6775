package group.flowbird.mpp.di

import group.flowbird.mpp.utils.analytics.PaymentTimeTracker

/**
 * Holds the timer of the order being paid, from order creation to its confirmation.
 */
class AnalyticsRepository {
    var orderTimeTracker: PaymentTimeTracker? = null
}
