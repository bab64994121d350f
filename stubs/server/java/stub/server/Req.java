package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helper of the stand-in API server (see StubServer): one request as the app sends it. The query
 * string and a form-encoded body (loopj RequestParams) become name/value pairs; a JSON body (Gson
 * from HTTPTransport) is kept as a tree. param() looks in the query, then the form, then the JSON
 * body's top level. Also the error answer the app parses into ag.a24h.api.Message.
 */
final class Req {
    final String method;
    final String path;
    final String[] seg;
    final Map<String, String> query;
    final Map<String, String> form = new LinkedHashMap<>();
    final JsonObject json;
    final String body;
    final HttpExchange exchange;
    /** Filled by the server: the signed-in user and device named by access_token, if any. */
    JsonObject user;
    JsonObject device;
    String token;

    Req(HttpExchange ex) throws IOException {
        exchange = ex;
        method = ex.getRequestMethod().toUpperCase();
        String p = ex.getRequestURI().getRawPath();
        path = p.replaceAll("^/+|/+$", "");
        seg = path.isEmpty() ? new String[0] : path.split("/");
        for (int i = 0; i < seg.length; i++) seg[i] = decode(seg[i]);
        query = parsePairs(ex.getRequestURI().getRawQuery());
        byte[] raw = readAll(ex.getRequestBody());
        body = new String(raw, StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        JsonObject j = null;
        if (type.contains("json") || body.trim().startsWith("{")) {
            try {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) j = e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON after all: read as a form below
            }
        }
        json = j == null ? new JsonObject() : j;
        if (j == null && !body.isEmpty()) form.putAll(parsePairs(body));
    }

    /** A named value from the query, the form, or the JSON body (as text); null when absent. */
    String param(String name) {
        if (query.containsKey(name)) return query.get(name);
        if (form.containsKey(name)) return form.get(name);
        JsonElement e = json.get(name);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    String param(String name, String def) {
        String v = param(name);
        return v == null || v.isEmpty() ? def : v;
    }

    long paramLong(String name, long def) {
        try {
            return Long.parseLong(param(name, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    boolean has(String name) {
        return param(name) != null;
    }

    /** The base URL the app reached this server by, e.g. "http://127.0.0.1:18024/". */
    String base() {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null ? "127.0.0.1:" + StubServer.PORT : host) + "/";
    }

    static Map<String, String> parsePairs(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            m.put(k, v);
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** An answer with status >= 400 and the body {"error":{"message"},"error_code","amount"}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;
        final Float amount;

        ApiError(int status, String message) {
            this(status, message, null, null);
        }

        ApiError(int status, String message, String code, Float amount) {
            super(message);
            this.status = status;
            this.code = code;
            this.amount = amount;
        }

        JsonObject body() {
            JsonObject o = new JsonObject();
            JsonObject e = new JsonObject();
            e.addProperty("message", getMessage());
            o.add("error", e);
            if (code != null) o.addProperty("error_code", code);
            if (amount != null) o.addProperty("amount", amount);
            return o;
        }
    }

    /** A non-JSON answer (image, playlist, segment, XML, HTML). */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }

        Raw(String type, String text) {
            this(type, text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
