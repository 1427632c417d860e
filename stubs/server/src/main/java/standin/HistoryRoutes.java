// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The consultations once over: the history list (Member/GetBookingHistory), a refill's detail
 * (Member/GetRefillMedicationDetail), the consultation's documents e-mailed (Member/SendDocument
 * to the addresses given, Member/SendAllMedicalDocuments to the member's own) and the member's
 * feedback on it (Member/Feedback). No mail is sent: each one is kept with the account and logged;
 * /admin/documents/mails lists them.
 * <p>
 * A consultation is in the history once the doctor ended it (consultant_end_date, status_value 4
 * or more); it is finished once the buying step is over (status_value 5 or more: paid, delivery
 * under way or done), which is when its memo and receipt exist. A finished consultation of which
 * some prescribed medicine was not bought can be bought again ("rebuy") for {@link #REBUY_DAYS}
 * days after the doctor ended it; the history row and the rebuy badge (Member/GetRebuyCount, the
 * profile's rebuy_count) both follow {@link #canRebuy}.
 * <p>
 * A refill is a booking of history_type "Refill medication" whose medications name the
 * consultation (booking_id) and the prescription item (prescription_id) they refill.
 */
final class HistoryRoutes {

    static final String CONSULTATION = "Consultation";
    static final String REFILL = "Refill medication";
    /** How long after the consultation its unbought medicines can still be bought. */
    static final int REBUY_DAYS = 7;
    /** The first status_value after the buying step. */
    static final int FINISHED = 5;

    /** Member/SendDocument's document_type: the app's Constants.DocumentType ordinal + 1. */
    static final int MC = 2;
    static final int REFERRAL_LETTER = 3;
    static final int PRESCRIPTION = 4;
    static final int RECEIPT = 5;
    static final int MEMO = 6;
    static final int MEDICAL_SERVICES = 7;

    /** The rebuy deadline as the app parses it (UTC, with milliseconds). */
    private static final DateTimeFormatter REBUY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
    /** A refill's expiry as the app reads it (RefillMedicationSummyFragment). */
    private static final DateTimeFormatter REFILL_EXPIRY = DateTimeFormatter.ofPattern("yyyy/MM/dd", Locale.US);

    private final State state;
    private final Auth auth;

    HistoryRoutes(State state, Auth auth) {
        this.state = state;
        this.auth = auth;
    }

    void register(Router router) {
        router.add("GET", "Member/GetBookingHistory", this::bookingHistory);
        router.add("GET", "Member/GetRefillMedicationDetail", this::refillDetail);
        router.add("POST", "Member/SendDocument", this::sendDocument);
        router.add("GET", "Member/SendAllMedicalDocuments", this::sendAllMedicalDocuments);
        router.add("POST", "Member/Feedback", this::feedback);
        router.addExact("POST", "/admin/documents/mails", this::mails);
    }

    // ---------------------------------------------------------------------------------------
    // The history
    // ---------------------------------------------------------------------------------------

    /** A page of the member's past consultations and refills, newest first (?page_index from 1, &page_size). */
    private Reply bookingHistory(Request request) {
        State.Account account = auth.member(request);
        int page = Math.max(1, Json.parse(request.param("page_index"), 1));
        int size = Math.max(1, Json.parse(request.param("page_size"), 10));
        List<JsonObject> past = new ArrayList<>();
        for (JsonObject booking : state.bookingsOf(account)) {
            if (inHistory(booking)) {
                past.add(booking);
            }
        }
        past.sort(Comparator.comparing((JsonObject booking) -> when(booking))
                .thenComparing(booking -> Json.idNumber(Json.str(booking, "id"))).reversed());
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(past.size(), page * size); i++) {
            rows.add(row(account, past.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_page", (past.size() + size - 1) / size);
        data.add("bookings", rows);
        return Reply.ok(data);
    }

    static boolean inHistory(JsonObject booking) {
        if (Json.bool(booking, "is_deleted", false)) {
            return false;
        }
        if (isRefill(booking)) {
            return Json.integer(booking, "status_value", 0) > 0;
        }
        return !Json.str(booking, "consultant_end_date").isEmpty()
                && Json.integer(booking, "status_value", 0) >= DoctorSide.COMPLETED;
    }

    static boolean isRefill(JsonObject booking) {
        return REFILL.equals(Json.str(booking, "history_type"));
    }

    /** Past the buying step: paid (or nothing to pay), delivery under way or done. */
    static boolean isFinished(JsonObject booking) {
        return Json.integer(booking, "status_value", 0) >= FINISHED && !Json.bool(booking, "is_deleted", false);
    }

    /** The history row of a booking, in the app's HistoryBookingInfo keys. */
    private JsonObject row(State.Account account, JsonObject booking) {
        JsonObject row = new JsonObject();
        boolean refill = isRefill(booking);
        for (String key : new String[]{"id", "code", "status", "sub_status", "created_on"}) {
            row.addProperty(key, Json.str(booking, key));
        }
        row.addProperty("status_value", Json.integer(booking, "status_value", 0));
        row.addProperty("sub_status_value", Json.integer(booking, "sub_status_value", 0));
        // The app marks a row of a child's consultation by any type but "Self".
        row.addProperty("type", Json.has(booking, "child") ? "Child" : "Self");
        row.addProperty("history_type", refill ? REFILL : CONSULTATION);
        JsonObject doctor = Json.object(booking, "doctor");
        row.addProperty("doctor_id", Json.str(doctor, "id"));
        row.addProperty("doctor_first_name", Json.str(doctor, "first_name"));
        row.addProperty("doctor_last_name", Json.str(doctor, "last_name"));
        row.addProperty("doctor_license_no", Json.str(doctor, "license_no"));
        row.addProperty("doctor_profile_photo", Json.str(doctor, "profile_photo"));
        // 1 general practitioner, 2 psychologist, 3 paediatrician: the booking's service type.
        row.addProperty("doctor_type", Json.integer(booking, "service_type", 1));
        row.addProperty("booking_consultation_type", Json.integer(booking, "consult_type", 1));
        row.addProperty("patient_country_of_residence", Json.integer(account.profile, "country_of_residence", 0));
        String begin = refill ? Json.str(booking, "created_on") : Json.str(booking, "consultant_begin_date");
        String end = refill ? Json.str(booking, "created_on") : Json.str(booking, "consultant_end_date");
        row.addProperty("consultant_begin_date", begin.isEmpty() ? end : begin);
        row.addProperty("consultant_end_date", end);
        row.addProperty("total_cost", Json.number(booking, refill ? "total_amount" : "grand_total", 0));
        row.addProperty("show_receipt", isFinished(booking));
        row.addProperty("booking_delivery_type", deliveryType(booking));
        if (refill) {
            row.addProperty("medication", false);
            row.addProperty("medical_service", false);
            row.addProperty("need_medical_letter", false);
            row.addProperty("need_medical_certification", false);
            row.addProperty("show_memo", false);
            row.addProperty("can_rebuy", false);
            return row;
        }
        row.addProperty("medication", hasPrescription(booking));
        row.addProperty("medical_service", hasMedicalServices(booking));
        row.addProperty("need_medical_letter", Json.bool(booking, "need_medical_letter", false));
        row.addProperty("medical_letter_code", Json.str(booking, "medical_letter_code"));
        row.addProperty("need_medical_certification", Json.bool(booking, "need_medical_certification", false));
        row.addProperty("medical_certification_code", Json.str(booking, "medical_certification_code"));
        row.addProperty("medical_certification_begin_date", Json.str(booking, "medical_certification_begin_date"));
        row.addProperty("medical_certification_end_date", Json.str(booking, "medical_certification_end_date"));
        row.addProperty("show_memo", Json.bool(booking, "show_memo", false) && !Json.str(booking, "memo").isEmpty());
        boolean rebuy = canRebuy(state, booking);
        row.addProperty("can_rebuy", rebuy);
        row.addProperty("rebuy_expired_date", rebuy ? REBUY_TIME.format(rebuyDeadline(booking).atOffset(ZoneOffset.UTC)) : "");
        return row;
    }

    /** 1 collected at a pharmacy, 2 delivered, 3 express delivery, 0 nothing to hand over. */
    private static int deliveryType(JsonObject booking) {
        String type = Json.str(booking, "delivery_type");
        if (type.equalsIgnoreCase("express")) {
            return 3;
        }
        if (type.equalsIgnoreCase("deliver")) {
            return 2;
        }
        return type.isEmpty() ? 0 : 1;
    }

    private static Instant when(JsonObject booking) {
        Instant end = isRefill(booking) ? null : doctorTime(booking, "consultant_end_date");
        if (end != null) {
            return end;
        }
        try {
            return LocalDateTime.parse(Json.str(booking, "created_on"), State.ISO).toInstant(ZoneOffset.UTC);
        } catch (RuntimeException e) {
            return Instant.EPOCH;
        }
    }

    /** A date of the consultation, which is written on the doctor's clock; null when missing. */
    static Instant doctorTime(JsonObject booking, String key) {
        String text = Json.str(booking, key);
        if (text.isEmpty()) {
            return null;
        }
        ZoneId zone;
        try {
            zone = ZoneId.of(Json.str(Json.object(booking, "doctor"), "timezone"));
        } catch (RuntimeException e) {
            zone = ZoneOffset.UTC;
        }
        try {
            return LocalDateTime.parse(text.length() > 19 ? text.substring(0, 19) : text, State.ISO).atZone(zone).toInstant();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The company the consultation is held and its documents and receipt issued under (the app's
     * PartnerCompany keys): the platform's own clinic, with the GST registration of the master
     * data; a booking gets it when a doctor takes it.
     */
    static JsonObject partnerCompany(State state) {
        JsonObject company = new JsonObject();
        company.addProperty("is_whitecoat", true);
        company.addProperty("whitecoat_logo", "");
        company.addProperty("partner_logo", "");
        company.addProperty("clinic_number", "");
        company.addProperty("clinic_address", "");
        company.addProperty("clinic_contact_no", "");
        company.addProperty("clinic_licence_no", "");
        company.addProperty("gst_registration_no", Json.str(state.masterData, "gst_reg_no"));
        company.addProperty("wc_logo_medical_certification", true);
        company.addProperty("wc_logo_memo", true);
        company.addProperty("wc_logo_referral_letter", true);
        return company;
    }

    /**
     * The patient as the consultation's documents name them, kept as they were when the doctor
     * took it: lockedChildInfo for a child's consultation, else lockedPatientInfo (the member's
     * profile).
     */
    static void lockPatient(State state, JsonObject booking) {
        JsonObject child = Json.object(booking, "child");
        State.Account member = state.accounts.get(Json.str(booking, "member_id"));
        if (child != null) {
            booking.add("lockedChildInfo", child.deepCopy());
        } else if (member != null) {
            booking.add("lockedPatientInfo", member.profile.deepCopy());
        }
    }

    // ---------------------------------------------------------------------------------------
    // Rebuy
    // ---------------------------------------------------------------------------------------

    /**
     * A finished consultation of which some prescribed medicine was not bought (a prescription
     * item of status_value 0 or 1, as the app reads them), until {@link #REBUY_DAYS} days after it
     * ended.
     */
    static boolean canRebuy(State state, JsonObject booking) {
        if (isRefill(booking) || !inHistory(booking) || !isFinished(booking)) {
            return false;
        }
        boolean unbought = false;
        JsonArray prescription = Json.array(booking, "prescription");
        if (prescription != null) {
            for (JsonElement item : prescription) {
                int status = item.isJsonObject() ? Json.integer(item.getAsJsonObject(), "status_value", 1) : 1;
                unbought |= status == 0 || status == 1;
            }
        }
        Instant deadline = rebuyDeadline(booking);
        return unbought && deadline != null && Instant.ofEpochMilli(state.now()).isBefore(deadline);
    }

    private static Instant rebuyDeadline(JsonObject booking) {
        Instant end = doctorTime(booking, "consultant_end_date");
        return end == null ? null : end.plus(Duration.ofDays(REBUY_DAYS));
    }

    // ---------------------------------------------------------------------------------------
    // Refills
    // ---------------------------------------------------------------------------------------

    /**
     * The member's refill (?booking_id) in the app's RefillMedicineInfo keys: each medicine with
     * its name and price from the prescription it refills, the refills it allows and those left
     * (less one for each refill of the member that names it).
     */
    private Reply refillDetail(Request request) {
        State.Account account = auth.member(request);
        String id = request.param("booking_id");
        JsonObject refill = id == null ? null : state.bookings.get(id);
        if (refill == null || !Json.str(refill, "member_id").equals(account.id) || !isRefill(refill)) {
            throw Reply.badRequest("This refill could not be found.");
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"id", "code", "created_on", "status", "delivery_type"}) {
            data.addProperty(key, Json.str(refill, key));
        }
        data.addProperty("status_value", Json.integer(refill, "status_value", 0));
        double activationFee = Json.number(refill, "one_time_activation_fee", 0);
        double deliveryFee = Json.number(refill, "delivery_fee", 0);
        data.addProperty("one_time_activation_fee", activationFee);
        data.addProperty("delivery_fee", deliveryFee);
        JsonArray medicines = new JsonArray();
        double total = 0;
        JsonArray items = Json.array(refill, "medications");
        for (JsonElement element : items == null ? new JsonArray() : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject origin = prescriptionItem(account, Json.str(item, "booking_id"), Json.str(item, "prescription_id"));
            if (origin == null) {
                continue;
            }
            int quantity = Json.integer(item, "quantity", Json.integer(origin, "quantity", 1));
            double price = Json.number(origin, "price", 0);
            int refills = Json.integer(origin, "refill", 0);
            JsonObject medicine = new JsonObject();
            medicine.addProperty("id", Json.str(item, "prescription_id"));
            medicine.addProperty("prescription_id", Json.str(item, "prescription_id"));
            medicine.addProperty("booking_id", Json.str(item, "booking_id"));
            medicine.addProperty("name", Json.str(origin, "name"));
            medicine.addProperty("quantity", quantity);
            medicine.addProperty("price", price);
            medicine.addProperty("amount", price * quantity);
            medicine.addProperty("refill", refills);
            medicine.addProperty("refill_left", Math.max(0, refills - refillsOf(account, Json.str(item, "prescription_id"))));
            LocalDate expiry = State.parseDate(Json.str(origin, "refill_expiry_date"));
            medicine.addProperty("refill_expiry_date", expiry == null ? "" : REFILL_EXPIRY.format(expiry));
            medicines.add(medicine);
            total += price * quantity;
        }
        data.add("medications", medicines);
        data.addProperty("total_cost_prescription", total);
        data.addProperty("total_amount", total + deliveryFee + activationFee);
        JsonArray payments = Json.array(refill, "payment");
        if (payments != null && payments.size() > 0 && payments.get(0).isJsonObject()) {
            data.add("payment", payments.get(0).deepCopy());
        }
        JsonArray address = Json.array(refill, "delivery_address");
        data.add("delivery_address", address == null ? new JsonArray() : address.deepCopy());
        return Reply.ok(data);
    }

    /** The item prescriptionId of the member's consultation bookingId, or null. */
    private JsonObject prescriptionItem(State.Account account, String bookingId, String prescriptionId) {
        JsonObject booking = state.bookings.get(bookingId);
        if (booking == null || !Json.str(booking, "member_id").equals(account.id)) {
            return null;
        }
        JsonArray prescription = Json.array(booking, "prescription");
        for (JsonElement item : prescription == null ? new JsonArray() : prescription) {
            if (item.isJsonObject() && Json.str(item.getAsJsonObject(), "id").equals(prescriptionId)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private int refillsOf(State.Account account, String prescriptionId) {
        int count = 0;
        for (JsonObject booking : state.bookingsOf(account)) {
            JsonArray items = isRefill(booking) && inHistory(booking) ? Json.array(booking, "medications") : null;
            for (JsonElement item : items == null ? new JsonArray() : items) {
                if (item.isJsonObject() && Json.str(item.getAsJsonObject(), "prescription_id").equals(prescriptionId)) {
                    count++;
                }
            }
        }
        return count;
    }

    // ---------------------------------------------------------------------------------------
    // Documents
    // ---------------------------------------------------------------------------------------

    static boolean hasPrescription(JsonObject booking) {
        JsonArray prescription = Json.array(booking, "prescription");
        return prescription != null && prescription.size() > 0;
    }

    static boolean hasMedicalServices(JsonObject booking) {
        for (String key : new String[]{"medical_service", "package_medical_service"}) {
            JsonArray services = Json.array(booking, key);
            if (services != null && services.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /** The referral letters the doctor has issued (those with a letter code). */
    private static List<JsonObject> issuedLetters(JsonObject booking) {
        List<JsonObject> letters = new ArrayList<>();
        JsonArray referrals = Json.bool(booking, "need_medical_letter", false) ? Json.array(booking, "referrals") : null;
        for (JsonElement letter : referrals == null ? new JsonArray() : referrals) {
            if (letter.isJsonObject() && !Json.str(letter.getAsJsonObject(), "medical_letter_code").isEmpty()) {
                letters.add(letter.getAsJsonObject());
            }
        }
        return letters;
    }

    /**
     * The names of the documents of the type that the booking has (a referral letter: the one of
     * letterCode); empty when it has none (yet).
     */
    private static List<String> documents(JsonObject booking, int type, String letterCode) {
        List<String> names = new ArrayList<>();
        switch (type) {
            case MC:
                if (Json.bool(booking, "need_medical_certification", false)
                        && !Json.str(booking, "medical_certification_code").isEmpty()) {
                    names.add("Medical certificate " + Json.str(booking, "medical_certification_code"));
                }
                break;
            case REFERRAL_LETTER:
                for (JsonObject letter : issuedLetters(booking)) {
                    String code = Json.str(letter, "medical_letter_code");
                    if (letterCode == null || code.equals(letterCode)) {
                        names.add("Referral letter " + code);
                    }
                }
                break;
            case PRESCRIPTION:
                if (hasPrescription(booking)) {
                    names.add("Prescription");
                }
                break;
            case RECEIPT:
                if (isFinished(booking)) {
                    names.add("Receipt");
                }
                break;
            case MEMO:
                if (Json.bool(booking, "show_memo", false) && !Json.str(booking, "memo").isEmpty() && isFinished(booking)) {
                    names.add("Memo");
                }
                break;
            case MEDICAL_SERVICES:
                if (hasMedicalServices(booking)) {
                    names.add("Medical services");
                }
                break;
            default:
                break;
        }
        return names;
    }

    /** The member's consultation (its history entry); 400 when there is none. */
    private JsonObject consultation(State.Account account, String id) {
        JsonObject booking = id == null ? null : state.bookings.get(id);
        if (booking == null || !Json.str(booking, "member_id").equals(account.id) || isRefill(booking) || !inHistory(booking)) {
            throw Reply.badRequest("This consultation could not be found.");
        }
        return booking;
    }

    /**
     * E-mails one document of the member's consultation (body booking_id, document_type,
     * medical_letter_code for a referral letter) to each of emails, which must all be valid.
     */
    private Reply sendDocument(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        JsonObject booking = consultation(account, Json.str(body, "booking_id"));
        List<String> emails = new ArrayList<>();
        JsonElement sent = body.get("emails");
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement email : sent.getAsJsonArray()) {
                emails.add(email.isJsonPrimitive() ? email.getAsString().trim() : "");
            }
        } else if (sent != null && sent.isJsonPrimitive()) {
            emails.add(sent.getAsString().trim());
        }
        if (emails.isEmpty()) {
            throw Reply.badRequest("Please enter an email address.");
        }
        for (String email : emails) {
            if (!Profiles.isEmail(email)) {
                throw Reply.badRequest("Please enter a valid email address: " + email);
            }
        }
        int type = Json.integer(body, "document_type", 0);
        List<String> documents = documents(booking, type, Json.str(body, "medical_letter_code"));
        if (documents.isEmpty()) {
            throw Reply.badRequest("This document is not available for this consultation.");
        }
        for (String email : emails) {
            mail(account, email, booking, documents);
        }
        return Reply.ok(new JsonPrimitive(true), "The document has been sent.");
    }

    /** E-mails every medical document the member's consultation (?booking_id) has to the member. */
    private Reply sendAllMedicalDocuments(Request request) {
        State.Account account = auth.member(request);
        JsonObject booking = consultation(account, request.param("booking_id"));
        List<String> documents = new ArrayList<>();
        for (int type : new int[]{MEMO, MC, REFERRAL_LETTER, PRESCRIPTION, MEDICAL_SERVICES}) {
            documents.addAll(documents(booking, type, null));
        }
        if (documents.isEmpty()) {
            throw Reply.badRequest("This consultation has no medical documents to send.");
        }
        mail(account, account.email, booking, documents);
        return Reply.ok(new JsonPrimitive(true), "The medical documents have been sent to " + account.email + ".");
    }

    private void mail(State.Account account, String to, JsonObject booking, List<String> documents) {
        JsonObject mail = new JsonObject();
        mail.addProperty("to", to);
        mail.addProperty("booking_id", Json.str(booking, "id"));
        mail.addProperty("booking_code", Json.str(booking, "code"));
        JsonArray names = new JsonArray();
        for (String name : documents) {
            names.add(name);
        }
        mail.add("documents", names);
        mail.addProperty("sent_on", State.iso(state.now()));
        account.documentMails.add(mail);
        StandInServer.log("documents of consultation " + Json.str(booking, "code") + " mailed to " + to + ": " + documents);
    }

    /** The mails of an account's documents, oldest first (body email). */
    private Reply mails(Request request) {
        String email = Json.str(request.json(), "email").trim();
        State.Account account = state.accountUsingEmail(email, null);
        if (account == null) {
            throw Admin.fail("No account with email " + email + ".");
        }
        JsonArray list = new JsonArray();
        for (JsonObject mail : account.documentMails) {
            list.add(mail.deepCopy());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", true);
        reply.add("mails", list);
        return Reply.json(200, reply);
    }

    // ---------------------------------------------------------------------------------------
    // Feedback
    // ---------------------------------------------------------------------------------------

    /** The member's words on a consultation (body booking_id, content), once. */
    private Reply feedback(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        JsonObject booking = consultation(account, Json.str(body, "booking_id"));
        String content = Json.str(body, "content").trim();
        if (content.isEmpty()) {
            throw Reply.badRequest("Please tell us about your experience.");
        }
        if (Json.bool(booking, "feedback", false)) {
            throw Reply.badRequest("You have already given feedback on this consultation.");
        }
        booking.addProperty("feedback", true);
        booking.addProperty("feedback_content", content);
        booking.addProperty("feedback_on", State.iso(state.now()));
        return Reply.ok(new JsonPrimitive(true), "Thank you for your feedback.");
    }
}
