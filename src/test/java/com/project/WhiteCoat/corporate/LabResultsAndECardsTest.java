package com.project.WhiteCoat.corporate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.project.WhiteCoat.Adapter.e_card.ECardAdapter;
import com.project.WhiteCoat.AppDriver;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.StandInServerRule;
import com.project.WhiteCoat.activities.LabResultsActivity;
import com.project.WhiteCoat.service.MyFirebaseMessagingService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Lab results (More tab, Lab Results: the member's and the children's, a result's details, e-mailing
 * it; a push of type 24 opening them) and the patients' e-cards (More tab, View Patient e-Card),
 * from the app's start against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = StandInServerRule.SANDBOX)
public class LabResultsAndECardsTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before all tests; every AppDriver call and admin call below needs the server
        // already up.
        StandInServerRule.start();
    }

    @Test
    public void aLabResultIsOpenedFromTheMoreTabAndEmailed() {
        String email = StandInServerRule.uniqueEmail("lab");
        // The account exists on the server before log-in; null passes no extra profile fields,
        // while the e-card test passes an NRIC this way and later finds it on screen.
        ConsultProfilesTest.accountWith(email, null);
        String childId = addChild(email, "Mia");
        AppDriver app = AppDriver.logInAs(email);
        // Results are posted after log-in; the test relies on the Lab Results screen loading them
        // when it opens, since nothing reloads them in between.
        labResult(email, null, "Full blood count", "Harbour Labs");
        labResult(email, childId, "Allergy panel", "Kidcare Diagnostics");

        app.click(R.id.tab4Layout);
        // The view can exist in the hierarchy before the tab is visible, so both a non-null view
        // and isShown are required before the click.
        app.waitFor("the More tab", () -> app.current().findViewById(R.id.pf_lab_result) != null
                && app.current().findViewById(R.id.pf_lab_result).isShown());
        app.click(R.id.pf_lab_result);
        app.waitForActivity(LabResultsActivity.class);

        // The member's own results first; the children's on the other segment.
        app.waitForText("Full blood count");
        // Checked only after the member's result has appeared, so a null here means the child's
        // result is absent from the list, not that the list is still loading.
        assertTrue(app.findText("Allergy panel") == null);
        // The end segment holds the children's results; going back to the start segment proves the
        // switch works both ways.
        tapSegment(app, R.id.segment_end);
        app.waitForText("Allergy panel");
        assertTrue(app.findText("Full blood count") == null);
        tapSegment(app, R.id.segment_start);
        app.waitForText("Full blood count");

        app.clickText("Full blood count");
        app.waitForText("Harbour Labs");
        // Built from labResult's blood pressure values, top 120 and bottom 80, which the details
        // screen shows joined with a slash.
        app.waitForText("120/80");
        app.click(R.id.lab_result_details_btnEmail);
        app.type(R.id.txtEmail, "gp@clinic.example");
        app.click(R.id.tvSend);
        // The expected text comes from the app's own string resource, so the test follows any
        // change to that message.
        app.waitForText(app.current().getString(R.string.email_sent_success));

        // The server records every mail sent for the account; exactly one proves Send was not
        // fired twice, and the first document is named after the result that was opened.
        JsonArray mails = StandInServerRule.mails(email);
        assertEquals(1, mails.size());
        JsonObject mail = mails.get(0).getAsJsonObject();
        assertEquals("gp@clinic.example", mail.get("to").getAsString());
        assertEquals("Full blood count", mail.getAsJsonArray("documents").get(0).getAsString());
    }

    @Test
    public void aChildsLabResultPushOpensTheChildrensResults() {
        String email = StandInServerRule.uniqueEmail("labpush");
        ConsultProfilesTest.accountWith(email, null);
        String childId = addChild(email, "Leo");
        AppDriver app = AppDriver.logInAs(email);
        labResult(email, childId, "Urine test", "Kidcare Diagnostics");
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        // Asks the server for the notifications it stored for the account; the last one is taken
        // as the one the child's lab result just created.
        JsonArray notifications = StandInServerRule.admin("notifications", body).getAsJsonArray("notifications");
        JsonObject stored = notifications.get(notifications.size() - 1).getAsJsonObject();

        // In the background the push (the member's notification: type 24, of a child) becomes a
        // notification; its tap opens the lab results on the children's segment.
        app.pressHome();
        // Builds the message the way the messaging library hands one to the service; push_type and
        // is_child are copied as strings from the stored notification, so the app sees what the
        // server would have sent.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // A fresh message id on every run, taken from the clock.
        message.putExtra("google.message_id", "m-" + System.nanoTime());
        message.putExtra("from", "stand-in");
        message.putExtra("push_type", stored.get("push_type").getAsString());
        message.putExtra("is_child", stored.get("is_child").getAsString());
        message.putExtra("message", "Leo's lab result is ready.");
        Robolectric.setupService(MyFirebaseMessagingService.class).handleIntent(message);
        Notification notification = null;
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Scans every posted notification for the message text; if several match, the last one
        // wins, and if none match the assertion below fails.
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            if ("Leo's lab result is ready.".equals(shown.extras.getString(Notification.EXTRA_TEXT))) {
                notification = shown;
            }
        }
        assertNotNull(notification);
        // Delivers the intent the notification would fire when tapped, standing in for the user's
        // tap.
        app.deliver(shadowOf(notification.contentIntent).getSavedIntent());

        app.waitForActivity(LabResultsActivity.class);
        app.waitForText("Urine test");
        app.waitForText("Leo Patient");
        // The children's segment is the end segment, as the first test shows, so a checked end
        // button means the push opened the right tab.
        assertTrue(((RadioButton) app.current().findViewById(R.id.segment_end)).isChecked());
    }

    @Test
    public void eCardsShowEachPatientWithTheCompanyThatCoversThem() {
        String email = StandInServerRule.uniqueEmail("ecard");
        JsonObject profile = new JsonObject();
        profile.addProperty("nric_fin", "S7654321D");
        ConsultProfilesTest.accountWith(email, profile);
        addChild(email, "Ana");
        // The member's company pays for the member's consultations; the child has no such profile.
        JsonObject corporate = new JsonObject();
        // A corporate consult profile for the member only, so the member's card is the company
        // type and the child's card the normal type.
        corporate.addProperty("name", "Blue Harbour Shipping");
        corporate.addProperty("profile_type_id", 2);
        corporate.addProperty("company", "Blue Harbour Shipping");
        corporate.addProperty("corporate_member_id", "BHS-77");
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.add("profile", corporate);
        StandInServerRule.admin("consult-profile", body);
        AppDriver app = AppDriver.logInAs(email);

        app.click(R.id.tab4Layout);
        app.waitFor("the e-card link", () -> app.current().findViewById(R.id.tv_view_e_card) != null
                && app.current().findViewById(R.id.tv_view_e_card).isShown());
        app.click(R.id.tv_view_e_card);

        app.waitForText("Blue Harbour Shipping");
        app.waitForText("Test Patient");
        app.waitForText("S7654321D");
        RecyclerView cards = app.view(R.id.rcv_content);
        // Two cards, one per patient: the company card first and the normal card second.
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals(ECardAdapter.TYPE_COMPANY_ECARD, cards.getAdapter().getItemViewType(0));
        assertEquals(ECardAdapter.TYPE_NORMAL_ECARD, cards.getAdapter().getItemViewType(1));
        // Scrolls so the second card is laid out and its child's name can be found as text.
        cards.scrollToPosition(1);
        app.waitForText("Ana Patient");
        app.click(R.id.v_close);
        // The close button is checked by the child's name disappearing from the screen.
        app.waitFor("the e-cards to close", () -> app.findText("Ana Patient") == null);
    }

    // ---------------------------------------------------------------------------------------

    /** A tap on a segment (a radio button, which checks itself: no click listener of its own). */
    private static void tapSegment(AppDriver app, int id) {
        // performClick checks the radio button itself; step then runs the app's pending work so
        // the list can change before the next wait.
        app.view(id).performClick();
        app.step();
    }

    /** A child of the account's (aged 8); its id. */
    static String addChild(String email, String firstName) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("first_name", firstName);
        body.addProperty("date_of_birth", "2018-03-04");
        // The server's reply carries the new child's id, which labResult uses to attach a result
        // to that child.
        return StandInServerRule.admin("family/child", body).get("child_id").getAsString();
    }

    /** A laboratory sends the member (or the child) a result with blood pressure and heart rate. */
    private static void labResult(String email, String childId, String name, String vendor) {
        JsonObject result = new JsonObject();
        result.addProperty("LabName", name);
        result.addProperty("Vendor", vendor);
        result.addProperty("LabScreeningDate", "2026-03-02T09:15:00");
        result.addProperty("LabBloodPressureTopValue", 120);
        result.addProperty("LabBloodPressureBottomValue", 80);
        result.addProperty("LabHeartRate", 72);
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        // With no child id, the result belongs to the member; with one, it lands on the children's
        // segment.
        if (childId != null) {
            body.addProperty("child_id", childId);
        }
        body.add("result", result);
        StandInServerRule.admin("lab-results", body);
    }
}
