/*
 * Drives the Android app under Robolectric against the server that StandInServerRule runs, from
 * the home screen through the PreConsultActivity question pages and the doctor and time slot
 * screens, with AppDriver doing the taps and waits. After each flow the test reads the member's
 * bookings back through admin calls and checks what the server stored. Every test logs in with its
 * own uniqueEmail account because the server is started once and shared by the whole class. Any
 * change to a seeded doctor goes through setDoctor, which records the earlier values in
 * changedDoctors so that restoreDoctors can put them back after the test. The remaining helpers
 * build profiles, PNG images and gallery results.
 */
package com.project.WhiteCoat.preconsult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppDriver;
import com.project.WhiteCoat.Fragment.BookingStatusFragment;
import com.project.WhiteCoat.Fragment.CompleteConsultationFragment;
import com.project.WhiteCoat.Fragment.DoctorDetailFragment2;
import com.project.WhiteCoat.Fragment.select_doctor.SelectDoctorFragment;
import com.project.WhiteCoat.Fragment.select_time_slot.SelectTimeSlot;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.StandInServerRule;
import com.project.WhiteCoat.activities.pre_consult.PreConsultActivity;
import com.project.WhiteCoat.purchase.Purchase;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Starting a consultation from the Consult tab, the pre-consult questions and the booking, driven
 * through the app's screens against the stand-in server: a GP consult now, a child's
 * paediatrician appointment, a psychologist session, an Indonesian member's consult, the payer
 * profiles, and the rules the screens and the server keep (empty steps, the photo limit, no
 * doctor available, a doctor gone away, a consultation already in progress).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = StandInServerRule.SANDBOX)
public class PreConsultTest {

    /**
     * Runs once before any test, and every AppDriver log-in needs the server running. Its data
     * persists across tests, so tests use fresh accounts and undo their doctor changes.
     */
    @BeforeClass
    public static void startServer() {
        StandInServerRule.start();
    }

    // ---------------------------------------------------------------------------------------
    // The jobs
    // ---------------------------------------------------------------------------------------

