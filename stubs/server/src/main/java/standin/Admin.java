// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The admin surface, POST /admin/... with a JSON body: what the other sides (other people's
 * programs in real life: the SMS gateway, the mail verification, the doctor's app) would do, for
 * runs and tests. Replies are plain JSON, {"ok": true, ...}, or HTTP 400 {"ok": false, "error"}.
 */
final class Admin {

    private final State state;
    private final Profiles profiles;
    private final Sockets sockets;
    private final DoctorSide doctorSide;

    Admin(State state, Profiles profiles, Sockets sockets, DoctorSide doctorSide) {
        this.state = state;
        this.profiles = profiles;
        this.sockets = sockets;
        this.doctorSide = doctorSide;
    }

    static Reply.Halt fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", false);
        reply.addProperty("error", message);
        return Reply.halt(Reply.json(400, reply));
    }

    private static Reply ok(JsonObject reply) {
        JsonObject result = new JsonObject();
        result.addProperty("ok", true);
        for (String key : reply.keySet()) {
            result.add(key, reply.get(key));
        }
        return Reply.json(200, result);
    }

    void register(Router router) {
        router.addExact("POST", "/admin/emergency", this::emergency);
        router.addExact("POST", "/admin/app-version", this::appVersion);
        router.addExact("POST", "/admin/otp", this::otp);
        router.addExact("POST", "/admin/account", this::account);
        router.addExact("POST", "/admin/account/create", this::createAccount);
        router.addExact("POST", "/admin/verify-email", this::verifyEmail);
        router.addExact("POST", "/admin/notify", this::notify);
        router.addExact("POST", "/admin/notifications", this::notifications);
        router.addExact("POST", "/admin/booking", this::booking);
        router.addExact("POST", "/admin/booking/put", this::putBooking);
        router.addExact("POST", "/admin/socket/status", this::socketStatus);
        router.addExact("POST", "/admin/doctor/accept", request -> {
            JsonObject body = request.json();
            return ok(doctorSide.accept(Json.str(body, "booking_id"), Json.str(body, "doctor_id")));
        });
        router.addExact("POST", "/admin/doctor/call", request ->
                ok(doctorSide.call(Json.str(request.json(), "booking_id"))));
        router.addExact("POST", "/admin/doctor/finish", request -> {
            JsonObject body = request.json();
            return ok(doctorSide.finish(Json.str(body, "booking_id"), body));
        });
    }

    /** Puts the server into maintenance ({status: true, message}) or takes it out ({status: false}). */
    private Reply emergency(Request request) {
        JsonObject body = request.json();
        JsonObject emergency = Json.object(state.masterData, "emergency");
        emergency.addProperty("status", Json.bool(body, "status", false));
        emergency.addProperty("message", Json.str(body, "message"));
        StandInServer.log("emergency status " + emergency.get("status"));
        return ok(emergency.deepCopy());
    }

    /**
     * The app store's side: a new Android version is out (body version_code, version_name,
     * force_update, download_url, message; those given replace the master data's
     * app_versions.android, which the app's start compares with its own version).
     */
    private Reply appVersion(Request request) {
        JsonObject body = request.json();
        JsonObject android = Json.object(Json.object(state.masterData, "app_versions"), "android");
        for (String key : new String[]{"version_code", "version_name", "force_update", "download_url", "message"}) {
            if (Json.has(body, key)) {
                android.add(key, body.get(key).deepCopy());
            }
        }
        StandInServer.log("android version " + android.get("version_code") + ", force update " + android.get("force_update"));
        return ok(android.deepCopy());
    }

    private State.Account accountOf(JsonObject body) {
        String email = Json.str(body, "email").trim();
        if (!email.isEmpty()) {
            State.Account account = state.accountUsingEmail(email, null);
            if (account == null) {
                throw fail("No account with email " + email + ".");
            }
            return account;
        }
        String phone = Profiles.normalizePhone(Json.str(body, "phone"));
        if (!phone.isEmpty()) {
            int phoneCountryId = Json.integer(body, "phone_country_id", -1);
            for (State.Account account : state.accounts.values()) {
                if (account.phone.equals(phone) && (phoneCountryId <= 0 || account.phoneCountryId == phoneCountryId)) {
                    return account;
                }
            }
            throw fail("No account with phone " + phone + ".");
        }
        throw fail("Give email, or phone and phone_country_id.");
    }

    /**
     * The code last sent to an account (body email, or phone and phone_country_id; type narrows to
     * "activate_account" or "update_mobile_no"). A code sent to a changed number is found by that
     * number too.
     */
    private Reply otp(Request request) {
        JsonObject body = request.json();
        String type = Json.str(body, "type").trim();
        State.Otp found = null;
        String phone = Profiles.normalizePhone(Json.str(body, "phone"));
        if (Json.str(body, "email").trim().isEmpty() && !phone.isEmpty()) {
            for (State.Otp otp : state.otps.values()) {
                if (otp.code != null && phone.equals(otp.phone) && (type.isEmpty() || otp.type.equals(type))) {
                    found = otp;
                }
            }
        }
        if (found == null) {
            State.Account account = accountOf(body);
            for (State.Otp otp : state.otps.values()) {
                if (otp.accountId.equals(account.id) && otp.code != null && (type.isEmpty() || otp.type.equals(type))) {
                    if (found == null || otp.sentAt.get(otp.sentAt.size() - 1) > found.sentAt.get(found.sentAt.size() - 1)) {
                        found = otp;
                    }
                }
            }
        }
        if (found == null || found.expiresAt <= state.now()) {
            throw fail("No valid code has been sent to this account.");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("otp", found.code);
        reply.addProperty("type", found.type);
        reply.addProperty("email", state.accounts.get(found.accountId).email);
        reply.addProperty("phone", found.phone);
        reply.addProperty("phone_country_id", found.phoneCountryId);
        reply.addProperty("expires_on", State.iso(found.expiresAt));
        return ok(reply);
    }

    /** An account as stored (body email, or phone): its profile, activation and pending email. */
    private Reply account(Request request) {
        State.Account account = accountOf(request.json());
        JsonObject reply = new JsonObject();
        reply.add("profile", profiles.profile(account, null));
        reply.addProperty("active", account.active);
        reply.addProperty("pending_email", account.pendingEmail);
        int live = 0;
        for (State.Session session : state.sessions.values()) {
            if (session.accountId.equals(account.id) && session.kind == State.Session.Kind.MEMBER
                    && session.status == State.Session.Status.ACTIVE) {
                live++;
            }
        }
        reply.addProperty("live_tokens", live);
        return ok(reply);
    }

    /**
     * Makes an activated account for a test, as sign-up and the OTP would (body email, password,
     * phone, and optionally first_name, last_name, country_of_residence, and "profile": fields
     * copied into the profile as they are, e.g. an identity already verified; a photo field given
     * as a base64 image is stored and served, as the app's uploads are).
     */
    private Reply createAccount(Request request) {
        JsonObject body = request.json();
        String email = Json.str(body, "email").trim();
        if (!Profiles.isEmail(email) || state.accountUsingEmail(email, null) != null) {
            throw fail("Give a new, valid email.");
        }
        int country = Json.integer(body, "country_of_residence", 199);
        State.Account account = new State.Account(state.newAccountId(), state.now());
        account.email = email;
        account.setPassword(Json.str(body, "password"), state.newSalt());
        account.phone = Profiles.normalizePhone(Json.str(body, "phone"));
        account.phoneCountryId = country;
        account.active = true;
        String first = Json.str(body, "first_name");
        String last = Json.str(body, "last_name");
        account.profile.addProperty("first_name", first.isEmpty() ? "Test" : first);
        account.profile.addProperty("last_name", last.isEmpty() ? "Patient" : last);
        account.profile.addProperty("date_of_birth", "1990-01-01T00:00:00");
        account.profile.addProperty("country_of_residence", country);
        account.profile.addProperty("language_code", "en");
        account.profile.addProperty("Mem_update_on", State.iso(account.registeredAt));
        JsonObject extra = Json.object(body, "profile");
        if (extra != null) {
            for (String key : extra.keySet()) {
                account.profile.add(key, java.util.Arrays.asList(Profiles.PHOTO_FIELDS).contains(key)
                        ? new com.google.gson.JsonPrimitive(profiles.photo(Json.str(extra, key), request))
                        : extra.get(key).deepCopy());
            }
        }
        state.accounts.put(account.id, account);
        JsonObject reply = new JsonObject();
        reply.add("profile", profiles.profile(account, null));
        return ok(reply);
    }

    /** The member opened the verification link sent to the new email: it replaces the old one. */
    private Reply verifyEmail(Request request) {
        State.Account account = accountOf(request.json());
        if (account.pendingEmail == null) {
            throw fail("Account " + account.email + " has no email waiting for verification.");
        }
        account.email = account.pendingEmail;
        account.pendingEmail = null;
        JsonObject reply = new JsonObject();
        reply.addProperty("email", account.email);
        return ok(reply);
    }

    /** Adds a notification to an account (body email, message, push_type, booking_id). */
    private Reply notify(Request request) {
        JsonObject body = request.json();
        State.Account account = accountOf(body);
        String message = Json.str(body, "message");
        if (message.isEmpty()) {
            throw fail("Give the message.");
        }
        JsonObject notification = state.notify(account, Json.integer(body, "push_type", 0), Json.str(body, "booking_id"), message);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", Json.str(notification, "id"));
        return ok(reply);
    }

    /** An account's notifications as stored, oldest first (body email). */
    private Reply notifications(Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject notification : accountOf(request.json()).notifications) {
            list.add(notification.deepCopy());
        }
        JsonObject reply = new JsonObject();
        reply.add("notifications", list);
        return ok(reply);
    }

    private Reply booking(Request request) {
        JsonObject reply = new JsonObject();
        reply.add("booking", doctorSide.booking(Json.str(request.json(), "booking_id")).deepCopy());
        return ok(reply);
    }

    /**
     * Stores a booking as given (body email of its member, booking: the app's booking fields); an
     * id, code, created_on and status_value 1 are filled in when missing.
     */
    private Reply putBooking(Request request) {
        JsonObject body = request.json();
        State.Account account = accountOf(body);
        JsonObject booking = Json.object(body, "booking");
        booking = booking == null ? new JsonObject() : booking.deepCopy();
        if (Json.str(booking, "id").isEmpty()) {
            booking.addProperty("id", state.newBookingId());
        }
        String id = Json.str(booking, "id");
        if (Json.str(booking, "code").isEmpty()) {
            booking.addProperty("code", "B" + id);
        }
        if (Json.str(booking, "created_on").isEmpty()) {
            booking.addProperty("created_on", State.iso(state.now()));
        }
        if (!Json.has(booking, "status_value")) {
            booking.addProperty("status_value", DoctorSide.WAITING);
            booking.addProperty("status", "Waiting for doctor");
        }
        booking.addProperty("member_id", account.id);
        state.bookings.put(id, booking);
        JsonObject reply = new JsonObject();
        reply.add("booking", booking.deepCopy());
        return ok(reply);
    }

    /** How many sockets are open on a booking and which events the app acknowledged. */
    private Reply socketStatus(Request request) {
        String bookingId = Json.str(request.json(), "booking_id");
        JsonObject reply = new JsonObject();
        reply.addProperty("open", sockets.openCount(bookingId));
        JsonArray acks = new JsonArray();
        List<String> acknowledged = state.socketAcks.getOrDefault(bookingId, new ArrayList<>());
        for (String action : acknowledged) {
            acks.add(action);
        }
        reply.add("acks", acks);
        return ok(reply);
    }
}
