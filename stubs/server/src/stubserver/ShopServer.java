// Stand-in for the shop backend, which can't be had: a small working replacement written from the app's callers.
// One JDK HttpServer, one router on the path's last two segments ("Controller/Action", any verb, any
// prefix, any case), state in memory seeded from seed.json, the request signature of SignatureInterceptor checked,
// answers in the envelope {status, message, serverTime, data}, and an OSS-style PUT/GET store for uploads.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static stubserver.Req.o;

public final class ShopServer {
    /** The app's client id and secret (the same pair the app's DeviceUtils2 holds). */
    static final String CLIENT_ID = "qszp_android", CLIENT_SECRET = "c8dbc704e48d5730";

    interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final boolean login;
        final Handler h;

        Route(boolean login, Handler h) {
            this.login = login;
            this.h = h;
        }
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static HttpServer server;
    private static ExecutorService pool;
    static State state;

    static {
        AccountApi.register();
        ShopApi.register();
        OrderApi.register();
    }

    private ShopServer() {
    }

    /** Registers a handler for "Controller/Action"; login routes answer 401 (417 if replaced) without a known token. */
    static void on(String path, boolean login, Handler h) {
        ROUTES.put(path.toLowerCase(), new Route(login, h));
    }

    // ---- lifecycle and test hooks ----

    /** Starts the server on 127.0.0.1 (port 0 = a free port) and returns the bound port; a second call returns the same port. */
    public static synchronized int start(int port) throws IOException {
        if (server != null) return server.getAddress().getPort();
        if (state == null) state = new State(loadSeed());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-shop-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", ShopServer::exchange);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
    }

    /** Drops all state and seeds it again. */
    public static synchronized void reset() throws IOException {
        State fresh = new State(loadSeed());
        synchronized (lock()) {
            state = fresh;
        }
    }

    /** The last SMS code issued to a phone, or null. */
    public static String lastSmsCode(String phone) {
        synchronized (lock()) {
            return state == null ? null : state.smsCodes.get(phone);
        }
    }

    /** The feedback users sent, oldest first, each as its JSON text {id, userId, cont, url, createTime}. */
    public static List<String> feedback() {
        synchronized (lock()) {
            List<String> out = new ArrayList<>();
            for (JsonObject f : state.feedback) out.add(f.toString());
            return out;
        }
    }

    /** Whether an OSS upload stored this object name (under any bucket). */
    public static boolean uploaded(String objectName) {
        synchronized (lock()) {
            for (String path : state.objects.keySet()) if (path.endsWith("/" + objectName)) return true;
            return false;
        }
    }

    /** The merchant ships a paid order (status 1 to 2, with an express number and logistics steps). */
    public static boolean shipOrder(long orderId) {
        synchronized (lock()) {
            return OrderApi.ship(state, orderId);
        }
    }

    /** The payment provider reports a trade paid (what Alipay's or WeChat's notify would do). */
    public static boolean notifyPaid(String tradeNo) {
        synchronized (lock()) {
            State.Trade t = state.trades.get(tradeNo);
            return t != null && OrderApi.settle(state, t);
        }
    }

    /** notifyPaid for every open Alipay/WeChat trade; returns how many were settled. */
    public static int confirmPayments() {
        synchronized (lock()) {
            int n = 0;
            for (State.Trade t : new ArrayList<>(state.trades.values())) if (!t.paid && OrderApi.settle(state, t)) n++;
            return n;
        }
    }

    /**
     * The backend publishes a new app version: Software/GetLatestVersion answers this record, and its package is
     * served at the record's dowloadUrl.
     */
    public static void publishVersion(String version, int versionNum, String remark, boolean isUpdate, byte[] apk) {
        synchronized (lock()) {
            String path = "/download/qszp-" + versionNum + ".apk";
            state.objects.put(path, apk);
            state.seed.add("version", o("version", version, "versionNum", versionNum, "remark", remark,
                    "isUpdate", isUpdate, "dowloadUrl", "{host}" + path));
        }
    }

    /** The platform's back office credits a user shopping money (购物金), as it does for gifts; false for an unknown phone. */
    public static boolean creditShoppingMoney(String phone, double amount) {
        synchronized (lock()) {
            State.User u = state.userByPhone(phone);
            if (u != null) u.shoppingAmount = Req.r2(u.shoppingAmount + amount);
            return u != null;
        }
    }

    private static Object lock() {
        return ShopServer.class;
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in shop server on http://127.0.0.1:" + port + "/");
        new CountDownLatch(1).await();
    }

