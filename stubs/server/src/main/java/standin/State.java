// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Everything the server knows, held in memory: the seed data, the accounts and their sign-up drafts,
 * the log-in tokens, the OTPs, notifications, tracked events, uploaded files and bookings. Routes
 * change it only while holding its lock (the dispatcher takes it), so it needs no finer locking.
 */
final class State {

    /** How long a log-in token lives. */
    static final long TOKEN_LIFETIME_MS = 14L * 24 * 60 * 60 * 1000;

    final SecureRandom random = new SecureRandom();

    // Seed data
    final JsonObject masterData;
    final JsonArray medications;
    final JsonArray introPages;
    final JsonArray doctors;
    final JsonArray specialisations;
    final JsonObject pharmacies;
    final JsonObject couriers;
    final JsonArray paymentMethods;
    final JsonArray deliveryTimeSlots;

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, JsonObject> drafts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    /** OTPs by account id and purpose (see {@link #otpKey}). */
    final Map<String, Otp> otps = new LinkedHashMap<>();
    /** Bookings by id, in the shape of the app's booking detail (with member_id for the owner). */
    final Map<String, JsonObject> bookings = new LinkedHashMap<>();
    final Map<String, StoredFile> files = new LinkedHashMap<>();
    /** Socket events the app acknowledged (Member/CommitRecivevedEvent), by booking id. */
    final Map<String, List<String>> socketAcks = new LinkedHashMap<>();
    /** Children and the family invitations (dependants, shared children), by id (see FamilyRoutes). */
    final Map<String, JsonObject> children = new LinkedHashMap<>();
    final Map<String, JsonObject> familyInvitations = new LinkedHashMap<>();

    private int nextAccount = 1001;
    private int nextDraft = 1;
    private int nextNotification = 1;
    private int nextBooking = 5001;

    State() {
        masterData = Seed.object("master_data.json");
        deliveryTimeSlots = Seed.array("delivery_time_slots.json");
        // The master data lists the delivery time slots too; they come from the one seed file.
        masterData.add("timeslots", deliveryTimeSlots.deepCopy());
        medications = Seed.array("medications.json");
        introPages = Seed.array("intro_pages.json");
        doctors = Seed.array("doctors.json");
        specialisations = Seed.array("specialisations.json");
        pharmacies = Seed.object("pharmacies.json");
        couriers = Seed.object("couriers.json");
        paymentMethods = Seed.array("payment_methods.json");
    }

    long now() {
        return System.currentTimeMillis();
    }

    // ---------------------------------------------------------------------------------------
    // Ids, tokens, passwords
    // ---------------------------------------------------------------------------------------

    String newAccountId() {
        return String.valueOf(nextAccount++);
    }

    String newDraftId() {
        return "D" + (nextDraft++);
    }

    String newNotificationId() {
        return String.valueOf(nextNotification++);
    }

    String newBookingId() {
        return String.valueOf(nextBooking++);
    }

    /**
     * Records a notification for the account, as the app's list reads it (push_type as the app
     * routes it, booking_id, message); the push itself would go through Google's cloud.
     */
    JsonObject notify(Account account, int pushType, String bookingId, String message) {
        JsonObject notification = new JsonObject();
        notification.addProperty("id", newNotificationId());
        notification.addProperty("message", message);
        notification.addProperty("push_on", iso(now()));
        notification.addProperty("is_read", false);
        notification.addProperty("booking_id", bookingId == null ? "" : bookingId);
        notification.addProperty("push_type", pushType);
        account.notifications.add(notification);
        return notification;
    }

    String randomToken() {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    String randomDigits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }

    String newSalt() {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        return Base64.getEncoder().encodeToString(salt);
    }

