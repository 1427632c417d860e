/*
 * Sends a Google Analytics screen-view hit for a named screen and logs the name first. The tracker
 * is fetched on the first send, not at construction, and is kept for later calls.
 */
package com.project.WhiteCoat.Utils;

import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.project.WhiteCoat.MyApplication;

public class GoogleAnalytic {
    private static GoogleAnalytic googleAnalyticUtils;
    private Tracker mTracker;

    public static GoogleAnalytic getIntance() {
        if (googleAnalyticUtils == null) {
            synchronized (GsonUtils.class) {
                if (googleAnalyticUtils == null) {
                    googleAnalyticUtils = new GoogleAnalytic();
                }
            }
        }
        return googleAnalyticUtils;
    }

    public void callingGoogleAnalytic(String screen) {
        // Because the tracker is fetched lazily, getIntance() can run before the application has a
        // tracker; only the first send needs one.
        if (mTracker == null) {
            mTracker = MyApplication.getDefaultTracker();
        }
        Log.i("whitecoat", "Setting screen name: " + screen);
        mTracker.setScreenName(screen);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


}
