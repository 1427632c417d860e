// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;

/**
 * The delivery of a paid order (delivery_type "Deliver" or "express", status_value 5 processing,
 * 7 a driver is assigned, 8 the driver has the medication, 9 on the way, 99 delivered; -2 to -5
 * an unsuccessful delivery): the member's note to the driver (Member/NoteToDriver, once), the
 * person who may receive it (Member/UpdateAuthorisedPerson: the QR code and PIN go to that
 * person's phone; no SMS is sent, the server logs it), and, until the driver has collected the
 * medication, its time slot (Member/ChangeDeliveryTimeSlot) and address
 * (Member/ChangeDeliveryAddress). The courier's side is other people's program:
 * /admin/delivery/status moves a delivery on (with the driver for 7), pushed to the app's
 * sockets and recorded as a notification.
 */
final class DeliveryRoutes {

    static final int PROCESSING = HistoryRoutes.FINISHED;
    static final int DRIVER_ASSIGNED = 7;
    static final int COLLECTED = 8;
    static final int ON_THE_WAY = 9;
    static final int DELIVERED = 99;

    private final State state;
    private final Auth auth;
    private final Sockets sockets;

    DeliveryRoutes(State state, Auth auth, Sockets sockets) {
        this.state = state;
        this.auth = auth;
        this.sockets = sockets;
    }

    void register(Router router) {
        router.add("POST", "Member/NoteToDriver", this::noteToDriver);
        router.add("POST", "Member/UpdateAuthorisedPerson", this::authorisedPerson);
        router.add("POST", "Member/ChangeDeliveryTimeSlot", this::changeTimeSlot);
        router.add("POST", "Member/ChangeDeliveryAddress", this::changeAddress);
        router.addExact("POST", "/admin/delivery/status", this::status);
    }

    /** The member's note to the driver (body booking_id, note_to_driver), up to 160 characters, once. */
    private Reply noteToDriver(Request request) {
        JsonObject body = request.json();
        JsonObject booking = delivery(auth.member(request), Json.str(body, "booking_id"));
        String note = Json.str(body, "note_to_driver").trim();
        if (note.isEmpty() || note.length() > 160) {
            throw Reply.badRequest("Please write a note of up to 160 characters.");
        }
        if (!Json.str(booking, "note_to_driver").isEmpty()) {
            throw Reply.badRequest("Your note has already been sent to the driver.");
        }
        if (isOver(booking)) {
            throw Reply.badRequest("This delivery is over.");
        }
        booking.addProperty("note_to_driver", note);
        return Reply.ok(new JsonPrimitive(true), "Your note has been sent to the driver.");
    }

    /**
     * The person who may receive the delivery (body booking_id, authorised_person_name,
     * _identification, _phone, _country_id): the QR code and PIN are sent to that phone.
     */
    private Reply authorisedPerson(Request request) {
        JsonObject body = request.json();
        JsonObject booking = delivery(auth.member(request), Json.str(body, "booking_id"));
        if (isOver(booking)) {
            throw Reply.badRequest("This delivery is over.");
        }
        String name = Json.str(body, "authorised_person_name").trim();
        String identification = Json.str(body, "authorised_person_identification").trim();
        String phone = Profiles.normalizePhone(Json.str(body, "authorised_person_phone"));
        JsonObject country = state.country(Json.integer(body, "authorised_person_country_id", -1));
        if (name.isEmpty() || identification.isEmpty() || phone.isEmpty()) {
            throw Reply.badRequest("Please fill in the name, identification number and phone of the receiver.");
        }
        if (country == null || !phone.matches("\\d{6,15}")) {
            throw Reply.badRequest("Please give a valid phone number for the receiver.");
        }
        booking.addProperty("authorised_person_name", name);
        booking.addProperty("authorised_person_identification", identification);
        booking.addProperty("authorised_person_phone", phone);
        booking.addProperty("authorised_person_country_id", Json.integer(country, "id", 0));
        String to = state.displayPhone(Json.integer(country, "id", 0), phone);
        StandInServer.log("booking " + Json.str(booking, "id") + ": QR code and PIN " + Json.str(booking, "pin_code")
                + " sent to " + to + " (no SMS is sent)");
        return Reply.ok(new JsonPrimitive(true), "The authorisation QR code has been sent to " + to + ".");
    }

    /** A new time slot (body booking_id, delivery_timeslot_id) while the medication is not collected yet. */
    private Reply changeTimeSlot(Request request) {
        JsonObject body = request.json();
        JsonObject booking = changeable(auth.member(request), Json.str(body, "booking_id"));
        if (Json.str(booking, "delivery_type").equalsIgnoreCase("express")) {
            throw Reply.badRequest("An express delivery has no time slot.");
        }
        JsonObject slot = null;
        for (JsonElement candidate : state.deliveryTimeSlots) {
            if (Json.str(candidate.getAsJsonObject(), "id").equals(Json.str(body, "delivery_timeslot_id"))) {
                slot = candidate.getAsJsonObject();
            }
        }
        if (slot == null) {
            throw Reply.badRequest("Please choose a delivery time slot.");
        }
        JsonObject place = place(booking);
        place.addProperty("timeslot_id", Json.str(slot, "id"));
        place.addProperty("start_time", Json.str(slot, "start_time"));
        place.addProperty("end_time", Json.str(slot, "end_time"));
        return Reply.ok(new JsonPrimitive(true), "Your delivery time slot has been changed.");
    }

