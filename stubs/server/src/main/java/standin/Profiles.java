// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Base64;
import java.util.regex.Pattern;

/**
 * Profiles in the app's shape (its ProfileInfo2 keys): building the reply for an account or a
 * sign-up draft, and checking and storing the fields a member edits.
 */
final class Profiles {

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern PHONE = Pattern.compile("^[0-9]{6,15}$");

    /** Plain text fields a member edits, stored as sent. */
    static final String[] TEXT_FIELDS = {"gender", "home_address", "office_address", "nric_fin", "type_id",
            "emergency_first_name", "emergency_last_name", "emergency_phone", "emergency_relationship",
            "state", "unit_number"};
    static final String[] PHOTO_FIELDS = {"profile_photo", "front_identification_card_photo",
            "back_identification_card_photo", "passport_photo", "front_of_driving_license_photo",
            "back_of_driving_license_photo", "birth_certificate_photo", "front_of_general_card_photo",
            "back_of_general_card_photo"};
    static final String[] BOOLEAN_FIELDS = {"g6pd", "pregnant", "news_letter"};
    static final String[] NUMBER_FIELDS = {"latitude", "longitude"};

    private final State state;

    Profiles(State state) {
        this.state = state;
    }

    static boolean isEmail(String email) {
        return EMAIL.matcher(email).matches();
    }

    /** The phone number as stored: digits only (spaces, dashes and a leading + dropped). */
    static String normalizePhone(String phone) {
        return phone == null ? "" : phone.replaceAll("[\\s\\-()+]", "");
    }

    static void checkPhone(String phone) {
        if (!PHONE.matcher(phone).matches()) {
            throw Reply.badRequest("Please enter a valid mobile number.");
        }
    }

    void checkCountry(int countryId, String what) {
        if (state.country(countryId) == null) {
            throw Reply.badRequest("Please select your " + what + ".");
        }
    }

    /** Date of birth sent by the app, as the profile stores it ("yyyy-MM-ddT00:00:00"). */
    String dateOfBirth(String text) {
        LocalDate date = State.parseDate(text);
        LocalDate today = Instant.ofEpochMilli(state.now()).atOffset(ZoneOffset.UTC).toLocalDate();
        if (date == null || date.isAfter(today)) {
            throw Reply.badRequest("Please enter a valid date of birth.");
        }
        return date + "T00:00:00";
    }

    // ---------------------------------------------------------------------------------------
    // Replies
    // ---------------------------------------------------------------------------------------

    /** The account as the app's ProfileInfo2; token (if any) goes in access_token. */
    JsonObject profile(State.Account account, String token) {
        JsonObject profile = account.profile.deepCopy();
        // No "id": the app takes a profile with an id for a child's (ProfileInfo2.isParent).
        profile.addProperty("mem_id", account.id);
        profile.addProperty("member_id", account.id);
        profile.addProperty("code", account.code);
        profile.addProperty("email", account.email);
        profile.addProperty("phone", account.phone);
        profile.addProperty("phone_country_id", account.phoneCountryId);
        profile.addProperty("reg_date", State.iso(account.registeredAt));
        LocalDate birth = State.parseDate(Json.str(profile, "date_of_birth"));
        profile.addProperty("age", birth == null ? "" : String.valueOf(State.age(birth, state.now())));
        profile.addProperty("request_activate_account", !account.active);
        profile.addProperty("request_update_contact_info", false);
        profile.addProperty("for_child_that_turned_21", false);
        profile.addProperty("rebuy_count", rebuyCount(account));
        profile.add("reminder", ReminderRoutes.summary(state, account));
        profile.addProperty("individual_consult_fee", Json.number(state.masterData, "consultant_fee", 0));
        profile.addProperty("shared_child", 0);
        profile.addProperty("Mem_Type_ID", 1);
        profile.add("childs", FamilyRoutes.childProfiles(state, account));
        CorporateRoutes.accountTypes(account, profile);
        for (String list : new String[]{"childs", "allergies", "medication_reactions"}) {
            if (!profile.has(list)) {
                profile.add(list, new JsonArray());
            }
        }
        // Fields never filled in come as "", as the app's screens read them without a null check.
        for (String[] names : new String[][]{TEXT_FIELDS, PHOTO_FIELDS}) {
            for (String name : names) {
                if (!profile.has(name)) {
                    profile.addProperty(name, "");
                }
            }
        }
        if (token != null) {
            profile.addProperty("access_token", token);
        }
        return profile;
    }

    /** Past consultations whose medicines can be bought again (see HistoryRoutes.canRebuy). */
    int rebuyCount(State.Account account) {
        int count = 0;
        for (JsonObject booking : state.bookingsOf(account)) {
            if (HistoryRoutes.canRebuy(state, booking)) {
                count++;
            }
        }
        return count;
    }

    // ---------------------------------------------------------------------------------------
    // Edits
    // ---------------------------------------------------------------------------------------

