/*
 * Tests the history tab end to end in Robolectric, against a server started once for the class.
 * Each test creates its own member and bookings with HistoryFixture, relaunches the app, and opens
 * the tab with history(). The checks read rcv_history's laid-out rows. documentsOfRows,
 * rowDocument and following turn those rows and the screen's texts into plain lists. Rows are
 * listed newest first, so the last booking a test creates is row 0.
 */
package com.project.WhiteCoat.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppDriver;
import com.project.WhiteCoat.Fragment.CertificateDocumentFragment;
import com.project.WhiteCoat.Fragment.CompleteConsultationFragment;
import com.project.WhiteCoat.Fragment.DispensedMedicineFragment;
import com.project.WhiteCoat.Fragment.PrescriptionFragment;
import com.project.WhiteCoat.Fragment.RefillMedicationSummyFragment;
import com.project.WhiteCoat.Fragment.history.HistoryFragment;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.StandInServerRule;
import com.project.WhiteCoat.network.NetworkService;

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

/**
 * The history tab (HistoryFragment, Member/GetBookingHistory): each past consultation with its
 * documents, a document opened from its row, a consultation's unbought medicines bought again
 * ("Rebuy", into DispensedMedicineFragment) and the rebuy badge, and a refill
 * (RefillMedicationSummyFragment, Member/GetRefillMedicationDetail). The consultations are put in
 * place on the stand-in server through its admin routes (see HistoryFixture).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = StandInServerRule.SANDBOX, qualifiers = "w400dp-h1400dp")
public class HistoryRebuyTest {

    /**
     * The server is started once for all tests. Each test still gets a fresh member, so bookings
     * from one test never show in another's history.
     */
    @BeforeClass
    public static void server() {
        StandInServerRule.start();
    }

    // ---------------------------------------------------------------------------------------
    // The jobs
    // ---------------------------------------------------------------------------------------

    @Test
    public void theHistoryListsTheConsultationsAndOpensADocumentFromItsRow() {
        String email = HistoryFixture.member("history");
        JsonObject headache = new JsonObject();
        headache.addProperty("diagnosis", "Mild headache");
        // This finish has no prescription or documents, so its row offers only a Receipt. It is
        // created first, so it is the lower row.
        HistoryFixture.consultation(email, headache, true);
        HistoryFixture.consultation(email, HistoryFixture.documents(), true);
        AppDriver app = history(HistoryFixture.start());

        // Newest first, each with the documents it has.
        assertEquals(Arrays.asList(
                Arrays.asList("Prescription", "Other Services", "Referral Letter", "Medical Certificate", "Memo", "Receipt"),
                Arrays.asList("Receipt")), documentsOfRows(app));

        // The click goes to the icon's detailLayout, not to the icon itself. step() then lets the
        // click run before the screen wait begins.
        rowDocument(app, 0, "Medical Certificate").findViewById(R.id.detailLayout).performClick();
        app.step();
        HistoryFixture.waitForScreen(app, CertificateDocumentFragment.class);
        app.waitForText("MC-20417");
        // Going back must land on the history tab again.
        app.back();
        HistoryFixture.waitForScreen(app, HistoryFragment.class);
    }

    @Test
    public void aRebuyFromTheHistoryOpensTheMedicinesNotBought() {
        String email = HistoryFixture.member("rebuy");
        JsonObject finish = HistoryFixture.documents();
        JsonArray prescription = new JsonArray();
        prescription.add(HistoryFixture.medicine("P1", "Paracetamol 500mg tablet", 20, 4.0, 2));
        // Only P2 is unbought, so the paid total is 20.0 + 4.0 and a rebuy would cost 6.0.
        prescription.add(HistoryFixture.medicine("P2", "Cetirizine 10mg tablet", 10, 6.0, 1));
        finish.add("prescription", prescription);
        String id = HistoryFixture.consultation(email, finish, true);
        AppDriver app = history(HistoryFixture.start());

        // The row offers the rebuy until a week after the consultation.
        DateTime deadline = DateTime.parse(StandInServerRule.booking(id).get("consultant_end_date").getAsString() + "+08:00")
                .plusDays(7).withZone(DateTimeZone.getDefault());
        app.waitForText("Buy again before " + deadline.toString("d MMM yy, h:mm aa"));

        // The rebuy badge of the history tab, as the app refreshes it on leaving a summary.
        app.clickText("Wei Ming Tan");
        HistoryFixture.waitForScreen(app, CompleteConsultationFragment.class);
        app.back();
        HistoryFixture.waitForScreen(app, HistoryFragment.class);
        TextView badge = app.current().findViewById(R.id.lblActiveRebuyMeds);
        // The badge reads 1 because this member has exactly one consultation with an unbought
        // medicine.
        app.waitFor("the rebuy badge", () -> badge.isShown() && "1".equals(badge.getText().toString()));

        app.clickText("Rebuy");
        HistoryFixture.waitForScreen(app, DispensedMedicineFragment.class);
        app.waitFor("the medicines", () -> app.texts().stream().anyMatch(text -> text.startsWith("Cetirizine 10mg tablet x 10")));
        // The one not bought is what there is to pay.
        assertEquals(Arrays.asList("Grand total", "$ 6.00"), following(app.texts(), "Grand total", 2));
    }

    @Test
    public void aRefillOpensItsMedicinesAndThePrescriptionTheyRefill() {
        String email = HistoryFixture.member("refill");
        JsonObject finish = HistoryFixture.documents();
        JsonObject repeat = HistoryFixture.medicine("P1", "Metformin 500mg tablet", 60, 12.0, 2);
        // Three refills with an expiry six months out make P1 refillable. The refill made below
        // uses one of them.
        repeat.addProperty("refill", 3);
        repeat.addProperty("refill_expiry_date", DateTime.now().plusMonths(6).toString("yyyy-MM-dd'T'00:00:00"));
        JsonArray prescription = new JsonArray();
        prescription.add(repeat);
        finish.add("prescription", prescription);
        String consultation = HistoryFixture.consultation(email, finish, true);
        HistoryFixture.refill(email, consultation, "P1", 60);
        AppDriver app = history(HistoryFixture.start());

        // The refill's row (it has no doctor, and was delivered): the newest.
        assertEquals(Arrays.asList("Delivery Status", "Receipt"), documentsOfRows(app).get(0));
        RecyclerView rows = app.view(R.id.rcv_history);
        rows.getChildAt(0).findViewById(R.id.historyLayout).performClick();
        app.step();
        HistoryFixture.waitForScreen(app, RefillMedicationSummyFragment.class);
        app.waitForText("Metformin 500mg tablet");
        assertNotNull("one of three refills used", app.findText("Number of Refills 2/3"));
        // The expiry was written as midnight six months from now, and the screen shows it as d MMM
        // yyyy.
        assertNotNull(app.findText("Until: " + DateTime.now().plusMonths(6).toString("d MMM yyyy")));

        app.clickText("Metformin 500mg tablet");
        HistoryFixture.waitForScreen(app, PrescriptionFragment.class);
        // The prescription screen is checked for the consultation's code, read from the server.
        app.waitForText(StandInServerRule.booking(consultation).get("code").getAsString());
    }

    // ---------------------------------------------------------------------------------------
    // Rules
    // ---------------------------------------------------------------------------------------

    /**
     * Only a consultation with a medicine not bought, within a week of it, can be bought again;
     * the rebuy count (the badge's) counts those alone.
     */
    @Test
    public void aRebuyIsOfferedOnlyForMedicinesNotBoughtWithinAWeek() {
        String email = HistoryFixture.member("rules");
        JsonObject bought = HistoryFixture.documents();
        // In this consultation every item is bought, so it never offers a rebuy.
        HistoryFixture.consultation(email, bought, true);
        JsonObject unbought = HistoryFixture.documents();
        JsonArray prescription = new JsonArray();
        prescription.add(HistoryFixture.medicine("P9", "Loratadine 10mg tablet", 10, 5.0, 1));
        unbought.add("prescription", prescription);
        String old = HistoryFixture.consultation(email, unbought, true);
        // That one was eight days ago.
        JsonObject booking = StandInServerRule.booking(old);
        // Both dates are parsed in the default zone, moved back eight days, and re-formatted
        // without an offset. Only the day changes, and it lands past the week-long window.
        for (String key : new String[]{"consultant_begin_date", "consultant_end_date"}) {
            booking.addProperty(key, DateTime.parse(booking.get(key).getAsString()).minusDays(8).toString("yyyy-MM-dd'T'HH:mm:ss"));
        }
        StandInServerRule.putBooking(email, booking);
        // The same unbought finish is reused for a fresh consultation dated now, which becomes the
        // newest row.
        HistoryFixture.consultation(email, unbought, true);
        AppDriver app = history(HistoryFixture.start());

        List<Boolean> offered = new ArrayList<>();
        RecyclerView rows = app.view(R.id.rcv_history);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // btnRebuyMeds being shown is read as the row offering a rebuy.
            offered.add(rows.getChildAt(i).findViewById(R.id.btnRebuyMeds).isShown());
        }
        assertEquals("newest first: unbought, bought, unbought eight days ago", Arrays.asList(true, false, false), offered);
        // A one-element array holds the result so the lambdas can set it. An error stores -1,
        // which ends the wait and fails the count check below.
        Integer[] count = new Integer[1];
        NetworkService.getRebuyCount().subscribe(value -> count[0] = value, error -> count[0] = -1);
        app.waitFor("the rebuy count", () -> count[0] != null);
        assertEquals(Integer.valueOf(1), count[0]);
    }

    // ---------------------------------------------------------------------------------------

    private static AppDriver history(AppDriver app) {
        // Opening the tab needs the main screen that HistoryFixture.start() waited for.
        app.click(R.id.tab3Layout);
        HistoryFixture.waitForScreen(app, HistoryFragment.class);
        // The wait needs at least one laid-out row, so a member with no bookings would time out
        // here.
        app.waitFor("the history", () -> app.current().findViewById(R.id.rcv_history).isShown()
                && ((RecyclerView) app.current().findViewById(R.id.rcv_history)).getChildCount() > 0);
        return app;
    }

    /** count texts from the first that is this one. */
    private static List<String> following(List<String> texts, String first, int count) {
        // Only the first occurrence counts. If the text is absent, the result is an empty list,
        // and the end is clamped to the list's size. For example, [..., "Grand total", "$ 6.00",
        // ...] with count 2 gives those two texts. The result is a view of the given list, not a
        // copy.
        int at = texts.indexOf(first);
        return at < 0 ? new ArrayList<>() : texts.subList(at, Math.min(texts.size(), at + count));
    }

    /** The documents each row offers, top row first. */
    private static List<List<String>> documentsOfRows(AppDriver app) {
        RecyclerView rows = app.view(R.id.rcv_history);
        List<List<String>> documents = new ArrayList<>();
        // getChildCount counts only the rows laid out on screen; the h1400dp qualifier in @Config
        // gives a tall screen for them.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup icons = rows.getChildAt(i).findViewById(R.id.iconLayout);
            List<String> names = new ArrayList<>();
            for (int j = 0; j < icons.getChildCount(); j++) {
                names.add(((TextView) icons.getChildAt(j).findViewById(R.id.lblRecipientName)).getText().toString());
            }
            documents.add(names);
        }
        return documents;
    }

    /** The icon of a row's document. */
    private static View rowDocument(AppDriver app, int row, String name) {
        ViewGroup icons = ((RecyclerView) app.view(R.id.rcv_history)).getChildAt(row).findViewById(R.id.iconLayout);
        for (int j = 0; j < icons.getChildCount(); j++) {
            TextView label = icons.getChildAt(j).findViewById(R.id.lblRecipientName);
            if (label.getText().toString().equals(name)) {
                return icons.getChildAt(j);
            }
        }
        // A missing document fails the test with its name and row.
        throw new AssertionError("no " + name + " in row " + row);
    }
}
