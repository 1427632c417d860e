/*
 * Gson model nesting the Android and Ios objects under the JSON keys android and ios; an absent
 * key leaves its field null.
 */
package com.project.WhiteCoat.Parser.response.data.masterData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersions {
    @SerializedName("android")
    @Expose
    private Android android;

    @SerializedName("ios")
    @Expose
    private Ios ios;
}
