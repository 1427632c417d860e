/*
 * Robolectric tests that drive the app through AppDriver against StandInServerRule and
 * TwilioCloud, playing the doctor's side of a video consultation. Each test logs in a fresh
 * account from StandInServerRule.uniqueEmail and plants a booking with ConsultFixture.putBooking.
 * It then restarts the app so it resumes that booking, and calls StandInServerRule.doctor with
 * "accept", "call" and "finish" in that order. After each step the test waits on the screen, the
 * server's booking or the Twilio room. The server lives for the whole class and keeps every
 * account and booking, which is why no two tests share an email. TwilioCloud is read through the
 * room name "room-" plus the booking id.
 */
package com.project.WhiteCoat.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.WhiteCoat.AppDriver;
import com.project.WhiteCoat.Fragment.BookingStatusFragment;
import com.project.WhiteCoat.Fragment.ConfirmOrderFragment;
import com.project.WhiteCoat.Fragment.deliveryPayment3th.ApproveWaitingFragment;
import com.project.WhiteCoat.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;
import com.project.WhiteCoat.Fragment.DispensedMedicineFragment;
import com.project.WhiteCoat.Fragment.VideoFragment1;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.StandInServerRule;
import com.twilio.video.TwilioCloud;
import com.twilio.video.VideoView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * The video consultation (VideoFragment1 on the Twilio stand-in): the doctor's call brings the
 * token and room, the doctor joins, the patient's controls work, the doctor's prescription can be
 * looked at during the call, and the doctor's finish moves the app on to buying the medication.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = StandInServerRule.SANDBOX)
public class VideoConsultationTest {

    /**
     * One prescribed item, with quantity 10 at price 0.5 giving the amount 5.0. The call test
     * waits for the dialog line "Paracetamol 500mg x 10", built from its name and quantity, and
     * for a count of "1" on the medicine button.
     */
    private static final String PRESCRIPTION = "[{\"id\": \"P1\", \"name\": \"Paracetamol 500mg\", \"quantity\": 10,"
            + " \"price\": 0.5, \"amount\": 5.0, \"status\": \"Pending\", \"status_value\": 1,"
            + " \"dosage\": \"1 tablet\", \"frequency\": \"3 times a day\"}]";

    /**
     * Runs once for the class, so all tests share one server and its stored accounts and bookings.
     */
    @BeforeClass
    public static void server() {
        StandInServerRule.start();
    }

    @Before
    public void device() {
        // Runs before every test, so each one starts from ConsultFixture's prepared device and not
        // from what the last test left behind.
        ConsultFixture.deviceReady();
    }

