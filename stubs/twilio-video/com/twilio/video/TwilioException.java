// Stand-in for Twilio Video (com.twilio.video; the served SDK needs WebRTC natives and Twilio's
// cloud, so like a device it is replaced here): an error of a room.
package com.twilio.video;

public class TwilioException extends Exception {

    /**
     * Carries only a message here; the SDK's exception also has an error code.
     */
    TwilioException(String message) {
        super(message);
    }
}
