/*
 * Static helpers shared by the consultation tests, all going through StandInServerRule's admin
 * routes on the shared server. They set up a device's permissions and ring tone, create a member's
 * booking with default fields, take it out of the queue again, report socket state, clear the
 * login and relaunch the app. A test typically calls deviceReady, then putBooking, drives the
 * doctor's side, and finishes with leaveQueue. That last step matters because every test of the
 * JVM shares the server's queue.
 */
package com.project.WhiteCoat.consult;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppDriver;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.StandInServerRule;
import com.project.WhiteCoat.Utils.SharePreferenceData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What the consultation tests share: a member's booking put in place on the stand-in server (as
 * the pre-consult screens would leave it), the doctor's side driven through its admin routes, and
 * the screen (fragment) the app shows.
 */
final class ConsultFixture {

    /**
     * Never instantiated; only the static helpers are used.
     */
    private ConsultFixture() {
    }

    /**
     * What a device has and Robolectric lacks: the camera and microphone granted (the Twilio
     * stand-in makes no tracks without them) and the ring tone the waiting screen plays when the
     * doctor calls (Robolectric's MediaPlayer knows no media it isn't told of).
     */
    static void deviceReady() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The data source must be the exact URI string the player is given, or Robolectric's
        // MediaPlayer treats the media as unknown. MediaInfo(1000, 0) gives a 1000 ms duration and
        // no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + application.getPackageName()
                + "/" + R.raw.confirm), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * A booking of the member with this email, in the app's booking fields: waiting for a doctor
     * (status_value 1) unless fields says otherwise. Returns its id.
     */
    static String putBooking(String email, JsonObject fields) {
        // The defaults are added first, so any key in fields replaces them, e.g. {"type":
        // "Family"} replaces "Myself".
        JsonObject booking = new JsonObject();
        booking.addProperty("type", "Myself");
        booking.addProperty("consultation_type", "General Practitioner");
        booking.addProperty("total_cost_consulation", 20.0);
        if (fields != null) {
            for (String key : fields.keySet()) {
                booking.add(key, fields.get(key));
            }
        }
        return StandInServerRule.putBooking(email, booking);
    }

    /**
     * Takes a booking out of the queue (as cancelled), so that it does not stay ahead of other
     * tests' bookings.
     */
    static void leaveQueue(String email, String bookingId) {
        // The server's copy is used so that every field, including its id, is kept. Sending the id
        // back makes the put replace that booking rather than add a new one.
        JsonObject booking = StandInServerRule.booking(bookingId);
        booking.addProperty("status_value", 0);
        booking.addProperty("status", "Cancelled");
        // Goes through the local putBooking, whose default fields are all overwritten by the ones
        // copied from the server.
        putBooking(email, booking);
    }

    /** The open sockets of the booking and the events the app acknowledged. */
    static JsonObject socket(String bookingId) {
        JsonObject body = new JsonObject();
        body.addProperty("booking_id", bookingId);
        return StandInServerRule.admin("socket/status", body);
    }

    /** No one is logged in on the device any more (for a test that logs in a second account). */
    static void loggedOut() {
        SharePreferenceData.putResultData(RuntimeEnvironment.getApplication(), "CUSTOMER_TOKEN", "");
    }

    /** Starts the app again (as after a restart) and waits for its main screen. */
    static AppDriver restart() {
        AppDriver app = AppDriver.launch();
        app.waitForActivity(com.project.WhiteCoat.MainActivity.class);
        return app;
    }
}
