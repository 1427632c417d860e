// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;

/**
 * The doctor's side of a consultation, which is another program in real life: here the admin
 * routes drive it. Each step changes the stored booking and pushes it to the sockets the app has
 * open on that booking (status_value 1 waiting, 2 the doctor is calling, 3 in the call, 4 done:
 * medicines to buy, as the app routes them).
 */
final class DoctorSide {

    static final int WAITING = 1;
    static final int DOCTOR_IS_CALLING = 2;
    static final int CALL_INITIATED = 3;
    static final int COMPLETED = 4;

    private final State state;
    private final Sockets sockets;

    DoctorSide(State state, Sockets sockets) {
        this.state = state;
        this.sockets = sockets;
    }

    JsonObject booking(String bookingId) {
        JsonObject booking = bookingId == null ? null : state.bookings.get(bookingId);
        if (booking == null) {
            throw Admin.fail("No booking " + bookingId + ".");
        }
        return booking;
    }

    /**
     * A doctor takes the waiting booking (doctorId; when null, the doctor it was booked with, else
     * the first seeded doctor).
     */
    JsonObject accept(String bookingId, String doctorId) {
        JsonObject booking = booking(bookingId);
        if (Json.integer(booking, "status_value", 0) != WAITING) {
            throw Admin.fail("Booking " + bookingId + " is not waiting for a doctor (status_value "
                    + Json.integer(booking, "status_value", 0) + ").");
        }
        if (doctorId == null || doctorId.isEmpty()) {
            doctorId = Json.str(Json.object(booking, "doctor"), "id");
        }
        JsonObject doctor = doctorId.isEmpty() ? state.doctors.get(0).getAsJsonObject() : state.doctor(doctorId);
        if (doctor == null) {
            throw Admin.fail("No doctor " + doctorId + ".");
        }
        booking.add("doctor", doctorOfBooking(doctor));
        booking.add("partner_company", HistoryRoutes.partnerCompany(state));
        HistoryRoutes.lockPatient(state, booking);
        booking.addProperty("queue_no", 1);
        booking.addProperty("status", "Doctor accepted");
        return push(booking, "doctor_accepted");
    }

    /** The doctor calls the patient: the app then joins the video room twilio_room. */
    JsonObject call(String bookingId) {
        JsonObject booking = booking(bookingId);
        int status = Json.integer(booking, "status_value", 0);
        if (!Json.has(booking, "doctor") || (status != WAITING && status != DOCTOR_IS_CALLING)) {
            throw Admin.fail("Booking " + bookingId + " has no doctor waiting to call (accept it first).");
        }
        booking.addProperty("status_value", DOCTOR_IS_CALLING);
        booking.addProperty("status", "Doctor is calling");
        if (Json.str(booking, "twilio_room").isEmpty()) {
            booking.addProperty("twilio_room", "room-" + bookingId);
        }
        booking.addProperty("consultant_begin_date", doctorNow(booking));
        return push(booking, "doctor_calling");
    }

    /**
     * The doctor ends the consultation; fields of extra (prescription, medications, memo, ...) are
     * added to the booking as given. A waiver (is_waive_consultation_fee, waive_consultation_fee:
     * the amount, the whole fee when missing) leaves total_cost_consulation the fee after it, as the
     * app reads it (ConfirmOrderFragment, ReceiptFragment add the waiver back to show the fee),
     * and total_cost_consulation_after_discount that fee too (their consultation subtotal).
     */
    JsonObject finish(String bookingId, JsonObject extra) {
        JsonObject booking = booking(bookingId);
        int status = Json.integer(booking, "status_value", 0);
        if (status != DOCTOR_IS_CALLING && status != CALL_INITIATED) {
            throw Admin.fail("Booking " + bookingId + " is not in a call (status_value " + status + ").");
        }
        if (extra != null) {
            for (String key : extra.keySet()) {
                if (!key.equals("booking_id")) {
                    booking.add(key, extra.get(key).deepCopy());
                }
            }
            if (Json.bool(extra, "is_waive_consultation_fee", false)) {
                double fee = Json.number(booking, "total_cost_consulation", Json.number(state.masterData, "consultant_fee", 0));
                double waived = Math.min(fee, Json.number(extra, "waive_consultation_fee", fee));
                booking.addProperty("waive_consultation_fee", waived);
                booking.addProperty("total_cost_consulation", fee - waived);
            }
        }
        // The order summary's and receipt's consultation subtotal, until an order's promo code lowers it.
        booking.addProperty("total_cost_consulation_after_discount",
                Json.number(booking, "total_cost_consulation", Json.number(state.masterData, "consultant_fee", 0)));
        booking.addProperty("status_value", COMPLETED);
        booking.addProperty("status", "Consultation completed");
        booking.addProperty("consultant_end_date", doctorNow(booking));
        return push(booking, "consultation_finished");
    }

    /** Now on the doctor's clock: the app reads the consultation's dates in the doctor's timezone. */
    private String doctorNow(JsonObject booking) {
        try {
            return State.ISO.format(Instant.ofEpochMilli(state.now())
                    .atZone(ZoneId.of(Json.str(Json.object(booking, "doctor"), "timezone"))));
        } catch (RuntimeException e) {
            return State.iso(state.now());
        }
    }

    private JsonObject push(JsonObject booking, String action) {
        String bookingId = Json.str(booking, "id");
        // Each step is also a notification of the member's, its push_type the new status_value.
        State.Account member = state.accounts.get(Json.str(booking, "member_id"));
        if (member != null) {
            state.notify(member, Json.integer(booking, "status_value", 0), bookingId,
                    "Consultation " + Json.str(booking, "code") + ": " + Json.str(booking, "status"));
        }
        int sent = sockets.push(bookingId, Sockets.event(bookingId, "booking", action, booking.deepCopy()));
        JsonObject result = new JsonObject();
        result.add("booking", booking.deepCopy());
        result.addProperty("sockets", sent);
        return result;
    }

    private static JsonObject doctorOfBooking(JsonObject doctor) {
        JsonObject copy = new JsonObject();
        for (String key : new String[]{"id", "first_name", "last_name", "license_no", "estimated_time_text",
                "profile_photo", "signature_photo", "doctor_type", "timezone", "company_name"}) {
            JsonElement value = doctor.get(key);
            if (value != null) {
                copy.add(key, value.deepCopy());
            }
        }
        return copy;
    }
}
