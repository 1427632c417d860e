// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions3, not served by any
// registry): asks for runtime permissions and emits whether all of them were granted.
package com.tbruyelle.rxpermissions3;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.core.Observable;

public class RxPermissions {

    private static final String TAG = "RxPermissionsRequester";

    private final Fragment fragment;
    private final FragmentActivity activity;

    /** Permissions asked for this fragment; the request runs through its child fragments. */
    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    public RxPermissions(FragmentActivity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    /**
     * On subscription (on the main thread) emits true at once when every permission is already
     * granted; otherwise asks the user and emits true only if all were granted, then completes.
     */
    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> {
            Context context = fragment != null ? fragment.requireContext() : activity;
            // With no permissions the loop never runs, so true is emitted at once; the library's
            // RxPermissions throws IllegalArgumentException when it is given no permission.
            boolean allGranted = true;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            requester().request(permissions, granted -> {
                if (!emitter.isDisposed()) {
                    emitter.onNext(granted);
                    emitter.onComplete();
                }
            });
        });
    }

    /** The headless fragment that receives the permission results, added on first use. */
    private PermissionRequestFragment requester() {
        FragmentManager manager = fragment != null
                ? fragment.getChildFragmentManager()
                : activity.getSupportFragmentManager();
        PermissionRequestFragment requester = (PermissionRequestFragment) manager.findFragmentByTag(TAG);
        if (requester == null) {
            requester = new PermissionRequestFragment();
            manager.beginTransaction().add(requester, TAG).commitNow();
        }
        return requester;
    }
}
