/*
 * Event pairing a photo index with its Uri; neither is validated, so both arrive exactly as
 * passed.
 */
package com.project.WhiteCoat.eventbus.event;

import android.net.Uri;

public class UploadSymptomPhotoEvent {
    public int index;
    public Uri photoUri;

    public UploadSymptomPhotoEvent(int index, Uri photoUri) {
        this.index = index;
        this.photoUri = photoUri;
    }
}
