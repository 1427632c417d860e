/*
 * Checks a finished consultation end to end: its summary screen, opening each of its documents,
 * sharing one as an image, e-mailing one or all of them, and giving feedback. Each test creates a
 * member and a finished consultation on the local server through HistoryFixture, starts the app,
 * and mostly uses summary() to reach the consultation's summary. Results are confirmed on both
 * sides: texts and screens in the app, and bookings and recorded mails read back from the server.
 * Some refusals come from calling NetworkService directly with a request built by request(). Those
 * calls bypass the screens, which would otherwise block the input first.
 */
package com.project.WhiteCoat.history;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppDriver;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Fragment.CertificateDocumentFragment;
import com.project.WhiteCoat.Fragment.CompleteConsultationFragment;
import com.project.WhiteCoat.Fragment.FeedbackAppointmentFragment;
import com.project.WhiteCoat.Fragment.MedicalServicesFragment;
import com.project.WhiteCoat.Fragment.MemoDocumentFragment;
import com.project.WhiteCoat.Fragment.PrescriptionFragment;
import com.project.WhiteCoat.Fragment.ReceiptFragment;
import com.project.WhiteCoat.Fragment.ReferralDocumentFragment;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.request.SendDocumentRequest;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.StandInServerRule;
import com.project.WhiteCoat.activities.ReferralLetterDocumentActivity;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.model.NetworkResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A finished consultation's summary (CompleteConsultationFragment, opened from the history tab)
 * and its documents: the memo, the medical certificate, the referral letters (two, so they are
 * listed in ReferralLetterDocumentActivity), the prescription, the medical services and the
 * receipt; a document saved as an image and shared, or e-mailed (DialogSendEmail,
 * Member/SendDocument), all of them e-mailed to the member (Member/SendAllMedicalDocuments); and
 * the member's feedback (Member/Feedback). The consultations are put in place on the stand-in
 * server through its admin routes (see HistoryFixture).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = StandInServerRule.SANDBOX)
public class ConsultationDocumentsTest {

    /**
     * Expected text of the memo screen for a consultation built with HistoryFixture.documents().
     * Matching it shows that the document's own content loaded, not just its screen.
     */
    private static final String MEMO = "The patient was seen today and is advised to rest at home.";

    @BeforeClass
    public static void server() {
        StandInServerRule.start();
    }

    // ---------------------------------------------------------------------------------------
    // The jobs
    // ---------------------------------------------------------------------------------------

    @Test
    public void theSummaryOpensEachDocumentOfTheConsultation() {
        String email = HistoryFixture.member("summary");
        String id = HistoryFixture.consultation(email, HistoryFixture.documents(), true);
        AppDriver app = summary(HistoryFixture.start());
        assertNotNull(app.findText("Rest well and drink plenty of water."));
        // The booking code is read from the server, so the summary and the receipt are matched
        // against the server's value rather than a literal.
        String code = StandInServerRule.booking(id).get("code").getAsString();
        assertNotNull(code + " in " + app.texts(), app.findText(code));

        // Each open() call returns to the summary before the next, so the rows can be opened in
        // any order. A screen that never shows one of the texts fails through waitForText.
        open(app, R.id.memoLayout, MemoDocumentFragment.class, MEMO);
        open(app, R.id.medicalCertificateLayout, CertificateDocumentFragment.class, "MC-20417", "Unfit for work");
        open(app, R.id.prescriptionLayout, PrescriptionFragment.class, "Paracetamol 500mg tablet");
        open(app, R.id.serviceLayout, MedicalServicesFragment.class, "Full blood count");
        open(app, R.id.receiptLayout, ReceiptFragment.class, code);

        // Two referral letters: their list, then one of them.
        app.click(R.id.medicalLetterLayout);
        // The consultation has two referral letters, so the row opens a list activity rather than
        // a single letter screen.
        app.waitForActivity(ReferralLetterDocumentActivity.class);
        app.waitForText("Referral for Ear, Nose and Throat");
        app.clickText("Referral for Allergy");
        HistoryFixture.waitForScreen(app, ReferralDocumentFragment.class);
        app.waitForText("RL-302");
        assertNotNull(app.findText("Orchard Allergy Centre"));
        // The letter body may continue past this sentence, so only its start is matched.
        assertTrue("the letter", app.texts().stream().anyMatch(text -> text.startsWith("Kindly see this patient for a review.")));
        assertNotNull("the patient as at the consultation", app.findText("S1234567D"));
        app.back();
        app.waitForText("Referral for Ear, Nose and Throat");
        // Backing out twice goes through the list to the summary, which must still be the current
        // screen inside MainActivity.
        app.back();
        app.waitForActivity(MainActivity.class);
        HistoryFixture.waitForScreen(app, CompleteConsultationFragment.class);
    }

