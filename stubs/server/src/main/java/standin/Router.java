// Stand-in for the app's server, for runs and tests here.
package standin;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Routes by method and path. App routes live under /v1/ (as the app's base URLs end in v1/), the
 * admin routes under /admin/. Paths match without regard to case, like the real server's. Each
 * route runs while holding the state's lock; a {@link Reply.Halt} thrown inside becomes its reply.
 */
final class Router {

    interface Route {
        Reply handle(Request request);
    }

    private final Object lock;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();

    Router(Object lock) {
        this.lock = lock;
    }

    /** An app route: path relative to /v1/, e.g. "Member/GetProfile". */
    void add(String method, String path, Route route) {
        addExact(method, "/v1/" + path, route);
    }

    void addExact(String method, String fullPath, Route route) {
        routes.put(key(method, fullPath), route);
    }

    /** A route for every path under fullPathPrefix (e.g. "/v1/files/"). */
    void addPrefix(String method, String fullPathPrefix, Route route) {
        prefixRoutes.put(key(method, fullPathPrefix), route);
    }

    private static String key(String method, String path) {
        return method.toUpperCase(Locale.ROOT) + " " + path.toLowerCase(Locale.ROOT);
    }

    Reply dispatch(Request request) {
        String path = request.path;
        while (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Route route = routes.get(key(request.method, path));
        if (route == null) {
            for (Map.Entry<String, Route> prefix : prefixRoutes.entrySet()) {
                if (key(request.method, path).startsWith(prefix.getKey())) {
                    route = prefix.getValue();
                    break;
                }
            }
        }
        if (route == null) {
            boolean otherMethod = false;
            String lowerPath = path.toLowerCase(Locale.ROOT);
            for (String known : routes.keySet()) {
                if (known.substring(known.indexOf(' ') + 1).equals(lowerPath)) {
                    otherMethod = true;
                    break;
                }
            }
            // The body code stays 400: the app force-logs-out on 404-409.
            return otherMethod
                    ? Reply.json(405, Reply.envelope(ErrorCodes.BAD_REQUEST, request.method + " is not served on " + path + ".", null))
                    : Reply.json(404, Reply.envelope(ErrorCodes.BAD_REQUEST, "The stand-in server has no route " + path + ".", null));
        }
        try {
            synchronized (lock) {
                return route.handle(request);
            }
        } catch (Reply.Halt halt) {
            return halt.reply;
        } catch (RuntimeException e) {
            StandInServer.log("error in " + request.method + " " + path + ": " + e);
            e.printStackTrace();
            return Reply.json(500, Reply.envelope(500, "The stand-in server failed: " + e, null));
        }
    }
}
