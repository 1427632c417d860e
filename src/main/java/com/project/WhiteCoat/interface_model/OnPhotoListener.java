/*
 * Callback that receives the Uri of a photo once one is loaded.
 */
package com.project.WhiteCoat.interface_model;

import android.net.Uri;

public interface OnPhotoListener {
    void onLoaded(Uri photo);
}
