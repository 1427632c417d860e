// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The consultation once booked: the waiting screen and the video call. Member/GetBookingDetail,
 * Member/CheckConsultReady (423 while the clinic is closed), Member/GetAdvertisements,
 * Member/CancelBooking, Member/GetTwilioToken (an access token for the booking's video room) and
 * Member/UpdateBookingStatus (the patient has joined the doctor in the room). The doctor's side
 * (accept, call, finish) is in {@link DoctorSide}; here are two more admin routes for it:
 * /admin/doctor/update (the doctor writes prescriptions and notes during the call, pushed to the
 * app) and /admin/operation-hours (the clinic's opening hours; seed/consult.json has the start).
 */
final class ConsultRoutes {

    /** The patient cancelled the booking before the call (status_value). */
    static final int CANCELLED = 0;

    private final State state;
    private final Auth auth;
    private final Sockets sockets;
    private final JsonObject operationHours;
    private final JsonArray advertisements;
    /** Signs the video access tokens. */
    private final byte[] tokenKey = new byte[32];

    ConsultRoutes(State state, Auth auth, Sockets sockets) {
        this.state = state;
        this.auth = auth;
        this.sockets = sockets;
        JsonObject seed = Seed.object("consult.json");
        operationHours = Json.object(seed, "operation_hours");
        advertisements = Json.array(seed, "advertisements");
        state.random.nextBytes(tokenKey);
    }

    void register(Router router) {
        router.add("GET", "Member/GetBookingDetail", this::bookingDetail);
        router.add("GET", "Member/CheckConsultReady", this::checkConsultReady);
        router.add("GET", "Member/GetAdvertisements", this::advertisements);
        router.add("POST", "Member/CancelBooking", this::cancelBooking);
        router.add("GET", "Member/GetTwilioToken", this::twilioToken);
        router.add("POST", "Member/UpdateBookingStatus", this::updateBookingStatus);
        router.addExact("POST", "/admin/doctor/update", this::doctorUpdate);
        router.addExact("POST", "/admin/operation-hours", this::setOperationHours);
    }

    /** The member's booking (?booking_id), as the app's booking detail. */
    private Reply bookingDetail(Request request) {
        State.Account account = auth.member(request);
        JsonObject booking = bookingOf(account, request.param("booking_id"));
        JsonObject detail = detail(booking);
        // Asked for a rebuy (&is_rebuy=1): its unbought medicine can be bought again (PurchaseRoutes).
        if ("1".equals(request.param("is_rebuy")) && HistoryRoutes.canRebuy(state, booking)) {
            detail.addProperty("is_reset_medication", true);
        }
        return Reply.ok(detail);
    }

    /**
     * Whether the doctor is ready for the consultation: the booking as it stands. A booking still
     * waiting for a doctor while the clinic is closed is answered with 423 and the opening hours,
     * which the app shows as "Our doctors are available ...".
     */
    private Reply checkConsultReady(Request request) {
        State.Account account = auth.member(request);
        JsonObject booking = bookingOf(account, request.param("booking_id"));
        if (Json.integer(booking, "status_value", 0) == DoctorSide.WAITING && !Json.has(booking, "doctor")
                && !isOpen(state.now())) {
            return Reply.error(423, Json.str(operationHours, "text"));
        }
        return Reply.ok(detail(booking));
    }

    /** The adverts shown while waiting, in their order. */
    private Reply advertisements(Request request) {
        auth.member(request);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement advert : advertisements) {
            list.add(advert.getAsJsonObject());
        }
        list.sort(Comparator.comparingInt(advert -> Json.integer(advert, "ordering", 0)));
        JsonArray data = new JsonArray();
        for (JsonObject advert : list) {
            data.add(advert.deepCopy());
        }
        return Reply.ok(data);
    }

    /**
     * Cancels a booking that is waiting for the doctor or being called (?booking_id, or body
     * booking_id); after that it is no longer active and the doctor can't take it.
     */
    private Reply cancelBooking(Request request) {
        State.Account account = auth.member(request);
        String id = request.param("booking_id");
        if (id == null || id.isEmpty()) {
            id = Json.str(request.json(), "booking_id");
        }
        JsonObject booking = bookingOf(account, id);
        int status = Json.integer(booking, "status_value", 0);
        if (status == CANCELLED) {
            throw Reply.badRequest("This consultation has already been cancelled.");
        }
        if (status != DoctorSide.WAITING && status != DoctorSide.DOCTOR_IS_CALLING) {
            throw Reply.badRequest("This consultation has started and can no longer be cancelled.");
        }
        booking.addProperty("status_value", CANCELLED);
        booking.addProperty("status", "Cancelled");
        booking.addProperty("cancelled_on", State.iso(state.now()));
        StandInServer.log("booking " + id + " cancelled by the member");
        return Reply.ok(detail(booking));
    }

    /**
     * An access token for the video room (?room_name) of the member's booking, while the doctor
     * calls or the call is on. A cancelled or deleted booking answers 435.
     */
    private Reply twilioToken(Request request) {
        State.Account account = auth.member(request);
        String room = request.param("room_name");
        JsonObject booking = null;
        if (room != null && !room.isEmpty()) {
            for (JsonObject candidate : state.bookingsOf(account)) {
                if (room.equals(Json.str(candidate, "twilio_room"))) {
                    booking = candidate;
                }
            }
        }
        if (booking == null) {
            throw Reply.badRequest("There is no consultation in this room.");
        }
        int status = Json.integer(booking, "status_value", 0);
        if (status == CANCELLED || status == -1 || Json.bool(booking, "is_deleted", false)) {
            return Reply.error(435, "This consultation has been cancelled.");
        }
        if (status != DoctorSide.DOCTOR_IS_CALLING && status != DoctorSide.CALL_INITIATED) {
            throw Reply.badRequest("The doctor is not calling you yet.");
        }
        return Reply.ok(new JsonPrimitive(accessToken("member-" + account.id, room)));
    }

    /** The patient has joined the doctor in the video room (body booking_id): the call is on. */
    private Reply updateBookingStatus(Request request) {
        State.Account account = auth.member(request);
        JsonObject booking = bookingOf(account, Json.str(request.json(), "booking_id"));
        int status = Json.integer(booking, "status_value", 0);
        if (status == DoctorSide.DOCTOR_IS_CALLING) {
            booking.addProperty("status_value", DoctorSide.CALL_INITIATED);
            booking.addProperty("status", "Consultation in progress");
        } else if (status != DoctorSide.CALL_INITIATED) {
            throw Reply.badRequest("This consultation is not in a call.");
        }
        return Reply.ok(detail(booking));
    }

    /**
     * The doctor writes into the consultation during the call (body booking_id and the booking
     * fields to set, e.g. prescription, medical_service, waive_consultation_fee); the booking is
     * pushed to the app's sockets.
     */
    private Reply doctorUpdate(Request request) {
        JsonObject body = request.json();
        String id = Json.str(body, "booking_id");
        JsonObject booking = state.bookings.get(id);
        if (booking == null) {
            throw Admin.fail("No booking " + id + ".");
        }
        int status = Json.integer(booking, "status_value", 0);
        if (status != DoctorSide.DOCTOR_IS_CALLING && status != DoctorSide.CALL_INITIATED) {
            throw Admin.fail("Booking " + id + " is not in a call (status_value " + status + ").");
        }
        for (String key : body.keySet()) {
            if (!key.equals("booking_id") && !key.equals("id") && !key.equals("member_id")
                    && !key.equals("status_value") && !key.equals("status")) {
                booking.add(key, body.get(key).deepCopy());
            }
        }
        int sent = sockets.push(id, Sockets.event(id, "booking", "booking_updated", detail(booking)));
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", true);
        reply.add("booking", detail(booking));
        reply.addProperty("sockets", sent);
        return Reply.json(200, reply);
    }

    /** Sets the opening hours (body start and end "HH:mm", optional timezone and text). */
    private Reply setOperationHours(Request request) {
        JsonObject body = request.json();
        for (String key : new String[]{"start", "end"}) {
            if (minuteOfDay(Json.str(body, key)) < 0) {
                throw Admin.fail("Give " + key + " as HH:mm.");
            }
            operationHours.addProperty(key, Json.str(body, key));
        }
        if (!Json.str(body, "timezone").isEmpty()) {
            operationHours.addProperty("timezone", Json.str(body, "timezone"));
        }
        operationHours.addProperty("text", Json.str(body, "text").isEmpty()
                ? "from " + Json.str(body, "start") + " to " + Json.str(body, "end") : Json.str(body, "text"));
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", true);
        reply.add("operation_hours", operationHours.deepCopy());
        reply.addProperty("open_now", isOpen(state.now()));
        return Reply.json(200, reply);
    }

    // ---------------------------------------------------------------------------------------

    /** The member's booking by id; 400 when there is none (the app then leaves the screen). */
    private JsonObject bookingOf(State.Account account, String id) {
        JsonObject booking = id == null ? null : state.bookings.get(id);
        if (booking == null || !Json.str(booking, "member_id").equals(account.id)) {
            throw Reply.badRequest("This consultation could not be found.");
        }
        return booking;
    }

    /**
     * The booking as the app reads it: without the owner's id, and, while it waits for a doctor,
     * with its place in the queue (1 + the bookings waiting since before it).
     */
    private JsonObject detail(JsonObject booking) {
        JsonObject detail = booking.deepCopy();
        detail.remove("member_id");
        if (Json.integer(booking, "status_value", 0) == DoctorSide.WAITING && !Json.has(booking, "doctor")) {
            int queue = 1;
            long id = Json.idNumber(Json.str(booking, "id"));
            for (JsonObject other : state.bookings.values()) {
                if (other != booking && Json.integer(other, "status_value", 0) == DoctorSide.WAITING
                        && !Json.has(other, "doctor") && !Json.bool(other, "is_deleted", false)
                        && Json.idNumber(Json.str(other, "id")) < id) {
                    queue++;
                }
            }
            detail.addProperty("queue_no", queue);
        }
        return detail;
    }

    private boolean isOpen(long millis) {
        ZoneId zone;
        try {
            zone = ZoneId.of(Json.str(operationHours, "timezone"));
        } catch (RuntimeException e) {
            zone = ZoneId.of("UTC");
        }
        ZonedDateTime now = Instant.ofEpochMilli(millis).atZone(zone);
        int minute = now.getHour() * 60 + now.getMinute();
        int start = minuteOfDay(Json.str(operationHours, "start"));
        int end = minuteOfDay(Json.str(operationHours, "end"));
        // Hours past midnight (e.g. 20:00 to 02:00) wrap around.
        return start <= end ? minute >= start && minute < end : minute >= start || minute < end;
    }

    /** "HH:mm" (up to 24:00) as minutes since midnight, or -1. */
    private static int minuteOfDay(String text) {
        String[] parts = text.trim().split(":");
        if (parts.length != 2) {
            return -1;
        }
        try {
            int hours = Integer.parseInt(parts[0]);
            int minutes = Integer.parseInt(parts[1]);
            int total = hours * 60 + minutes;
            return hours < 0 || minutes < 0 || minutes > 59 || total > 24 * 60 ? -1 : total;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * A video access token as Twilio issues them: a JWT whose grants name the identity and the
     * room, valid for four hours, signed with this server's key.
     */
    private String accessToken(String identity, String room) {
        long now = state.now() / 1000;
        JsonObject header = new JsonObject();
        header.addProperty("typ", "JWT");
        header.addProperty("alg", "HS256");
        header.addProperty("cty", "twilio-fpa;v=1");
        JsonObject video = new JsonObject();
        video.addProperty("room", room);
        JsonObject grants = new JsonObject();
        grants.addProperty("identity", identity);
        grants.add("video", video);
        JsonObject payload = new JsonObject();
        // Twilio's own access tokens carry the API key SID as iss, the account SID as sub and a
        // jti made from that key SID, and are signed with that API key's secret; here iss, sub and
        // the start of jti are fixed text and the signature uses the random tokenKey filled in the
        // constructor, so Twilio's video service would refuse this token.
        payload.addProperty("jti", "standin-" + now + "-" + Integer.toHexString(state.random.nextInt()));
        payload.addProperty("iss", "standin");
        payload.addProperty("sub", "standin");
        payload.addProperty("iat", now);
        payload.addProperty("exp", now + 4 * 60 * 60);
        payload.add("grants", grants);
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String unsigned = base64.encodeToString(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(tokenKey, "HmacSHA256"));
            return unsigned + "." + base64.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
