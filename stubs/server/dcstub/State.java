// Stand-in for the company backend, which can't be had here: its in-memory state, seeded from
// /dcstub/seed.json, plus everything the app uploads.
package dcstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class State {
    /** The data set: users, sites, routes, menus, sysCodes, config, transOrders, ... and release. */
    public final JsonObject data;
    /** Uploaded records by kind ("scan", "deliveryScan", "event", ...), each keyed for dedupe. */
    private final Map<String, Map<String, JsonObject>> uploads = new LinkedHashMap<>();
    /** The last header posted for each work order, real ("W<id>") or virtual ("V<device>:<id>"). */
    final Map<String, JsonObject> orders = new HashMap<>();
    /** Uploaded files (saveDBFile) by their code. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Signed-in user names and the device each signed in from. */
    public final Map<String, String> logins = new HashMap<>();
    /** The APK served for the release; a small zip unless a test sets other bytes. */
    public byte[] apkBytes;
    /** bsdiff patches to the release APK, by the MD5 of the client APK they apply to; tests put them here. */
    public final Map<String, byte[]> patches = new HashMap<>();

    private State(JsonObject data) {
        this.data = data;
    }

    static State load() throws IOException {
        try (InputStream in = State.class.getResourceAsStream("/dcstub/seed.json")) {
            if (in == null) {
                throw new IOException("/dcstub/seed.json is not on the classpath");
            }
            Reader r = new InputStreamReader(in, StandardCharsets.UTF_8);
            return new State(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    /** The release offered by the update check; a test may raise its versionCode. */
    public JsonObject release() {
        return data.getAsJsonObject("release");
    }

    /** The uploaded records of one kind, in arrival order. */
    public synchronized List<JsonObject> records(String kind) {
        Map<String, JsonObject> m = uploads.get(kind);
        return m == null ? new ArrayList<JsonObject>() : new ArrayList<>(m.values());
    }

    /** Stores a record once per key (the app retries uploads); returns false for a repeat. */
    boolean store(String kind, String key, JsonObject record) {
        Map<String, JsonObject> m = uploads.get(kind);
        if (m == null) {
            uploads.put(kind, m = new LinkedHashMap<>());
        }
        if (key != null && m.containsKey(key)) {
            return false;
        }
        record.addProperty("receivedAt", System.currentTimeMillis());
        m.put(key != null ? key : kind + m.size(), record);
        return true;
    }

    /** Stores or replaces the record under its key. */
    void put(String kind, String key, JsonObject record) {
        Map<String, JsonObject> m = uploads.get(kind);
        if (m != null) {
            m.remove(key);
        }
        store(kind, key, record);
    }

    JsonObject get(String kind, String key) {
        Map<String, JsonObject> m = uploads.get(kind);
        return m == null ? null : m.get(key);
    }

    JsonArray array(String name) {
        JsonArray a = data.getAsJsonArray(name);
        return a != null ? a : new JsonArray();
    }

    /** The first element of a seed array whose field equals the value (case ignored). */
    JsonObject find(String array, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : array(array)) {
            if (value.equalsIgnoreCase(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject site(String code) {
        return find("sites", "code", code);
    }

    synchronized byte[] apk(String name) throws IOException {
        if (!name.equals(str(release(), "apkName"))) {
            return null;
        }
        if (apkBytes == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(String.valueOf(release().get("versionName")).getBytes(StandardCharsets.UTF_8));
            }
            apkBytes = out.toByteArray();
        }
        return apkBytes;
    }

    static String md5(byte[] bytes) throws java.security.NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null || s.isEmpty() ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean flag(JsonObject o, String key) {
        return "true".equals(str(o, key));
    }

    private static final String[] DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX", "MMM d, yyyy h:mm:ss a", "MMM d, yyyy, h:mm:ss a"};

    /** A date as the app may send it (epoch millis or text); the fallback when absent or unreadable. */
    static long time(JsonObject o, String key, long fallback) {
        String s = str(o, key);
        if (s == null || s.isEmpty()) {
            return fallback;
        }
        if (s.matches("\\d+")) {
            return Long.parseLong(s);
        }
        for (String f : DATE_FORMATS) {
            try {
                return new SimpleDateFormat(f, Locale.US).parse(s.replace('\u202f', ' ')).getTime();
            } catch (ParseException e) {
                // try the next format
            }
        }
        return fallback;
    }
}
