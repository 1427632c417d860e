/*
 * Reads and writes app-wide values in one private SharedPreferences file: plain strings, ints and
 * booleans under caller keys, plus typed records (master data, profile, symptom photos, deeplink
 * sessions) kept as strings and parsed again on every read. Every access goes through prefs, and
 * every write uses apply, so it returns before the value reaches disk while later reads in this
 * process already see it. Readers turn missing or unparsable data into null or an empty list
 * instead of throwing.
 */
package com.project.WhiteCoat.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.project.WhiteCoat.MyApplication;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.Parser.DeeplinkInfo;
import com.project.WhiteCoat.Parser.ParserHelper;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed access to the app's SharedPreferences file "WHITECOAT", the same file PrefUtil uses, so
 * "CUSTOMER_TOKEN" here is the bearer token PrefUtil.getBearerToken() reads. The methods without a
 * Context use MyApplication.context.
 * <p>
 * Stored values: "PROJECT_INFO" and "MEDICATION_INFO" hold the raw master data and medication
 * responses, "USER_PROFILE" the profile JSON; objects are kept as JSON written by the shared Gson
 * parser.
 */
public class SharePreferenceData {
    private static final String PREF_NAME = "WHITECOAT";

    private static final String KEY_PROJECT_INFO = "PROJECT_INFO";
    private static final String KEY_USER_PROFILE = "USER_PROFILE";
    private static final String KEY_DRAFT_ACCOUNT_MEM_ID = "draft_account_mem_id";
    private static final String KEY_PRESELECTED_CONSULT_PROFILE = "preselected_consult_profile";
    private static final String KEY_SYMPTOM_PHOTOS = "symptom_photos";

    /**
     * Always opens the file through the application context, so any Context passed in, even a
     * short-lived Activity, reaches the same file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // Values keyed by the caller

    /**
     * The stored text, or "" when nothing is stored under key.
     */
    public static String getResultData(Context context, String key) {
        // The "" default makes a missing key and a stored empty string look the same; the typed
        // readers below test both at once with TextUtils.isEmpty.
        return prefs(context).getString(key, "");
    }

