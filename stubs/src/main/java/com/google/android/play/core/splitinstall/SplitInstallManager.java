// Stand-in for Play Core's SplitInstallManager (the Play Store is not available here): the code only holds one.
package com.google.android.play.core.splitinstall;

public interface SplitInstallManager {}
