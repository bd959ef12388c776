// Stand-in for the app's backend, which can't be had: one small HTTP server (JDK com.sun.net.httpserver) answering
// both APIs the app calls, the new one (network/api/ApiService.kt) and the legacy one (IMainRestService.java),
// under one base URL, plus the outside hosts a job reaches (the AMap coordinate convert, the app-update download,
// the agreement pages and the images). It works on in-memory data from stubserver/seed.json (see Store).
// The app is pointed at it by the system property server.url.
//   own process:  java -cp <classes>:<gson> stubserver.StubServer 8765   (prints its URL)
//   from tests:   StubServer server = StubServer.start(); ... server.url() ... server.stop();
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** One endpoint: returns the data of the envelope, or a Raw reply; throws ApiError for an error envelope. */
    interface Handler {
        Object handle(Req r);
    }

    /** An error envelope: code 1 (both clients show the message; the legacy one fails only on 1) or 403. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A reply without the envelope (pages, images, files, the AMap answer). */
    static final class Raw {
        final int status;
        final String contentType;
        final byte[] body;

        Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** A request: query and form (or multipart) parameters merged, whatever the method. */
    static final class Req {
        String method, path, base;
        Headers headers;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Store.Upload> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new LinkedHashMap<>();
        /** Extra top-level fields of the envelope. */
        final Map<String, Object> top = new LinkedHashMap<>();
        final Map<String, String> outHeaders = new LinkedHashMap<>();

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        boolean has(String key) {
            return !p(key).isEmpty();
        }

        String header(String key) {
            String v = headers.getFirst(key);
            return v == null ? "" : v.trim();
        }

        /** The legacy client always sends a Cookie header (even empty) and signs most calls with appid. */
        boolean legacy() {
            return headers.containsKey("Cookie") || params.containsKey("appid");
        }

        /** The value of the first identity cookie, from a header that may carry the whole Set-Cookie line. */
        String identityCookie() {
            for (String pair : header("Cookie").split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && (kv[0].equals("_sorting_identity") || kv[0].equals("_broke_identity")
                        || kv[0].equals("_sorting_admin_identity"))) {
                    return kv[1].trim();
                }
            }
            return "";
        }

        /** An absolute URL on this server for a stored path such as "uploads/a.png". */
        String abs(String path) {
            if (path == null || path.isEmpty() || path.startsWith("http")) {
                return Store.nz(path);
            }
            return base + (path.startsWith("/") ? path.substring(1) : path);
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private volatile Store store;
    private final boolean verbose;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StubServer(int port, boolean verbose) throws IOException {
        this.verbose = verbose;
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, runnable -> {
            Thread t = new Thread(runnable, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on an ephemeral port of 127.0.0.1 with fresh seed data. */
    public static StubServer start() {
        try {
            return new StubServer(0, false);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        StubServer server = new StubServer(port, true);
        System.out.println("[stub-server] listening on " + server.url() + " (set -Dserver.url=" + server.url() + ")");
    }

    /** The base URL both APIs hang off, e.g. "http://127.0.0.1:8765/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Goes back to fresh seed data (a test class's start; the app keeps its base URL, so the port stays). */
    public synchronized void reset() {
        Store fresh = Store.load();
        Map<String, Handler> freshRoutes = new HashMap<>();
        new NewApi(fresh).register(freshRoutes);
        new LegacyApi(fresh).register(freshRoutes);
        synchronized (routes) {
            routes.clear();
            routes.putAll(freshRoutes);
            store = fresh;
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The live data, for tests that check what the backend now holds (lock it while reading). */
    public Store store() {
        return store;
    }

    /** The SMS code last sent to a phone (no SMS goes out). */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.smsCode(phone);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            Handler h = routes.get(r.path);
            if (h == null) {
                h = routes.get(r.path.substring(0, r.path.lastIndexOf('/') + 1) + "*");
            }
            Object result;
            if (h == null) {
                result = new Raw(404, "text/plain; charset=utf-8", ("no such path: " + r.path).getBytes(StandardCharsets.UTF_8));
            } else {
                try {
                    synchronized (store) {
                        result = envelope(r, h.handle(r));
                    }
                } catch (ApiError e) {
                    Map<String, Object> body = new LinkedHashMap<>();
                    body.put("code", e.code);
                    body.put("message", e.getMessage());
                    body.put("msg", e.getMessage());
                    result = body;
                }
            }
            if (verbose) {
                System.out.println("[stub-server] " + r.method + " " + r.path + " " + r.params.keySet()
                        + (result instanceof Map ? " -> code " + ((Map<?, ?>) result).get("code") : ""));
            }
            for (Map.Entry<String, String> e : r.outHeaders.entrySet()) {
                ex.getResponseHeaders().add(e.getKey(), e.getValue());
            }
            if (result instanceof Raw) {
                Raw raw = (Raw) result;
                send(ex, raw.status, raw.contentType, raw.body);
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("code", 1);
            body.put("message", "服务器错误: " + e);
            body.put("msg", "服务器错误");
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object envelope(Req r, Object data) {
        if (data instanceof Raw) {
            return data;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("message", "操作成功");
        body.put("msg", "操作成功");
        body.putAll(r.top);
        body.put("data", data);
        return body;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.headers = ex.getRequestHeaders();
        // The raw target, not getPath(): "//uploads/a.png" (a host prefix joined to a path) is no authority here.
        String target = ex.getRequestURI().toString();
        int query = target.indexOf('?');
        String path = URLDecoder.decode((query < 0 ? target : target.substring(0, query)).replace("+", "%2B"),
                StandardCharsets.UTF_8).replaceAll("/+", "/");
        r.path = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        String host = r.header("Host");
        r.base = "http://" + (host.isEmpty() ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host) + "/";
        form(query < 0 ? null : target.substring(query + 1), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = r.header("Content-Type");
        if (type.startsWith("multipart/")) {
            multipart(body, type, r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void form(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** Splits a multipart/form-data body: file parts go to files (with their file names), the rest to params. */
    private static void multipart(byte[] body, String type, Req r) {
        String boundary = null;
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                boundary = part.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> starts = new ArrayList<>();
        for (int i = indexOf(body, delimiter, 0); i >= 0; i = indexOf(body, delimiter, i + delimiter.length)) {
            starts.add(i);
        }
        for (int k = 0; k + 1 < starts.size(); k++) {
            int from = starts.get(k) + delimiter.length + 2;
            int to = starts.get(k + 1) - 2;
            int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
            if (split < 0 || split > to) {
                continue;
            }
            String head = new String(body, from, split - from, StandardCharsets.UTF_8);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            byte[] data = java.util.Arrays.copyOfRange(body, split + 4, Math.max(split + 4, to));
            if (fileName != null) {
                String contentType = "application/octet-stream";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        contentType = line.substring(13).trim();
                    }
                }
                r.files.put(name, new Store.Upload(contentType, data));
                r.fileNames.put(name, fileName);
            } else if (name != null) {
                r.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 4;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
