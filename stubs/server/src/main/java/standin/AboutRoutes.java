// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The About screens: "Our doctors" (Member/SearchDoctor, a page of the doctors whose name holds
 * the keyword; Member/GetDoctorDetail, one doctor's profile) and "Contact us" (Member/Support, a
 * message to the help desk, kept on the member's account). The admin route /admin/support lists
 * the messages an account sent, as the help desk sees them. Member/GetDoctorDetail is the one route
 * for both of the app's callers: APIConstants.API_DOCTOR_DETAIL (DoctorDetailFragment, the doctor
 * list's adapter) and NetworkService.getDoctorDetail (DoctorDetailFragment2). The pages the master
 * data names (FAQ, terms, privacy, about, the app's download page) are plain pages at /v1/pages/.
 */
final class AboutRoutes {

    /** Seed keys that are the server's own business (the booking calendar), not the profile's. */
    private static final List<String> PRIVATE_DOCTOR_KEYS = Arrays.asList("schedule", "specialisation_ids", "consult_types");

    /** Booking states in which the doctor is taken by a patient: waiting, calling, in the call. */
    private static final List<Integer> CONSULTING = Arrays.asList(1, 2, 3);

    /** The pages the master data names (app_contents, the app's download page): seed/pages.json. */
    private static final String PAGES = "/v1/pages/";

    private final State state;
    private final Auth auth;
    private final JsonObject pages = Seed.object("pages.json");

    AboutRoutes(State state, Auth auth) {
        this.state = state;
        this.auth = auth;
    }

    void register(Router router) {
        router.add("GET", "Member/SearchDoctor", this::searchDoctor);
        router.add("GET", "Member/GetDoctorDetail", this::doctorDetail);
        router.add("POST", "Member/Support", this::support);
        router.addExact("POST", "/admin/support", this::supportRequests);
        router.addPrefix("GET", PAGES, this::page);
    }

    /** A plain web page of seed/pages.json (/v1/pages/{name}), as the app's web-page screen shows it. */
    private Reply page(Request request) {
        JsonObject page = Json.object(pages, request.path.substring(PAGES.length()));
        if (page == null) {
            return Reply.bytes(404, "text/html; charset=utf-8", "<html><body>No such page.</body></html>"
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return Reply.html(Json.str(page, "title"), "<p>" + Json.str(page, "text") + "</p>");
    }

    /**
     * ?keyword (matched, without regard to case, in "first last"; empty lists everyone),
     * &page_index (from 1) &page_size: {total_page, doctors: [...]}, each doctor as the profile
     * shows it, with the member's own visits.
     */
    private Reply searchDoctor(Request request) {
        State.Account account = auth.member(request);
        String keyword = request.param("keyword") == null ? "" : request.param("keyword").trim().toLowerCase(Locale.ROOT);
        int page = Math.max(1, Json.parse(request.param("page_index"), 1));
        int size = Math.max(1, Json.parse(request.param("page_size"), 20));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : state.doctors) {
            JsonObject doctor = element.getAsJsonObject();
            String name = (Json.str(doctor, "first_name") + " " + Json.str(doctor, "last_name")).toLowerCase(Locale.ROOT);
            if (name.contains(keyword)) {
                found.add(doctor);
            }
        }
        JsonArray doctors = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            doctors.add(profile(found.get(i), account));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_page", (found.size() + size - 1) / size);
        data.add("doctors", doctors);
        return Reply.ok(data);
    }

    /** ?doctor_id: the doctor's profile. */
    private Reply doctorDetail(Request request) {
        State.Account account = auth.member(request);
        JsonObject doctor = state.doctor(request.param("doctor_id") == null ? "" : request.param("doctor_id").trim());
        if (doctor == null) {
            throw Reply.badRequest("This doctor is no longer available.");
        }
        return Reply.ok(profile(doctor, account));
    }

    /**
     * The doctor as the app shows it: the seeded profile, how often this member consulted the
     * doctor (no_time_of_visit, finished consultations) and how many patients the doctor has now
     * (total_consulation).
     */
    private JsonObject profile(JsonObject doctor, State.Account account) {
        JsonObject profile = new JsonObject();
        for (String key : doctor.keySet()) {
            if (!PRIVATE_DOCTOR_KEYS.contains(key)) {
                profile.add(key, doctor.get(key).deepCopy());
            }
        }
        String id = Json.str(doctor, "id");
        int visits = 0;
        int consulting = 0;
        for (JsonObject booking : state.bookings.values()) {
            JsonObject bookedDoctor = Json.object(booking, "doctor");
            if (bookedDoctor == null || !Json.str(bookedDoctor, "id").equals(id)) {
                continue;
            }
            if (CONSULTING.contains(Json.integer(booking, "status_value", 0))) {
                consulting++;
            }
            if (Json.str(booking, "member_id").equals(account.id) && !Json.str(booking, "consultant_end_date").isEmpty()) {
                visits++;
            }
        }
        profile.addProperty("no_time_of_visit", visits);
        profile.addProperty("total_consulation", consulting);
        return profile;
    }

    /**
     * A message to the help desk ({content_type, content}); both must hold more than blanks. The
     * reply's message is what the app shows the member.
     */
    private Reply support(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        String type = Json.str(body, "content_type").trim();
        String content = Json.str(body, "content").trim();
        if (type.isEmpty()) {
            throw Reply.badRequest("Please choose what your message is about.");
        }
        if (content.isEmpty()) {
            throw Reply.badRequest("Please write your message to us.");
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", account.supportRequests.size() + 1);
        message.addProperty("member_id", account.id);
        message.addProperty("email", account.email);
        message.addProperty("content_type", type);
        message.addProperty("content", content);
        message.addProperty("created_on", State.iso(state.now()));
        account.supportRequests.add(message);
        StandInServer.log("help desk: \"" + type + "\" from " + account.email);
        return Reply.ok(new JsonPrimitive(true),
                "Thank you for writing to us. Our team will reply to " + account.email + " soon.");
    }

    /** The help-desk messages of the account with body email, oldest first. */
    private Reply supportRequests(Request request) {
        String email = Json.str(request.json(), "email").trim();
        State.Account account = email.isEmpty() ? null : state.accountUsingEmail(email, null);
        if (account == null) {
            throw Admin.fail("No account with email " + email + ".");
        }
        JsonArray list = new JsonArray();
        for (JsonObject message : account.supportRequests) {
            list.add(message.deepCopy());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", true);
        reply.add("requests", list);
        return Reply.json(200, reply);
    }
}
