// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * One-time passwords. No SMS can be sent here, so each code is printed to the server's log (and
 * /admin/otp reads it back); only that code passes. A code lives 5 minutes; 5 wrong tries lock the
 * number for 10 minutes; at most 5 codes are sent an hour. The replies carry the app's OTPInfo
 * (resend_otp_possible, attempt, max_attempt, retry_otp_possible) with the codes OTPFragment
 * handles: 0 sent, 444 still valid, 442 too many requests, 443 wrong, 445 expired, 446 locked.
 */
final class Otps {

    static final String ACTIVATE_ACCOUNT = "activate_account";
    static final String UPDATE_MOBILE_NO = "update_mobile_no";

    static final long VALIDITY_MS = 5 * 60 * 1000L;
    static final int MAX_ATTEMPTS = 5;
    static final long LOCK_MS = 10 * 60 * 1000L;
    static final int MAX_SENDS_PER_HOUR = 5;
    private static final long HOUR_MS = 60 * 60 * 1000L;

    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm", Locale.US);

    private final State state;

    Otps(State state) {
        this.state = state;
    }

    /** Sends (prints) a new code for the account's purpose to the given number, if the limits allow. */
    Reply send(State.Account account, String type, int phoneCountryId, String phone) {
        long now = state.now();
        State.Otp otp = state.otps.computeIfAbsent(State.otpKey(account.id, type), key -> new State.Otp(account.id, type));
        otp.sentAt.removeIf(sent -> sent <= now - HOUR_MS);
        if (otp.lockedUntil > now) {
            return Reply.error(ErrorCodes.OTP_RESEND_EXCEEDED, "Too many wrong codes. Please try again after "
                    + clock(otp.lockedUntil) + ".", info(otp, otp.lockedUntil));
        }
        if (otp.code != null && otp.expiresAt > now && otp.phone.equals(phone) && otp.phoneCountryId == phoneCountryId) {
            log(account, otp, "still valid");
            return Reply.error(ErrorCodes.OTP_STILL_VALID, "Your code is still valid. Please try again after "
                    + clock(otp.expiresAt) + ".", info(otp, otp.expiresAt));
        }
        if (otp.sentAt.size() >= MAX_SENDS_PER_HOUR) {
            long resendAt = otp.sentAt.get(0) + HOUR_MS;
            return Reply.error(ErrorCodes.OTP_RESEND_EXCEEDED, "You have asked for too many codes. Please try again after "
                    + clock(resendAt) + ".", info(otp, resendAt));
        }
        otp.phone = phone;
        otp.phoneCountryId = phoneCountryId;
        otp.code = state.randomDigits(4);
        otp.expiresAt = now + VALIDITY_MS;
        otp.failedAttempts = 0;
        otp.lockedUntil = 0;
        otp.sentAt.add(now);
        log(account, otp, "sent");
        return Reply.ok(info(otp, otp.expiresAt), "A verification code has been sent to "
                + state.displayPhone(phoneCountryId, phone) + ".");
    }

    /**
     * Checks a code. Null when it is right (the code is then used up); otherwise the reply to send.
     */
    Reply verify(State.Otp otp, String code) {
        long now = state.now();
        if (otp == null || (otp.code == null && otp.lockedUntil <= now)) {
            return Reply.error(ErrorCodes.OTP_EXPIRED, "There is no valid code for this number. Please request a new one.");
        }
        if (otp.lockedUntil > now) {
            return Reply.error(ErrorCodes.OTP_RETRY_ATTEMPTS_EXCEED, "Too many wrong codes. Please request a new code after "
                    + clock(otp.lockedUntil) + ".", info(otp, otp.lockedUntil));
        }
        if (otp.expiresAt <= now) {
            otp.code = null;
            return Reply.error(ErrorCodes.OTP_EXPIRED, "Your code has expired. Please request a new one.", info(otp, now));
        }
        if (code == null || !otp.code.equals(code.trim())) {
            otp.failedAttempts++;
            if (otp.failedAttempts >= MAX_ATTEMPTS) {
                otp.code = null;
                otp.lockedUntil = now + LOCK_MS;
                return Reply.error(ErrorCodes.OTP_RETRY_ATTEMPTS_EXCEED, "Too many wrong codes. Please request a new code after "
                        + clock(otp.lockedUntil) + ".", info(otp, otp.lockedUntil));
            }
            return Reply.error(ErrorCodes.OTP_INVALID, "The code is incorrect.", info(otp, otp.expiresAt));
        }
        state.otps.remove(State.otpKey(otp.accountId, otp.type));
        return null;
    }

    /** The account's code for a purpose, or null. */
    State.Otp of(State.Account account, String type) {
        return state.otps.get(State.otpKey(account.id, type));
    }

    /** The code of that purpose last sent to this number (phoneCountryId 0 or less: any country). */
    State.Otp forPhone(String type, int phoneCountryId, String phone) {
        for (State.Otp otp : state.otps.values()) {
            if (otp.type.equals(type) && phone.equals(otp.phone)
                    && (phoneCountryId <= 0 || otp.phoneCountryId == phoneCountryId)) {
                return otp;
            }
        }
        return null;
    }

    private JsonObject info(State.Otp otp, long resendAt) {
        long now = state.now();
        JsonObject info = new JsonObject();
        info.addProperty("resend_otp_possible", State.otpTime(resendAt));
        info.addProperty("attempt", otp.failedAttempts);
        info.addProperty("max_attempt", MAX_ATTEMPTS);
        info.addProperty("retry_otp_possible", State.otpTime(otp.lockedUntil > now ? otp.lockedUntil : resendAt));
        return info;
    }

    private void log(State.Account account, State.Otp otp, String what) {
        StandInServer.log("OTP " + otp.code + " for " + account.email + " (" + state.displayPhone(otp.phoneCountryId, otp.phone)
                + ", " + otp.type + ") " + what + ", valid until " + State.otpTime(otp.expiresAt) + " UTC");
    }

    private static String clock(long millis) {
        return CLOCK.format(Instant.ofEpochMilli(millis).atOffset(ZoneOffset.UTC)) + " UTC";
    }
}
