/*
 * Each request goes through handle(), which builds a Req, resolves access_token to a user and
 * device, then tries the routes under a lock on the Store in registration order, so the first
 * match wins (channels/channel_list before channels/{id}, media/app.apk before media/{file}) and
 * handlers run one at a time despite eight threads. A pattern's {name} segments go into a
 * thread-local map read by path(), a trailing "*" takes the rest, and GET routes also answer HEAD.
 * start() must come first, since routes and most test hooks read the static store; stop() clears
 * it, and routes built once are reused on restart.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import stub.server.Req.ApiError;
import stub.server.Req.Raw;

import static stub.server.Store.arr;
import static stub.server.Store.clean;
import static stub.server.Store.obj;
import static stub.server.Store.str;

/**
 * STAND-IN API SERVER for this app (the real one cannot be had here). It answers every request
 * the app's data layer makes (ag.common.data.HTTPTransport: paths under R.string.apiUrl
 * http://127.0.0.1:18024/ with access_token in the query, form or JSON bodies) and the metrics
 * the app sends under R.string.metrics_url (/metrics/). Answers are computed from the data file
 * stubs/server/data.json and from the requests (see Store): a created profile is listed
 * afterwards, the schedule moves with the clock, search finds by title, a sign-in code is printed
 * as the SMS it would send. It also serves placeholder images, test streams (HLS/MP4 made by
 * stubs/server/make-media.sh), VAST for the ads and the pay-system page.
 *
 * Billing is a stand-in too: a purchase or subscription answers unpaid (402 with the amount), a
 * channel or content in an unpaid purchase answers 403 Subscription_needed, and the payment page
 * reports failure. Only tests may make a purchase paid, with the plain method setPaid() (there is
 * no HTTP route that pays).
 *
 * Start: in-process with StubServer.start() / stop() (tests, the launcher), or standalone:
 * java -cp gson.jar:classes stub.server.StubServer [dataDir] (dataDir defaults to stubs/server,
 * or the system property stub.server.dir).
 */
public final class StubServer {
    public static final int PORT = 18024;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static HttpServer server;
    private static java.util.concurrent.ExecutorService executor;
    private static Store store;
    private static Assets assets;
    private static final List<Route> routes = new ArrayList<>();

    private StubServer() {
    }

    // ================================================================ start / stop / test hooks

    public static synchronized void start() throws IOException {
        start(Paths.get(System.getProperty("stub.server.dir", "stubs/server")));
    }

