/*
 * Reports a confirmed order as one Google Analytics feature event. The manager is field-injected
 * from the root component when the tracker is built. Tracking does nothing when app analytics are
 * off in the UI params or when no manager was injected.
 */
package group.flowbird.mpp.analytics

import android.app.Activity
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.R
import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.model.order.ConfirmationModel
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import javax.inject.Inject

/**
 * Sends one event for a confirmed order: its kind (hourly or long-term) and amount in cents.
 */
class OrderConfirmationTracker(private val confirmation: ConfirmationModel, private val uiParams: UiParams) {

    @Inject
    lateinit var gaTrackManager: GATrackManager

    init {
        // With a null rootComponent nothing is injected, and track returns early instead of
        // throwing.
        ApplicationParkeon.rootComponent?.inject(this)
    }

    fun track(activity: Activity) {
        if (!uiParams.isAppAnalyticsEnabled || !this::gaTrackManager.isInitialized) return
        val label = if (confirmation.productType == ProductType.LONG_TERM) R.string.stats_label_long_term_ticket
        else R.string.stats_label_hourly_ticket
        // totalAmount is text: "1250" gives 1250L, but a value like "12.50" gives null, and the
        // event is then sent without a value.
        gaTrackManager.trackEvent(
            activity.getString(R.string.stats_category_feature),
            activity.getString(R.string.firebase_analytics_action_parking_session_purchased),
            activity.getString(label),
            confirmation.totalAmount.toLongOrNull()
        )
    }
}
