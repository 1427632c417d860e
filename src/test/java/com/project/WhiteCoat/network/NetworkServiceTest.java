/*
 * Runs NetworkService against an HttpServer on a free loopback port, which answers every path with
 * the JSON the test puts in reply. setUp first prepares everything the calls use: the server
 * address in the app.server property, a stored customer token and an Indonesian default locale.
 * Only then does it initialise PrefUtil and NetworkService, and it also registers for the app's
 * error event. Each test sets reply, subscribes through await(), and checks what the server
 * recorded and what the subscriber and EventBus received.
 */
package com.project.WhiteCoat.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.project.WhiteCoat.Utils.PrefUtil;
import com.project.WhiteCoat.eventbus.event.CommonNetworkErrorEvent;
import com.project.WhiteCoat.network.model.NetworkException;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * Runs NetworkService against a local server: the headers of a call, the unwrapping of the
 * {errorCode, message, data} envelope, and a non-zero errorCode turned into the app's error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkServiceTest {

    private HttpServer server;
    /**
     * The volatile fields are written on the server's handler thread or the event's posting
     * thread, and read on the test thread.
     */
    private volatile String reply;
    private volatile Headers requestHeaders;
    private volatile String requestPath;
    private volatile CommonNetworkErrorEvent errorEvent;
    /**
     * The default locale is JVM-wide, so it is saved here and restored in tearDown.
     */
    private Locale savedLocale;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port. A backlog of 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // One handler serves every path. It records the last request's headers and path, then
        // replies 200 with the current reply.
        server.createContext("/", exchange -> {
            requestHeaders = exchange.getRequestHeaders();
            requestPath = exchange.getRequestURI().getPath();
            // The test must set reply before making its call.
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The port is only known after start(). The property is set before NetworkService.init
        // runs below.
        System.setProperty("app.server", "http://127.0.0.1:" + server.getAddress().getPort());

        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the token is stored before PrefUtil.init.
        context.getSharedPreferences("WHITECOAT", Context.MODE_PRIVATE).edit()
                .putString("CUSTOMER_TOKEN", "token-123").commit();
        PrefUtil.init(context);
        // Java's legacy code for Indonesian, which the Language header must send as "id".
        savedLocale = Locale.getDefault();
        Locale.setDefault(new Locale("in", "ID"));

        NetworkService.init(context);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The teardown undoes setUp so no state reaches the next test: the subscription, the
        // locale, the property and the server, which is stopped without delay.
        EventBus.getDefault().unregister(this);
        Locale.setDefault(savedLocale);
        System.clearProperty("app.server");
        server.stop(0);
    }

    @Subscribe
    public void onCommonNetworkError(CommonNetworkErrorEvent event) {
        errorEvent = event;
    }

    @Test
    public void sendsHeadersAndEmitsEnvelopeData() throws Exception {
        // errorCode 0 means success, so the data object is unwrapped and rebuy_count 3 is emitted.
        reply = "{\"errorCode\":0,\"message\":\"\",\"data\":{\"rebuy_count\":3}}";

        TestSubscriber<Integer> subscriber = await(NetworkService.getRebuyCount());

        subscriber.assertNoErrors();
        subscriber.assertValue(3);
        // Only the path's end is checked, so any base path before /v1 passes.
        assertTrue(requestPath, requestPath.endsWith("/v1/Member/GetRebuyCount"));
        assertEquals("Bearer token-123", requestHeaders.getFirst("Authorization"));
        assertEquals("id", requestHeaders.getFirst("Language"));
        assertEquals("android", requestHeaders.getFirst("os"));
        // Only its presence is checked, since the zone depends on the machine running the test.
        assertNotNull(requestHeaders.getFirst("timezone"));
    }

    @Test
    public void nonZeroErrorCodeReachesSubscriberAsNetworkException() throws Exception {
        // A non-zero errorCode with null data must fail the stream, not emit a value.
        reply = "{\"errorCode\":400,\"message\":\"Request rejected\",\"data\":null}";

        TestSubscriber<Integer> subscriber = await(NetworkService.getRebuyCount());

        subscriber.assertNoValues();
        assertEquals(1, subscriber.getOnErrorEvents().size());
        Throwable error = subscriber.getOnErrorEvents().get(0);
        assertTrue(String.valueOf(error), error instanceof NetworkException);
        assertEquals(400, ((NetworkException) error).errorCode);
        assertEquals("Request rejected", error.getMessage());
        // The app's common error dialog is raised with the server message.
        assertNotNull(errorEvent);
        assertEquals(400, errorEvent.code);
        assertEquals("Request rejected", errorEvent.message);
    }

    /**
     * Results are delivered on the main looper, so it is run until the stream ends (10 s at most).
     */
    private static <T> TestSubscriber<T> await(Observable<T> observable) throws InterruptedException {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        // The main looper is idled every 10 ms until the stream completes or errors. After 10 s
        // the subscriber is returned anyway, and the test's asserts report the failure.
        long deadline = System.currentTimeMillis() + 10_000;
        while (subscriber.getCompletions() == 0 && subscriber.getOnErrorEvents().isEmpty()
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return subscriber;
    }
}
