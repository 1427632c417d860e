// Stand-in for the app's server, for runs and tests here.
package standin;

import java.util.Locale;

/**
 * The two credentials the app sends: the app's own Basic credential on the calls made before
 * log-in (any Basic value is taken, as the app ships it), and "Bearer token" after log-in.
 */
final class Auth {

    private final State state;

    Auth(State state) {
        this.state = state;
    }

    /** Calls made before log-in: a Basic credential (or a live member token) must be present. */
    void requireApp(Request request) {
        if (!hasAppCredential(request)) {
            throw Reply.halt(Reply.unauthorized("The app credential is missing."));
        }
    }

    boolean hasAppCredential(Request request) {
        String header = request.header("authorization");
        if (header == null) {
            return false;
        }
        String value = header.trim();
        if (value.regionMatches(true, 0, "Basic ", 0, 6) && !value.substring(6).trim().isEmpty()) {
            return true;
        }
        if (value.regionMatches(true, 0, "Bearer ", 0, 7)) {
            State.Session session = state.sessions.get(value.substring(7).trim());
            return session != null && session.status == State.Session.Status.ACTIVE && session.expiresAt > state.now();
        }
        return false;
    }

    /** The token of "Authorization: Bearer ...", or null. */
    static String bearer(Request request) {
        String header = request.header("authorization");
        if (header == null) {
            return null;
        }
        String value = header.trim();
        if (!value.toLowerCase(Locale.ROOT).startsWith("bearer ")) {
            return null;
        }
        String token = value.substring(7).trim();
        return token.isEmpty() ? null : token;
    }

    /**
     * The live token of the request. A missing, unknown, logged-out or expired token is answered
     * with HTTP 401; a token replaced by a log-in elsewhere with 424. An activation token is taken
     * only where allowActivation is set; elsewhere the account is not activated yet (412).
     */
    State.Session session(Request request, boolean allowActivation) {
        String token = bearer(request);
        if (token == null) {
            throw Reply.halt(Reply.unauthorized("Please log in."));
        }
        State.Session session = state.sessions.get(token);
        if (session == null) {
            throw Reply.halt(Reply.unauthorized("Your session is not valid. Please log in again."));
        }
        if (session.status == State.Session.Status.LOGGED_OUT) {
            throw Reply.halt(Reply.unauthorized("You have logged out. Please log in again."));
        }
        if (session.expiresAt <= state.now()) {
            throw Reply.halt(Reply.unauthorized("Your session has expired. Please log in again."));
        }
        if (session.status == State.Session.Status.SUPERSEDED) {
            throw Reply.halt(Reply.error(ErrorCodes.ANOTHER_USER_LOGIN,
                    "Your account has been logged in on another device. Please log in again."));
        }
        if (session.kind == State.Session.Kind.ACTIVATION && !allowActivation) {
            throw Reply.halt(Reply.error(ErrorCodes.INACTIVATE, "Your account has not been activated yet."));
        }
        if (!state.accounts.containsKey(session.accountId)) {
            throw Reply.halt(Reply.unauthorized("Your session is not valid. Please log in again."));
        }
        return session;
    }

    /** The logged-in member (an activated account with a live member token). */
    State.Account member(Request request) {
        return state.accounts.get(session(request, false).accountId);
    }

    /** A new member token; the account's other member tokens are replaced (a log-in elsewhere). */
    State.Session logIn(State.Account account) {
        for (State.Session session : state.sessions.values()) {
            if (session.accountId.equals(account.id) && session.kind == State.Session.Kind.MEMBER
                    && session.status == State.Session.Status.ACTIVE) {
                session.status = State.Session.Status.SUPERSEDED;
            }
        }
        State.Session session = new State.Session(state.randomToken(), account.id, State.Session.Kind.MEMBER, state.now());
        state.sessions.put(session.token, session);
        return session;
    }

    /** The temporary token of a not yet activated account, for its OTP step. */
    State.Session activationToken(State.Account account) {
        State.Session session = new State.Session(state.randomToken(), account.id, State.Session.Kind.ACTIVATION, state.now());
        state.sessions.put(session.token, session);
        return session;
    }

    void endActivationTokens(State.Account account) {
        for (State.Session session : state.sessions.values()) {
            if (session.accountId.equals(account.id) && session.kind == State.Session.Kind.ACTIVATION) {
                session.status = State.Session.Status.LOGGED_OUT;
            }
        }
    }
}
