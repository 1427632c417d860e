// Stand-in for Twilio Video (com.twilio.video; the served SDK needs WebRTC natives and Twilio's
// cloud, so like a device it is replaced here): the user in the room, with
// the tracks it publishes.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

public class LocalParticipant implements Participant {

    private final String identity;
    private final List<LocalAudioTrack> audioTracks;
    private final List<LocalVideoTrack> videoTracks;

    LocalParticipant(String identity, List<LocalAudioTrack> audioTracks, List<LocalVideoTrack> videoTracks) {
        this.identity = identity;
        this.audioTracks = new ArrayList<>(audioTracks);
        this.videoTracks = new ArrayList<>(videoTracks);
    }

    @Override
    public String getIdentity() {
        return identity;
    }

    /** Publishes the track; false if it is released or already published. */
    public boolean publishTrack(LocalVideoTrack track) {
        if (track.isReleased() || videoTracks.contains(track)) {
            return false;
        }
        // The track is published at once and no listener is told; the SDK's participant reports
        // the outcome to its listener.
        return videoTracks.add(track);
    }

    /** Stops publishing the track; false if it was not published. */
    public boolean unpublishTrack(LocalVideoTrack track) {
        return videoTracks.remove(track);
    }

    /** Whether a camera track is published (and not released). */
    boolean publishesVideo() {
        for (LocalVideoTrack track : videoTracks) {
            if (!track.isReleased()) {
                return true;
            }
        }
        return false;
    }

    /** Nothing is published once the room is left. */
    void leave() {
        audioTracks.clear();
        videoTracks.clear();
    }
}
