/*
 * Tests the medication-reminder screens end to end. Each test logs in a new member through
 * AppDriver and seeds data either with NetworkService calls or with a finished consultation stored
 * by StandInServerRule.putBooking. It then clicks through the reminders tab, the add and
 * set-reminder forms and the details screen. Checks cover both the text on screen and the server
 * data read back through NetworkService. The time zone is class-wide shared state: startServer
 * switches both the java.util and the Joda default to UTC, and restoreZone puts the saved ones
 * back. The helpers below build requests and prescriptions, read the time slots, turn picker
 * wheels by their displayed text and capture the server's refusals.
 */
package com.project.WhiteCoat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import com.shawnlin.numberpicker.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.project.WhiteCoat.Dialog.DialogPickers;
import com.project.WhiteCoat.Parser.AddMedicationReminderRequest;
import com.project.WhiteCoat.Parser.MedicationReminder;
import com.project.WhiteCoat.Parser.MedicationReminderStatistic;
import com.project.WhiteCoat.Parser.MedicineReminder;
import com.project.WhiteCoat.Parser.ProfileReminderStatistic;
import com.project.WhiteCoat.activities.AddMedicineReminderActivity;
import com.project.WhiteCoat.activities.MedicineReminderDetailsActivity;
import com.project.WhiteCoat.activities.SetMedicationReminderActivity;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.model.NetworkException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import rx.Observable;

