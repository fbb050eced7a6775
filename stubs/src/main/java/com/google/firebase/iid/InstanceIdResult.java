// Stand-in for Firebase's InstanceIdResult (Google's push server; not available here).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
