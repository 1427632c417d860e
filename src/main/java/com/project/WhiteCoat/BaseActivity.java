/*
 * Keeps one visibility flag driven by the resume and pause callbacks, and passes screen names to
 * the GoogleAnalytic helper. Its click, request and popup callbacks are empty, so they end each
 * subclass's super chain. A subclass that overrides none of them simply ignores those events.
 */
package com.project.WhiteCoat;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Utils.GoogleAnalytic;

/**
 * Base of MainActivity and EmergencyActivity: the activity is its own click listener, request
 * callback and popup callback. Subclasses handle the ids they know and pass the rest up with super;
 * what reaches this class is left alone.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener, JsonCallback, PopupCallback {

    /**
     * True between onResume and onPause, so dialogs from events are only shown while the user can
     * see this activity.
     */
    private boolean isShowing = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super.onResume, so the flag turns true only once the activity has resumed.
        isShowing = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so code that runs during pausing already sees the activity
        // as hidden.
        isShowing = false;
        super.onPause();
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Reports a screen view under the given screen name.
     */
    public void callingGoogleAnalytic(String name) {
        GoogleAnalytic.getIntance().callingGoogleAnalytic(name);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void callbackJson(Object json, int result, int method, View view) {
    }

    @Override
    public void jsonError(String errorTitle, int method) {
    }

    @Override
    public void callBackPopup(Object json, int result, int method, Object viewHolder) {
    }
}