    public static synchronized void start(Path dir) throws IOException {
        if (server != null) return;
        store = new Store(dir.resolve("data.json"));
        assets = new Assets(dir.resolve("media"));
        if (routes.isEmpty()) routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
        server.createContext("/", StubServer::handle);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        log("listening on http://127.0.0.1:" + PORT + "/ (data " + dir.toAbsolutePath() + ")");
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            store = null;
            log("stopped");
        }
    }

    public static synchronized boolean isRunning() {
        return server != null;
    }

    /** Test hook: makes a purchase (data "purchases" id) paid for every user. No HTTP route does this. */
    public static void setPaid(long purchaseId, boolean isPaid) {
        if (store == null) throw new IllegalStateException("stub server not started");
        synchronized (store.paid) {
            if (isPaid) store.paid.add(purchaseId); else store.paid.remove(purchaseId);
        }
    }

    /** Channels whose live media playlist fails (setStreamFailing). */
    private static final java.util.Set<Long> failingStreams = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Test hook: the live stream of a channel fails (503 for its media playlist), as a broken CDN would. */
    public static void setStreamFailing(long channelId, boolean failing) {
        if (failing) failingStreams.add(channelId); else failingStreams.remove(channelId);
    }

    /** Test hook: the app version GET app/update offers (data "app"), to reach the update branches. */
    public static synchronized void setAppVersion(int version, String versionName) {
        obj(store.data, "app").addProperty("version", version);
        obj(store.data, "app").addProperty("version_name", versionName);
    }

    /** Test hook: the sign-in code last "sent by SMS" to a phone, or null. */
    public static synchronized String lastCode(String phone) {
        return store.codes.get(phone);
    }

    /** Test hook: the metrics events received so far, as {name, params, sig_ok, time}. */
    public static List<String> metricsReceived() {
        List<String> l = new ArrayList<>();
        synchronized (store.metrics) {
            for (JsonObject m : store.metrics) l.add(m.toString());
        }
        return l;
    }

    public static void main(String[] args) throws IOException {
        start(Paths.get(args.length > 0 ? args[0] : System.getProperty("stub.server.dir", "stubs/server")));
        Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
    }

    static void log(String s) {
        System.out.println("[stub-server] " + s);
    }

    // ================================================================ dispatch

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern.split("/");
            this.handler = handler;
        }

        /** Path parameters ({name} segments, "*" for the rest) or null when it does not match. */
        Map<String, String> match(Req r) {
            if (!method.equals(r.method) && !(method.equals("GET") && r.method.equals("HEAD"))) return null;
            boolean rest = pattern[pattern.length - 1].equals("*");
            if (rest ? r.seg.length < pattern.length - 1 : r.seg.length != pattern.length) return null;
            Map<String, String> m = new TreeMap<>();
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].equals("*")) {
                    m.put("*", String.join("/", java.util.Arrays.copyOfRange(r.seg, i, r.seg.length)));
                    break;
                }
                if (pattern[i].startsWith("{")) m.put(pattern[i].substring(1, pattern[i].length() - 1), r.seg[i]);
                else if (!pattern[i].equals(r.seg[i])) return null;
            }
            return m;
        }
    }

    private static final ThreadLocal<Map<String, String>> pathParams = new ThreadLocal<>();

    static String path(String name) {
        return pathParams.get().get(name);
    }

    private static void on(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, h));
    }

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object result;
        Req r = null;
        try {
            r = new Req(ex);
            result = null;
            Store s = store;
            if (s == null) throw new ApiError(503, "stopped");
            synchronized (s) {
                authenticate(r);
                for (Route route : routes) {
                    Map<String, String> m = route.match(r);
                    if (m == null) continue;
                    pathParams.set(m);
                    result = route.handler.handle(r);
                    break;
                }
            }
            if (result == null) throw new ApiError(404, "Not found: " + r.method + " " + r.path);
        } catch (ApiError e) {
            status = e.status;
            result = e.body();
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            result = new ApiError(500, String.valueOf(e)).body();
        }
        byte[] bytes;
        String type;
        if (result instanceof Raw) {
            bytes = ((Raw) result).bytes;
            type = ((Raw) result).type;
        } else {
            JsonElement json = result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result);
            String text = GSON.toJson(clean(json));
            if (r != null) text = text.replace("{base}", r.base());
            bytes = text.getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        if (r != null && !r.path.startsWith("media/"))
            log(status + " " + r.method + " /" + r.path + (r.query.isEmpty() ? "" : "?" + r.query.toString()
                    .replaceAll("access_token=[^,}]*", "access_token=***").replaceAll("^\\{|\\}$", "").replace(", ", "&")));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
        ex.close();
    }

    /** The user and device of access_token; an unknown token is refused with 401. */
    private static void authenticate(Req r) {
        String t = r.query.get("access_token");
        if (t == null || t.isEmpty() || t.equals("null")) return;
        String[] v = store.tokens.get(t);
        if (v == null) {
            if (r.path.startsWith("metrics") || r.path.startsWith("media") || r.path.startsWith("img")) return;
            throw new ApiError(401, "Недействительный токен", "Invalid_token", null);
        }
        r.token = t;
        r.user = store.users.get(v[0]);
        r.device = v[1] == null ? null : store.devices.get(v[1]);
    }

    static JsonObject user(Req r) {
        if (r.user == null) throw new ApiError(401, "Требуется авторизация", "Not_authenticated", null);
        return r.user;
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("result", "ok");
        return o;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ================================================================ routes

    private static void routes() {
        authRoutes();
        userRoutes();
        deviceRoutes();
        profileRoutes();
        channelRoutes();
        contentRoutes();
        libraryRoutes();
        rowRoutes();
        billingRoutes();
        miscRoutes();
        fileRoutes();
    }

    // ---------------------------------------------------------------- auth

    private static JsonObject tokenAnswer(JsonObject user, JsonObject device, boolean wasAnon) {
        JsonObject t = new JsonObject();
        t.addProperty("access_token", store.issueToken(user, device));
        t.addProperty("expires", now() + 365L * 86400);
        t.addProperty("was_anon", wasAnon);
        t.add("device", device == null ? JsonNull.INSTANCE : deviceView(device));
        return t;
    }

    private static void authRoutes() {
        // a token for a registered device (its owner's, guest or not)
        on("POST", "auth/device", r -> {
            JsonObject d = store.devices.get(r.param("device_id", ""));
            if (d == null) throw new ApiError(404, "Устройство не найдено", "Device_not_found", null);
            JsonObject u = store.users.get(str(d, "_user"));
            d.addProperty("login_at", Store.date(System.currentTimeMillis()));
            return tokenAnswer(u, d, u.get("is_guest").getAsBoolean());
        });
        // "sends" the sign-in code by SMS: printed here
        on("POST", "otps", r -> {
            String phone = r.param("phone", "").replaceAll("[^0-9]", "");
            if (phone.length() < 10) throw new ApiError(400, "Неверный номер телефона", "Wrong_phone", null);
            String code = store.newCode();
            store.codes.put(phone, code);
            System.out.println("[stub-server] SMS to +" + phone + ": code " + code);
            JsonObject o = ok();
            o.addProperty("phone", phone);
            o.addProperty("code_length", code.length());
            return o;
        });
        on("POST", "auth/otp", r -> {
            String phone = r.param("phone", "").replaceAll("[^0-9]", "");
            String code = store.codes.get(phone);
            if (code == null || !code.equals(r.param("token", "").trim()))
                throw new ApiError(400, "Неверный код", "Wrong_code", null);
            store.codes.remove(phone);
            if (store.userByPhone(phone) != null) return signIn(r, store.userByPhone(phone));
            // a new phone: the asking guest's own account takes it, else a new account is made
            return signIn(r, r.user != null && r.user.get("is_guest").getAsBoolean() ? store.takePhone(r.user, phone) : store.newUser(phone, false));
        });
        on("POST", "auth/login", r -> {
            String login = r.param("login", "");
            for (JsonObject u : store.users.values())
                if (login.equals(str(u, "_login")) && r.param("password", "").equals(str(u, "_password")))
                    return signIn(r, u);
            throw new ApiError(400, "Неверный логин или пароль", "Wrong_login", null);
        });
        // the provider's automatic sign-in (Users.network.provider.autoAuth): a known hardware serial
        on("POST", "auth/auto", r -> {
            for (JsonObject d : store.devices.values())
                if (d.has("serial") && str(d, "serial").equals(r.param("serial")))
                    return tokenAnswer(store.users.get(str(d, "_user")), d, false);
            throw new ApiError(403, "Автоматическая авторизация недоступна", "Auto_auth_failed", null);
        });
    }

    /**
     * Signs a user in; the device of the (guest) token that asked moves to that user. was_anon only
     * when the asking guest's own account took the phone, not when the phone has an account of its own.
     */
    private static JsonObject signIn(Req r, JsonObject user) {
        boolean wasAnon = r.user == user;
        JsonObject d = r.device;
        if (d != null && !str(user, "id").equals(str(d, "_user"))) {
            d.addProperty("_user", str(user, "id"));
            d.add("profile_id", JsonNull.INSTANCE);
        }
        if (r.token != null) store.tokens.remove(r.token);
        return tokenAnswer(user, d, wasAnon);
    }

    // ---------------------------------------------------------------- devices

    static JsonObject deviceView(JsonObject d) {
        JsonObject v = d.deepCopy();
        JsonObject u = store.users.get(str(d, "_user"));
        String pid = str(d, "profile_id");
        v.add("profile", pid == null || u == null || store.profile(u, pid) == null ? JsonNull.INSTANCE : store.profile(u, pid));
        return v;
    }

    private static JsonObject ownDevice(Req r) {
        JsonObject d = store.devices.get(path("id"));
        if (d == null || !str(user(r), "id").equals(str(d, "_user")))
            throw new ApiError(404, "Устройство не найдено", "Device_not_found", null);
        return d;
    }

    private static void deviceRoutes() {
        on("GET", "users/self/devices", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject d : store.devicesOf(user(r))) a.add(deviceView(d));
            return a;
        });
        on("GET", "users/self/devices/{id}", r -> deviceView(ownDevice(r)));
        // a new device; without a token it starts a guest account
        on("POST", "users/self/devices", r -> {
            String serial = r.param("serial", "");
            if (serial.isEmpty()) throw new ApiError(400, "Не указан серийный номер устройства", "Device_refused", null);
            JsonObject u = r.user != null ? r.user : store.newUser(null, true);
            int max = store.settings.get("max_devices").getAsInt();
            if (store.devicesOf(u).size() >= max)
                throw new ApiError(400, "Достигнуто максимальное количество устройств (" + max + ")", "Device_limit", null);
            JsonObject d = new JsonObject();
            d.addProperty("id", String.valueOf(store.newId()));
            for (String k : new String[]{"name", "device_type", "serial", "vendor", "model", "application_type", "version", "store_source"})
                if (r.has(k)) d.addProperty(k, r.param(k));
            d.addProperty("created_at", Store.date(System.currentTimeMillis()));
            d.addProperty("login_at", Store.date(System.currentTimeMillis()));
            d.add("profile_id", JsonNull.INSTANCE);
            d.add("settings", JsonNull.INSTANCE);
            d.add("interfaces", new JsonArray());
            d.addProperty("_user", str(u, "id"));
            store.devices.put(str(d, "id"), d);
            return deviceView(d);
        });
        on("PATCH", "users/self/devices/{id}", r -> {
            JsonObject d = ownDevice(r);
            for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                if (e.getKey().startsWith("_") || e.getKey().equals("id")) continue;
                if (e.getKey().equals("settings") && e.getValue().isJsonObject() && d.get("settings").isJsonObject()) {
                    for (Map.Entry<String, JsonElement> s : e.getValue().getAsJsonObject().entrySet())
                        d.getAsJsonObject("settings").add(s.getKey(), s.getValue());
                } else {
                    d.add(e.getKey(), e.getValue());
                }
            }
            for (Map.Entry<String, String> e : r.form.entrySet()) d.addProperty(e.getKey(), e.getValue());
            if (d.has("profile_id") && !d.get("profile_id").isJsonNull()) d.addProperty("profile_id", str(d, "profile_id"));
            return deviceView(d);
        });
        on("DELETE", "users/self/devices/{id}", r -> {
            JsonObject d = ownDevice(r);
            store.devices.remove(str(d, "id"));
            store.dropTokensOfDevice(str(d, "id"));
            return new JsonObject();
        });
    }

    // ---------------------------------------------------------------- the user and the account

    static JsonObject network(Req r) {
        JsonObject n = obj(store.data, "network").deepCopy();
        n.addProperty("remote", r.exchange.getRemoteAddress().getAddress().getHostAddress());
        n.addProperty("timestamp", now());
        return n;
    }

    static JsonObject userView(Req r, JsonObject u) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "username", "phone", "is_guest", "parental_code", "timezone", "timezone_utcoffset", "accounts", "debt"})
            v.add(k, u.has(k) ? u.get(k) : JsonNull.INSTANCE);
        v.add("provider", obj(store.data, "network").get("provider"));
        return v;
    }

    private static JsonObject account(Req r) {
        for (JsonElement e : arr(user(r), "accounts"))
            if (str(e.getAsJsonObject(), "id").equals(path("id"))) return e.getAsJsonObject();
        throw new ApiError(404, "Счёт не найден", "Account_not_found", null);
    }

    private static JsonArray subscriptionsOf() {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr(store.data, "packets")) {
            JsonObject p = e.getAsJsonObject();
            if (!store.isPaid(p.get("id").getAsLong())) continue;
            JsonObject sub = new JsonObject();
            sub.addProperty("id", String.valueOf(p.get("id").getAsLong() * 1000 + 2));
            sub.add("packet", p);
            sub.addProperty("is_paused", false);
            sub.addProperty("renew", true);
            sub.addProperty("start_at", Store.date(System.currentTimeMillis()));
            sub.addProperty("end_at", Store.date((now() + 30 * 86400L) * 1000));
            a.add(sub);
        }
        return a;
    }

    /** How a payment stands: the pay system declines, at once when its page was opened, else a few seconds later. */
    static JsonObject transaction(String id) {
        JsonObject tx = store.transactions.get(id);
        if (tx == null) throw new ApiError(404, "Транзакция не найдена", "Transaction_not_found", null);
        if ("in_progress".equals(str(tx, "status")) && System.currentTimeMillis() - tx.get("_created").getAsLong() > 3000)
            declined(tx);
        return tx;
    }

    static void declined(JsonObject tx) {
        tx.addProperty("status", "error");
        tx.addProperty("status_description", "Платёж не прошёл: оплата отклонена");
    }

    static String subscriptionIds() {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : subscriptionsOf()) {
            if (b.length() > 0) b.append(',');
            b.append(e.getAsJsonObject().getAsJsonObject("packet").get("id").getAsLong());
        }
        return b.toString();
    }

    private static void userRoutes() {
        on("GET", "network", r -> network(r));
        on("GET", "users/self", r -> userView(r, user(r)));
        on("PATCH", "users/self", r -> {
            JsonObject u = user(r);
            if (r.has("parental_code")) {
                if (!r.param("parental_code").matches("\\d{4}"))
                    throw new ApiError(400, "Код должен состоять из 4 цифр", "Wrong_parental_code", null);
                u.addProperty("parental_code", r.param("parental_code"));
            }
            if (r.has("phone")) u.addProperty("phone", r.param("phone").replaceAll("[^0-9]", ""));
            if (r.has("timezone")) u.addProperty("timezone", r.param("timezone"));
            return userView(r, u);
        });
        on("POST", "users/self/parental_code/sms", r -> {
            JsonObject u = user(r);
            if (str(u, "phone") == null) throw new ApiError(400, "К аккаунту не привязан телефон", "No_phone", null);
            System.out.println("[stub-server] SMS to +" + str(u, "phone") + ": parental code " + str(u, "parental_code"));
            JsonObject o = new JsonObject();
            o.addProperty("result", "Код отправлен на номер +" + str(u, "phone"));
            return o;
        });
        on("GET", "users/self/subscriptions", r -> {
            user(r);
            return subscriptionsOf();
        });
        // subscribing: paid from the balance, which the stand-in billing never has
        on("POST", "users/self/subscriptions", r -> {
            user(r);
            float amount = 0;
            for (JsonElement id : arr(r.json, "packets")) {
                JsonObject p = packet(id.getAsString());
                if (!store.isPaid(p.get("id").getAsLong())) amount += p.get("price").getAsFloat();
            }
            if (amount > 0) throw paymentRequired(amount);
            return subscriptionsOf();
        });
        on("POST", "users/self/favorites", r -> {
            JsonObject o = owner(r);
            if (o == null) user(r);
            String type = r.has("channel_id") ? "channel" : r.has("content_id") ? "content" : r.has("program_id") ? "program"
                    : r.has("video_id") ? "video" : null;
            if (type == null) throw new ApiError(400, "Не указано, что добавить", "Favorite_target_missing", null);
            long target = r.paramLong(type + "_id", 0);
            if (type.equals("channel")) channel(String.valueOf(target));
            if (type.equals("content")) content(String.valueOf(target));
            JsonElement existing = favoriteOf(o, type, target);
            if (!existing.isJsonNull()) return existing;
            JsonObject f = new JsonObject();
            f.addProperty("id", String.valueOf(store.newId()));
            f.addProperty("priority", arr(o, "_favorites").size() + 1);
            f.addProperty("_type", type);
            f.addProperty("_target", target);
            o.getAsJsonArray("_favorites").add(f);
            return f;
        });
        on("DELETE", "users/self/favorites/{id}", r -> {
            JsonObject o = owner(r);
            if (o == null) user(r);
            JsonArray list = arr(o, "_favorites");
            for (int i = 0; i < list.size(); i++)
                if (str(list.get(i).getAsJsonObject(), "id").equals(path("id"))) return list.remove(i);
            throw new ApiError(404, "Избранное не найдено", "Favorite_not_found", null);
        });
        on("GET", "users/self/balance", r -> {
            JsonObject o = new JsonObject();
            JsonArray acc = arr(user(r), "accounts");
            o.addProperty("balance", acc.size() == 0 ? 0.0 : acc.get(0).getAsJsonObject().get("balance").getAsDouble());
            return o;
        });
        on("GET", "users/self/cards", r -> {
            user(r);
            return new JsonArray();
        });
        on("GET", "users/self/accounts/{id}/payforms", r -> {
            account(r);
            return arr(store.data, "paysystems");
        });
        // a payment opens a transaction and its pay-system page (which refuses it)
        on("POST", "users/self/accounts/{id}/payments", r -> {
            account(r);
            JsonObject tx = new JsonObject();
            tx.addProperty("id", String.valueOf(store.newId()));
            tx.addProperty("status", "in_progress");
            tx.addProperty("status_description", "Ожидает оплаты");
            tx.addProperty("amount", r.param("amount", "0"));
            tx.addProperty("payform", r.param("payform", ""));
            tx.addProperty("_created", System.currentTimeMillis());
            store.transactions.put(str(tx, "id"), tx);
            JsonObject o = new JsonObject();
            o.addProperty("url", "{base}pay/" + str(tx, "id"));
            o.add("transaction", tx);
            return o;
        });
        on("GET", "users/self/transactions/{id}", r -> {
            user(r);
            return transaction(path("id"));
        });
    }

    // ---------------------------------------------------------------- profiles

    private static JsonObject ownProfile(Req r) {
        JsonObject p = store.profile(user(r), path("id"));
        if (p == null) throw new ApiError(404, "Профиль не найден", "Profile_not_found", null);
        return p;
    }

    private static JsonObject profileType(String role, long id) {
        for (JsonElement e : arr(store.data, "profile_types")) {
            JsonObject t = e.getAsJsonObject();
            if (id > 0 ? t.get("id").getAsLong() == id : str(t, "role").equals(role)) return t;
        }
        throw new ApiError(400, "Неизвестный тип профиля", "Profile_type_unknown", null);
    }

    private static String avatar(long id) {
        for (JsonElement c : arr(store.data, "avatars"))
            for (JsonElement e : arr(c.getAsJsonObject(), "avatars"))
                if (e.getAsJsonObject().get("id").getAsLong() == id) return str(e.getAsJsonObject(), "src");
        throw new ApiError(400, "Аватар не найден", "Avatar_not_found", null);
    }

    private static void profileRoutes() {
        on("GET", "users/self/profiles", r -> user(r).getAsJsonArray("profiles"));
        on("GET", "users/self/profiles/{id}", StubServer::ownProfile);
        on("GET", "profiles/types", r -> arr(store.data, "profile_types"));
        on("GET", "avatars", r -> arr(store.data, "avatars"));
        on("POST", "users/self/profiles", r -> {
            JsonArray list = user(r).getAsJsonArray("profiles");
            if (list.size() >= store.settings.get("max_profiles").getAsInt())
                throw new ApiError(400, "Достигнуто максимальное количество профилей", "Profile_limit", null);
            JsonObject type = profileType(r.param("role", "adult"), r.paramLong("profile_id", 0));
            String name = r.param("name");
            if (name != null && name.trim().isEmpty()) throw new ApiError(400, "Введите имя профиля", "Profile_name_empty", null);
            JsonObject p = store.newProfile(name, type, r.has("avatar_id") ? avatar(r.paramLong("avatar_id", 0)) : null);
            list.add(p);
            return p;
        });
        on("PATCH", "users/self/profiles/{id}", r -> {
            JsonObject p = ownProfile(r);
            if (r.has("name")) {
                if (r.param("name").trim().isEmpty()) throw new ApiError(400, "Введите имя профиля", "Profile_name_empty", null);
                p.addProperty("name", r.param("name").trim());
            }
            if (r.has("role")) p.add("profile", profileType(r.param("role"), 0).deepCopy());
            if (r.has("avatar_id")) p.addProperty("icon", avatar(r.paramLong("avatar_id", 0)));
            if (r.has("avatar")) {
                String a = r.param("avatar");
                if (a.startsWith("http") || a.startsWith("{base}")) {
                    p.addProperty("icon", a);
                } else {
                    String key = "upload/" + store.newId();
                    store.uploads.put(key, java.util.Base64.getMimeDecoder().decode(a.replaceFirst("^data:[^,]*,", "")));
                    p.addProperty("icon", "{base}img/" + key + ".png");
                }
            }
            return p;
        });
        on("DELETE", "users/self/profiles/{id}", r -> {
            JsonObject u = user(r);
            JsonObject p = ownProfile(r);
            JsonArray list = u.getAsJsonArray("profiles");
            if (list.size() <= 1) throw new ApiError(400, "Нельзя удалить единственный профиль", "Profile_last", null);
            list.remove(p);
            for (JsonObject d : store.devicesOf(u))
                if (str(p, "id").equals(str(d, "profile_id"))) d.add("profile_id", JsonNull.INSTANCE);
            return p;
        });
        on("POST", "users/self/profiles/{id}/select", r -> {
            JsonObject p = ownProfile(r);
            if (r.device != null) r.device.addProperty("profile_id", str(p, "id"));
            return p;
        });
    }

    // ---------------------------------------------------------------- channels, schedule, streams

    static JsonObject channelView(JsonObject ch, boolean withSchedule) {
        JsonObject v = ch.deepCopy();
        if (withSchedule) {
            JsonObject p = store.programmeAt(ch.get("id").getAsLong(), now());
            if (p != null) p.add("history", new JsonArray());
            v.add("current_schedule", p == null ? JsonNull.INSTANCE : p);
        }
        return v;
    }

    private static JsonObject channel(String id) {
        try {
            JsonObject ch = store.channels.get(Long.parseLong(id));
            if (ch != null) return ch;
        } catch (NumberFormatException ignored) {
            // not a number: not found
        }
        throw new ApiError(404, "Канал не найден", "Channel_not_found", null);
    }

    private static void channelRoutes() {
        on("GET", "channels/channel_list", r -> {
            JsonArray a = new JsonArray();
            boolean withSchedule = r.param("includes", "current_schedules").contains("current_schedules");
            for (JsonObject ch : store.channels.values()) a.add(channelView(ch, withSchedule));
            return a;
        });
        on("GET", "channels/category_list", r -> {
            JsonArray a = new JsonArray();
            boolean byNumber = "num".equals(r.param("channels_order"));
            for (JsonElement e : arr(store.data, "categories")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                JsonObject tags = obj(c, "tags");
                List<JsonObject> chans = new ArrayList<>();
                for (JsonObject ch : store.channels.values()) {
                    boolean in = tags.has("all_channels") && tags.get("all_channels").getAsBoolean();
                    for (JsonElement cat : arr(ch, "_categories")) in |= cat.getAsInt() == c.get("id").getAsInt();
                    if (tags.has("favorites") && tags.get("favorites").getAsBoolean())
                        in = r.user != null && isFavorite(owner(r), "channel", ch.get("id").getAsLong());
                    if (in) chans.add(ch);
                }
                if (byNumber) chans.sort((x, y) -> Integer.compare(x.get("num").getAsInt(), y.get("num").getAsInt()));
                JsonArray ids = new JsonArray();
                for (JsonObject ch : chans) ids.add(ch.get("id").getAsLong());
                c.add("channels", ids);
                a.add(c);
            }
            return a;
        });
        on("GET", "users/self/channel_list", r -> {
            JsonObject u = user(r);
            JsonArray a = new JsonArray();
            for (JsonObject ch : store.channels.values()) {
                long id = ch.get("id").getAsLong();
                boolean avail = store.available(ch);
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.add("favorite", favoriteOf(owner(r), "channel", id));
                o.addProperty("is_available", avail);
                o.addProperty("is_purchased", avail);
                o.addProperty("min_price", avail ? 0 : store.minPrice(ch));
                if (avail) o.add("access_error", JsonNull.INSTANCE);
                else o.addProperty("access_error", "Subscription_needed");
                o.addProperty("is_hidden", false);
                o.add("is_hd", ch.get("is_hd"));
                o.add("is_4k", ch.get("is_4k"));
                o.addProperty("available_archived_days", avail ? ch.get("archived_days").getAsInt() : 0);
                JsonArray types = new JsonArray();
                for (String t : new String[]{"hls", "local", "local_low"}) {
                    JsonObject st = new JsonObject();
                    st.addProperty("type", t);
                    types.add(st);
                }
                o.add("stream_types", types);
                o.add("overlay_icon", JsonNull.INSTANCE);
                a.add(o);
            }
            return a;
        });
        on("GET", "channels/{id}/stream", r -> channelStream(r, channel(path("id"))));
        on("GET", "channels/{id}/content_schedule", r -> {
            JsonObject ch = channel(path("id"));
            long from = r.paramLong("start", now() - 86400), to = r.paramLong("end", now() + 86400);
            if (to - from > 14 * 86400) to = from + 14 * 86400;
            JsonArray a = new JsonArray();
            for (JsonObject p : store.schedule(ch.get("id").getAsLong(), from, to)) a.add(withHistory(r, p));
            return a;
        });
        on("GET", "schedules/{id}", r -> {
            JsonObject p;
            try {
                p = store.programmeById(Long.parseLong(path("id")));
            } catch (NumberFormatException e) {
                p = null;
            }
            if (p == null) throw new ApiError(404, "Передача не найдена", "Schedule_not_found", null);
            return oldSchedule(r, p);
        });
        on("GET", "channels/{id}/purchasepackets", r -> purchasesFor(r, channel(path("id"))));
        on("GET", "channels/{id}/purchasepacket_short", r -> idsShort(channel(path("id"))));
        on("GET", "channels/{id}/quick_sales_packets", r -> quickPackets(channel(path("id"))));
    }

    /** A stream, after the access, archive and age checks; live, or the archive from ts on. */
    private static JsonObject channelStream(Req r, JsonObject ch) {
        long id = ch.get("id").getAsLong();
        if (!store.available(ch))
            throw new ApiError(403, "Канал доступен по подписке", "Subscription_needed", store.minPrice(ch));
        long ts = r.paramLong("ts", 0);
        JsonObject s = new JsonObject();
        String hls;
        if (ts > 0 && ts < now() - 60) {
            int days = ch.get("archived_days").getAsInt();
            if (ts < now() - days * 86400L) throw new ApiError(403, "Запись недоступна", "No_archive", null);
            // the whole programme up to now, started at ts
            JsonObject p = store.programmeAt(id, ts);
            long start = p == null ? ts : p.get("timestamp").getAsLong();
            long end = p == null ? ts + 3600 : start + p.get("duration").getAsLong();
            hls = "{base}media/vod/" + Math.max(2, Math.min(end, now()) - start) + "/index.m3u8";
            s.addProperty("type", "archive");
            s.addProperty("start_position", ts - start);
            s.addProperty("start_position_origin", start);
        } else {
            hls = "{base}media/live/" + id + "/index.m3u8";
            s.addProperty("type", "live");
            s.addProperty("start_position", 0);
            s.addProperty("start_position_origin", now());
        }
        s.addProperty("url", hls);
        s.addProperty("hls", hls);
        s.addProperty("hls_mbr", hls);
        s.addProperty("local", hls);
        s.addProperty("local_low", hls);
        s.addProperty("img", "{base}img/channel/" + id + ".png");
        s.addProperty("screenshot_url", "{base}img/screenshot/" + id + ".png");
        if (ch.has("_valvoro") && ch.get("_valvoro").getAsBoolean()) {
            JsonObject config = new JsonObject();
            config.addProperty("android_tv", "{base}valvoro/" + id + ".json");
            config.addProperty("android_mobile", "{base}valvoro/" + id + ".json");
            config.addProperty("android_tv_vlight", "tv-" + id);
            s.add("config", config);
        }
        s.add("trackers", new JsonArray());
        s.add("packshots", new JsonArray());
        // a VAST pre-roll only on the channels that have one in the data
        s.add("ad", ch.has("_preroll") ? obj(store.data, "ad_links") : JsonNull.INSTANCE);
        JsonObject p = store.programmeAt(id, ts > 0 ? ts : now());
        s.add("history", p == null ? JsonNull.INSTANCE : historyOf(owner(r), "schedule", p.get("id").getAsString()));
        if (p != null) s.add("stat", stat(r, "schedule", p.get("id").getAsString(), p.getAsJsonObject("content"), p, null));
        s.addProperty("stream_info", ch.get("name").getAsString());
        return s;
    }

    // ---------------------------------------------------------------- favourites and history

    /**
     * Whose favourites and history a request sees: the profile selected on the device
     * (POST users/self/profiles/{id}/select), else the account.
     */
    static JsonObject owner(Req r) {
        if (r.user == null) return null;
        String pid = r.device == null ? null : str(r.device, "profile_id");
        JsonObject p = pid == null ? null : store.profile(r.user, pid);
        return p != null ? p : r.user;
    }

    static boolean isFavorite(JsonObject owner, String type, long id) {
        return !favoriteOf(owner, type, id).isJsonNull();
    }

    static JsonElement favoriteOf(JsonObject owner, String type, long id) {
        if (owner == null) return JsonNull.INSTANCE;
        for (JsonElement e : arr(owner, "_favorites")) {
            JsonObject f = e.getAsJsonObject();
            if (type.equals(str(f, "_type")) && f.get("_target").getAsLong() == id) return f;
        }
        return JsonNull.INSTANCE;
    }

    static JsonElement historyOf(JsonObject owner, String type, String id) {
        if (owner == null) return JsonNull.INSTANCE;
        for (JsonElement e : arr(owner, "_history")) {
            JsonObject h = e.getAsJsonObject();
            if (type.equals(str(h, "_type")) && id.equals(str(h, "_target"))) return h;
        }
        return JsonNull.INSTANCE;
    }

    /** A playback's statistics handle: PATCH stats/{id} {position} later saves the watch position. */
    static JsonObject stat(Req r, String type, String target, JsonObject content, JsonObject schedule, JsonObject library) {
        JsonObject st = new JsonObject();
        st.addProperty("id", String.valueOf(store.newId()));
        if (r.user != null) {
            JsonObject rec = new JsonObject();
            rec.addProperty("_user", str(r.user, "id"));
            rec.addProperty("_profile", owner(r) == r.user ? null : str(owner(r), "id"));
            rec.addProperty("_type", type);
            rec.addProperty("_target", target);
            // trailers and previews (preview=true: not full screen) are no "continue watching"
            rec.addProperty("_history", !"trailer".equals(type) && !"true".equals(r.param("preview", "false")));
            rec.add("content", content == null ? JsonNull.INSTANCE : content);
            rec.add("schedule", schedule == null ? JsonNull.INSTANCE : schedule);
            rec.add("library", library == null ? JsonNull.INSTANCE : library);
            store.stats.put(str(st, "id"), rec);
        }
        return st;
    }

    /** A schedule entry with the viewer's history of it: [{id, seconds, viewed_at}] (empty when unseen). */
    private static JsonObject withHistory(Req r, JsonObject p) {
        JsonArray list = new JsonArray();
        JsonElement h = historyOf(owner(r), "schedule", p.get("id").getAsString());
        if (h.isJsonObject()) {
            JsonObject e = new JsonObject();
            e.add("id", h.getAsJsonObject().get("id"));
            e.add("seconds", h.getAsJsonObject().get("seconds"));
            e.add("viewed_at", h.getAsJsonObject().get("updated_at"));
            list.add(e);
        }
        p.add("history", list);
        return p;
    }

    // ---------------------------------------------------------------- contents

    static JsonObject content(String id) {
        JsonObject c = store.contents.get(id);
        if (c == null) c = store.programContents.get(id);
        if (c == null) throw new ApiError(404, "Контент не найден", "Content_not_found", null);
        return c;
    }

    static JsonObject contentView(Req r, JsonObject c) {
        JsonObject v = c.deepCopy();
        long id = Long.parseLong(str(c, "id"));
        v.add("favorite", favoriteOf(owner(r), "content", id));
        v.add("history", historyOf(owner(r), "content", str(c, "id")));
        JsonArray trailers = new JsonArray();
        for (JsonElement t : arr(c, "trailers")) trailers.add(t);
        v.add("trailers", trailers);
        // the children the app reads as "contents": a serial's seasons, a season's episodes
        JsonArray children = new JsonArray();
        for (String k : new String[]{"_seasons", "_episodes"})
            for (JsonElement e : arr(c, k)) children.add(e);
        if (children.size() > 0) v.add("contents", children);
        // a season's or an episode's serial, as "top_parent" (the app's Content.parent)
        JsonObject top = c;
        while (top.has("parent_id")) top = store.contents.get(str(top, "parent_id"));
        if (top != c) v.add("top_parent", top);
        return v;
    }

    private static void contentRoutes() {
        on("GET", "contents/search", r -> {
            String text = r.param("text", "").trim().toLowerCase();
            int limit = (int) r.paramLong("limit", 20);
            JsonArray found = new JsonArray();
            for (JsonObject c : store.contents.values()) {
                if (found.size() >= limit || text.isEmpty()) break;
                String name = (str(c, "name") + " " + str(c, "original")).toLowerCase();
                if (name.contains(text) && !c.has("parent_id")) found.add(contentView(r, c));
            }
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.add("result", found);
            return o;
        });
        on("GET", "contents/{id}", r -> contentView(r, content(path("id"))));
        on("GET", "contents/{id}/episodes", r -> {
            JsonObject c = content(path("id"));
            JsonArray a = new JsonArray();
            // every episode, of all seasons in turn (each says its season)
            for (JsonElement e : arr(c, "_episodes")) a.add(contentView(r, e.getAsJsonObject()));
            for (JsonElement s : arr(c, "_seasons"))
                for (JsonElement e : arr(s.getAsJsonObject(), "_episodes")) a.add(contentView(r, e.getAsJsonObject()));
            return a;
        });
        on("GET", "contents/{id}/similar", r -> {
            JsonObject c = content(path("id"));
            JsonArray a = new JsonArray();
            for (JsonObject o : store.contents.values()) {
                if (o == c || o.has("parent_id") || !String.valueOf(o.get("genres")).equals(String.valueOf(c.get("genres")))) continue;
                a.add(contentView(r, o));
            }
            return a;
        });
        on("GET", "contents/{id}/sources", r -> {
            JsonObject c = content(path("id"));
            JsonObject o = new JsonObject();
            o.addProperty("id", str(c, "id"));
            JsonArray catchups = new JsonArray();
            for (JsonObject ch : store.channels.values())
                for (JsonObject p : store.schedule(ch.get("id").getAsLong(), now() - ch.get("archived_days").getAsLong() * 86400, now() + 2 * 86400)) {
                    if (!str(c, "id").equals(str(p.getAsJsonObject("content"), "id"))) continue;
                    JsonObject cu = new JsonObject();
                    cu.addProperty("channel_id", ch.get("id").getAsLong());
                    cu.add("content", p);
                    cu.addProperty("start_at", p.get("timestamp").getAsLong());
                    catchups.add(cu);
                }
            o.add("catchups", catchups);
            return o;
        });
        on("GET", "contents/{id}/stream", r -> {
            JsonObject c = content(path("id"));
            JsonObject o = new JsonObject();
            JsonObject p = nextShowing(c);
            o.add("schedule", p == null ? JsonNull.INSTANCE : p);
            JsonArray libs = arr(c, "libraries");
            o.add("library", libs.size() > 0 ? libs.get(0) : JsonNull.INSTANCE);
            return o;
        });
        on("GET", "contents/{id}/schedules", r -> {
            JsonObject c = content(path("id"));
            JsonArray a = new JsonArray();
            for (JsonObject ch : store.channels.values())
                for (JsonObject p : store.schedule(ch.get("id").getAsLong(), now() - 86400, now() + 2 * 86400))
                    if (str(c, "id").equals(str(p.getAsJsonObject("content"), "id"))) a.add(p);
            return a;
        });
        on("GET", "contents/{id}/purchasepacket_short", r -> idsShort(content(path("id"))));
        on("GET", "contents/{id}/purchases", r -> purchasesFor(r, content(path("id"))));
        on("GET", "contents/{id}/quick_sales_packets", r -> quickPackets(content(path("id"))));
        on("GET", "users/self/content_metadata/{id}", r -> metadata(r, content(path("id"))));
    }

    /** The programme showing a content now or next on some channel (for channel-only contents). */
    private static JsonObject nextShowing(JsonObject c) {
        JsonObject best = null;
        for (JsonObject ch : store.channels.values())
            for (JsonObject p : store.schedule(ch.get("id").getAsLong(), now(), now() + 2 * 86400))
                if (str(c, "id").equals(str(p.getAsJsonObject("content"), "id"))
                        && (best == null || p.get("timestamp").getAsLong() < best.get("timestamp").getAsLong()))
                    best = p;
        return best;
    }

    /** What the user may do with a content: purchased?, resume point, what plays next. */
    private static JsonObject metadata(Req r, JsonObject c) {
        JsonObject m = new JsonObject();
        String id = str(c, "id");
        boolean avail = store.available(c);
        m.addProperty("id", id);
        m.addProperty("is_purchased", avail);
        m.addProperty("is_available", true); // in the catalogue; bought or not is is_purchased
        m.addProperty("min_price", avail ? 0 : store.minPrice(c));
        JsonElement history = historyOf(owner(r), "content", id);
        m.add("history", history);
        m.addProperty("is_continuation", !history.isJsonNull());
        m.add("favorite", favoriteOf(owner(r), "content", Long.parseLong(id)));
        List<JsonObject> episodes = new ArrayList<>();
        for (JsonElement e : arr(c, "_episodes")) episodes.add(e.getAsJsonObject());
        for (JsonElement s : arr(c, "_seasons"))
            for (JsonElement e : arr(s.getAsJsonObject(), "_episodes")) episodes.add(e.getAsJsonObject());
        if (!episodes.isEmpty()) {
            // the episode last watched, or the one after it once it is watched to the end; else the first
            JsonObject play = episodes.get(0);
            long last = -1;
            for (int i = 0; i < episodes.size(); i++) {
                JsonElement h = historyOf(owner(r), "content", str(episodes.get(i), "id"));
                if (h.isJsonNull() || h.getAsJsonObject().get("updated_at").getAsLong() <= last) continue;
                last = h.getAsJsonObject().get("updated_at").getAsLong();
                long duration = episodes.get(i).has("duration") ? episodes.get(i).get("duration").getAsLong() : 0;
                boolean done = duration > 0 && h.getAsJsonObject().get("seconds").getAsLong() >= duration - 60;
                play = done && i + 1 < episodes.size() ? episodes.get(i + 1) : episodes.get(i);
            }
            JsonObject next = new JsonObject();
            next.addProperty("id", str(play, "id"));
            next.addProperty("series", play.has("series") ? play.get("series").getAsInt() : 1);
            next.addProperty("season", play.has("season") ? play.get("season").getAsInt() : 1);
            JsonElement h = historyOf(owner(r), "content", str(play, "id"));
            next.add("history", h);
            m.addProperty("is_continuation", !h.isJsonNull());
            m.add("next_to_play", next);
            m.add("stream_using", JsonNull.INSTANCE);
        } else {
            m.add("next_to_play", JsonNull.INSTANCE);
            JsonObject using = new JsonObject();
            using.addProperty("id", id);
            JsonArray libs = arr(c, "libraries");
            JsonObject showing = libs.size() == 0 ? nextShowing(c) : null;
            using.add("content", contentView(r, c));
            using.add("content_schedule", showing == null ? JsonNull.INSTANCE : showing);
            using.addProperty("library_id", libs.size() > 0 ? libs.get(0).getAsJsonObject().get("id").getAsLong() : 0);
            m.add("stream_using", using);
        }
        return m;
    }

    // ---------------------------------------------------------------- menu pages (row sets) and rows

    private static JsonObject rowset(String idOrSlug) {
        for (JsonElement e : arr(store.data, "rowsets")) {
            JsonObject rs = e.getAsJsonObject();
            if (str(rs, "id").equals(idOrSlug) || idOrSlug.equals(str(rs, "slug"))) return rs;
        }
        throw new ApiError(404, "Раздел не найден", "Rowset_not_found", null);
    }

    private static JsonObject row(String idOrSlug) {
        for (JsonElement e : arr(store.data, "rows")) {
            JsonObject row = e.getAsJsonObject();
            if (str(row, "id").equals(idOrSlug) || idOrSlug.equals(str(row, "slug"))) return row;
        }
        throw new ApiError(404, "Подборка не найдена", "Row_not_found", null);
    }

    /** A row with its items, worked out for the viewer (history, favourites) and the library. */
    private static JsonObject rowView(Req r, JsonObject row, boolean withItems) {
        JsonObject v = row.deepCopy();
        if (!withItems) return v;
        JsonArray items = new JsonArray();
        long library = r.paramLong("library_id", 0);
        for (JsonElement id : arr(row, "_channels")) items.add(id);
        for (JsonElement id : arr(row, "_categories")) items.add(id);
        for (JsonElement id : arr(row, "_contents")) {
            JsonObject c = store.contents.get(id.getAsString());
            if (c != null && (library == 0 || !c.has("library_id") || c.get("library_id").getAsLong() == library)) items.add(contentView(r, c));
        }
        for (JsonElement id : arr(row, "_persons"))
            for (JsonElement p : arr(store.data, "people"))
                if (p.getAsJsonObject().get("id").getAsLong() == id.getAsLong()) {
                    JsonObject people = new JsonObject();
                    people.add("id", id);
                    people.addProperty("role", "actor");
                    people.add("person", p);
                    items.add(people);
                }
        for (JsonElement id : arr(row, "_promotions"))
            for (JsonElement p : arr(store.data, "promotions"))
                if (str(p.getAsJsonObject(), "id").equals(id.getAsString())) items.add(p);
        if ("favorite_channels".equals(str(row, "_source")) && owner(r) != null)
            for (JsonElement f : arr(owner(r), "_favorites"))
                if ("channel".equals(str(f.getAsJsonObject(), "_type"))) items.add(f.getAsJsonObject().get("_target"));
        if ("favorite_contents".equals(str(row, "_source")) && owner(r) != null)
            for (JsonElement f : arr(owner(r), "_favorites")) {
                JsonObject c = store.contents.get(str(f.getAsJsonObject(), "_target"));
                if (("content".equals(str(f.getAsJsonObject(), "_type")) || "video".equals(str(f.getAsJsonObject(), "_type"))) && c != null)
                    items.add(contentView(r, c));
            }
        if ("history".equals(str(row, "_source")) && owner(r) != null) {
            List<JsonObject> hist = new ArrayList<>();
            for (JsonElement h : arr(owner(r), "_history")) hist.add(h.getAsJsonObject());
            hist.sort((a, b) -> Long.compare(b.get("updated_at").getAsLong(), a.get("updated_at").getAsLong()));
            for (JsonObject h : hist) items.add(h);
        }
        v.add("items", items);
        return v;
    }

    private static JsonObject rowsetDetail(Req r, JsonObject rs) {
        JsonObject v = rs.deepCopy();
        JsonArray rows = new JsonArray();
        for (JsonElement id : arr(rs, "_rows")) {
            JsonObject row = row(id.getAsString());
            boolean lazy = row.has("_lazy") && row.get("_lazy").getAsBoolean();
            JsonObject view = rowView(r, row, !lazy);
            if (!lazy && view.getAsJsonArray("items").size() == 0 && row.has("_source")) continue;
            rows.add(view);
        }
        v.add("rows", rows);
        return v;
    }

    /** Search within a page: rows of the contents, channels and people whose names hold the text. */
    private static JsonObject search(Req r, JsonObject rs, String text) {
        JsonObject v = rs.deepCopy();
        JsonArray rows = new JsonArray();
        String t = text.trim().toLowerCase();
        JsonArray contents = new JsonArray(), channels = new JsonArray(), people = new JsonArray();
        if (t.length() >= 2) {
            for (JsonObject c : store.contents.values())
                if (!c.has("parent_id") && (str(c, "name") + " " + str(c, "original")).toLowerCase().contains(t)) contents.add(contentView(r, c));
            for (JsonObject ch : store.channels.values())
                if (str(ch, "name").toLowerCase().contains(t)) channels.add(ch.get("id"));
            for (JsonElement p : arr(store.data, "people"))
                if (str(p.getAsJsonObject(), "name").toLowerCase().contains(t)) {
                    JsonObject o = new JsonObject();
                    o.add("id", p.getAsJsonObject().get("id"));
                    o.addProperty("role", "actor");
                    o.add("person", p);
                    people.add(o);
                }
        }
        String[][] kinds = {{"content-v", "contents", "Фильмы и сериалы"}, {"channel", "channels", "Каналы"}, {"person", "persons", "Персоны"}};
        JsonArray[] found = {contents, channels, people};
        for (int i = 0; i < kinds.length; i++) {
            if (found[i].size() == 0) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", "search-" + kinds[i][1]);
            row.addProperty("title", kinds[i][2]);
            row.addProperty("template", kinds[i][0]);
            row.addProperty("content_type", kinds[i][1]);
            row.addProperty("row_type", "search");
            row.addProperty("library_id", rs.get("library_id").getAsLong());
            row.add("items", found[i]);
            rows.add(row);
        }
        v.add("rows", rows);
        return v;
    }

    private static void rowRoutes() {
        on("GET", "rowsets", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : arr(store.data, "rowsets")) a.add(e);
            return a;
        });
        on("GET", "rowsets/{id}", r -> rowsetDetail(r, rowset(path("id"))));
        on("GET", "rowsets/{id}/search", r -> search(r, rowset(path("id")), r.param("text", "")));
        on("GET", "rows/{id}", r -> rowView(r, row(path("id")), true));
    }

    // ---------------------------------------------------------------- libraries, trailers, VOD streams

    static JsonObject library(long id) {
        for (JsonElement e : arr(store.data, "libraries"))
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        throw new ApiError(404, "Библиотека не найдена", "Library_not_found", null);
    }

    static JsonObject libraryView(JsonObject l) {
        JsonObject v = l.deepCopy();
        v.addProperty("is_purchased", store.available(l));
        return v;
    }

    /** A stream of a fixed length (VOD), with its stat handle; starts at position (s) or the saved one. */
    static JsonObject vodStream(Req r, String type, String target, long seconds, JsonObject content, JsonObject lib) {
        JsonObject s = new JsonObject();
        String hls = "{base}media/vod/" + Math.max(2, seconds) + "/index.m3u8";
        s.addProperty("type", "vod");
        s.addProperty("url", hls);
        s.addProperty("hls", hls);
        s.addProperty("hls_mbr", hls);
        s.addProperty("local", hls);
        s.addProperty("local_low", hls);
        JsonElement h = historyOf(owner(r), type, target);
        long position = r.paramLong("position", h.isJsonNull() ? 0 : h.getAsJsonObject().get("seconds").getAsLong());
        s.addProperty("start_position", position);
        s.addProperty("start_position_origin", 0);
        s.add("history", h);
        s.add("trackers", new JsonArray());
        s.add("packshots", new JsonArray());
        s.add("ad", obj(store.data, "ad_links"));
        s.add("stat", stat(r, type, target, content, null, lib));
        return s;
    }

    private static void libraryRoutes() {
        on("GET", "libraries", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : arr(store.data, "libraries")) a.add(libraryView(e.getAsJsonObject()));
            return a;
        });
        on("GET", "users/self/libraries", r -> {
            user(r);
            JsonArray a = new JsonArray();
            for (JsonElement e : arr(store.data, "libraries"))
                if (!Store.purchasesOf(e.getAsJsonObject()).isEmpty() && store.available(e.getAsJsonObject()))
                    a.add(libraryView(e.getAsJsonObject()));
            return a;
        });
        on("GET", "libraries/{id}/contents/{content}/stream", r -> {
            JsonObject lib = library(Long.parseLong(path("id")));
            JsonObject c = content(path("content"));
            if (!store.available(lib) || !store.available(c))
                throw new ApiError(403, "Доступно по подписке", "Subscription_needed", Math.max(store.minPrice(lib), store.minPrice(c)));
            long duration = c.has("duration") ? c.get("duration").getAsLong() : 1800;
            return vodStream(r, "content", str(c, "id"), duration, c, libraryView(lib));
        });
        on("GET", "trailers/{id}/stream", r -> {
            for (JsonObject c : store.contents.values())
                for (JsonElement t : arr(c, "trailers"))
                    if (str(t.getAsJsonObject(), "id").equals(path("id"))) {
                        JsonObject s = vodStream(r, "trailer", path("id"), t.getAsJsonObject().get("duration").getAsLong(), c, null);
                        s.addProperty("type", "trailer");
                        s.add("ad", JsonNull.INSTANCE);
                        return s;
                    }
            throw new ApiError(404, "Трейлер не найден", "Trailer_not_found", null);
        });
        on("GET", "app/update", r -> obj(store.data, "app"));
        on("GET", "users/self/messages", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement m : arr(user(r), "messages")) a.add(m);
            return a;
        });
        on("DELETE", "users/self/messages/{id}", r -> {
            JsonArray msgs = arr(user(r), "messages");
            for (int i = 0; i < msgs.size(); i++)
                if (str(msgs.get(i).getAsJsonObject(), "id").equals(path("id"))) return msgs.remove(i);
            throw new ApiError(404, "Сообщение не найдено", "Message_not_found", null);
        });
    }

    // ---------------------------------------------------------------- billing (always unpaid)

    private static JsonObject purchaseView(JsonObject p) {
        JsonObject v = p.deepCopy();
        long id = p.get("id").getAsLong();
        if (store.isPaid(id)) {
            JsonObject up = new JsonObject();
            up.addProperty("id", String.valueOf(id * 1000 + 1));
            JsonArray types = arr(p, "_purchase_types");
            up.add("purchase_type", types.size() > 0 ? types.get(0) : JsonNull.INSTANCE);
            up.addProperty("message", "");
            JsonObject sub = new JsonObject();
            sub.addProperty("start_at", Store.date(System.currentTimeMillis()));
            sub.addProperty("next_pay_at", Store.date((now() + 30 * 86400L) * 1000));
            sub.add("end_at", JsonNull.INSTANCE);
            JsonArray actions = new JsonArray();
            actions.add("cancel");
            sub.add("actions", actions);
            up.add("subscription", sub);
            v.add("user_purchase", up);
            v.add("subscription", sub.deepCopy());
        } else {
            v.add("user_purchase", JsonNull.INSTANCE);
            // what the user can do with a purchase not held: subscribe (Purchase.getAction)
            JsonObject sub = new JsonObject();
            JsonArray actions = new JsonArray();
            actions.add("can_subscribe");
            sub.add("actions", actions);
            v.add("subscription", sub);
        }
        JsonObject target = new JsonObject();
        JsonArray chans = new JsonArray(), libs = new JsonArray();
        for (JsonObject ch : store.channels.values())
            if (Store.purchasesOf(ch).contains(id)) chans.add(channelView(ch, false));
        for (JsonElement l : arr(store.data, "libraries"))
            for (JsonElement pid : arr(l.getAsJsonObject(), "_purchases"))
                if (pid.getAsLong() == id) libs.add(l);
        target.add("channels", chans);
        target.add("libraries", libs);
        v.add("target_available_at", target);
        return v;
    }

    private static JsonArray purchasesFor(Req r, JsonObject item) {
        JsonArray a = new JsonArray();
        for (long id : Store.purchasesOf(item)) {
            JsonObject p = store.purchase(id);
            if (p != null) a.add(purchaseView(p));
        }
        return a;
    }

    private static JsonArray idsShort(JsonObject item) {
        JsonArray a = new JsonArray();
        for (long id : Store.purchasesOf(item)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            boolean isPacket = false;
            for (JsonElement e : arr(store.data, "packets")) isPacket |= e.getAsJsonObject().get("id").getAsLong() == id;
            o.addProperty("type", isPacket ? "packet" : "purchase");
            o.addProperty("is_purchased", store.isPaid(id));
            a.add(o);
        }
        return a;
    }

    private static JsonArray quickPackets(JsonObject item) {
        JsonArray a = new JsonArray();
        if (store.available(item)) return a;
        for (long id : Store.purchasesOf(item)) {
            JsonObject p = store.purchase(id);
            if (p == null) continue;
            JsonObject q = new JsonObject();
            q.addProperty("id", id);
            JsonArray packets = new JsonArray();
            packets.add(purchaseView(p));
            q.add("packets", packets);
            q.add("total_price", p.get("price"));
            q.add("title", p.get("name"));
            q.add("period_human", p.get("period_human"));
            a.add(q);
        }
        return a;
    }

    private static JsonObject packet(String id) {
        for (JsonElement e : arr(store.data, "packets"))
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        throw new ApiError(404, "Пакет не найден", "Packet_not_found", null);
    }

    static ApiError paymentRequired(float amount) {
        return new ApiError(402, "Оплата не прошла: недостаточно средств на счёте", "Payment_required", amount);
    }

    private static void billingRoutes() {
        on("GET", "packets", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : arr(store.data, "packets")) a.add(e);
            return a;
        });
        on("GET", "packets/{id}", r -> packet(path("id")));
        // the periods of a packet, or those of a purchase packet (Purchase.periods asks here with its own id)
        on("GET", "packets/{id}/purchaseperiods", r -> {
            JsonObject p = store.purchase(Long.parseLong(path("id")));
            if (p == null || p.has("_periods") || !p.has("_purchase_types")) return arr(packet(path("id")), "_periods");
            JsonObject period = new JsonObject();
            period.addProperty("description", str(p, "name"));
            period.addProperty("store_id", "purchase_" + str(p, "id"));
            period.addProperty("period", "subscription");
            period.add("purchases_type", arr(p, "_purchase_types"));
            JsonArray a = new JsonArray();
            a.add(period);
            return a;
        });
        on("GET", "purchasepackets", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : arr(store.data, "purchases")) a.add(purchaseView(e.getAsJsonObject()));
            return a;
        });
        on("GET", "purchasepackets/{id}", r -> {
            JsonObject p = store.purchase(Long.parseLong(path("id")));
            if (p == null) throw new ApiError(404, "Пакет не найден", "Packet_not_found", null);
            return purchaseView(p);
        });
        // buying: the stand-in billing never takes the money
        on("POST", "users/self/purchases", r -> {
            user(r);
            String type = r.param("purchase_type_id", "");
            for (JsonElement e : arr(store.data, "purchases"))
                for (JsonElement t : arr(e.getAsJsonObject(), "_purchase_types"))
                    if (type.equals(str(t.getAsJsonObject(), "id")))
                        throw paymentRequired(t.getAsJsonObject().get("amount").getAsFloat());
            throw new ApiError(404, "Тариф не найден", "Purchase_type_not_found", null);
        });
        on("PATCH", "users/self/purchases/{id}", r -> {
            user(r);
            long pid = Long.parseLong(path("id")) / 1000;
            JsonObject p = store.purchase(pid);
            if (p == null || !store.isPaid(pid)) throw new ApiError(404, "Покупка не найдена", "Purchase_not_found", null);
            return purchaseView(p).get("user_purchase");
        });
        on("DELETE", "users/self/purchases/{id}", r -> {
            user(r);
            long pid = Long.parseLong(path("id")) / 1000;
            JsonObject p = store.purchase(pid);
            if (p == null || !store.isPaid(pid)) throw new ApiError(404, "Покупка не найдена", "Purchase_not_found", null);
            JsonElement up = purchaseView(p).get("user_purchase");
            setPaid(pid, false);
            return up;
        });
        on("GET", "billing/paysystem/googleplay/check_purchase", r -> {
            JsonObject o = new JsonObject();
            o.add("purchase_token", JsonNull.INSTANCE);
            return o;
        });
        on("POST", "billing/paysystem/{id}/restore", r -> new JsonArray());
        on("GET", "billing/paysystem/{id}/restore", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("result", false);
            o.addProperty("is_have_subscriptions", false);
            return o;
        });
        on("POST", "users/self/promokeys/check", r -> {
            JsonObject k = promoKey(r.param("key", ""));
            JsonObject o = new JsonObject();
            o.addProperty("check", true);
            o.addProperty("is_need_confirm", k.has("confirmation_text"));
            o.add("confirmation_text", k.has("confirmation_text") ? k.get("confirmation_text") : JsonNull.INSTANCE);
            return o;
        });
        on("POST", "users/self/promokeys", r -> {
            JsonObject u = user(r);
            JsonObject k = promoKey(r.param("key", ""));
            if (!u.has("_promokeys")) u.add("_promokeys", new JsonArray());
            for (JsonElement used : u.getAsJsonArray("_promokeys"))
                if (used.getAsString().equals(str(k, "key"))) throw new ApiError(400, "Промокод уже активирован", "Promo_key_used", null);
            u.getAsJsonArray("_promokeys").add(str(k, "key"));
            JsonObject o = new JsonObject();
            JsonObject pk = new JsonObject();
            pk.add("id", k.get("id"));
            pk.add("key", k.get("key"));
            o.add("promo_key", pk);
            o.add("description", k.get("description"));
            o.addProperty("activated_at", Store.date(System.currentTimeMillis()));
            o.add("subscriptions", new JsonArray());
            return o;
        });
    }

    private static JsonObject promoKey(String key) {
        for (JsonElement e : arr(store.data, "promokeys"))
            if (str(e.getAsJsonObject(), "key").equalsIgnoreCase(key.trim())) return e.getAsJsonObject();
        throw new ApiError(400, "Промокод не найден", "Promo_key_not_found", null);
    }

    // ---------------------------------------------------------------- other API

    /** An older-screen view of a channel (models.Channel). */
    private static JsonObject oldChannel(JsonObject ch) {
        JsonObject o = new JsonObject();
        long id = ch.get("id").getAsLong();
        o.addProperty("id", id);
        o.add("name", ch.get("name"));
        o.add("num", ch.get("num"));
        o.add("hd", ch.get("is_hd"));
        o.add("ar", ch.get("aspect_ratio"));
        o.add("archived_days", ch.get("archived_days"));
        o.addProperty("real_archived_days", store.available(ch) ? ch.get("archived_days").getAsInt() : 0);
        o.addProperty("icon", "{base}img/channel/" + id + ".png");
        o.addProperty("screen_url", "{base}img/screenshot/" + id + ".png");
        o.add("cover", ch.get("cover"));
        return o;
    }

    /** A guide entry as the older screens read it (models.Schedule). */
    private static JsonObject oldSchedule(Req r, JsonObject p) {
        withHistory(r, p);
        p.add("histories", p.get("history"));
        p.add("history", historyOf(owner(r), "schedule", p.get("id").getAsString()));
        JsonObject c = p.getAsJsonObject("content");
        p.addProperty("content_id", str(c, "id"));
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd"), time = new java.text.SimpleDateFormat("HH:mm");
        java.util.TimeZone tz = java.util.TimeZone.getTimeZone(str(store.settings, "timezone"));
        day.setTimeZone(tz);
        time.setTimeZone(tz);
        java.util.Date start = new java.util.Date(p.get("timestamp").getAsLong() * 1000);
        p.addProperty("date", day.format(start));
        p.addProperty("time", time.format(start));
        JsonObject img = new JsonObject();
        img.addProperty("type", "cover");
        img.addProperty("src", "{base}img/schedule/" + str(p, "id") + ".png");
        img.addProperty("ar", "16:9");
        p.add("img", img);
        p.add("channel", oldChannel(store.channels.get(p.get("channel_id").getAsLong())));
        p.add("program", program(r, c));
        return p;
    }

    /** A content as the older guide's programme (models.Program); its id is the content's. */
    private static JsonObject program(Req r, JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Long.parseLong(str(c, "id")));
        for (String k : new String[]{"name", "description", "short_description", "age", "year", "countries", "genres", "images"})
            o.add(k, c.has(k) ? c.get(k) : JsonNull.INSTANCE);
        for (JsonElement rt : arr(c, "ratings")) {
            String type = str(rt.getAsJsonObject(), "type");
            if ("imdb".equals(type) || "kinopoisk".equals(type)) o.add("rating_" + type, rt.getAsJsonObject().get("rating"));
        }
        o.add("favorite", favoriteOf(owner(r), "program", Long.parseLong(str(c, "id"))));
        o.addProperty("cover", str(obj(c, "cover"), "src16x9"));
        o.addProperty("is_history", !historyOf(owner(r), "content", str(c, "id")).isJsonNull());
        return o;
    }

    private static JsonObject programContent(String id) {
        for (JsonObject c : store.contents.values())
            if (id.equals(str(c, "id")) || id.equals(str(obj(c, "_external"), "program_id"))) return c;
        throw new ApiError(404, "Передача не найдена", "Program_not_found", null);
    }

    private static JsonObject filter(JsonArray list, long id) {
        for (JsonElement e : list) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("id").getAsLong() == id) return f;
            JsonObject inner = filter(arr(f, "filters"), id);
            if (inner != null) return inner;
        }
        return null;
    }

    /** A library content as the older catalogue's video (models.Video); a film is its own one episode. */
    private static JsonObject video(Req r, JsonObject c) {
        JsonObject o = program(r, c);
        o.add("favorite", favoriteOf(owner(r), "video", Long.parseLong(str(c, "id"))));
        JsonObject lib = arr(c, "libraries").size() > 0 ? arr(c, "libraries").get(0).getAsJsonObject() : new JsonObject();
        JsonObject source = new JsonObject();
        source.add("id", lib.get("id"));
        source.add("name", lib.get("title"));
        source.addProperty("img", "{base}img/library/" + str(lib, "id") + ".png");
        o.add("source", source);
        JsonArray episodes = new JsonArray();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(c, "_episodes")) list.add(e.getAsJsonObject());
        for (JsonElement sn : arr(c, "_seasons"))
            for (JsonElement e : arr(sn.getAsJsonObject(), "_episodes")) list.add(e.getAsJsonObject());
        if (list.isEmpty()) list.add(c);
        for (JsonObject e : list) {
            JsonObject ep = new JsonObject();
            ep.addProperty("id", Long.parseLong(str(e, "id")));
            ep.add("name", e.get("name"));
            ep.add("title", e.has("subtitle") ? e.get("subtitle") : e.get("name"));
            ep.add("description", e.has("description") ? e.get("description") : e.get("short_description"));
            ep.addProperty("season", e.has("season") ? e.get("season").getAsInt() : 1);
            ep.addProperty("series", e.has("series") ? e.get("series").getAsInt() : 1);
            ep.addProperty("duration", e.has("duration") ? e.get("duration").getAsInt() : 0);
            ep.add("history", historyOf(owner(r), "content", str(e, "id")));
            ep.addProperty("img", "{base}img/episode/" + str(e, "id") + ".png");
            ep.add("source", source);
            episodes.add(ep);
        }
        o.add("episodes", episodes);
        o.add("history", historyOf(owner(r), "content", str(list.get(0), "id")));
        o.add("duration", c.has("duration") ? c.get("duration") : JsonNull.INSTANCE);
        return o;
    }

    private static JsonObject videoContent(String id) {
        for (JsonObject c : store.contents.values())
            if (arr(c, "libraries").size() > 0 && !c.has("parent_id")
                    && (id.equals(str(c, "id")) || id.equals(str(obj(c, "_external"), "video_id")))) return c;
        throw new ApiError(404, "Видео не найдено", "Video_not_found", null);
    }

    private static void miscRoutes() {
        on("GET", "videos/filters", r -> arr(store.data, "filters"));
        on("GET", "videos/{id}", r -> video(r, videoContent(path("id"))));
        on("GET", "videos/{id}/episodes/{episode}/stream", r -> {
            JsonObject v = videoContent(path("id"));
            JsonObject ep = content(path("episode"));
            JsonArray libs = arr(v, "libraries");
            JsonObject lib = libs.size() > 0 ? library(libs.get(0).getAsJsonObject().get("id").getAsLong()) : null;
            if ((lib != null && !store.available(lib)) || !store.available(v))
                throw new ApiError(403, "Доступно по подписке", "Subscription_needed", Math.max(lib == null ? 0 : store.minPrice(lib), store.minPrice(v)));
            if (!"true".equals(r.param("history", "true"))) r.query.put("position", r.param("position", "0"));
            JsonObject s = vodStream(r, "content", str(ep, "id"), ep.has("duration") ? ep.get("duration").getAsLong() : 1800, ep, lib == null ? null : libraryView(lib));
            s.addProperty("type", "full");
            s.add("stat", s.getAsJsonObject("stat").get("id"));
            s.add("to", ep.get("duration"));
            s.add("img_times", new JsonArray());
            return s;
        });
        on("PATCH", "videos/{id}/episodes/{episode}/history", r -> {
            JsonObject o = owner(r);
            if (o == null) user(r);
            JsonObject ep = content(path("episode"));
            JsonElement h = historyOf(o, "content", str(ep, "id"));
            JsonObject rec;
            if (h.isJsonNull()) {
                rec = new JsonObject();
                rec.addProperty("id", String.valueOf(store.newId()));
                rec.addProperty("_type", "content");
                rec.addProperty("_target", str(ep, "id"));
                rec.add("content", ep);
                rec.add("content_episode", JsonNull.INSTANCE);
                rec.add("schedule", JsonNull.INSTANCE);
                rec.add("library", JsonNull.INSTANCE);
                o.getAsJsonArray("_history").add(rec);
            } else {
                rec = h.getAsJsonObject();
            }
            rec.addProperty("seconds", r.paramLong("seconds", 0));
            rec.addProperty("updated_at", now());
            return rec;
        });
        on("GET", "programs/filters", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : arr(store.data, "filters")) if (a.size() < r.paramLong("limit", 25)) a.add(e);
            return a;
        });
        on("GET", "programs/{id}", r -> program(r, programContent(path("id"))));
        on("GET", "programs/{id}/schedules", r -> {
            JsonObject c = programContent(path("id"));
            JsonArray a = new JsonArray();
            for (JsonObject ch : store.channels.values())
                for (JsonObject p : store.schedule(ch.get("id").getAsLong(), now() - ch.get("archived_days").getAsLong() * 86400, now() + 2 * 86400))
                    if (str(c, "id").equals(str(p.getAsJsonObject("content"), "id"))) a.add(oldSchedule(r, p));
            return a;
        });
        on("GET", "filters/{id}", r -> {
            JsonObject f = filter(arr(store.data, "filters"), Long.parseLong(path("id")));
            if (f == null) throw new ApiError(404, "Фильтр не найден", "Filter_not_found", null);
            return f;
        });
        // what a filter holds, 20 a page (page from 1): programs, or videos
        on("GET", "filters/{id}/{type}", r -> {
            JsonObject f = filter(arr(store.data, "filters"), Long.parseLong(path("id")));
            if (f == null) throw new ApiError(404, "Фильтр не найден", "Filter_not_found", null);
            long page = Math.max(1, r.paramLong("page", 1));
            JsonArray all = new JsonArray();
            for (JsonElement id : arr(f, "_contents")) {
                JsonObject c = store.contents.get(id.getAsString());
                if (c == null) continue;
                boolean video = arr(c, "libraries").size() > 0;
                if (path("type").equals("programs")) all.add(program(r, c));
                else if (video) all.add(video(r, c));
            }
            JsonArray a = new JsonArray();
            for (int i = (int) (page - 1) * 20; i < Math.min(all.size(), page * 20); i++) a.add(all.get(i));
            return a;
        });
        on("GET", "channels/{id}", r -> oldChannel(channel(path("id"))));
        on("GET", "channels/{id}/schedules", r -> {
            JsonObject ch = channel(path("id"));
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
            f.setTimeZone(java.util.TimeZone.getTimeZone(str(store.settings, "timezone")));
            long from = r.has("date") ? f.parse(r.param("date")).getTime() / 1000 : now() - 3 * 3600;
            JsonArray a = new JsonArray();
            for (JsonObject p : store.schedule(ch.get("id").getAsLong(), from, from + 86400)) a.add(oldSchedule(r, p));
            return a;
        });
        on("GET", "platform/configuration", r -> obj(store.data, "configuration"));
        on("GET", "platform/resources", r -> obj(store.data, "resources"));
        on("GET", "abtests", r -> arr(store.data, "abtests"));
        // popular queries: the data's list, ordered by how often a result was opened for them
        on("GET", "search/top", r -> {
            List<JsonObject> top = new ArrayList<>();
            for (JsonElement e : arr(store.data, "search_top")) top.add(e.getAsJsonObject());
            top.sort((a, b) -> Integer.compare(store.found.getOrDefault(str(b, "text"), 0), store.found.getOrDefault(str(a, "text"), 0)));
            JsonArray a = new JsonArray();
            for (JsonObject o : top) a.add(o);
            return a;
        });
        on("POST", "search/found", r -> {
            String text = r.param("text", "").trim().toLowerCase();
            store.found.merge(text, 1, Integer::sum);
            boolean known = false;
            for (JsonElement e : arr(store.data, "search_top")) known |= str(e.getAsJsonObject(), "text").equals(text);
            if (!known && !text.isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", store.newId());
                o.addProperty("title", r.param("text").trim());
                o.addProperty("text", text);
                store.data.getAsJsonArray("search_top").add(o);
            }
            return ok();
        });
        // an offer paid through a pay system: a transaction and its page, which the pay system declines
        on("POST", "billing/offers/{id}/transactions", r -> {
            user(r);
            JsonObject offer = null;
            for (JsonElement e : arr(store.data, "offers"))
                if (str(e.getAsJsonObject(), "id").equals(path("id"))) offer = e.getAsJsonObject();
            if (offer == null) throw new ApiError(404, "Предложение не найдено", "Offer_not_found", null);
            JsonObject tx = new JsonObject();
            tx.addProperty("id", String.valueOf(store.newId()));
            tx.addProperty("status", "in_progress");
            tx.addProperty("status_description", "Ожидает оплаты");
            tx.addProperty("amount", str(offer, "price"));
            tx.addProperty("paysystem", r.param("paysystem", ""));
            tx.addProperty("_created", System.currentTimeMillis());
            store.transactions.put(str(tx, "id"), tx);
            JsonObject o = tx.deepCopy();
            o.addProperty("full_url", "{base}pay/" + str(tx, "id"));
            return o;
        });
        on("GET", "billing/transactions/{id}", r -> transaction(path("id")));
        on("GET", "failover", r -> {
            JsonObject o = obj(store.data, "failover").deepCopy();
            o.addProperty("api", r.base());
            return o;
        });
        on("GET", "external/link_content/from_content", r -> {
            JsonObject c = content(r.param("content_id", ""));
            JsonObject o = obj(c, "_external").deepCopy();
            o.addProperty("content_id", str(c, "id"));
            return o;
        });
        on("GET", "external/link_content/to_content", r -> {
            for (JsonObject c : store.contents.values()) {
                JsonObject x = obj(c, "_external");
                for (String k : new String[]{"program_id", "video_id"})
                    if (r.has(k) && x.has(k) && str(x, k).equals(r.param(k))) {
                        JsonObject o = x.deepCopy();
                        o.addProperty("content_id", str(c, "id"));
                        return o;
                    }
            }
            throw new ApiError(404, "Контент не найден", "Content_not_found", null);
        });
        on("GET", "external/find/row_rowset", r -> {
            for (JsonElement e : arr(store.data, "rows")) {
                JsonObject row = e.getAsJsonObject();
                if (str(row, "_filter_id") != null && str(row, "_filter_id").equals(r.param("filter_id"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("filter_id", str(row, "_filter_id"));
                    o.addProperty("row_id", str(row, "id"));
                    o.addProperty("rowset_id", str(row, "_rowset"));
                    return o;
                }
            }
            throw new ApiError(404, "Подборка не найдена", "Row_not_found", null);
        });
        on("GET", "external/find/filter", r -> {
            for (JsonElement e : arr(store.data, "rows")) {
                JsonObject row = e.getAsJsonObject();
                if (str(row, "_filter_id") != null && (str(row, "id").equals(r.param("row_id")) || str(row, "_rowset").equals(r.param("rowset_id")))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("filter_id", str(row, "_filter_id"));
                    o.addProperty("row_id", str(row, "id"));
                    o.addProperty("rowset_id", str(row, "_rowset"));
                    return o;
                }
            }
            throw new ApiError(404, "Фильтр не найден", "Filter_not_found", null);
        });
        // watch position of a playback (StreamBase.update): becomes the user's history ("continue watching") unless a trailer or preview
        on("PATCH", "stats/{id}", r -> {
            JsonObject rec = store.stats.get(path("id"));
            if (rec == null) throw new ApiError(404, "Статистика не найдена", "Stat_not_found", null);
            if (!rec.get("_history").getAsBoolean()) return ok();
            JsonObject u = store.users.get(str(rec, "_user"));
            if (str(rec, "_profile") != null && store.profile(u, str(rec, "_profile")) != null)
                u = store.profile(u, str(rec, "_profile"));
            if (!u.has("_history")) u.add("_history", new JsonArray()); // a new profile has none yet
            JsonArray hist = u.getAsJsonArray("_history");
            JsonObject h = historyOf(u, str(rec, "_type"), str(rec, "_target")).isJsonNull() ? null
                    : historyOf(u, str(rec, "_type"), str(rec, "_target")).getAsJsonObject();
            if (h == null) {
                h = rec.deepCopy();
                h.remove("_user");
                h.remove("_profile");
                h.remove("_history");
                h.addProperty("id", String.valueOf(store.newId()));
                JsonObject c = h.get("content").isJsonObject() ? h.getAsJsonObject("content") : null;
                JsonObject parent = c != null && c.has("parent_id") ? store.contents.get(str(c, "parent_id")) : null;
                if (parent != null && parent.has("parent_id")) parent = store.contents.get(str(parent, "parent_id"));
                if (parent != null) {
                    h.add("content_episode", c);
                    h.add("content", parent);
                } else {
                    h.add("content_episode", JsonNull.INSTANCE);
                }
                hist.add(h);
            }
            h.addProperty("seconds", r.paramLong("position", 0));
            h.addProperty("updated_at", now());
            return ok();
        });
        on("GET", "users/self/maintenance/ping/hosts", r -> {
            JsonObject o = new JsonObject();
            JsonArray hosts = new JsonArray();
            JsonObject h = new JsonObject();
            h.addProperty("host", "127.0.0.1");
            hosts.add(h);
            o.addProperty("count", 1);
            o.add("results", hosts);
            return o;
        });
        on("POST", "users/self/maintenance/ping", r -> {
            user(r).add("_ping", r.json);
            return ok();
        });
        // advertising ids and the ad-partner pixels
        on("GET", "ads/ad_ids", r -> {
            JsonObject u = user(r);
            JsonObject o = new JsonObject();
            JsonArray ids = arr(u, "_ad_ids");
            o.addProperty("count", ids.size());
            o.add("next", JsonNull.INSTANCE);
            o.add("previous", JsonNull.INSTANCE);
            o.add("results", ids);
            return o;
        });
        on("POST", "ads/ad_ids", r -> {
            JsonObject u = user(r);
            if (!u.has("_ad_ids")) u.add("_ad_ids", new JsonArray());
            JsonObject a = new JsonObject();
            a.addProperty("id", store.newId());
            a.addProperty("vendor", r.param("vendor", "android"));
            a.addProperty("identifier", r.param("identifier", ""));
            u.getAsJsonArray("_ad_ids").add(a);
            return a;
        });
        on("PATCH", "ads/ad_ids/{id}", r -> {
            for (JsonElement e : arr(user(r), "_ad_ids")) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "id").equals(path("id"))) {
                    if (r.has("identifier")) a.addProperty("identifier", r.param("identifier"));
                    if (r.has("vendor")) a.addProperty("vendor", r.param("vendor"));
                    return a;
                }
            }
            throw new ApiError(404, "Идентификатор не найден", "Not_found", null);
        });
        on("DELETE", "ads/ad_ids/{id}", r -> {
            JsonArray ids = arr(user(r), "_ad_ids");
            for (int i = 0; i < ids.size(); i++)
                if (str(ids.get(i).getAsJsonObject(), "id").equals(path("id"))) return ids.remove(i);
            throw new ApiError(404, "Идентификатор не найден", "Not_found", null);
        });
        on("GET", "ads/ad_init", r -> {
            JsonObject o = new JsonObject();
            o.add("instructions", new JsonArray());
            return o;
        });
        // metrics: GET {metrics_url}{name}?<params>&sig=md5(metrics_key + values in key order)
        on("GET", "metrics/*", r -> {
            TreeMap<String, String> params = new TreeMap<>(r.query);
            String sig = params.remove("sig");
            StringBuilder s = new StringBuilder(str(store.settings, "metrics_key"));
            StringBuilder withSubs = new StringBuilder(s);
            for (Map.Entry<String, String> e : params.entrySet()) {
                s.append(e.getValue());
                // the app signs "ss" with the user's subscriptions (packet ids, comma separated)
                withSubs.append(e.getKey().equals("ss") ? subscriptionIds() : e.getValue());
            }
            JsonObject m = new JsonObject();
            m.addProperty("name", path("*"));
            m.add("params", GSON.toJsonTree(params));
            m.addProperty("sig_ok", md5(s.toString()).equals(sig) || md5(withSubs.toString()).equals(sig));
            m.addProperty("time", now());
            store.metrics.add(m);
            return ok();
        });
    }

    // ---------------------------------------------------------------- images, streams, ads, pay page

    private static Raw image(Req r) {
        String name = r.path.replaceAll("\\.(png|jpe?g)$", "");
        byte[] upload = store.uploads.get(name.replaceFirst("^img/", ""));
        if (upload != null) return new Raw("image/png", upload);
        int w = (int) r.paramLong("w", 320), h = (int) r.paramLong("h", 180);
        return new Raw("image/png", Assets.png(name, w, h));
    }

    private static void fileRoutes() {
        on("GET", "img/*", StubServer::image);
        on("GET", "media/live/{id}/index.m3u8", r -> new Raw("application/vnd.apple.mpegurl", Assets.master("media.m3u8")));
        on("GET", "media/live/{id}/media.m3u8", r -> {
            if (failingStreams.contains(Long.parseLong(path("id")))) throw new ApiError(503, "Поток недоступен");
            channel(path("id"));
            return new Raw("application/vnd.apple.mpegurl", Assets.live(System.currentTimeMillis(), "../../"));
        });
        on("GET", "media/live/{id}/subs.m3u8", r -> new Raw("application/vnd.apple.mpegurl",
                Assets.subtitles(Assets.live(System.currentTimeMillis(), "../../"))));
        on("GET", "media/vod/{seconds}/subs.m3u8", r -> new Raw("application/vnd.apple.mpegurl",
                Assets.subtitles(Assets.fixed(Math.min(Long.parseLong(path("seconds")), 6 * 3600), "../../"))));
        on("GET", "media/subs.vtt", r -> new Raw("text/vtt; charset=utf-8", Assets.vtt()));
        on("GET", "media/vod/{seconds}/index.m3u8", r -> new Raw("application/vnd.apple.mpegurl", Assets.master("media.m3u8")));
        on("GET", "media/vod/{seconds}/media.m3u8", r ->
                new Raw("application/vnd.apple.mpegurl", Assets.fixed(Math.min(Long.parseLong(path("seconds")), 6 * 3600), "../../")));
        // the APK that data "app" names for the self-update: a placeholder archive of the offered version
        on("GET", "media/app.apk", r -> new Raw("application/vnd.android.package-archive", Assets.apk(obj(store.data, "app"))));
        on("GET", "media/{file}", r -> {
            byte[] b = assets.mediaFile(path("file"));
            if (b == null) throw new ApiError(404, "Not found: " + r.path);
            return new Raw(path("file").endsWith(".mp4") ? "video/mp4" : "video/mp2t", b);
        });
        // remote config of the tv1player SDK for a channel (Stream.config.android_tv)
        on("GET", "valvoro/{file}", r -> {
            JsonObject ch = channel(path("file").replace(".json", ""));
            if (!store.available(ch)) throw new ApiError(403, "Канал доступен по подписке", "Subscription_needed", store.minPrice(ch));
            long id = ch.get("id").getAsLong();
            JsonObject o = new JsonObject();
            o.addProperty("stream_url", "{base}media/live/" + id + "/index.m3u8");
            JsonObject p = store.programmeAt(id, now());
            o.addProperty("title", p == null ? str(ch, "name") : str(p.getAsJsonObject("content"), "name"));
            o.addProperty("video_id", "channel-" + id);
            JsonArray subs = new JsonArray();
            JsonObject sub = new JsonObject();
            sub.addProperty("label", "ru");
            sub.add("url", JsonNull.INSTANCE);
            subs.add(sub);
            o.add("subtitles", subs);
            String vast = str(ch, "_preroll");
            if (vast != null) o.addProperty("vast", "{base}ads/vast/" + vast + ".xml");
            return o;
        });
        on("GET", "ads/vast/{file}", r -> {
            String id = path("file").replace(".xml", "");
            for (JsonElement e : arr(store.data, "ads")) {
                JsonObject ad = e.getAsJsonObject();
                if (str(ad, "id").equals(id))
                    return new Raw("application/xml; charset=utf-8",
                            Assets.vast(r.base(), id, str(ad, "title"), ad.get("duration").getAsInt()));
            }
            return new Raw("application/xml; charset=utf-8", Assets.vastEmpty());
        });
        on("GET", "ads/track/{id}", r -> {
            JsonObject m = new JsonObject();
            m.addProperty("name", "ad_" + r.param("event", "event"));
            m.add("params", GSON.toJsonTree(r.query));
            m.addProperty("sig_ok", true);
            m.addProperty("time", now());
            store.metrics.add(m);
            return new Raw("image/png", Assets.png("pixel", 1, 1));
        });
        on("GET", "pay/{tx}", r -> {
            JsonObject tx = store.transactions.get(path("tx"));
            if (tx == null) throw new ApiError(404, "Транзакция не найдена", "Transaction_not_found", null);
            declined(tx);
            return new Raw("text/html; charset=utf-8", Assets.paymentPage(r.base(), path("tx"), str(tx, "amount")));
        });
        // agreement, privacy and support pages named by the network answer: texts of platform/resources
        on("GET", "pages/{name}", r -> {
            JsonObject t = obj(obj(obj(store.data, "resources"), "texts"), path("name"));
            if (!t.has("text")) throw new ApiError(404, "Страница не найдена", "Page_not_found", null);
            return new Raw("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + Assets.xml(str(t, "title")) + "</title></head><body><h3>" + Assets.xml(str(t, "title")) + "</h3><p>"
                    + Assets.xml(str(t, "text")) + "</p></body></html>\n");
        });
        on("GET", "pay/{tx}/fail", r -> new Raw("text/html; charset=utf-8", "<html><body>Платёж не прошёл</body></html>"));
    }

}
