/*
 * Reads and writes the customer bearer token in the private "WHITECOAT" preferences file. init
 * must be called with a context before either accessor, because pref is null until then. A missing
 * token reads as "".
 */
package com.project.WhiteCoat.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtil {
    private static final String PREF_NAME = "WHITECOAT";
    private static final String KEY_BEARER_TOKEN = "CUSTOMER_TOKEN";
    private static SharedPreferences pref;

    public static final void init(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }


    public static final String getBearerToken() {
        return pref.getString(KEY_BEARER_TOKEN, "");
    }
    public static final void setBearerToken(String value) {
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(KEY_BEARER_TOKEN, value);
        // commit writes synchronously, so the token is on disk when setBearerToken returns.
        edit.commit();
    }

}
