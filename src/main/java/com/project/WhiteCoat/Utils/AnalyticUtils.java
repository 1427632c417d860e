/*
 * Sends Google Analytics screen-view hits through one lazily created shared instance. The tracker
 * is taken from MyApplication.getDefaultTracker() once, when that instance is built, so
 * getInstance() must first run after the application can supply a tracker.
 */
package com.project.WhiteCoat.Utils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.project.WhiteCoat.MyApplication;

public class AnalyticUtils {
    private static AnalyticUtils analyticUtils;
    public static String ANALYTIC_SYMPTOM = "SYMPTOM";
    private Tracker mTracker = MyApplication.getDefaultTracker();

    public static AnalyticUtils getInstance() {
        if (analyticUtils == null) {
            synchronized (AnalyticUtils.class) {
                if (analyticUtils == null) {
                    analyticUtils = new AnalyticUtils();
                }
            }
        }
        return analyticUtils;
    }

    public void callingGoogleAnalytic(String name) {
        // The screen name stays set on the tracker, so the hit built on the next line is credited
        // to it.
        mTracker.setScreenName(name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


}
