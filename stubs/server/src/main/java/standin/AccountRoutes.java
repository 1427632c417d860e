// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Sign-up, activation, log-in and the member's own profile: Login, Member/Register,
 * Member/CheckExistsEmail, Member/GetDraftAccount, Member/UpdateDraftAccount, Member/RequestOTP,
 * Member/ActivateAccount, Member/GetProfile, Member/UpdateProfile, Member/UpdateProfileWithLanguage
 * and Member/Logout.
 */
final class AccountRoutes {

    private final State state;
    private final Auth auth;
    private final Profiles profiles;
    private final Otps otps;

    AccountRoutes(State state, Auth auth, Profiles profiles, Otps otps) {
        this.state = state;
        this.auth = auth;
        this.profiles = profiles;
        this.otps = otps;
    }

    void register(Router router) {
        router.add("POST", "Login", this::login);
        router.add("POST", "Member/Register", this::registerMember);
        router.add("POST", "Member/CheckExistsEmail", this::checkExistsEmail);
        router.add("GET", "Member/GetDraftAccount", this::getDraftAccount);
        router.add("POST", "Member/UpdateDraftAccount", this::updateDraftAccount);
        router.add("POST", "Member/RequestOTP", this::requestOtp);
        router.add("POST", "Member/ActivateAccount", this::activateAccount);
        router.add("GET", "Member/GetProfile", this::getProfile);
        router.add("POST", "Member/UpdateProfile", this::updateProfile);
        router.add("POST", "Member/UpdateProfileWithLanguage", this::updateProfileWithLanguage);
        router.add("POST", "Member/Logout", this::logout);
    }

    // ---------------------------------------------------------------------------------------
    // Log-in
    // ---------------------------------------------------------------------------------------

    /**
     * The token call (form fields email, password, grant_type=password, account_type=member,
     * device_type, push_notification_token). Not in the envelope: "error" is 0 with the token, 412
     * for an account not yet activated (error_description then holds, as JSON text, the phone and a
     * temporary token for the OTP step), otherwise a code with error_description.
     */
    private Reply login(Request request) {
        if (!auth.hasAppCredential(request)) {
            JsonObject reply = new JsonObject();
            reply.addProperty("error", ErrorCodes.BAD_REQUEST);
            reply.addProperty("error_description", "The app credential is missing.");
            return Reply.json(401, reply);
        }
        Map<String, String> form = request.form;
        if (form.isEmpty() && request.contentType.toLowerCase(java.util.Locale.ROOT).contains("json")) {
            JsonObject body = request.json();
            for (String key : body.keySet()) {
                form.put(key, Json.str(body, key));
            }
        }
        String grantType = form.getOrDefault("grant_type", "");
        if (!grantType.equals("password")) {
            return loginError(ErrorCodes.BAD_REQUEST, "unsupported_grant_type");
        }
        String accountType = form.getOrDefault("account_type", "member");
        if (!accountType.isEmpty() && !accountType.equals("member")) {
            return loginError(ErrorCodes.BAD_REQUEST, "Only member accounts can log in to this app.");
        }
        String email = form.getOrDefault("email", "").trim();
        String password = form.getOrDefault("password", "");
        if (email.isEmpty() || password.isEmpty()) {
            return loginError(ErrorCodes.BAD_REQUEST, "Please enter your email address and password.");
        }
        State.Account account = state.accountByEmail(email);
        if (account == null || !account.checkPassword(password)) {
            return loginError(ErrorCodes.BAD_REQUEST, "The email address or password is incorrect.");
        }
        String pushToken = form.get("push_notification_token");
        if (pushToken != null && !pushToken.isEmpty() && !pushToken.equals("null")) {
            account.pushToken = pushToken;
        }
        if (form.containsKey("device_type")) {
            account.deviceType = form.get("device_type");
        }
        if (!account.active) {
            State.Session activation = auth.activationToken(account);
            String message = "Your account has not been activated. Please verify your mobile number "
                    + state.displayPhone(account.phoneCountryId, account.phone) + ".";
            JsonObject detail = new JsonObject();
            detail.addProperty("phone", account.phone);
            detail.addProperty("access_token", activation.token);
            detail.addProperty("message", message);
            detail.addProperty("phone_country_id", account.phoneCountryId);
            JsonObject reply = new JsonObject();
            reply.addProperty("error", ErrorCodes.INACTIVATE);
            reply.addProperty("message", "Account not activated");
            reply.addProperty("error_description", Reply.GSON.toJson(detail));
            return Reply.json(200, reply);
        }
        State.Session session = auth.logIn(account);
        StandInServer.log("log-in of " + account.email + " (member " + account.id + ")");
        JsonObject reply = new JsonObject();
        reply.addProperty("error", 0);
        reply.addProperty("access_token", session.token);
        reply.addProperty("token_type", "bearer");
        reply.addProperty("expires_in", String.valueOf((session.expiresAt - session.issuedAt) / 1000 - 1));
        reply.addProperty("userName", account.email);
        reply.addProperty(".issued", State.httpDate(session.issuedAt));
        reply.addProperty(".expires", State.httpDate(session.expiresAt));
        return Reply.json(200, reply);
    }

