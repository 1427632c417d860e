/*
 * Primitive fields take Java defaults when keys are missing: force_update reads as false and
 * version_code as 0, while the strings stay null.
 */
package com.project.WhiteCoat.Parser.response.data.masterData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the iOS entry of the app version data; fields are filled by name from the JSON
 * keys and have no accessors here.
 */
public class Ios {
    @SerializedName("force_update")
    @Expose
    private boolean forceUpdate;

    @SerializedName("version_name")
    @Expose
    private String versionName;

    @SerializedName("version_code")
    @Expose
    private int versionCode;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("download_url")
    @Expose
    private String downloadUrl;
}
