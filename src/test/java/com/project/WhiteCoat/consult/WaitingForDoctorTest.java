/*
 * Robolectric tests of the screen shown while a patient waits for the doctor, run against
 * StandInServerRule and reset by ConsultFixture before each test. Each test logs in a unique
 * account, plants bookings with ConsultFixture.putBooking and restarts the app so it resumes the
 * booking in progress. The doctor's side comes from StandInServerRule.doctor, and its events reach
 * the app only through the booking's socket, so tests wait for that socket to open before acting.
 * Bookings are rewritten directly through setStatus or putBooking to check how each stored status
 * is resumed. Tests that leave a booking waiting pass it to ConsultFixture.leaveQueue at the end,
 * and the opening hours test restores round-the-clock hours in a finally block.
 */
package com.project.WhiteCoat.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppDriver;
import com.project.WhiteCoat.Fragment.BookingStatusFragment;
import com.project.WhiteCoat.Fragment.ConfirmOrderFragment;
import com.project.WhiteCoat.Fragment.DispensedMedicineFragment;
import com.project.WhiteCoat.Fragment.DoctorDetailFragment2;
import com.project.WhiteCoat.Fragment.VideoFragment1;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.StandInServerRule;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Waiting for the doctor (BookingStatusFragment): a booking in progress is resumed when the app
 * starts, the queue and adverts show while waiting, the doctor's side reaches the screen through the
 * booking's socket, the doctor's card opens the profile, and the patient can cancel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = StandInServerRule.SANDBOX)
public class WaitingForDoctorTest {

    @BeforeClass
    public static void server() {
        // The server is started once for the class; tests keep apart only through their unique
        // emails.
        StandInServerRule.start();
    }

    @Before
    public void device() {
        // Every test starts from ConsultFixture's prepared device, whatever the previous test did.
        ConsultFixture.deviceReady();
    }

    @Test
    public void aWaitingBookingIsResumedThenAcceptedByTheDoctorAndCancelled() {
        // Another patient's booking is ahead in the queue.
        String other = StandInServerRule.uniqueEmail("ahead");
        // The other account is made on the server only and is never opened on the device; its
        // booking just has to be in the queue first.
        StandInServerRule.admin("account/create", account(other));
        String ahead = ConsultFixture.putBooking(other, null);
        String email = StandInServerRule.uniqueEmail("waiting");
        AppDriver.logIn(email, null).close();
        String id = ConsultFixture.putBooking(email, null);

        AppDriver app = ConsultFixture.restart();
        app.waitForScreen(BookingStatusFragment.class);
        // The pattern accepts both "There is 1 patient ahead of you." and "There are 4 patients
        // ahead of you.", because bookings left by other tests on the shared server can raise the
        // count.
        app.waitFor("the queue", () -> app.findText("Cancel") != null && app.texts().stream()
                .anyMatch(text -> text.matches("There (is 1 patient|are \\d+ patients) ahead of you\\. The doctor will see you as soon as possible\\.")));
        app.waitFor("an advert", () -> app.current().findViewById(R.id.imgAdvertisement).isShown());
        // Accepting before this socket is open could send the doctor's event to no listener.
        app.waitFor("the booking's socket", () -> ConsultFixture.socket(id).get("open").getAsInt() == 1);

        // The doctor takes the booking: the socket brings the doctor, and the app acknowledges the event.
        StandInServerRule.doctor("accept", id, null);
        app.waitForText("Please wait while the Doctor prepares for your consultation.");
        TextView doctor = app.view(R.id.lblDoctorName);
        // The doctor's name is filled in from the accept event that came through the socket.
        assertEquals("Wei Ming Tan", doctor.getText().toString());
        // The socket's acks record what the app sent back; "doctor_accepted" among them shows the
        // app acknowledged the event.
        app.waitFor("the acknowledgement", () -> ConsultFixture.socket(id).getAsJsonArray("acks").toString().contains("doctor_accepted"));

        // The doctor's card opens the doctor's profile.
        app.click(R.id.lblDoctorName);
        app.waitForScreen(DoctorDetailFragment2.class);
        app.waitForText(app.current().getString(R.string.doctor_profile2));
        // Going back from the profile has to return to the same waiting screen and not restart the
        // booking flow.
        app.back();
        app.waitForScreen(BookingStatusFragment.class);

        // Cancel, confirmed: the server cancels the booking, the app returns to the consult tab.
        app.click(R.id.lblCancelConsult);
        app.waitForText("Do you want to cancel this consultation?");
        // The first OK confirms the question, and the second closes the server's answer.
        app.click(R.id.lblOK);
        app.waitForText("Your consultation has been cancelled.");
        app.click(R.id.lblOK);
        app.waitFor("the consult tab", () -> "LAYER_BOOKING".equals(((MainActivity) app.current()).getmCurrentLayer())
                && app.shown(BookingStatusFragment.class) == null);
        // The server itself must hold the booking as Cancelled, not just the screen.
        assertEquals("Cancelled", StandInServerRule.booking(id).get("status").getAsString());
        // The other patient's booking is passed to ConsultFixture.leaveQueue so it does not sit
        // ahead of later tests' bookings.
        ConsultFixture.leaveQueue(other, ahead);
    }

