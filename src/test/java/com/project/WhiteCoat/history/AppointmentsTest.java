/*
 * Drives the app under Robolectric against a local server to check three things: the home card,
 * starting an appointment and the appointments screen. Each test creates its own member and books
 * appointments on the server through HistoryFixture before launching the app. It then checks the
 * screens and reads the booking back from the server to confirm what the app did. The helpers turn
 * a server time into the text the app shows, collect the visible history rows, and wait on an Rx
 * call until the server refuses it. Tests share only the server, so each one uses its own member
 * name.
 */
package com.project.WhiteCoat.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppDriver;
import com.project.WhiteCoat.Fragment.BookingStatusFragment;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.response.appointment.AppointmentInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.StandInServerRule;
import com.project.WhiteCoat.activities.AppointmentHistory;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.model.NetworkException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

/**
 * Appointments: the home screen's card of the next one (AppointmentTab,
 * Member/GetLatestAppointment), started from it when its time has come
 * (Member/StartAppointmentBooking) into the waiting screen, and the appointments screen
 * (AppointmentHistory from the "More" tab, Member/GetAppointmentHistories) with the scheduled and
 * the cancelled ones. The appointments are put in place on the stand-in server as the pre-consult
 * screens book them (see HistoryFixture); the clinic cancels one through its admin route.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = StandInServerRule.SANDBOX, qualifiers = "w400dp-h1400dp")
public class AppointmentsTest {

    /**
     * One server start per class is enough, because each test books under a member of its own.
     */
    @BeforeClass
    public static void server() {
        StandInServerRule.start();
    }

    // ---------------------------------------------------------------------------------------
    // The jobs
    // ---------------------------------------------------------------------------------------

    @Test
    public void theHomeCardStartsTheAppointmentIntoTheWaitingScreen() {
        String email = HistoryFixture.member("start");
        // The offset is in minutes. Two minutes ahead is inside the three-minute window, so the
        // card offers the start button, and true makes the appointment an online one.
        String id = HistoryFixture.appointment(email, 2, true);
        AppDriver app = HistoryFixture.start();

        app.waitForText("Dr Wei Ming Tan");
        assertNotNull(app.findText("Online Appointment"));
        assertNotNull(app.findText("General Practice"));
        assertNotNull(app.findText("Confirmed"));
        assertNotNull(app.findText(time(id)));
        // Starting goes through the server, which sets the booking's status_value to 1 (asserted
        // below as waiting for the doctor) and adds started_on to the appointment.
        app.clickText(app.current().getString(R.string.start_consult));

        HistoryFixture.waitForScreen(app, BookingStatusFragment.class);
        app.waitForText("Wei Ming Tan");
        JsonObject booking = StandInServerRule.booking(id);
        assertEquals("waiting for the doctor", 1, booking.get("status_value").getAsInt());
        assertTrue(booking.getAsJsonObject("appointment").has("started_on"));
    }

    @Test
    public void theAppointmentsScreenListsTheScheduledAndTheCancelledOnes() {
        String email = HistoryFixture.member("appointments");
        // 2 * 24 * 60 = 2880 minutes, which is two days ahead. That makes this online booking the
        // earliest, so it fills the card; the clinic one follows a day later and the cancelled one
        // a day after that.
        String online = HistoryFixture.appointment(email, 2 * 24 * 60, true);
        String clinic = HistoryFixture.appointment(email, 3 * 24 * 60, false);
        String cancelled = HistoryFixture.appointment(email, 4 * 24 * 60, true);
        JsonObject cancel = new JsonObject();
        cancel.addProperty("booking_id", cancelled);
        cancel.addProperty("reason", "The doctor is away");
        // The cancellation happens before the app starts, so the app never sees this booking among
        // the scheduled ones.
        StandInServerRule.admin("appointment/cancel", cancel);
        AppDriver app = HistoryFixture.start();

        // The card shows the next one, confirmed, with more about it.
        app.waitForText(time(online));
        assertNotNull(app.findText("Confirmed"));
        // Two days out is far outside the three-minute window, so the card offers more info but no
        // start button.
        assertNull(app.findText(app.current().getString(R.string.start_consult)));
        assertNotNull(app.findText("More info"));

        app.click(R.id.tab4Layout);
        app.clickText(app.current().getString(R.string.appointments));
        app.waitForActivity(AppointmentHistory.class);
        // rows() stays empty until the list is attached and shown, so waiting on its size also
        // waits for the screen's first load.
        app.waitFor("the scheduled appointments", () -> rows(app).size() == 2);
        // Dates come in the list's order, so this also checks that the scheduled list runs
        // earliest first.
        assertEquals(Arrays.asList(time(online), time(clinic)), dates(app));
        assertNotNull(app.findText("Online Appointment"));
        assertNotNull(app.findText("In-Clinic Appointment"));
        assertNotNull(app.findText("Harbourfront Family Clinic"));

        app.clickText(app.current().getString(R.string.cancelled));
        // The tab switch refills the same list, so both the row count and the date are polled
        // until the cancelled booking alone replaces the two scheduled ones.
        app.waitFor("the cancelled appointment", () -> rows(app).size() == 1 && dates(app).equals(Arrays.asList(time(cancelled))));
        app.back();
        app.waitForActivity(MainActivity.class);
    }

    // ---------------------------------------------------------------------------------------
    // Rules
    // ---------------------------------------------------------------------------------------

    /**
     * An appointment starts from three minutes before its time (when the card offers it), not
     * once the clinic cancelled it, and not after it lapsed half an hour past its time, when it
     * leaves the card.
     */
    @Test
    public void anAppointmentStartsOnlyAroundItsTime() {
        String email = HistoryFixture.member("early");
        // 120 minutes ahead is well before the window opens three minutes before the appointment
        // time.
        String later = HistoryFixture.appointment(email, 120, true);
        // Two minutes ahead would be startable, so the refusal of this booking comes from the
        // cancellation alone.
        String cancelled = HistoryFixture.appointment(email, 2, true);
        JsonObject cancel = new JsonObject();
        cancel.addProperty("booking_id", cancelled);
        StandInServerRule.admin("appointment/cancel", cancel);
        // Forty minutes ago is past the half-hour limit, so the booking counts as lapsed and
        // leaves the card.
        String lapsed = HistoryFixture.appointment(email, -40, true);
        AppDriver app = HistoryFixture.start();

        // The card: the one in two hours (the lapsed and the cancelled are not on it), not startable yet.
        app.waitForText(time(later));
        assertNull(app.findText(app.current().getString(R.string.start_consult)));
        // Asking the server directly confirms that the cancelled and lapsed bookings are excluded
        // at the server, not only hidden by the app.
        AppointmentInfo next = app.call(NetworkService.getLastestAppoinrtment(0));
        assertEquals(later, next.getBookingId());

        // The expected reason quotes the stored appointment time with its T separator replaced by
        // a space.
        assertEquals("You can start your appointment from 3 minutes before its time ("
                        + StandInServerRule.booking(later).getAsJsonObject("appointment").get("appointment_time").getAsString().replace('T', ' ') + ").",
                refusal(app, NetworkService.startAppointment(later)));
        assertEquals("This appointment has been cancelled.", refusal(app, NetworkService.startAppointment(cancelled)));
        assertEquals("This appointment has passed. Please book a new one.", refusal(app, NetworkService.startAppointment(lapsed)));
        // None of the three refused starts may leave its booking at status 1.
        for (String id : new String[]{later, cancelled, lapsed}) {
            assertTrue(StandInServerRule.booking(id).get("status_value").getAsInt() != 1);
        }
    }

    // ---------------------------------------------------------------------------------------

    /** The appointment's time as the app shows it (on the device's clock). */
    private static String time(String id) {
        // The server stores a local time with no offset, and appending +08:00 pins it before it is
        // converted to the device's zone. For example, a stored 14:30 on a device set to UTC
        // formats as 06:30 AM, after the day, month and two-digit year.
        String time = StandInServerRule.booking(id).getAsJsonObject("appointment").get("appointment_time").getAsString();
        return DateTime.parse(time + "+08:00").withZone(DateTimeZone.getDefault()).toString("d MMM yy, hh:mm aa");
    }

    /**
     * Only attached children are collected, so rows scrolled out of view would be missed; the tall
     * screen in the class's Config keeps every row here in view. A missing or hidden list gives an
     * empty list rather than an error.
     */
    private static List<android.view.View> rows(AppDriver app) {
        List<android.view.View> rows = new ArrayList<>();
        RecyclerView list = app.current().findViewById(R.id.rcv_history);
        if (list != null && list.isShown()) {
            for (int i = 0; i < list.getChildCount(); i++) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /**
     * Reads each row's date text in layout order; a row without that text view would throw here.
     */
    private static List<String> dates(AppDriver app) {
        List<String> dates = new ArrayList<>();
        for (android.view.View row : rows(app)) {
            dates.add(((TextView) row.findViewById(R.id.tv_date)).getText().toString());
        }
        return dates;
    }

    /** The server's reason for refusing one of the app's calls. */
    private static String refusal(AppDriver app, Observable<?> observable) {
        // One-element arrays let the lambdas record the outcome, because captured locals must be
        // effectively final.
        Throwable[] error = new Throwable[1];
        boolean[] done = new boolean[1];
        observable.subscribe(value -> { }, e -> {
            error[0] = e;
            done[0] = true;
        }, () -> done[0] = true);
        app.waitFor("the app's call", () -> done[0]);
        assertTrue("not refused: " + error[0], error[0] instanceof NetworkException);
        return error[0].getMessage();
    }
}
