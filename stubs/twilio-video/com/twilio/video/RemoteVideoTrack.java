// Stand-in for Twilio Video (com.twilio.video; the served SDK needs WebRTC natives and Twilio's
// cloud, so like a device it is replaced here): a video track of another
// participant, drawn by the views added as renderers.
package com.twilio.video;

import java.util.LinkedHashSet;
import java.util.Set;

public class RemoteVideoTrack {

    private final Set<VideoView> renderers = new LinkedHashSet<>();

    RemoteVideoTrack() {
    }

    /**
     * Views are only attached here and no frames reach them, whereas the SDK draws the remote
     * video in them.
     */
    public void addRenderer(VideoView view) {
        if (renderers.add(view)) {
            view.attach(this);
        }
    }

    public void removeRenderer(VideoView view) {
        if (renderers.remove(view)) {
            view.detach(this);
        }
    }
}
