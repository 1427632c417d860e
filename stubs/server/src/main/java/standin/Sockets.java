// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

/**
 * The app's websocket: /v1/websockets/GetHttp?booking_id=..&member_id=.. (module/SocketManager).
 * The app sends nothing but pings; the server pushes text frames
 * {"room_id", "event_name", "event_action", "event_data"} about the booking. On connect it sends one
 * with no action and no data, on which the app fetches the booking over REST. Open sockets are kept
 * per booking id; frames go out on one sender thread, in order.
 */
final class Sockets {

    static final String PATH = "/v1/websockets/GetHttp";

    /**
     * The connection served on the current thread (set by the server): a websocket lifts its read
     * timeout, which is there for idle HTTP connections.
     */
    static final ThreadLocal<Socket> CONNECTION = new ThreadLocal<>();

    private final Map<String, Set<Client>> byBooking = new ConcurrentHashMap<>();
    private final ExecutorService sender = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "stand-in socket sender");
        thread.setDaemon(true);
        return thread;
    });

    /** The socket for one handshake; null when the path or the booking id is wrong. */
    NanoWSD.WebSocket open(NanoHTTPD.IHTTPSession session) {
        Map<String, String> params = session.getParms();
        String bookingId = params.get("booking_id");
        return new Client(session, bookingId == null ? "" : bookingId, params.getOrDefault("member_id", ""));
    }

    /** The message of an event on a booking. event_data may be null (the app then fetches the booking). */
    static JsonObject event(String bookingId, String name, String action, JsonElement data) {
        JsonObject event = new JsonObject();
        event.addProperty("room_id", bookingId);
        event.addProperty("event_name", name == null ? "booking" : name);
        event.addProperty("event_action", action == null ? "" : action);
        event.add("event_data", data == null ? JsonNull.INSTANCE : data);
        return event;
    }

    /** Sends the event to every socket open on the booking; returns how many there are. */
    int push(String bookingId, JsonObject event) {
        Set<Client> clients = byBooking.get(bookingId);
        if (clients == null || clients.isEmpty()) {
            return 0;
        }
        String text = Reply.GSON.toJson(event);
        List<Client> targets = new ArrayList<>(clients);
        for (Client client : targets) {
            sender.execute(() -> client.sendText(text.replace(Seed.SERVER, client.origin)));
        }
        return targets.size();
    }

    int openCount(String bookingId) {
        Set<Client> clients = byBooking.get(bookingId);
        return clients == null ? 0 : clients.size();
    }

    /** Waits until every frame queued so far has been written (for callers that want to be sure). */
    void flush() {
        try {
            sender.submit(() -> {
            }).get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            // Nothing to wait for then.
        }
    }

    void closeAll() {
        for (Set<Client> clients : byBooking.values()) {
            for (Client client : clients) {
                try {
                    client.close(NanoWSD.WebSocketFrame.CloseCode.GoingAway, "Server stopping", false);
                } catch (IOException | RuntimeException e) {
                    // Already gone.
                }
            }
        }
        byBooking.clear();
        sender.shutdownNow();
    }

    private final class Client extends NanoWSD.WebSocket {
        private final String bookingId;
        private final String memberId;
        /** The server's address as the app reached it (as Request.origin). */
        private final String origin;

        Client(NanoHTTPD.IHTTPSession session, String bookingId, String memberId) {
            super(session);
            this.bookingId = bookingId;
            this.memberId = memberId;
            String host = session.getHeaders().get("host");
            this.origin = "http://" + (host == null || host.isEmpty() ? "127.0.0.1" : host);
        }

        @Override
        protected void onOpen() {
            Socket connection = CONNECTION.get();
            if (connection != null) {
                try {
                    connection.setSoTimeout(0);
                } catch (SocketException e) {
                    // The connection is already gone; onClose follows.
                }
            }
            byBooking.computeIfAbsent(bookingId, key -> new CopyOnWriteArraySet<>()).add(this);
            StandInServer.log("socket open for booking " + bookingId + " (member " + memberId + ")");
            String connect = Reply.GSON.toJson(event(bookingId, "booking", "", null));
            sender.execute(() -> sendText(connect));
        }

        @Override
        protected void onClose(NanoWSD.WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
            forget();
        }

        @Override
        protected void onMessage(NanoWSD.WebSocketFrame message) {
            // The app sends no messages of its own.
        }

        @Override
        protected void onPong(NanoWSD.WebSocketFrame pong) {
        }

        @Override
        protected void onException(IOException exception) {
            forget();
        }

        private void forget() {
            Set<Client> clients = byBooking.get(bookingId);
            if (clients != null && clients.remove(this)) {
                StandInServer.log("socket closed for booking " + bookingId);
            }
        }

        void sendText(String text) {
            if (!isOpen()) {
                forget();
                return;
            }
            try {
                send(text);
            } catch (IOException e) {
                forget();
            }
        }
    }
}
