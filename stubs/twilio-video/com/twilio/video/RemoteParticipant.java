// Stand-in for Twilio Video (com.twilio.video; the served SDK needs WebRTC natives and Twilio's
// cloud, so like a device it is replaced here): another member of a room
// (brought in by another device through TwilioCloud), with its listener.
package com.twilio.video;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RemoteParticipant implements Participant {

    /** Events of the participant's tracks. */
    public interface Listener {
        void onAudioTrackPublished(@NonNull RemoteParticipant remoteParticipant,
                                   @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication);

        void onAudioTrackUnpublished(@NonNull RemoteParticipant remoteParticipant,
                                     @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication);

        void onAudioTrackSubscribed(@NonNull RemoteParticipant remoteParticipant,
                                    @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication,
                                    @NonNull RemoteAudioTrack remoteAudioTrack);

        void onAudioTrackSubscriptionFailed(@NonNull RemoteParticipant remoteParticipant,
                                            @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication,
                                            @NonNull TwilioException twilioException);

        void onAudioTrackUnsubscribed(@NonNull RemoteParticipant remoteParticipant,
                                      @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication,
                                      @NonNull RemoteAudioTrack remoteAudioTrack);

        void onVideoTrackPublished(@NonNull RemoteParticipant remoteParticipant,
                                   @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication);

        void onVideoTrackUnpublished(@NonNull RemoteParticipant remoteParticipant,
                                     @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication);

        void onVideoTrackSubscribed(@NonNull RemoteParticipant remoteParticipant,
                                    @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication,
                                    @NonNull RemoteVideoTrack remoteVideoTrack);

        void onVideoTrackSubscriptionFailed(@NonNull RemoteParticipant remoteParticipant,
                                            @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication,
                                            @NonNull TwilioException twilioException);

        void onVideoTrackUnsubscribed(@NonNull RemoteParticipant remoteParticipant,
                                      @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication,
                                      @NonNull RemoteVideoTrack remoteVideoTrack);

        void onDataTrackPublished(@NonNull RemoteParticipant remoteParticipant,
                                  @NonNull RemoteDataTrackPublication remoteDataTrackPublication);

        void onDataTrackUnpublished(@NonNull RemoteParticipant remoteParticipant,
                                    @NonNull RemoteDataTrackPublication remoteDataTrackPublication);

        void onDataTrackSubscribed(@NonNull RemoteParticipant remoteParticipant,
                                   @NonNull RemoteDataTrackPublication remoteDataTrackPublication,
                                   @NonNull RemoteDataTrack remoteDataTrack);

        void onDataTrackSubscriptionFailed(@NonNull RemoteParticipant remoteParticipant,
                                           @NonNull RemoteDataTrackPublication remoteDataTrackPublication,
                                           @NonNull TwilioException twilioException);

        void onDataTrackUnsubscribed(@NonNull RemoteParticipant remoteParticipant,
                                     @NonNull RemoteDataTrackPublication remoteDataTrackPublication,
                                     @NonNull RemoteDataTrack remoteDataTrack);

        void onAudioTrackEnabled(@NonNull RemoteParticipant remoteParticipant,
                                 @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication);

        void onAudioTrackDisabled(@NonNull RemoteParticipant remoteParticipant,
                                  @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication);

        void onVideoTrackEnabled(@NonNull RemoteParticipant remoteParticipant,
                                 @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication);

        void onVideoTrackDisabled(@NonNull RemoteParticipant remoteParticipant,
                                  @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication);
    }

    private final String identity;
    /**
     * Only video publications are kept here; the SDK's participant also lists its audio and data
     * publications.
     */
    private final List<RemoteVideoTrackPublication> videoTracks = new ArrayList<>();
    private Listener listener;

    RemoteParticipant(String identity) {
        this.identity = identity;
    }

    @Override
    public String getIdentity() {
        return identity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    void publishVideo(RemoteVideoTrackPublication publication) {
        videoTracks.add(publication);
    }

    /** Its listener hears that its published video tracks are subscribed to. */
    void subscribed() {
        // Only onVideoTrackSubscribed is ever called here, and only for video publications; no
        // published, unsubscribed, enabled, audio or data events reach the listener, whereas the
        // SDK sends them as the other side changes.
        for (RemoteVideoTrackPublication publication : new ArrayList<>(videoTracks)) {
            if (listener != null && publication.getRemoteVideoTrack() != null) {
                listener.onVideoTrackSubscribed(this, publication, publication.getRemoteVideoTrack());
            }
        }
    }

    /** The video tracks the participant publishes. */
    public List<RemoteVideoTrackPublication> getRemoteVideoTracks() {
        return Collections.unmodifiableList(new ArrayList<>(videoTracks));
    }
}
