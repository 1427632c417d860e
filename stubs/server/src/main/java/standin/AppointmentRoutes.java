// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The member's appointments (booked through Member/UpdateBooking, see {@link PreConsultRoutes}):
 * the scheduled and the cancelled ones (Member/GetAppointmentHistories), the next one for the home
 * screen's card ({@link #next}, read by Member/GetLatestAppointment) and starting it
 * (Member/StartAppointmentBooking), which puts the consultation in the doctor's queue. The clinic
 * cancels an appointment through /admin/appointment/cancel.
 * <p>
 * An appointment's time is on its doctor's clock. It can be started from {@link #START_EARLY_MINUTES}
 * minutes before it (when the app's card offers "Start now") until {@link #LAPSE_MINUTES} minutes
 * after it; after that it has lapsed and is neither scheduled nor started any more.
 */
final class AppointmentRoutes {

    static final int START_EARLY_MINUTES = 3;
    static final int LAPSE_MINUTES = 30;
    /** GetAppointmentHistories' status_type. */
    static final int SCHEDULED = 1;
    static final int CANCELLED = 2;

    private final State state;
    private final Auth auth;

    AppointmentRoutes(State state, Auth auth) {
        this.state = state;
        this.auth = auth;
    }

    void register(Router router) {
        router.add("GET", "Member/GetAppointmentHistories", this::histories);
        router.add("POST", "Member/StartAppointmentBooking", this::start);
        router.addExact("POST", "/admin/appointment/cancel", this::cancel);
    }

    // ---------------------------------------------------------------------------------------

    /** The appointment's time as an instant (its doctor's clock), or null. */
    static Instant time(JsonObject booking) {
        JsonObject appointment = Json.object(booking, "appointment");
        if (appointment == null) {
            return null;
        }
        ZoneId zone;
        try {
            zone = ZoneId.of(Json.str(Json.object(booking, "doctor"), "timezone"));
        } catch (RuntimeException e) {
            zone = ZoneOffset.UTC;
        }
        try {
            return LocalDateTime.parse(Json.str(appointment, "appointment_time"), State.ISO).atZone(zone).toInstant();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Booked, neither started nor cancelled, and not lapsed. */
    static boolean isScheduled(State state, JsonObject booking) {
        Instant time = time(booking);
        return time != null && Json.integer(booking, "status_value", 0) == PreConsultRoutes.APPOINTMENT_BOOKED
                && !Json.bool(booking, "is_deleted", false)
                && Instant.ofEpochMilli(state.now()).isBefore(time.plus(Duration.ofMinutes(LAPSE_MINUTES)));
    }

    /** The member's next scheduled appointment (of consultType when not 0), or null. */
    static JsonObject next(State state, State.Account account, int consultType) {
        JsonObject next = null;
        for (JsonObject booking : state.bookingsOf(account)) {
            if (isScheduled(state, booking)
                    && (consultType == 0 || Json.integer(booking, "consult_type", consultType) == consultType)
                    && (next == null || time(booking).isBefore(time(next)))) {
                next = booking;
            }
        }
        return next;
    }

    /**
     * A page (?page_index from 1, &page_size) of the member's scheduled appointments (status_type
     * 1, soonest first) or cancelled ones (2, latest cancelled first).
     */
    private Reply histories(Request request) {
        State.Account account = auth.member(request);
        int page = Math.max(1, Json.parse(request.param("page_index"), 1));
        int size = Math.max(1, Json.parse(request.param("page_size"), 10));
        int statusType = Json.parse(request.param("status_type"), SCHEDULED);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject booking : state.bookingsOf(account)) {
            if (time(booking) == null) {
                continue;
            }
            int status = Json.integer(booking, "status_value", 0);
            if (statusType == CANCELLED ? status == ConsultRoutes.CANCELLED : isScheduled(state, booking)) {
                list.add(booking);
            }
        }
        if (statusType == CANCELLED) {
            list.sort(Comparator.comparing((JsonObject booking) -> Json.str(booking, "cancelled_on")).reversed());
        } else {
            list.sort(Comparator.comparing(AppointmentRoutes::time));
        }
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            rows.add(row(list.get(i), statusType));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_page", (list.size() + size - 1) / size);
        data.add("appointments", rows);
        return Reply.ok(data);
    }

    private static JsonObject row(JsonObject booking, int statusType) {
        JsonObject appointment = Json.object(booking, "appointment");
        JsonObject doctor = Json.object(booking, "doctor");
        JsonObject row = new JsonObject();
        row.addProperty("booking_id", Json.str(booking, "id"));
        row.addProperty("booking_code", Json.str(booking, "code"));
        row.addProperty("consult_type", Json.integer(booking, "consult_type", 0));
        row.addProperty("service_type", Json.integer(booking, "service_type", 0));
        row.addProperty("appointment_type", Json.integer(appointment, "appointment_type", 0));
        row.addProperty("appointment_time", Json.str(appointment, "appointment_time"));
        row.addProperty("appointment_status", Json.integer(appointment, "appointment_status", 1));
        row.addProperty("status_type", statusType);
        row.addProperty("doctor_id", Json.str(doctor, "id"));
        row.addProperty("doctor_name", (Json.str(doctor, "first_name") + " " + Json.str(doctor, "last_name")).trim());
        row.addProperty("timezone", Json.str(doctor, "timezone"));
        row.addProperty("clinic_name", Json.str(doctor, "company_name"));
        row.addProperty("clinic_address", Json.str(doctor, "company_address"));
        row.addProperty("clinic_phone", Json.str(doctor, "company_phone"));
        row.addProperty("child_name", Json.str(booking, "child_name"));
        return row;
    }

    /**
     * Starts the member's appointment (body booking_id) within its time: the consultation then
     * waits for its doctor (status_value 1), behind the patients already waiting for them.
     */
    private Reply start(Request request) {
        State.Account account = auth.member(request);
        String id = Json.str(request.json(), "booking_id");
        JsonObject booking = state.bookings.get(id);
        Instant time = booking == null ? null : time(booking);
        if (time == null || !Json.str(booking, "member_id").equals(account.id)) {
            throw Reply.badRequest("This appointment could not be found.");
        }
        int status = Json.integer(booking, "status_value", 0);
        if (status == ConsultRoutes.CANCELLED) {
            throw Reply.badRequest("This appointment has been cancelled.");
        }
        if (status != PreConsultRoutes.APPOINTMENT_BOOKED) {
            throw Reply.badRequest("This appointment has already been started.");
        }
        Instant now = Instant.ofEpochMilli(state.now());
        if (!isScheduled(state, booking)) {
            throw Reply.badRequest("This appointment has passed. Please book a new one.");
        }
        if (now.isBefore(time.minus(Duration.ofMinutes(START_EARLY_MINUTES)))) {
            throw Reply.badRequest("You can start your appointment from " + START_EARLY_MINUTES
                    + " minutes before its time (" + Json.str(Json.object(booking, "appointment"), "appointment_time").replace('T', ' ') + ").");
        }
        for (JsonObject other : state.bookingsOf(account)) {
            if (PreConsultRoutes.IN_CONSULT.contains(Json.integer(other, "status_value", 0)) && !Json.bool(other, "is_deleted", false)) {
                return Reply.error(PreConsultRoutes.BOOKING_IN_PROGRESS, "You have a consultation in progress.");
            }
        }
        JsonObject doctor = Json.object(booking, "doctor");
        int inFront = 0;
        for (JsonObject other : state.bookings.values()) {
            if (other != booking && Json.integer(other, "status_value", 0) == DoctorSide.WAITING
                    && Json.str(Json.object(other, "doctor"), "id").equals(Json.str(doctor, "id"))) {
                inFront++;
            }
        }
        booking.addProperty("status_value", DoctorSide.WAITING);
        booking.addProperty("status", "Waiting for doctor");
        booking.addProperty("queue_no", inFront + 1);
        Json.object(booking, "appointment").addProperty("started_on", State.iso(state.now()));
        StandInServer.log("appointment " + id + " started");

        JsonObject info = new JsonObject();
        info.addProperty("doctor_name", (Json.str(doctor, "first_name") + " " + Json.str(doctor, "last_name")).trim());
        info.addProperty("patient_in_front_of", inFront);
        JsonArray infos = new JsonArray();
        infos.add(info);
        JsonObject data = new JsonObject();
        JsonObject seeded = state.doctor(Json.str(doctor, "id"));
        data.addProperty("is_consult_ready", inFront == 0 && seeded != null && Json.bool(seeded, "online_status", false));
        data.add("appointment_info", infos);
        return Reply.ok(data);
    }

    /** The clinic cancels a scheduled appointment (body booking_id, optional reason). */
    private Reply cancel(Request request) {
        JsonObject body = request.json();
        String id = Json.str(body, "booking_id");
        JsonObject booking = state.bookings.get(id);
        if (booking == null || time(booking) == null) {
            throw Admin.fail("No appointment " + id + ".");
        }
        if (Json.integer(booking, "status_value", 0) != PreConsultRoutes.APPOINTMENT_BOOKED) {
            throw Admin.fail("Appointment " + id + " is not scheduled (status_value " + Json.integer(booking, "status_value", 0) + ").");
        }
        booking.addProperty("status_value", ConsultRoutes.CANCELLED);
        booking.addProperty("status", "Cancelled");
        booking.addProperty("cancelled_on", State.iso(state.now()));
        booking.addProperty("reason", Json.str(body, "reason"));
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", true);
        reply.add("booking", booking.deepCopy());
        return Reply.json(200, reply);
    }
}
