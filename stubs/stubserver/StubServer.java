/*
 * Stand-in for the app's streaming service, written for this project: a small HTTP server (JDK
 * com.sun.net.httpserver) that answers every call of ApiInterface and WebServiceInterface, the
 * onboarding guide and the IP service from the in-memory State seeded from data.json. Stub-only
 * calls: POST /stub/scan?key=K[&passcode=P] (the guest's phone scanning the hotel QR code) and
 * POST /stub/fail?code=500[&path=/api/...] (the next matching request answers with that code).
 * Run alone: java -cp ... stubserver.StubServer 8123
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static final Pattern IP_JSON = Pattern.compile("/([^/]+)/json/?");
    private static final Pattern RENAME = Pattern.compile("/api/auth/personaldevicename/?([^/]*)");
    private static final Pattern IMAGE = Pattern.compile("/stub/img/(logo|device|slide)/([^/]+)\\.png");
    private static final Pattern QR = Pattern.compile("/stub/qr/([^/]+)\\.png");
    private static final Pattern STREAM = Pattern.compile("/stub/stream/(\\d+)\\.m3u8");

    private final Gson gson = new Gson();
    private final State state = State.fromResource();
    private final HttpServer http;
    private final ExecutorService pool;
    private int failCode;
    private String failPath;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on port (0: a free port) with a fresh state from the seed. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The guest's phone scanning the QR code of key, for the seed's hotel account. */
    public void scan(String key) {
        State.Reply reply = state.scan(key, null);
        if (reply.code != 200) {
            throw new IllegalStateException("scan " + key + ": " + reply.code);
        }
    }

    /** The next request whose path starts with pathPrefix (any request when null) answers code. */
    public synchronized void failNext(int code, String pathPrefix) {
        failCode = code;
        failPath = pathPrefix == null ? "/" : pathPrefix;
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println(server.url());
    }

    // ---- routing -------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            if (!path.startsWith("/stub/") && takeFailure(path)) {
                send(ex, State.error(failCode(), "Server error"));
                return;
            }
            State.Reply reply = route(ex, method, path, p, base);
            if (reply != null) {
                send(ex, reply);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, State.error(500, "Server error"));
        } finally {
            ex.close();
        }
    }

    /** The answer to send, or null when the route has written the response itself. */
    private State.Reply route(HttpExchange ex, String method, String path, Map<String, String> p, String base)
            throws IOException {
        boolean get = method.equals("GET");
        boolean post = method.equals("POST");
        String ua = ex.getRequestHeaders().getFirst("User-Agent");
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Matcher m;

        // Public calls
        switch (path) {
            case "/api/auth/passcodelogin":
                return post ? state.passcodeLogin(p.get("passcode"), p.get("device_id"), ua, base) : notAllowed();
            case "/api/auth/login":
                return post ? state.emailLogin(p.get("email"), p.get("password"), p.get("device_id"), ua, base)
                        : notAllowed();
            case "/api/hotel/login":
                return post ? state.keyLogin(p.get("key"), p.get("device_id"), ua, base) : notAllowed();
            case "/api/hotel/qrcode":
                if (!get) {
                    return notAllowed();
                }
                String key = state.newKey();
                Map<String, Object> qr = new HashMap<>();
                qr.put("status", 1);
                qr.put("msg", base + "/stub/qr/" + key + ".png");
                qr.put("key", key);
                return new State.Reply(200, qr);
            case "/api/hotel/qrstatus":
                return get ? state.keyStatus(p.get("key")) : notAllowed();
            case "/api/auth/devicelogout":
                return post ? state.deviceLogout(state.session(auth), p.get("session_id")) : notAllowed();
            case "/api/supportnumbers":
                return get ? state.support() : notAllowed();
            case "/api/privacypolicy":
                if (!get) {
                    return notAllowed();
                }
                sendBytes(ex, 200, "text/plain; charset=utf-8", state.privacy().getBytes(StandardCharsets.UTF_8));
                return null;
            case "/api/loginguide":
                return get || post ? state.slides(base) : notAllowed();
            case "/json/":
            case "/json":
                return get ? state.ipLookup(ex.getRemoteAddress().getAddress().getHostAddress()) : notAllowed();
            case "/stub/scan":
                return get || post ? state.scan(p.get("key"), p.get("passcode")) : notAllowed();
            case "/stub/fail":
                if (!post) {
                    return notAllowed();
                }
                failNext(Integer.parseInt(p.getOrDefault("code", "500")), p.get("path"));
                return new State.Reply(200, State.body(true, 200, "The next request fails"));
            default:
                break;
        }
        if ((m = IMAGE.matcher(path)).matches()) {
            String color = state.color(m.group(1), m.group(2));
            if (color == null) {
                return State.error(404, "Not found");
            }
            boolean slide = m.group(1).equals("slide");
            // Logos, device images and slides are served as solid rectangles in the colour
            // State.color gives: 640x360 for slides and 200x120 for the others. A real service
            // serves actual artwork.
            sendBytes(ex, 200, "image/png", Images.placeholder(color, slide ? 640 : 200, slide ? 360 : 120));
            return null;
        }
        if ((m = QR.matcher(path)).matches()) {
            if (!state.hasKey(m.group(1))) {
                return State.error(404, "Unknown key");
            }
            sendBytes(ex, 200, "image/png", Images.qr(base + "/stub/scan?key=" + m.group(1), 300));
            return null;
        }
        if ((m = STREAM.matcher(path)).matches()) {
            if (state.channel(Long.parseLong(m.group(1))) == null) {
                return State.error(404, "Not found");
            }
            // The playlist lists no media segments and ends at once, so a player that loads it
            // finds nothing to play. A real HLS stream lists segments to fetch.
            sendBytes(ex, 200, "application/vnd.apple.mpegurl",
                    "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-ENDLIST\n"
                            .getBytes(StandardCharsets.UTF_8));
            return null;
        }
        if ((m = IP_JSON.matcher(path)).matches()) {
            return get ? state.ipLookup(m.group(1)) : notAllowed();
        }

        // Calls that need a session
        if (!path.startsWith("/api/auth/")) {
            return State.error(404, "Not found");
        }
        State.Session s = state.session(auth);
        if (s == null) {
            return State.error(401, "Unauthenticated.");
        }
        if ((m = RENAME.matcher(path)).matches()) {
            return post ? state.renameDevice(s, m.group(1), p.get("devicename")) : notAllowed();
        }
        switch (path) {
            case "/api/auth/logout":
                return post ? state.logout(s) : notAllowed();
            case "/api/auth/connecteddevices":
            case "/api/auth/registereddevices":
                return get ? state.devices(s, base) : notAllowed();
            case "/api/auth/profile":
                return get ? state.profile(s) : notAllowed();
            case "/api/auth/deleteuser":
                return post ? state.deleteAccount(s, p.get("id")) : notAllowed();
            case "/api/auth/genrelist":
                return get ? state.genres() : notAllowed();
            default:
                break;
        }
        State.Reply noPlan = state.planCheck(s);
        switch (path) {
            case "/api/auth/channellist":
                return get ? (noPlan != null ? noPlan : state.channelList(base)) : notAllowed();
            case "/api/auth/recentlist":
                return get ? (noPlan != null ? noPlan : state.recentList(s, base)) : notAllowed();
            case "/api/auth/channelschedule":
            case "/api/auth/channeldayschdeule":
                return get ? (noPlan != null ? noPlan
                        : state.schedule(p.get("timeoffset"), p.get("days"), p.get("genre"), base)) : notAllowed();
            default:
                return State.error(404, "Not found");
        }
    }

    private synchronized boolean takeFailure(String path) {
        if (failPath != null && path.startsWith(failPath)) {
            failPath = null;
            return true;
        }
        return false;
    }

    private synchronized int failCode() {
        return failCode;
    }

    private static State.Reply notAllowed() {
        return State.error(405, "Method not allowed");
    }

    // ---- request and response ------------------------------------------------------------------

    /** Query parameters and form fields together. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void send(HttpExchange ex, State.Reply reply) throws IOException {
        sendBytes(ex, reply.code, "application/json; charset=utf-8",
                gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