    @Test
    public void gpConsultNowWithTheQuestionsAnsweredReachesTheWaitingScreen() {
        // A fresh account per test means onlyBooking's exactly-one check cannot see bookings left
        // by other tests on the shared server.
        String email = StandInServerRule.uniqueEmail("gp");
        AppDriver app = AppDriver.logIn(email, verifiedProfile());
        // Granted before the flow starts because this test later picks a symptom photo from the
        // album.
        grantPhotoPermissions();

        app.click(R.id.home_gp);
        app.waitForText(string(app, R.string.personal_account));
        app.clickText("Test Patient");
        app.waitForActivity(PreConsultActivity.class);
        // With no profile but the member's own, the tooltip points at adding one.
        app.waitFor("the tooltip", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // The popup's text is found by searching its content view for a TextView through
        // AppDriver.find, then compared with the tooltip string.
        assertEquals(string(app, R.string.tooltip_add_new_profile), AppDriver.find(shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView(), android.widget.TextView.class).getText().toString());
        // Picking the member's own payer profile is what makes the booking's account_type
        // "individual", which is checked below.
        selectProfile(app, "Individual");

        // Any available doctor, then the questions.
        app.waitFor("the doctor page", () -> app.shown(SelectDoctorFragment.class) != null);
        // Asks for the next available doctor instead of choosing one, so the server decides which
        // GP takes the consult.
        app.click(R.id.btn_see_the_next);
        app.waitForText(string(app, R.string.fever));
        app.clickText(string(app, R.string.fever));
        app.click(R.id.btn_next);
        app.waitFor("the photo page", () -> visible(app, R.id.btnAddPhoto));
        app.click(R.id.btnAddPhoto);
        app.click(R.id.lblAlbum);
        // Called only after the album tap, because pickFromGallery answers the chooser that this
        // tap makes the activity start.
        pickFromGallery(app, "rash.png");
        // Next is not pressed until the activity's draft booking lists the photo, so the booking
        // is not sent with zero symptom photos.
        app.waitFor("the uploaded photo", () -> bookingDraftPhotos(app) == 1);
        app.click(R.id.btn_next);

        // A medicine taken for under a week, picked from the catalogue's suggestions.
        app.waitFor("the medication page", () -> visible(app, R.id.medicineAutoCompeteTextView));
        // The typed prefix makes the catalogue offer suggestions, and the first suggestion is
        // expected to be the tablet named in the assertion below.
        app.type(R.id.medicineAutoCompeteTextView, "Para");
        tapFirstSuggestion(app, R.id.medicineAutoCompeteTextView);
        // Opens the usage period field, and its first suggestion is expected to be "Less than a
        // week".
        app.click(R.id.medicationPeriodCoverLayout);
        tapFirstSuggestion(app, R.id.takeMedicineTimeAutoComplete);
        app.type(R.id.txtDosage, "2 tablets");
        app.click(R.id.btn_next);
        app.waitFor("the drug allergy page", () -> visible(app, R.id.btn_consult));
        // Ticking the G6PD option is what the G6PD assertion at the end relies on.
        app.click(R.id.G6PDOptionLayout);
        app.click(R.id.btn_consult);

        app.waitForActivity(MainActivity.class);
        app.waitFor("the waiting screen", () -> app.shown(BookingStatusFragment.class) != null);
        // Fails with the list of bookings unless the server holds exactly one for this account.
        JsonObject booking = onlyBooking(email);
        assertEquals(1, booking.get("status_value").getAsInt());
        assertEquals("Myself", booking.get("type").getAsString());
        // Only the first medication and the first symptom are checked, matching the single entry
        // added on each page.
        JsonObject medication = booking.getAsJsonArray("medications").get(0).getAsJsonObject();
        assertEquals("Paracetamol 500mg tablet", medication.get("name").getAsString());
        assertEquals("Less than a week", medication.get("usage_period").getAsString());
        assertEquals("2 tablets", medication.get("amount_of_dosage").getAsString());
        assertTrue(booking.get("G6PD").getAsBoolean());
        assertEquals("individual", booking.get("account_type").getAsString());
        assertEquals("Fever", booking.getAsJsonArray("symptoms").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(1, booking.getAsJsonArray("symptoms_photos").size());
    }

    /**
     * Appointments are checked through the stored booking and the doctor's name shown afterwards,
     * not through a waiting screen.
     */
    @Test
    public void childsPaediatricianAppointmentIsBookedAtAFreeSlot() {
        String email = StandInServerRule.uniqueEmail("paed");
        // The child has to exist before the log-in so that the app reads it together with the
        // profile.
        AppDriver app = logInWithChild(email, "Mia");
        grantPhotoPermissions();

        // The paediatrician's account choice lists the children only.
        app.click(R.id.home_paediatrician);
        app.waitForText("Mia Patient");
        // The member's own account must not appear among the choices offered for a paediatrician.
        assertNull(app.findText(string(app, R.string.personal_account)));
        app.clickText("Mia Patient");
        app.waitForActivity(PreConsultActivity.class);
        selectProfile(app, "Individual");

        // Symptoms, no photos, a referral letter uploaded (and one taken back).
        app.waitForText(string(app, R.string.fever_headache));
        app.clickText(string(app, R.string.fever_headache));
        app.click(R.id.btn_next);
        app.waitFor("the photo page", () -> visible(app, R.id.btnAddPhoto));
        // Skips the symptom photos, so this booking carries none.
        app.click(R.id.lblSkip);
        app.waitFor("the referral letter page", () -> visible(app, R.id.imv_upfile));
        uploadReferralLetter(app, "Clinic letter");
        uploadReferralLetter(app, "Old letter");
        // Removes the second letter through the remove button in its own row, leaving one letter;
        // the server's letter count below checks exactly that.
        tapInRow(app, "Old letter", R.id.rl_remove);
        app.waitFor("the letter gone", () -> app.findText("Old letter") == null);
        app.click(R.id.btn_next);

        // The paediatrician's profile, then an appointment at the first free slot.
        app.waitForScreen(SelectDoctorFragment.class);
        app.waitForText("Hui Ling Lim");
        app.clickText("Hui Ling Lim");
        app.waitForScreen(DoctorDetailFragment2.class);
        app.waitFor("the doctor's profile", () -> visible(app, R.id.btn_make_appointment));
        // Books the first free time slot and returns the only booking, which the appointment
        // assertions below read.
        JsonObject booking = requestAppointmentAtFirstSlot(app, email);
        assertEquals(10, booking.get("status_value").getAsInt());
        assertEquals("Child/Ward", booking.get("type").getAsString());
        // D3 is the seeded paediatrician, the same doctor whose calendar the no-doctor test
        // empties.
        assertEquals("D3", booking.getAsJsonObject("doctor").get("id").getAsString());
        assertEquals(1, booking.getAsJsonArray("specialist_referral_letter_photos").size());
        app.waitForText("Dr Hui Ling Lim");
    }

    @Test
    public void psychiatristCallsBackAndAPsychologistSessionIsBooked() {
        String email = StandInServerRule.uniqueEmail("psy");
        AppDriver app = AppDriver.logIn(email, verifiedProfile());

        // The emergency prompt first, then the account.
        app.click(R.id.home_psychologist);
        // The emergency prompt comes before the account choice, and proceeding is what leads on to
        // it.
        app.waitForText(string(app, R.string.proceed_on_whitecoat));
        app.clickText(string(app, R.string.proceed_on_whitecoat));
        app.waitForText(string(app, R.string.personal_account));
        app.clickText("Test Patient");
        app.waitForActivity(PreConsultActivity.class);
        selectProfile(app, "Individual");

        // No referral letter; an emergency contact.
        app.waitFor("the referral letter page", () -> visible(app, R.id.imv_upfile));
        app.click(R.id.btn_next);
        app.waitFor("the emergency contact page", () -> visible(app, R.id.txtEmergencyFirstName));
        app.click(R.id.btn_next);
        // Next on an empty contact must leave the same page showing; the fields are filled only
        // after this check.
        assertTrue("an empty emergency contact must not pass", visible(app, R.id.txtEmergencyFirstName));
        app.type(R.id.txtEmergencyFirstName, "Jane");
        app.type(R.id.txtEmergencyLastName, "Tan");
        app.type(R.id.txtEmergencyPhone, "91112222");
        app.click(R.id.btn_next);

        // A psychiatrist who keeps no calendar in the app is asked to call back.
        app.waitForScreen(SelectDoctorFragment.class);
        // Switches the doctor list to the psychiatrist tab before the call-back request.
        app.clickText(string(app, R.string.psychiatrist));
        app.waitForText("Daniel Ong");
        app.click(R.id.btn_make_appointment);
        app.waitFor("the clinic's booking page", () -> visible(app, R.id.btn_call));
        app.click(R.id.btn_call);
        app.waitForText(string(app, R.string.appointment_request_received));
        app.click(R.id.lblOK);
        // Returns from the confirmation to the doctor list so that the psychologist tab can be
        // chosen.
        app.back();

        // The psychologist's calendar, sorted by the filter, then a session at a free slot.
        app.clickText(string(app, R.string.psychologist2));
        app.waitForText("Daniel Ong");
        // Opens the filter, then selects sorting by number in queue and applies it before a doctor
        // is picked.
        app.click(R.id.base_container_ivRight);
        app.click(R.id.sortNoOfQueueLayout);
        app.click(R.id.lblApply);
        app.waitForText("Daniel Ong");
        // Only the session booked here is on the server, since the call-back request above did not
        // create a booking.
        JsonObject booking = requestAppointmentAtFirstSlot(app, email);
        assertEquals(10, booking.get("status_value").getAsInt());
        assertEquals("3", booking.get("specialisation_id").getAsString());
        assertEquals("D4", booking.getAsJsonObject("doctor").get("id").getAsString());
        assertEquals("Jane", booking.getAsJsonObject("emergency_contact").get("first_name").getAsString());
        app.waitForText("Dr Daniel Ong");
    }

    @Test
    public void indonesianMemberConsultsAnIndonesianDoctor() {
        String email = StandInServerRule.uniqueEmail("indo");
        JsonObject profile = verifiedProfile();
        // Sets the member's country of residence to the value this test uses for the Indonesian
        // doctors' tab.
        profile.addProperty("country_of_residence", 106);
        AppDriver app = AppDriver.logIn(email, profile);

        // Starts from the consult-for-self group instead of the GP button on the home screen.
        app.click(R.id.group_consult_self);
        app.waitForText(string(app, R.string.personal_account));
        app.clickText("Test Patient");
        app.waitForActivity(PreConsultActivity.class);
        selectProfile(app, "Individual");

        // The Indonesian doctors' tab, and a consult with the one online.
        app.waitForText("Andi Wijaya");
        // Takes the consult button of the only doctor listed as online on this tab.
        app.click(R.id.btn_consult);
        answerQuestionsAndConsult(app);

        app.waitForActivity(MainActivity.class);
        app.waitFor("the waiting screen", () -> app.shown(BookingStatusFragment.class) != null);
        JsonObject booking = onlyBooking(email);
        assertEquals(1, booking.get("status_value").getAsInt());
        // The booking must name D5, the doctor the consult was made with.
        assertEquals("D5", booking.getAsJsonObject("doctor").get("id").getAsString());
        // The doctor's side accepts it: the doctor it was booked with.
        assertEquals("D5", StandInServerRule.doctor("accept", booking.get("id").getAsString(), null)
                .getAsJsonObject("booking").getAsJsonObject("doctor").get("id").getAsString());
    }

    @Test
    public void aSubscriptionPlanPaysForTheConsultation() {
        String email = StandInServerRule.uniqueEmail("plan");
        AppDriver app = AppDriver.logIn(email, verifiedProfile());
        // A subscription with 3 consults left; one consult should leave 2, as asserted below (3 −
        // 1 = 2).
        addConsultProfile(email, "Family Plan", 0, true, 3);

        JsonObject booking = consultOnPlan(app, email, "Family Plan");
        assertEquals("subscription", booking.get("account_type").getAsString());
        assertEquals(2, booking.getAsJsonObject("subscription").get("consult_left").getAsInt());

        // The plan pays the whole fee: with no medicine there is nothing to pay.
        AppDriver summary = summaryWithoutMedicine(app, booking);
        // The summary must show a zero total and no $20.00 fee anywhere on screen.
        summary.waitForText("$ 0.00");
        assertNull(summary.findText("$ 20.00"));
        summary.click(R.id.lblComplete);
        summary.waitForScreen(CompleteConsultationFragment.class);
        // A booking with no payment array counts as zero payments, the same as an empty one.
        JsonArray payments = StandInServerRule.booking(booking.get("id").getAsString()).getAsJsonArray("payment");
        assertEquals(0, payments == null ? 0 : payments.size());
    }

    @Test
    public void aCompanyPlanLeavesTheMemberItsCoPaymentToPay() {
        String email = StandInServerRule.uniqueEmail("copay");
        AppDriver app = AppDriver.logIn(email, verifiedProfile());
        // Not a subscription, so addConsultProfile gives the plan a S$5.00 co-payment and a visit
        // balance of "3".
        addConsultProfile(email, "HealthShield", 1, false, 3);

        // The booking made on the plan is finished without medicine, so only the co-payment can be
        // charged.
        AppDriver summary = summaryWithoutMedicine(app, consultOnPlan(app, email, "HealthShield"));
        summary.waitForText(string(summary, R.string.consultation_fees_co_payment));
        // The fee line and the grand total are both $5.00, because the co-payment is the only
        // charge when no medicine is ordered.
        assertEquals("$ 5.00", summary.<TextView>view(R.id.lblConsultationFee).getText().toString());
        assertEquals("$ 5.00", summary.<TextView>view(R.id.lblGrandTotal).getText().toString());
        summary.waitForText(string(summary, R.string.proceed_add_card));
    }

    // ---------------------------------------------------------------------------------------
    // Rules and error paths
    // ---------------------------------------------------------------------------------------

    @Test
    public void withNoDoctorAvailableTheConsultDoesNotStart() {
        String email = StandInServerRule.uniqueEmail("nodoctor");
        AppDriver app = AppDriver.logIn(email, verifiedProfile());
        // No GP online: the server answers 430 and the app shows its message, no account choice.
        setDoctor("D1", online(false));
        setDoctor("D2", online(false));
        // D1 and D2 are already offline here; restoreDoctors turns them back on after the test.
        app.click(R.id.home_gp);
        app.waitForText(NO_DOCTORS);
        assertNull(app.findText(string(app, R.string.personal_account)));
        app.click(R.id.lblOK);

        // No free slot in the paediatrician's calendar: 450.
        JsonObject noSchedule = new JsonObject();
        noSchedule.add("schedule", new JsonArray());
        // An empty schedule on D3 leaves the paediatrician with no free slot.
        setDoctor("D3", noSchedule);
        app.click(R.id.home_paediatrician);
        app.waitForText(NO_TIME_SLOT);
        assertNull(app.findText(string(app, R.string.personal_account)));
        // Neither refusal may leave a booking behind on the server.
        assertEquals(0, bookings(email).size());
    }

    @Test
    public void symptomsCannotBeSkippedAndReferralLettersStopAtFive() {
        String email = StandInServerRule.uniqueEmail("limits");
        AppDriver app = logInWithChild(email, "Leo");
        grantPhotoPermissions();
        app.click(R.id.home_paediatrician);
        app.waitForText("Leo Patient");
        app.clickText("Leo Patient");
        app.waitForActivity(PreConsultActivity.class);
        selectProfile(app, "Individual");

        // The paediatric symptoms have no skip: Next does nothing until one is picked.
        app.waitForText(string(app, R.string.fever_headache));
        // Next is pressed before any symptom is chosen; the photo page must not appear.
        app.click(R.id.btn_next);
        assertFalse(visible(app, R.id.btnAddPhoto));
        app.clickText(string(app, R.string.fever_headache));
        app.click(R.id.btn_next);
        app.waitFor("the photo page", () -> visible(app, R.id.btnAddPhoto));
        app.click(R.id.lblSkip);

        // Five letters; the sixth tap on upload opens nothing.
        app.waitFor("the referral letter page", () -> visible(app, R.id.imv_upfile));
        // Five uploads through the album, each one named; the limit stops any further upload.
        for (int i = 1; i <= 5; i++) {
            uploadReferralLetter(app, "Letter " + i);
        }
        // A sixth tap must not open the album choice.
        app.click(R.id.imv_upfile);
        assertFalse("no sixth upload", visible(app, R.id.lblAlbum));
        // The activity itself must still hold exactly five letters.
        assertEquals(5, ((PreConsultActivity) app.current()).getPhotos().size());
    }

    @Test
    public void aDoctorGoneAwayAndAConsultationInProgressStopTheBooking() {
        String email = StandInServerRule.uniqueEmail("away");
        AppDriver app = AppDriver.logIn(email, verifiedProfile());
        startGpConsult(app, "Individual");

        // Dr Nair is chosen from the list, then goes offline before the consult is requested: 448
        // brings the member back to the doctors.
        app.waitForScreen(SelectDoctorFragment.class);
        // Opens the doctors' list, where a particular doctor can be chosen instead of the next
        // available one.
        app.click(R.id.rl_see_a_doctor);
        app.waitForText("Priya Nair");
        // Taps the consult button in the row showing that doctor.
        tapInRow(app, "Priya Nair", R.id.btn_consult);
        app.waitForText(string(app, R.string.fever));
        // D2 is the doctor chosen above, and it is taken offline only after the choice was made.
        setDoctor("D2", online(false));
        answerQuestionsAndConsult(app);
        app.waitForText(string(app, R.string.sorry));
        app.click(R.id.lblOK);
        app.waitForScreen(SelectDoctorFragment.class);
        // Called mid-test to bring D2 back online so that the second part can find a doctor; it
        // also empties the undo map, leaving nothing for the @After call to repeat.
        restoreDoctors();
        assertEquals(0, bookings(email).size());

        // A consultation started meanwhile (on another device): 415, and the app shows that one.
        JsonObject waiting = new JsonObject();
        waiting.addProperty("status_value", 1);
        waiting.addProperty("status", "Waiting for doctor");
        waiting.addProperty("type", "Myself");
        // Seeds the waiting booking straight on the server without the app, as if it came from
        // another device.
        String inProgress = StandInServerRule.putBooking(email, waiting);
        app.click(R.id.btn_see_the_next);
        answerQuestionsAndConsult(app);
        app.waitForActivity(MainActivity.class);
        app.waitFor("the waiting screen", () -> app.shown(BookingStatusFragment.class) != null);
        JsonArray bookings = bookings(email);
        // Still one booking, and it is the seeded one, so the app made no new booking.
        assertEquals(1, bookings.size());
        assertEquals(inProgress, bookings.get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void anInsuranceWithItsBenefitsUsedUpAsksBeforeTheMemberPays() {
        String email = StandInServerRule.uniqueEmail("insured");
        AppDriver app = AppDriver.logIn(email, verifiedProfile());
        // An insurance with a visit balance of "0", so its benefits are already used up.
        addConsultProfile(email, "AIA Corporate Insurance", 1, false, 0);

        startGpConsult(app, "AIA Corporate Insurance");
        app.waitForText(string(app, R.string.benefits_utitlised_title));
        // The doctor page must not open until the member answers the used-up benefits prompt.
        assertNull(app.shown(SelectDoctorFragment.class));
        app.clickText(string(app, R.string.text_proceed));
        answerGpQuestionsAndConsult(app);

        app.waitFor("the waiting screen", () -> app.shown(BookingStatusFragment.class) != null);
        // After proceeding, the booking is recorded on the member's own account rather than on the
        // insurance.
        assertEquals("individual", onlyBooking(email).get("account_type").getAsString());
    }

    @Test
    public void savedDrugAllergiesWithFewerReactionsAreAllListedOnTheDrugAllergyPage() {
        String email = StandInServerRule.uniqueEmail("allergic");
        JsonObject profile = verifiedProfile();
        // Two saved allergies but only one saved reaction, which is the uneven case this test
        // checks.
        profile.add("allergies", entries("3", "Amoxicillin 500mg capsule", "2", "Ibuprofen 200mg tablet"));
        profile.add("medication_reactions", entries("1", "Rash"));
        AppDriver app = AppDriver.logIn(email, profile);
        startGpConsult(app, "Individual");

        // The questions up to the drug allergy page, which starts from the profile's allergies.
        app.waitFor("the doctor page", () -> app.shown(SelectDoctorFragment.class) != null);
        app.click(R.id.btn_see_the_next);
        // Stops on the drug allergy page without pressing consult, so this test creates no
        // booking.
        answerQuestions(app);
        assertNotNull(app.findText("Amoxicillin 500mg capsule"));
        assertNotNull(app.findText("Rash"));
        assertNotNull(app.findText("Ibuprofen 200mg tablet"));
    }

    // ---------------------------------------------------------------------------------------
    // The older choose-your-own-doctor screens
    // ---------------------------------------------------------------------------------------

    @Test
    public void ourDoctorsConsultShowsTheWaitTimeOfABusyDoctor() {
        // Another member waits for Dr Tan.
        String other = StandInServerRule.uniqueEmail("other");
        // The other member's account is made through admin only and is never logged in to.
        JsonObject account = new JsonObject();
        account.addProperty("email", other);
        account.addProperty("password", AppDriver.PASSWORD);
        account.addProperty("phone", StandInServerRule.uniquePhone());
        StandInServerRule.admin("account/create", account);
        JsonObject doctor = new JsonObject();
        doctor.addProperty("id", "D1");
        JsonObject waiting = new JsonObject();
        waiting.addProperty("status_value", 1);
        waiting.addProperty("status", "Waiting for doctor");
        waiting.add("doctor", doctor);
        // A booking that keeps D1 busy, with the doctor referred to by its id only.
        String otherBooking = StandInServerRule.putBooking(other, waiting);

        String email = StandInServerRule.uniqueEmail("legacy");
        AppDriver app = AppDriver.logIn(email, verifiedProfile());
        // Reaches the doctors' list through the fourth tab, not through the consult flow.
        app.click(R.id.tab4Layout);
        app.waitForText(string(app, R.string.about_whitecoat));
        app.clickText(string(app, R.string.about_whitecoat));
        app.waitForText(string(app, R.string.our_doctors));
        app.clickText(string(app, R.string.our_doctors));
        app.waitForText("Wei Ming Tan");
        app.clickText("Wei Ming Tan");
        app.waitFor("the doctor's profile", () -> visible(app, R.id.lblConsult));
        // The finally block cancels the other member's booking even if a step fails; otherwise D1
        // would stay busy on the shared server for every later test.
        try {
            // Dr Tan has a patient: the wait is shown first. With every GP away, "any doctor"
            // finds none and the app says it is out of operation hours.
            setDoctor("D1", online(false));
            // Both GPs go offline through setDoctor, so @After restores them whatever happens in
            // this block.
            setDoctor("D2", online(false));
            app.click(R.id.lblConsult);
            app.waitFor("the waiting time", () -> visible(app, R.id.lblSeeAnyDoctorAvailable));
            app.click(R.id.lblSeeAnyDoctorAvailable);
            app.waitForText(string(app, R.string.out_of_operation_hours));
            app.click(R.id.lblOK);

            // "Choose another doctor", confirmed, goes back to the list.
            app.click(R.id.lblConsult);
            app.waitFor("the waiting time", () -> visible(app, R.id.lblChooseAnotherDoctor));
            app.click(R.id.lblChooseAnotherDoctor);
            app.click(R.id.lblOK);
            // The profile's consult button disappearing is taken as the sign that the list is back
            // on screen.
            app.waitFor("the doctors' list", () -> !visible(app, R.id.lblConsult));
        } finally {
            // The other member's wait ends, so Dr Tan is free again for the other tests.
            JsonObject cancelled = new JsonObject();
            // Sent with the existing booking's id and a cancelled status, so it replaces the
            // booking seeded above.
            cancelled.addProperty("id", otherBooking);
            cancelled.addProperty("status_value", 0);
            cancelled.addProperty("status", "Cancelled");
            StandInServerRule.putBooking(other, cancelled);
        }

        // None of the taps above may create a booking for this member.
        assertEquals(0, bookings(email).size());
    }

    // ---------------------------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------------------------

    private static String string(AppDriver app, int id) {
        // Resolves the string through the current activity, so an activity must be showing when it
        // is called.
        return app.current().getString(id);
    }

    /**
     * These must match the text the app shows for the two refusals, because the test waits for
     * that exact text.
     */
    private static final String NO_DOCTORS = "Sorry, none of our doctors is available at the moment. Please try again later.";
    private static final String NO_TIME_SLOT = "Sorry, there are no appointment slots available with our specialists at the moment.";

    /** From the GP doctor page: the next available doctor, then the questions, then consult. */
    private static void answerGpQuestionsAndConsult(AppDriver app) {
        // The doctor page has to be on screen before its next-available button is tapped.
        app.waitFor("the doctor page", () -> app.shown(SelectDoctorFragment.class) != null);
        app.click(R.id.btn_see_the_next);
        answerQuestionsAndConsult(app);
    }

    /** The GP questions: one symptom, no photo, no medication, no allergy; then consult. */
    private static void answerQuestionsAndConsult(AppDriver app) {
        answerQuestions(app);
        // Sends the consult from the drug allergy page with nothing ticked.
        app.click(R.id.btn_consult);
    }

    /** The GP questions up to the drug allergy page: one symptom, no photo, no medication. */
    private static void answerQuestions(AppDriver app) {
        app.waitForText(string(app, R.string.fever));
        // Fever is tapped only while Next is not shown, so a page that already shows Next is left
        // as it is.
        if (!visible(app, R.id.btn_next)) {
            app.clickText(string(app, R.string.fever));
        }
        app.click(R.id.btn_next);
        app.waitFor("the photo page", () -> visible(app, R.id.btnAddPhoto));
        // Skips the photo page, and the medication page's own skip is then used the same way.
        app.click(R.id.lblSkip);
        app.waitFor("the medication page", () -> visible(app, R.id.lblSkip));
        app.click(R.id.lblSkip);
        app.waitFor("the drug allergy page", () -> visible(app, R.id.btn_consult));
    }

    /** Taps the first suggestion in the drop-down of the auto-complete field. */
    private static void tapFirstSuggestion(AppDriver app, int fieldId) {
        // The field must have been typed into already; the wait below polls its adapter until
        // suggestions arrive.
        android.widget.AutoCompleteTextView field = app.view(fieldId);
        app.waitFor("suggestions", () -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
        // The first row is built straight from the adapter, with the field's parent as its parent,
        // instead of being looked up on screen.
        android.view.View row = field.getAdapter().getView(0, null, (android.view.ViewGroup) field.getParent());
        // The row itself may have no click listener, so the first view in it that has one is
        // tapped.
        android.view.View target = clickable(row);
        assertNotNull("a suggestion to tap", target);
        target.performClick();
        // Lets the app process the click before the next step.
        app.step();
    }

    /**
     * Searches depth first: it returns the view itself if it has click listeners, otherwise the
     * first such descendant in child order, or null. For a row layout without a listener that
     * holds a TextView with one, the TextView is returned.
     */
    private static android.view.View clickable(android.view.View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = clickable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view with this id in the list row that shows the text. */
    private static void tapInRow(AppDriver app, String text, int id) {
        android.view.View row = app.findText(text);
        // Walks up from the text to the first ancestor containing a view with the id, so the
        // tapped view is the one nearest that text. The text has to be on screen for this to
        // start.
        while (row.findViewById(id) == null) {
            row = (android.view.View) row.getParent();
        }
        row.findViewById(id).performClick();
        app.step();
    }

    private static JsonObject online(boolean online) {
        // Builds the fields for setDoctor, for example {"online_status": false}.
        JsonObject fields = new JsonObject();
        fields.addProperty("online_status", online);
        return fields;
    }

    /**
     * The doctor's side changes a seeded doctor (online status, calendar); the fields' earlier
     * values are put back after the test.
     */
    private void setDoctor(String id, JsonObject fields) {
        // A set call with no fields, used here to read the doctor's current values.
        JsonObject before = doctor(id, new JsonObject());
        // One undo object per doctor, created on the first change to that doctor in this test.
        JsonObject undo = changedDoctors.computeIfAbsent(id, key -> new JsonObject());
        for (String key : fields.keySet()) {
            // Only a field's first earlier value is kept. If D2 is taken offline twice, the undo
            // still holds the status from before the first change.
            if (!undo.has(key)) {
                undo.add(key, before.get(key));
            }
        }
        // The change is applied only after the old values have been recorded.
        doctor(id, fields);
    }

    /**
     * Runs after every test and can also be called mid-test. It puts back the first recorded
     * values in insertion order, then clears the map so a second call does nothing.
     */
    @After
    public void restoreDoctors() {
        for (java.util.Map.Entry<String, JsonObject> entry : changedDoctors.entrySet()) {
            doctor(entry.getKey(), entry.getValue());
        }
        changedDoctors.clear();
    }

    /**
     * JUnit makes a new instance for each test, so this map always starts empty.
     */
    private final java.util.Map<String, JsonObject> changedDoctors = new java.util.LinkedHashMap<>();

    private static JsonObject doctor(String id, JsonObject fields) {
        // Copied so that adding doctor_id does not alter the caller's object, such as an undo
        // object that restoreDoctors passes back in.
        JsonObject body = fields.deepCopy();
        body.addProperty("doctor_id", id);
        // Returns the doctor as the server reports it after the change.
        return StandInServerRule.admin("doctor/set", body).getAsJsonObject("doctor");
    }

    /**
     * A consult profile of the account's: an insurance (type 1) with visits left, or a
     * subscription plan (type 0) with consults left; a plan that is not a subscription has a
     * co-payment of S$5.00.
     */
    private static void addConsultProfile(String email, String name, int type, boolean subscription, int left) {
        JsonObject profile = new JsonObject();
        profile.addProperty("name", name);
        profile.addProperty("description", name + " pays for your consultations.");
        profile.addProperty("profile_type_id", type);
        // A subscription counts consults left as a number; other plans get a visit balance as a
        // string and a fixed co-payment.
        if (subscription) {
            profile.addProperty("is_subscription", true);
            profile.addProperty("consult_left", left);
        } else {
            profile.addProperty("visit_balance", String.valueOf(left));
            profile.addProperty("co_payment", "S$5.00");
        }
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.add("profile", profile);
        StandInServerRule.admin("consult-profile", body);
    }

    /** A GP consult for the member with this plan as the payer, up to the waiting screen; returns the booking. */
    private static JsonObject consultOnPlan(AppDriver app, String email, String plan) {
        // The plan is the payer chosen on the profile page, followed by the next available GP.
        startGpConsult(app, plan);
        answerGpQuestionsAndConsult(app);
        app.waitFor("the waiting screen", () -> app.shown(BookingStatusFragment.class) != null);
        // Fails unless this consult is the account's only booking.
        return onlyBooking(email);
    }

    /**
     * The doctor's side finishes the booking with two medicines; the app, started again, goes on
     * to the order summary without them.
     */
    private static AppDriver summaryWithoutMedicine(AppDriver app, JsonObject booking) {
        // The old driver is closed before the booking is finished; callers must use the driver
        // returned here from then on.
        app.close();
        Purchase.finish(booking.get("id").getAsString(), Purchase.PRESCRIPTION, null);
        // The app is started again so that it picks up the finished booking.
        AppDriver started = Purchase.start();
        Purchase.noMedicine(started);
        return started;
    }

    /** From the home screen: a GP consult for the member, paid by this payer profile. */
    private static void startGpConsult(AppDriver app, String payer) {
        app.click(R.id.home_gp);
        // Waits for the account choice, then picks the member's own name.
        app.waitForText(string(app, R.string.personal_account));
        app.clickText("Test Patient");
        app.waitForActivity(PreConsultActivity.class);
        selectProfile(app, payer);
    }

    /** Opens the payer profile's card on the profile page and picks it. */
    private static void selectProfile(AppDriver app, String name) {
        app.waitForText(name);
        // The payer's card is opened by its name and then confirmed with the Select text.
        app.clickText(name);
        app.waitForText(string(app, R.string.select));
        app.clickText(string(app, R.string.select));
    }

    private static boolean visible(AppDriver app, int id) {
        // Relies on AppDriver.view failing with an AssertionError when the view is not shown; any
        // other exception still propagates.
        try {
            app.view(id);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    private static int bookingDraftPhotos(AppDriver app) {
        PreConsultActivity activity = (PreConsultActivity) app.current();
        // A draft that does not exist yet counts as zero photos, so waitFor can poll before the
        // draft is created.
        return activity.getDraftBookingInfo() == null ? 0 : activity.getDraftBookingInfo().symptomPhotos.size();
    }

    /** The system's camera and storage permissions, as the user grants them when asked. */
    private static void grantPhotoPermissions() {
        Application application = RuntimeEnvironment.getApplication();
        // Grants camera and both storage permissions on the application.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The gallery app's answer: a photo the user picked (a PNG file of the device), handed to the
     * activity that asked for it.
     */
    private static void pickFromGallery(AppDriver app, String name) {
        Activity activity = app.current();
        // The nanoTime prefix gives every pick its own file, even when the same name is picked
        // twice.
        File file = new File(activity.getCacheDir(), System.nanoTime() + "-" + name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Strips the data URL prefix that png adds and writes the decoded PNG bytes.
            out.write(Base64.getDecoder().decode(png(640, 480).substring("data:image/png;base64,".length())));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), "Choose");
        // Answers a chooser of this shape with the file's Uri. The activity must have started it,
        // which the album tap before each call does.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        app.step();
    }

    /**
     * A verified member with a child (first name, aged 8), logged in through the log-in screen as
     * AppDriver.logIn does, so the app reads the child with the profile.
     */
    private static AppDriver logInWithChild(String email, String childFirstName) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", AppDriver.PASSWORD);
        body.addProperty("phone", StandInServerRule.uniquePhone());
        body.add("profile", verifiedProfile());
        // The account, with the verified profile, is created through admin and the child added
        // before the app starts.
        StandInServerRule.admin("account/create", body);
        addChild(email, childFirstName);
        // Logs in through the splash and log-in screens rather than through AppDriver.logIn.
        AppDriver app = AppDriver.launch();
        String logIn = string(app, R.string.splash_log_in);
        app.waitForText(logIn);
        app.clickText(logIn);
        app.waitForActivity(MainActivity.class);
        app.waitFor("the log-in form", () -> visible(app, R.id.txtEmail));
        app.type(R.id.txtEmail, email);
        app.type(R.id.txtPassword, AppDriver.PASSWORD);
        app.click(R.id.lblLogIn);
        // The paediatrician button showing is the sign that the log-in finished.
        app.waitFor("the booking tab", () -> visible(app, R.id.home_paediatrician));
        return app;
    }

    /** A child of the account's, with a passport photo sharp enough for the app's check. */
    private static String addChild(String email, String firstName) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("first_name", firstName);
        body.addProperty("date_of_birth", "2018-03-04");
        // A 400×300 PNG made by png, used as the child's passport photo.
        body.addProperty("passport_photo", png(400, 300));
        // Returns the id the server gives the new child.
        return StandInServerRule.admin("family/child", body).get("child_id").getAsString();
    }

    /** Picks a letter from the gallery on the referral letter page and names it. */
    private static void uploadReferralLetter(AppDriver app, String name) {
        // Each upload opens the upload choice, takes the album and answers it with a picked PNG.
        app.click(R.id.imv_upfile);
        app.click(R.id.lblAlbum);
        pickFromGallery(app, "letter.png");
        // A name dialog follows every pick; the letter is listed only after it is named and
        // confirmed.
        app.waitFor("the file name dialog", () -> visible(app, R.id.edt_content));
        app.type(R.id.edt_content, name);
        app.click(R.id.ln_ok);
        app.waitForText(name);
    }

    /** The first free slot's time ("hh:mm AM") on the time slot page. */
    /** From the doctor's profile: the first free time slot requested and confirmed; the member's booking. */
    private static JsonObject requestAppointmentAtFirstSlot(AppDriver app, String email) {
        app.click(R.id.btn_make_appointment);
        app.waitForScreen(SelectTimeSlot.class);
        // A time slot is recognised by a two-digit "hh:mm AM" or "hh:mm PM" text, for example
        // "09:30 AM"; "9:30 AM" would not match.
        app.waitFor("a time slot", () -> app.texts().stream().anyMatch(text -> text.matches("\\d\\d:\\d\\d [AP]M")));
        // Takes the first matching text in the order AppDriver.texts returns them.
        app.clickText(app.texts().stream().filter(text -> text.matches("\\d\\d:\\d\\d [AP]M")).findFirst().get());
        app.click(R.id.btn_confirm);
        // The request is confirmed by its dialog, then the app returns to MainActivity.
        app.waitForText(string(app, R.string.appointment_request));
        app.click(R.id.lblOK);
        app.waitForActivity(MainActivity.class);
        return onlyBooking(email);
    }

    static JsonArray bookings(String email) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        // Asks the server for every booking of the account.
        return StandInServerRule.admin("account/bookings", body).getAsJsonArray("bookings");
    }

    private static JsonObject onlyBooking(String email) {
        JsonArray bookings = bookings(email);
        // The whole array is the failure message, so a wrong count shows which bookings exist.
        assertEquals(String.valueOf(bookings), 1, bookings.size());
        return bookings.get(0).getAsJsonObject();
    }

    /** Saved profile entries ({id, name, index}), from ids and names in turn. */
    private static JsonArray entries(String... idsAndNames) {
        JsonArray entries = new JsonArray();
        // Reads the arguments two at a time, so an even count is required. For ("3", "A", "2",
        // "B") it builds {id 3, name A, index 1} and {id 2, name B, index 2}.
        for (int i = 0; i < idsAndNames.length; i += 2) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", idsAndNames[i]);
            entry.addProperty("name", idsAndNames[i + 1]);
            entry.addProperty("index", i / 2 + 1);
            entries.add(entry);
        }
        return entries;
    }

    /** Profile fields of an identity already verified (ProfileInfo2: NRIC/FIN and both card photos). */
    static JsonObject verifiedProfile() {
        JsonObject profile = new JsonObject();
        profile.addProperty("nric_fin", "S1234567D");
        profile.addProperty("type_id", "nric_fin");
        profile.addProperty("gender", "male");
        // Both card photos are 400×300 PNGs from png.
        profile.addProperty("front_identification_card_photo", png(400, 300));
        profile.addProperty("back_identification_card_photo", png(400, 300));
        return profile;
    }

    static String png(int width, int height) {
        try {
            // A new TYPE_INT_RGB image is all black, which is all a test image needs.
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            // Returned as a data URL; pickFromGallery strips this same prefix before decoding.
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            // An IOException fails the test rather than leaving the image empty.
            throw new AssertionError(e);
        }
    }
}
