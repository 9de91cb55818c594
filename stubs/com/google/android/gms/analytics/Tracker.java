/*
 * Stand-in for Google Analytics' Tracker: there is no analytics service here, so a hit is not
 * sent; the tracker only keeps the last one (with the current screen name under "cd").
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private String screenName;

    private Map<String, String> lastHit;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) {
            hit.put("cd", screenName);
        }
        lastHit = hit;
    }
}
