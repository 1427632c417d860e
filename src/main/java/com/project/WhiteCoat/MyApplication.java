/*
 * Runs once per process before any activity. onCreate stores the instance and context in statics,
 * counts started activities, sets up preferences, the two network services, image loading,
 * Mixpanel and AppsFlyer, and then restores the language. The statics let code without a Context
 * reach the app, the Gson parser and the tracker. The AppsFlyer conversion callback feeds
 * storeDeeplink and announces a stored corporate link through a sticky EventBus event;
 * storeDeeplink is public and static so other callers can store links the same way.
 */
package com.project.WhiteCoat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Parser.DeeplinkInfo;
import com.project.WhiteCoat.Utils.GsonUtils;
import com.project.WhiteCoat.Utils.PrefUtil;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.AddConsultProfileFromDeferredDeeplinkEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.NetworkService2;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.Objects;

/**
 * Application class: sets up what every screen relies on (preferences, both network stacks,
 * image loading, tracking, the saved language) and keeps the shared objects.
 */
public class MyApplication extends Application {
    private static final String TAG = "MyApplication";

    /** Mixpanel project token; none is configured for this build. */
    private static final String MIXPANEL_TOKEN = "";
    /**
     * Compared in onCreate with what APIConstants.server returns, to tell whether another host is
     * set.
     */
    private static final String MIXPANEL_SERVER = "https://api.mixpanel.com";
    /** AppsFlyer dev key; none is configured for this build. */
    private static final String APPSFLYER_DEV_KEY = "";
    /** Google Analytics tracking id; none is configured for this build. */
    private static final String GA_TRACKING_ID = "";

    /** The shared Gson parser (the one GsonUtils holds). */
    public static final Gson GSON = GsonUtils.getInstance().getParser();

    /** The application context, set in onCreate. */
    public static Context context;

    /**
     * Set in onCreate and null before then.
     */
    public static MixpanelAPI MIXPANEL_API;

    private static MyApplication instance;
    /**
     * Made lazily by getDefaultTracker; the synchronized getter keeps concurrent first calls from
     * creating two trackers.
     */
    private static Tracker tracker;

    /** Activities started and not yet stopped; above 0 the app is in the foreground. */
    private int startedActivities;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The app's Google Analytics tracker, made on first use.
     */
    public static synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            // Relies on context, so the first call must come after onCreate has set it.
            tracker = GoogleAnalytics.getInstance(context).newTracker(GA_TRACKING_ID);
        }
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The statics are assigned first, so the setup calls below, and any code they run, can
        // already use getInstance and getContext.
        instance = this;
        context = getApplicationContext();

        // Registered before the rest of the setup, so the first activity's start is counted.
        registerActivityLifecycleCallbacks(new ForegroundCounter());

        PrefUtil.init(this);
        NetworkService2.init(this, !BuildConfig.PRODUCTION);
        NetworkService.init(this);

        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());

        MIXPANEL_API = MixpanelAPI.getInstance(this, MIXPANEL_TOKEN);
        // Mixpanel's own host; only a local server setting (APIConstants.server) changes it.
        String mixpanelServer = APIConstants.server(MIXPANEL_SERVER);
        if (!MIXPANEL_SERVER.equals(mixpanelServer)) {
            MIXPANEL_API.setServerURL(mixpanelServer);
        }

        // The listener is handed over at init and tracking starts right after; its callbacks can
        // arrive at any later time.
        AppsFlyerLib.getInstance().init(APPSFLYER_DEV_KEY, conversionListener, this);
        AppsFlyerLib.getInstance().startTracking(this);

        // Re-apply the language the user chose last time (nothing happens when none is saved).
        Utility.setApplicationLocale(this, SharePreferenceData.getString("current_language"));
    }

    /**
     * Keeps a partner's link (partner id and identifier) from now on: AIA's starts its session at
     * the next consultation, a company's adds its profile. False when the link carries neither.
     */
    public static boolean storeDeeplink(Context context, String partnerId, String identifier) {
        // Both values are required: a partner id with no identifier stores nothing and returns
        // false.
        if (TextUtils.isEmpty(partnerId) || TextUtils.isEmpty(identifier)) {
            return false;
        }
        // The timestamp records when the link was stored. One partner id has its own key; every
        // other partner id goes under the corporate key.
        SharePreferenceData.setDeeplinkInfo(context, new DeeplinkInfo(partnerId, identifier, System.currentTimeMillis()),
                "aia".equals(partnerId) ? "aia_deeplink_info" : "direct_corporate_deeplink_info");
        return true;
    }

    /**
     * True while at least one of the app's activities is started (visible).
     */
    public boolean isInForeground() {
        // Counts started and stopped rather than resumed and paused, so an activity partly covered
        // by a dialog still counts as foreground.
        return startedActivities > 0;
    }

    /**
     * Shows a one-button message dialog on activity; chain onDismiss(...) to act when it closes.
     */
    public MessageDialog showMessageDialog(Activity activity, String title, String message) {
        DialogOK dialog = new DialogOK(activity, title, message);
        dialog.show();
        return new MessageDialog(dialog);
    }

    /**
     * Handle on a dialog shown by showMessageDialog.
     */
    public static class MessageDialog {
        private final DialogOK dialog;

        MessageDialog(DialogOK dialog) {
            this.dialog = dialog;
        }

        /**
         * Runs listener when the dialog is dismissed.
         */
        public MessageDialog onDismiss(DialogInterface.OnDismissListener listener) {
            // A dialog keeps a single dismiss listener, so this replaces any set before.
            dialog.setOnDismissListener(listener);
            return this;
        }
    }

    private final AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
        @Override
        public void onConversionDataSuccess(Map<String, Object> conversionData) {
            Log.d(TAG, "AppsFlyer conversion data: " + conversionData);
            // An install from a partner's link (deferred): the data carries the link's values.
            if (storeDeeplink(context, Objects.toString(conversionData.get("partner_id"), null),
                    Objects.toString(conversionData.get("identifier"), null))
                    && SharePreferenceData.getDeeplinkInfo(context, "direct_corporate_deeplink_info") != null) {
                EventBus.getDefault().postSticky(new AddConsultProfileFromDeferredDeeplinkEvent());
            }
        }

        @Override
        public void onConversionDataFail(String error) {
            Log.d(TAG, "AppsFlyer conversion data failed: " + error);
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> attributionData) {
            Log.d(TAG, "AppsFlyer app open attribution: " + attributionData);
        }

        @Override
        public void onAttributionFailure(String error) {
            Log.d(TAG, "AppsFlyer attribution failed: " + error);
        }
    };

    private class ForegroundCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The floor at zero keeps an unmatched stop from pushing the count negative.
            if (startedActivities > 0) {
                startedActivities--;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