    @Test
    public void aDocumentIsSharedAsAnImageAndTheDocumentsAreEmailed() throws IOException {
        String email = HistoryFixture.member("share");
        String id = HistoryFixture.consultation(email, HistoryFixture.documents(), true);
        // What the device has: storage, which the member allows the app to use.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage and permissions are set before the app starts, so the app finds storage mounted
        // and access granted when it saves the image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver app = summary(HistoryFixture.start());
        app.click(R.id.memoLayout);
        HistoryFixture.waitForScreen(app, MemoDocumentFragment.class);
        app.waitForText(MEMO);

        // Saved as an image and handed to the system's share sheet through the FileProvider.
        app.click(R.id.shareLayout);
        app.clickText("Screenshot");
        // The chooser is the last system intent recorded, and its EXTRA_INTENT holds the actual
        // send intent checked below.
        app.waitFor("the share sheet", () -> !app.systemIntents().isEmpty()
                && Intent.ACTION_CHOOSER.equals(last(app.systemIntents()).getAction()));
        Intent send = last(app.systemIntents()).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertEquals("com.project.WhiteCoat.android.provider", image.getAuthority());
        // The file is found from the content URI's last segment inside the WhiteCoat folder of the
        // app's external files directory, so the URI must end with the file's own name.
        File file = new File(new File(app.current().getExternalFilesDir(null), "WhiteCoat"), image.getLastPathSegment());
        assertTrue("the image written: " + file, file.isFile());
        byte[] header = new byte[4];
        try (FileInputStream in = new FileInputStream(file)) {
            // Reading exactly four bytes also proves that the file is not empty.
            assertEquals(4, in.read(header));
        }
        // The header must match these bytes, which shows real image data was written and not just
        // a placeholder file.
        assertArrayEquals("a PNG", new byte[]{(byte) 0x89, 'P', 'N', 'G'}, header);

        // E-mailed to another address.
        app.click(R.id.shareLayout);
        app.clickText("PDF");
        // The typed address must come back in the recorded mail's to field, with only the memo in
        // its documents.
        app.type(R.id.txtEmail, "manager@work.example");
        app.click(R.id.tvSend);
        app.waitForText(app.current().getString(R.string.email_sent_success));
        app.clickText("OK");
        // mails(email) returns everything the server recorded for this member's account, including
        // a mail sent to another address, so the count is one here.
        JsonArray mails = StandInServerRule.mails(email);
        assertEquals(1, mails.size());
        assertEquals("manager@work.example", mails.get(0).getAsJsonObject().get("to").getAsString());
        assertEquals("[\"Memo\"]", mails.get(0).getAsJsonObject().get("documents").toString());

        // Every medical document e-mailed to the member, from the summary.
        app.back();
        HistoryFixture.waitForScreen(app, CompleteConsultationFragment.class);
        app.click(R.id.tvEmailToMyself);
        app.waitForText(app.current().getString(R.string.medical_docs_sent_prompt));
        // The all-documents mail is appended after the earlier one, so the total is two and it
        // sits at index 1.
        mails = StandInServerRule.mails(email);
        assertEquals(2, mails.size());
        JsonObject mine = mails.get(1).getAsJsonObject();
        assertEquals(email, mine.get("to").getAsString());
        assertEquals(id, mine.get("booking_id").getAsString());
        // The list holds the memo, the certificate, both referral letters by code, the
        // prescription and the services, in that order, and never the receipt.
        assertEquals("[\"Memo\",\"Medical certificate MC-20417\",\"Referral letter RL-301\",\"Referral letter RL-302\","
                + "\"Prescription\",\"Medical services\"]", mine.get("documents").toString());
    }

