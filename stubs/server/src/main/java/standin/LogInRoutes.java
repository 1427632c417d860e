// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * What the log-in screens need beside AccountRoutes: forgot password (Member/ForgetPassword, sent
 * before log-in with the app's credential), where the server mails a link to reset the password.
 * No mail is sent here: each request is kept on the account with its one-time link token and link
 * and printed to the log; /admin/password-resets lists an account's requests as the mail server
 * would have seen them. The link is a plain reset form (/v1/reset-password/{token}) that sets the
 * new password once. /admin/otp/expire lets a code's lifetime run out at once, as waiting out its
 * five minutes would.
 */
final class LogInRoutes {

    /** How long a reset link stays usable. */
    static final long LINK_VALIDITY_MS = 24L * 60 * 60 * 1000;
    static final String RESET_PAGE = "/v1/reset-password/";

    private final State state;
    private final Auth auth;

    LogInRoutes(State state, Auth auth) {
        this.state = state;
        this.auth = auth;
    }

    void register(Router router) {
        router.add("POST", "Member/ForgetPassword", this::forgetPassword);
        router.addPrefix("GET", RESET_PAGE, this::resetPage);
        router.addPrefix("POST", RESET_PAGE, this::resetPassword);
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
        reset.addProperty("expires_at", now + LINK_VALIDITY_MS);
        reset.addProperty("link", request.origin() + RESET_PAGE + Json.str(reset, "token"));
        account.passwordResets.add(reset);
        StandInServer.log("password reset link for " + account.email + " (member " + account.id + "): "
                + Json.str(reset, "link") + ", valid until " + Json.str(reset, "expires_on"));
        return Reply.ok(new JsonPrimitive(true), "We have sent a link to reset your password to " + account.email + ".");
    }

    /** The reset form of a link still unused and in time. */
    private Reply resetPage(Request request) {
        String token = request.path.substring(RESET_PAGE.length());
        return reset(token) == null ? expired() : form(token, "");
    }

    /** The form posted (password, confirm_password): the account's password becomes the new one. */
    private Reply resetPassword(Request request) {
        String token = request.path.substring(RESET_PAGE.length());
        JsonObject reset = reset(token);
        if (reset == null) {
            return expired();
        }
        String password = request.form.getOrDefault("password", "");
        if (password.length() < 6) {
            return form(token, "Your password must have at least 6 characters.");
        }
        if (!password.equals(request.form.getOrDefault("confirm_password", ""))) {
            return form(token, "The passwords do not match.");
        }
        state.accountByEmail(Json.str(reset, "email")).setPassword(password, state.newSalt());
        reset.addProperty("used_on", State.iso(state.now()));
        StandInServer.log("password of " + Json.str(reset, "email") + " reset");
        return Reply.html("Password reset", "<p>Your password has been reset. Log in with your new password.</p>");
    }

    private JsonObject reset(String token) {
        for (State.Account account : state.accounts.values()) {
            for (JsonObject reset : account.passwordResets) {
                if (Json.str(reset, "token").equals(token) && !Json.has(reset, "used_on")
                        && reset.get("expires_at").getAsLong() > state.now()) {
                    return reset;
                }
            }
        }
        return null;
    }

    private static Reply form(String token, String problem) {
        return Reply.html("Reset your password", (problem.isEmpty() ? "" : "<p>" + problem + "</p>")
                + "<form method=\"post\" action=\"" + RESET_PAGE + token + "\">"
                + "<label>New password <input type=\"password\" name=\"password\"></label>"
                + "<label>Confirm the new password <input type=\"password\" name=\"confirm_password\"></label>"
                + "<button type=\"submit\">Reset password</button></form>");
    }

    private static Reply expired() {
        return Reply.bytes(404, "text/html; charset=utf-8", "<html><body>This link has expired.</body></html>"
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Body email: {ok, requests: [{email, token, link, requested_on, expires_on, used_on}]}, oldest first. */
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
