// Stand-in for Google Analytics' Tracker (an analytics service; not available here): keeps the values set on it; a hit goes nowhere.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> params = new HashMap<>();

    Tracker(String trackingId) { params.put("&tid", trackingId); }

    public void set(String key, String value) { params.put(key, value); }

    public void setScreenName(String screenName) { set("&cd", screenName); }

    public void send(Map<String, String> hit) {}
}
