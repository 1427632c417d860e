// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Locale;

/**
 * The member's own profile beyond Member/UpdateProfile: the password (Member/ChangePassword), the
 * profile photo (Member/UpdateProfilePhoto), drug allergies and their reactions, of the member or
 * of one of the member's children (Member/UpdateAllergies), and the NRIC/FIN check of identity
 * verification (Member/CheckUserInfo). /admin/session/revoke ends an account's log-ins, as the
 * company's server does when it revokes them.
 */
final class ProfileRoutes {

    private static final String ST_LETTERS = "JZIHGFEDCBA";
    private static final String FG_LETTERS = "XWUTRQPNMLK";
    private static final String M_LETTERS = "KLJNPQRTUWX";
    private static final int[] NRIC_WEIGHTS = {2, 7, 6, 5, 4, 3, 2};

    private final State state;
    private final Auth auth;
    private final Profiles profiles;

    ProfileRoutes(State state, Auth auth, Profiles profiles) {
        this.state = state;
        this.auth = auth;
        this.profiles = profiles;
    }

    void register(Router router) {
        router.add("POST", "Member/ChangePassword", this::changePassword);
        router.add("POST", "Member/UpdateProfilePhoto", this::updateProfilePhoto);
        router.add("POST", "Member/UpdateAllergies", this::updateAllergies);
        router.add("POST", "Member/CheckUserInfo", this::checkUserInfo);
        router.addExact("POST", "/admin/session/revoke", this::revokeSessions);
    }

    /** Body current_password, new_password: the current one must match; the new one has 6 characters or more. */
    private Reply changePassword(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        String current = Json.str(body, "current_password");
        String next = Json.str(body, "new_password");
        if (current.isEmpty()) {
            throw Reply.badRequest("Please enter your current password.");
        }
        if (!account.checkPassword(current)) {
            throw Reply.badRequest("Your current password is incorrect.");
        }
        if (next.length() < 6) {
            throw Reply.badRequest("Your new password must have at least 6 characters.");
        }
        if (next.equals(current)) {
            throw Reply.badRequest("Your new password must be different from the current one.");
        }
        account.setPassword(next, state.newSalt());
        StandInServer.log("password of member " + account.id + " changed");
        return Reply.ok(new JsonPrimitive(true), "Your password has been updated.");
    }

