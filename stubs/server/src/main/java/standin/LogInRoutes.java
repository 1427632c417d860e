// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * What the log-in screens need beside AccountRoutes: forgot password (Member/ForgetPassword, sent
 * before log-in with the app's credential), where the server mails a link to reset the password.
 * No mail is sent here: each request is kept on the account with its one-time link token and
 * printed to the log; /admin/password-resets lists an account's requests as the mail server would
 * have seen them. /admin/otp/expire lets a code's lifetime run out at once, as waiting out its
 * five minutes would.
 */
final class LogInRoutes {

    /** How long a reset link stays usable. */
    static final long LINK_VALIDITY_MS = 24L * 60 * 60 * 1000;

    private final State state;
    private final Auth auth;

    LogInRoutes(State state, Auth auth) {
        this.state = state;
        this.auth = auth;
    }

    void register(Router router) {
        router.add("POST", "Member/ForgetPassword", this::forgetPassword);
        router.addExact("POST", "/admin/password-resets", this::passwordResets);
        router.addExact("POST", "/admin/otp/expire", this::expireOtp);
    }

    /** Body email: a reset link for the account that has this address. */
    private Reply forgetPassword(Request request) {
        auth.requireApp(request);
        String email = Json.str(request.json(), "email").trim();
        if (email.isEmpty()) {
            throw Reply.badRequest("Please enter your email address.");
        }
        if (!Profiles.isEmail(email)) {
            throw Reply.badRequest("Please enter a valid email address.");
        }
        State.Account account = state.accountByEmail(email);
        if (account == null) {
            throw Reply.badRequest("There is no account with this email address.");
        }
        long now = state.now();
        JsonObject reset = new JsonObject();
        reset.addProperty("email", account.email);
        reset.addProperty("token", state.randomToken());
        reset.addProperty("requested_on", State.iso(now));
        reset.addProperty("expires_on", State.iso(now + LINK_VALIDITY_MS));
        account.passwordResets.add(reset);
        StandInServer.log("password reset link for " + account.email + " (member " + account.id + "): token "
                + Json.str(reset, "token") + ", valid until " + Json.str(reset, "expires_on"));
        return Reply.ok(new JsonPrimitive(true), "We have sent a link to reset your password to " + account.email + ".");
    }

    /** Body email: {ok, requests: [{email, token, requested_on, expires_on}]}, oldest first. */
    private Reply passwordResets(Request request) {
        State.Account account = account(request.json());
        JsonArray list = new JsonArray();
        for (JsonObject reset : account.passwordResets) {
            list.add(reset.deepCopy());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", true);
        reply.add("requests", list);
        return Reply.json(200, reply);
    }

    /** Body email, type (optional): the account's live codes expire now; {ok, expired: count}. */
    private Reply expireOtp(Request request) {
        JsonObject body = request.json();
        State.Account account = account(body);
        String type = Json.str(body, "type").trim();
        long now = state.now();
        int expired = 0;
        for (State.Otp otp : state.otps.values()) {
            if (otp.accountId.equals(account.id) && otp.code != null && otp.expiresAt > now
                    && (type.isEmpty() || otp.type.equals(type))) {
                otp.expiresAt = now;
                expired++;
            }
        }
        StandInServer.log(expired + " code(s) of " + account.email + " expired");
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", true);
        reply.addProperty("expired", expired);
        return Reply.json(200, reply);
    }

    private State.Account account(JsonObject body) {
        String email = Json.str(body, "email").trim();
        State.Account account = email.isEmpty() ? null : state.accountByEmail(email);
        if (account == null) {
            throw Admin.fail("No account with email " + email + ".");
        }
        return account;
    }
}