    @Test
    public void theDoctorsCallOpensTheVideoCallAndItsEndLeadsToTheMedication() {
        String email = StandInServerRule.uniqueEmail("video");
        // The driver is closed at once; the session is only needed so that the later
        // ConsultFixture.restart opens the app as this account.
        AppDriver.logIn(email, null).close();
        JsonObject lab = new JsonObject();
        lab.addProperty("email", email);
        // The lab result is stored before the app starts; the call's lab results dialog is later
        // expected to show its name and vendor.
        lab.add("result", JsonParser.parseString("{\"LabName\": \"Full blood count\", \"Vendor\": \"Harbour Labs\","
                + " \"LabScreeningDate\": \"2026-03-02T09:15:00\", \"LabHeartRate\": 72}"));
        StandInServerRule.admin("lab-results", lab);
        // A null body makes a new booking; its returned id names both the server booking and the
        // video room the app should join.
        String id = ConsultFixture.putBooking(email, null);
        String room = "room-" + id;
        AppDriver app = ConsultFixture.restart();
        app.waitForScreen(BookingStatusFragment.class);
        // The doctor's events travel over the booking's socket, so accepting before the app has it
        // open could send the event to no one and leave the screen waiting forever.
        app.waitFor("the booking's socket", () -> ConsultFixture.socket(id).get("open").getAsInt() == 1);

        // The doctor takes the booking and calls; the patient connects.
        StandInServerRule.doctor("accept", id, null);
        // The call has to follow the accept; the waiting screen's connect prompt appears only
        // after it.
        StandInServerRule.doctor("call", id, null);
        app.waitForText("Please stay on this screen. The Doctor will call you shortly.");
        app.click(R.id.connectDrLayout);
        app.waitForScreen(VideoFragment1.class);
        // One participant means the patient has fetched a token and joined alone, before the
        // doctor is in.
        app.waitFor("the patient in the room", () -> TwilioCloud.participants(room).size() == 1);

        // The doctor is in the room: the call is on, and the server knows it.
        TwilioCloud.join(room, "doctor-D1");
        // Status 3 on the server shows the app reported the call once a second participant was in
        // the room.
        app.waitFor("the call", () -> StandInServerRule.booking(id).get("status_value").getAsInt() == 3);
        app.waitFor("the call's buttons", () -> app.current().findViewById(R.id.IbtnMute).isShown());

        // Mute and unmute.
        app.click(R.id.IbtnMute);
        // icon reads the resource the drawable was made from, so each tap is checked against the
        // exact mute and unmute images.
        assertEquals(R.drawable.mute, icon(app, R.id.IbtnMute));
        app.click(R.id.IbtnMute);
        assertEquals(R.drawable.icon_unmute, icon(app, R.id.IbtnMute));

        // Switch camera: one's own small picture is mirrored for the front camera only.
        VideoView own = app.view(R.id.ourself_view);
        // The front camera is the starting one, so the own view starts mirrored; each tap on the
        // camera button flips both the camera and the mirror.
        assertTrue(own.getMirror());
        app.click(R.id.IbtnCamera);
        assertFalse(own.getMirror());
        app.click(R.id.IbtnCamera);
        assertTrue(own.getMirror());

        // The camera is off while the app is in the background, and on again when it is back.
        assertTrue(TwilioCloud.cameraOn(room));
        // Going to the background has to turn the room's camera off at once, while coming back is
        // awaited, since it may take several steps of the app.
        app.pressHome();
        assertFalse(TwilioCloud.cameraOn(room));
        app.bringBack();
        app.waitFor("the camera", () -> TwilioCloud.cameraOn(room));

        // The patient's lab results can be shown during the call.
        app.waitFor("the lab results button", () -> app.current().findViewById(R.id.ivLabResults).isShown());
        app.click(R.id.ivLabResults);
        app.waitForText("Full blood count");
        app.waitForText("Harbour Labs");
        // The dialog is closed so that the later taps reach the call controls under it.
        app.click(R.id.lab_results_btnClose);

        // The doctor prescribes during the call: the medicine button counts it and shows it.
        JsonObject prescribed = new JsonObject();
        prescribed.addProperty("booking_id", id);
        prescribed.add("prescription", JsonParser.parseString(PRESCRIPTION));
        // The update is pushed while the call is on, so the count must reach the screen without a
        // restart.
        StandInServerRule.admin("doctor/update", prescribed);
        app.waitFor("the prescription count", () -> {
            TextView count = app.current().findViewById(R.id.lblNumberOfMeds);
            return count.isShown() && "1".equals(count.getText().toString());
        });
        app.click(R.id.IbtnMedicine);
        app.waitForText("Paracetamol 500mg x 10");
        app.click(R.id.closeLayout);

        // The patient hangs up and leaves the room.
        app.click(R.id.IbtnEnd);
        // The list holds exactly the doctor, which proves the patient left and the doctor did not.
        app.waitFor("the patient leaving", () -> TwilioCloud.participants(room).equals(Collections.singletonList("doctor-D1")));

        // The doctor finishes and waives the fee: the popup, then the medication to buy.
        JsonObject waived = new JsonObject();
        waived.addProperty("is_waive_consultation_fee", true);
        waived.addProperty("waive_consultation_fee", 20.0);
        // A waived fee of 20.0 makes the app show the waiver popup before it moves on.
        StandInServerRule.doctor("finish", id, waived);
        app.waitForText("Your consultation fee has been waived for this consultation.");
        app.click(R.id.lblOK);
        // The medication screen follows because the doctor prescribed during the call.
        app.waitForScreen(DispensedMedicineFragment.class);
        // The doctor leaves so that the room holds no one from this test.
        TwilioCloud.leave(room, "doctor-D1");
    }

