// Stand-in for Play Core's ReviewManagerFactory (the Play Store is not available here): the review flow fails, so nothing is shown.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import com.google.android.play.core.tasks.Task;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {}

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override public Task<ReviewInfo> requestReviewFlow() { return Task.failed(new IllegalStateException("Play Store is not available")); }

            @Override public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) { return Task.failed(new IllegalStateException("Play Store is not available")); }
        };
    }
}