    private static Reply loginError(int error, String description) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", error);
        reply.addProperty("error_description", description);
        return Reply.json(200, reply);
    }

    private Reply logout(Request request) {
        String token = Auth.bearer(request);
        State.Session session = token == null ? null : state.sessions.get(token);
        if (session == null) {
            return Reply.unauthorized("Please log in.");
        }
        session.status = State.Session.Status.LOGGED_OUT;
        return Reply.ok(new JsonPrimitive(true), "You have logged out.");
    }

    // ---------------------------------------------------------------------------------------
    // Sign-up
    // ---------------------------------------------------------------------------------------

    /**
     * Creates an account (not yet activated) from the sign-up form. A taken email (411) or phone
     * (410) keeps the form as a draft and returns it, so the app can keep its mem_id. Success
     * returns the profile with a temporary token for the OTP step.
     */
    private Reply registerMember(Request request) {
        auth.requireApp(request);
        JsonObject body = request.json();
        String[][] required = {{"email", "email address"}, {"password", "password"}, {"first_name", "first name"},
                {"last_name", "last name"}, {"date_of_birth", "date of birth"}, {"phone", "mobile number"},
                {"phone_country_id", "phone country"}, {"country_of_residence", "country of residence"}};
        for (String[] field : required) {
            if (Json.str(body, field[0]).trim().isEmpty()) {
                throw Reply.badRequest("Please fill in your " + field[1] + ".");
            }
        }
        String email = Json.str(body, "email").trim();
        if (!Profiles.isEmail(email)) {
            throw Reply.badRequest("Please enter a valid email address.");
        }
        String password = Json.str(body, "password");
        if (password.length() < 6) {
            throw Reply.badRequest("Your password must have at least 6 characters.");
        }
        String phone = Profiles.normalizePhone(Json.str(body, "phone"));
        Profiles.checkPhone(phone);
        int phoneCountryId = Json.integer(body, "phone_country_id", -1);
        profiles.checkCountry(phoneCountryId, "phone country");
        int countryId = Json.integer(body, "country_of_residence", -1);
        profiles.checkCountry(countryId, "country of residence");
        String language = Json.str(body, "language_code").trim();
        if (language.isEmpty()) {
            language = "en";
        }
        if (!state.isLanguage(language)) {
            throw Reply.badRequest("Please select a language.");
        }
        String dateOfBirth = profiles.dateOfBirth(Json.str(body, "date_of_birth"));

        if (state.accountUsingEmail(email, null) != null) {
            return Reply.error(ErrorCodes.EMAIL_ALREADY_EXIST, "This email address is already registered.",
                    profiles.saveDraft(body));
        }
        if (state.accountUsingPhone(phoneCountryId, phone, null) != null) {
            return Reply.error(ErrorCodes.PHONE_ALREADY_EXIST, "This mobile number is already registered.",
                    profiles.saveDraft(body));
        }

        State.Account account = new State.Account(state.newAccountId(), state.now());
        account.email = email;
        account.setPassword(password, state.newSalt());
        account.phone = phone;
        account.phoneCountryId = phoneCountryId;
        account.active = false;
        account.profile.addProperty("first_name", Json.str(body, "first_name").trim());
        account.profile.addProperty("last_name", Json.str(body, "last_name").trim());
        account.profile.addProperty("date_of_birth", dateOfBirth);
        account.profile.addProperty("country_of_residence", countryId);
        account.profile.addProperty("language_code", language);
        account.profile.addProperty("news_letter", Json.bool(body, "news_letter", false));
        account.profile.addProperty("Mem_update_on", State.iso(account.registeredAt));
        String pushToken = Json.str(body, "push_notification_token");
        account.pushToken = pushToken.isEmpty() ? null : pushToken;
        account.deviceType = Json.str(body, "device_type");
        state.accounts.put(account.id, account);
        if (Json.has(body, "mem_id")) {
            state.drafts.remove(Json.str(body, "mem_id"));
        }
        State.Session activation = auth.activationToken(account);
        StandInServer.log("registered " + email + " as member " + account.id + " (not activated yet)");
        return Reply.ok(profiles.profile(account, activation.token),
                "Your account has been created. Please verify your mobile number.");
    }

    /** data true when the email is free for a new account; a taken one is refused with 411. */
    private Reply checkExistsEmail(Request request) {
        auth.requireApp(request);
        String email = Json.str(request.json(), "email").trim();
        if (!Profiles.isEmail(email)) {
            throw Reply.badRequest("Please enter a valid email address.");
        }
        if (state.accountUsingEmail(email, null) != null) {
            return Reply.error(ErrorCodes.EMAIL_ALREADY_EXIST, "This email address is already registered.",
                    new JsonPrimitive(false));
        }
        return Reply.ok(new JsonPrimitive(true));
    }

    /** The draft saved under ?memId, or data null. */
    private Reply getDraftAccount(Request request) {
        auth.requireApp(request);
        String memId = request.param("memId");
        JsonObject draft = memId == null ? null : state.drafts.get(memId);
        return Reply.ok(Profiles.copy(draft));
    }

    private Reply updateDraftAccount(Request request) {
        auth.requireApp(request);
        return Reply.ok(profiles.saveDraft(request.json()));
    }

    // ---------------------------------------------------------------------------------------
    // OTP
    // ---------------------------------------------------------------------------------------

    /**
     * Sends a code (body phone, phone_country_id, type): "activate_account" with the temporary
     * token of sign-up or log-in (the number may be changed before activation), "update_mobile_no"
     * with a member token for a new number.
     */
    private Reply requestOtp(Request request) {
        State.Session session = auth.session(request, true);
        State.Account account = state.accounts.get(session.accountId);
        JsonObject body = request.json();
        String type = Json.str(body, "type").trim();
        if (type.isEmpty()) {
            type = account.active ? Otps.UPDATE_MOBILE_NO : Otps.ACTIVATE_ACCOUNT;
        }
        String phone = Profiles.normalizePhone(Json.str(body, "phone"));
        int phoneCountryId = Json.integer(body, "phone_country_id", -1);
        if (type.equals(Otps.ACTIVATE_ACCOUNT)) {
            if (account.active) {
                return Reply.error(ErrorCodes.ACCOUNT_ALREADY_ACTIVATE, "Your account has already been activated.");
            }
            if (phone.isEmpty()) {
                phone = account.phone;
            }
            if (phoneCountryId <= 0) {
                phoneCountryId = account.phoneCountryId;
            }
        } else if (type.equals(Otps.UPDATE_MOBILE_NO)) {
            if (session.kind != State.Session.Kind.MEMBER) {
                return Reply.error(ErrorCodes.INACTIVATE, "Your account has not been activated yet.");
            }
            if (phone.isEmpty()) {
                throw Reply.badRequest("Please enter your new mobile number.");
            }
            if (phoneCountryId <= 0) {
                phoneCountryId = account.phoneCountryId;
            }
            if (phone.equals(account.phone) && phoneCountryId == account.phoneCountryId) {
                throw Reply.badRequest("This is already your mobile number.");
            }
        } else {
            throw Reply.badRequest("Unknown kind of code: " + type + ".");
        }
        Profiles.checkPhone(phone);
        profiles.checkCountry(phoneCountryId, "phone country");
        if (state.accountUsingPhone(phoneCountryId, phone, account) != null) {
            return Reply.error(ErrorCodes.PHONE_ALREADY_EXIST, "This mobile number is already registered.");
        }
        return otps.send(account, type, phoneCountryId, phone);
    }

    /**
     * Activates the account the code was sent for (body one_time_password, phone,
     * phone_country_id; the app's credential). Success logs the member in: the profile carries the
     * new member token.
     */
    private Reply activateAccount(Request request) {
        auth.requireApp(request);
        JsonObject body = request.json();
        String code = Json.str(body, "one_time_password").trim();
        String phone = Profiles.normalizePhone(Json.str(body, "phone"));
        int phoneCountryId = Json.integer(body, "phone_country_id", -1);
        if (phone.isEmpty()) {
            throw Reply.badRequest("Please enter your mobile number.");
        }
        if (code.isEmpty()) {
            throw Reply.badRequest("Please enter the code we sent you.");
        }
        State.Otp otp = otps.forPhone(Otps.ACTIVATE_ACCOUNT, phoneCountryId, phone);
        State.Account account = otp == null ? null : state.accounts.get(otp.accountId);
        if (account == null) {
            for (State.Account candidate : state.accounts.values()) {
                if (candidate.active && candidate.phone.equals(phone)
                        && (phoneCountryId <= 0 || candidate.phoneCountryId == phoneCountryId)) {
                    return Reply.error(ErrorCodes.ACCOUNT_ALREADY_ACTIVATE, "Your account has already been activated.");
                }
            }
            return otps.verify(null, code);
        }
        if (account.active) {
            return Reply.error(ErrorCodes.ACCOUNT_ALREADY_ACTIVATE, "Your account has already been activated.");
        }
        Reply failure = otps.verify(otp, code);
        if (failure != null) {
            return failure;
        }
        account.active = true;
        account.phone = otp.phone;
        account.phoneCountryId = otp.phoneCountryId;
        auth.endActivationTokens(account);
        State.Session session = auth.logIn(account);
        StandInServer.log("activated " + account.email + " (member " + account.id + ")");
        return Reply.ok(profiles.profile(account, session.token), "Your account has been activated.");
    }

    // ---------------------------------------------------------------------------------------
    // Profile
    // ---------------------------------------------------------------------------------------

    private Reply getProfile(Request request) {
        State.Session session = auth.session(request, false);
        return Reply.ok(profiles.profile(state.accounts.get(session.accountId), session.token));
    }

    /**
     * Saves the member's edits. A new mobile number needs the code sent to it (otp_code): without
     * one nothing is saved and 421 asks for it. A new email waits for verification (431, or 432
     * when the new number still needs its code); the rest is saved at once.
     */
    private Reply updateProfile(Request request) {
        State.Session session = auth.session(request, false);
        State.Account account = state.accounts.get(session.accountId);
        JsonObject body = request.json();

        String newEmail = null;
        String email = Json.str(body, "email").trim();
        if (!email.isEmpty() && !email.equalsIgnoreCase(account.email)
                && !(account.pendingEmail != null && email.equalsIgnoreCase(account.pendingEmail))) {
            if (!Profiles.isEmail(email)) {
                throw Reply.badRequest("Please enter a valid email address.");
            }
            if (state.accountUsingEmail(email, account) != null) {
                return Reply.error(ErrorCodes.EMAIL_ALREADY_EXIST, "This email address is already registered.");
            }
            newEmail = email;
        }

        String newPhone = null;
        int newPhoneCountryId = account.phoneCountryId;
        if (Json.has(body, "phone") || Json.has(body, "phone_country_id")) {
            String phone = Json.has(body, "phone") ? Profiles.normalizePhone(Json.str(body, "phone")) : account.phone;
            int phoneCountryId = Json.integer(body, "phone_country_id", account.phoneCountryId);
            if (phone.isEmpty()) {
                throw Reply.badRequest("Please enter your mobile number.");
            }
            if (!phone.equals(account.phone) || phoneCountryId != account.phoneCountryId) {
                Profiles.checkPhone(phone);
                profiles.checkCountry(phoneCountryId, "phone country");
                if (state.accountUsingPhone(phoneCountryId, phone, account) != null) {
                    return Reply.error(ErrorCodes.PHONE_ALREADY_EXIST, "This mobile number is already registered.");
                }
                newPhone = phone;
                newPhoneCountryId = phoneCountryId;
            }
        }

        // Every other field is checked before a code is used up.
        JsonObject changes = profiles.changes(body, request);
        boolean phoneVerified = false;
        if (newPhone != null) {
            String otpCode = Json.str(body, "otp_code").trim();
            if (otpCode.isEmpty()) {
                if (newEmail == null) {
                    return Reply.error(ErrorCodes.VERIFY_OTP, "Please verify your new mobile number.");
                }
            } else {
                State.Otp otp = otps.of(account, Otps.UPDATE_MOBILE_NO);
                if (otp != null && (!newPhone.equals(otp.phone) || otp.phoneCountryId != newPhoneCountryId)) {
                    otp = null;
                }
                Reply failure = otps.verify(otp, otpCode);
                if (failure != null) {
                    return failure;
                }
                phoneVerified = true;
            }
        }

        profiles.store(account, changes);
        if (phoneVerified) {
            account.phone = newPhone;
            account.phoneCountryId = newPhoneCountryId;
        }
        JsonObject profile;
        if (newEmail != null) {
            account.pendingEmail = newEmail;
            StandInServer.log("email change of member " + account.id + " to " + newEmail
                    + " waits for verification (POST /admin/verify-email)");
            profile = profiles.profile(account, session.token);
            if (newPhone != null && !phoneVerified) {
                return Reply.error(ErrorCodes.UPDATE_PHONE_EMAIL_VERIFY, "Your profile has been saved. Please verify "
                        + newEmail + " with the link we sent there, and your new mobile number with the code we send you.", profile);
            }
            return Reply.error(ErrorCodes.UPDATE_EMAIL_VERIFY, "Your profile has been saved. We have sent a verification link to "
                    + newEmail + "; the new address is used once it is verified.", profile);
        }
        return Reply.ok(profiles.profile(account, session.token), "Your profile has been updated.");
    }

    /** Country of residence and language only (body country_of_residence, language_code). */
    private Reply updateProfileWithLanguage(Request request) {
        State.Session session = auth.session(request, false);
        State.Account account = state.accounts.get(session.accountId);
        JsonObject body = request.json();
        JsonObject fields = new JsonObject();
        for (String name : new String[]{"country_of_residence", "language_code"}) {
            if (Json.has(body, name)) {
                fields.add(name, body.get(name));
            }
        }
        profiles.store(account, profiles.changes(fields, request));
        return Reply.ok(profiles.profile(account, session.token), "Your profile has been updated.");
    }
}
