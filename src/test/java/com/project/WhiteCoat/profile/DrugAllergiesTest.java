/*
 * Drives the Drug Allergies screen through AppDriver against StandInServerRule's server, for a
 * member and for a member's child, and then reads the saved profile back from that server. fillRow
 * fills one on-screen row: pick types a query, lets the app step, and clicks the suggestion whose
 * label matches exactly. rows and field find views by row position inside
 * medicineReactionListLayout of the current activity. assertEntries checks the stored arrays for
 * order, ids, names and the 1-based index.
 */
package com.project.WhiteCoat.profile;

import static com.project.WhiteCoat.profile.ProfileSteps.confirm;
import static com.project.WhiteCoat.profile.ProfileSteps.openRow;
import static com.project.WhiteCoat.profile.ProfileSteps.storedProfile;
import static com.project.WhiteCoat.profile.ProfileSteps.waitWhileLoading;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppDriver;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.StandInServerRule;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The More tab's Drug Allergies: medicines from the cached catalogue, each with a reaction from the
 * master data, saved with Member/UpdateAllergies and read back; for a member with children the
 * profile list (ProfileDrugAllergiesFragment) comes first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = StandInServerRule.SANDBOX)
public class DrugAllergiesTest {

    /**
     * These must equal the suggestion label text exactly, because pick compares with equals.
     */
    private static final String AMOXICILLIN = "Amoxicillin 500mg capsule";
    private static final String IBUPROFEN = "Ibuprofen 200mg tablet";

    /**
     * The server starts once for the class. Each test uses a uniqueEmail, so accounts from
     * different tests never clash.
     */
    @BeforeClass
    public static void startServer() {
        StandInServerRule.start();
    }

    @Test
    public void allergiesWithTheirReactionsAreSavedAndReadBack() throws Exception {
        String email = StandInServerRule.uniqueEmail("ali");
        AppDriver app = AppDriver.logIn(email, null);
        openRow(app, R.id.pf_drug_allergies, R.id.addMedicineReactionLayout);

        fillRow(app, 0, "amox", AMOXICILLIN, "ra", "Rash");
        // Tapping add creates a second row, at position 1, which the next fillRow fills.
        app.click(R.id.addMedicineReactionLayout);
        fillRow(app, 1, "ibu", IBUPROFEN, "swell", "Swelling");
        app.click(R.id.lblSave);
        app.waitForText("Your drug allergies have been updated.");
        confirm(app);
        app.waitFor("the More tab", () -> app.shows(R.id.pf_log_out));

        JsonObject profile = storedProfile(email);
        // Entries are stored in the order the rows were filled, not by id: Amoxicillin is first
        // with index 1 even though its id "3" is higher than Ibuprofen's "2".
        assertEntries(profile.getAsJsonArray("allergies"), "3", AMOXICILLIN, "2", IBUPROFEN);
        assertEntries(profile.getAsJsonArray("medication_reactions"), "1", "Rash", "2", "Swelling");

        // Opened again, the screen shows what was saved.
        app.click(R.id.pf_drug_allergies);
        // The row count is part of the wait because field calls getChildAt. Reading row 1 before
        // both rows exist would get null and throw.
        app.waitFor("the saved rows", () -> app.shows(R.id.medicineReactionListLayout)
                && rows(app).getChildCount() == 2);
        assertEquals(AMOXICILLIN, field(app, 0, R.id.medicineReactionAutoCompeteTextView).getText().toString());
        assertEquals("Rash", field(app, 0, R.id.reactionAutoCompeteTextView).getText().toString());
        assertEquals(IBUPROFEN, field(app, 1, R.id.medicineReactionAutoCompeteTextView).getText().toString());
        assertEquals("Swelling", field(app, 1, R.id.reactionAutoCompeteTextView).getText().toString());
    }

