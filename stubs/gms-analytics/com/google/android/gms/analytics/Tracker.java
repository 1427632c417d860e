// Stand-in for Google Analytics (com.google.android.gms.analytics, whose classes no registry
// serves): a tracker that keeps the screen name and completes the hits given to it, but sends
// nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    /** Parameter of a hit that names the screen, as put by setScreenName. */
    static final String SCREEN_NAME = "&cd";

    private final String trackingId;
    private final Map<String, String> values = new HashMap<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Names the screen of the hits sent from now on; null clears it. */
    public void setScreenName(String screenName) {
        if (screenName == null) {
            values.remove(SCREEN_NAME);
        } else {
            values.put(SCREEN_NAME, screenName);
        }
    }

    /** Completes the hit with the tracker's values; analytics is off, so it goes nowhere. */
    public void send(Map<String, String> hit) {
        Map<String, String> complete = new HashMap<>(values);
        complete.putAll(hit);
        complete.put("&tid", trackingId);
        Log.v("Tracker", "Analytics is off, hit not sent: " + complete);
    }
}
