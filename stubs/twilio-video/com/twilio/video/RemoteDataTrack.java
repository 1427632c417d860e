// Stand-in for Twilio Video (com.twilio.video; the served SDK needs WebRTC natives and Twilio's
// cloud, so like a device it is replaced here): a data track of another participant.
package com.twilio.video;

/**
 * Has no members here; the SDK's data track delivers messages to a listener.
 */
public class RemoteDataTrack {

    RemoteDataTrack() {
    }
}
