/*
 * Immutable version record that exposes only what an update decision needs: the version code, the
 * force flag and the update URL.
 */
package com.project.WhiteCoat.Parser;

/**
 * Version entry of the master data ("app_versions"). Stored inside SettingInfo, which is written
 * and read back with Gson, so the field names are its JSON keys.
 */
public class AppVersion {
    private String platform;
    /**
     * An int, so versions compare numerically (105 is newer than 99), unlike a text comparison of
     * versionName.
     */
    private int versionCode;
    private String versionName;
    private String message;
    private String downloadUrl;
    private boolean forceUpdate;

    public AppVersion(String platform, int versionCode, String versionName, String message, String downloadUrl, boolean forceUpdate) {
        this.platform = platform;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.message = message;
        this.downloadUrl = downloadUrl;
        this.forceUpdate = forceUpdate;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Gson reads and writes the field itself, so this getter's name does not affect the JSON key.
     */
    public boolean getForceUpdate() {
        return forceUpdate;
    }

    /**
     * The store link to open for an update ("download_url").
     */
    public String getUrl() {
        return downloadUrl;
    }
}
