/*
 * Holds the counters that decide when to ask for a Google Play in-app review, and starts that
 * flow. showInAppReview checks the rule, requests ReviewInfo asynchronously and launches the
 * review from the completion listener.
 */
package group.flowbird.mpp.data

import android.app.Activity

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task

import java.util.Date

import kotlin.time.Duration.Companion.days

data class AppRater(
    var boughtTicketsCount: Int = 0,
    var lastRateUsShowedTimeStamp: Long = 0
) {

    private fun shouldShowReview(): Boolean {

        // The first prompt comes only when the count is exactly 5, so 4 or 6 tickets with no
        // earlier prompt give false. After that, a gap of 10 days or more since the last prompt
        // qualifies whatever the count.
        return (lastRateUsShowedTimeStamp == 0L && boughtTicketsCount == 5) ||
                (lastRateUsShowedTimeStamp != 0L && Date().time.minus(10.days.inWholeMilliseconds) >= lastRateUsShowedTimeStamp)
    }

    fun showInAppReview(context: Activity) {
        if (shouldShowReview()) {
            val manager = ReviewManagerFactory.create(context)
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { task: Task<ReviewInfo> ->
                launchReviewWhenReady(manager, context, task)
            }
            // The stamp is set when the request starts, not when the flow succeeds, so a failed
            // request still waits 10 days.
            lastRateUsShowedTimeStamp = Date().time
        }
    }

    companion object {
        private fun launchReviewWhenReady(
            manager: ReviewManager,
            context: Activity,
            request: Task<ReviewInfo>
        ) {
            if (request.isSuccessful) {
                val reviewInfo: ReviewInfo = request.result
                manager.launchReviewFlow(context, reviewInfo)
            }
        }
    }

}
