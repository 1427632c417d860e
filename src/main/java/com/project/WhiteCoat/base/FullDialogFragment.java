/*
 * Dialog fragment whose dialog uses the device-default fullscreen theme without an action bar;
 * onStart only defers to the superclass.
 */
package com.project.WhiteCoat.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class FullDialogFragment extends DialogFragment {

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            // setStyle takes effect only if called before the dialog is built, so it sits here in
            // onCreate.
            super.onCreate(savedInstanceState);

            //style id
            int styleId = 0;

            //theme id
            int themeId = android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen;

            //apply style
            setStyle(styleId, themeId);
        }

    @Override
    public void onStart() {
        super.onStart();


    }
}
