// Stand-in for the company backend, which can't be had here: one HTTP server on 127.0.0.1 that
// answers every path the app calls, from an in-memory state seeded from seed.json.
package dcstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One endpoint: computes the reply (an envelope, or a bare JSON value) from the request. */
    interface Handler {
        JsonElement handle(Req req) throws Exception;
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final State state;
    private final Map<String, Handler> routes = new LinkedHashMap<>();

    private StubServer(int port) throws IOException {
        state = State.load();
        new Api(state).register(routes);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The in-memory store, for tests to read what was uploaded or to change the data set. */
    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8089);
        System.out.println("dcstub stand-in backend at " + start(port).baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Req req = new Req(ex);
            System.out.println("dcstub " + ex.getRequestMethod() + " " + path);
            int apk = path.indexOf("/apk/");
            if (path.endsWith("/ApkCheckUpdateService/ApkDownloadUpdateFile")) {
                synchronized (state) {
                    byte[] patch = "2".equals(req.p("ver")) ? state.patches.get(req.p("apkmd5")) : null;
                    out = patch != null ? patch : state.apk(State.str(state.release(), "apkName"));
                    type = patch != null ? "application/x-patch" : "application/vnd.android.package-archive";
                }
            } else if (apk >= 0) {
                synchronized (state) {
                    out = state.apk(path.substring(apk + 5));
                }
                type = "application/vnd.android.package-archive";
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                }
            } else {
                Handler h = find(path);
                if (h == null) {
                    status = 404;
                    out = GSON.toJson(fail(404, "no such endpoint: " + path)).getBytes(StandardCharsets.UTF_8);
                } else {
                    JsonElement reply;
                    synchronized (state) {
                        reply = h.handle(req);
                    }
                    out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = GSON.toJson(fail(500, "stand-in error: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Matches on the path suffix, so any prefix in front of ws/, mobile/... is accepted. */
    private Handler find(String path) {
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            if (path.endsWith("/" + e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    // ---- the reply envelope (BestResponse) ----

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("isSuccess", true);
        o.addProperty("serverFlag", 0);
        return o;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = ok();
        o.add("responseData", data);
        return o;
    }

    static JsonObject okList(JsonArray list) {
        JsonObject o = ok();
        o.add("responseDataList", list);
        return o;
    }

    static JsonObject fail(int flag, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("isSuccess", false);
        o.addProperty("serverFlag", flag);
        o.addProperty("serverMessage", message);
        return o;
    }

    /**
     * One request, read in any of the forms the app sends: a JSON body, a form or query field
     * "req" holding the JSON envelope, multipart parts, or plain query parameters.
     */
    static class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final String host;
        JsonObject envelope = new JsonObject();
        JsonElement payload = JsonNull.INSTANCE;

        Req(HttpExchange ex) throws IOException {
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String json = null;
            if (ct.startsWith("multipart/")) {
                parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (ct.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (body.length > 0) {
                json = new String(body, StandardCharsets.UTF_8);
            }
            if (json == null) {
                json = params.get("req");
            }
            if (json != null) {
                JsonElement e;
                try {
                    e = JsonParser.parseString(json);
                } catch (RuntimeException notJson) {
                    e = new JsonPrimitive(json.trim());
                }
                JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : null;
                if (o != null && (o.has("requstData") || o.has("requstDataList") || o.has("clientTime")
                        || o.has("deviceID") || o.has("userID"))) {
                    envelope = o;
                    e = o.has("requstData") ? o.get("requstData")
                            : o.has("requstDataList") ? o.get("requstDataList") : JsonNull.INSTANCE;
                }
                payload = e;
            }
        }

        /** The payload as an object (empty when it is not one). */
        JsonObject obj() {
            return payload.isJsonObject() ? payload.getAsJsonObject() : new JsonObject();
        }

        /** The payload as a list: requstDataList, or an array payload. */
        JsonArray list() {
            JsonElement l = envelope.get("requstDataList");
            if (l != null && l.isJsonArray()) {
                return l.getAsJsonArray();
            }
            return payload.isJsonArray() ? payload.getAsJsonArray() : new JsonArray();
        }

        /** A bare string or number payload, as text. */
        String text() {
            return payload.isJsonPrimitive() ? payload.getAsString().trim() : null;
        }

        /** A named value: a payload field, else a query, form or multipart text field. */
        String p(String name) {
            String v = State.str(obj(), name);
            return v != null ? v : params.get(name);
        }

        String deviceId() {
            String d = State.str(envelope, "deviceID");
            return d != null ? d : "";
        }

        private void parseForm(String s) throws IOException {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                params.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }

        /** Splits a multipart body; parts with a filename go to files, the others to params. */
        private void parseMultipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String data = part.substring(split + 4);
                if (data.endsWith("\r\n")) {
                    data = data.substring(0, data.length() - 2);
                }
                String name = attr(head, "name");
                byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
                if (attr(head, "filename") != null) {
                    files.put(name, bytes);
                } else if (name != null) {
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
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
}
