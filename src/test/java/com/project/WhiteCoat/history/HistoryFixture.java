/*
 * Builds the data the history tests need. It logs a member in through the app's screens, and then
 * creates the member's bookings through StandInServerRule: consultations, appointments and
 * refills. A consultation goes through three steps: it is booked, the doctor routes accept, call
 * and finish it, and it is then optionally rewritten as paid with totals and a payment. member()
 * must run first, because its email is the key every other builder takes. start() relaunches the
 * app with that login kept, and waitForScreen blocks until a fragment is shown and its requests
 * have settled.
 */
package com.project.WhiteCoat.history;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppDriver;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.StandInServerRule;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * What the history, documents and appointment tests share: consultations of a member put in place
 * on the stand-in server through its admin routes (a booking as the pre-consult screens leave it,
 * the doctor's side accepting, calling and finishing it with the documents, then the buying step
 * over, as the payment would leave it), and the screen (fragment) the app shows.
 */
final class HistoryFixture {

    /**
     * Only static helpers live here, so no instance is ever made.
     */
    private HistoryFixture() {
    }

    /** A member's account, logged in once through the app's screens (and the app closed again). */
    static String member(String name) {
        // The address comes from StandInServerRule.uniqueEmail, keyed on the given name. Each test
        // that passes its own name gets its own bookings.
        String email = StandInServerRule.uniqueEmail(name);
        JsonObject profile = new JsonObject();
        profile.addProperty("nric_fin", "S1234567D");
        // The driver returned by logIn is closed at once. Only the login outlives it, and start()
        // relies on that login.
        AppDriver.logIn(email, profile).close();
        return email;
    }

    /** Starts the app again (the member still logged in) and waits for its main screen. */
    static AppDriver start() {
        AppDriver app = AppDriver.launch();
        app.waitForActivity(MainActivity.class);
        // tab3Layout is the tab that HistoryRebuyTest.history() clicks, so waiting for it ensures
        // the tab can be tapped. The null check comes first so isShown is never called on a
        // missing view.
        app.waitFor("the main screen", () -> app.current().findViewById(com.project.WhiteCoat.R.id.tab3Layout) != null
                && app.current().findViewById(com.project.WhiteCoat.R.id.tab3Layout).isShown());
        return app;
    }

    /**
     * A consultation of the member: booked, taken, called and finished by the doctor with these
     * fields (documents, prescription, ...), then, when paid, past the buying step (status_value
     * 5, with its payment). Returns its id.
     */
    static String consultation(String email, JsonObject finish, boolean paid) {
        JsonObject booking = new JsonObject();
        booking.addProperty("type", "Myself");
        booking.addProperty("consult_type", 1);
        booking.addProperty("service_type", 1);
        booking.addProperty("consultation_type", "General Consultation");
        booking.addProperty("total_cost_consulation", 20.0);
        String id = StandInServerRule.putBooking(email, booking);
        // The doctor steps run in this order: accept, then call, then finish. Only finish carries
        // a payload, and its fields (prescription, documents) become part of the booking.
        StandInServerRule.doctor("accept", id, null);
        StandInServerRule.doctor("call", id, null);
        StandInServerRule.doctor("finish", id, finish);
        if (paid) {
            // The booking is read back after finish, so its prescription is the one the finish
            // wrote. The whole record is then written back with the payment fields added.
            JsonObject done = StandInServerRule.booking(id);
            done.addProperty("status_value", 5);
            done.addProperty("status", "Completed");
            // The total is the fee plus the amount of every item with status_value 2 (bought).
            // With documents(), P1 is 4.0 and P2 is 6.0, both bought, so the total is 30.0 and
            // total_cost_prescription is 10.0. If P2 is unbought, the total is 24.0. The medical
            // service's 35.0 is never added.
            double total = 20.0;
            JsonArray prescription = done.getAsJsonArray("prescription");
            // A finish without a prescription, such as one holding only a diagnosis, leaves the
            // total at 20.0.
            if (prescription != null) {
                for (int i = 0; i < prescription.size(); i++) {
                    JsonObject item = prescription.get(i).getAsJsonObject();
                    // Every item must carry status_value; medicine() always sets it.
                    if (item.get("status_value").getAsInt() == 2) {
                        total += item.get("amount").getAsDouble();
                    }
                }
            }
            // Subtracting the fee back out leaves just the sum of the bought medicines.
            done.addProperty("total_cost_prescription", total - 20.0);
            done.addProperty("grand_total", total);
            done.addProperty("grand_total_payment", total);
            JsonObject card = new JsonObject();
            card.addProperty("id", "C1");
            card.addProperty("maskedcard", "411111******1111");
            card.addProperty("type", "visa");
            JsonObject payment = new JsonObject();
            payment.add("card", card);
            // The reference is built from the booking id, so every paid consultation gets its own
            // reference.
            payment.addProperty("ref_no", "REF" + id);
            payment.addProperty("amount", total);
            JsonArray payments = new JsonArray();
            payments.add(payment);
            done.add("payment", payments);
            // The return value of this second putBooking is ignored; the id from the first call is
            // the one returned.
            StandInServerRule.putBooking(email, done);
        }
        return id;
    }