    @Test
    public void aRestartResumesEachStepOfTheConsultation() {
        String email = StandInServerRule.uniqueEmail("resume");
        AppDriver.logIn(email, null).close();
        String id = ConsultFixture.putBooking(email, null);
        StandInServerRule.doctor("accept", id, null);
        // Accepted and called, the booking is resumed on the waiting screen with the connect
        // button, not in the call.
        StandInServerRule.doctor("call", id, null);

        // The doctor is calling: the waiting screen, ready to connect.
        AppDriver app = ConsultFixture.restart();
        app.waitForScreen(BookingStatusFragment.class);
        app.waitForText("Please stay on this screen. The Doctor will call you shortly.");
        assertTrue(app.view(R.id.connectDrLayout).isShown());
        // Each step closes the app and changes the stored booking before the next restart, so
        // every resume starts cold.
        app.close();

        // In the call: the video screen, which fetches its token and joins the room.
        setStatus(email, id, 3);
        app = ConsultFixture.restart();
        app.waitForScreen(VideoFragment1.class);
        app.waitFor("the room", () -> com.twilio.video.TwilioCloud.participants("room-" + id).size() == 1);
        app.close();

        // Done, with a prescription: the medication to buy.
        JsonObject prescribed = new JsonObject();
        prescribed.add("prescription", com.google.gson.JsonParser.parseString("[{\"id\": \"P1\", \"name\": \"Paracetamol 500mg\","
                + " \"quantity\": 10, \"price\": 0.5, \"amount\": 5.0, \"status\": \"Pending\", \"status_value\": 1}]"));
        // Finishing with a prescription makes the next start open the medication to buy.
        StandInServerRule.doctor("finish", id, prescribed);
        app = ConsultFixture.restart();
        app.waitForScreen(DispensedMedicineFragment.class);
        app.close();

        // The order to confirm.
        setStatus(email, id, 99);
        app = ConsultFixture.restart();
        app.waitForScreen(ConfirmOrderFragment.class);
    }

    @Test
    public void aBookingCancelledElsewhereCannotBeCancelledAgainAndIsNotResumed() {
        String email = StandInServerRule.uniqueEmail("elsewhere");
        AppDriver.logIn(email, null).close();
        String id = ConsultFixture.putBooking(email, null);
        AppDriver app = ConsultFixture.restart();
        app.waitForScreen(BookingStatusFragment.class);
        app.waitForText("Cancel");

        // Cancelled on another device while this screen is open.
        JsonObject cancelled = new JsonObject();
        cancelled.addProperty("id", id);
        cancelled.addProperty("status_value", 0);
        cancelled.addProperty("status", "Cancelled");
        ConsultFixture.putBooking(email, cancelled);

        // The cancel is sent for a booking the server already holds as cancelled, so the server's
        // answer is the "already cancelled" message.
        app.click(R.id.lblCancelConsult);
        app.click(R.id.lblOK);
        app.waitForText("This consultation has already been cancelled.");
        app.click(R.id.lblOK);
        app.waitFor("the consult tab", () -> app.shown(BookingStatusFragment.class) == null
                && "LAYER_BOOKING".equals(((MainActivity) app.current()).getmCurrentLayer()));

        // A cancelled booking is not in progress: the next start stays on the consult tab, and the
        // doctor can no longer take it.
        app.close();
        AppDriver again = ConsultFixture.restart();
        // The absence of a screen can't be awaited, so the app is stepped 40 times to give a wrong
        // resume its chance before the check.
        for (int i = 0; i < 40; i++) {
            again.step();
        }
        assertNull(again.shown(BookingStatusFragment.class));
        // The doctor's accept is expected to throw IllegalStateException; the AssertionError is
        // outside the catch, so an accept that succeeds fails the test.
        try {
            StandInServerRule.doctor("accept", id, null);
            throw new AssertionError("the doctor took a cancelled booking");
        } catch (IllegalStateException refused) {
            assertTrue(refused.getMessage(), refused.getMessage().contains("not waiting"));
        }
    }

