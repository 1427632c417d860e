// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.Iterator;

/**
 * The member's family: children (Member/RegisterChild, UpdateChild, DeleteChild, InviteChild for a
 * child of 16 or more), sharing a child with the other parent (Member/ShareChild,
 * Member/RemoveSharedChild), dependants invited by email (Member/AddDependant, the legacy
 * Member/UpdateDependant) and the answers to the invitations (PUT Member/Family); GET Member/Family
 * lists it all. The invitations waiting for an account are read by Member/GetActiveAction through
 * {@link #invitationsFor}, the children of a profile through {@link #childProfiles}.
 * <p>
 * A child is kept in {@link State#children} in the app's ProfileInfo2 shape plus owner_id (the
 * account that added it) and shared_with (the accounts it is shared with). An invitation in
 * {@link State#familyInvitations} has kind "dependant", "share_child" or "subscription", from_id,
 * email (of the invited person), relationship_id, child_id (share_child), profile_id, profile_name
 * and dependant_id (subscription: the plan and the dependant who is asked to share it) and status
 * (0 waiting, 1 accepted, -1 declined).
 */
final class FamilyRoutes {

    /** A child of this age or more can't be added or managed as a child; it is invited to its own account. */
    static final int ADULT_CHILD_AGE = 16;
    /** The wait between two invitations of the same child (the app knows this message). */
    static final long INVITE_CHILD_INTERVAL_MS = 60_000;
    static final String TRY_AGAIN_AFTER_1_MINUTE = "Please try again after 1 minute.";

    static final String DEPENDANT = "dependant";
    static final String SHARE_CHILD = "share_child";
    /** A plan of the inviter's shared with a dependant (CorporateRoutes.inviteDependants). */
    static final String SUBSCRIPTION = "subscription";
    static final int WAITING = 0;
    static final int ACCEPTED = 1;
    static final int DECLINED = -1;

    /** The answers of PUT Member/Family (the app's DependantInvitation.Action). */
    static final int ACCEPT_DEPENDANT = 1;
    static final int DECLINE_DEPENDANT = 2;
    static final int ACCEPT_SHARE_CHILD = 3;
    static final int DECLINE_SHARE_CHILD = 4;
    static final int RESEND_DEPENDANT_INVITATION = 5;
    static final int ACCEPT_SUBSCRIPTION = 6;

    /** The child's identification: which photos each document type needs. */
    private static final String[][] DOCUMENT_PHOTOS = {
            {"nric_fin", "front_identification_card_photo", "back_identification_card_photo"},
            {"passport", "passport_photo"},
            {"birth_certificate", "birth_certificate_photo"}};

    private final State state;
    private final Auth auth;
    private final Profiles profiles;
    private int nextChild = 7001;
    private int nextInvitation = 1;

    FamilyRoutes(State state, Auth auth, Profiles profiles) {
        this.state = state;
        this.auth = auth;
        this.profiles = profiles;
    }

    void register(Router router) {
        router.add("GET", "Member/Family", this::family);
        router.add("PUT", "Member/Family", this::answerInvitation);
        router.add("POST", "Member/RegisterChild", this::registerChild);
        router.add("POST", "Member/UpdateChild", this::updateChild);
        router.add("POST", "Member/DeleteChild", this::deleteChild);
        router.add("POST", "Member/InviteChild", this::inviteChild);
        router.add("POST", "Member/ShareChild", this::shareChild);
        router.add("DELETE", "Member/RemoveSharedChild", this::removeSharedChild);
        router.add("POST", "Member/AddDependant", this::addDependant);
        router.add("POST", "Member/UpdateDependant", this::updateDependant);
        router.addExact("POST", "/admin/family/child", this::adminAddChild);
    }

    // ---------------------------------------------------------------------------------------
    // Read by the other routes
    // ---------------------------------------------------------------------------------------

