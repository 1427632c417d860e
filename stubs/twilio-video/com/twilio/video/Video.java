// Stand-in for Twilio Video (com.twilio.video; the served SDK needs WebRTC natives and Twilio's
// cloud, so like a device it is replaced here): connects to a room.
package com.twilio.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class Video {

    private Video() {
    }

    /**
     * Joins the room of the options. The Room is returned at once, connecting; the listener hears
     * onConnected on the main thread, with the local participant and its tracks and the remote
     * participants that other devices brought into the room through {@link TwilioCloud}. Without
     * an access token it hears onConnectFailure instead.
     */
    public static Room connect(Context context, ConnectOptions options, Room.Listener listener) {
        Room room = new Room(options.getRoomName(), listener, new Handler(Looper.getMainLooper()));
        String token = options.getAccessToken();
        // Only a null or blank token fails here, and any other string connects, whereas Twilio's
        // service rejects tokens it can't verify.
        if (token == null || token.trim().isEmpty()) {
            room.failToConnect(new TwilioException("Access token is empty"));
        } else {
            room.connect(new LocalParticipant(AccessTokens.identityOf(token),
                    options.getAudioTracks(), options.getVideoTracks()));
        }
        return room;
    }
}
