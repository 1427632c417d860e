// Stand-in for Twilio Video (com.twilio.video; the served SDK needs WebRTC natives and Twilio's
// cloud, so like a device it is replaced here): the microphone track, which
// can be enabled (unmuted) and disabled.
package com.twilio.video;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class LocalAudioTrack {

    private boolean enabled;
    private boolean released;

    private LocalAudioTrack(boolean enabled) {
        this.enabled = enabled;
    }

    /** A track of the microphone; null without the permission to record audio. */
    public static LocalAudioTrack create(Context context, boolean enabled) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // No microphone is opened here; the track only keeps its flags, while the SDK's track
        // captures audio.
        return new LocalAudioTrack(enabled);
    }

    public boolean isEnabled() {
        return enabled && !released;
    }

    /** Mutes (false) or unmutes (true); a released track stays disabled. */
    public void enable(boolean enabled) {
        if (!released) {
            this.enabled = enabled;
        }
    }

    public void release() {
        released = true;
        enabled = false;
    }
}
