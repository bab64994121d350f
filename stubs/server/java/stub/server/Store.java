package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Helper of the stand-in API server (see StubServer): its state. The catalogue (channels and
 * their categories, numbers and programme plans, contents with seasons/episodes/people/trailers,
 * libraries, row sets and rows, packets and purchases, pay systems, languages, settings pages,
 * ads, users) is read from stubs/server/data.json at start; what the app changes lives in memory
 * while the server runs: sign-in codes sent, tokens, devices, guests, profiles, favourites,
 * parental codes, device settings, user messages, watch history, metrics events. Keys of data
 * objects that start with "_" are the server's own (links between objects) and never served.
 * Nothing here ever becomes paid, except through setPaid(), which only tests call.
 */
final class Store {
    final JsonObject data;
    final JsonObject settings;
    final Map<Long, JsonObject> channels = new LinkedHashMap<>();
    final Map<String, JsonObject> contents = new LinkedHashMap<>();
    /** Contents made from plan items (contentOf), so that GET contents/{id} finds a programme's content too. */
    final Map<String, JsonObject> programContents = new java.util.concurrent.ConcurrentHashMap<>();
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    /** token → {user, device}. */
    final Map<String, String[]> tokens = new LinkedHashMap<>();
    /** phone → sign-in code "sent by SMS". */
    final Map<String, String> codes = new LinkedHashMap<>();
    final List<JsonObject> metrics = Collections.synchronizedList(new ArrayList<>());
    final Map<String, JsonObject> transactions = new LinkedHashMap<>();
    /** How often a search result was opened, by query text. */
    final Map<String, Integer> found = new LinkedHashMap<>();
    /** Pictures the app uploaded (profile avatars), by path under img/. */
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** stat id of a playback → what is being watched, by whom. */
    final Map<String, JsonObject> stats = new LinkedHashMap<>();
    /** Purchase ids tests have set paid (see StubServer.setPaid). */
    final Set<Long> paid = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;

    Store(Path file) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        settings = obj(data, "settings");
        for (JsonElement e : arr(data, "channels")) channels.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        for (JsonElement e : arr(data, "contents")) indexContent(e.getAsJsonObject(), null);
        for (JsonElement e : arr(data, "users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            if (!u.has("profiles")) u.add("profiles", new JsonArray());
            if (!u.has("messages")) welcome(u);
            for (String k : new String[]{"_favorites", "_history", "messages"})
                if (!u.has(k)) u.add(k, new JsonArray());
            // each profile keeps its own favourites and history (owner() of a request)
            for (JsonElement p : arr(u, "profiles"))
                for (String k : new String[]{"_favorites", "_history"})
                    if (!p.getAsJsonObject().has(k)) p.getAsJsonObject().add(k, new JsonArray());
            users.put(str(u, "id"), u);
        }
        for (JsonElement e : arr(data, "devices")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            devices.put(str(d, "id"), d);
        }
    }

    /** Contents, their seasons and episodes (nested under "_seasons"/"_episodes"), by id. */
    private void indexContent(JsonObject c, JsonObject parent) {
        if (parent != null && !c.has("parent_id")) c.addProperty("parent_id", str(parent, "id"));
        if (parent != null && !c.has("age") && parent.has("age")) c.add("age", parent.get("age"));
        contents.put(str(c, "id"), c);
        for (String k : new String[]{"_seasons", "_episodes"})
            for (JsonElement e : arr(c, k)) indexContent(e.getAsJsonObject(), c);
    }

    synchronized long newId() {
        return ++nextId;
    }