    static String hashPassword(String password, String salt) {
        try {
            KeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.getDecoder().decode(salt), 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            return Base64.getEncoder().encodeToString(hash);
        } catch (Exception e) {
            throw new IllegalStateException("PBKDF2 is not available", e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Look-ups
    // ---------------------------------------------------------------------------------------

    Account accountByEmail(String email) {
        for (Account account : accounts.values()) {
            if (account.email.equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    /** The account whose address or not-yet-verified new address is email, other than except. */
    Account accountUsingEmail(String email, Account except) {
        for (Account account : accounts.values()) {
            if (account != except && (account.email.equalsIgnoreCase(email)
                    || (account.pendingEmail != null && account.pendingEmail.equalsIgnoreCase(email)))) {
                return account;
            }
        }
        return null;
    }

    Account accountUsingPhone(int phoneCountryId, String phone, Account except) {
        for (Account account : accounts.values()) {
            if (account != except && account.phoneCountryId == phoneCountryId && account.phone.equals(phone)) {
                return account;
            }
        }
        return null;
    }

    JsonObject country(int id) {
        JsonArray countries = Json.array(masterData, "countries");
        if (countries != null) {
            for (JsonElement country : countries) {
                if (country.isJsonObject() && Json.integer(country.getAsJsonObject(), "id", -1) == id) {
                    return country.getAsJsonObject();
                }
            }
        }
        return null;
    }

    boolean isLanguage(String code) {
        JsonArray languages = Json.array(masterData, "languages");
        if (languages != null) {
            for (JsonElement language : languages) {
                if (language.isJsonObject() && Json.str(language.getAsJsonObject(), "code").equals(code)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** "+65 91234567" for a phone of a seeded country. */
    String displayPhone(int phoneCountryId, String phone) {
        JsonObject country = country(phoneCountryId);
        return country == null ? phone : "+" + Json.str(country, "dial") + " " + phone;
    }

    JsonObject doctor(String id) {
        for (JsonElement doctor : doctors) {
            if (Json.str(doctor.getAsJsonObject(), "id").equals(id)) {
                return doctor.getAsJsonObject();
            }
        }
        return null;
    }

    List<JsonObject> bookingsOf(Account account) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject booking : bookings.values()) {
            if (Json.str(booking, "member_id").equals(account.id)) {
                list.add(booking);
            }
        }
        return list;
    }

    static String otpKey(String accountId, String type) {
        return accountId + "|" + type;
    }

    // ---------------------------------------------------------------------------------------
    // Dates as the app reads and writes them
    // ---------------------------------------------------------------------------------------

    /** Date and time the way the app's parsers read them ("2024-05-01T09:30:00"). */
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    /** OTP times: UTC, "yyyy/MM/dd HH:mm:ss" (OTPFragment parses exactly this). */
    static final DateTimeFormatter OTP_TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss", Locale.US);
    /** The token times of the log-in reply (".issued", ".expires"). */
    static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.RFC_1123_DATE_TIME;

    static String iso(long millis) {
        return ISO.format(Instant.ofEpochMilli(millis).atOffset(ZoneOffset.UTC));
    }

    static String otpTime(long millis) {
        return OTP_TIME.format(Instant.ofEpochMilli(millis).atOffset(ZoneOffset.UTC));
    }

    static String httpDate(long millis) {
        return HTTP_DATE.format(Instant.ofEpochMilli(millis).atOffset(ZoneOffset.UTC));
    }

    /**
     * A date of birth as the app sends it: "yyyy/MM/dd" (sign-up), "yyyy-MM-dd", optionally with a
     * time part ("yyyy-MM-ddTHH:mm:ss", as the profile has it). Null when it is none of these.
     */
    static LocalDate parseDate(String text) {
        if (text == null) {
            return null;
        }
        String date = text.trim();
        int time = date.indexOf('T');
        if (time < 0) {
            time = date.indexOf(' ');
        }
        if (time > 0) {
            date = date.substring(0, time);
        }
        date = date.replace('/', '-');
        try {
            return LocalDate.parse(date);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Stored things
    // ---------------------------------------------------------------------------------------

    /** A member account. The profile holds the fields the member edits, under the app's keys. */
    static final class Account {
        final String id;
        final String code;
        final long registeredAt;
        String email;
        /** A changed email that waits for verification (see /admin/verify-email). */
        String pendingEmail;
        String passwordSalt;
        String passwordHash;
        boolean active;
        String phone;
        int phoneCountryId;
        String pushToken;
        String deviceType;
        /** Shown once by Member/GetActiveAction after a consult profile's work email was verified. */
        String emailActivatedMessage;
        final JsonObject profile = new JsonObject();
        final List<JsonObject> notifications = new ArrayList<>();
        /** Medication reminders (ReminderRoutes) and saved cards (CardRoutes). */
        final List<JsonObject> reminders = new ArrayList<>();
        final List<JsonObject> cards = new ArrayList<>();
        /** Delivery addresses (AddressRoutes), in the keys of the app's address list. */
        final List<JsonObject> addresses = new ArrayList<>();
        /** Messages to the help desk (Member/Support). */
        final List<JsonObject> supportRequests = new ArrayList<>();
        /** Password reset requests (Member/ForgetPassword), oldest first. */
        final List<JsonObject> passwordResets = new ArrayList<>();
        /**
         * Consult profiles (who pays: corporate, insurance, subscription) in the app's ConsultProfile
         * keys, plus child_id for a child's; read by Member/GetConsultProfile (PreConsultRoutes).
         */
        final List<JsonObject> consultProfiles = new ArrayList<>();
        /** The consultation documents e-mailed (HistoryRoutes), oldest first; no mail is sent. */
        final List<JsonObject> documentMails = new ArrayList<>();

        Account(String id, long registeredAt) {
            this.id = id;
            this.code = String.format(Locale.US, "WC%06d", Integer.parseInt(id));
            this.registeredAt = registeredAt;
        }

        boolean checkPassword(String password) {
            return password != null && passwordHash.equals(hashPassword(password, passwordSalt));
        }

        void setPassword(String password, String salt) {
            passwordSalt = salt;
            passwordHash = hashPassword(password, salt);
        }
    }

    /** A log-in token. */
    static final class Session {
        enum Kind {
            /** Handed out before the account is activated: good only for requesting the OTP. */
            ACTIVATION,
            /** A member's log-in. */
            MEMBER
        }

        enum Status {
            ACTIVE,
            /** Replaced by a log-in on another device: the app is told so (424). */
            SUPERSEDED,
            LOGGED_OUT
        }

        final String token;
        final String accountId;
        final Kind kind;
        final long issuedAt;
        final long expiresAt;
        Status status = Status.ACTIVE;

        Session(String token, String accountId, Kind kind, long issuedAt) {
            this.token = token;
            this.accountId = accountId;
            this.kind = kind;
            this.issuedAt = issuedAt;
            this.expiresAt = issuedAt + TOKEN_LIFETIME_MS;
        }
    }

    /** The one-time password of an account for one purpose ("activate_account", "update_mobile_no"). */
    static final class Otp {
        final String accountId;
        final String type;
        String phone;
        int phoneCountryId;
        /** Null once used up or locked. */
        String code;
        long expiresAt;
        int failedAttempts;
        long lockedUntil;
        /** When codes were sent, for the hourly sending limit. */
        final List<Long> sentAt = new ArrayList<>();

        Otp(String accountId, String type) {
            this.accountId = accountId;
            this.type = type;
        }
    }

    /** An uploaded photo, served back at /v1/files/{id}. */
    static final class StoredFile {
        final String contentType;
        final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    static int age(LocalDate birth, long nowMillis) {
        LocalDate today = Instant.ofEpochMilli(nowMillis).atOffset(ZoneOffset.UTC).toLocalDate();
        return Math.max(0, Period.between(birth, today).getYears());
    }
}