    /**
     * An appointment of the member with Dr Wei Ming Tan (GMT+8), minutes from now, booked as the
     * pre-consult screens leave one (status_value 10, confirmed); a video consult (online) or at
     * the clinic. Returns its id.
     */
    static String appointment(String email, int minutes, boolean online) {
        JsonObject doctor = new JsonObject();
        doctor.addProperty("id", "D1");
        doctor.addProperty("first_name", "Wei Ming");
        doctor.addProperty("last_name", "Tan");
        doctor.addProperty("license_no", "M12345A");
        doctor.addProperty("doctor_type", "Doctor");
        doctor.addProperty("professional", "General Practitioner");
        // This offset matches the +8 hours that appointment_time is computed in below.
        doctor.addProperty("timezone", "GMT+08:00");
        doctor.addProperty("company_name", "Harbourfront Family Clinic");
        JsonObject appointment = new JsonObject();
        // The value is 2 for a video consult and 1 for the clinic.
        appointment.addProperty("appointment_type", online ? 2 : 1);
        appointment.addProperty("appointment_status", 2);
        // The time is wall-clock time at +8, written without an offset and with seconds zeroed.
        // For example, 10:05:42 there plus 30 minutes gives T10:35:00.
        appointment.addProperty("appointment_time", DateTime.now(DateTimeZone.forOffsetHours(8)).plusMinutes(minutes)
                .toString("yyyy-MM-dd'T'HH:mm:00"));
        JsonObject booking = new JsonObject();
        booking.addProperty("type", "Myself");
        // consult_type is 2 here, against 1 for the consultations above. The booking is written in
        // its final state directly, with no doctor steps.
        booking.addProperty("consult_type", 2);
        booking.addProperty("service_type", 1);
        booking.addProperty("consultation_type", "General Practice");
        booking.addProperty("specialisation_name", "General Practice");
        booking.addProperty("status_value", 10);
        booking.addProperty("status", "Appointment booked");
        booking.add("appointment", appointment);
        booking.add("doctor", doctor);
        return StandInServerRule.putBooking(email, booking);
    }

    /** A paid refill of the member: quantity of the item prescriptionId of the consultation bookingId. */
    static String refill(String email, String bookingId, String prescriptionId, int quantity) {
        // The medicine points back at a consultation and one of its prescription items by their
        // ids.
        JsonObject medicine = new JsonObject();
        medicine.addProperty("booking_id", bookingId);
        medicine.addProperty("prescription_id", prescriptionId);
        medicine.addProperty("quantity", quantity);
        JsonArray medicines = new JsonArray();
        medicines.add(medicine);
        JsonObject refill = new JsonObject();
        refill.addProperty("history_type", "Refill medication");
        // The refill is written already completed, like a paid consultation. With delivery_type
        // Deliver, the history row shows a Delivery Status document.
        refill.addProperty("status_value", 5);
        refill.addProperty("status", "Completed");
        refill.addProperty("delivery_type", "Deliver");
        refill.addProperty("delivery_fee", 8.0);
        refill.addProperty("one_time_activation_fee", 5.0);
        refill.add("medications", medicines);
        return StandInServerRule.putBooking(email, refill);
    }