    /** Body photo: the new profile photo as base64 JPEG; the profile comes back with its URL. */
    private Reply updateProfilePhoto(Request request) {
        State.Session session = auth.session(request, false);
        State.Account account = state.accounts.get(session.accountId);
        String photo = Json.str(request.json(), "photo").trim();
        if (photo.isEmpty()) {
            throw Reply.badRequest("Please choose a photo.");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("profile_photo", profiles.photo(photo, request));
        profiles.store(account, changes);
        return Reply.ok(profiles.profile(account, session.token), "Your profile photo has been updated.");
    }

    /**
     * Body allergies [{id, index}] (medicines of the catalogue), medication_reactions [{id, index}]
     * (reactions of the master data; a reaction goes with the allergy of the same index), and
     * child_id for a child's. Either list may be missing or null (none). Replaces what was stored
     * and returns the member's profile.
     */
    private Reply updateAllergies(Request request) {
        State.Session session = auth.session(request, false);
        State.Account account = state.accounts.get(session.accountId);
        JsonObject body = request.json();
        JsonArray allergies = pick(body, "allergies", state.medications, "medicine");
        JsonArray reactions = pick(body, "medication_reactions", Json.array(state.masterData, "medication_reactions"),
                "medication reaction");
        JsonObject target;
        String childId = Json.str(body, "child_id").trim();
        if (childId.isEmpty()) {
            target = account.profile;
        } else {
            target = state.children.get(childId);
            if (target == null || !isChildOf(target, account)) {
                throw Reply.badRequest("This child is not in your family.");
            }
        }
        target.add("allergies", allergies);
        target.add("medication_reactions", reactions);
        profiles.store(account, new JsonObject());
        return Reply.ok(profiles.profile(account, session.token), "Your drug allergies have been updated.");
    }

    /** The listed entries as stored: {id, name, index} with the name of the master list. */
    private static JsonArray pick(JsonObject body, String key, JsonArray master, String what) {
        JsonArray picked = new JsonArray();
        JsonElement sent = body.get(key);
        if (sent == null || sent.isJsonNull()) {
            return picked;
        }
        if (!sent.isJsonArray()) {
            throw Reply.badRequest("The " + what + " list could not be read.");
        }
        for (JsonElement element : sent.getAsJsonArray()) {
            JsonObject entry = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            String id = Json.str(entry, "id").trim();
            JsonObject known = null;
            for (JsonElement candidate : master) {
                if (Json.str(candidate.getAsJsonObject(), "id").equals(id)) {
                    known = candidate.getAsJsonObject();
                }
            }
            if (known == null) {
                throw Reply.badRequest("Unknown " + what + ": " + id + ".");
            }
            int index = Json.integer(entry, "index", picked.size() + 1);
            for (JsonElement other : picked) {
                if (Json.str(other.getAsJsonObject(), "id").equals(id) && what.equals("medicine")) {
                    throw Reply.badRequest("Each medicine can be listed once.");
                }
            }
            JsonObject stored = new JsonObject();
            stored.addProperty("id", id);
            stored.addProperty("name", Json.str(known, "name"));
            stored.addProperty("index", index);
            picked.add(stored);
        }
        return picked;
    }

    private static boolean isChildOf(JsonObject child, State.Account account) {
        if (Json.str(child, "owner_id").equals(account.id)) {
            return true;
        }
        JsonArray sharedWith = Json.array(child, "shared_with");
        if (sharedWith != null) {
            for (JsonElement id : sharedWith) {
                if (id.getAsString().equals(account.id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Body nric_fin: true when it is a valid Singapore NRIC/FIN (its check letter matches) that no
     * other member, nor another family's child, uses.
     */
    private Reply checkUserInfo(Request request) {
        State.Account account = auth.member(request);
        String nric = Json.str(request.json(), "nric_fin").trim().toUpperCase(Locale.ROOT);
        if (nric.isEmpty()) {
            throw Reply.badRequest("Please enter your NRIC/FIN.");
        }
        if (!isValidNric(nric)) {
            throw Reply.badRequest("The NRIC/FIN " + nric + " is not valid.");
        }
        for (State.Account other : state.accounts.values()) {
            if (other != account && nric.equalsIgnoreCase(Json.str(other.profile, "nric_fin").trim())) {
                throw Reply.badRequest("The NRIC/FIN " + nric + " is already registered to another account.");
            }
        }
        for (JsonObject child : state.children.values()) {
            if (!isChildOf(child, account) && nric.equalsIgnoreCase(Json.str(child, "nric_fin").trim())) {
                throw Reply.badRequest("The NRIC/FIN " + nric + " is already registered to another account.");
            }
        }
        return Reply.ok(new JsonPrimitive(true));
    }

    /**
     * S/T (citizens and permanent residents), F/G and M (foreigners): a letter, 7 digits and a check
     * letter from the weighted sum of the digits.
     */
    static boolean isValidNric(String nric) {
        if (!nric.matches("[STFGM][0-9]{7}[A-Z]")) {
            return false;
        }
        char prefix = nric.charAt(0);
        int sum = 0;
        for (int i = 0; i < NRIC_WEIGHTS.length; i++) {
            sum += (nric.charAt(i + 1) - '0') * NRIC_WEIGHTS[i];
        }
        if (prefix == 'T' || prefix == 'G') {
            sum += 4;
        } else if (prefix == 'M') {
            sum += 3;
        }
        int remainder = sum % 11;
        char expected;
        if (prefix == 'S' || prefix == 'T') {
            expected = ST_LETTERS.charAt(remainder);
        } else if (prefix == 'F' || prefix == 'G') {
            expected = FG_LETTERS.charAt(remainder);
        } else {
            expected = M_LETTERS.charAt(10 - remainder);
        }
        return nric.charAt(8) == expected;
    }

    /** Body email: every log-in of the account ends; its tokens are then answered with HTTP 401. */
    private Reply revokeSessions(Request request) {
        State.Account account = state.accountByEmail(Json.str(request.json(), "email").trim());
        if (account == null) {
            throw Admin.fail("No account with that email.");
        }
        int ended = 0;
        java.util.Iterator<State.Session> sessions = state.sessions.values().iterator();
        while (sessions.hasNext()) {
            if (sessions.next().accountId.equals(account.id)) {
                sessions.remove();
                ended++;
            }
        }
        StandInServer.log("revoked " + ended + " log-in(s) of member " + account.id);
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", true);
        reply.addProperty("revoked", ended);
        return Reply.json(200, reply);
    }
}