    /**
     * Checks the editable fields present in body (names, date of birth, country, language, contact
     * and identification fields, photos) and returns them as they are to be stored; a failed check
     * refuses the request. Email, phone and password are not among them.
     */
    JsonObject changes(JsonObject body, Request request) {
        JsonObject changes = new JsonObject();
        for (String name : new String[]{"first_name", "last_name"}) {
            if (Json.has(body, name)) {
                String value = Json.str(body, name).trim();
                if (value.isEmpty()) {
                    throw Reply.badRequest("Please fill in your " + name.replace('_', ' ') + ".");
                }
                changes.addProperty(name, value);
            }
        }
        if (Json.has(body, "date_of_birth") && !Json.str(body, "date_of_birth").trim().isEmpty()) {
            changes.addProperty("date_of_birth", dateOfBirth(Json.str(body, "date_of_birth")));
        }
        if (Json.has(body, "country_of_residence")) {
            int country = Json.integer(body, "country_of_residence", -1);
            checkCountry(country, "country of residence");
            changes.addProperty("country_of_residence", country);
        }
        // Sent as "" with no emergency contact (the identity step of VerifyIdentificationPhotoFragment).
        if (Json.has(body, "emergency_phone_country_id") && !Json.str(body, "emergency_phone_country_id").trim().isEmpty()) {
            int country = Json.integer(body, "emergency_phone_country_id", -1);
            checkCountry(country, "emergency contact's phone country");
            changes.addProperty("emergency_phone_country_id", country);
        }
        if (Json.has(body, "language_code")) {
            String language = Json.str(body, "language_code").trim();
            if (!state.isLanguage(language)) {
                throw Reply.badRequest("Please select a language.");
            }
            changes.addProperty("language_code", language);
        }
        for (String name : TEXT_FIELDS) {
            if (Json.has(body, name)) {
                changes.addProperty(name, Json.str(body, name).trim());
            }
        }
        for (String name : BOOLEAN_FIELDS) {
            if (Json.has(body, name)) {
                changes.addProperty(name, Json.bool(body, name, false));
            }
        }
        for (String name : NUMBER_FIELDS) {
            if (Json.has(body, name)) {
                changes.addProperty(name, Json.number(body, name, 0));
            }
        }
        for (String name : PHOTO_FIELDS) {
            if (Json.has(body, name)) {
                changes.addProperty(name, photo(Json.str(body, name), request));
            }
        }
        return changes;
    }

    /** Stores fields checked by {@link #changes}. */
    void store(State.Account account, JsonObject changes) {
        for (String name : changes.keySet()) {
            account.profile.add(name, changes.get(name));
        }
        account.profile.addProperty("Mem_update_on", State.iso(state.now()));
    }

    /**
     * A photo field as sent: a URL is kept (an unchanged photo), "" clears it, anything else is
     * taken as a base64 JPEG, stored, and replaced by the URL this server serves it at.
     */
    String photo(String value, Request request) {
        String text = value == null ? "" : value.trim();
        if (text.isEmpty() || text.startsWith("http://") || text.startsWith("https://")) {
            return text;
        }
        String contentType = "image/jpeg";
        if (text.startsWith("data:")) {
            int comma = text.indexOf(',');
            int semicolon = text.indexOf(';');
            if (comma < 0) {
                throw Reply.badRequest("The photo could not be read.");
            }
            if (semicolon > 5 && semicolon < comma) {
                contentType = text.substring(5, semicolon);
            }
            text = text.substring(comma + 1);
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw Reply.badRequest("The photo could not be read.");
        }
        if (bytes.length == 0) {
            throw Reply.badRequest("The photo could not be read.");
        }
        return storeFile(contentType, bytes, request, contentType.endsWith("png") ? ".png" : ".jpg");
    }

    /** Keeps the bytes and returns the URL that serves them. */
    String storeFile(String contentType, byte[] bytes, Request request, String extension) {
        String id = state.randomToken().substring(0, 16) + extension;
        state.files.put(id, new State.StoredFile(contentType, bytes));
        return request.origin() + "/v1/files/" + id;
    }

    // ---------------------------------------------------------------------------------------
    // Sign-up drafts
    // ---------------------------------------------------------------------------------------

    /**
     * Saves what the sign-up form holds so far (never the password) under its mem_id, or under a
     * new one; returns the draft as the app reads it.
     */
    JsonObject saveDraft(JsonObject body) {
        String memId = Json.str(body, "mem_id");
        JsonObject draft = state.drafts.get(memId);
        if (draft == null) {
            memId = state.newDraftId();
            draft = new JsonObject();
            draft.addProperty("mem_id", memId);
            state.drafts.put(memId, draft);
        }
        for (String name : new String[]{"email", "first_name", "last_name", "language_code"}) {
            if (Json.has(body, name)) {
                draft.addProperty(name, Json.str(body, name).trim());
            }
        }
        if (Json.has(body, "phone")) {
            draft.addProperty("phone", normalizePhone(Json.str(body, "phone")));
        }
        for (String name : new String[]{"phone_country_id", "country_of_residence"}) {
            if (Json.has(body, name)) {
                draft.addProperty(name, Json.integer(body, name, -1));
            }
        }
        if (Json.has(body, "news_letter")) {
            draft.addProperty("news_letter", Json.bool(body, "news_letter", false));
        }
        LocalDate birth = State.parseDate(Json.str(body, "date_of_birth"));
        if (birth != null) {
            draft.addProperty("date_of_birth", birth + "T00:00:00");
        }
        draft.addProperty("Mem_update_on", State.iso(state.now()));
        return draft.deepCopy();
    }

    static JsonElement copy(JsonObject object) {
        return object == null ? null : object.deepCopy();
    }
}
