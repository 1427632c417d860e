/*
 * Builds one CameraCapturer for the given starting camera and exposes it to the video screen for
 * reading the current camera, switching cameras and creating the local track.
 */
package com.project.WhiteCoat.CustomView.TwilioVideo;

import android.content.Context;

import com.twilio.video.CameraCapturer;
import com.twilio.video.VideoCapturer;

/**
 * Wraps the camera capturer used for the local video track, so the video screen can ask which
 * camera is in use and switch between the front and back ones.
 */
public class CameraCapturerCompat {
    /**
     * Created once in the constructor; getVideoCapturer returns this same instance, so
     * switchCamera changes the camera of the track it feeds.
     */
    private final CameraCapturer cameraCapturer;

    public CameraCapturerCompat(Context context, CameraCapturer.CameraSource cameraSource) {
        this.cameraCapturer = new CameraCapturer(context, cameraSource);
    }

    /**
     * The camera capturing now.
     */
    public CameraCapturer.CameraSource getCameraSource() {
        return cameraCapturer.getCameraSource();
    }

    /**
     * Moves capture to the other camera.
     */
    public void switchCamera() {
        cameraCapturer.switchCamera();
    }

    /**
     * The capturer to hand to LocalVideoTrack.create.
     */
    public VideoCapturer getVideoCapturer() {
        return cameraCapturer;
    }
}
