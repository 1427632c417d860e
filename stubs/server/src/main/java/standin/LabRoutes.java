// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Laboratory results: a page of the member's own (Member/GetListLaboratory?type=my_self), of the
 * member's children (type=a_child) or of one child (Member/GetListLaboratoryForChild?childId),
 * newest screening first, in the app's PascalCase keys. The laboratories are other people's
 * programs: /admin/lab-results sends a member (or one of the member's children) a result, which is
 * also a notification of the member's. A result
 * is e-mailed with Member/ShareLaboratoryResultViaEmail (kept with the documents' mails, none is sent).
 */
final class LabRoutes {

    /** The push type of a new lab result (MainActivity opens the lab results on it). */
    static final int LAB_RESULT = 24;

    private final State state;
    private final Auth auth;
    /** The results by member id, each with the child_id it is of ("" for the member). */
    private final Map<String, List<JsonObject>> results = new LinkedHashMap<>();
    private int nextLab = 1;

    LabRoutes(State state, Auth auth) {
        this.state = state;
        this.auth = auth;
    }

    void register(Router router) {
        router.add("GET", "Member/GetListLaboratory", this::list);
        router.add("GET", "Member/GetListLaboratoryForChild", this::listForChild);
        router.add("POST", "Member/ShareLaboratoryResultViaEmail", this::share);
        router.addExact("POST", "/admin/lab-results", this::add);
    }

    private Reply list(Request request) {
        State.Account account = auth.member(request);
        boolean forChildren = "a_child".equals(request.param("type"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject result : results.getOrDefault(account.id, new ArrayList<>())) {
            if (Json.str(result, "child_id").isEmpty() != forChildren) {
                found.add(result);
            }
        }
        return page(found, request);
    }

    private Reply listForChild(Request request) {
        State.Account account = auth.member(request);
        String childId = request.param("childId");
        if (childId == null || childId.trim().isEmpty()) {
            throw Reply.badRequest("childId is needed.");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject result : results.getOrDefault(account.id, new ArrayList<>())) {
            if (Json.str(result, "child_id").equals(childId.trim())) {
                found.add(result);
            }
        }
        return page(found, request);
    }

    /** E-mails the member's result body booking_id (its LabId) to body email. */
    private Reply share(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        String email = Json.str(body, "email").trim();
        if (!Profiles.isEmail(email)) {
            throw Reply.badRequest("Please enter a valid email address.");
        }
        for (JsonObject result : results.getOrDefault(account.id, new ArrayList<>())) {
            if (Json.str(result, "LabId").equals(Json.str(body, "booking_id").trim())) {
                JsonObject mail = new JsonObject();
                mail.addProperty("to", email);
                mail.addProperty("lab_id", Json.str(result, "LabId"));
                JsonArray documents = new JsonArray();
                documents.add(Json.str(result, "LabName"));
                mail.add("documents", documents);
                mail.addProperty("sent_on", State.iso(state.now()));
                account.documentMails.add(mail);
                StandInServer.log("lab result " + Json.str(result, "LabId") + " mailed to " + email);
                return Reply.ok(new com.google.gson.JsonPrimitive(true), "The lab result has been sent to " + email + ".");
            }
        }
        throw Reply.badRequest("This lab result could not be found.");
    }

    /** {Total, Laboratories} for ?pageIndex (from 1) and ?pageSize, newest screening first. */
    private static Reply page(List<JsonObject> found, Request request) {
        found.sort(Comparator.comparing((JsonObject result) -> Json.str(result, "LabScreeningDate")).reversed());
        int page = Math.max(1, Json.parse(request.param("pageIndex"), 1));
        int size = Math.max(1, Json.parse(request.param("pageSize"), 10));
        JsonArray laboratories = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject result = found.get(i).deepCopy();
            result.remove("child_id");
            laboratories.add(result);
        }
        JsonObject data = new JsonObject();
        data.addProperty("Total", found.size());
        data.add("Laboratories", laboratories);
        return Reply.ok(data);
    }

    /**
     * A laboratory's result for the member of body email (or body child_id, one of the member's
     * children; another child is refused): body result with LabName, Vendor, LabScreeningDate
     * ("yyyy-MM-dd'T'HH:mm:ss") and the readings; LabId, LabRefNumber and PatientName (the
     * patient's name) are filled in when missing.
     */
    private Reply add(Request request) {
        JsonObject body = request.json();
        String email = Json.str(body, "email").trim();
        State.Account account = email.isEmpty() ? null : state.accountUsingEmail(email, null);
        if (account == null) {
            throw Admin.fail("No account with email " + email + ".");
        }
        JsonObject given = Json.object(body, "result");
        JsonObject result = given == null ? new JsonObject() : given.deepCopy();
        if (Json.str(result, "LabName").isEmpty()) {
            throw Admin.fail("Give result.LabName.");
        }
        String childId = Json.str(body, "child_id").trim();
        JsonObject patient = account.profile;
        if (!childId.isEmpty()) {
            patient = null;
            for (com.google.gson.JsonElement child : FamilyRoutes.childProfiles(state, account)) {
                if (Json.str(child.getAsJsonObject(), "id").equals(childId)) {
                    patient = child.getAsJsonObject();
                }
            }
            if (patient == null) {
                throw Admin.fail("No child " + childId + " of " + email + ".");
            }
        }
        String id = "L" + (nextLab++);
        if (Json.str(result, "LabId").isEmpty()) {
            result.addProperty("LabId", id);
        }
        if (Json.str(result, "LabRefNumber").isEmpty()) {
            result.addProperty("LabRefNumber", "REF-" + id);
        }
        if (Json.str(result, "LabScreeningDate").isEmpty()) {
            result.addProperty("LabScreeningDate", State.iso(state.now()));
        }
        if (Json.str(result, "PatientName").isEmpty()) {
            result.addProperty("PatientName", Json.fullName(patient));
        }
        result.addProperty("child_id", childId);
        results.computeIfAbsent(account.id, key -> new ArrayList<>()).add(result);
        // Also a notification of the member's (push type 24, is_child as the push has it): the
        // bell lists it, the push's tap opens the results.
        state.notify(account, LAB_RESULT, "", "The result of " + Json.str(result, "LabName") + " for "
                + Json.fullName(patient) + " is ready.").addProperty("is_child", !childId.isEmpty());
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", true);
        reply.addProperty("LabId", Json.str(result, "LabId"));
        return Reply.json(200, reply);
    }
}
