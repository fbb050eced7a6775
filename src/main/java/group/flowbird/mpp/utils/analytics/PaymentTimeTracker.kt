/*
 * Measures how long a payment flow took and sends it as a Google Analytics timing hit through the
 * application object. The product type picks the variable and label strings, and the caller stores
 * startTime and endTime before calling track(). If any of those four values is missing,
 * buildParams logs an error and returns an empty map, so nothing is sent.
 */
package group.flowbird.mpp.utils.analytics

import android.content.Context
import android.util.Log
import com.google.android.gms.analytics.HitBuilders
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.R
import group.flowbird.mpp.enumeration.ProductType

class PaymentTimeTracker(
    val context: Context,
    productType: ProductType? = null,
) {
    /**
     * Only setProductType changes this from outside, so variable and label are refreshed together
     * with it.
     */
    var productType: ProductType? = productType
        private set

    private val category = context.getString(R.string.stats_timing_view_time_consumption)
    private var variable: String? = null
    private var label: String? = null

    /**
     * The reported value is endTime minus startTime, in whatever unit the caller uses; for
     * example, 1000 and 4500 give 3500.
     */
    var startTime: Long? = null
    var endTime: Long? = null

    init {
        productType?.let {
            updateVariable(context)
            updateLabel(context)
        }
    }

    /**
     * A null type keeps the previous variable and label, so a later track() still reports the
     * former product's strings.
     */
    fun setProductType(context: Context, productType: ProductType?) {
        this.productType = productType

        this.productType?.let {
            updateVariable(context)
            updateLabel(context)
        }
    }

    /**
     * The cast throws ClassCastException if the application object is not ApplicationParkeon.
     */
    fun track() {
        buildParams().let { params ->
            if (params.isNotEmpty()) {
                (context.applicationContext as ApplicationParkeon).sendParams(params)
            }
        }
    }

    private fun updateVariable(context: Context) {
        variable = when (productType) {
            ProductType.HOURLY -> context.getString(R.string.stats_label_hourly_ticket)
            ProductType.LONG_TERM -> context.getString(R.string.stats_label_long_term_ticket)
            ProductType.START_STOP -> context.getString(R.string.stats_label_ticket_stop)
            ProductType.MINIPARK -> context.getString(R.string.stats_label_minipark)
            ProductType.FINE -> context.getString(R.string.stats_label_timing_fps_payment)
            // VARIOFLEX reuses the minipark label, and any other type reports "unknown".
            ProductType.VARIOFLEX -> context.getString(R.string.stats_label_minipark)
            else -> "unknown"
        }
    }

    private fun updateLabel(context: Context) {
        label = if (productType == ProductType.FINE) {
            context.getString(R.string.stats_label_timing_direct_confirm)
        } else {
            context.getString(R.string.stats_label_timing_ticket_bought)
        }
    }

    private fun buildParams(): Map<String, String> {
        // Local copies let the mutable nullable properties smart-cast to non-null inside the
        // check.
        val start = startTime
        val end = endTime
        val variable = variable
        val label = label

        return if (start != null && end != null && variable != null && label != null) {
            HitBuilders.TimingBuilder()
                .setCategory(category)
                .setVariable(variable)
                .setValue(end - start)
                .setLabel(label)
                .build()
        } else {
            Log.e("PaymentTimeTracker", "Need to set start and end time before tracking")
            mapOf()
        }
    }

}
