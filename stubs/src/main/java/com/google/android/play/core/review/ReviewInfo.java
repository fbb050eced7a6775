// Stand-in for Play Core's ReviewInfo (the Play Store is not available here): never made, as no review flow starts.
package com.google.android.play.core.review;

public abstract class ReviewInfo {}
