/*
 * Runs one shared local HTTP server per JVM for tests, points the app at it through a system
 * property, and drives it through JSON admin routes. Every helper goes through start(), which
 * starts the server on first use and reuses the same address afterwards, whichever Robolectric
 * sandbox calls it. admin() posts a JSON body and turns any non-200 or non-object reply into an
 * IllegalStateException. The booking, doctor, mail and code helpers each build a small body for
 * one route and pick a single field out of the reply. page() fetches any URL as a browser would,
 * and read() drains a response stream as UTF-8 text for both paths.
 */
package com.project.WhiteCoat;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Starts the stand-in for the app's server (stubs/server) once per JVM and points the app at it
 * (system property app.server). Call {@link #start()} before any app class reads the setting:
 * APIConstants computes its URLs once, when its class loads, and the application's onCreate already
 * loads it, so use it from a @BeforeClass method or as a @ClassRule, not from @Before.
 * <p>
 * Robolectric loads app classes anew in each sandbox, so the server is started through the system
 * class loader (one copy for the whole JVM, whichever sandbox asks first) and its address is kept in
 * a system property. Tests using it put {@link #SANDBOX} in their @Config(instrumentedPackages), which
 * gives them a sandbox of their own: one where no other test has loaded APIConstants with another
 * server's address. Its state is shared by every test of the JVM, so each test makes its own
 * accounts (see {@link #uniqueEmail}).
 */
public final class StandInServerRule implements TestRule {

    /** For @Config(instrumentedPackages = StandInServerRule.SANDBOX): a package with no classes. */
    public static final String SANDBOX = "standin.sandbox";

    /**
     * Rewritten on every start(), even when the server already runs, so a test that changed it
     * gets the shared address back.
     */
    private static final String APP_SERVER = "app.server";
    /** The address of the running stand-in, kept JVM-wide. */
    private static final String RUNNING = "standin.server.url";

    @Override
    public Statement apply(Statement base, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                // Runs before the test body, so app.server is set before anything the body loads;
                // as a @ClassRule this happens once per class.
                start();
                base.evaluate();
            }
        };
    }

    /**
     * Starts the server if no sandbox has yet, sets app.server to it and returns its address
     * ("http://127.0.0.1:PORT").
     */
    public static String start() {
        // The system properties are one object for every class loader, so they serve as the lock.
        synchronized (System.getProperties()) {
            // Check and set happen under one lock, so two sandboxes racing here both end up with
            // the same single server.
            String url = System.getProperty(RUNNING);
            if (url == null) {
                url = "http://127.0.0.1:" + startInSystemClassLoader();
                System.setProperty(RUNNING, url);
            }
            System.setProperty(APP_SERVER, url);
            return url;
        }
    }

    /** The address of the running server, or null before {@link #start()}. */
    public static String url() {
        return System.getProperty(RUNNING);
    }

    private static int startInSystemClassLoader() {
        try {
            // Loading through the system class loader, with initialisation, keeps one copy of the
            // server's static state for the JVM. Each sandbox's own copy of the app classes does
            // not get its own server.
            Class<?> server = Class.forName("standin.StandInServer", true, ClassLoader.getSystemClassLoader());
            // The server's start is called with 0, and the integer it returns is used as the port
            // in the address.
            return (Integer) server.getMethod("start", int.class).invoke(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot start the stand-in server", e);
        }
    }

    /** An email address no other test uses. */
    public static String uniqueEmail(String name) {
        return name + "." + System.nanoTime() + "@test.example";
    }

    /** An 8-digit mobile number starting with 9, unlikely to be taken already. */
    public static String uniquePhone() {
        // Microseconds modulo 10^7, zero-padded to 7 digits, e.g. nanoTime 12345678901000 →
        // 12345678901 µs → 5678901 → "95678901".
        return "9" + String.format("%07d", (System.nanoTime() / 1000) % 10_000_000);
    }

    /**
     * POST /admin/{path} with a JSON body; returns the reply. A refusal (HTTP 400, {"ok": false,
     * "error"}) throws with the server's reason.
     */
    public static JsonObject admin(String path, JsonObject body) {
        // Calling start() here lets admin routes work even in a test that never applied the rule.
        String url = start();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + "/admin/" + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // getInputStream throws for codes of 400 and above, so the error stream is read
            // instead and its body ends up in the exception message.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = read(in);
            // The text is parsed before the status is checked, so even a refusal must be JSON; a
            // valid reply that is not an object (an array, say) is also treated as failure.
            JsonElement reply = JsonParser.parseString(text);
            if (status != 200 || !reply.isJsonObject()) {
                throw new IllegalStateException("/admin/" + path + " answered " + status + ": " + text);
            }
            return reply.getAsJsonObject();
        } catch (IOException e) {
            // Connection and timeout failures are rethrown unchecked, so helpers and tests need no
            // throws clause.
            throw new IllegalStateException("/admin/" + path + " failed", e);
        }
    }

    /** Stores this booking of the member with this email, in place of the one with its id if it has one; returns its id. */
    public static String putBooking(String email, JsonObject booking) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.add("booking", booking);
        // Returns the id from the server's reply rather than from the argument, so a booking sent
        // without an id still yields the one it was stored under.
        return admin("booking/put", body).getAsJsonObject("booking").get("id").getAsString();
    }

    /** The doctor's side on a booking: "accept", "call", "finish", "approve" ... (extra fields may be null). */
    public static JsonObject doctor(String step, String bookingId, JsonObject extra) {
        // Copying keeps the caller's object unchanged, and booking_id set afterwards wins over any
        // booking_id in extra.
        JsonObject body = extra == null ? new JsonObject() : extra.deepCopy();
        body.addProperty("booking_id", bookingId);
        return admin("doctor/" + step, body);
    }

    /** The booking as the server holds it. */
    public static JsonObject booking(String bookingId) {
        JsonObject body = new JsonObject();
        body.addProperty("booking_id", bookingId);
        return admin("booking", body).getAsJsonObject("booking");
    }

    /** The documents mailed for the member with this email, oldest first. */
    public static JsonArray mails(String email) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        return admin("documents/mails", body).getAsJsonArray("mails");
    }

    /** A page of the server, as a browser asks for it (a form's fields posted, or null); it must answer 200. */
    public static String page(String method, String url, String form) throws IOException {
        // The URL is used whole, not prefixed with the server's address, and no timeouts are set,
        // unlike admin().
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The URL as the assertion message names the failing page; a non-200 reply fails the test
        // before any body is read.
        assertEquals(url, 200, connection.getResponseCode());
        return read(connection.getInputStream());
    }

    /** The code last sent to the account with this email (as the SMS would carry it). */
    public static String lastOtp(String email) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        return admin("otp", body).get("otp").getAsString();
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream can return null when the reply has no body, and that case is read as
        // empty text.
        if (in == null) {
            return "";
        }
        // Try-with-resources closes the stream it was given once it is drained.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
