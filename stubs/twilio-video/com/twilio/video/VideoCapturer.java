// Stand-in for Twilio Video (com.twilio.video; the served SDK needs WebRTC natives and Twilio's
// cloud, so like a device it is replaced here): a source of video frames
// for a LocalVideoTrack.
package com.twilio.video;

/**
 * Declares no methods here, unlike Twilio's capturer interface.
 */
public interface VideoCapturer {
}