    private static JsonObject loadSeed() throws IOException {
        String path = System.getProperty("stub.server.seed", "stubs/server/seed.json");
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ---- one exchange ----

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            byte[] raw = readAll(ex.getRequestBody());
            String method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getRawPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + server.getAddress().getPort();
            Req r = new Req(method, URLDecoder.decode(path, "UTF-8"), ex.getRequestURI().getRawQuery(), host, raw);
            String[] seg = r.path.replaceAll("/+$", "").split("/");
            Route route = seg.length >= 2 ? ROUTES.get((seg[seg.length - 2] + "/" + seg[seg.length - 1]).toLowerCase()) : null;
            if (route == null && seg.length >= 1 && isOssToken(seg[seg.length - 1])) route = ROUTES.get("oss/gettoken");
            if (route == null) {
                file(ex, r);
                return;
            }
            String sig = ex.getRequestHeaders().getFirst("signature");
            if (sig != null && !signatureOk(ex, method, sig)) {
                reply(ex, 401, envelope(0, "签名错误", null), host);
                return;
            }
            JsonObject env;
            int http = 200;
            synchronized (lock()) {
                try {
                    String auth = ex.getRequestHeaders().getFirst("Authorization");
                    String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
                    State.Session s = state.sessions.get(token);
                    r.user = s == null ? null : state.users.get(s.userId);
                    if (route.login && r.user == null) {
                        throw state.replaced.contains(token) ? new Req.Fail(417, "您的账户已在其他设备登录") : new Req.Fail(401, "登录已过期");
                    }
                    Object data = route.h.handle(r);
                    env = envelope(1, "成功", data);
                } catch (Req.Fail f) {
                    http = f.http;
                    env = envelope(f.status, f.getMessage(), null);
                }
            }
            reply(ex, http, env, host);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, envelope(0, "服务器错误: " + e, null), "127.0.0.1");
        } finally {
            ex.close();
        }
    }

    private static boolean isOssToken(String last) {
        String l = last.toLowerCase();
        return l.contains("osstoken") || l.contains("ststoken");
    }

    static JsonObject envelope(int status, String message, Object data) {
        return o("status", status, "message", message, "serverTime", State.now(), "code", status == 1 ? "200" : "400",
                "logId", "", "data", data);
    }

    private static void reply(HttpExchange ex, int http, JsonObject env, String host) throws IOException {
        String text = Req.GSON.toJson(env).replace("{host}", "http://" + host);
        send(ex, http, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int http, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(http, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- the signature, as app/network/SignatureInterceptor.kt makes it ----

    private static boolean signatureOk(HttpExchange ex, String method, String signature) {
        String nonce = ex.getRequestHeaders().getFirst("nonce"), timestamp = ex.getRequestHeaders().getFirst("timestamp");
        String rawQuery = ex.getRequestURI().getRawQuery(), query = ex.getRequestURI().getQuery();
        return signature.equalsIgnoreCase(sign(method, nonce, timestamp, rawQuery))
                || signature.equalsIgnoreCase(sign(method, nonce, timestamp, query));
    }

    /** MD5(lowercase(sorted "k=v" joined by '&') + secret); the query counts for GET and DELETE only. */
    static String sign(String method, String nonce, String timestamp, String query) {
        List<String> params = new ArrayList<>();
        params.add("client_id=" + CLIENT_ID);
        params.add("method=" + method);
        params.add("nonce=" + nonce);
        params.add("timestamp=" + timestamp);
        if (("GET".equals(method) || "DELETE".equals(method)) && query != null && !query.isEmpty()) {
            for (String p : query.split("&")) params.add(p);
        }
        params.sort(String.CASE_INSENSITIVE_ORDER);
        String joined = String.join("&", params).toLowerCase() + CLIENT_SECRET;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(joined.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- files: OSS uploads, pictures, the update APK ----

    private static void file(HttpExchange ex, Req r) throws IOException {
        String path = r.path, lower = path.toLowerCase();
        // PUT stores the body under the decoded path and answers with an MD5 ETag, but it never
        // reads the Authorization header or any signed query. Real OSS checks that signature on
        // every bucket that is not public-write and refuses the upload when it does not match.
        if (r.method.equals("PUT")) {
            byte[] md5;
            synchronized (lock()) {
                state.objects.put(path, r.raw);
            }
            try {
                md5 = MessageDigest.getInstance("MD5").digest(r.raw);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            StringBuilder etag = new StringBuilder("\"");
            for (byte b : md5) etag.append(String.format("%02X", b));
            ex.getResponseHeaders().set("ETag", etag.append('"').toString());
            ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
            send(ex, 200, "application/xml", new byte[0]);
            return;
        }
        byte[] stored;
        synchronized (lock()) {
            stored = state.objects.get(path);
            if (stored == null) {   // an object name without its bucket, or the other way round
                // When no exact key is stored, this loop takes any stored key that ends with the
                // requested path, or that the path ends with. If several keys match, the last one
                // in the HashMap's iteration order wins. Real OSS looks up only the exact bucket
                // and object key, so a near-miss path finds nothing there.
                for (Map.Entry<String, byte[]> e : state.objects.entrySet()) {
                    if (e.getKey().endsWith(path) || path.endsWith(e.getKey())) stored = e.getValue();
                }
            }
        }
        if (stored != null) {
            send(ex, 200, type(lower), stored);
        } else if (lower.matches(".*\\.(png|jpg|jpeg|gif|webp|bmp)$")) {
            send(ex, 200, "image/png", png(path.hashCode()));
        } else if (lower.endsWith(".apk")) {
            send(ex, 200, "application/vnd.android.package-archive", "stand-in update package".getBytes(StandardCharsets.UTF_8));
        } else if (lower.endsWith(".mp4")) {
            send(ex, 200, "video/mp4", new byte[16]);
        } else {
            // Every other miss gets 404 with the app's JSON envelope as the body. Real OSS sends
            // its error body as XML.
            reply(ex, 404, envelope(0, "接口不存在: " + path, null), r.host);
        }
    }

    private static String type(String lower) {
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".mp4")) return "video/mp4";
        if (lower.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /** A 16×16 PNG of one colour taken from the seed number. */
    static byte[] png(int seed) throws IOException {
        int w = 16;
        byte[] rows = new byte[w * (1 + w * 3)];
        for (int y = 0, p = 0; y < w; y++) {
            rows[p++] = 0;
            for (int x = 0; x < w; x++) {
                rows[p++] = (byte) (0x60 | seed >> 16 & 0x9f);
                rows[p++] = (byte) (0x60 | seed >> 8 & 0x9f);
                rows[p++] = (byte) (0x60 | seed & 0x9f);
            }
        }
        Deflater def = new Deflater();
        def.setInput(rows);
        def.finish();
        byte[] buf = new byte[4096];
        int n = def.deflate(buf);
        def.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int len = data.length;
        out.write(new byte[]{(byte) (len >>> 24), (byte) (len >>> 16), (byte) (len >>> 8), (byte) len});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
