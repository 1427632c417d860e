/*
 * Checks at runtime whether the app currently holds a permission, with a shortcut for fine
 * location. Coarse location alone does not count as location permission here.
 */
package com.project.WhiteCoat.Utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {
    public static boolean hasLocationPermission(final Context context) {
        return (hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION));
    }

    public static boolean hasPermission(final Context context, final String permission) {
        return (ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED);
    }
}
