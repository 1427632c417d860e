/*
 * Loads one or two images from authenticated URLs and hands them back together as a list through
 * OnBitmapListener. getBitmapFromURL downloads them on a new background thread with
 * HttpURLConnection and a bearer token read from stored preferences. getBitmapFromURL2 instead
 * starts one Glide request per URL through onGetBitmapFromGlide, and it reports once as many
 * results have come back as there were URLs. In both, results arrive through callbacks after the
 * method has returned, so callers must not expect the list right away.
 */
package com.project.WhiteCoat.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.project.WhiteCoat.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtils {

    /**
     * The listener is called exactly once, on the background thread, with zero, one or two
     * bitmaps. If the first download throws an IOException, the second is not attempted, and the
     * list holds only what was decoded before the failure. BitmapFactory.decodeStream gives null
     * for data it cannot decode, so an entry may be null.
     */
    public static void getBitmapFromURL(final Context context, String urlLeft,
                                        String urlRight,
                                        final OnBitmapListener onBitmapListener) {

        Thread thread = new Thread(() -> {

            List<Bitmap> bitmapList = new ArrayList<>();

            try {

                if (!Utility.isEmpty(urlLeft)) {
                    URL url = new URL(urlLeft);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // The token is read from preferences on every call, so a token saved after
                    // login is used without a restart.
                    connection.setRequestProperty("Authorization",
                            "Bearer " + SharePreferenceData.getResultData(MyApplication.getContext(), "CUSTOMER_TOKEN"));
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    bitmapList.add(bitmap);

                }


                if (!Utility.isEmpty(urlRight)) {
                    URL url2 = new URL(urlRight);
                    HttpURLConnection connection2 = (HttpURLConnection) url2.openConnection();
                    connection2.setRequestProperty("Authorization",
                            "Bearer " + SharePreferenceData.getResultData(MyApplication.getContext(), "CUSTOMER_TOKEN"));
                    connection2.setDoInput(true);
                    connection2.connect();
                    InputStream input2 = connection2.getInputStream();
                    Bitmap bitmap2 = BitmapFactory.decodeStream(input2);
                    bitmapList.add(bitmap2);

                }


            } catch (IOException e) {
                e.printStackTrace();
            }
            // This sits after the try block so the listener is still called when a download fails;
            // with both URLs empty it receives an empty list.
            onBitmapListener.onGet(bitmapList);

        });

        thread.start();
    }

    /**
     * Example: with both URLs set, urlList has size 2, so the listener fires only when the second
     * Glide callback adds its bitmap. With only urlRight set, the size is 1 and it fires after
     * that single load. With both empty, no request starts and the listener is never called.
     * Entries follow completion order, so the left image is not guaranteed to come first.
     */
    public static void getBitmapFromURL2(final Context context, String urlLeft,
                                         String urlRight,
                                         final OnBitmapListener onBitmapListener) {
        List<Bitmap> bitmapList = new ArrayList<>();
        // urlList only counts the expected results; the loads below test each URL again rather
        // than iterating over it.
        List<String> urlList = new ArrayList<>();
        if (Utility.isNotEmpty(urlLeft)) {
            urlList.add(urlLeft);
        }


        if (Utility.isNotEmpty(urlRight)) {
            urlList.add(urlRight);
        }

        if (Utility.isNotEmpty(urlLeft)) {
            GlideUrl glideUrl =
                    new GlideUrl(
                            urlLeft,
                            new LazyHeaders.Builder()
                                    .addHeader("Authorization", Utility.getUserCredential(context))
                                    .build());
            onGetBitmapFromGlide(context, glideUrl, new OnGlidGetBitmap() {
                @Override
                public void onGet(Bitmap bitmap) {
                    bitmapList.add(bitmap);
                    // A failed load adds null, so the count still reaches urlList.size() and the
                    // listener fires with a null entry instead of waiting forever.
                    if (bitmapList.size() == urlList.size()) {
                        onBitmapListener.onGet(bitmapList);
                    }
                }
            });
        }
        if (Utility.isNotEmpty(urlRight)) {
            GlideUrl glideUrl =
                    new GlideUrl(
                            urlRight,
                            new LazyHeaders.Builder()
                                    .addHeader("Authorization", Utility.getUserCredential(context))
                                    .build());
            onGetBitmapFromGlide(context, glideUrl, new OnGlidGetBitmap() {
                @Override
                public void onGet(Bitmap bitmap) {
                    bitmapList.add(bitmap);
                    if (bitmapList.size() == urlList.size()) {
                        onBitmapListener.onGet(bitmapList);
                    }
                }
            });
        }
    }


    /**
     * Glide ties the request to the lifecycle of context and delivers into a CustomTarget with no
     * view. Each load ends in one callback: the decoded bitmap, or null when it fails.
     * onLoadCleared does nothing, because the bitmap has already been handed to the caller.
     */
    public static void onGetBitmapFromGlide(Context context, GlideUrl urlRight, final OnGlidGetBitmap onGlidGetBitmap) {

        Glide.with(context)
                .asBitmap()
                .load(urlRight)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        onGlidGetBitmap.onGet(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        onGlidGetBitmap.onGet(null);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }


    /**
     * Callback for a single Glide load; a null bitmap means the load failed.
     */
    public interface OnGlidGetBitmap {
        void onGet(Bitmap bitmap);
    }

    /**
     * Receives the collected bitmaps; the list may be empty or hold null entries.
     */
    public interface OnBitmapListener {

        void onGet(List<Bitmap> bitmapList);
    }
}
