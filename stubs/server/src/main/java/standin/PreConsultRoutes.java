// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Starting a consultation and the questions before it: whether doctors are there
 * (Member/GetDoctorListV2 as the preload, Member/CheckSpecialistHaveTimeslot,
 * Member/CheckIsDoctorAvailableForIndo), who pays (Member/GetConsultProfile,
 * Member/CheckConsultProfile), the draft booking the questions fill (Member/PrepareForBooking, the
 * symptom and referral-letter photos), the doctors and specialisations to choose from
 * (Member/GetDoctorListV2, Member/GetSpecialisation, Member/SearchRecommendedDoctor), their
 * appointment calendar (Member/GetDoctorAppointmentSchedule) and the booking itself
 * (Member/UpdateBooking), which turns the draft into a booking of {@link State#bookings}: a consult
 * now waits for the doctor (status_value 1), an appointment is booked (status_value 10) until it is
 * started. A psychiatrist who does not use the app's appointments is asked to call the patient
 * (Member/SendEmailCallPatientForAppointment). Member/GetDoctorDetail is in {@link AboutRoutes}.
 * <p>
 * Doctors are the seeded ones; /admin/doctor/set changes a doctor (online_status, schedule, ...)
 * as the doctor's own app would, and /admin/consult-profile gives an account a corporate,
 * insurance or subscription profile.
 */
final class PreConsultRoutes {

    /**
     * A booked appointment, waiting for its time (StartAppointmentBooking makes it a consult); a
     * value the app gives no meaning of its own (1-4 and 99 are a consult going on, 5-9 delivery).
     */
    static final int APPOINTMENT_BOOKED = 10;
    /** Booking states in which the member has a consultation going on: waiting, calling, in the call. */
    static final List<Integer> IN_CONSULT = Arrays.asList(1, 2, 3);

    /** No doctor during operation hours; no free appointment slot (the app shows the message of each). */
    static final int NO_DOCTORS_CODE = 430;
    static final int NO_TIME_SLOT_CODE = 450;
    /** The member already has a consultation going on; the chosen doctor has gone away. */
    static final int BOOKING_IN_PROGRESS = 415;
    static final int DOCTOR_AWAY = 448;
    static final int BENEFITS_USED_UP = 437;

    static final int MAX_SYMPTOM_PHOTOS = 12;
    static final int MAX_REFERRAL_LETTERS = 5;
    /** How far ahead the calendar is searched for a free slot. */
    static final int CALENDAR_DAYS = 60;

    static final String NO_DOCTORS = "Sorry, none of our doctors is available at the moment. Please try again later.";
    static final String NO_TIME_SLOT = "Sorry, there are no appointment slots available with our specialists at the moment.";

    /** Keys of a seeded doctor that are the server's business, not the doctor's profile. */
    private static final List<String> PRIVATE_DOCTOR_KEYS = Arrays.asList("schedule", "specialisation_ids", "consult_types", "consult_fee");

    /** Slot times as the app reads them (DateTimeUtils.getTimeFromString, "hh:mm a"). */
    private static final DateTimeFormatter SLOT_TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    /** next_available as the app parses it ("yyyy-MM-dd'T'hh:mm:ss.SS"). */
    private static final DateTimeFormatter NEXT_AVAILABLE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'hh:mm:ss.SS", Locale.ENGLISH);

    private final State state;
    private final Auth auth;
    private final Profiles profiles;
    /** Draft bookings by id: what the questions filled in so far, until Member/UpdateBooking. */
    private final Map<String, JsonObject> drafts = new LinkedHashMap<>();
    private int nextConsultProfile = 1;

    PreConsultRoutes(State state, Auth auth, Profiles profiles) {
        this.state = state;
        this.auth = auth;
        this.profiles = profiles;
    }

    void register(Router router) {
        router.add("GET", "Member/GetDoctorListV2", this::doctorList);
        router.add("GET", "Member/CheckSpecialistHaveTimeslot", this::checkSpecialistHaveTimeslot);
        router.add("GET", "Member/CheckIsDoctorAvailableForIndo", this::checkDoctorAvailableForIndo);
        router.add("GET", "Member/GetConsultProfile", this::consultProfiles);
        router.add("POST", "Member/CheckConsultProfile", this::checkConsultProfile);
        router.add("POST", "Member/PrepareForBooking", this::prepareForBooking);
        router.add("GET", "Member/GetSpecialisation", this::specialisations);
        router.add("POST", "Member/UploadSymptomPhoto", this::uploadSymptomPhoto);
        router.add("POST", "Member/DeleteSymptomPhoto", this::deleteSymptomPhoto);
        router.add("POST", "Member/UploadSpecialistReferralLetterPhoto", this::uploadReferralLetter);
        router.add("POST", "Member/DeleteSpecialistReferralLetterPhoto", this::deleteReferralLetter);
        router.add("GET", "Member/GetDoctorAppointmentSchedule", this::appointmentSchedule);
        router.add("GET", "Member/SearchRecommendedDoctor", this::searchRecommendedDoctor);
        router.add("POST", "Member/SearchRecommendedDoctor", this::searchRecommendedDoctor);
        router.add("POST", "Member/SendEmailCallPatientForAppointment", this::callPatientForAppointment);
        router.add("POST", "Member/UpdateBooking", this::updateBooking);
        router.addExact("POST", "/admin/doctor/set", this::adminSetDoctor);
        router.addExact("POST", "/admin/consult-profile", this::adminAddConsultProfile);
        router.addExact("POST", "/admin/account/bookings", this::adminBookings);
    }

    // ---------------------------------------------------------------------------------------
    // Doctors
    // ---------------------------------------------------------------------------------------

    /**
     * A page of doctors (?page_index from 1, &page_size): with &specialisation_id the specialists
     * of it, otherwise the GPs of the country (&country_of_residence 106 Indonesia, any other the
     * Singapore side); &keyword narrows by name, &view_by 1 male or 2 female only, &order_by 0 by
     * name, 1 by queue, 2 most consulted and 3 last seen by this member (&child_id for a child's).
     * The first load (&type 1) of the GPs answers 430 when none of them is online.
     */
    private Reply doctorList(Request request) {
        State.Account account = auth.member(request);
        String specialisation = Json.text(request.param("specialisation_id"));
        String keyword = Json.text(request.param("keyword")).toLowerCase(Locale.ROOT);
        int country = Json.parse(request.param("country_of_residence"), 0);
        String patient = patientId(account, Json.text(request.param("child_id")));
        int viewBy = Json.parse(request.param("view_by"), 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject doctor : doctors(specialisation, country)) {
            String name = Json.fullName(doctor).toLowerCase(Locale.ROOT);
            if (!name.contains(keyword)
                    || (viewBy == 1 && !Json.str(doctor, "gender").equalsIgnoreCase("male"))
                    || (viewBy == 2 && !Json.str(doctor, "gender").equalsIgnoreCase("female"))) {
                continue;
            }
            found.add(doctor);
        }
        if (Json.parse(request.param("type"), 0) == 1 && specialisation.isEmpty() && keyword.isEmpty()
                && doctors("", country).stream().noneMatch(doctor -> Json.bool(doctor, "online_status", false))) {
            return Reply.error(NO_DOCTORS_CODE, NO_DOCTORS);
        }
        Comparator<JsonObject> byName = Comparator.comparing(doctor -> Json.fullName(doctor).toLowerCase(Locale.ROOT));
        switch (Json.parse(request.param("order_by"), 0)) {
            case 1:
                found.sort(Comparator.<JsonObject>comparingInt(this::queue).thenComparing(byName));
                break;
            case 2:
                found.sort(Comparator.<JsonObject>comparingInt(doctor -> -visits(doctor, patient)).thenComparing(byName));
                break;
            case 3:
                found.sort(Comparator.<JsonObject, String>comparing(doctor -> lastSeen(doctor, patient),
                        Comparator.reverseOrder()).thenComparing(byName));
                break;
            default:
                found.sort(byName);
                break;
        }
        int page = Math.max(1, Json.parse(request.param("page_index"), 1));
        int size = Math.max(1, Json.parse(request.param("page_size"), 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            list.add(listed(found.get(i), patient));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_page", (found.size() + size - 1) / size);
        data.addProperty("time_out_search_doctor", 60);
        data.addProperty("time_out_patient_watting_doctor", 15);
        data.addProperty("consult_fee_doctor_indonesia", fee(firstFee(doctors("", 106)), 106));
        data.addProperty("consult_fee_doctor_singapore", fee(firstFee(doctors("", 203)), 203));
        data.add("doctors", list);
        return Reply.ok(data);
    }

    /**
     * True when a specialist of one of ?specialisation_ids[] has a free appointment slot in the
     * coming weeks; 450 (no time slot) otherwise.
     */
    private Reply checkSpecialistHaveTimeslot(Request request) {
        auth.member(request);
        List<String> ids = new ArrayList<>(request.params("specialisation_ids[]"));
        ids.addAll(request.params("specialisation_ids"));
        for (String id : ids) {
            for (JsonObject doctor : doctors(id.trim(), 0)) {
                if (nextFreeSlot(doctor) != null) {
                    return Reply.ok(new JsonPrimitive(true));
                }
            }
        }
        return Reply.error(NO_TIME_SLOT_CODE, NO_TIME_SLOT);
    }

    /** {is_available: true} while an Indonesian doctor is online; 430 when none is. */
    private Reply checkDoctorAvailableForIndo(Request request) {
        auth.member(request);
        for (JsonObject doctor : doctors("", 106)) {
            if (Json.bool(doctor, "online_status", false)) {
                JsonObject data = new JsonObject();
                data.addProperty("is_available", true);
                return Reply.ok(data);
            }
        }
        return Reply.error(NO_DOCTORS_CODE, NO_DOCTORS);
    }

    /** The specialisations ({specialisations: [{id, name}]}). */
    private Reply specialisations(Request request) {
        auth.member(request);
        JsonObject data = new JsonObject();
        data.add("specialisations", state.specialisations.deepCopy());
        return Reply.ok(data);
    }

    /**
     * The member's country's online GP with the shortest queue ({doctor}); with none online, {time_out_search_doctor}
     * alone, which the app shows as "out of operation hours".
     */
    private Reply searchRecommendedDoctor(Request request) {
        State.Account account = auth.member(request);
        JsonObject best = null;
        for (JsonObject doctor : doctors("", country(account))) {
            if (Json.bool(doctor, "online_status", false) && (best == null || queue(doctor) < queue(best))) {
                best = doctor;
            }
        }
        JsonObject data = new JsonObject();
        if (best == null) {
            data.addProperty("time_out_search_doctor", 60);
        } else {
            data.add("doctor", listed(best, account.id));
        }
        return Reply.ok(data);
    }

    /**
     * The seeded doctors of a specialisation (every country), or with "" the GPs of a country
     * (106 Indonesia, 0 any, other the Singapore side).
     */
    private List<JsonObject> doctors(String specialisation, int country) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : state.doctors) {
            JsonObject doctor = element.getAsJsonObject();
            JsonArray specialisations = Json.array(doctor, "specialisation_ids");
            boolean specialist = specialisations != null && specialisations.size() > 0;
            if (specialisation.isEmpty()) {
                int doctorCountry = Json.integer(doctor, "country_of_residence", 0);
                if (specialist || (country == 106 && doctorCountry != 106) || (country != 106 && country != 0 && doctorCountry == 106)) {
                    continue;
                }
            } else if (!specialist || !specialisations.contains(new JsonPrimitive(specialisation))) {
                continue;
            }
            list.add(doctor);
        }
        return list;
    }

    /** A doctor as the lists show it: the profile, the queue, the member's visits, the next free slot and the fees. */
    private JsonObject listed(JsonObject doctor, String patient) {
        JsonObject listed = new JsonObject();
        for (String key : doctor.keySet()) {
            if (!PRIVATE_DOCTOR_KEYS.contains(key)) {
                listed.add(key, doctor.get(key).deepCopy());
            }
        }
        int queue = queue(doctor);
        listed.addProperty("no_of_patient_in_queue", queue);
        listed.addProperty("est_no_of_patients", queue);
        listed.addProperty("total_consulation", consulting(doctor));
        listed.addProperty("time_waiting", queue == 0 ? "" : (queue * 10) + " minutes");
        listed.addProperty("is_on_consult_appointment", inCall(doctor));
        listed.addProperty("no_time_of_visit", visits(doctor, patient));
        LocalDateTime next = nextFreeSlot(doctor);
        listed.addProperty("next_available", next == null ? "" : NEXT_AVAILABLE.format(next));
        int country = Json.integer(doctor, "country_of_residence", 0);
        JsonArray fees = new JsonArray();
        JsonArray seedFees = Json.array(doctor, "consult_fee");
        if (seedFees != null) {
            for (JsonElement element : seedFees) {
                JsonObject seedFee = element.getAsJsonObject();
                double consultFee = Json.number(seedFee, "consultFee", 0);
                JsonObject fee = new JsonObject();
                fee.addProperty("left_label", "Office hours");
                fee.addProperty("left_rate", fee(consultFee, country));
                fee.addProperty("right_label", "After hours");
                fee.addProperty("right_rate", fee(consultFee + Json.number(seedFee, "surcharge", 0), country));
                fees.add(fee);
            }
        }
        listed.add("consult_fee", fees);
        return listed;
    }

    /** The doctor's consultation fee (the first of the seed's), or the master data's. */
    private double consultFee(JsonObject doctor) {
        JsonArray fees = doctor == null ? null : Json.array(doctor, "consult_fee");
        if (fees != null && fees.size() > 0) {
            return Json.number(fees.get(0).getAsJsonObject(), "consultFee", 0);
        }
        return Json.number(state.masterData, "consultant_fee", 0);
    }

    private double firstFee(List<JsonObject> doctors) {
        return consultFee(doctors.isEmpty() ? null : doctors.get(0));
    }

    private static String fee(double amount, int country) {
        return country == 106 ? String.format(Locale.US, "Rp %,.0f", amount).replace(',', '.')
                : String.format(Locale.US, "S$%.2f", amount);
    }

    /** Bookings waiting for this doctor. */
    private int queue(JsonObject doctor) {
        int count = 0;
        for (JsonObject booking : bookingsWith(doctor)) {
            if (Json.integer(booking, "status_value", 0) == DoctorSide.WAITING) {
                count++;
            }
        }
        return count;
    }

    /** The doctor's patients now: waiting, being called or in the call. */
    private int consulting(JsonObject doctor) {
        int count = 0;
        for (JsonObject booking : bookingsWith(doctor)) {
            if (IN_CONSULT.contains(Json.integer(booking, "status_value", 0))) {
                count++;
            }
        }
        return count;
    }

    private boolean inCall(JsonObject doctor) {
        for (JsonObject booking : bookingsWith(doctor)) {
            int status = Json.integer(booking, "status_value", 0);
            if (status == DoctorSide.DOCTOR_IS_CALLING || status == DoctorSide.CALL_INITIATED) {
                return true;
            }
        }
        return false;
    }

    /** Finished consultations of the patient (member or child id) with the doctor. */
    private int visits(JsonObject doctor, String patient) {
        int count = 0;
        for (JsonObject booking : bookingsWith(doctor)) {
            if (patient.equals(patientOf(booking)) && !Json.str(booking, "consultant_end_date").isEmpty()) {
                count++;
            }
        }
        return count;
    }

    private String lastSeen(JsonObject doctor, String patient) {
        String last = "";
        for (JsonObject booking : bookingsWith(doctor)) {
            String end = Json.str(booking, "consultant_end_date");
            if (patient.equals(patientOf(booking)) && end.compareTo(last) > 0) {
                last = end;
            }
        }
        return last;
    }

    private List<JsonObject> bookingsWith(JsonObject doctor) {
        List<JsonObject> list = new ArrayList<>();
        String id = Json.str(doctor, "id");
        for (JsonObject booking : state.bookings.values()) {
            JsonObject booked = Json.object(booking, "doctor");
            if (booked != null && Json.str(booked, "id").equals(id) && !Json.bool(booking, "is_deleted", false)) {
                list.add(booking);
            }
        }
        return list;
    }

    /** The child's id for a child's booking, else the member's. */
    private static String patientOf(JsonObject booking) {
        JsonObject child = Json.object(booking, "child");
        return child != null ? Json.str(child, "id") : Json.str(booking, "member_id");
    }

    // ---------------------------------------------------------------------------------------
    // Appointment calendar
    // ---------------------------------------------------------------------------------------

    /**
     * The doctor's slots on ?request_date (yyyy-MM-dd), each {time "hh:mm AM", is_booked,
     * clinic_name}, for a video consult (online) and at the clinic (walkin); next_available is the
     * first day from that date with a free slot.
     */
    private Reply appointmentSchedule(Request request) {
        auth.member(request);
        JsonObject doctor = state.doctor(Json.text(request.param("doctor_id")));
        if (doctor == null) {
            throw Reply.badRequest("This doctor is no longer available.");
        }
        LocalDate date = State.parseDate(request.param("request_date"));
        if (date == null) {
            throw Reply.badRequest("Please choose a date.");
        }
        JsonArray online = new JsonArray();
        JsonArray walkin = new JsonArray();
        for (LocalDateTime slot : slots(doctor, date)) {
            JsonObject block = new JsonObject();
            block.addProperty("time", SLOT_TIME.format(slot));
            block.addProperty("is_booked", isBooked(doctor, slot));
            block.addProperty("clinic_name", Json.str(doctor, "company_name"));
            online.add(block);
            walkin.add(block.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("online", online);
        data.add("walkin", walkin);
        LocalDateTime next = nextFreeSlot(doctor, date);
        data.addProperty("next_available", next == null ? "" : NEXT_AVAILABLE.format(next.toLocalDate().atStartOfDay()));
        return Reply.ok(data);
    }

    private ZoneId zone(JsonObject doctor) {
        try {
            return ZoneId.of(Json.str(doctor, "timezone"));
        } catch (RuntimeException e) {
            return ZoneId.of("Asia/Singapore");
        }
    }

    private LocalDateTime now(JsonObject doctor) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(state.now()), zone(doctor));
    }

    /** The doctor's slots of a day (its local time) that have not begun yet. */
    private List<LocalDateTime> slots(JsonObject doctor, LocalDate date) {
        List<LocalDateTime> slots = new ArrayList<>();
        JsonArray schedule = Json.array(doctor, "schedule");
        if (schedule == null) {
            return slots;
        }
        LocalDateTime now = now(doctor);
        DayOfWeek day = date.getDayOfWeek();
        for (JsonElement element : schedule) {
            JsonObject period = element.getAsJsonObject();
            if (!Json.str(period, "day").equalsIgnoreCase(day.name())) {
                continue;
            }
            LocalTime start;
            LocalTime end;
            try {
                start = LocalTime.parse(Json.str(period, "start"));
                end = LocalTime.parse(Json.str(period, "end"));
            } catch (RuntimeException e) {
                continue;
            }
            int minutes = Math.max(5, Json.integer(period, "slot_minutes", 30));
            for (LocalTime time = start; !time.plusMinutes(minutes).isAfter(end) && !time.isBefore(start);
                 time = time.plusMinutes(minutes)) {
                LocalDateTime slot = date.atTime(time);
                if (slot.isAfter(now)) {
                    slots.add(slot);
                }
            }
        }
        slots.sort(Comparator.naturalOrder());
        return slots;
    }

    private boolean isBooked(JsonObject doctor, LocalDateTime slot) {
        String time = State.ISO.format(slot);
        for (JsonObject booking : bookingsWith(doctor)) {
            JsonObject appointment = Json.object(booking, "appointment");
            int status = Json.integer(booking, "status_value", 0);
            if (appointment != null && status > 0 && time.equals(Json.str(appointment, "appointment_time"))) {
                return true;
            }
        }
        return false;
    }

    private LocalDateTime nextFreeSlot(JsonObject doctor) {
        return nextFreeSlot(doctor, now(doctor).toLocalDate());
    }

    /** The first free slot from this day on, within the calendar's reach; null when there is none. */
    private LocalDateTime nextFreeSlot(JsonObject doctor, LocalDate from) {
        for (int i = 0; i < CALENDAR_DAYS; i++) {
            for (LocalDateTime slot : slots(doctor, from.plusDays(i))) {
                if (!isBooked(doctor, slot)) {
                    return slot;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------
    // Who pays
    // ---------------------------------------------------------------------------------------

    /**
     * The profiles a consultation of the member (or of ?child_id) can be paid with: the member's
     * own ("Individual", no id) first, then the corporate, insurance and subscription profiles
     * given to that patient. can_show_tooltip asks the app to point at "add a profile" while there
     * is none but the member's own. &type 1 (the profiles screens) lists them without the member's
     * own, &type 2 (the family programme) lists only the subscriptions.
     */
    private Reply consultProfiles(Request request) {
        State.Account account = auth.member(request);
        String childId = Json.text(request.param("child_id"));
        int listing = Json.parse(request.param("type"), 0);
        patientId(account, childId);
        JsonArray list = new JsonArray();
        JsonObject individual = new JsonObject();
        individual.addProperty("name", "Individual");
        individual.addProperty("description", "You pay for the consultation yourself.");
        individual.addProperty("profile_type_id", 0);
        individual.addProperty("consultation_fee", fee(Json.number(state.masterData, "consultant_fee", 0), country(account)));
        if (listing == 0) {
            list.add(individual);
        }
        boolean onlyOwn = true;
        for (JsonObject profile : account.consultProfiles) {
            onlyOwn &= !Json.str(profile, "child_id").equals(childId);
            if (Json.str(profile, "child_id").equals(childId) && (listing != 2 || Json.bool(profile, "is_subscription", false))) {
                JsonObject copy = profile.deepCopy();
                copy.remove("child_id");
                if (Json.bool(copy, "is_subscription", false) && !Json.has(copy, "dependants")) {
                    // The app lists a plan's dependants and reads the list without a null check.
                    copy.add("dependants", new JsonArray());
                }
                list.add(copy);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("can_show_tooltip", onlyOwn);
        data.add("profiles", list);
        return Reply.ok(data);
    }

    /**
     * Whether the profile (body id, profile_type_id, child_id) can pay for this consultation:
     * true; 437 when its visits or subscription consults are used up; 400 when it is unknown.
     */
    private Reply checkConsultProfile(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        JsonObject profile = consultProfile(account, Json.str(body, "id"));
        if (profile == null || !Json.str(profile, "child_id").equals(Json.text(Json.str(body, "child_id")))) {
            throw Reply.badRequest("This profile can no longer be used. Please choose another one.");
        }
        if (usedUp(profile)) {
            return Reply.error(BENEFITS_USED_UP, "The benefits of " + Json.str(profile, "name")
                    + " have been fully utilised. You may proceed and pay for this consultation yourself.");
        }
        return Reply.ok(new JsonPrimitive(true));
    }

    private static boolean usedUp(JsonObject profile) {
        return (Json.has(profile, "visit_balance") && Json.integer(profile, "visit_balance", 1) <= 0)
                || (Json.bool(profile, "is_subscription", false) && Json.integer(profile, "consult_left", 1) <= 0);
    }

    private static JsonObject consultProfile(State.Account account, String id) {
        for (JsonObject profile : account.consultProfiles) {
            if (!id.isEmpty() && Json.str(profile, "id").equals(id)) {
                return profile;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------
    // The draft booking
    // ---------------------------------------------------------------------------------------

    /**
     * The draft booking of the member's (or body child_id's) consultation of body consult_type:
     * the one not yet booked, with what was uploaded to it, or a new one. The emergency contact
     * comes from the profile.
     */
    private Reply prepareForBooking(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        String childId = Json.text(Json.str(body, "child_id"));
        patientId(account, childId);
        int consultType = Json.integer(body, "consult_type", 0);
        if (consultType != 1 && consultType != 4 && consultType != 5) {
            throw Reply.badRequest("Please choose the kind of consultation.");
        }
        JsonObject draft = null;
        for (JsonObject candidate : drafts.values()) {
            if (Json.str(candidate, "member_id").equals(account.id) && Json.str(candidate, "child_id").equals(childId)
                    && Json.integer(candidate, "consult_type", 0) == consultType) {
                draft = candidate;
            }
        }
        if (draft == null) {
            String id = state.newBookingId();
            draft = new JsonObject();
            draft.addProperty("booking_id", id);
            draft.addProperty("booking_code", "B" + id);
            draft.addProperty("member_id", account.id);
            draft.addProperty("child_id", childId);
            draft.addProperty("consult_type", consultType);
            draft.add("symptom_photos", new JsonArray());
            draft.add("specialist_referral_letter_photos", new JsonArray());
            drafts.put(id, draft);
        }
        JsonObject profile = account.profile;
        JsonObject contact = new JsonObject();
        contact.addProperty("first_name", Json.str(profile, "emergency_first_name"));
        contact.addProperty("last_name", Json.str(profile, "emergency_last_name"));
        contact.addProperty("phone", Json.str(profile, "emergency_phone"));
        contact.addProperty("relationship", Json.str(profile, "emergency_relationship"));
        contact.addProperty("emergency_phone_country_id", Json.integer(profile, "emergency_phone_country_id", account.phoneCountryId));
        JsonObject reply = new JsonObject();
        reply.addProperty("booking_id", Json.str(draft, "booking_id"));
        reply.addProperty("booking_code", Json.str(draft, "booking_code"));
        reply.addProperty("consult_type", String.valueOf(consultType));
        reply.add("symptoms", new JsonArray());
        reply.add("symptom_photos", Json.array(draft, "symptom_photos").deepCopy());
        reply.add("medications", new JsonArray());
        reply.add("medication_reactions", new JsonArray());
        reply.add("allergies", new JsonArray());
        reply.add("emergency_contact", contact);
        reply.add("specialist_referral_letter_photos", Json.array(draft, "specialist_referral_letter_photos").deepCopy());
        return Reply.ok(reply);
    }

    /** The member's draft of this booking_id; 400 when there is none. */
    private JsonObject draftOf(State.Account account, String bookingId) {
        JsonObject draft = drafts.get(Json.text(bookingId));
        if (draft == null || !Json.str(draft, "member_id").equals(account.id)) {
            throw Reply.badRequest("This consultation request could not be found. Please start again.");
        }
        return draft;
    }

    /** A photo of the symptoms (multipart photo, booking_id), at most 12 a booking. */
    private Reply uploadSymptomPhoto(Request request) {
        State.Account account = auth.member(request);
        JsonObject draft = draftOf(account, part(request, "booking_id"));
        JsonArray photos = Json.array(draft, "symptom_photos");
        if (photos.size() >= MAX_SYMPTOM_PHOTOS) {
            throw Reply.badRequest("You can add up to " + MAX_SYMPTOM_PHOTOS + " photos.");
        }
        String url = storePhoto(request);
        JsonObject photo = new JsonObject();
        photo.addProperty("name", url.substring(url.lastIndexOf('/') + 1));
        photo.addProperty("url", url);
        photo.addProperty("photo", url);
        photo.addProperty("booking_id", Json.str(draft, "booking_id"));
        photos.add(photo);
        return Reply.ok(photo.deepCopy());
    }

    private Reply deleteSymptomPhoto(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        remove(Json.array(draftOf(account, Json.str(body, "booking_id")), "symptom_photos"), Json.str(body, "name"));
        return Reply.ok(new JsonPrimitive(true));
    }

    /** A referral letter (multipart photo, letter_name, booking_id), at most 5 a booking. */
    private Reply uploadReferralLetter(Request request) {
        State.Account account = auth.member(request);
        JsonObject draft = draftOf(account, part(request, "booking_id"));
        JsonArray letters = Json.array(draft, "specialist_referral_letter_photos");
        if (letters.size() >= MAX_REFERRAL_LETTERS) {
            throw Reply.badRequest("You can add up to " + MAX_REFERRAL_LETTERS + " referral letters.");
        }
        String letterName = Json.text(part(request, "letter_name"));
        if (letterName.isEmpty()) {
            throw Reply.badRequest("Please name the referral letter.");
        }
        String url = storePhoto(request);
        JsonObject letter = new JsonObject();
        letter.addProperty("name", url.substring(url.lastIndexOf('/') + 1));
        letter.addProperty("letter_name", letterName);
        letter.addProperty("url", url);
        letter.addProperty("photo", url);
        letter.addProperty("booking_id", Json.str(draft, "booking_id"));
        letters.add(letter);
        return Reply.ok(letter.deepCopy());
    }

    private Reply deleteReferralLetter(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        remove(Json.array(draftOf(account, Json.str(body, "booking_id")), "specialist_referral_letter_photos"),
                Json.str(body, "name"));
        // No data: the app reads this reply's data as an object (WhiteCoatAPI declares a
        // TimeSlotResponse), so a bare true would not parse.
        return Reply.ok(null, "The referral letter has been removed.");
    }

    /** The uploaded file (the multipart part "photo", or the only file sent), kept and served. */
    private String storePhoto(Request request) {
        byte[] bytes = request.files.get("photo");
        String fileName = request.fileNames.get("photo");

        if (bytes == null || bytes.length == 0) {
            throw Reply.badRequest("The photo could not be read.");
        }
        boolean png = fileName != null && fileName.toLowerCase(Locale.ROOT).endsWith(".png");
        return profiles.storeFile(png ? "image/png" : "image/jpeg", bytes, request, png ? ".png" : ".jpg");
    }

    /**
     * A text part of a multipart body. The app sends them with a Content-Type (text/plain), which
     * NanoHTTPD keeps as a file, so it is read from either place.
     */
    private static String part(Request request, String name) {
        if (request.form.containsKey(name)) {
            return request.form.get(name);
        }
        byte[] bytes = request.files.get(name);
        return bytes == null ? null : new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    private static void remove(JsonArray photos, String name) {
        for (int i = 0; i < photos.size(); i++) {
            if (Json.str(photos.get(i).getAsJsonObject(), "name").equals(name)) {
                photos.remove(i);
                return;
            }
        }
        throw Reply.badRequest("This photo has already been removed.");
    }

    // ---------------------------------------------------------------------------------------
    // The booking
    // ---------------------------------------------------------------------------------------

    /**
     * Books the consultation the draft (body booking_id) was for, with the answers of the body
     * (the app's UpdateBookingRequest): with an appointment {appointment_type, appointment_time}
     * a booked appointment with doctor_id at a free slot of theirs, else a consult now, waiting
     * for doctor_id (who must be online: 448 otherwise) or for any GP (430 when none is online).
     * A member already in a consultation gets 415. The payer is the consult profile of
     * member_corporate_id (corporate or insurance, or a subscription), else the member.
     */
    private Reply updateBooking(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        String id = Json.text(Json.str(body, "booking_id"));
        JsonObject draft = id.isEmpty() ? null : drafts.get(id);
        if (draft != null && !Json.str(draft, "member_id").equals(account.id)) {
            draft = null;
        }
        if (draft == null && state.bookings.containsKey(id)) {
            throw Reply.badRequest("This consultation has already been requested.");
        }
        String childId = Json.str(body, "booking_type").equals("a_child") ? Json.text(Json.str(body, "child_id")) : "";
        String patient = patientId(account, childId);
        int consultType = draft != null ? Json.integer(draft, "consult_type", 1) : 1;
        JsonObject appointmentRequest = Json.object(body, "appointment");
        String doctorId = Json.text(Json.str(body, "doctor_id"));
        JsonObject doctor = doctorId.isEmpty() ? null : state.doctor(doctorId);
        if (!doctorId.isEmpty() && doctor == null) {
            return Reply.error(DOCTOR_AWAY, "The doctor that you have selected is no longer available. Please select another doctor.");
        }

        JsonObject booking = new JsonObject();
        if (appointmentRequest != null) {
            if (doctor == null) {
                throw Reply.badRequest("Please choose a doctor for the appointment.");
            }
            LocalDateTime time;
            try {
                time = LocalDateTime.parse(Json.str(appointmentRequest, "appointment_time"), State.ISO);
            } catch (RuntimeException e) {
                throw Reply.badRequest("Please choose a time slot.");
            }
            if (!slots(doctor, time.toLocalDate()).contains(time) || isBooked(doctor, time)) {
                throw Reply.badRequest("This time slot is no longer available. Please choose another one.");
            }
            JsonObject appointment = new JsonObject();
            appointment.addProperty("appointment_type", Json.integer(appointmentRequest, "appointment_type", 2));
            appointment.addProperty("appointment_time", State.ISO.format(time));
            // A slot of the doctor's calendar is confirmed at once (2); AppointmentTab reads it.
            appointment.addProperty("appointment_status", 2);
            booking.add("appointment", appointment);
            booking.addProperty("status_value", APPOINTMENT_BOOKED);
            booking.addProperty("status", "Appointment booked");
        } else {
            for (JsonObject other : state.bookingsOf(account)) {
                if (IN_CONSULT.contains(Json.integer(other, "status_value", 0)) && !Json.bool(other, "is_deleted", false)) {
                    return Reply.error(BOOKING_IN_PROGRESS, "You have a consultation in progress.");
                }
            }
            if (doctor != null && !Json.bool(doctor, "online_status", false)) {
                return Reply.error(DOCTOR_AWAY, "The doctor that you have selected is no longer available. Please select another doctor.");
            }
            if (doctor == null && consultType == 1 && doctors("", country(account)).stream()
                    .noneMatch(candidate -> Json.bool(candidate, "online_status", false))) {
                return Reply.error(NO_DOCTORS_CODE, NO_DOCTORS);
            }
            booking.addProperty("status_value", DoctorSide.WAITING);
            booking.addProperty("status", "Waiting for doctor");
        }

        if (id.isEmpty() || draft == null) {
            id = state.newBookingId();
        }
        booking.addProperty("id", id);
        booking.addProperty("code", draft != null ? Json.str(draft, "booking_code") : "B" + id);
        booking.addProperty("member_id", account.id);
        booking.addProperty("created_on", State.iso(state.now()));
        // "Myself" is the app's word for the member's own booking (DispensedMedicineFragment).
        booking.addProperty("type", childId.isEmpty() ? "Myself" : "Child/Ward");
        booking.addProperty("consult_type", consultType == 1 ? 1 : 2);
        booking.addProperty("service_type", consultType == 4 ? 3 : consultType == 5 ? 2 : 1);
        booking.addProperty("consultation_type", "General Consultation");
        if (!childId.isEmpty()) {
            JsonObject child = child(account, childId);
            JsonObject bookedChild = new JsonObject();
            for (String key : new String[]{"id", "first_name", "last_name", "nric_fin", "gender", "age", "date_of_birth", "profile_photo"}) {
                if (child.has(key)) {
                    bookedChild.add(key, child.get(key).deepCopy());
                }
            }
            booking.add("child", bookedChild);
            booking.addProperty("child_name", Json.fullName(child));
        }
        String specialisationId = Json.text(Json.str(body, "specialisation_id"));
        if (!specialisationId.isEmpty()) {
            booking.addProperty("specialisation_id", specialisationId);
            for (JsonElement specialisation : state.specialisations) {
                if (Json.str(specialisation.getAsJsonObject(), "id").equals(specialisationId)) {
                    booking.addProperty("specialisation_name", Json.str(specialisation.getAsJsonObject(), "name"));
                    booking.addProperty("consultation_type", Json.str(specialisation.getAsJsonObject(), "name"));
                }
            }
        }
        if (doctor != null) {
            booking.add("doctor", bookedDoctor(doctor));
        }
        if (Json.integer(booking, "status_value", 0) == DoctorSide.WAITING) {
            booking.addProperty("queue_no", (doctor == null ? 0 : queue(doctor)) + 1);
        }

        // The answers
        JsonArray symptoms = new JsonArray();
        JsonArray sentSymptoms = Json.array(body, "symptoms");
        if (sentSymptoms != null) {
            for (JsonElement symptom : sentSymptoms) {
                String name = symptom.isJsonObject() ? Json.str(symptom.getAsJsonObject(), "name") : symptom.getAsString();
                if (!name.trim().isEmpty()) {
                    symptoms.add(Json.of("name", name.trim()));
                }
            }
        }
        booking.add("symptoms", symptoms);
        JsonArray photos = new JsonArray();
        if (draft != null) {
            for (JsonElement photo : Json.array(draft, "symptom_photos")) {
                photos.add(Json.of("name", Json.str(photo.getAsJsonObject(), "name"), "url", Json.str(photo.getAsJsonObject(), "url")));
            }
            booking.add("specialist_referral_letter_photos", Json.array(draft, "specialist_referral_letter_photos").deepCopy());
        }
        booking.add("symptoms_photos", photos);
        booking.add("medications", medications(Json.array(body, "medications")));
        booking.add("allergies", named(Json.array(body, "allergies"), state.medications));
        booking.add("medication_reactions", named(Json.array(body, "medication_reactions"), Json.array(state.masterData, "medication_reactions")));
        booking.addProperty("G6PD", Json.bool(body, "G6PD", false));
        booking.addProperty("pregnant", Json.bool(body, "pregnant", false));
        JsonObject contact = Json.object(body, "emergency_contact");
        if (contact != null && !Json.str(contact, "first_name").isEmpty()) {
            booking.add("emergency_contact", contact.deepCopy());
        }
        for (String key : new String[]{"location_address", "location_postal_code", "location_country"}) {
            booking.addProperty(key, Json.str(body, key));
        }

        // Who pays
        double fee = consultFee(doctor != null ? doctor : firstOnlineGp(country(account)));
        booking.addProperty("total_cost_consulation", fee);
        JsonObject profile = consultProfile(account, Json.text(Json.str(body, "member_corporate_id")));
        if (profile != null && Json.str(profile, "child_id").equals(childId) && !usedUp(profile)) {
            booking.addProperty("profile_type_id", Json.integer(profile, "profile_type_id", 0));
            booking.addProperty("member_corporate_id", Json.str(profile, "id"));
            if (Json.bool(profile, "is_subscription", false)) {
                JsonObject subscription = new JsonObject();
                subscription.addProperty("id", Json.str(profile, "id"));
                subscription.addProperty("name", Json.str(profile, "name"));
                subscription.addProperty("subscription_member_id", account.id);
                subscription.addProperty("consult_left", Json.integer(profile, "consult_left", 0) - 1);
                // The plan pays the whole fee of a subscription with consultations left.
                subscription.addProperty("pay_for_consult_fee", false);
                subscription.addProperty("pay_for_medication_fee", true);
                subscription.addProperty("consult_fee", 0.0);
                booking.addProperty("total_cost_consulation", 0.0);
                subscription.addProperty("description", Json.str(profile, "description"));
                booking.add("subscription", subscription);
                profile.addProperty("consult_left", Json.integer(profile, "consult_left", 0) - 1);
                booking.addProperty("account_type", "subscription");
            } else {
                JsonObject corporate = new JsonObject();
                corporate.addProperty("id", Json.str(profile, "id"));
                corporate.addProperty("name", Json.str(profile, "name"));
                corporate.addProperty("corporate_member_id", account.id);
                // The member pays the plan's co-payment, never more than the fee.
                double share = Math.min(fee, CorporateRoutes.amount(Json.str(profile, "co_payment")));
                corporate.addProperty("minimum_co_payment_amount", share);
                corporate.addProperty("pay_for_consult_fee", share > 0);
                corporate.addProperty("pay_for_medication_fee", true);
                corporate.addProperty("consult_fee", share);
                booking.addProperty("total_cost_consulation", share);
                corporate.addProperty("description", Json.str(profile, "description"));
                booking.add("corporate", corporate);
                if (Json.has(profile, "visit_balance")) {
                    profile.addProperty("visit_balance", String.valueOf(Json.integer(profile, "visit_balance", 0) - 1));
                }
                booking.addProperty("account_type", "corporate");
            }
        } else {
            booking.addProperty("profile_type_id", 0);
            booking.addProperty("account_type", "individual");
        }

        if (draft != null) {
            drafts.remove(id);
        }
        state.bookings.put(id, booking);
        StandInServer.log("booking " + id + " (" + Json.str(booking, "status") + ") for patient " + patient);
        JsonObject detail = booking.deepCopy();
        detail.remove("member_id");
        return Reply.ok(detail);
    }

    private JsonObject firstOnlineGp(int country) {
        for (JsonObject doctor : doctors("", country)) {
            if (Json.bool(doctor, "online_status", false)) {
                return doctor;
            }
        }
        return null;
    }

    /** The doctor as a booking holds it (as DoctorSide puts it when a doctor accepts). */
    private static JsonObject bookedDoctor(JsonObject doctor) {
        JsonObject copy = new JsonObject();
        for (String key : new String[]{"id", "first_name", "last_name", "license_no", "estimated_time_text",
                "profile_photo", "signature_photo", "doctor_type", "timezone", "company_name", "gender", "professional"}) {
            JsonElement value = doctor.get(key);
            if (value != null) {
                copy.add(key, value.deepCopy());
            }
        }
        return copy;
    }

    /** The medications sent ({id, usage_period, amount_of_dosage}) with their names, as the booking shows them. */
    private JsonArray medications(JsonArray sent) {
        JsonArray list = new JsonArray();
        if (sent == null) {
            return list;
        }
        for (JsonElement element : sent) {
            JsonObject medication = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.addProperty("id", Json.str(medication, "id"));
            entry.addProperty("name", nameOf(state.medications, Json.str(medication, "id")));
            entry.addProperty("usage_period", nameOf(Json.array(state.masterData, "medication_usage_periods"),
                    Json.str(medication, "usage_period")));
            entry.addProperty("amount_of_dosage", Json.str(medication, "amount_of_dosage"));
            list.add(entry);
        }
        return list;
    }

    /** Entries sent as {id, index}, with the names of the catalogue. */
    private static JsonArray named(JsonArray sent, JsonArray catalogue) {
        JsonArray list = new JsonArray();
        if (sent == null) {
            return list;
        }
        for (JsonElement element : sent) {
            JsonObject entry = element.getAsJsonObject();
            list.add(Json.of("id", Json.str(entry, "id"), "name", nameOf(catalogue, Json.str(entry, "id")),
                    "index", Json.integer(entry, "index", list.size() + 1)));
        }
        return list;
    }

    private static String nameOf(JsonArray catalogue, String id) {
        if (catalogue != null) {
            for (JsonElement element : catalogue) {
                if (element.isJsonObject() && Json.str(element.getAsJsonObject(), "id").equals(id)) {
                    return Json.str(element.getAsJsonObject(), "name");
                }
            }
        }
        return id;
    }

    /**
     * A psychiatrist who takes no appointments in the app is asked to call the patient back
     * (body booking_id of the draft, doctor_id): the request is noted on the draft.
     */
    private Reply callPatientForAppointment(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        JsonObject draft = draftOf(account, Json.str(body, "booking_id"));
        JsonObject doctor = state.doctor(Json.text(Json.str(body, "doctor_id")));
        if (doctor == null) {
            throw Reply.badRequest("This doctor is no longer available.");
        }
        JsonArray requests = Json.array(draft, "call_back_requests");
        if (requests == null) {
            requests = new JsonArray();
            draft.add("call_back_requests", requests);
        }
        requests.add(Json.of("doctor_id", Json.str(doctor, "id"), "requested_on", State.iso(state.now())));
        StandInServer.log("call-back request to " + Json.str(doctor, "email") + " for " + account.email);
        return Reply.ok(new JsonPrimitive(true), "The clinic will call you to arrange the appointment.");
    }

    // ---------------------------------------------------------------------------------------
    // Admin
    // ---------------------------------------------------------------------------------------

    /**
     * Changes a seeded doctor (body doctor_id and the fields to set, e.g. online_status false when
     * the doctor goes offline, or schedule); answers the doctor as it now is.
     */
    private Reply adminSetDoctor(Request request) {
        JsonObject body = request.json();
        JsonObject doctor = state.doctor(Json.str(body, "doctor_id"));
        if (doctor == null) {
            throw Admin.fail("No doctor " + Json.str(body, "doctor_id") + ".");
        }
        for (String key : body.keySet()) {
            if (!key.equals("doctor_id") && !key.equals("id")) {
                doctor.add(key, body.get(key).deepCopy());
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", true);
        reply.add("doctor", doctor.deepCopy());
        return Reply.json(200, reply);
    }

    /**
     * Gives an account (body email) a consult profile (body profile, in the app's ConsultProfile
     * keys: name, profile_type_id, is_subscription, visit_balance, consult_left, ...; child_id
     * for a child's); an id is filled in.
     */
    private Reply adminAddConsultProfile(Request request) {
        JsonObject body = request.json();
        State.Account account = state.accountByEmail(Json.str(body, "email"));
        JsonObject profile = Json.object(body, "profile");
        if (account == null || profile == null || Json.str(profile, "name").isEmpty()) {
            throw Admin.fail("Give the email of an account and a profile with a name.");
        }
        profile = profile.deepCopy();
        profile.addProperty("id", "CP" + (nextConsultProfile++));
        if (!profile.has("child_id")) {
            profile.addProperty("child_id", "");
        }
        if (!profile.has("status")) {
            profile.addProperty("status", "1");
        }
        account.consultProfiles.add(profile);
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", true);
        reply.add("profile", profile.deepCopy());
        return Reply.json(200, reply);
    }

    /** The bookings of an account (body email), oldest first, as stored. */
    private Reply adminBookings(Request request) {
        State.Account account = state.accountByEmail(Json.str(request.json(), "email"));
        if (account == null) {
            throw Admin.fail("No account with email " + Json.str(request.json(), "email") + ".");
        }
        JsonArray list = new JsonArray();
        for (JsonObject booking : state.bookingsOf(account)) {
            list.add(booking.deepCopy());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", true);
        reply.add("bookings", list);
        return Reply.json(200, reply);
    }

    // ---------------------------------------------------------------------------------------

    /** The patient's id: the member's, or that of a child of the member's (400 for another). */
    private String patientId(State.Account account, String childId) {
        if (childId.isEmpty()) {
            return account.id;
        }
        child(account, childId);
        return childId;
    }

    private JsonObject child(State.Account account, String childId) {
        for (JsonElement child : FamilyRoutes.childProfiles(state, account)) {
            if (Json.str(child.getAsJsonObject(), "id").equals(childId)) {
                return child.getAsJsonObject();
            }
        }
        throw Reply.badRequest("This child is not in your family.");
    }

    /** 106 for an Indonesian member, else the Singapore side (203, as the app sends it). */
    private static int country(State.Account account) {
        return Json.integer(account.profile, "country_of_residence", 0) == 106 ? 106 : 203;
    }
}