    /** A new address from the address book (body booking_id, delivery_address_id) while it can change. */
    private Reply changeAddress(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        JsonObject booking = changeable(account, Json.str(body, "booking_id"));
        String id = Json.str(body, "delivery_address_id");
        JsonObject address = null;
        for (JsonObject candidate : account.addresses) {
            if (!id.isEmpty() && (id.equals(Json.str(candidate, "id")) || id.equals(Json.str(candidate, "mem_delivery_address_id")))) {
                address = candidate;
            }
        }
        if (address == null) {
            throw Reply.badRequest("This address is no longer in your address book.");
        }
        JsonObject place = place(booking);
        for (String key : address.keySet()) {
            if (!key.equals("is_default")) {
                place.add(key, address.get(key).deepCopy());
            }
        }
        return Reply.ok(new JsonPrimitive(true), "Your delivery address has been changed.");
    }

    /**
     * The courier moves the delivery on (body booking_id, status_value, and for a driver
     * assigned the driver: first_name, last_name, phone, profile_photo); pushed to the app.
     */
    private Reply status(Request request) {
        JsonObject body = request.json();
        String id = Json.str(body, "booking_id");
        JsonObject booking = state.bookings.get(id);
        if (booking == null || !isDelivery(booking) || Json.integer(booking, "status_value", 0) < PROCESSING) {
            throw Admin.fail("Booking " + id + " has no paid delivery.");
        }
        int status = Json.integer(body, "status_value", 0);
        String text;
        switch (status) {
            case DRIVER_ASSIGNED:
                text = "Driver assigned";
                break;
            case COLLECTED:
                text = "Medication collected by the driver";
                break;
            case ON_THE_WAY:
                text = "On the way";
                break;
            case DELIVERED:
                text = "Delivered";
                break;
            case -2:
            case -3:
            case -4:
            case -5:
                text = "Unsuccessful delivery";
                break;
            default:
                throw Admin.fail("Give status_value 7, 8, 9, 99 or -2 to -5.");
        }
        JsonObject driver = Json.object(body, "driver");
        if (status == DRIVER_ASSIGNED) {
            if (driver == null) {
                throw Admin.fail("Give the driver (first_name, last_name, phone).");
            }
            Instant begin = Instant.ofEpochMilli(state.now());
            JsonObject info = new JsonObject();
            info.addProperty("id", "DRV" + state.randomDigits(5));
            for (String key : new String[]{"first_name", "last_name", "phone", "email", "profile_photo"}) {
                info.addProperty(key, Json.str(driver, key));
            }
            info.addProperty("assign_begin_time", begin.atOffset(ZoneOffset.UTC).toString());
            info.addProperty("assign_end_time", begin.plus(Duration.ofHours(3)).atOffset(ZoneOffset.UTC).toString());
            booking.add("delivery_info", info);
        }
        booking.addProperty("status_value", status);
        booking.addProperty("status", text);
        booking.addProperty("is_allow_change_timeslot_address", status == DRIVER_ASSIGNED
                && !Json.str(booking, "delivery_type").equalsIgnoreCase("express"));
        State.Account member = state.accounts.get(Json.str(booking, "member_id"));
        if (member != null) {
            state.notify(member, status, id, "Consultation " + Json.str(booking, "code") + ": " + text);
        }
        int sent = sockets.push(id, Sockets.event(id, "booking", "delivery_status", PurchaseRoutes.detail(booking)));
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", true);
        reply.add("booking", PurchaseRoutes.detail(booking));
        reply.addProperty("sockets", sent);
        return Reply.json(200, reply);
    }

    // ---------------------------------------------------------------------------------------

    static boolean isDelivery(JsonObject booking) {
        String type = Json.str(booking, "delivery_type");
        return type.equalsIgnoreCase("deliver") || type.equalsIgnoreCase("express");
    }

    private static boolean isOver(JsonObject booking) {
        int status = Json.integer(booking, "status_value", 0);
        return status == DELIVERED || status < 0;
    }

    /** The member's paid delivery; 400 otherwise. */
    private JsonObject delivery(State.Account account, String id) {
        JsonObject booking = id == null || id.isEmpty() ? null : state.bookings.get(id);
        if (booking == null || !Json.str(booking, "member_id").equals(account.id)) {
            throw Reply.badRequest("This consultation could not be found.");
        }
        if (!isDelivery(booking) || (Json.integer(booking, "status_value", 0) < PROCESSING && !isOver(booking))) {
            throw Reply.badRequest("This consultation has no delivery.");
        }
        return booking;
    }

    /** A delivery whose slot and address may still change: processing or a driver assigned. */
    private JsonObject changeable(State.Account account, String id) {
        JsonObject booking = delivery(account, id);
        int status = Json.integer(booking, "status_value", 0);
        if (status != PROCESSING && status != DRIVER_ASSIGNED) {
            throw Reply.badRequest("The driver has collected your medication; the delivery can no longer be changed.");
        }
        return booking;
    }

    /** The delivery's place (the last entry of delivery_address, as the app reads it). */
    private static JsonObject place(JsonObject booking) {
        JsonArray places = Json.array(booking, "delivery_address");
        if (places == null || places.size() == 0) {
            throw Reply.badRequest("This consultation has no delivery.");
        }
        return places.get(places.size() - 1).getAsJsonObject();
    }
}