    @Test
    public void feedbackOnTheConsultationIsGivenOnce() {
        String email = HistoryFixture.member("feedback");
        String id = HistoryFixture.consultation(email, HistoryFixture.documents(), true);
        AppDriver app = summary(HistoryFixture.start());
        app.click(R.id.lblProvideFeedback);
        HistoryFixture.waitForScreen(app, FeedbackAppointmentFragment.class);
        app.type(R.id.txtFeedback, "Dr Tan explained everything clearly.");
        // The typed feedback is 36 characters long, so the counter reads 36 of the 160 allowed.
        app.waitForText("36/160 Characters");
        app.click(R.id.lblSubmitFeeback);
        app.waitForText("Thank you for your feedback.");
        app.clickText("OK");
        JsonObject booking = StandInServerRule.booking(id);
        // The server must store both the flag and the text, since the summary relies on the flag
        // to stop offering feedback.
        assertTrue(booking.get("feedback").getAsBoolean());
        assertEquals("Dr Tan explained everything clearly.", booking.get("feedback_content").getAsString());

        // The summary no longer asks for feedback.
        HistoryFixture.waitForScreen(app, CompleteConsultationFragment.class);
        // The button stays in the layout and is only hidden, so isShown is polled rather than
        // looking for the view's absence.
        app.waitFor("the feedback button gone", () -> !app.current().findViewById(R.id.lblProvideFeedback).isShown());
    }

    /** The summary's date line gives the consultation's length, also for one begun in the hour after noon. */
    @Test
    public void theSummaryShowsTheLengthOfAConsultationBegunAfterNoon() {
        String email = HistoryFixture.member("noon");
        String id = HistoryFixture.consultation(email, HistoryFixture.documents(), true);
        // The booking is fetched, given new begin and end times, and written back with putBooking
        // before the app starts, so the summary loads the changed times.
        JsonObject booking = StandInServerRule.booking(id);
        booking.addProperty("consultant_begin_date", "2024-03-05T12:50:00");
        booking.addProperty("consultant_end_date", "2024-03-05T13:05:00");
        StandInServerRule.putBooking(email, booking);
        AppDriver app = summary(HistoryFixture.start());
        // From 12:50 to 13:05 is 15 minutes. The begin time appears on a 12-hour clock as 12:50
        // pm, the hour after noon that the test name points to.
        assertNotNull(app.texts().toString(), app.findText("5 Mar 24, 12:50 pm (15 mins)"));
    }

    // ---------------------------------------------------------------------------------------
    // Rules and refusals
    // ---------------------------------------------------------------------------------------

    /**
     * A consultation in which the doctor issued nothing: the history row offers only the receipt,
     * the summary no document, and e-mailing the documents is refused with the server's reason.
     */
    @Test
    public void aConsultationWithoutDocumentsHasNoneToOpenOrSend() {
        String email = HistoryFixture.member("nodocs");
        // Finishing with only a diagnosis leaves the consultation without documents, unlike
        // HistoryFixture.documents().
        JsonObject finish = new JsonObject();
        finish.addProperty("diagnosis", "Mild headache");
        String id = HistoryFixture.consultation(email, finish, true);
        AppDriver app = HistoryFixture.start();
        app.click(R.id.tab3Layout);
        app.waitForText("Wei Ming Tan");
        List<String> documents = new ArrayList<>();
        // Collects the document labels that appear on the history row; the assertion allows only
        // the receipt.
        for (String label : new String[]{"Prescription", "Other Services", "Referral Letter", "Medical Certificate", "Memo", "Receipt"}) {
            if (app.findText(label) != null) {
                documents.add(label);
            }
        }
        assertEquals(Collections.singletonList("Receipt"), documents);

        app.clickText("Wei Ming Tan");
        HistoryFixture.waitForScreen(app, CompleteConsultationFragment.class);
        app.waitForText("Mild headache");
        for (int row : new int[]{R.id.memoLayout, R.id.medicalCertificateLayout, R.id.medicalLetterLayout,
                R.id.prescriptionLayout, R.id.serviceLayout}) {
            // The rows are in the layout but must be hidden, and the resource entry name in the
            // message tells which row was shown.
            assertFalse(app.current().getResources().getResourceEntryName(row), app.current().findViewById(row).isShown());
        }
        app.click(R.id.tvEmailToMyself);
        // The server's reason is shown to the member, and no mail is recorded.
        app.waitForText("This consultation has no medical documents to send.");
        assertEquals(0, StandInServerRule.mails(email).size());

        // Nor can one document be sent: the server has none of that kind for it.
        NetworkResponse reply = app.call(NetworkService.sendDocumentRequest(request(id, email, Constants.DocumentType.MEMO)));
        // The refusal comes back as a 400 response carrying the server's message, not as an Rx
        // error.
        assertEquals(400, reply.errorCode);
        assertEquals("This document is not available for this consultation.", reply.message);
        assertEquals(0, StandInServerRule.mails(email).size());
    }

