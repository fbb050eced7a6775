// Stand-in for Play Core's SplitInstallManagerFactory (the Play Store is not available here).
package com.google.android.play.core.splitinstall;

import android.content.Context;

public final class SplitInstallManagerFactory {
    private SplitInstallManagerFactory() {}

    public static SplitInstallManager create(Context context) { return new SplitInstallManager() {}; }
}
