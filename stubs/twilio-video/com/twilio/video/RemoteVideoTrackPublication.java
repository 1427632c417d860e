// Stand-in for Twilio Video (com.twilio.video; the served SDK needs WebRTC natives and Twilio's
// cloud, so like a device it is replaced here): a video track that another
// participant publishes.
package com.twilio.video;

public class RemoteVideoTrackPublication {

    private final RemoteVideoTrack track;

    RemoteVideoTrackPublication(RemoteVideoTrack track) {
        this.track = track;
    }

    /** The track, or null while not subscribed. */
    public RemoteVideoTrack getRemoteVideoTrack() {
        // The track is set at creation and TwilioCloud always passes one, so it is never null
        // here; in the SDK it is null until subscribed.
        return track;
    }
}