    /** The children the account added (shared_child 0) and those shared with it (shared_child 1). */
    static JsonArray childProfiles(State state, State.Account account) {
        JsonArray list = new JsonArray();
        for (JsonObject child : state.children.values()) {
            boolean own = Json.str(child, "owner_id").equals(account.id);
            if (own || sharedWith(child, account)) {
                JsonObject profile = child.deepCopy();
                for (String internal : new String[]{"owner_id", "shared_with", "invited_email", "invited_at"}) {
                    profile.remove(internal);
                }
                LocalDate birth = State.parseDate(Json.str(child, "date_of_birth"));
                profile.addProperty("age", birth == null ? "" : String.valueOf(State.age(birth, state.now())));
                profile.addProperty("shared_child", own ? 0 : 1);
                list.add(profile);
            }
        }
        return list;
    }

    /**
     * The invitations of this kind waiting for the account's answer, as the app's
     * DependantInvitation: the inviter's name and gender (0 male, 1 female), the child's name, and
     * a plan's id, name and type.
     */
    static JsonArray invitationsFor(State state, State.Account account, String kind) {
        JsonArray list = new JsonArray();
        for (JsonObject invitation : state.familyInvitations.values()) {
            if (Json.str(invitation, "kind").equals(kind) && Json.integer(invitation, "status", WAITING) == WAITING
                    && Json.str(invitation, "email").equalsIgnoreCase(account.email)) {
                State.Account from = state.accounts.get(Json.str(invitation, "from_id"));
                if (from == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", Json.str(invitation, "id"));
                item.addProperty("full_name", Json.fullName(from.profile));
                item.addProperty("first_name", Json.str(from.profile, "first_name"));
                item.addProperty("last_name", Json.str(from.profile, "last_name"));
                item.addProperty("gender", Json.str(from.profile, "gender").toLowerCase().startsWith("f") ? 1 : 0);
                JsonObject child = state.children.get(Json.str(invitation, "child_id"));
                if (child != null) {
                    item.addProperty("child_name", Json.fullName(child));
                }
                if (kind.equals(SUBSCRIPTION)) {
                    item.addProperty("isSubscription", true);
                    item.addProperty("profile_id", Json.str(invitation, "profile_id"));
                    item.addProperty("profile_name", Json.str(invitation, "profile_name"));
                    item.addProperty("subscription_type", Json.str(invitation, "profile_type_id"));
                }
                list.add(item);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------------------------------
    // The family list
    // ---------------------------------------------------------------------------------------

    /** {childs, dependants (the people the member invited), inviters (those who have the member as dependant)}. */
    private Reply family(Request request) {
        State.Account account = auth.member(request);
        JsonArray dependants = new JsonArray();
        JsonArray inviters = new JsonArray();
        for (JsonObject invitation : state.familyInvitations.values()) {
            if (!Json.str(invitation, "kind").equals(DEPENDANT)) {
                continue;
            }
            int status = Json.integer(invitation, "status", WAITING);
            if (Json.str(invitation, "from_id").equals(account.id)) {
                State.Account invited = state.accountByEmail(Json.str(invitation, "email"));
                JsonObject dependant = new JsonObject();
                dependant.addProperty("id", Json.str(invitation, "id"));
                dependant.addProperty("name", invited == null ? Json.str(invitation, "email") : Json.fullName(invited.profile));
                dependant.addProperty("email", Json.str(invitation, "email"));
                dependant.addProperty("relationship", Json.integer(invitation, "relationship_id", 0));
                dependant.addProperty("status_value", String.valueOf(status));
                dependant.addProperty("status_name", status == ACCEPTED ? "Verified" : status == DECLINED ? "Rejected" : "Pending");
                dependants.add(dependant);
            } else if (status == ACCEPTED && Json.str(invitation, "email").equalsIgnoreCase(account.email)) {
                State.Account from = state.accounts.get(Json.str(invitation, "from_id"));
                if (from != null) {
                    JsonObject inviter = new JsonObject();
                    inviter.addProperty("full_name", Json.fullName(from.profile));
                    inviters.add(inviter);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("childs", childProfiles(state, account));
        data.add("dependants", dependants);
        data.add("inviters", inviters);
        return Reply.ok(data);
    }

    // ---------------------------------------------------------------------------------------
    // Children
    // ---------------------------------------------------------------------------------------

    /** A new child with its identification photo(s); answers the member's profile with the token. */
    private Reply registerChild(Request request) {
        State.Session session = auth.session(request, false);
        State.Account account = state.accounts.get(session.accountId);
        JsonObject body = request.json();
        JsonObject child = new JsonObject();
        child.addProperty("id", String.valueOf(nextChild++));
        child.addProperty("owner_id", account.id);
        child.add("shared_with", new JsonArray());
        checkDetails(body, child, null);
        checkPhotos(body, child, request);
        state.children.put(Json.str(child, "id"), child);
        return Reply.ok(profiles.profile(account, session.token), "Your child has been added.");
    }

    /** Changes a child's details and, where sent, its photos (a photo not sent stays as it is). */
    private Reply updateChild(Request request) {
        State.Session session = auth.session(request, false);
        State.Account account = state.accounts.get(session.accountId);
        JsonObject body = request.json();
        JsonObject child = childOf(account, Json.str(body, "child_id"), true);
        JsonObject changed = child.deepCopy();
        checkDetails(body, changed, Json.str(child, "id"));
        checkPhotos(body, changed, request);
        state.children.put(Json.str(child, "id"), changed);
        return Reply.ok(profiles.profile(account, session.token), "Your child's profile has been updated.");
    }

    /** Only the parent who added the child deletes it; it goes from the accounts it was shared with too. */
    private Reply deleteChild(Request request) {
        State.Session session = auth.session(request, false);
        State.Account account = state.accounts.get(session.accountId);
        JsonObject child = childOf(account, Json.str(request.json(), "child_id"), false);
        state.children.remove(Json.str(child, "id"));
        state.familyInvitations.values().removeIf(invitation ->
                Json.str(invitation, "child_id").equals(Json.str(child, "id")));
        return Reply.ok(profiles.profile(account, session.token), "Your child's profile has been deleted.");
    }

    /**
     * A child of 16 or more is invited by email to make an account of its own; the same child is
     * invited again only after a minute.
     */
    private Reply inviteChild(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        JsonObject child = childOf(account, Json.str(body, "child_id"), true);
        LocalDate birth = State.parseDate(Json.str(child, "date_of_birth"));
        if (birth == null || State.age(birth, state.now()) < ADULT_CHILD_AGE) {
            throw Reply.badRequest("Only a child aged " + ADULT_CHILD_AGE + " or more can be invited to an account of their own.");
        }
        String email = checkEmail(body);
        if (state.accountUsingEmail(email, null) != null) {
            throw Reply.badRequest("This email address already has an account.");
        }
        long invitedAt = (long) Json.number(child, "invited_at", 0);
        if (invitedAt > 0 && state.now() - invitedAt < INVITE_CHILD_INTERVAL_MS) {
            throw Reply.badRequest(TRY_AGAIN_AFTER_1_MINUTE);
        }
        child.addProperty("invited_email", email);
        child.addProperty("invited_at", state.now());
        return Reply.ok(new JsonPrimitive(email), "An invitation has been sent to " + email + ".");
    }

    /** Invites the other parent or a guardian (by email) to manage a child the member added. */
    private Reply shareChild(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        JsonObject child = childOf(account, Json.str(body, "child_id"), false);
        String email = checkEmail(body);
        int relationship = checkRelationship(body);
        if (email.equalsIgnoreCase(account.email)) {
            throw Reply.badRequest("Please enter the email address of the other parent or guardian.");
        }
        State.Account other = state.accountByEmail(email);
        if (other != null && sharedWith(child, other)) {
            throw Reply.badRequest(Json.fullName(child) + "'s profile is already shared with " + email + ".");
        }
        for (JsonObject invitation : state.familyInvitations.values()) {
            if (Json.str(invitation, "kind").equals(SHARE_CHILD) && Json.str(invitation, "child_id").equals(Json.str(child, "id"))
                    && Json.str(invitation, "email").equalsIgnoreCase(email) && Json.integer(invitation, "status", WAITING) == WAITING) {
                throw Reply.badRequest(email + " has already been invited and has not answered yet.");
            }
        }
        JsonObject invitation = newInvitation(SHARE_CHILD, account, email, relationship);
        invitation.addProperty("child_id", Json.str(child, "id"));
        return Reply.ok(new JsonPrimitive(true), "An invitation to manage " + Json.fullName(child) + "'s profile has been sent to " + email + ".");
    }

    /** The member stops managing a child that was shared with them. */
    private Reply removeSharedChild(Request request) {
        State.Account account = auth.member(request);
        JsonObject child = state.children.get(Json.str(request.json(), "child_id"));
        if (child == null || !sharedWith(child, account)) {
            throw Reply.badRequest("This child's profile is not shared with you.");
        }
        JsonArray sharedWith = child.getAsJsonArray("shared_with");
        for (Iterator<JsonElement> it = sharedWith.iterator(); it.hasNext(); ) {
            if (it.next().getAsString().equals(account.id)) {
                it.remove();
            }
        }
        return Reply.ok(new JsonPrimitive(true), Json.fullName(child) + "'s profile has been removed from your account.");
    }

    /** Body email, relationship_id: invites an adult to be the member's dependant. */
    private Reply addDependant(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        String email = checkEmail(body);
        int relationship = checkRelationship(body);
        if (email.equalsIgnoreCase(account.email)) {
            throw Reply.badRequest("You can't add yourself as a dependant.");
        }
        for (JsonObject invitation : state.familyInvitations.values()) {
            if (Json.str(invitation, "kind").equals(DEPENDANT) && Json.str(invitation, "from_id").equals(account.id)
                    && Json.str(invitation, "email").equalsIgnoreCase(email)) {
                throw Reply.badRequest(email + " is already in your family information.");
            }
        }
        JsonObject invitation = newInvitation(DEPENDANT, account, email, relationship);
        return Reply.ok(new JsonPrimitive(Json.str(invitation, "id")), "An invitation has been sent to " + email + ".");
    }

    // ---------------------------------------------------------------------------------------
    // Answers
    // ---------------------------------------------------------------------------------------

    /**
     * Body id, action: the invited account accepts or declines (dependant 1/2, shared child 3/4),
     * the inviter sends a dependant invitation again (5). An invitation is answered once.
     */
    private Reply answerInvitation(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        JsonObject invitation = state.familyInvitations.get(Json.str(body, "id"));
        int action = Json.integer(body, "action", 0);
        if (invitation == null) {
            throw Reply.badRequest("This invitation no longer exists.");
        }
        String kind = Json.str(invitation, "kind");
        if (action == RESEND_DEPENDANT_INVITATION) {
            if (!kind.equals(DEPENDANT) || !Json.str(invitation, "from_id").equals(account.id)) {
                throw Reply.badRequest("This invitation no longer exists.");
            }
            if (Json.integer(invitation, "status", WAITING) == ACCEPTED) {
                throw Reply.badRequest("This invitation has already been accepted.");
            }
            invitation.addProperty("status", WAITING);
            invitation.addProperty("sent_on", State.iso(state.now()));
            return Reply.ok(new JsonPrimitive(true), "The invitation has been sent again.");
        }
        boolean dependantAnswer = action == ACCEPT_DEPENDANT || action == DECLINE_DEPENDANT;
        boolean shareAnswer = action == ACCEPT_SHARE_CHILD || action == DECLINE_SHARE_CHILD;
        boolean planAnswer = action == ACCEPT_SUBSCRIPTION;
        if (!(dependantAnswer && kind.equals(DEPENDANT) || shareAnswer && kind.equals(SHARE_CHILD)
                || planAnswer && kind.equals(SUBSCRIPTION))
                || !Json.str(invitation, "email").equalsIgnoreCase(account.email)) {
            throw Reply.badRequest("This invitation is not for you.");
        }
        answer(invitation, account, action == ACCEPT_DEPENDANT || action == ACCEPT_SHARE_CHILD || planAnswer);
        return Reply.ok(new JsonPrimitive(true));
    }

    /**
     * The older call (body mem_id, status): the invited account answers (status 1 accept, 0
     * decline); the inviter with status 0 takes the dependant off the account.
     */
    private Reply updateDependant(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        JsonObject invitation = state.familyInvitations.get(Json.str(body, "mem_id"));
        int status = Json.integer(body, "status", -1);
        if (invitation == null || !Json.str(invitation, "kind").equals(DEPENDANT)) {
            throw Reply.badRequest("This dependant is no longer in the family information.");
        }
        if (Json.str(invitation, "from_id").equals(account.id)) {
            if (status != 0) {
                throw Reply.badRequest("Only the dependant can accept the invitation.");
            }
            state.familyInvitations.remove(Json.str(invitation, "id"));
            return Reply.ok(new JsonPrimitive(true), "The dependant has been removed.");
        }
        if (!Json.str(invitation, "email").equalsIgnoreCase(account.email) || (status != 0 && status != 1)) {
            throw Reply.badRequest("This invitation is not for you.");
        }
        answer(invitation, account, status == 1);
        return Reply.ok(new JsonPrimitive(true));
    }

    private void answer(JsonObject invitation, State.Account account, boolean accept) {
        if (Json.integer(invitation, "status", WAITING) != WAITING) {
            throw Reply.badRequest("This invitation has already been answered.");
        }
        if (accept && Json.str(invitation, "kind").equals(SHARE_CHILD)) {
            JsonObject child = state.children.get(Json.str(invitation, "child_id"));
            if (child == null) {
                throw Reply.badRequest("This child's profile no longer exists.");
            }
            if (!sharedWith(child, account)) {
                child.getAsJsonArray("shared_with").add(account.id);
            }
        }
        if (accept && Json.str(invitation, "kind").equals(SUBSCRIPTION)) {
            CorporateRoutes.joinPlan(state, invitation);
        }
        invitation.addProperty("status", accept ? ACCEPTED : DECLINED);
        invitation.addProperty("answered_on", State.iso(state.now()));
    }

    // ---------------------------------------------------------------------------------------
    // Admin: a child added some time ago (so possibly aged 16 or more by now)
    // ---------------------------------------------------------------------------------------

    /** Body email (of the parent), first_name, last_name, date_of_birth, gender, nric_fin, passport_photo (base64). */
    private Reply adminAddChild(Request request) {
        JsonObject body = request.json();
        State.Account account = state.accountByEmail(Json.str(body, "email"));
        LocalDate birth = State.parseDate(Json.str(body, "date_of_birth"));
        if (account == null || birth == null) {
            throw Admin.fail("Give the email of an account and the child's date_of_birth.");
        }
        JsonObject child = new JsonObject();
        child.addProperty("id", String.valueOf(nextChild++));
        child.addProperty("owner_id", account.id);
        child.add("shared_with", new JsonArray());
        child.addProperty("first_name", Json.has(body, "first_name") ? Json.str(body, "first_name") : "Kid");
        child.addProperty("last_name", Json.has(body, "last_name") ? Json.str(body, "last_name") : "Patient");
        child.addProperty("date_of_birth", birth + "T00:00:00");
        child.addProperty("gender", Json.has(body, "gender") ? Json.str(body, "gender") : "male");
        child.addProperty("relationship", Json.has(body, "relationship") ? Json.str(body, "relationship") : "parent");
        child.addProperty("nric_fin", Json.has(body, "nric_fin") ? Json.str(body, "nric_fin") : "K" + child.get("id").getAsString());
        child.addProperty("type_id", "passport");
        child.addProperty("passport_photo", Json.has(body, "passport_photo") ? profiles.photo(Json.str(body, "passport_photo"), request)
                : profiles.storeFile("image/png", ONE_PIXEL_PNG, request, ".png"));
        state.children.put(Json.str(child, "id"), child);
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", true);
        reply.addProperty("child_id", Json.str(child, "id"));
        return Reply.json(200, reply);
    }

    private static final byte[] ONE_PIXEL_PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    // ---------------------------------------------------------------------------------------
    // Checks
    // ---------------------------------------------------------------------------------------

    /**
     * The child (of the member, or shared with them where sharedToo); anything else is refused as
     * not theirs.
     */
    private JsonObject childOf(State.Account account, String childId, boolean sharedToo) {
        JsonObject child = state.children.get(childId);
        if (child == null) {
            throw Reply.badRequest("This child's profile no longer exists.");
        }
        if (!Json.str(child, "owner_id").equals(account.id)) {
            if (!sharedToo || !sharedWith(child, account)) {
                throw Reply.badRequest(sharedWith(child, account)
                        ? "Only the parent who added " + Json.fullName(child) + " can do this."
                        : "This child's profile is not in your family information.");
            }
        }
        return child;
    }

    /** Names, date of birth (under 16), gender, relationship and an ID number no other child has. */
    private void checkDetails(JsonObject body, JsonObject child, String childId) {
        for (String name : new String[]{"first_name", "last_name", "nric_fin"}) {
            String value = Json.str(body, name).trim();
            if (value.isEmpty()) {
                throw Reply.badRequest("Please fill in your child's " + (name.equals("nric_fin") ? "ID number" : name.replace('_', ' ')) + ".");
            }
            child.addProperty(name, name.equals("nric_fin") ? value.toUpperCase() : value);
        }
        String dateOfBirth = profiles.dateOfBirth(Json.str(body, "date_of_birth"));
        if (State.age(State.parseDate(dateOfBirth), state.now()) >= ADULT_CHILD_AGE) {
            throw Reply.badRequest("A child aged " + ADULT_CHILD_AGE + " or more can't be added to your account. Invite them to create their own account instead.");
        }
        child.addProperty("date_of_birth", dateOfBirth);
        String gender = Json.str(body, "gender").trim().toLowerCase();
        String relationship = Json.str(body, "relationship").trim().toLowerCase();
        if (!gender.equals("male") && !gender.equals("female")) {
            throw Reply.badRequest("Please select your child's gender.");
        }
        if (!relationship.equals("parent") && !relationship.equals("guardian")) {
            throw Reply.badRequest("Please select your relationship to the child.");
        }
        child.addProperty("gender", gender);
        child.addProperty("relationship", relationship);
        String nric = Json.str(child, "nric_fin");
        if (nricTaken(nric, childId)) {
            throw Reply.badRequest("The ID number " + nric + " is already registered.");
        }
    }

    /** The photos sent are stored; the chosen document type must then have all its photos. */
    private void checkPhotos(JsonObject body, JsonObject child, Request request) {
        for (String name : Profiles.PHOTO_FIELDS) {
            if (Json.has(body, name)) {
                child.addProperty(name, profiles.photo(Json.str(body, name), request));
            }
        }
        if (Json.has(body, "type_id")) {
            child.addProperty("type_id", Json.str(body, "type_id").trim());
        }
        String type = Json.str(child, "type_id");
        for (String[] document : DOCUMENT_PHOTOS) {
            if (document[0].equals(type)) {
                for (int i = 1; i < document.length; i++) {
                    if (Json.str(child, document[i]).isEmpty()) {
                        throw Reply.badRequest("Please add a photo of your child's identification document.");
                    }
                }
                return;
            }
        }
        throw Reply.badRequest("Please select your child's identification document.");
    }

    /** Whether another child or a member uses this ID number. */
    boolean nricTaken(String nric, String exceptChildId) {
        for (JsonObject child : state.children.values()) {
            if (!Json.str(child, "id").equals(exceptChildId) && Json.str(child, "nric_fin").equalsIgnoreCase(nric)) {
                return true;
            }
        }
        for (State.Account account : state.accounts.values()) {
            if (Json.str(account.profile, "nric_fin").equalsIgnoreCase(nric)) {
                return true;
            }
        }
        return false;
    }

    private static String checkEmail(JsonObject body) {
        String email = Json.str(body, "email").trim();
        if (!Profiles.isEmail(email)) {
            throw Reply.badRequest("Please enter a valid email address.");
        }
        return email;
    }

    private int checkRelationship(JsonObject body) {
        int id = Json.integer(body, "relationship_id", -1);
        JsonArray relationships = Json.array(state.masterData, "family_relationships");
        if (relationships != null) {
            for (JsonElement relationship : relationships) {
                if (Json.integer(relationship.getAsJsonObject(), "id", -2) == id) {
                    return id;
                }
            }
        }
        throw Reply.badRequest("Please select the relationship.");
    }

    private JsonObject newInvitation(String kind, State.Account from, String email, int relationship) {
        JsonObject invitation = new JsonObject();
        invitation.addProperty("id", String.valueOf(nextInvitation++));
        invitation.addProperty("kind", kind);
        invitation.addProperty("from_id", from.id);
        invitation.addProperty("email", email);
        invitation.addProperty("relationship_id", relationship);
        invitation.addProperty("status", WAITING);
        invitation.addProperty("sent_on", State.iso(state.now()));
        state.familyInvitations.put(Json.str(invitation, "id"), invitation);
        return invitation;
    }

    private static boolean sharedWith(JsonObject child, State.Account account) {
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
}
