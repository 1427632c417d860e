// Stand-in for the app's server, for runs and tests here.
package standin;

/**
 * The envelope codes the app reads (its network/ErrorCode.java). 401 and 404-409 make the app's
 * legacy calls force a log-out, so ordinary refusals use 400.
 */
final class ErrorCodes {
    static final int SUCCESS = 0;
    static final int BAD_REQUEST = 400;
    static final int PHONE_ALREADY_EXIST = 410;
    static final int EMAIL_ALREADY_EXIST = 411;
    /** Account not activated yet (log-in answers it with a temporary token for the OTP step). */
    static final int INACTIVATE = 412;
    static final int ACCOUNT_ALREADY_ACTIVATE = 413;
    /** The new mobile number must be verified with an OTP first. */
    static final int VERIFY_OTP = 421;
    /** The token was replaced by a log-in on another device. */
    static final int ANOTHER_USER_LOGIN = 424;
    /** Profile saved; the new email waits for verification. */
    static final int UPDATE_EMAIL_VERIFY = 431;
    /** Profile saved; the new email waits for verification and the new phone for an OTP. */
    static final int UPDATE_PHONE_EMAIL_VERIFY = 432;
    static final int OTP_RESEND_EXCEEDED = 442;
    static final int OTP_INVALID = 443;
    static final int OTP_STILL_VALID = 444;
    static final int OTP_EXPIRED = 445;
    static final int OTP_RETRY_ATTEMPTS_EXCEED = 446;

    private ErrorCodes() {
    }
}
