// Stand-in for Twilio Video (com.twilio.video; the served SDK needs WebRTC natives and Twilio's
// cloud, so like a device it is replaced here): an audio track that another
// participant publishes.
package com.twilio.video;

/**
 * Holds nothing here; the SDK's publication gives the track's sid, name and state.
 */
public class RemoteAudioTrackPublication {

    RemoteAudioTrackPublication() {
    }
}
