// Stand-in for Twilio Video (com.twilio.video; the served SDK needs WebRTC natives and Twilio's
// cloud, so like a device it is replaced here): a room, whose events reach
// its listener on the main thread.
package com.twilio.video;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Room {

    public enum State {
        CONNECTING,
        CONNECTED,
        DISCONNECTED
    }

    /** Events of a room; all are called on the main thread. */
    public interface Listener {
        void onConnected(@NonNull Room room);

        void onConnectFailure(@NonNull Room room, @NonNull TwilioException twilioException);

        /**
         * Never called here, and neither are onReconnected or the recording events.
         */
        void onReconnecting(@NonNull Room room, @NonNull TwilioException twilioException);

        void onReconnected(@NonNull Room room);

        /** The exception is null when the room was left by disconnect(). */
        void onDisconnected(@NonNull Room room, @Nullable TwilioException twilioException);

        void onParticipantConnected(@NonNull Room room, @NonNull RemoteParticipant remoteParticipant);

        void onParticipantDisconnected(@NonNull Room room, @NonNull RemoteParticipant remoteParticipant);

        void onRecordingStarted(@NonNull Room room);

        void onRecordingStopped(@NonNull Room room);
    }

    private final String name;
    private final Listener listener;
    /**
     * Every event is posted to the main looper here, whichever thread called connect; the SDK
     * calls the listener on the looper of the thread that connected.
     */
    private final Handler mainHandler;
    private final List<RemoteParticipant> remoteParticipants = new ArrayList<>();
    private State state = State.CONNECTING;
    private LocalParticipant localParticipant;

    Room(String name, Listener listener, Handler mainHandler) {
        this.name = name;
        this.listener = listener;
        this.mainHandler = mainHandler;
    }

    /** Becomes connected with the participant, unless disconnect() comes first. */
    void connect(LocalParticipant participant) {
        mainHandler.post(() -> {
            if (state != State.CONNECTING) {
                return;
            }
            localParticipant = participant;
            state = State.CONNECTED;
            // Participants come only from TwilioCloud, and each already has one subscribed video
            // track.
            remoteParticipants.addAll(TwilioCloud.connected(this));
            listener.onConnected(this);
            for (RemoteParticipant remote : new ArrayList<>(remoteParticipants)) {
                remote.subscribed();
            }
        });
    }

    void failToConnect(TwilioException reason) {
        state = State.DISCONNECTED;
        mainHandler.post(() -> listener.onConnectFailure(this, reason));
    }

    public State getState() {
        return state;
    }

    /** The local participant once connected, else null. */
    public LocalParticipant getLocalParticipant() {
        return localParticipant;
    }

    public String getName() {
        return name;
    }

    /** The participants other than the local one: those another device brought in (TwilioCloud). */
    public List<RemoteParticipant> getRemoteParticipants() {
        return Collections.unmodifiableList(new ArrayList<>(remoteParticipants));
    }

    /** Leaves the room; the listener then hears onDisconnected. Does nothing once disconnected. */
    public void disconnect() {
        if (state == State.DISCONNECTED) {
            return;
        }
        state = State.DISCONNECTED;
        TwilioCloud.disconnected(this);
        remoteParticipants.clear();
        if (localParticipant != null) {
            localParticipant.leave();
        }
        mainHandler.post(() -> listener.onDisconnected(this, null));
    }

    /** Another device joined the room (TwilioCloud). */
    void participantConnected(RemoteParticipant participant) {
        mainHandler.post(() -> {
            if (state != State.CONNECTED) {
                return;
            }
            remoteParticipants.add(participant);
            listener.onParticipantConnected(this, participant);
            participant.subscribed();
        });
    }

    void participantDisconnected(String identity) {
        mainHandler.post(() -> {
            for (RemoteParticipant participant : new ArrayList<>(remoteParticipants)) {
                if (participant.getIdentity().equals(identity)) {
                    remoteParticipants.remove(participant);
                    listener.onParticipantDisconnected(this, participant);
                }
            }
        });
    }

    @Override
    public String toString() {
        return "Room(" + name + ", " + state + ")";
    }
}