    public static void putResultData(Context context, String key, String value) {
        // Any key is accepted, so a caller can overwrite the typed keys used below.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Same as getResultData, on the application context.
     */
    public static String getString(String key) {
        return getResultData(MyApplication.context, key);
    }

    public static void putString(String key, String value) {
        putResultData(MyApplication.context, key, value);
    }

    /**
     * defaultValue comes back only when the key is missing; a key holding a non-boolean makes
     * SharedPreferences throw ClassCastException.
     */
    public static boolean getBolean(String key, boolean defaultValue) {
        return prefs(MyApplication.context).getBoolean(key, defaultValue);
    }

    public static void putBoleann(String key, boolean value) {
        prefs(MyApplication.context).edit().putBoolean(key, value).apply();
    }

    // Master data

    /**
     * The stored master data ("PROJECT_INFO") parsed anew, or null when none is stored or it
     * cannot be parsed.
     */
    public static SettingInfo getMasterData(Context context) {
        String masterData = getResultData(context, KEY_PROJECT_INFO);
        if (TextUtils.isEmpty(masterData)) {
            return null;
        }
        // Parsed on every call, so each caller gets its own SettingInfo and changes to it are not
        // stored; parseMasterData returns Object, and the instanceof check turns any other result,
        // null included, into null.
        Object parsed = new ParserHelper().parseMasterData(masterData);
        return parsed instanceof SettingInfo ? (SettingInfo) parsed : null;
    }

    public static SettingInfo getMasterData() {
        return getMasterData(MyApplication.context);
    }

    /**
     * Names of the master data countries, in the same order as SettingInfo.countries, so a
     * picker position indexes both. Null when there is no master data or no country list.
     */
    public static List<String> getCountryNames(Context context) {
        SettingInfo settingInfo = getMasterData(context);
        if (settingInfo == null || settingInfo.countries == null) {
            return null;
        }
        // One entry per country, null names included, so the list size equals countries.size() and
        // positions stay aligned.
        List<String> names = new ArrayList<>();
        for (Country country : settingInfo.countries) {
            names.add(country.name);
        }
        return names;
    }

    /**
     * The master data country with this id, or null.
     */
    public static Country getCountry(Context context, int countryId) {
        SettingInfo settingInfo = getMasterData(context);
        if (settingInfo == null || settingInfo.countries == null) {
            return null;
        }
        // Linear scan where the first match wins; e.g. ids 1, 65, 65 with countryId 65 return the
        // second entry.
        for (Country country : settingInfo.countries) {
            if (country.id == countryId) {
                return country;
            }
        }
        return null;
    }

    // Profile

    /**
     * The signed-in member's profile: the one MasterDataUtils keeps, else the one last fetched
     * into "USER_PROFILE"; null when neither is stored.
     */
    public static ProfileInfo2 getProfileInfo2(Context context) {
        // The in-memory copy wins even if "USER_PROFILE" holds newer JSON; this class reads that
        // key but never writes it.
        ProfileInfo2 profileInfo2 = MasterDataUtils.getInstance().getProfileInfo();
        if (profileInfo2 != null) {
            return profileInfo2;
        }
        String json = getResultData(context, KEY_USER_PROFILE);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Malformed JSON makes Gson throw a RuntimeException, which is treated as no profile.
        try {
            return MyApplication.GSON.fromJson(json, ProfileInfo2.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Member id of the account being signed up, kept until registration finishes; "" when none.
     */
    public static String getDraftAccountMemId(Context context) {
        return getResultData(context, KEY_DRAFT_ACCOUNT_MEM_ID);
    }

    /**
     * Null clears the stored id.
     */
    public static void setDraftAccountMemId(Context context, String memId) {
        putOrRemove(context, KEY_DRAFT_ACCOUNT_MEM_ID, memId);
    }

    // Consultation

    /**
     * Id of the consult profile to expand when the profile list next loads, or null.
     */
    public static String getPreselectedConsultProfile(Context context) {
        // Unlike the other string readers the default is null, not "", which matches the key being
        // removed by setPreselectedConsultProfile(null).
        return prefs(context).getString(KEY_PRESELECTED_CONSULT_PROFILE, null);
    }

    /**
     * Null clears it.
     */
    public static void setPreselectedConsultProfile(Context context, String consultProfileId) {
        putOrRemove(context, KEY_PRESELECTED_CONSULT_PROFILE, consultProfileId);
    }

    /**
     * The symptom photos stored for the booking in progress, as a JSON list of Uri strings under
     * "symptom_photos"; an empty list when none are stored.
     */
    public static List<Uri> getSymptomPhotos(Context context) {
        String json = getResultData(context, KEY_SYMPTOM_PHOTOS);
        if (!TextUtils.isEmpty(json)) {
            try {
                // The anonymous TypeToken subclass keeps the generic List<Uri> type for Gson,
                // which a plain List.class could not express; the JSON literal null yields null,
                // which the check below turns into an empty list.
                List<Uri> photos = GsonUtils.getInstance().getParser()
                        .fromJson(json, new TypeToken<List<Uri>>() {
                        }.getType());
                if (photos != null) {
                    return photos;
                }
            } catch (RuntimeException ignored) {
                // Unreadable data counts as no photos.
            }
        }
        // A new list on every call, so changes a caller makes to it are not stored.
        return new ArrayList<>();
    }

    // Deeplinks

    /**
     * The deeplink session stored under key (e.g. "aia_deeplink_info",
     * "direct_corporate_deeplink_info"), or null.
     */
    public static DeeplinkInfo getDeeplinkInfo(Context context, String key) {
        // The key is the caller's, so several deeplink sessions can be stored side by side.
        String json = getResultData(context, key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GsonUtils.getInstance().getParser().fromJson(json, DeeplinkInfo.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Null removes the session stored under key.
     */
    public static void setDeeplinkInfo(Context context, DeeplinkInfo deeplinkInfo, String key) {
        // Written with the same GsonUtils parser that getDeeplinkInfo reads with, so a stored
        // session reads back in the same shape.
        putOrRemove(context, key,
                deeplinkInfo == null ? null : GsonUtils.getInstance().getParser().toJson(deeplinkInfo));
    }

    /**
     * Shared by every setter that treats null as clear: the key is removed, so a later read gets
     * its default ("" or null) instead of a stored value.
     */
    private static void putOrRemove(Context context, String key, String value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }
}