    /**
     * DialogSendEmail asks for an address and refuses an invalid one (shown in the field, nothing
     * sent); the server refuses an invalid address too.
     */
    @Test
    public void anInvalidEmailAddressIsRefused() {
        String email = HistoryFixture.member("invalid");
        String id = HistoryFixture.consultation(email, HistoryFixture.documents(), true);
        AppDriver app = summary(HistoryFixture.start());
        app.click(R.id.medicalCertificateLayout);
        HistoryFixture.waitForScreen(app, CertificateDocumentFragment.class);
        app.waitForText("MC-20417");
        app.click(R.id.shareLayout);
        app.clickText("PDF");

        // Sending with the field still empty shows the email_address string as the hint and sends
        // nothing.
        app.click(R.id.tvSend);
        assertEquals(app.current().getString(R.string.email_address), hint(app));
        // An address whose domain has no dot is refused by the dialog, which shows invalid_email
        // as the hint and stays open.
        app.type(R.id.txtEmail, "manager@work");
        app.click(R.id.tvSend);
        assertEquals(app.current().getString(R.string.invalid_email), hint(app));
        assertNotNull("the dialog stays open", app.findText("Send"));
        assertEquals(0, StandInServerRule.mails(email).size());

        // Calling the server directly with the same address shows that the server validates on its
        // own, independently of the dialog.
        NetworkResponse reply = app.call(NetworkService.sendDocumentRequest(request(id, "manager@work", Constants.DocumentType.MC)));
        assertEquals(400, reply.errorCode);
        assertEquals("Please enter a valid email address: manager@work", reply.message);
        assertEquals(0, StandInServerRule.mails(email).size());
    }

    // ---------------------------------------------------------------------------------------

    /** The history tab, then the summary of its (first) consultation. */
    private static AppDriver summary(AppDriver app) {
        // Each test's member has one consultation, so the history row is that one. Waiting for the
        // diagnosis confirms the summary has loaded the consultation's data before the caller
        // acts.
        app.click(R.id.tab3Layout);
        app.waitForText("Wei Ming Tan");
        app.clickText("Wei Ming Tan");
        HistoryFixture.waitForScreen(app, CompleteConsultationFragment.class);
        app.waitForText("Upper respiratory tract infection");
        return app;
    }

    /** Opens a document from the summary, checks it shows these texts, and goes back. */
    private static void open(AppDriver app, int row, Class<? extends androidx.fragment.app.Fragment> screen, String... texts) {
        app.click(row);
        HistoryFixture.waitForScreen(app, screen);
        for (String text : texts) {
            app.waitForText(text);
        }
        app.back();
        HistoryFixture.waitForScreen(app, CompleteConsultationFragment.class);
    }

    /** The hint of the e-mail field, where DialogSendEmail shows what is wrong. */
    private static String hint(AppDriver app) {
        // String.valueOf turns a null hint into the text "null", so a missing hint fails the
        // comparison rather than throwing.
        return String.valueOf(firstEdit(app.view(R.id.txtEmail)).getHint());
    }

    /**
     * Searches depth-first in child order and returns the first EditText, or null when the subtree
     * has none. The view with that id may be the field itself or a group that contains it.
     */
    private static android.widget.EditText firstEdit(android.view.View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.EditText found = firstEdit(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * document_type is the enum's ordinal plus one as a string, so the first constant is sent as
     * "1". The medical letter code is left empty because neither caller sends a referral letter.
     */
    private static SendDocumentRequest request(String bookingId, String to, Constants.DocumentType type) {
        SendDocumentRequest request = new SendDocumentRequest();
        request.setBookingId(bookingId);
        request.setEmails(Collections.singletonList(to));
        request.setDocument_type(type.ordinal() + 1 + "");
        request.setMedicalLetterCode("");
        return request;
    }

    /**
     * Expects a non-empty list; the share test calls it only after waiting until an intent was
     * recorded.
     */
    private static Intent last(List<Intent> intents) {
        return intents.get(intents.size() - 1);
    }
}