/**
 * Medication reminders, from the app's start: the reminders tab (today's doses, take or skip),
 * adding one from a past prescription through AddReminderFragment and SetReminderFragment, and a
 * reminder's details screen (statistics, history, a dose marked there, edit, delete), against the
 * stand-in server. The stand-in and the app both run on UTC here; dose times at 00:00 are due and
 * at 23:59 still to come (so a run in the minute around midnight UTC can't tell them apart).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = StandInServerRule.SANDBOX, qualifiers = "w400dp-h1400dp")
public class MedicationReminderTest {

    /**
     * These hold the zones in force before the class ran, so restoreZone can put them back for
     * later test classes in the same JVM.
     */
    private static TimeZone deviceZone;
    private static DateTimeZone deviceJodaZone;

    /** The device runs on UTC, as the stand-in's clock does (see ReminderRoutes). */
    @BeforeClass
    public static void startServer() {
        StandInServerRule.start();
        deviceZone = TimeZone.getDefault();
        deviceJodaZone = DateTimeZone.getDefault();
        // Joda keeps its own default zone apart from TimeZone's, so both are switched; a dose at
        // 00:00 is then due and one at 23:59 is upcoming.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        DateTimeZone.setDefault(DateTimeZone.UTC);
    }

    @AfterClass
    public static void restoreZone() {
        // Runs after every test of the class, so the UTC setting does not leak into later classes.
        TimeZone.setDefault(deviceZone);
        DateTimeZone.setDefault(deviceJodaZone);
    }

    // ---------------------------------------------------------------------------------------
    // The jobs
    // ---------------------------------------------------------------------------------------

    @Test
    public void theRemindersTabListsTodaysDosesAndTakesTheOneDue() {
        AppDriver app = AppDriver.logIn(StandInServerRule.uniqueEmail("rita"), null);
        // Seeds a five-day reminder through the API with one dose due now and one still to come
        // today, without going through the form.
        app.call(NetworkService.addMedicationReminder(request("Amoxicillin", today(), 5, "00:00", "23:59")));

        app.click(R.id.tab2Layout);
        app.waitForText("Amoxicillin");
        // The tab shows 00:00 as "12:00 AM" and 23:59 as "11:59 PM".
        assertNotNull(app.findText("12:00 AM"));
        assertNotNull(app.findText("11:59 PM"));
        assertNotNull(app.findText("Due"));
        assertNotNull(app.findText("Upcoming"));
        // The due dose waits for an answer: the badge of the "More" tab counts it.
        app.waitFor("the reminder badge", () -> "1".equals(badge(app)));

        // The due dose is the only one with an answer button, so "Taken" here can only mean that
        // dose.
        app.clickText("Taken");
        // The check waits until the label reads "Taken" and no "Due" dose is left; the upcoming
        // dose stays unanswered.
        app.waitFor("the dose taken", () -> app.findText("Taken") != null && app.findText("Due") == null);
        app.waitFor("the badge gone", () -> badge(app) == null);
        // The count of doses awaiting an answer falls from 1, the badge's number, to 0.
        assertEquals(0, app.call(NetworkService.getProfileReminderInfo()).activeCard);
    }

    @Test
    public void aReminderIsAddedFromTheLatestPrescription() {
        String email = StandInServerRule.uniqueEmail("paul");
        AppDriver app = AppDriver.logIn(email, null);
        // A tablet dose of 1.5 three times a day ("TDS") for 7 days; the form should start from
        // these values.
        putConsultation(email, prescription(9101, "Paracetamol 500mg", 1.5, 7, "TDS"));

        openAddReminder(app);
        app.waitForText("Paracetamol 500mg");
        // Finding the title shows the prescription came from the consultation just stored, not
        // from a manual entry.
        assertNotNull(app.findText(app.current().getString(R.string.latest_consultation_title)));
        app.clickText(app.current().getString(R.string.text_add));

        // The form starts from the prescription: its dose, its duration and three times a day.
        app.waitFor("the reminder form", () -> app.findText("1.5 tablet(s)") != null);
        assertNotNull(app.findText("7 day(s)"));
        // Three times a day gives these three default times, 6 hours apart.
        assertEquals(Arrays.asList("08:00 am", "02:00 pm", "08:00 pm"), timeSlots(app));
        app.clickText("02:00 pm");
        // The wheels are given hour, minute and am/pm in order. The picked time replaces the
        // clicked slot in place, so the slots keep their order.
        pick(app, "01", "30", "pm");
        assertEquals(Arrays.asList("08:00 am", "01:30 pm", "08:00 pm"), timeSlots(app));

        app.click(R.id.button_save);
        // Saving opens a success prompt; "Done" closes it, and the add screen then marks the
        // prescription as added before going back.
        app.waitForText(app.current().getString(R.string.reminder_added_success));
        app.clickText(app.current().getString(R.string.done));
        app.waitForText(app.current().getString(R.string.text_added));
        app.back();

        app.waitForActivity(MainActivity.class);
        app.waitForText("Paracetamol 500mg");
        // The tab writes AM and PM in capitals, while the form writes them in lower case.
        assertNotNull(app.findText("08:00 AM"));
        assertNotNull(app.findText("01:30 PM"));
        assertNotNull(app.findText("08:00 PM"));
        assertNotNull(app.findText("1.5 tablet(s)"));
    }

    @Test
    public void theDetailsShowTheRecordAndEditAndDeleteTheReminder() {
        AppDriver app = AppDriver.logIn(StandInServerRule.uniqueEmail("dora"), null);
        app.call(NetworkService.addMedicationReminder(request("Metformin", today(), 5, "00:00", "23:59")));
        app.click(R.id.tab2Layout);
        app.waitForText("Metformin");
        app.clickText("Metformin");

        app.waitForActivity(MedicineReminderDetailsActivity.class);
        // Only the 00:00 dose has fallen due so far, unanswered, so the statistic is 0 of 1 dose
        // with 1 missed; the 23:59 dose is not counted yet.
        app.waitForText("0%");
        assertNotNull(app.findText("Out of 1 doses"));
        assertNotNull(app.findText("1 missed"));
        assertNotNull(app.findText("5 day(s)"));
        // The dose due today is in the record; marked taken there, the statistic follows.
        app.waitForText("12:00 AM");
        app.clickText("12:00 AM");
        // Marking the one counted dose as taken turns 0 of 1 into 1 of 1, which is 100%.
        app.click(R.id.medicine_reminder_actions_btnTaken);
        app.waitForText("100%");
        assertNotNull(app.findText("1 taken"));

        // Edit: the form starts from the reminder; a new name is saved and shown on return.
        app.clickText(app.current().getString(R.string.text_edit));
        app.clickText(app.current().getString(R.string.edit_reminder));
        app.waitForActivity(SetMedicationReminderActivity.class);
        // The form starts from the reminder's own dosage of 1 tablet set by request.
        app.waitFor("the edit form", () -> app.findText("1 tablet(s)") != null);
        assertNotNull(app.findText("5 day(s)"));
        app.type(R.id.input_medicine_name, "Metformin XR");
        app.click(R.id.button_save);
        app.waitForActivity(MedicineReminderDetailsActivity.class);
        app.waitForText("Metformin XR");
        assertNotNull("the dose taken before the edit stays in the record", app.findText("1 taken"));

        // Delete, confirmed: back on the tab, which has no reminders left.
        app.clickText(app.current().getString(R.string.text_edit));
        app.clickText(app.current().getString(R.string.delete_reminder));
        app.clickText(app.current().getString(R.string.delete));
        app.waitForActivity(MainActivity.class);
        app.waitForText(app.current().getString(R.string.empty_reminder_title));
        // The server agrees with the empty tab: no active reminder is left.
        assertEquals(0, app.call(NetworkService.getProfileReminderInfo()).activeReminder);
    }

    // ---------------------------------------------------------------------------------------
    // Rules and refusals
    // ---------------------------------------------------------------------------------------

    /**
     * SetReminderItem and the picker tables: the frequency gives its default times, the picked
     * rows of the dosage, duration and interval pickers are what is saved, and a time already in
     * the list is refused with the picker left open.
     */
    @Test
    public void theFormSavesThePickedRowsAndRefusesATimeTwice() {
        AppDriver app = AppDriver.logIn(StandInServerRule.uniqueEmail("hana"), null);
        openAddReminder(app);
        // With no consultation stored, the add screen shows its empty state and offers only manual
        // entry.
        app.waitForText(app.current().getString(R.string.empty_consultation_reminder_title));
        app.click(R.id.button_manual_add);
        // An empty form starts at the smallest dosage row, 0.5 tablet(s), with a single 08:00 am
        // slot.
        app.waitFor("the empty form", () -> app.findText("0.5 tablet(s)") != null);
        assertEquals(Arrays.asList("08:00 am"), timeSlots(app));

        // Choosing a frequency of 3 swaps in its three default times.
        app.clickText("3");
        assertEquals(Arrays.asList("08:00 am", "02:00 pm", "08:00 pm"), timeSlots(app));
        app.clickText("08:00 pm");
        // 02:00 pm is already the second slot, so the change is refused: the prompt appears and
        // the picker stays open for another choice.
        pick(app, "02", "00", "pm");
        app.waitForText(app.current().getString(R.string.duplicated_timeslot_prompt));
        Dialog picker = shownPicker();
        assertNotNull("the time picker stays open", picker);
        // Cancelling the picker leaves the slot list as it was.
        picker.findViewById(R.id.button_negative).performClick();
        app.step();
        assertEquals(Arrays.asList("08:00 am", "02:00 pm", "08:00 pm"), timeSlots(app));

        // The form is completed with a dosage of 2.5 ml, a duration of 2 weeks and an interval
        // raised from 1 to 2 with unit day(s).
        app.click(R.id.text_dosage_selector);
        pick(app, "2.5", "ml");
        app.click(R.id.text_duration_selector);
        pick(app, "2", "week(s)");
        app.click(R.id.view_plus);
        app.click(R.id.text_schedule_unit);
        pick(app, "day(s)");
        assertNotNull(app.findText("2.5 ml"));
        assertNotNull(app.findText("2 week(s)"));
        app.type(R.id.input_medicine_name, "Cough syrup");
        app.type(R.id.input_medicine_instructions, "Shake well");
        app.click(R.id.button_save);
        app.waitForText(app.current().getString(R.string.reminder_added_success));

        // Index 0 is the morning dose; each entry of the list groups the medications at one time.
        MedicationReminder morning = app.call(NetworkService.getMedicationReminders(today())).get(0);
        MedicineReminder saved = morning.medications.get(0);
        assertEquals("08:00 AM", morning.timing);
        assertEquals("Cough syrup", saved.medicineName);
        assertEquals(2.5f, saved.dosageQuantity, 0);
        assertEquals("ml", saved.dosageUnitName);
        assertEquals(2, saved.durationQuantity);
        assertEquals(2, saved.scheduleQuantity);
        MedicationReminderStatistic statistic = app.call(NetworkService.getMedicationReminderStatistic(saved.id));
        assertEquals("2.5 ml", statistic.dosage);
        // The frequency text combines the 3 time slots with the interval of 2 and its unit,
        // day(s).
        assertEquals("3 time(s) every 2 day(s)", statistic.frequency);
        assertEquals("2 week(s)", statistic.duration);
        // Every second day for two weeks: today is a dose day, tomorrow is not.
        assertEquals(3, app.call(NetworkService.getMedicationReminders(today())).size());
        assertTrue(app.call(NetworkService.getMedicationReminders(today().plusDays(1))).isEmpty());
    }

    /** A prescribed dose below half a tablet starts the form at the smallest row, 0.5, and is saved as that. */
    @Test
    public void aDoseBelowHalfATabletStartsTheFormAtHalfATablet() {
        String email = StandInServerRule.uniqueEmail("quinn");
        AppDriver app = AppDriver.logIn(email, null);
        // A dose of 0.25 once a day ("OD"), below the smallest dosage row of the picker.
        putConsultation(email, prescription(9102, "Warfarin 1mg", 0.25, 7, "OD"));

        openAddReminder(app);
        app.waitForText("Warfarin 1mg");
        app.clickText(app.current().getString(R.string.text_add));

        // 0.25 is below every row, so the form starts at 0.5, and that is the value saved below.
        app.waitFor("the reminder form", () -> app.findText("0.5 tablet(s)") != null);
        assertNotNull(app.findText("7 day(s)"));
        app.click(R.id.button_save);
        app.waitForText(app.current().getString(R.string.reminder_added_success));
        MedicineReminder saved = app.call(NetworkService.getMedicationReminders(today())).get(0).medications.get(0);
        assertEquals(0.5f, saved.dosageQuantity, 0);
    }

    /**
     * A dose already taken can't be taken or skipped again (the details screen shows the server's
     * reason), a dose still to come can't be answered, and a reminder whose period has ended has
     * no doses today, keeps its record closed and no longer counts as active.
     */
    @Test
    public void aDoseAlreadyTakenAndAPeriodThatHasEndedAreRefused() {
        AppDriver app = AppDriver.logIn(StandInServerRule.uniqueEmail("ivan"), null);
        // Aspirin is due today; Cetirizine started three days ago for two days, one dose a day at
        // 08:00, so its period ended before today.
        app.call(NetworkService.addMedicationReminder(request("Aspirin", today(), 5, "00:00", "23:59")));
        app.call(NetworkService.addMedicationReminder(request("Cetirizine", today().minusDays(3), 2, "08:00")));
        // The 00:00 dose time of today, in the form the take-or-skip call expects.
        String due = today().toString("yyyy-MM-dd'T'00:00:00");

        app.click(R.id.tab2Layout);
        app.waitForText("Aspirin");
        assertNull("an ended reminder has no doses today", app.findText("Cetirizine"));
        MedicineReminder aspirin = app.call(NetworkService.getMedicationReminders(today())).get(0).medications.get(0);
        // The dose is taken through the API before the details screen opens, so the screen already
        // shows 100%.
        assertTrue(app.call(NetworkService.takeOrSkipMedicineReminder(aspirin.id, due, true)));

        app.clickText("Aspirin");
        app.waitForActivity(MedicineReminderDetailsActivity.class);
        app.waitForText("100%");
        app.waitForText("12:00 AM");
        app.clickText("12:00 AM");
        // A skip on a dose already taken is refused, and the server's reason is shown on screen.
        app.click(R.id.medicine_reminder_actions_btnSkip);
        app.waitForText("This dose has already been taken.");
        assertEquals("This dose has already been taken.",
                refusal(app, NetworkService.takeOrSkipMedicineReminder(aspirin.id, due, true)).getMessage());
        // The 23:59 dose has not come due yet.
        assertEquals("This dose is not due yet.", refusal(app, NetworkService.takeOrSkipMedicineReminder(
                aspirin.id, today().toString("yyyy-MM-dd'T'23:59:00"), true)).getMessage());

        // The first day of the ended reminder still lists its dose, so the record can be read
        // back.
        MedicineReminder cetirizine = app.call(NetworkService.getMedicationReminders(today().minusDays(3)))
                .get(0).medications.get(0);
        // Never answered, the dose is "Missed" and cannot be selected for an answer.
        assertEquals("Missed", cetirizine.status);
        assertFalse(cetirizine.selected);
        assertEquals("The period of this reminder has ended.", refusal(app, NetworkService.takeOrSkipMedicineReminder(
                cetirizine.id, cetirizine.timeToTakeMedication, true)).getMessage());
        MedicationReminderStatistic record = app.call(NetworkService.getMedicationReminderStatistic(cetirizine.id));
        // Two days at one dose a day gives 2 doses, both missed, so the rate is 0%.
        assertEquals(2, record.total);
        assertEquals(2, record.missed);
        assertEquals("0%", record.percent);

        ProfileReminderStatistic summary = app.call(NetworkService.getProfileReminderInfo());
        // Only Aspirin is still active; its due dose is taken, so no dose awaits an answer.
        assertEquals(1, summary.activeReminder);
        assertEquals(0, summary.activeCard);
    }

    // ---------------------------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------------------------

    /** From the reminders tab, with none yet, to the add-reminder screen. */
    private static void openAddReminder(AppDriver app) {
        app.click(R.id.tab2Layout);
        // The empty-state title must appear first, because this helper only works for a member
        // with no reminders yet.
        app.waitForText(app.current().getString(R.string.empty_reminder_title));
        app.click(R.id.addMedicationReminderLayout);
        app.waitForActivity(AddMedicineReminderActivity.class);
    }

    private static DateTime today() {
        // Fixed to UTC, so the start of the day does not depend on the default zone.
        return DateTime.now(DateTimeZone.UTC).withTimeAtStartOfDay();
    }

    /** A reminder as SetReminderFragment builds it: 1 tablet (unit 1), every day, for days days. */
    private static AddMedicationReminderRequest request(String name, DateTime start, int days, String... timings) {
        AddMedicationReminderRequest request = new AddMedicationReminderRequest();
        request.medicationName = name;
        request.instruction = "After food";
        request.dosageQuantity = 1;
        // The same unit value of 1 is used for dosage, duration and schedule, with a schedule
        // quantity of 1.
        request.dosageUnit = 1;
        request.durationQuantity = days;
        request.durationUnit = 1;
        request.scheduleQuantity = 1;
        request.scheduleUnit = 1;
        // Start dates are sent in slash form, while dose times are read back in ISO form.
        request.startDate = start.toString("yyyy/MM/dd");
        request.timings = timings;
        return request;
    }

    /** A prescription as a doctor writes it (ParserHelper.parsePrescriptionInfo's keys), in tablets (unit 1), for days. */
    private static JsonObject prescription(int id, String name, double dose, int days, String frequency) {
        JsonObject prescription = new JsonObject();
        // The id is sent both as text and as a number, under two different keys.
        prescription.addProperty("id", String.valueOf(id));
        prescription.addProperty("prescription_id", id);
        prescription.addProperty("name", name);
        prescription.addProperty("patient_instruction", "Take after meals");
        prescription.addProperty("formulation_name", "Tablet");
        prescription.addProperty("quantity", 30);
        // The dose per intake goes in UOM_quantity; quantity is the total supply.
        prescription.addProperty("UOM_quantity", dose);
        prescription.addProperty("unit", 1);
        prescription.addProperty("duration", days);
        prescription.addProperty("duration_unit", 1);
        prescription.addProperty("frequency", frequency);
        return prescription;
    }

    /** A finished consultation of the member with these prescriptions, stored on the server. */
    private static void putConsultation(String email, JsonObject... prescriptions) {
        JsonObject doctor = new JsonObject();
        doctor.addProperty("id", "D1");
        doctor.addProperty("first_name", "Grace");
        doctor.addProperty("last_name", "Lim");
        JsonArray list = new JsonArray();
        for (JsonObject prescription : prescriptions) {
            list.add(prescription);
        }
        JsonObject booking = new JsonObject();
        booking.addProperty("status_value", 4);
        booking.addProperty("status", "Consultation completed");
        booking.add("doctor", doctor);
        // Ending today makes this the member's latest consultation, the one the add screen offers.
        booking.addProperty("consultant_end_date", today().toString("yyyy-MM-dd'T'HH:mm:ss"));
        booking.addProperty("diagnosis", "Fever");
        booking.add("prescription", list);
        // Stored under the member's e-mail, so the booking shows up only for that account.
        StandInServerRule.putBooking(email, booking);
    }

    /** The times of SetReminderItem's time slots, in order. */
    private static List<String> timeSlots(AppDriver app) {
        // getChildCount counts only the rows that are laid out; the class's 1400dp-high screen
        // leaves room for all the slots.
        RecyclerView slots = app.view(R.id.recycler_timeslots);
        List<String> times = new ArrayList<>();
        for (int i = 0; i < slots.getChildCount(); i++) {
            times.add(((TextView) slots.getChildAt(i).findViewById(R.id.text_time_slot)).getText().toString());
        }
        return times;
    }

    /** The DialogPickers still showing, or null. */
    private static Dialog shownPicker() {
        // getShownDialogs also returns dialogs that have since closed, so isShowing keeps only the
        // open one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DialogPickers && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** Turns the wheels of the DialogPickers on screen to these texts and confirms. */
    private static void pick(AppDriver app, String... texts) {
        // app.view throws an AssertionError while the picker's content is absent; the catch turns
        // that into "not yet" so the wait keeps polling.
        app.waitFor("the picker", () -> {
            try {
                return app.view(R.id.view_content) != null;
            } catch (AssertionError e) {
                return false;
            }
        });
        ViewGroup wheels = app.view(R.id.view_content);
        for (int i = 0; i < texts.length; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            // The wheel's values are set one above the list index: "02" at index 1 gives the value
            // 2.
            wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(texts[i]) + 1);
        }
        app.click(R.id.button_positive);
    }

    /** The text of the "More" tab's reminder badge, or null while it is hidden. */
    private static String badge(AppDriver app) {
        TextView badge = app.current().findViewById(R.id.lblActiveReminder);
        // The text is returned only if the view exists in the current activity and it and its
        // parents are visible.
        return badge != null && badge.isShown() ? badge.getText().toString() : null;
    }

    /** The server's refusal of one of the app's calls. */
    private static NetworkException refusal(AppDriver app, Observable<?> observable) {
        Throwable[] error = new Throwable[1];
        boolean[] done = new boolean[1];
        // Both an error and a plain completion end the wait. With completion alone, error stays
        // null and the assertion below fails with "not refused: null".
        observable.subscribe(value -> { }, e -> {
            error[0] = e;
            done[0] = true;
        }, () -> done[0] = true);
        app.waitFor("the app's call", () -> done[0]);
        assertTrue("not refused: " + error[0], error[0] instanceof NetworkException);
        return (NetworkException) error[0];
    }
}