    @Test
    public void aChildsAllergiesAreSavedFromTheProfileList() throws Exception {
        String email = StandInServerRule.uniqueEmail("noor");
        // The account and its child are created through admin calls before logging in, so the
        // profile the app loads already lists the child.
        StandInServerRule.admin("account/create", account(email));
        JsonObject child = new JsonObject();
        child.addProperty("email", email);
        child.addProperty("first_name", "Aisha");
        child.addProperty("last_name", "Noor");
        child.addProperty("date_of_birth", "2016-04-02");
        // Kept so the test can check that the saved allergies belong to this child.
        String childId = StandInServerRule.admin("family/child", child).get("child_id").getAsString();
        AppDriver app = AppDriver.logInAs(email);
        openRow(app, R.id.pf_drug_allergies, R.id.childListLayout);
        // Waits for loading to finish so the child's name is on the list before it is clicked.
        waitWhileLoading(app);

        app.clickText("Aisha Noor");
        app.waitFor("the child's allergies", () -> app.shows(R.id.addMedicineReactionLayout));
        fillRow(app, 0, "ibu", IBUPROFEN, "naus", "Nausea");
        app.click(R.id.lblSave);
        app.waitForText("Your drug allergies have been updated.");
        confirm(app);
        app.waitFor("the profile list", () -> app.shows(R.id.childListLayout));
        waitWhileLoading(app);

        JsonObject profile = storedProfile(email);
        // The member's own list stays empty, which shows the save went to the child only.
        assertEquals(0, profile.getAsJsonArray("allergies").size());
        // Index 0 works because the account has exactly the one child created above.
        JsonObject saved = profile.getAsJsonArray("childs").get(0).getAsJsonObject();
        assertEquals(childId, saved.get("id").getAsString());
        assertEntries(saved.getAsJsonArray("allergies"), "2", IBUPROFEN);
        assertEntries(saved.getAsJsonArray("medication_reactions"), "4", "Nausea");

        // The list reloaded the profile: the child's screen shows the saved row.
        app.clickText("Aisha Noor");
        // Waits for row 0 to hold the saved medicine, not just for the list to appear, so the
        // reloaded data is in place before the reaction is read.
        app.waitFor("the saved row", () -> app.shows(R.id.medicineReactionListLayout)
                && IBUPROFEN.equals(field(app, 0, R.id.medicineReactionAutoCompeteTextView).getText().toString()));
        assertEquals("Nausea", field(app, 0, R.id.reactionAutoCompeteTextView).getText().toString());
    }

    // ---------------------------------------------------------------------------------------

    private static JsonObject account(String email) {
        // Body for the admin account/create call. It uses AppDriver's shared password and a fresh
        // phone number, so accounts do not collide on phone.
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", AppDriver.PASSWORD);
        body.addProperty("phone", StandInServerRule.uniquePhone());
        return body;
    }

    /** Types into the row's medicine field and taps the suggestion, then the same for its reaction. */
    private static void fillRow(AppDriver app, int row, String medicineQuery, String medicine,
                                String reactionQuery, String reaction) {
        pick(app, field(app, row, R.id.medicineReactionAutoCompeteTextView), medicineQuery, medicine);
        pick(app, field(app, row, R.id.reactionAutoCompeteTextView), reactionQuery, reaction);
    }

    /** Types the query into the focused field, then taps the suggestion with this name. */
    private static void pick(AppDriver app, AutoCompleteTextView field, String query, String name) {
        // The field takes focus before the text is set, and app.step lets the app handle the typed
        // text before the adapter is read.
        field.requestFocus();
        field.setText(query);
        app.step();
        ListAdapter adapter = field.getAdapter();
        // A null adapter means the field offered no suggestions for this query.
        assertNotNull("no suggestions for " + query, adapter);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each suggestion row is built from the adapter, and its lblText label is clicked
            // directly. The pick therefore goes through the label's own click handler, not the
            // dropdown.
            View row = adapter.getView(i, null, (ViewGroup) field.getParent());
            View label = row.findViewById(R.id.lblText);
            if (label instanceof android.widget.TextView
                    && name.equals(((android.widget.TextView) label).getText().toString())) {
                label.performClick();
                app.step();
                return;
            }
        }
        // Reached only when no suggestion label matches, and the error names both the query and
        // the expected label.
        throw new AssertionError("no suggestion \"" + name + "\" for \"" + query + "\"");
    }

    private static LinearLayout rows(AppDriver app) {
        // Looked up from the current activity on every call, so after the screen reopens it finds
        // the new views.
        return app.current().findViewById(R.id.medicineReactionListLayout);
    }

    private static AutoCompleteTextView field(AppDriver app, int row, int id) {
        return rows(app).getChildAt(row).findViewById(id);
    }

    /** The stored entries, in order: id and name of each. */
    private static void assertEntries(JsonArray entries, String... idsAndNames) {
        // The whole array is the failure message. The expected count is half the arguments: four
        // strings expect two entries.
        assertEquals(entries.toString(), idsAndNames.length / 2, entries.size());
        for (int i = 0; i < entries.size(); i++) {
            JsonObject entry = entries.get(i).getAsJsonObject();
            assertEquals(idsAndNames[2 * i], entry.get("id").getAsString());
            assertEquals(idsAndNames[2 * i + 1], entry.get("name").getAsString());
            // index must count from 1 in stored order: 1 for the first entry, 2 for the second.
            assertEquals(i + 1, entry.get("index").getAsInt());
        }
    }
}
