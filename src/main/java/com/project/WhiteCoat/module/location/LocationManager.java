/*
 * Looks up the device's current place and reports it to a listener. One shared instance holds a
 * fused location client. getCurrentLocation checks fine-location permission against the current
 * activity, starts a high-accuracy update request and reads the last known location, which
 * Utility.getPlaceModel turns into a PlaceModel. The listener gets onPlaceDetail for a resolved
 * place, and onDenied when permission, location or place is missing.
 */
package com.project.WhiteCoat.module.location;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.module.location.model.PlaceModel;

public class LocationManager {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile LocationManager locationManager;
    private final FusedLocationProviderClient fusedLocationClient;
    private Activity mActivity;

    public static LocationManager getInstance(Activity mActivity) {
        if (locationManager == null) {
            synchronized (LocationManager.class) {
                if (locationManager == null) {
                    locationManager = new LocationManager(mActivity);
                }
            }
        }
        // Runs on every call, so the permission check and the place lookup use the latest
        // activity. The location client itself stays bound to the activity passed on the first
        // call.
        locationManager.setActivity(mActivity);
        return locationManager;
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public LocationManager(Activity mActivity) {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(mActivity);
    }

    @SuppressLint("MissingPermission")
    public void getCurrentLocation(OnLocationListener onLocationListener) {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationCallback mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // The callback unregisters itself when its first result arrives, which stops the
                // update request.
                fusedLocationClient.removeLocationUpdates(this);
                if (locationResult == null) {
                    return;
                }
            }
        };
        if (ActivityCompat.checkSelfPermission(mActivity, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            onLocationListener.onDenied();
        } else {
            fusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, null);
            // The listener is answered from the last known location, not from the update callback.
            // A null location, which happens when none is cached, ends in onDenied.
            fusedLocationClient.getLastLocation().addOnSuccessListener(location -> {
                if (location != null) {
                    PlaceModel placeModel = Utility.getPlaceModel(mActivity, new LatLng(location.getLatitude(), location.getLongitude()));
                    if (placeModel != null) {
                        onLocationListener.onPlaceDetail(placeModel);
                    } else {
                        onLocationListener.onDenied();
                    }
                } else {
                    onLocationListener.onDenied();
                }
            });
        }
    }

    public interface OnLocationListener {
        void onPlaceDetail(PlaceModel placeModel);

        /**
         * Empty by default, so a listener that only implements onPlaceDetail ignores every failure
         * case.
         */
        default void onDenied() {
        }
    }
}
