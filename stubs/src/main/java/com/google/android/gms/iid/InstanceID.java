// Stand-in for GCM's InstanceID (Google's push server; not available here): the token is made on this machine, one per app install.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import java.util.UUID;

public class InstanceID {
    private final SharedPreferences prefs;

    private InstanceID(Context context) { prefs = context.getSharedPreferences("stand-in.instance-id", Context.MODE_PRIVATE); }

    public static InstanceID getInstance(Context context) { return new InstanceID(context.getApplicationContext()); }

    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) {
        String key = authorizedEntity + "|" + scope, token = prefs.getString(key, null);
        if (token == null) prefs.edit().putString(key, token = "local-" + UUID.randomUUID()).apply();
        return token;
    }
}
