// Stand-in for Batch's in-app message (a push service; not available here): none ever arrives.
package com.batch.android;

public abstract class BatchMessage {}
