// Stand-in for Twilio Video (com.twilio.video; the served SDK needs WebRTC natives and Twilio's
// cloud, so like a device it is replaced here): a plain view in the place of
// the video picture, which knows the tracks it shows and whether it is mirrored.
package com.twilio.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Draws nothing, unlike Twilio's view, which renders track frames; it only records attached tracks
 * and the mirror flag.
 */
public class VideoView extends View {

    private final Set<Object> tracks = new LinkedHashSet<>();
    private boolean mirror;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Mirrors the picture left to right, as is usual for the front camera. */
    public void setMirror(boolean mirror) {
        if (this.mirror != mirror) {
            this.mirror = mirror;
            invalidate();
        }
    }

    public boolean getMirror() {
        return mirror;
    }

    void attach(Object track) {
        tracks.add(track);
        invalidate();
    }

    void detach(Object track) {
        tracks.remove(track);
        invalidate();
    }
}