    @Test
    public void anEventOfAnotherBookingDoesNotReachTheScreen() {
        String other = StandInServerRule.uniqueEmail("other");
        StandInServerRule.admin("account/create", account(other));
        String otherId = ConsultFixture.putBooking(other, null);
        String email = StandInServerRule.uniqueEmail("mine");
        AppDriver.logIn(email, null).close();
        String id = ConsultFixture.putBooking(email, null);
        AppDriver app = ConsultFixture.restart();
        app.waitForScreen(BookingStatusFragment.class);
        app.waitFor("the booking's socket", () -> ConsultFixture.socket(id).get("open").getAsInt() == 1);

        // The doctor takes the other patient's booking: nothing of it reaches this screen.
        assertEquals(0, StandInServerRule.doctor("accept", otherId, null).get("sockets").getAsInt());
        // Stepping a fixed 40 times gives a wrongly routed event the chance to arrive before the
        // screen is checked.
        for (int i = 0; i < 40; i++) {
            app.step();
        }
        // An empty name and an empty acks array show the event neither changed the screen nor drew
        // a reply.
        assertEquals("", ((TextView) app.view(R.id.lblDoctorName)).getText().toString());
        assertEquals(new JsonArray(), ConsultFixture.socket(id).getAsJsonArray("acks"));

        // This booking's own event does.
        assertEquals(1, StandInServerRule.doctor("accept", id, null).get("sockets").getAsInt());
        app.waitFor("the doctor", () -> "Wei Ming Tan".equals(((TextView) app.current().findViewById(R.id.lblDoctorName)).getText().toString()));
        ConsultFixture.leaveQueue(other, otherId);
        ConsultFixture.leaveQueue(email, id);
    }

    @Test
    public void outsideTheOpeningHoursTheScreenSaysWhenDoctorsAreAvailable() {
        String email = StandInServerRule.uniqueEmail("late");
        AppDriver.logIn(email, null).close();
        String id = ConsultFixture.putBooking(email, null);
        // Two hours from now at GMT+08:00, the one-hour window is always ahead of the current
        // time: at 14:30 it becomes 16:00 to 17:00.
        JsonObject closed = hours(java.time.ZonedDateTime.now(java.time.ZoneId.of("GMT+08:00")).plusHours(2), "from 9 am to 10 am");
        StandInServerRule.admin("operation-hours", closed);
        // The finally restores 00:00 to 24:00 opening and releases the booking even if the wait
        // fails, so later tests are not shut out.
        try {
            AppDriver app = ConsultFixture.restart();
            app.waitForScreen(BookingStatusFragment.class);
            app.waitForText("Our doctors are available from 9 am to 10 am. Please try again during these hours.");
        } finally {
            JsonObject open = new JsonObject();
            open.addProperty("start", "00:00");
            open.addProperty("end", "24:00");
            open.addProperty("text", "every day, 24 hours");
            StandInServerRule.admin("operation-hours", open);
            ConsultFixture.leaveQueue(email, id);
        }
    }

    // ---------------------------------------------------------------------------------------

    /** The booking as stored, moved on to this status (as the server would have it). */
    private static void setStatus(String email, String id, int status) {
        // The full stored booking is read first so that only status_value changes and the other
        // fields keep their server values.
        JsonObject booking = StandInServerRule.booking(id);
        booking.addProperty("status_value", status);
        ConsultFixture.putBooking(email, booking);
    }

    private static JsonObject account(String email) {
        // The account is made on the server only; AppDriver.PASSWORD is set so it could still log
        // in, and a unique phone keeps the number from clashing with other accounts.
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", AppDriver.PASSWORD);
        body.addProperty("phone", StandInServerRule.uniquePhone());
        return body;
    }

    /** A one-hour opening that starts at the given time (so now is outside it). */
    private static JsonObject hours(java.time.ZonedDateTime start, String text) {
        JsonObject body = new JsonObject();
        // %02d pads the hour, so hour 9 gives "09:00"; a start at 23 makes the end "00:00",
        // because plusHours wraps the hour of day.
        body.addProperty("start", String.format("%02d:00", start.getHour()));
        body.addProperty("end", String.format("%02d:00", start.plusHours(1).getHour()));
        body.addProperty("timezone", "GMT+08:00");
        body.addProperty("text", text);
        return body;
    }
}
