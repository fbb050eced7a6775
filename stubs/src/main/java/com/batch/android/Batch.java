// Stand-in for the Batch push SDK (a push service; not available here): accepts the calls and does nothing visible.
package com.batch.android;

import android.content.Context;

public final class Batch {
    private Batch() {}

    public static final class Messaging {
        private Messaging() {}

        public static void setDoNotDisturbEnabled(boolean enabled) {}

        public static BatchMessage popPendingMessage() { return null; }

        public static void show(Context context, BatchMessage message) {}
    }

    public static final class User {
        private User() {}

        public static BatchUserDataEditor editor() { return new BatchUserDataEditor(); }

        public static void trackEvent(String event) {}
    }
}