    /** What the doctor writes when finishing: the diagnosis and advice, and the documents named. */
    static JsonObject documents() {
        JsonObject finish = new JsonObject();
        finish.addProperty("diagnosis", "Upper respiratory tract infection");
        finish.addProperty("instructions_to_patient", "Rest well and drink plenty of water.");
        // show_memo and memo give the consultation its Memo document.
        finish.addProperty("show_memo", true);
        finish.addProperty("memo", "The patient was seen today and is advised to rest at home.");
        finish.addProperty("need_medical_certification", true);
        // HistoryRebuyTest waits for this code on the certificate screen.
        finish.addProperty("medical_certification_code", "MC-20417");
        // The certificate runs from today to tomorrow at midnight, in the default zone, written
        // without an offset.
        finish.addProperty("medical_certification_begin_date", DateTime.now().toString("yyyy-MM-dd'T'00:00:00"));
        finish.addProperty("medical_certification_end_date", DateTime.now().plusDays(1).toString("yyyy-MM-dd'T'00:00:00"));
        finish.addProperty("medical_certification_additional_note", "Unfit for work");
        finish.addProperty("need_medical_letter", true);
        JsonArray referrals = new JsonArray();
        referrals.add(letter("RL-301", "Dr Aaron Goh", "Ear, Nose and Throat", "Novena ENT Clinic"));
        referrals.add(letter("RL-302", "Dr Mei Chan", "Allergy", "Orchard Allergy Centre"));
        finish.add("referrals", referrals);
        // Two referrals are given, and this code picks the first of them.
        finish.addProperty("medical_letter_code", "RL-301");
        JsonArray prescription = new JsonArray();
        // Both items are bought (status 2), so a paid consultation with this finish adds 4.0 + 6.0
        // to its total.
        prescription.add(medicine("P1", "Paracetamol 500mg tablet", 20, 4.0, 2));
        prescription.add(medicine("P2", "Cetirizine 10mg tablet", 10, 6.0, 2));
        finish.add("prescription", prescription);
        JsonArray services = new JsonArray();
        JsonObject service = new JsonObject();
        service.addProperty("id", "S1");
        service.addProperty("namedisplay", "Full blood count");
        service.addProperty("nameadmin", "FBC");
        service.addProperty("price", 35.0);
        service.addProperty("shortdescription", "A blood test at a partner laboratory");
        service.addProperty("providername", "Partner Lab");
        service.addProperty("categoryname", "Laboratory");
        // This service, marked with status_value 2, gives the row its Other Services document.
        service.addProperty("status_value", 2);
        services.add(service);
        finish.add("medical_service", services);
        finish.addProperty("subtotal_cost_medical_service", 35.0);
        return finish;
    }

    /**
     * Builds one referral. Its code is used both as the specialist's id and as the letter's code,
     * so a finish's medical_letter_code can name it.
     */
    static JsonObject letter(String code, String specialist, String type, String clinic) {
        JsonObject doctor = new JsonObject();
        doctor.addProperty("id", code);
        doctor.addProperty("name", specialist);
        doctor.addProperty("type", type);
        doctor.addProperty("clinic_name", clinic);
        doctor.addProperty("address", "10 Sinaran Drive");
        doctor.addProperty("mobile", "+65 6123 4567");
        JsonObject letter = new JsonObject();
        letter.addProperty("medical_letter_code", code);
        letter.addProperty("medical_letter", "Dear colleague,@@@Kindly see this patient for a review.");
        letter.addProperty("medical_letter_url", "");
        letter.add("specialist", doctor);
        return letter;
    }

    /** A prescribed medicine; status 1 not bought, 2 bought. */
    static JsonObject medicine(String id, String name, int quantity, double price, int status) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("name", name);
        item.addProperty("quantity", quantity);
        // The price argument is the line's total, so the unit price is derived from it. For
        // example, 4.0 for 20 tablets gives 0.2 each and an amount of 4.0. The quantity must not
        // be zero, or the unit price becomes infinite or NaN.
        item.addProperty("price", price / quantity);
        item.addProperty("amount", price);
        item.addProperty("dosage", "1 tablet");
        item.addProperty("frequency", "TDS");
        item.addProperty("what_is_for", "Fever");
        item.addProperty("patient_instruction", "Take after meals");
        item.addProperty("formulation_name", "Tablet");
        item.addProperty("status_value", status);
        // Any status other than 2 is labelled Prescribed.
        item.addProperty("status", status == 2 ? "Purchased" : "Prescribed");
        return item;
    }

    /** Waits for the screen and then for its requests: a user can't tap through the progress dialog. */
    static <T extends Fragment> T waitForScreen(AppDriver app, Class<T> type) {
        app.waitForScreen(type);
        // settle() runs only after the fragment is up, so the requests that screen starts are
        // drained before it is returned.
        app.settle();
        return app.shown(type);
    }
}