    String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    String newCode() {
        int len = settings.has("otp_length") ? settings.get("otp_length").getAsInt() : 4;
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < len; i++) s.append(random.nextInt(10));
        return s.toString();
    }

    // ---------------------------------------------------------------- users, devices, tokens

    JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) if (phone.equals(str(u, "phone"))) return u;
        return null;
    }

    JsonObject newUser(String phone, boolean guest) {
        JsonObject u = new JsonObject();
        String id = String.valueOf(newId());
        u.addProperty("id", Long.parseLong(id));
        u.addProperty("username", guest ? "guest" + id : phone);
        if (phone == null) u.add("phone", JsonNull.INSTANCE); else u.addProperty("phone", phone);
        u.addProperty("is_guest", guest);
        u.addProperty("parental_code", str(settings, "parental_code"));
        u.addProperty("timezone", str(settings, "timezone"));
        u.addProperty("timezone_utcoffset", TimeZone.getTimeZone(str(settings, "timezone")).getRawOffset() / 1000);
        JsonArray accounts = new JsonArray();
        JsonObject account = new JsonObject();
        account.addProperty("id", String.valueOf(newId()));
        account.addProperty("balance", 0.0);
        account.addProperty("currency", "RUB");
        accounts.add(account);
        u.add("accounts", accounts);
        u.add("debt", JsonNull.INSTANCE);
        JsonArray profiles = new JsonArray();
        profiles.add(newProfile(str(settings, "first_profile_name"), arr(data, "profile_types").get(0).getAsJsonObject(), null));
        u.add("profiles", profiles);
        for (String k : new String[]{"_favorites", "_history"}) u.add(k, new JsonArray());
        welcome(u);
        users.put(id, u);
        return u;
    }

    /** A guest's account that takes a phone: the account is no guest's any more. */
    JsonObject takePhone(JsonObject guest, String phone) {
        guest.addProperty("username", phone);
        guest.addProperty("phone", phone);
        guest.addProperty("is_guest", false);
        return guest;
    }

    /** A profile of a type (data "profile_types"), with its own favourites and history. */
    JsonObject newProfile(String name, JsonObject type, String icon) {
        JsonObject p = new JsonObject();
        p.addProperty("id", String.valueOf(newId()));
        p.addProperty("name", name == null ? str(type, "name") : name);
        p.addProperty("icon", icon == null ? str(type, "icon") : icon);
        p.addProperty("background", icon == null ? str(type, "icon") : icon);
        p.add("profile", type.deepCopy());
        p.add("_favorites", new JsonArray());
        p.add("_history", new JsonArray());
        return p;
    }

    /** The data's welcome messages, as a new user's unread messages. */
    private void welcome(JsonObject u) {
        JsonArray messages = new JsonArray();
        for (JsonElement m : arr(data, "welcome_messages")) {
            JsonObject msg = m.getAsJsonObject().deepCopy();
            msg.addProperty("id", String.valueOf(newId()));
            msg.addProperty("created_at", date(System.currentTimeMillis()));
            messages.add(msg);
        }
        u.add("messages", messages);
    }

    List<JsonObject> devicesOf(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : devices.values()) if (str(user, "id").equals(str(d, "_user"))) list.add(d);
        return list;
    }

    String issueToken(JsonObject user, JsonObject device) {
        String t = newToken();
        tokens.put(t, new String[]{str(user, "id"), device == null ? null : str(device, "id")});
        return t;
    }

    void dropTokensOfDevice(String deviceId) {
        tokens.values().removeIf(v -> deviceId.equals(v[1]));
    }

    JsonObject profile(JsonObject user, String id) {
        for (JsonElement e : user.getAsJsonArray("profiles"))
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    // ---------------------------------------------------------------- access

    /** Purchase ids that give access to a channel or content ("_purchases" of the data). */
    static List<Long> purchasesOf(JsonObject item) {
        List<Long> ids = new ArrayList<>();
        for (JsonElement e : arr(item, "_purchases")) ids.add(e.getAsLong());
        return ids;
    }

    boolean isPaid(long purchaseId) {
        synchronized (paid) {
            return paid.contains(purchaseId);
        }
    }

    /** Free (in no purchase) or in a purchase a test has set paid. */
    boolean available(JsonObject item) {
        List<Long> ps = purchasesOf(item);
        if (ps.isEmpty()) return true;
        for (long p : ps) if (isPaid(p)) return true;
        return false;
    }

    /** A purchase packet ("purchases") or a plain packet ("packets") by id. */
    JsonObject purchase(long id) {
        for (String list : new String[]{"purchases", "packets"})
            for (JsonElement e : arr(data, list)) if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    /** Lowest price among the purchases that open an item; 0 when free. */
    float minPrice(JsonObject item) {
        float min = 0;
        for (long id : purchasesOf(item)) {
            JsonObject p = purchase(id);
            if (p == null) continue;
            float price = p.get("price").getAsFloat();
            if (min == 0 || price < min) min = price;
        }
        return min;
    }

    // ---------------------------------------------------------------- schedule

    /**
     * A channel's programmes laid out on the clock: the plan ("_plan": title, minutes, …) repeats
     * end to end from the Unix epoch, so programme k of the endless sequence always starts at the
     * same time and keeps its id (channel id × 10^8 + k). Returns those overlapping [from, to).
     */
    List<JsonObject> schedule(long channelId, long from, long to) {
        JsonObject ch = channels.get(channelId);
        List<JsonObject> out = new ArrayList<>();
        if (ch == null) return out;
        JsonArray plan = arr(ch, "_plan");
        if (plan.size() == 0) return out;
        long cycle = 0;
        for (JsonElement e : plan) cycle += e.getAsJsonObject().get("minutes").getAsLong() * 60;
        long cycles = Math.floorDiv(from, cycle);
        long start = cycles * cycle;
        long k = cycles * plan.size();
        while (start < to && out.size() < 2000) {
            JsonObject item = plan.get((int) (k % plan.size())).getAsJsonObject();
            long len = item.get("minutes").getAsLong() * 60;
            if (start + len > from) out.add(programme(ch, item, k, start, len));
            start += len;
            k++;
        }
        return out;
    }

    /** The programme on air at a time. */
    JsonObject programmeAt(long channelId, long time) {
        List<JsonObject> l = schedule(channelId, time, time + 1);
        return l.isEmpty() ? null : l.get(0);
    }

    JsonObject programmeById(long id) {
        long channelId = id / 100_000_000L, k = id % 100_000_000L;
        JsonObject ch = channels.get(channelId);
        if (ch == null) return null;
        JsonArray plan = arr(ch, "_plan");
        if (plan.size() == 0) return null;
        long cycle = 0;
        for (JsonElement e : plan) cycle += e.getAsJsonObject().get("minutes").getAsLong() * 60;
        long start = (k / plan.size()) * cycle;
        for (int i = 0; i < k % plan.size(); i++) start += plan.get(i).getAsJsonObject().get("minutes").getAsLong() * 60;
        JsonObject item = plan.get((int) (k % plan.size())).getAsJsonObject();
        return programme(ch, item, k, start, item.get("minutes").getAsLong() * 60);
    }

    private JsonObject programme(JsonObject ch, JsonObject item, long k, long start, long len) {
        long now = System.currentTimeMillis() / 1000;
        long channelId = ch.get("id").getAsLong();
        JsonObject p = new JsonObject();
        p.addProperty("id", String.valueOf(channelId * 100_000_000L + k));
        p.addProperty("channel_id", channelId);
        p.addProperty("timestamp", start);
        p.addProperty("duration", len);
        p.addProperty("real_timestamp", start);
        p.addProperty("real_duration", len);
        p.addProperty("start_at", date(start * 1000));
        p.addProperty("end_at", date((start + len) * 1000));
        int archivedDays = ch.has("archived_days") ? ch.get("archived_days").getAsInt() : 0;
        p.addProperty("is_catchup_available", start + len <= now && start >= now - archivedDays * 86400L);
        p.addProperty("is_live", start <= now && now < start + len);
        JsonObject content = contentOf(item, p.get("id").getAsString());
        p.add("content", content);
        if (item.has("episode")) {
            JsonObject ep = contents.get(str(item, "episode"));
            if (ep != null) p.add("content_episode", ep);
        }
        return p;
    }

    /** The content a plan item shows: a content of the data, or one made from the item. */
    private JsonObject contentOf(JsonObject item, String scheduleId) {
        if (item.has("content")) {
            JsonObject c = contents.get(str(item, "content"));
            if (c != null) return c;
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(Math.abs(str(item, "title").hashCode()) + 900_000_000L));
        c.addProperty("name", str(item, "title"));
        c.addProperty("title", str(item, "title"));
        c.addProperty("short_description", item.has("short") ? str(item, "short") : "");
        c.addProperty("description", item.has("description") ? str(item, "description") : "");
        c.addProperty("age", item.has("age") ? item.get("age").getAsInt() : 0);
        c.addProperty("content_type", "program");
        programContents.putIfAbsent(str(c, "id"), c);
        return c;
    }

    // ---------------------------------------------------------------- helpers

    static String date(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("Europe/Moscow"));
        return f.format(new Date(millis));
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A copy without the server's own "_" keys, at every depth. */
    static JsonElement clean(JsonElement e) {
        if (e == null) return JsonNull.INSTANCE;
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
                if (!en.getKey().startsWith("_")) o.add(en.getKey(), clean(en.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(clean(x));
            return a;
        }
        return e;
    }
}
