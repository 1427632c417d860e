// Stand-in for Twilio Video (com.twilio.video; the served SDK needs WebRTC natives and Twilio's
// cloud, so like a device it is replaced here): the camera track, drawn by
// the views added as renderers, which can be enabled and disabled.
package com.twilio.video;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.LinkedHashSet;
import java.util.Set;

public class LocalVideoTrack {

    private final VideoCapturer capturer;
    private final Set<VideoView> renderers = new LinkedHashSet<>();
    private boolean enabled;
    private boolean released;

    private LocalVideoTrack(VideoCapturer capturer, boolean enabled) {
        this.capturer = capturer;
        this.enabled = enabled;
    }

    /** A track of the capturer's camera; null without the permission to use the camera. */
    public static LocalVideoTrack create(Context context, boolean enabled, VideoCapturer capturer) {
        if (capturer == null || ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // No frames are captured here; the track only records its flags and views, while the SDK's
        // track starts the capturer.
        return new LocalVideoTrack(capturer, enabled);
    }

    public boolean isEnabled() {
        return enabled && !released;
    }

    public void enable(boolean enabled) {
        if (!released) {
            this.enabled = enabled;
        }
    }

    /** The view will show the track. */
    public void addRenderer(VideoView view) {
        if (!released && renderers.add(view)) {
            view.attach(this);
        }
    }

    public void removeRenderer(VideoView view) {
        if (renderers.remove(view)) {
            view.detach(this);
        }
    }

    /** Stops the track; its views no longer show it. */
    public void release() {
        for (VideoView view : renderers) {
            view.detach(this);
        }
        renderers.clear();
        released = true;
        enabled = false;
    }

    boolean isReleased() {
        return released;
    }
}
