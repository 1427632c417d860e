// Stand-in for Twilio's cloud, the other side of a room (the served SDK reaches it over the network,
// which it can't here): the participants that other devices, e.g. the doctor's, bring into a room.
package com.twilio.video;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Who else is in each room. Another device joins a room with {@link #join} (its camera published)
 * and leaves it with {@link #leave}; the rooms this app has connected to hear of it as a
 * participant connecting or disconnecting, and a room that connects later finds the participants
 * already there. Not part of Twilio's SDK: the other side calls it, as the other device would
 * through Twilio's cloud.
 */
public final class TwilioCloud {

    private static final Map<String, Set<String>> PRESENT = new LinkedHashMap<>();
    private static final List<Room> CONNECTED = new ArrayList<>();

    private TwilioCloud() {
    }

    /** The participant with this identity enters the room, publishing its camera. */
    public static synchronized void join(String roomName, String identity) {
        // A second join with an identity already present is ignored here; Twilio's service instead
        // disconnects the earlier participant with that identity.
        if (!PRESENT.computeIfAbsent(roomName, key -> new LinkedHashSet<>()).add(identity)) {
            return;
        }
        for (Room room : new ArrayList<>(CONNECTED)) {
            if (room.getName().equals(roomName)) {
                room.participantConnected(participant(identity));
            }
        }
    }

    /** The participant leaves the room. */
    public static synchronized void leave(String roomName, String identity) {
        Set<String> present = PRESENT.get(roomName);
        if (present == null || !present.remove(identity)) {
            return;
        }
        for (Room room : new ArrayList<>(CONNECTED)) {
            if (room.getName().equals(roomName)) {
                room.participantDisconnected(identity);
            }
        }
    }

    /** The identities of everyone in the room: this app's participant while connected, and the other devices. */
    public static synchronized List<String> participants(String roomName) {
        List<String> identities = new ArrayList<>();
        for (Room room : CONNECTED) {
            if (room.getName().equals(roomName) && room.getLocalParticipant() != null) {
                identities.add(room.getLocalParticipant().getIdentity());
            }
        }
        identities.addAll(others(roomName));
        return identities;
    }

    /** Whether this app's participant in the room publishes its camera, as the others see it. */
    public static synchronized boolean cameraOn(String roomName) {
        for (Room room : CONNECTED) {
            if (room.getName().equals(roomName) && room.getLocalParticipant() != null
                    && room.getLocalParticipant().publishesVideo()) {
                return true;
            }
        }
        return false;
    }

    private static List<String> others(String roomName) {
        Set<String> present = PRESENT.get(roomName);
        return present == null ? new ArrayList<>() : new ArrayList<>(present);
    }

    /** The room has connected: returns the participants already there. */
    static synchronized List<RemoteParticipant> connected(Room room) {
        CONNECTED.add(room);
        List<RemoteParticipant> participants = new ArrayList<>();
        for (String identity : others(room.getName())) {
            participants.add(participant(identity));
        }
        return participants;
    }

    static synchronized void disconnected(Room room) {
        CONNECTED.remove(room);
    }

    private static RemoteParticipant participant(String identity) {
        RemoteParticipant participant = new RemoteParticipant(identity);
        // Every remote participant publishes exactly one video track and no audio, whatever the
        // other device would send.
        participant.publishVideo(new RemoteVideoTrackPublication(new RemoteVideoTrack()));
        return participant;
    }
}
