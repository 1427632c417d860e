// Stand-in for Google Analytics (com.google.android.gms.analytics, whose classes no registry
// serves): gives the trackers (for MyApplication.getDefaultTracker); analytics sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker for the property with this tracking ID. */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
