// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Medication reminders (Member/MedicationReminder...): add (POST), edit (PUT), detail and delete
 * ({id}), the doses of a day (FilterByDate), taking or skipping a dose (TakeOrSkipMedication), the
 * doses of a day of one reminder (MedicationHistoryFilterByDate), its statistic (Statistic/{id}),
 * the past consultations with prescriptions to make one from (GetBookingHistory), and the summary
 * the profile and Member/MedicationReminder/YourReminderInfo show ({@link #summary}).
 * <p>
 * A reminder is kept in its account's {@code reminders}: the fields of the app's request, the
 * start date, and the answers given ({@code answers}: dose time to "taken"/"skipped"). Its doses
 * are computed: from the start date, every schedule_quantity schedule_units, while the date is
 * before start + duration; on each such date one dose at each of its timings. Times are the
 * member's clock times; the stand-in keeps them as UTC (the app's "utc_" fields), so the app shows
 * them as set when its device runs on UTC, as the tests here do.
 */
final class ReminderRoutes {

    static final String TAKEN = "taken";
    static final String SKIPPED = "skipped";

    /** History status values: the app shows 1 as done and any other as missed. */
    static final int STATUS_PENDING = 0;
    static final int STATUS_TAKEN = 1;
    static final int STATUS_SKIPPED = 2;
    static final int STATUS_MISSED = 3;

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US);
    /** The start date as MedicineReminderDetailsFragment parses it. */
    private static final DateTimeFormatter START = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.US);
    private static final DateTimeFormatter HOUR_MINUTE = DateTimeFormatter.ofPattern("HH:mm", Locale.US);
    /** Section and history labels, "08:00 AM". */
    private static final DateTimeFormatter TIMING = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);

    private final State state;
    private final Auth auth;
    private int nextReminder = 7001;

    ReminderRoutes(State state, Auth auth) {
        this.state = state;
        this.auth = auth;
    }

    void register(Router router) {
        router.add("POST", "Member/MedicationReminder", this::add);
        router.add("PUT", "Member/MedicationReminder", this::edit);
        router.add("GET", "Member/MedicationReminder/FilterByDate", this::filterByDate);
        router.add("PUT", "Member/MedicationReminder/TakeOrSkipMedication", this::takeOrSkip);
        router.add("GET", "Member/MedicationReminder/MedicationHistoryFilterByDate", this::history);
        router.add("GET", "Member/MedicationReminder/GetBookingHistory", this::bookingHistory);
        router.addPrefix("GET", "/v1/Member/MedicationReminder/", this::detailOrStatistic);
        router.addPrefix("DELETE", "/v1/Member/MedicationReminder/", this::delete);
    }

    // ---------------------------------------------------------------------------------------
    // Routes
    // ---------------------------------------------------------------------------------------

    private Reply add(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        JsonObject reminder = new JsonObject();
        reminder.addProperty("id", String.valueOf(nextReminder++));
        reminder.addProperty("created_on", State.iso(state.now()));
        reminder.add("answers", new JsonObject());
        reminder.add("past_doses", new JsonArray());
        applyPlan(reminder, body);
        JsonObject prescription = null;
        if (Json.integer(body, "prescription_id", 0) > 0) {
            int prescriptionId = Json.integer(body, "prescription_id", 0);
            prescription = prescription(account, prescriptionId);
            if (prescription == null) {
                throw Reply.badRequest("There is no such prescription in your consultations.");
            }
            if (reminderOfPrescription(account, prescriptionId) != null) {
                throw Reply.badRequest("This medicine already has a reminder.");
            }
            reminder.addProperty("prescription_id", prescriptionId);
            reminder.addProperty("booking_id", Json.str(prescription, "booking_id"));
            reminder.addProperty("is_child_consultation", Json.bool(prescription, "is_child_consultation", false));
            // A reminder made from a prescription keeps the medicine's own name and instruction.
            if (Json.str(reminder, "medication_name").isEmpty()) {
                reminder.addProperty("medication_name", Json.str(prescription, "name"));
            }
            if (Json.str(reminder, "instruction").isEmpty()) {
                reminder.addProperty("instruction", Json.str(prescription, "patient_instruction"));
            }
        }
        requireName(reminder);
        account.reminders.add(reminder);
        JsonObject data = new JsonObject();
        data.addProperty("id", Json.str(reminder, "id"));
        return Reply.ok(data);
    }

    /**
     * A new plan for a reminder (body id), from its new start date on. The doses of the old plan
     * that were already due stay in its record with the answers they had.
     */
    private Reply edit(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        JsonObject reminder = reminder(account, Json.str(body, "id"));
        JsonObject plan = reminder.deepCopy();
        applyPlan(plan, body);
        requireName(plan);
        LocalDateTime now = now();
        JsonArray past = Json.array(plan, "past_doses");
        for (LocalDateTime dose : doses(reminder, null, now.toLocalDate())) {
            JsonObject kept = new JsonObject();
            kept.addProperty("time", State.ISO.format(dose));
            if (!dose.isAfter(now) && !past.contains(kept)) {
                past.add(kept);
            }
        }
        for (String key : plan.keySet()) {
            reminder.add(key, plan.get(key));
        }
        return Reply.ok(new JsonPrimitive(true));
    }

    private Reply delete(Request request) {
        State.Account account = auth.member(request);
        JsonObject reminder = reminder(account, lastSegment(request));
        account.reminders.remove(reminder);
        return Reply.ok(new JsonPrimitive(true));
    }

    private Reply detailOrStatistic(Request request) {
        State.Account account = auth.member(request);
        String path = request.path.toLowerCase(Locale.ROOT);
        JsonObject reminder = reminder(account, lastSegment(request));
        if (path.contains("/medicationreminder/statistic/")) {
            return Reply.ok(statistic(reminder));
        }
        JsonObject detail = describe(reminder);
        detail.add("timings", Json.array(reminder, "timings").deepCopy());
        return Reply.ok(detail);
    }

    /**
     * The doses of a day (?date=yyyy-MM-dd) of all the member's reminders, grouped by time of day:
     * [{timing, medications: [reminder with utc_time_to_take_medication, status, selected]}]. The
     * doses of today that are due and not answered yet are selected: they can be taken or skipped.
     */
    private Reply filterByDate(Request request) {
        State.Account account = auth.member(request);
        LocalDate day = day(request.param("date"));
        LocalDateTime now = now();
        TreeMap<LocalTime, JsonArray> sections = new TreeMap<>();
        for (JsonObject reminder : account.reminders) {
            for (LocalDateTime dose : doses(reminder, day, day)) {
                String time = State.ISO.format(dose);
                String answer = Json.str(Json.object(reminder, "answers"), time);
                JsonObject item = describe(reminder);
                item.addProperty("utc_time_to_take_medication", time);
                item.addProperty("status", statusName(answer, dose, now));
                item.addProperty("selected", answer.isEmpty() && !dose.isAfter(now) && day.equals(now.toLocalDate()));
                sections.computeIfAbsent(dose.toLocalTime(), key -> new JsonArray()).add(item);
            }
        }
        JsonArray list = new JsonArray();
        for (LocalTime time : sections.keySet()) {
            JsonObject section = new JsonObject();
            section.addProperty("timing", TIMING.format(time));
            section.add("medications", sections.get(time));
            list.add(section);
        }
        return Reply.ok(list);
    }

    /**
     * Body {id, utc_time_to_take_medication, is_taken}. The time must be a dose of the reminder
     * that is due; a taken dose stays taken, a skipped or missed one can still be taken while the
     * reminder's period runs. Once it has ended, its record is closed.
     */
    private Reply takeOrSkip(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        JsonObject reminder = reminder(account, Json.str(body, "id"));
        LocalDateTime time = doseTime(Json.str(body, "utc_time_to_take_medication"));
        if (time == null) {
            throw Reply.badRequest("utc_time_to_take_medication must be a date and time.");
        }
        if (!now().toLocalDate().isBefore(endDate(state, reminder))) {
            throw Reply.badRequest("The period of this reminder has ended.");
        }
        if (!isDose(reminder, time)) {
            throw Reply.badRequest("This reminder has no dose at that time.");
        }
        if (time.isAfter(now())) {
            throw Reply.badRequest("This dose is not due yet.");
        }
        JsonObject answers = Json.object(reminder, "answers");
        String key = State.ISO.format(time);
        if (TAKEN.equals(Json.str(answers, key))) {
            throw Reply.badRequest("This dose has already been taken.");
        }
        answers.addProperty(key, Json.bool(body, "is_taken", false) ? TAKEN : SKIPPED);
        return Reply.ok(new JsonPrimitive(true));
    }

    /** The due doses of one reminder on a day (?medication_reminder_id, ?date), as the details screen lists them. */
    private Reply history(Request request) {
        State.Account account = auth.member(request);
        JsonObject reminder = reminder(account, request.param("medication_reminder_id"));
        LocalDate day = day(request.param("date"));
        LocalDateTime now = now();
        boolean running = now.toLocalDate().isBefore(endDate(state, reminder));
        JsonArray list = new JsonArray();
        for (Dose dose : dueDoses(reminder, day, day, now)) {
            JsonObject item = new JsonObject();
            item.addProperty("medication_reminder_id", Json.str(reminder, "id"));
            item.addProperty("is_editable", running && dose.status != STATUS_TAKEN);
            item.addProperty("utc_date_to_take_medication", State.ISO.format(dose.time));
            item.addProperty("timing", TIMING.format(dose.time.toLocalTime()));
            item.addProperty("status", dose.status);
            item.addProperty("status_name", dose.status == STATUS_TAKEN ? "Taken"
                    : dose.status == STATUS_SKIPPED ? "Skipped" : "Missed");
            list.add(item);
        }
        return Reply.ok(list);
    }

    /**
     * The member's past consultations that have a prescription, newest first, a page at a time
     * (?page_index from 1, ?page_size), in the shape ParserHelper.parseBookingHistory reads; each
     * prescription says whether a reminder was made from it (is_reminded).
     */
    private Reply bookingHistory(Request request) {
        State.Account account = auth.member(request);
        int page = Math.max(1, Json.parse(request.param("page_index"), 1));
        int size = Math.max(1, Json.parse(request.param("page_size"), 10));
        List<JsonObject> withPrescriptions = new ArrayList<>();
        for (JsonObject booking : state.bookingsOf(account)) {
            JsonArray prescriptions = Json.array(booking, "prescription");
            if (prescriptions != null && prescriptions.size() > 0 && !Json.bool(booking, "is_deleted", false)) {
                withPrescriptions.add(booking);
            }
        }
        Collections.reverse(withPrescriptions);
        JsonArray bookings = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(withPrescriptions.size(), page * size); i++) {
            bookings.add(historyItem(account, withPrescriptions.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_page", (withPrescriptions.size() + size - 1) / size);
        data.add("bookings", bookings);
        return Reply.ok(data);
    }

    // ---------------------------------------------------------------------------------------
    // The summary (YourReminderInfo, the profile's "reminder")
    // ---------------------------------------------------------------------------------------

    /**
     * The member's reminder counts: the reminders whose period has not ended, the start of the
     * first of them, and the reminder cards waiting for an answer (today's doses that are due and
     * neither taken nor skipped), which the app shows as the badge of its "More" tab.
     */
    static JsonObject summary(State state, State.Account account) {
        LocalDateTime now = LocalDateTime.ofInstant(Instant.ofEpochMilli(state.now()), ZoneOffset.UTC);
        LocalDate today = now.toLocalDate();
        int active = 0;
        int cards = 0;
        LocalDate first = null;
        for (JsonObject reminder : account.reminders) {
            LocalDate start = LocalDate.parse(Json.str(reminder, "start_date"));
            if (today.isBefore(endDate(state, reminder))) {
                active++;
                first = first == null || start.isBefore(first) ? start : first;
            }
            for (Dose dose : dueDoses(state, reminder, today, today, now)) {
                if (dose.status == STATUS_PENDING) {
                    cards++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("number_of_active_reminder_value", active);
        data.addProperty("number_of_active_reminder_display", String.valueOf(active));
        data.add("utc_start_date_of_first_reminder", first == null ? JsonNull.INSTANCE
                : new JsonPrimitive(State.ISO.format(first.atStartOfDay())));
        data.addProperty("number_of_active_card_value", cards);
        return data;
    }

    // ---------------------------------------------------------------------------------------
    // The plan
    // ---------------------------------------------------------------------------------------

    /** Checks the plan fields of an add or edit body and puts them into reminder. */
    private void applyPlan(JsonObject reminder, JsonObject body) {
        if (Json.has(body, "medication_name")) {
            reminder.addProperty("medication_name", Json.str(body, "medication_name").trim());
        }
        if (Json.has(body, "instruction")) {
            reminder.addProperty("instruction", Json.str(body, "instruction").trim());
        }
        double dosage = Json.number(body, "dosage_quantity", 0);
        if (dosage <= 0) {
            throw Reply.badRequest("Please set the dosage.");
        }
        int dosageUnit = Json.integer(body, "dosage_unit", 0);
        if (unit("dosage_unit", dosageUnit) == null) {
            throw Reply.badRequest("Unknown dosage unit " + dosageUnit + ".");
        }
        int duration = Json.integer(body, "duration_quantity", 0);
        int durationUnit = Json.integer(body, "duration_unit", 0);
        if (duration < 1 || chronoUnit(durationUnit) == null) {
            throw Reply.badRequest("Please set the duration.");
        }
        int every = Json.integer(body, "schedule_quantity", 0);
        int scheduleUnit = Json.integer(body, "schedule_unit", 0);
        if (every < 1 || chronoUnit(scheduleUnit) == null) {
            throw Reply.badRequest("Please set the interval.");
        }
        JsonArray timings = Json.array(body, "timings");
        if (timings == null || timings.size() == 0) {
            throw Reply.badRequest("Please set the time of each dose.");
        }
        TreeSet<LocalTime> times = new TreeSet<>();
        for (JsonElement timing : timings) {
            LocalTime time;
            try {
                time = LocalTime.parse(timing.getAsString().trim(), HOUR_MINUTE);
            } catch (RuntimeException e) {
                throw Reply.badRequest("A dose time must be HH:mm.");
            }
            if (!times.add(time)) {
                throw Reply.badRequest("This time has already been added. Please choose a different time.");
            }
        }
        JsonArray sorted = new JsonArray();
        for (LocalTime time : times) {
            sorted.add(HOUR_MINUTE.format(time));
        }
        reminder.addProperty("dosage_quantity", dosage);
        reminder.addProperty("dosage_unit", dosageUnit);
        reminder.addProperty("duration_quantity", duration);
        reminder.addProperty("duration_unit", durationUnit);
        reminder.addProperty("schedule_quantity", every);
        reminder.addProperty("schedule_unit", scheduleUnit);
        reminder.add("timings", sorted);
        reminder.addProperty("start_date", DAY.format(startDate(body)));
    }

    private static void requireName(JsonObject reminder) {
        if (Json.str(reminder, "medication_name").isEmpty()) {
            throw Reply.badRequest("Please enter the name of the medicine.");
        }
    }

    private static LocalDate startDate(JsonObject body) {
        LocalDate start = State.parseDate(Json.str(body, "start_date"));
        if (start == null) {
            throw Reply.badRequest("Please set the start date.");
        }
        return start;
    }

    /** The first day after the reminder's period: start + duration. */
    private static LocalDate endDate(State state, JsonObject reminder) {
        LocalDate start = LocalDate.parse(Json.str(reminder, "start_date"));
        return start.plus(Json.integer(reminder, "duration_quantity", 1),
                chronoUnit(state, Json.integer(reminder, "duration_unit", 0)));
    }

    private List<LocalDateTime> doses(JsonObject reminder, LocalDate from, LocalDate to) {
        return doses(state, reminder, from, to);
    }

    /**
     * The dose times of the reminder's current plan on the days from..to (null: from its start),
     * in order.
     */
    private static List<LocalDateTime> doses(State state, JsonObject reminder, LocalDate from, LocalDate to) {
        List<LocalDateTime> doses = new ArrayList<>();
        LocalDate start = LocalDate.parse(Json.str(reminder, "start_date"));
        LocalDate end = endDate(state, reminder);
        ChronoUnit unit = chronoUnit(state, Json.integer(reminder, "schedule_unit", 0));
        int every = Math.max(1, Json.integer(reminder, "schedule_quantity", 1));
        for (int step = 0; ; step++) {
            LocalDate day = start.plus((long) step * every, unit);
            if (!day.isBefore(end) || day.isAfter(to)) {
                break;
            }
            if (from != null && day.isBefore(from)) {
                continue;
            }
            for (JsonElement timing : Json.array(reminder, "timings")) {
                doses.add(day.atTime(LocalTime.parse(timing.getAsString(), HOUR_MINUTE)));
            }
        }
        return doses;
    }

    private boolean isDose(JsonObject reminder, LocalDateTime time) {
        if (doses(reminder, time.toLocalDate(), time.toLocalDate()).contains(time)) {
            return true;
        }
        for (JsonElement past : Json.array(reminder, "past_doses")) {
            if (Json.str(past.getAsJsonObject(), "time").equals(State.ISO.format(time))) {
                return true;
            }
        }
        return false;
    }

    /** One dose that is due, with its answer. */
    static final class Dose {
        final LocalDateTime time;
        final int status;

        Dose(LocalDateTime time, int status) {
            this.time = time;
            this.status = status;
        }
    }

    private List<Dose> dueDoses(JsonObject reminder, LocalDate from, LocalDate to, LocalDateTime now) {
        return dueDoses(state, reminder, from, to, now);
    }

    /**
     * The doses from..to (null: all) that are due by now: those kept from plans before an edit and
     * those of the current plan, in order. Unanswered ones of earlier days are missed, today's
     * pending.
     */
    private static List<Dose> dueDoses(State state, JsonObject reminder, LocalDate from, LocalDate to, LocalDateTime now) {
        JsonObject answers = Json.object(reminder, "answers");
        TreeMap<LocalDateTime, Integer> due = new TreeMap<>();
        List<LocalDateTime> times = new ArrayList<>();
        for (JsonElement past : Json.array(reminder, "past_doses")) {
            times.add(LocalDateTime.parse(Json.str(past.getAsJsonObject(), "time"), State.ISO));
        }
        times.addAll(doses(state, reminder, from, to.isAfter(now.toLocalDate()) ? now.toLocalDate() : to));
        for (LocalDateTime time : times) {
            LocalDate day = time.toLocalDate();
            if (time.isAfter(now) || (from != null && day.isBefore(from)) || day.isAfter(to)) {
                continue;
            }
            String answer = Json.str(answers, State.ISO.format(time));
            due.put(time, TAKEN.equals(answer) ? STATUS_TAKEN : SKIPPED.equals(answer) ? STATUS_SKIPPED
                    : day.isBefore(now.toLocalDate()) ? STATUS_MISSED : STATUS_PENDING);
        }
        List<Dose> list = new ArrayList<>();
        for (LocalDateTime time : due.keySet()) {
            list.add(new Dose(time, due.get(time)));
        }
        return list;
    }

    private static String statusName(String answer, LocalDateTime dose, LocalDateTime now) {
        if (TAKEN.equals(answer)) {
            return "Taken";
        }
        if (SKIPPED.equals(answer)) {
            return "Skipped";
        }
        if (dose.isAfter(now)) {
            return "Upcoming";
        }
        return dose.toLocalDate().isBefore(now.toLocalDate()) ? "Missed" : "Due";
    }

    /**
     * Adherence: of the doses due so far, how many were taken, how many not (skipped or missed),
     * and the share taken.
     */
    private JsonObject statistic(JsonObject reminder) {
        int total = 0;
        int taken = 0;
        for (Dose dose : dueDoses(reminder, null, LocalDate.MAX, now())) {
            total++;
            if (dose.status == STATUS_TAKEN) {
                taken++;
            }
        }
        JsonObject unitOfDosage = unit("dosage_unit", Json.integer(reminder, "dosage_unit", 0));
        String dosageUnit = unitOfDosage == null ? "" : Json.str(unitOfDosage, "value");
        int every = Json.integer(reminder, "schedule_quantity", 1);
        JsonObject data = new JsonObject();
        data.addProperty("medication_name", Json.str(reminder, "medication_name"));
        data.addProperty("dosage_name_under_medication_name", dosageUnit);
        data.addProperty("dosage", amount(Json.number(reminder, "dosage_quantity", 0)) + " " + dosageUnit);
        data.addProperty("frequency", Json.array(reminder, "timings").size() + " time(s) every "
                + (every == 1 ? "" : every + " ") + unitName(Json.integer(reminder, "schedule_unit", 0)));
        data.addProperty("duration", Json.integer(reminder, "duration_quantity", 0) + " "
                + unitName(Json.integer(reminder, "duration_unit", 0)));
        data.addProperty("instruction", Json.str(reminder, "instruction"));
        data.addProperty("percent", (total == 0 ? 0 : Math.round(taken * 100f / total)) + "%");
        data.addProperty("total", total);
        data.addProperty("number_of_taken", taken);
        data.addProperty("number_of_missed", total - taken);
        data.addProperty("status", now().toLocalDate().isBefore(endDate(state, reminder)) ? 1 : 0);
        return data;
    }

    /** The reminder as the app's MedicineReminder (without the dose fields). */
    private JsonObject describe(JsonObject reminder) {
        JsonObject unitOfDosage = unit("dosage_unit", Json.integer(reminder, "dosage_unit", 0));
        JsonObject item = new JsonObject();
        item.addProperty("medication_reminder_id", Json.str(reminder, "id"));
        item.addProperty("medication_name", Json.str(reminder, "medication_name"));
        item.addProperty("instruction", Json.str(reminder, "instruction"));
        item.addProperty("start_date", START.format(LocalDate.parse(Json.str(reminder, "start_date")).atStartOfDay()));
        item.addProperty("dosage_quantity", Json.number(reminder, "dosage_quantity", 0));
        item.addProperty("dosage_unit", Json.integer(reminder, "dosage_unit", 0));
        item.addProperty("dosage_unit_name", unitOfDosage == null ? "" : Json.str(unitOfDosage, "value"));
        for (String key : new String[]{"duration_quantity", "duration_unit", "schedule_quantity", "schedule_unit"}) {
            item.addProperty(key, Json.integer(reminder, key, 0));
        }
        item.addProperty("is_child_consultation", Json.bool(reminder, "is_child_consultation", false));
        return item;
    }

    // ---------------------------------------------------------------------------------------
    // Consultations and prescriptions
    // ---------------------------------------------------------------------------------------

    private JsonObject historyItem(State.Account account, JsonObject booking) {
        JsonObject doctor = Json.object(booking, "doctor");
        boolean child = !Json.str(booking, "child_id").isEmpty();
        JsonObject item = new JsonObject();
        item.addProperty("id", Json.str(booking, "id"));
        item.addProperty("created_on", Json.str(booking, "created_on"));
        item.addProperty("doctor_id", doctor == null ? "" : Json.str(doctor, "id"));
        item.addProperty("doctor_first_name", doctor == null ? "" : Json.str(doctor, "first_name"));
        item.addProperty("doctor_last_name", doctor == null ? "" : Json.str(doctor, "last_name"));
        item.addProperty("doctor_profile_photo", doctor == null ? "" : Json.str(doctor, "profile_photo"));
        item.addProperty("type", child ? "child" : "self");
        item.addProperty("history_type", Json.str(booking, "history_type"));
        item.addProperty("total_cost", Json.number(booking, "total_cost", 0));
        item.addProperty("medication", true);
        item.addProperty("consultant_begin_date", Json.str(booking, "consultant_begin_date"));
        item.addProperty("consultant_end_date", Json.str(booking, "consultant_end_date"));
        item.addProperty("status_value", Json.integer(booking, "status_value", 0));
        item.addProperty("diagnosis", Json.str(booking, "diagnosis"));
        JsonArray prescriptions = new JsonArray();
        for (JsonElement element : Json.array(booking, "prescription")) {
            JsonObject prescription = element.getAsJsonObject().deepCopy();
            int id = prescriptionId(element.getAsJsonObject());
            prescription.addProperty("prescription_id", id);
            prescription.addProperty("is_reminded", reminderOfPrescription(account, id) == null ? 0 : 1);
            prescriptions.add(prescription);
        }
        item.add("prescription", prescriptions);
        return item;
    }

    /** A prescription's number: its prescription_id, else its id. */
    private static int prescriptionId(JsonObject prescription) {
        return Json.integer(prescription, "prescription_id", Json.integer(prescription, "id", 0));
    }

    /** The prescription (with booking_id and is_child_consultation added) of one of the member's bookings, or null. */
    private JsonObject prescription(State.Account account, int prescriptionId) {
        for (JsonObject booking : state.bookingsOf(account)) {
            JsonArray prescriptions = Json.array(booking, "prescription");
            if (prescriptions == null || Json.bool(booking, "is_deleted", false)) {
                continue;
            }
            for (JsonElement element : prescriptions) {
                if (prescriptionId(element.getAsJsonObject()) == prescriptionId) {
                    JsonObject found = element.getAsJsonObject().deepCopy();
                    found.addProperty("booking_id", Json.str(booking, "id"));
                    found.addProperty("is_child_consultation", !Json.str(booking, "child_id").isEmpty());
                    return found;
                }
            }
        }
        return null;
    }

    private static JsonObject reminderOfPrescription(State.Account account, int prescriptionId) {
        for (JsonObject reminder : account.reminders) {
            if (Json.integer(reminder, "prescription_id", 0) == prescriptionId) {
                return reminder;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------------------------

    /** The member's reminder with this id; another's or a deleted one is refused. */
    private static JsonObject reminder(State.Account account, String id) {
        for (JsonObject reminder : account.reminders) {
            if (Json.str(reminder, "id").equals(id)) {
                return reminder;
            }
        }
        throw Reply.badRequest("There is no such reminder.");
    }

    /** A unit of the master data list ("dosage_unit", "medication_duration_unit") by id, or null. */
    private JsonObject unit(String list, int id) {
        return unit(state, list, id);
    }

    private static JsonObject unit(State state, String list, int id) {
        JsonArray units = Json.array(state.masterData, list);
        if (units != null) {
            for (JsonElement unit : units) {
                if (Json.integer(unit.getAsJsonObject(), "id", -1) == id) {
                    return unit.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private String unitName(int durationUnit) {
        JsonObject unit = unit("medication_duration_unit", durationUnit);
        return unit == null ? "" : Json.str(unit, "value");
    }

    private ChronoUnit chronoUnit(int durationUnit) {
        return chronoUnit(state, durationUnit);
    }

    /** Days, weeks or months, by the name of the master data's duration unit; null for another. */
    private static ChronoUnit chronoUnit(State state, int durationUnit) {
        JsonObject unit = unit(state, "medication_duration_unit", durationUnit);
        String name = unit == null ? "" : Json.str(unit, "value").toLowerCase(Locale.ROOT);
        if (name.startsWith("day")) {
            return ChronoUnit.DAYS;
        }
        if (name.startsWith("week")) {
            return ChronoUnit.WEEKS;
        }
        if (name.startsWith("month")) {
            return ChronoUnit.MONTHS;
        }
        return null;
    }

    private LocalDateTime now() {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(state.now()), ZoneOffset.UTC);
    }

    private static LocalDate day(String text) {
        LocalDate day = State.parseDate(text);
        if (day == null) {
            throw Reply.badRequest("date must be yyyy-MM-dd.");
        }
        return day;
    }

    /** A dose time as the app sends it back: "yyyy-MM-ddTHH:mm:ss", maybe with milliseconds or a zone. */
    private static LocalDateTime doseTime(String text) {
        try {
            return Instant.parse(text).atOffset(ZoneOffset.UTC).toLocalDateTime().truncatedTo(ChronoUnit.SECONDS);
        } catch (RuntimeException notInstant) {
            try {
                return LocalDateTime.parse(text).truncatedTo(ChronoUnit.SECONDS);
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    private static String amount(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static String lastSegment(Request request) {
        String path = request.path;
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