    @Test
    public void aBookingDeletedByTheClinicCannotJoinTheCall() {
        String email = StandInServerRule.uniqueEmail("deleted");
        AppDriver.logIn(email, null).close();
        String id = ConsultFixture.putBooking(email, null);
        // The doctor accepts and calls before the app starts, so the restart lands on the connect
        // prompt directly.
        StandInServerRule.doctor("accept", id, null);
        StandInServerRule.doctor("call", id, null);
        AppDriver app = ConsultFixture.restart();
        app.waitForScreen(BookingStatusFragment.class);
        app.waitForText("Please stay on this screen. The Doctor will call you shortly.");

        // The clinic deletes the booking while the doctor's call is still shown: no token for it.
        JsonObject booking = StandInServerRule.booking(id);
        booking.addProperty("is_deleted", true);
        ConsultFixture.putBooking(email, booking);
        app.click(R.id.connectDrLayout);
        app.waitForText("This consultation has been cancelled.");
        app.click(R.id.lblOK);
        // Both must hold: the waiting screen is gone and MainActivity reports the consult layer as
        // current.
        app.waitFor("the consult tab", () -> app.shown(BookingStatusFragment.class) == null
                && "LAYER_BOOKING".equals(((MainActivity) app.current()).getmCurrentLayer()));
        // An empty room shows that no token was used for the deleted booking.
        assertTrue(TwilioCloud.participants("room-" + id).isEmpty());
    }

    @Test
    public void theEndOfTheCallLeadsWhereTheCodeSendsIt() {
        // Nothing prescribed: the consultation alone is confirmed (a pharmacy to collect from, the cost).
        String email = StandInServerRule.uniqueEmail("nothing");
        AppDriver.logIn(email, null).close();
        String id = ConsultFixture.putBooking(email, null);
        AppDriver app = inTheCall(email, id);
        StandInServerRule.doctor("finish", id, null);
        // With nothing prescribed the finish goes to the order confirmation and not to the
        // medication screen.
        app.waitForScreen(ConfirmOrderFragment.class);
        // Each case closes its driver before the next account logs in.
        app.close();

        // An Indonesian patient's medicines wait for the doctor's approval first.
        JsonObject indonesia = new JsonObject();
        // country_of_residence is set when the account logs in, and the app chooses the Indonesian
        // routes below from it.
        indonesia.addProperty("country_of_residence", 106);
        String indonesian = StandInServerRule.uniqueEmail("approval");
        // The first account is logged out so that the next logIn starts a new session for a
        // different patient.
        ConsultFixture.loggedOut();
        AppDriver.logIn(indonesian, indonesia).close();
        id = ConsultFixture.putBooking(indonesian, null);
        app = inTheCall(indonesian, id);
        JsonObject prescribed = new JsonObject();
        prescribed.add("prescription", JsonParser.parseString(PRESCRIPTION));
        StandInServerRule.doctor("finish", id, prescribed);
        // With a prescription the Indonesian route goes to the approval wait and not to
        // DispensedMedicineFragment.
        app.waitForScreen(ApproveWaitingFragment.class);
        app.close();

        // With nothing prescribed, an Indonesian patient goes straight to delivery and payment.
        String direct = StandInServerRule.uniqueEmail("direct");
        ConsultFixture.loggedOut();
        AppDriver.logIn(direct, indonesia).close();
        id = ConsultFixture.putBooking(direct, null);
        app = inTheCall(direct, id);
        StandInServerRule.doctor("finish", id, null);
        // This route opens an activity of its own, so it is awaited with waitForActivity and not
        // waitForScreen.
        app.waitForActivity(DeliveryPayment3rdActivity.class);
        app.close();
    }

    /** The booking taken and called by the doctor, and the app, started again, in its video room. */
    private static AppDriver inTheCall(String email, String id) {
        StandInServerRule.doctor("accept", id, null);
        StandInServerRule.doctor("call", id, null);
        JsonObject booking = StandInServerRule.booking(id);
        // Storing status 3 makes the restart resume straight into the video screen, with no
        // connect tap needed.
        booking.addProperty("status_value", 3);
        ConsultFixture.putBooking(email, booking);
        AppDriver app = ConsultFixture.restart();
        app.waitForScreen(VideoFragment1.class);
        // The driver is handed back only once the patient is in the room, so a finish sent next
        // happens during the call.
        app.waitFor("the patient in the room", () -> TwilioCloud.participants("room-" + id).size() == 1);
        return app;
    }

    private static int icon(AppDriver app, int id) {
        ImageView view = app.view(id);
        // A missing drawable fails here with a clear message instead of inside shadowOf.
        assertNotNull(view.getDrawable());
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
