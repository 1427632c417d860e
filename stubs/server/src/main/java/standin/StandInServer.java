// Stand-in for the app's server, for runs and tests here.
package standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

/**
 * Stand-in for the app's company server, which can't be had here. One port serves the REST calls
 * (paths /v1/..., as the app's base URLs end in v1/), the websocket (/v1/websockets/GetHttp) and
 * the admin surface (/admin/...); state is held in memory and starts from the seed files. Point the
 * app at it with the system property app.server=http://127.0.0.1:PORT.
 *
 * Start it with {@code mvn -q -f stubs/server/pom.xml compile exec:java -Dport=8089}, or from code
 * with {@link #start(int)} / {@link #stop()}.
 */
public final class StandInServer {

    private static final DateTimeFormatter LOG_TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    private static Server running;

    private StandInServer() {
    }

    /**
     * Starts the server on 127.0.0.1 (another address with -Dstandin.host) and returns its port;
     * port 0 takes any free one. When it is already running, returns the running port (a request
     * for another fixed port is refused).
     */
    public static synchronized int start(int port) throws IOException {
        if (running != null) {
            if (port == 0 || port == running.getListeningPort()) {
                return running.getListeningPort();
            }
            throw new IllegalStateException("The stand-in server already runs on port " + running.getListeningPort());
        }
        Server server = new Server(System.getProperty("standin.host", "127.0.0.1"), port);
        // Idle HTTP connections close after a minute; an open websocket has no timeout (it sees only
        // the app's pings, a minute apart), see Sockets.CONNECTION.
        server.start(60_000, true);
        running = server;
        log("listening on " + url());
        return server.getListeningPort();
    }

    /** Stops the server (closing its sockets) and drops its state. */
    public static synchronized void stop() {
        if (running != null) {
            running.stop();
            running = null;
        }
    }

    public static synchronized boolean isRunning() {
        return running != null;
    }

    /** "http://host:port" of the running server, or null. */
    public static synchronized String url() {
        if (running == null) {
            return null;
        }
        String host = running.getHostname();
        return "http://" + (host == null ? "127.0.0.1" : host) + ":" + running.getListeningPort();
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("port", 8089);
        start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(StandInServer::stop));
        System.out.println("Stand-in server for the app: " + url()
                + "  (run the app with -Dapp.server=" + url() + "; OTPs are printed here)");
        Thread.currentThread().join();
    }

    static void log(String message) {
        System.out.println("[stand-in " + LOG_TIME.format(LocalTime.now()) + "] " + message);
    }

    /** HTTP and the websocket on one port. */
    private static final class Server extends NanoWSD {
        private final standin.State state = new standin.State();
        private final Sockets sockets = new Sockets();
        private final Router router = new Router(state);

        Server(String host, int port) {
            super(host, port);
            Auth auth = new Auth(state);
            Profiles profiles = new Profiles(state);
            Otps otps = new Otps(state);
            new AccountRoutes(state, auth, profiles, otps).register(router);
            new LogInRoutes(state, auth).register(router);
            new HomeRoutes(state, auth, profiles).register(router);
            new ProfileRoutes(state, auth, profiles).register(router);
            new ReminderRoutes(state, auth).register(router);
            new FamilyRoutes(state, auth, profiles).register(router);
            new AddressRoutes(state, auth).register(router);
            new CardRoutes(state, auth).register(router);
            new AboutRoutes(state, auth).register(router);
            new ConsultRoutes(state, auth, sockets).register(router);
            new LabRoutes(state, auth).register(router);
            new PreConsultRoutes(state, auth, profiles).register(router);
            new CorporateRoutes(state, auth).register(router);
            new HistoryRoutes(state, auth).register(router);
            new AppointmentRoutes(state, auth).register(router);
            new PurchaseRoutes(state, auth, sockets).register(router);
            new ThirdPartyRoutes(state, auth, sockets).register(router);
            new DeliveryRoutes(state, auth, sockets).register(router);
            new Admin(state, profiles, sockets, new DoctorSide(state, sockets)).register(router);
        }

        @Override
        public void stop() {
            sockets.closeAll();
            super.stop();
        }

        /** Each connection is served on one thread; the socket is made known there (for websockets). */
        @Override
        protected ClientHandler createClientHandler(Socket socket, InputStream in) {
            return new ClientHandler(in, socket) {
                @Override
                public void run() {
                    Sockets.CONNECTION.set(socket);
                    try {
                        super.run();
                    } finally {
                        Sockets.CONNECTION.remove();
                    }
                }
            };
        }

        @Override
        protected WebSocket openWebSocket(IHTTPSession session) {
            return sockets.open(session);
        }

        @Override
        public Response serve(IHTTPSession session) {
            // NanoWSD by itself answers a websocket handshake on any path; here only Sockets.PATH
            // is upgraded, and a handshake to any other path gets a plain-text 404 instead of a
            // socket.
            if (isWebsocketRequested(session) && !session.getUri().equalsIgnoreCase(Sockets.PATH)) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT,
                        "No websocket at " + session.getUri());
            }
            return super.serve(session);
        }

        @Override
        protected Response serveHttp(IHTTPSession session) {
            Reply reply;
            try {
                Request request = Request.read(session);
                reply = router.dispatch(request).at(request.origin());
            } catch (IOException e) {
                reply = Reply.json(400, Reply.envelope(ErrorCodes.BAD_REQUEST, "Unreadable request: " + e.getMessage(), null));
            }
            if (!Boolean.getBoolean("standin.quiet")) {
                log(session.getMethod() + " " + session.getUri() + " -> " + reply.status + summary(reply));
            }
            Response response = newFixedLengthResponse(status(reply.status), reply.contentType,
                    new ByteArrayInputStream(reply.body), reply.body.length);
            response.addHeader("Cache-Control", "no-store");
            return response;
        }

        /**
         * NanoHTTPD by default gzips text and JSON replies when the request accepts gzip; this
         * server never compresses, so every body goes out exactly as built, with the fixed length
         * given in serveHttp.
         */
        @Override
        protected boolean useGzipWhenAccepted(Response response) {
            return false;
        }
    }

    /** The reply's code for the log: errorCode of the envelope, or error of the log-in reply. */
    private static String summary(Reply reply) {
        if (!reply.contentType.startsWith("application/json")) {
            return "";
        }
        String text = new String(reply.body, StandardCharsets.UTF_8);
        int at = text.indexOf("\"errorCode\":");
        if (at < 0) {
            at = text.indexOf("\"error\":");
        }
        if (at < 0) {
            return "";
        }
        int end = text.indexOf(',', at);
        return " (" + text.substring(at + 1, end < 0 ? Math.min(text.length(), at + 20) : end).replace("\"", "") + ")";
    }

    private static NanoHTTPD.Response.IStatus status(int code) {
        for (NanoHTTPD.Response.Status status : NanoHTTPD.Response.Status.values()) {
            if (status.getRequestStatus() == code) {
                return status;
            }
        }
        return new NanoHTTPD.Response.IStatus() {
            @Override
            public String getDescription() {
                return code + " Status " + code;
            }

            @Override
            public int getRequestStatus() {
                return code;
            }
        };
    }
}
