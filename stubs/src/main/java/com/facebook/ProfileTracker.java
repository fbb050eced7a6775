// Stand-in for Facebook's ProfileTracker (Facebook's server; not available here): the profile never changes, so it is never called.
package com.facebook;

public abstract class ProfileTracker {
    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {}

    public void stopTracking() {}
}
