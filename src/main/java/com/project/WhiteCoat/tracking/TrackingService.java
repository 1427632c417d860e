/*
 * Sends analytics to Mixpanel by three routes. logAnalytics adds device, app and stored-profile
 * fields to a copy of the caller's properties and sends the result through NetworkService.
 * syncPushToken sends a push token as a GET request that carries base64-encoded JSON. directLog
 * hands the properties straight to the Mixpanel client. logAnalytics and directLog catch every
 * exception and print it, while syncPushToken catches only JSONException.
 */
package com.project.WhiteCoat.tracking;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.project.WhiteCoat.MyApplication;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingService {

    public static void logAnalytics(String eventName, EventProperty eventProperty) {
        try {
            int[] size = Utility.getScreenSize();

            // Set default properties
            EventProperty defaultEventProperty = new EventProperty(eventProperty);
            defaultEventProperty.put("distinct_id", MyApplication.MIXPANEL_API.getDistinctId());
            defaultEventProperty.put("$os", "Android");
            defaultEventProperty.put("$os_version", Build.VERSION.RELEASE == null ? "UNKNOWN" : Build.VERSION.RELEASE);
            defaultEventProperty.put("$screen_width", size[0]);
            defaultEventProperty.put("$screen_height", size[1]);
            defaultEventProperty.put("$app_version", "1.8.7");
            defaultEventProperty.put("$app_build_number", 381);
            defaultEventProperty.put("$manufacturer", Build.MANUFACTURER == null ? "UNKNOWN" : Build.MANUFACTURER);
            defaultEventProperty.put("$brand", Build.BRAND == null ? "UNKNOWN" : Build.BRAND);
            defaultEventProperty.put("$model", Build.MODEL == null ? "UNKNOWN" : Build.MODEL);

            // Set profile properties
            String profileJson = SharePreferenceData.getResultData(MyApplication.getInstance(), "USER_PROFILE");
            if (!TextUtils.isEmpty(profileJson)) {
                ProfileInfo2 profile;
                profile = MyApplication.GSON.fromJson(profileJson, ProfileInfo2.class);
                if (profile != null) {

                    // Handle G6PD
                    boolean g6pd;
                    // A health flag supplied by the caller wins over the profile value. Each flag
                    // is read before the merge and written back after it, so profile data under
                    // these keys cannot override it. A non-Boolean value makes the cast throw, and
                    // the catch below then drops the whole event.
                    if (defaultEventProperty.get(TrackingProperty.G6PD) != null) {
                        g6pd = (boolean) defaultEventProperty.get(TrackingProperty.G6PD);
                    } else {
                        g6pd = profile.isG6pd();
                    }

                    // Handle Pregnancy
                    boolean isPregnant;
                    if (defaultEventProperty.get(TrackingProperty.Pregnant) != null) {
                        isPregnant = (boolean) defaultEventProperty.get(TrackingProperty.Pregnant);
                    } else {
                        isPregnant = profile.isPregnant();
                    }

                    // Handle Drug Allergy
                    boolean isDrugAllergy;
                    if (defaultEventProperty.get(TrackingProperty.DrugAllergy) != null) {
                        isDrugAllergy = (boolean) defaultEventProperty.get(TrackingProperty.DrugAllergy);
                    } else isDrugAllergy = profile.getAllergies() != null && profile.getAllergies().size() > 0;

                    // Merge with profile properties
                    defaultEventProperty.merge(TrackingUtils.getTrackingDataFromProfile(profile));
                    defaultEventProperty.put(TrackingProperty.G6PD, g6pd);
                    defaultEventProperty.put(TrackingProperty.Pregnant, isPregnant);
                    defaultEventProperty.put(TrackingProperty.DrugAllergy, isDrugAllergy);
                }
            }

            // This is put last, so it always replaces any caller or profile value for
            // PlatformType.
            defaultEventProperty.put(TrackingProperty.PlatformType, TrackingProperty.VALUE_Online);

            // The outcome goes to a new SubscriberImpl and is never returned to the caller.
            NetworkService.logAnalytics(eventName, defaultEventProperty).subscribe(new SubscriberImpl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void syncPushToken(String pushToken) {
        try {
            Log.d("Push Token", pushToken);

            Map<String, String[]> androidDevices = new HashMap<>();
            androidDevices.put("$android_devices", new String[]{pushToken});

            Map<String, Object> eventProperties = new HashMap<>();
            eventProperties.put("$distinct_id", MyApplication.MIXPANEL_API.getDistinctId());
            eventProperties.put("$token", "YOUR_MIXPANEL_TOKEN");
            eventProperties.put("$ignore_time", true);
            eventProperties.put("$ip", "0");
            eventProperties.put("$union", androidDevices);

            String jsonStr = (new JSONObject(eventProperties)).toString(4);
            String base64String = Base64.encodeToString(jsonStr.getBytes(), Base64.NO_WRAP);
            // The base64 string is URL-encoded for the data query parameter because the standard
            // base64 alphabet includes '+' and '/'.
            String requestUrl = String.format("%s?data=%s", "https://api.mixpanel.com/engage/", Uri.encode(base64String));

            NetworkService.rawGetRequest(requestUrl).subscribe(new SubscriberImpl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void directLog(String eventName, EventProperty eventProperty) {
        try {
            // No default or profile fields are added on this route. A null eventProperty throws,
            // and the catch below prints and swallows it.
            HashMap<String, Object> bundle = eventProperty.build();
            JSONObject properties = new JSONObject();
            for (String key : bundle.keySet()) properties.put(key, bundle.get(key));
            MyApplication.MIXPANEL_API.track(eventName, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
