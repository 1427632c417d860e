/*
 * A Robolectric shadow that replaces MediaStore.Images.Media.getBitmap, so the code under test
 * gets the decoded content of the picked picture rather than a fixed blank bitmap.
 */
package com.project.WhiteCoat;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * A picture the user picks or takes, read as a device reads it: Robolectric's own
 * MediaStore.Images.Media.getBitmap answers with a blank 100x100 bitmap, this one decodes the
 * picture's content. Registered for every test in robolectric.properties.
 */
@Implements(MediaStore.Images.Media.class)
public class PictureContent {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        // try-with-resources closes the stream even if decoding throws; an IOException from
        // openInputStream passes on to the caller.
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
