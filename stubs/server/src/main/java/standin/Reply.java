// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * One HTTP reply. The app reads its answer from the envelope {errorCode, message, data}, sent with
 * HTTP 200 even for errors; only a missing or dead log-in gets HTTP 401 (the app's Retrofit callers
 * send the user back to log-in on it).
 */
final class Reply {

    /** Writes null members too, so "data": null reaches the app as the envelope has it. */
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    static final String JSON = "application/json; charset=utf-8";

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Reply json(int status, JsonElement body) {
        return new Reply(status, JSON, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static Reply bytes(int status, String contentType, byte[] body) {
        return new Reply(status, contentType, body);
    }

    /** This reply with the addresses on this server ({@link Seed#SERVER}) as origin, the caller's way to it. */
    Reply at(String origin) {
        String text = contentType.equals(JSON) ? new String(body, StandardCharsets.UTF_8) : "";
        return text.contains(Seed.SERVER)
                ? new Reply(status, contentType, text.replace(Seed.SERVER, origin).getBytes(StandardCharsets.UTF_8)) : this;
    }

    /** A plain web page (the stand-in's card and payment pages). */
    static Reply html(String title, String body) {
        return bytes(200, "text/html; charset=utf-8", ("<html><head><title>" + title + "</title>"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body><h1>" + title + "</h1>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject envelope(int errorCode, String message, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("errorCode", errorCode);
        envelope.addProperty("message", message == null ? "" : message);
        envelope.add("data", data == null ? JsonNull.INSTANCE : data);
        return envelope;
    }

    /** Success: errorCode 0 with data. */
    static Reply ok(JsonElement data) {
        return ok(data, "");
    }

    static Reply ok(JsonElement data, String message) {
        return json(200, envelope(ErrorCodes.SUCCESS, message, data));
    }

    /** An app-level error: HTTP 200, the code in the envelope. */
    static Reply error(int errorCode, String message) {
        return error(errorCode, message, null);
    }

    static Reply error(int errorCode, String message, JsonElement data) {
        return json(200, envelope(errorCode, message, data));
    }

    /** The request carries no usable log-in: HTTP 401 (the envelope says the same). */
    static Reply unauthorized(String message) {
        return json(401, envelope(401, message, null));
    }

    /**
     * Thrown by a handler to answer at once (a failed check deep inside a route); the dispatcher
     * sends its reply.
     */
    static final class Halt extends RuntimeException {
        final Reply reply;

        Halt(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    static Halt halt(Reply reply) {
        return new Halt(reply);
    }

    /** An ordinary refusal (bad or missing input): code 400, which the app just shows. */
    static Halt badRequest(String message) {
        return new Halt(error(ErrorCodes.BAD_REQUEST, message));
    }
}
