// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Who else pays for a member's consultations: the corporate and insurance profiles a member (or a
 * child of the member's) adds with the identifier a company or insurer gave (Member/GetConsultProfileType,
 * Member/AddConsultProfile, Member/DeleteConsultProfile, and the work-email verification
 * Member/SendMailVerifyingConsultProfile), the family subscription a member activates and shares
 * with the family (Member/ActivateSubscription, Member/InviteDependantSubscription,
 * Member/DeleteDependantSubscription), a company's deep link (Member/GetDeeplinkInformation,
 * Member/AddConsultProfileByDeeplink) and the patients' e-cards (Member/GetMemberECard).
 * <p>
 * The profiles are the ones Member/GetConsultProfile lists ({@link State.Account#consultProfiles},
 * see PreConsultRoutes), in the app's ConsultProfile keys plus child_id, and, for one added here,
 * plan (the identifier it was added with), company and corporate_member_id. The profile types, the
 * plans the companies and insurers enrolled and the deep links come from seed/consult_profiles.json;
 * the companies and insurers are other people's programs: /admin/consult-profile/plan enrols a
 * patient, /admin/consult-profile/list reads an account's profiles as stored,
 * /admin/consult-profile/mails reads the verification mails (none is sent) and
 * /admin/consult-profile/open-link is the member opening the link in one.
 */
final class CorporateRoutes {

    /** The profile waits for the work email's verification (the app's ERROR_EMAIL_PENDING_VERIFICATION). */
    static final int EMAIL_PENDING_VERIFICATION = 438;
    /** The patient has this AIA profile already (ERROR_CONSULT_PROFILE_ADDED_ALREADY). */
    static final int PROFILE_ADDED_ALREADY = 440;
    /** Not a programme that can be activated (ERROR_ADD_ACTIVATE_SUBSCRIPTION_FAILURE). */
    static final int ACTIVATE_SUBSCRIPTION_FAILURE = 452;
    /** The member has this programme already (ERROR_ADD_SUBSCRIPTION_ALREADY_EXIST). */
    static final int SUBSCRIPTION_ALREADY_EXIST = 454;
    /** The AIA corporate type, which the app tells apart when it is added twice. */
    static final int AIA_CORPORATE = 1;

    private static final DateTimeFormatter END_DATE = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH);

    private final State state;
    private final Auth auth;
    private final JsonArray profileTypes;
    private final JsonArray plans;
    private final JsonArray deeplinks;
    /** Verification mails of pending profiles by account id, oldest first. */
    private final Map<String, List<JsonObject>> mails = new LinkedHashMap<>();
    private int nextProfile = 1;
    private int nextMail = 1;

    CorporateRoutes(State state, Auth auth) {
        this.state = state;
        this.auth = auth;
        JsonObject seed = Seed.object("consult_profiles.json");
        profileTypes = seed.getAsJsonArray("profile_types");
        plans = seed.getAsJsonArray("plans");
        deeplinks = seed.getAsJsonArray("deeplinks");
    }

    void register(Router router) {
        router.add("GET", "Member/GetConsultProfileType", this::profileTypes);
        router.add("POST", "Member/AddConsultProfile", this::addProfile);
        router.add("POST", "Member/DeleteConsultProfile", this::deleteProfile);
        router.add("POST", "Member/SendMailVerifyingConsultProfile", this::resendVerification);
        router.add("POST", "Member/ActivateSubscription", this::activateSubscription);
        router.add("POST", "Member/InviteDependantSubscription", this::inviteDependants);
        router.add("POST", "Member/DeleteDependantSubscription", this::deleteDependant);
        router.add("GET", "Member/GetDeeplinkInformation", this::deeplinkInformation);
        router.add("POST", "Member/AddConsultProfileByDeeplink", this::addProfileByDeeplink);
        router.add("GET", "Member/GetMemberECard", this::eCards);
        router.addExact("POST", "/admin/consult-profile/plan", this::adminAddPlan);
        router.addExact("POST", "/admin/consult-profile/mails", this::adminMails);
        router.addExact("POST", "/admin/consult-profile/list", this::adminProfiles);
        router.addExact("POST", "/admin/consult-profile/open-link", this::adminOpenLink);
    }

    // ---------------------------------------------------------------------------------------
    // Read by the other routes
    // ---------------------------------------------------------------------------------------

    /**
     * The member's own account types as the profile shows them (the app's ProfileInfo2 corporate
     * and subscription): the first verified corporate or insurance profile and the first
     * subscription of the member (not of a child) that a company, insurer or programme gave a
     * member number (corporate_member_id). The member pays the co-payment up front, and the
     * medicines.
     */
    static void accountTypes(State.Account account, JsonObject profile) {
        for (JsonObject consultProfile : account.consultProfiles) {
            if (!Json.str(consultProfile, "child_id").isEmpty() || !"1".equals(Json.str(consultProfile, "status"))
                    || !Json.has(consultProfile, "corporate_member_id")) {
                continue;
            }
            if (Json.bool(consultProfile, "is_subscription", false)) {
                if (!profile.has("subscription")) {
                    JsonObject subscription = new JsonObject();
                    subscription.addProperty("id", Json.str(consultProfile, "id"));
                    subscription.addProperty("name", Json.str(consultProfile, "name"));
                    subscription.addProperty("subscription_member_id", Json.str(consultProfile, "corporate_member_id"));
                    subscription.addProperty("expiry_date", Json.str(consultProfile, "policy_end_date"));
                    subscription.addProperty("consult_left", Json.integer(consultProfile, "consult_left", 0));
                    subscription.addProperty("pay_for_consult_fee", false);
                    subscription.addProperty("pay_for_medication_fee", true);
                    subscription.addProperty("description", Json.str(consultProfile, "description"));
                    profile.add("subscription", subscription);
                }
            } else if (!profile.has("corporate")) {
                JsonObject corporate = new JsonObject();
                corporate.addProperty("id", Json.str(consultProfile, "id"));
                corporate.addProperty("name", Json.has(consultProfile, "company")
                        ? Json.str(consultProfile, "company") : Json.str(consultProfile, "name"));
                corporate.addProperty("corporate_member_id", Json.str(consultProfile, "corporate_member_id"));
                corporate.addProperty("minimum_co_payment_amount", amount(Json.str(consultProfile, "co_payment")));
                corporate.addProperty("pay_for_consult_fee", amount(Json.str(consultProfile, "co_payment")) > 0);
                corporate.addProperty("pay_for_medication_fee", true);
                corporate.addProperty("description", Json.str(consultProfile, "description"));
                profile.add("corporate", corporate);
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Profile types and the profiles added with an identifier
    // ---------------------------------------------------------------------------------------

    /**
     * The types a profile can be added of, for the member or ?child_id: &type 1 asks for the
     * subscription programmes only; a child gets no programme of its own (it joins a parent's);
     * &service_type (the consult type) leaves out the types that do not cover it.
     */
    private Reply profileTypes(Request request) {
        State.Account account = auth.member(request);
        String childId = Json.text(request.param("child_id"));
        patient(account, childId);
        boolean subscriptionsOnly = "1".equals(Json.text(request.param("type")));
        int consultType = Json.parse(request.param("service_type"), 0);
        JsonArray list = new JsonArray();
        for (JsonElement element : profileTypes) {
            JsonObject type = element.getAsJsonObject();
            boolean subscription = Json.bool(type, "is_subscription", false);
            if ((subscriptionsOnly && !subscription) || (subscription && !childId.isEmpty()) || !covers(type, consultType)) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String key : new String[]{"member_profile_type_id", "profile_type_name", "description", "is_subscription"}) {
                item.add(key, type.get(key).deepCopy());
            }
            list.add(item);
        }
        return Reply.ok(list);
    }

    /**
     * Adds the profile that the company or insurer enrolled under body identifier for the patient
     * (body child_id, or the member) as body profile_type_id. A plan with a work email waits for
     * its verification (438, a mail is sent); an identifier no plan has is refused (400); the
     * same plan twice is refused (440 for AIA corporate, else 400).
     */
    private Reply addProfile(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        String childId = Json.text(Json.str(body, "child_id"));
        JsonObject patient = patient(account, childId);
        JsonObject type = type(Json.integer(body, "profile_type_id", -1));
        if (type == null || Json.bool(type, "is_subscription", false)) {
            throw Reply.badRequest("Please choose a corporate or insurance profile type.");
        }
        int typeId = Json.integer(type, "member_profile_type_id", 0);
        if (!covers(type, Json.integer(body, "consult_type", 0))) {
            throw Reply.badRequest(Json.str(type, "profile_type_name") + " does not cover this kind of consultation.");
        }
        String identifier = Json.str(body, "identifier").trim();
        if (identifier.isEmpty()) {
            throw Reply.badRequest("Please enter your identifier.");
        }
        JsonObject plan = plan(typeId, identifier);
        if (plan == null || !forPatient(plan, patient)) {
            throw Reply.badRequest("We could not find a " + Json.str(type, "profile_type_name") + " profile with the identifier "
                    + identifier.toUpperCase(Locale.ROOT) + " for " + Json.fullName(patient) + ". Please check it and try again.");
        }
        if (profileFromPlan(account, childId, plan) != null) {
            if (typeId == AIA_CORPORATE) {
                return Reply.error(PROFILE_ADDED_ALREADY, "This AIA corporate profile has already been added.");
            }
            throw Reply.badRequest("The profile " + Json.str(plan.getAsJsonObject("profile"), "name") + " has already been added.");
        }
        JsonObject profile = addFromPlan(account, childId, plan);
        String workEmail = Json.str(plan, "work_email");
        if (!workEmail.isEmpty()) {
            profile.addProperty("status", "0");
            mail(account, profile, workEmail);
            return Reply.error(EMAIL_PENDING_VERIFICATION, "We have sent a verification email to " + workEmail
                    + ". Please open the link in it to activate your " + Json.str(profile, "name") + " profile.");
        }
        return Reply.ok(new JsonPrimitive(true), "Your " + Json.str(profile, "name") + " profile has been added to "
                + (childId.isEmpty() ? "your account" : Json.fullName(patient) + "'s profiles") + ".");
    }

    /** Removes the member's (or body child_id's) profile body id; a subscription is not removed here. */
    private Reply deleteProfile(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        JsonObject profile = ownProfile(account, Json.str(body, "id"));
        if (profile == null || !Json.str(profile, "child_id").equals(Json.text(Json.str(body, "child_id")))) {
            throw Reply.badRequest("This profile could not be found.");
        }
        if (Json.bool(profile, "is_subscription", false)) {
            throw Reply.badRequest("A subscription can't be removed.");
        }
        account.consultProfiles.remove(profile);
        return Reply.ok(new JsonPrimitive(true), "The profile " + Json.str(profile, "name") + " has been removed.");
    }

    /** Sends the verification mail of the pending profile body id again. */
    private Reply resendVerification(Request request) {
        State.Account account = auth.member(request);
        JsonObject profile = ownProfile(account, Json.str(request.json(), "id"));
        if (profile == null) {
            throw Reply.badRequest("This profile could not be found.");
        }
        if (!"0".equals(Json.str(profile, "status"))) {
            throw Reply.badRequest("The profile " + Json.str(profile, "name") + " is verified already.");
        }
        String workEmail = Json.str(plan(Json.integer(profile, "profile_type_id", 0), Json.str(profile, "plan")), "work_email");
        mail(account, profile, workEmail);
        return Reply.ok(new JsonPrimitive(true), "We have sent the verification email to " + workEmail + " again.");
    }

    // ---------------------------------------------------------------------------------------
    // Family subscriptions
    // ---------------------------------------------------------------------------------------

    /** Activates the programme body profile_type_id for the member, as its main subscriber. */
    private Reply activateSubscription(Request request) {
        State.Account account = auth.member(request);
        JsonObject type = type(Json.integer(request.json(), "profile_type_id", -1));
        if (type == null || !Json.bool(type, "is_subscription", false)) {
            return Reply.error(ACTIVATE_SUBSCRIPTION_FAILURE, "This programme can't be activated.");
        }
        int typeId = Json.integer(type, "member_profile_type_id", 0);
        for (JsonObject profile : account.consultProfiles) {
            if (Json.integer(profile, "profile_type_id", 0) == typeId && Json.bool(profile, "is_subscription", false)
                    && Json.str(profile, "child_id").isEmpty()) {
                return Reply.error(SUBSCRIPTION_ALREADY_EXIST, "Your " + Json.str(type, "profile_type_name") + " is active already.");
            }
        }
        JsonObject terms = Json.object(type, "plan");
        JsonObject profile = terms == null ? new JsonObject() : terms.deepCopy();
        int months = Json.integer(profile, "months", 12);
        profile.remove("months");
        String id = "MP" + (nextProfile++);
        profile.addProperty("id", id);
        profile.addProperty("child_id", "");
        profile.addProperty("name", Json.str(type, "profile_type_name"));
        profile.addProperty("description", Json.str(type, "description"));
        profile.addProperty("profile_type_id", typeId);
        profile.addProperty("is_subscription", true);
        profile.addProperty("is_main_subscriber", true);
        profile.addProperty("status", "1");
        profile.addProperty("corporate_member_id", "SUB-" + account.code + "-" + id);
        profile.addProperty("policy_end_date", END_DATE.format(today().plusMonths(months)));
        profile.add("dependants", new JsonArray());
        account.consultProfiles.add(profile);
        return Reply.ok(new JsonPrimitive(true), "Your " + Json.str(profile, "name") + " is now active.");
    }

    /**
     * Shares the member's subscription body profile_id with body dependant_ids (each
     * {dependant_id}: a child of the member's, who shares it at once, or a dependant who accepted
     * the member's family invitation, who has an account of their own and is invited: the
     * invitation waits in Member/GetActiveAction and joins the plan when accepted, see
     * FamilyRoutes), within its max_dependant.
     */
    private Reply inviteDependants(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        JsonObject subscription = mainSubscription(account, Json.str(body, "profile_id"));
        JsonArray dependants = subscription.getAsJsonArray("dependants");
        List<JsonObject> added = new ArrayList<>();
        JsonArray ids = Json.array(body, "dependant_ids");
        for (JsonElement element : ids == null ? new JsonArray() : ids) {
            String id = element.isJsonObject() ? Json.str(element.getAsJsonObject(), "dependant_id") : element.getAsString();
            String name = familyMemberName(account, id);
            if (name == null) {
                throw Reply.badRequest("Only your children and the dependants who accepted your invitation can share your plan.");
            }
            if (dependant(dependants, id) != null) {
                throw Reply.badRequest(name + " shares your " + Json.str(subscription, "name") + " already.");
            }
            added.add(Json.of("dependant_id", id, "dependant_name", name, "visit_count", "0"));
        }
        if (added.isEmpty()) {
            throw Reply.badRequest("Please choose at least one family member.");
        }
        int slots = Json.integer(subscription, "max_dependant", 0) - dependants.size();
        if (added.size() > slots) {
            throw Reply.badRequest("You can add " + Math.max(0, slots) + " more dependants to your "
                    + Json.str(subscription, "name") + ".");
        }
        List<String> names = new ArrayList<>();
        List<String> invited = new ArrayList<>();
        for (JsonObject dependant : added) {
            String id = Json.str(dependant, "dependant_id");
            if (state.children.containsKey(id)) {
                dependants.add(dependant);
                names.add(Json.str(dependant, "dependant_name"));
            } else {
                String invitationId = "S" + Json.str(subscription, "id") + "-" + id;
                state.familyInvitations.put(invitationId, Json.of("id", invitationId, "kind", FamilyRoutes.SUBSCRIPTION,
                        "from_id", account.id, "email", Json.str(state.familyInvitations.get(id), "email"),
                        "profile_id", Json.str(subscription, "id"), "profile_name", Json.str(subscription, "name"),
                        "profile_type_id", Json.str(subscription, "profile_type_id"), "dependant_id", id,
                        "dependant_name", Json.str(dependant, "dependant_name"), "status", FamilyRoutes.WAITING));
                invited.add(Json.str(dependant, "dependant_name"));
            }
        }
        String message = names.isEmpty() ? "" : String.join(", ", names) + " can now use your " + Json.str(subscription, "name") + ".";
        if (!invited.isEmpty()) {
            message += (message.isEmpty() ? "" : " ") + String.join(", ", invited) + " has been invited to share your "
                    + Json.str(subscription, "name") + ".";
        }
        return Reply.ok(new JsonPrimitive(true), message);
    }

    /** A dependant accepted the invitation to share a plan (FamilyRoutes): they join it. */
    static void joinPlan(State state, JsonObject invitation) {
        State.Account from = state.accounts.get(Json.str(invitation, "from_id"));
        JsonObject plan = from == null ? null : ownProfile(from, Json.str(invitation, "profile_id"));
        if (plan == null || !Json.has(plan, "dependants")) {
            throw Reply.badRequest("This plan could not be found.");
        }
        if (dependant(plan.getAsJsonArray("dependants"), Json.str(invitation, "dependant_id")) == null) {
            plan.getAsJsonArray("dependants").add(Json.of("dependant_id", Json.str(invitation, "dependant_id"),
                    "dependant_name", Json.str(invitation, "dependant_name"), "visit_count", "0"));
        }
    }

    /** Takes body dependant_id off the member's subscription body profile_id. */
    private Reply deleteDependant(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        JsonObject subscription = mainSubscription(account, Json.str(body, "profile_id"));
        JsonObject dependant = dependant(subscription.getAsJsonArray("dependants"), Json.str(body, "dependant_id"));
        if (dependant == null) {
            throw Reply.badRequest("This dependant does not share your plan.");
        }
        subscription.getAsJsonArray("dependants").remove(dependant);
        return Reply.ok(null, Json.str(dependant, "dependant_name") + " no longer shares your " + Json.str(subscription, "name") + ".");
    }

    // ---------------------------------------------------------------------------------------
    // Deep links
    // ---------------------------------------------------------------------------------------

    /** The settings of the deep link ?identifier (its session timeout in minutes, fee, texts). */
    private Reply deeplinkInformation(Request request) {
        auth.member(request);
        JsonObject deeplink = deeplink(Json.text(request.param("identifier")));
        if (deeplink == null) {
            throw Reply.badRequest("This link is no longer valid.");
        }
        JsonObject info = new JsonObject();
        for (String key : new String[]{"deeplink_id", "deeplink_name", "allow_promo_code", "display_fee", "disclaimer",
                "session_timeout", "timeout_warning", "deeplink_identifier", "prompt_description"}) {
            info.add(key, deeplink.get(key).deepCopy());
        }
        return Reply.ok(info);
    }

    /**
     * Adds the member the profile of the company's deep link (body deep_link, partner_id); a
     * member who has it already is told so, as a success.
     */
    private Reply addProfileByDeeplink(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        JsonObject deeplink = deeplink(Json.str(body, "deep_link").trim());
        if (deeplink == null || !Json.str(deeplink, "partner_id").equals(Json.str(body, "partner_id").trim())) {
            throw Reply.badRequest("This link is no longer valid.");
        }
        String planIdentifier = Json.str(deeplink, "plan_identifier");
        JsonObject plan = null;
        for (JsonElement element : plans) {
            if (Json.str(element.getAsJsonObject(), "identifier").equalsIgnoreCase(planIdentifier)) {
                plan = element.getAsJsonObject();
            }
        }
        if (plan == null) {
            throw Reply.badRequest("The link " + Json.str(deeplink, "deeplink_name") + " adds no profile.");
        }
        JsonObject profile = profileFromPlan(account, "", plan);
        if (profile != null) {
            return Reply.ok(new JsonPrimitive(true), "Your " + Json.str(profile, "name") + " profile is in your account already.");
        }
        profile = addFromPlan(account, "", plan);
        return Reply.ok(new JsonPrimitive(true), "Your " + Json.str(profile, "name") + " profile has been added to your account.");
    }

    // ---------------------------------------------------------------------------------------
    // E-cards
    // ---------------------------------------------------------------------------------------

    /**
     * The patients' e-cards: the member's, then each child's, with the company of the patient's
     * first verified corporate or insurance profile.
     */
    private Reply eCards(Request request) {
        State.Account account = auth.member(request);
        JsonArray cards = new JsonArray();
        cards.add(eCard(account, "", account.code, account.profile));
        for (JsonElement child : FamilyRoutes.childProfiles(state, account)) {
            JsonObject profile = child.getAsJsonObject();
            cards.add(eCard(account, Json.str(profile, "id"), Json.str(profile, "id"), profile));
        }
        return Reply.ok(cards);
    }

    private static JsonObject eCard(State.Account account, String childId, String memberId, JsonObject patient) {
        JsonObject card = new JsonObject();
        card.addProperty("Mem_ID", memberId);
        card.addProperty("FullName", Json.fullName(patient));
        card.addProperty("Mem_Nric_Fin", Json.str(patient, "nric_fin"));
        String company = "";
        for (JsonObject profile : account.consultProfiles) {
            if (Json.str(profile, "child_id").equals(childId) && "1".equals(Json.str(profile, "status"))
                    && !Json.bool(profile, "is_subscription", false) && Json.has(profile, "company")) {
                company = Json.str(profile, "company");
                break;
            }
        }
        card.addProperty("ECardCompanyName", company);
        return card;
    }

    // ---------------------------------------------------------------------------------------
    // The companies' and insurers' side
    // ---------------------------------------------------------------------------------------

    /**
     * Enrols a plan (body profile_type_id, identifier, profile in the app's ConsultProfile keys;
     * optional company, corporate_member_id, work_email, nric_fin to tie it to one patient).
     */
    private Reply adminAddPlan(Request request) {
        JsonObject body = request.json();
        JsonObject type = type(Json.integer(body, "profile_type_id", -1));
        JsonObject profile = Json.object(body, "profile");
        if (type == null || Json.str(body, "identifier").trim().isEmpty() || profile == null || Json.str(profile, "name").isEmpty()) {
            throw Admin.fail("Give a profile_type_id of the seed, an identifier and a profile with a name.");
        }
        if (plan(Json.integer(body, "profile_type_id", 0), Json.str(body, "identifier")) != null) {
            throw Admin.fail("A plan with this identifier exists already.");
        }
        plans.add(body.deepCopy());
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", true);
        return Reply.json(200, reply);
    }

    /** The consult profiles of the account (body email) as stored, children's too. */
    private Reply adminProfiles(Request request) {
        State.Account account = accountOf(request.json());
        JsonArray list = new JsonArray();
        for (JsonObject profile : account.consultProfiles) {
            list.add(profile.deepCopy());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", true);
        reply.add("profiles", list);
        return Reply.json(200, reply);
    }

    /** The verification mails sent for the account (body email), oldest first. */
    private Reply adminMails(Request request) {
        State.Account account = accountOf(request.json());
        JsonArray list = new JsonArray();
        for (JsonObject mail : mails.getOrDefault(account.id, new ArrayList<>())) {
            list.add(mail.deepCopy());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", true);
        reply.add("mails", list);
        return Reply.json(200, reply);
    }

    /**
     * The member opened the link of a verification mail (body email, link): the profile is
     * verified, and Member/GetActiveAction tells the member so once.
     */
    private Reply adminOpenLink(Request request) {
        JsonObject body = request.json();
        State.Account account = accountOf(body);
        String link = Json.str(body, "link");
        for (JsonObject mail : mails.getOrDefault(account.id, new ArrayList<>())) {
            if (Json.str(mail, "link").equals(link)) {
                JsonObject profile = ownProfile(account, Json.str(mail, "profile_id"));
                if (profile == null) {
                    throw Admin.fail("The profile of this link was removed.");
                }
                profile.addProperty("status", "1");
                account.emailActivatedMessage = "Your " + Json.str(profile, "name") + " profile is verified and ready to use.";
                JsonObject reply = new JsonObject();
                reply.addProperty("ok", true);
                reply.add("profile", profile.deepCopy());
                return Reply.json(200, reply);
            }
        }
        throw Admin.fail("No verification mail has this link.");
    }

    // ---------------------------------------------------------------------------------------

    private State.Account accountOf(JsonObject body) {
        State.Account account = state.accountByEmail(Json.str(body, "email"));
        if (account == null) {
            throw Admin.fail("No account with email " + Json.str(body, "email") + ".");
        }
        return account;
    }

    private void mail(State.Account account, JsonObject profile, String to) {
        JsonObject mail = new JsonObject();
        mail.addProperty("to", to);
        mail.addProperty("profile_id", Json.str(profile, "id"));
        mail.addProperty("profile_name", Json.str(profile, "name"));
        mail.addProperty("link", "verify-profile-" + (nextMail++) + "-" + state.randomToken());
        mail.addProperty("sent_on", State.iso(state.now()));
        mails.computeIfAbsent(account.id, key -> new ArrayList<>()).add(mail);
        StandInServer.log("verification of profile " + Json.str(profile, "name") + " mailed to " + to);
    }

    /** The member's profile, or that of patient childId, from this plan, or null. */
    private static JsonObject profileFromPlan(State.Account account, String childId, JsonObject plan) {
        for (JsonObject profile : account.consultProfiles) {
            if (Json.str(profile, "child_id").equals(childId)
                    && Json.integer(profile, "profile_type_id", 0) == Json.integer(plan, "profile_type_id", -1)
                    && Json.str(profile, "plan").equalsIgnoreCase(Json.str(plan, "identifier"))) {
                return profile;
            }
        }
        return null;
    }

    private JsonObject addFromPlan(State.Account account, String childId, JsonObject plan) {
        JsonObject profile = plan.getAsJsonObject("profile").deepCopy();
        profile.addProperty("id", "MP" + (nextProfile++));
        profile.addProperty("child_id", childId);
        profile.addProperty("profile_type_id", Json.integer(plan, "profile_type_id", 0));
        profile.addProperty("is_subscription", false);
        profile.addProperty("status", "1");
        profile.addProperty("plan", Json.str(plan, "identifier"));
        for (String key : new String[]{"company", "corporate_member_id"}) {
            if (Json.has(plan, key)) {
                profile.addProperty(key, Json.str(plan, key));
            }
        }
        account.consultProfiles.add(profile);
        return profile;
    }

    private static JsonObject ownProfile(State.Account account, String id) {
        for (JsonObject profile : account.consultProfiles) {
            if (!id.isEmpty() && Json.str(profile, "id").equals(id)) {
                return profile;
            }
        }
        return null;
    }

    private static JsonObject mainSubscription(State.Account account, String id) {
        JsonObject profile = ownProfile(account, id.trim());
        if (profile == null || !Json.bool(profile, "is_subscription", false) || !Json.bool(profile, "is_main_subscriber", false)) {
            throw Reply.badRequest("This plan could not be found.");
        }
        if (!Json.has(profile, "dependants")) {
            profile.add("dependants", new JsonArray());
        }
        return profile;
    }

    private static JsonObject dependant(JsonArray dependants, String id) {
        for (Iterator<JsonElement> it = dependants.iterator(); it.hasNext(); ) {
            JsonObject dependant = it.next().getAsJsonObject();
            if (Json.str(dependant, "dependant_id").equals(id)) {
                return dependant;
            }
        }
        return null;
    }

    /** The name of the member's child or accepted dependant of this id, or null. */
    private String familyMemberName(State.Account account, String id) {
        for (JsonElement child : FamilyRoutes.childProfiles(state, account)) {
            if (Json.str(child.getAsJsonObject(), "id").equals(id)) {
                return Json.fullName(child.getAsJsonObject());
            }
        }
        JsonObject invitation = state.familyInvitations.get(id);
        if (invitation != null && Json.str(invitation, "kind").equals(FamilyRoutes.DEPENDANT)
                && Json.str(invitation, "from_id").equals(account.id)
                && Json.integer(invitation, "status", FamilyRoutes.WAITING) == FamilyRoutes.ACCEPTED) {
            State.Account invited = state.accountByEmail(Json.str(invitation, "email"));
            return invited == null ? Json.str(invitation, "email") : Json.fullName(invited.profile);
        }
        return null;
    }

    /** The member's profile, or that of the member's child childId (400 for another). */
    private JsonObject patient(State.Account account, String childId) {
        if (childId.isEmpty()) {
            return account.profile;
        }
        for (JsonElement child : FamilyRoutes.childProfiles(state, account)) {
            if (Json.str(child.getAsJsonObject(), "id").equals(childId)) {
                return child.getAsJsonObject();
            }
        }
        throw Reply.badRequest("This child is not in your family.");
    }

    private JsonObject type(int id) {
        for (JsonElement element : profileTypes) {
            if (Json.integer(element.getAsJsonObject(), "member_profile_type_id", -2) == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject plan(int typeId, String identifier) {
        for (JsonElement element : plans) {
            JsonObject plan = element.getAsJsonObject();
            if (Json.integer(plan, "profile_type_id", -1) == typeId
                    && Json.str(plan, "identifier").trim().equalsIgnoreCase(identifier.trim())) {
                return plan;
            }
        }
        return null;
    }

    /** A plan tied to one patient (nric_fin) is for that patient only. */
    private static boolean forPatient(JsonObject plan, JsonObject patient) {
        String nric = Json.str(plan, "nric_fin");
        return nric.isEmpty() || nric.equalsIgnoreCase(Json.str(patient, "nric_fin"));
    }

    /** Whether the type covers the consult type (0: not asked). */
    private static boolean covers(JsonObject type, int consultType) {
        JsonArray consultTypes = Json.array(type, "consult_types");
        if (consultType <= 0 || consultTypes == null) {
            return true;
        }
        for (JsonElement covered : consultTypes) {
            if (covered.getAsInt() == consultType) {
                return true;
            }
        }
        return false;
    }

    private JsonObject deeplink(String identifier) {
        for (JsonElement element : deeplinks) {
            if (!identifier.isEmpty() && Json.str(element.getAsJsonObject(), "deeplink_identifier").equalsIgnoreCase(identifier)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private LocalDate today() {
        return Instant.ofEpochMilli(state.now()).atOffset(ZoneOffset.UTC).toLocalDate();
    }

    /** The amount of a fee as the profiles show it ("S$5.00"), 0 for none. */
    static double amount(String text) {
        String digits = text.replaceAll("[^0-9.]", "");
        try {
            return digits.isEmpty() ? 0 : Double.parseDouble(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
