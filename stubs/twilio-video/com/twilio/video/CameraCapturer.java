// Stand-in for Twilio Video (com.twilio.video; the served SDK needs WebRTC natives and Twilio's
// cloud, so like a device it is replaced here): captures from the front or
// back camera and can switch between them.
package com.twilio.video;

import android.content.Context;

public class CameraCapturer implements VideoCapturer {

    public enum CameraSource {
        FRONT_CAMERA,
        BACK_CAMERA
    }

    private CameraSource cameraSource;

    /**
     * The context is unused here and no camera is opened, unlike the SDK's capturer.
     */
    public CameraCapturer(Context context, CameraSource cameraSource) {
        this.cameraSource = cameraSource;
    }

    public CameraSource getCameraSource() {
        return cameraSource;
    }

    /** Captures from the other camera from now on. */
    public void switchCamera() {
        cameraSource = cameraSource == CameraSource.FRONT_CAMERA ? CameraSource.BACK_CAMERA : CameraSource.FRONT_CAMERA;
    }
}
