/*
 * Keeps the account's profiles and profile types in static caches filled from API answers,
 * together with the profile in use. list() replaces the cached profiles, and later answers keep
 * the cache current: a fetched or patched profile passes through one(), whose replace() swaps it
 * into the cache and into current, created() also appends new profiles, and delete() drops one by
 * id. setProfile() posts the select call and then sets current and the "last_profile" pref. key()
 * suffixes pref names with current's id, so getChannel and setChannel keep one last channel per
 * profile and depend on current being set first.
 */
package ag.a24h.api;

import ag.a24h.api.v3.CategoryList;
import ag.a24h.api.v3.ChannelList;
import ag.common.data.DataLongObject;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;
import ag.common.tools.GlobalVar;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * A profile of the account (GET users/self/profiles):
 * {"id":"str","name","icon":"url","background":"url","profile":{"id":1,"name","role":"adult|child",
 * "icon","description"}}. profile is the profile type. The profile in use is current; its last
 * channel is kept per profile.
 */
public class Profiles extends DataObject {
    private static final String TAG = "Profiles";

    /**
     * Callback for a single profile; like the other loaders here it gets onError(-1, message) when
     * the answer is not parsable JSON, else the server's code.
     */
    public interface LoadProfile extends ResponseObject.LoaderResult {
        void onLoad(Profiles profile);
    }

    public interface LoadProfiles extends ResponseObject.LoaderResult {
        void onLoad(Profiles[] profiles);
    }

    /**
     * types() may call this at once, inside the call, when the types are already cached.
     */
    public interface LoadProfilesType extends ResponseObject.LoaderResult {
        void onLoad(Profile[] types);
    }

    /**
     * A profile type (GET profiles/types): {"id":1,"name","role":"adult|child","icon","description"}.
     */
    public static class Profile extends DataObject {
        @SerializedName("id")
        public Integer id;
        @SerializedName("name")
        public String name;
        @SerializedName("role")
        public String role;
        @SerializedName("icon")
        public String icon;
        @SerializedName("description")
        public String description;

        @Override
        public long getId() {
            // A type without id counts as 0, so getProfileType(0) matches it.
            return id == null ? 0 : id;
        }
    }

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("icon")
    public String icon;
    @SerializedName("background")
    public String background;
    @SerializedName("profile")
    public Profile profile;

    /**
     * The profile in use.
     */
    public static Profiles current = null;
    /**
     * Null until list() succeeds, so getProfile and getProfileType answer null before that; create
     * and delete then edit it in place of a new request.
     */
    protected static Profiles[] profiles = null;
    /**
     * Once set, types() answers from it without asking the server; a failed request leaves it null
     * so the next call tries again.
     */
    protected static Profile[] profileTypes = null;

    public Profiles() {
    }

    @Override
    public long getId() {
        // Numeric form of the string id; getStrId gives the raw string used in request paths.
        return DataLongObject.getLong(id);
    }

    public String getStrId() {
        return id;
    }

    public boolean isAdult() {
        // Adult unless a role is set to something else: no type or no role counts as adult, role
        // "child" gives false.
        return profile == null || profile.role == null || "adult".equals(profile.role);
    }

    public static Profiles getCurrent() {
        return current;
    }

    public static void setCurrent(Profiles profile) {
        current = profile;
    }

    /**
     * A loaded profile by id, or null.
     */
    public static Profiles getProfile(String id) {
        // Matches the string id exactly; null before the list is loaded.
        if (id == null || profiles == null) return null;
        for (Profiles p : profiles)
            if (id.equals(p.id)) return p;
        return null;
    }

    /**
     * The user's profile of this type, or null when there is none yet.
     */
    public static Profiles getProfileType(long typeId) {
        if (profiles == null) return null;
        // Profiles without a type are skipped; the first profile of that type wins.
        for (Profiles p : profiles)
            if (p.profile != null && p.profile.getId() == typeId) return p;
        return null;
    }

    // --- per-profile memory -------------------------------------------------------------------

    protected static String key(String name) {
        // With current id "7", key("last_channel") is "last_channel_7"; without a current profile
        // or id it is "last_channel_", one slot shared by all such cases.
        return name + "_" + (current == null || current.id == null ? "" : current.id);
    }

    /**
     * The channel last watched in the current profile (else the first channel), or null before
     * the channel list is loaded.
     */
    public static ChannelList getChannel() {
        // 0 means nothing stored for this profile; a stored id whose channel is not in the loaded
        // list also falls back to the first channel.
        int id = GlobalVar.GlobalVars().getPrefInt(key("last_channel"), 0);
        ChannelList channel = id == 0 ? null : ChannelList.get(id);
        if (channel == null) {
            ChannelList[] all = ChannelList.getAllChannelList();
            if (all != null && all.length > 0) channel = all[0];
        }
        return channel;
    }

    public static void setChannel(ChannelList channel) {
        if (channel == null) return;
        GlobalVar.GlobalVars().setPrefInt(key("last_channel"), (int) channel.getId());
        // The plain key keeps the last channel whatever profile was in use.
        GlobalVar.GlobalVars().setPrefInt("last_channel", (int) channel.getId());
    }

    /**
     * The channel category chosen in the current profile; null leaves the current one as it is.
     */
    public static void setCurrentCategory(CategoryList category) {
        // setCurrentCategoryList takes no null (callers such as SearchResult pass null)
        if (category != null)
            CategoryList.setCurrentCategoryList(category);
    }

    // --- requests -----------------------------------------------------------------------------

    private static ResponseObject.LoaderAll one(final LoadProfile loader, final Runnable after) {
        // Answer handler for one profile. On a parse error the loader gets -1 with the exception
        // text, and neither replace() nor after runs.
        return new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                Profiles p;
                try {
                    p = new Gson().fromJson(response, Profiles.class);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                    return;
                }
                // The cache and current are updated before the loader runs, so the loader already
                // sees the new values through getProfile and current.
                replace(p);
                if (after != null) after.run();
                if (loader != null) loader.onLoad(p);
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        };
    }

    /**
     * Puts a profile from an answer into the loaded list (and into current if it is that one).
     */
    protected static void replace(Profiles p) {
        // Only swaps an entry already cached; appending new profiles is left to created().
        if (p == null || p.id == null) return;
        if (profiles != null)
            for (int i = 0; i < profiles.length; i++)
                if (p.id.equals(profiles[i].id)) {
                    profiles[i] = p;
                    break;
                }
        // Keeps current from pointing at the stale object of the same profile.
        if (current != null && p.id.equals(current.id)) current = p;
    }

    public static void list(final LoadProfiles loader) {
        DataSource.call(new String[]{"users", "self", "profiles"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    Profiles[] list = new Gson().fromJson(response, Profiles[].class);
                    // Gson yields null for an empty answer; an empty array then marks the list as
                    // loaded but empty rather than not loaded.
                    profiles = list == null ? new Profiles[0] : list;
                    // Re-points current to the fresh object with the same id; if that profile is
                    // gone from the list, current keeps the old object.
                    if (current != null) {
                        Profiles p = getProfile(current.id);
                        if (p != null) current = p;
                    }
                    if (loader != null) loader.onLoad(profiles);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                }
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        }, null);
    }

    public static void load(String id, final LoadProfile loader) {
        // The answer goes through one(), so the fetched profile also replaces its cached entry.
        DataSource.call(new String[]{"users", "self", "profiles", id}, one(loader, null), null);
    }

    public static void types(final LoadProfilesType loader) {
        // Cached types are handed over at once, with no request.
        if (profileTypes != null) {
            if (loader != null) loader.onLoad(profileTypes);
            return;
        }
        DataSource.call(new String[]{"profiles", "types"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    profileTypes = new Gson().fromJson(response, Profile[].class);
                    if (loader != null) loader.onLoad(profileTypes);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                }
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        }, null);
    }

    /**
     * Wraps one() for a create answer. replace() finds nothing for a new id, so here the profile
     * is appended: with 2 cached profiles the new array has 3, the new one at index 2. An empty
     * answer gives null, which is not appended but still passed to the loader.
     */
    private static ResponseObject.LoaderAll created(final LoadProfile loader) {
        return one(new LoadProfile() {
            @Override
            public void onLoad(Profiles profile) {
                if (profile != null) {
                    Profiles[] old = profiles == null ? new Profiles[0] : profiles;
                    Profiles[] list = new Profiles[old.length + 1];
                    System.arraycopy(old, 0, list, 0, old.length);
                    list[old.length] = profile;
                    profiles = list;
                }
                if (loader != null) loader.onLoad(profile);
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        }, null);
    }

    /**
     * Creates a profile of the given type with the type's name and picture.
     */
    public static void create(long typeId, final LoadProfile loader) {
        HashMap<String, String> data = new HashMap<>();
        data.put("profile_id", String.valueOf(typeId));
        DataSource.post(new String[]{"users", "self", "profiles"}, created(loader), data);
    }

    /**
     * Creates a profile with a name, an avatar and the adult or child role.
     */
    public static void create(String name, long avatarId, boolean adult, final LoadProfile loader) {
        HashMap<String, String> data = new HashMap<>();
        data.put("name", name);
        data.put("avatar_id", String.valueOf(avatarId));
        data.put("role", adult ? "adult" : "child");
        DataSource.post(new String[]{"users", "self", "profiles"}, created(loader), data);
    }

    protected void patch(HashMap<String, Object> data, final LoadProfile loader) {
        // PATCH with only the given fields; the returned profile replaces the cached one and
        // current via one().
        DataSource.patch(new String[]{"users", "self", "profiles", id}, one(loader, null), data);
    }

    public void changeName(String name, final LoadProfile loader) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("name", name);
        patch(data, loader);
    }

    /**
     * avatar: the picture as base64 PNG.
     */
    public void changeAvatar(String avatar, final LoadProfile loader) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("avatar", avatar);
        patch(data, loader);
    }

    public void changeAdult(boolean adult, final LoadProfile loader) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("role", adult ? "adult" : "child");
        patch(data, loader);
    }

    public void delete(final LoadProfile loader) {
        // The answer body is not read; on success the profile is removed from the cache and the
        // loader gets this object. current is left unchanged even when it is this profile.
        DataSource.delete(new String[]{"users", "self", "profiles", id}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                if (profiles != null) {
                    java.util.ArrayList<Profiles> list = new java.util.ArrayList<>();
                    for (Profiles p : profiles)
                        if (id == null || !id.equals(p.id)) list.add(p);
                    profiles = list.toArray(new Profiles[0]);
                }
                if (loader != null) loader.onLoad(Profiles.this);
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        });
    }

    /**
     * Makes this the profile in use (POST users/self/profiles/{id}/select): the server keeps
     * favourites, history and restrictions per profile from then on.
     */
    public void setProfile(final LoadProfile loader) {
        Log.i(TAG, "setProfile: " + id);
        // The cast gives the null body a type, which settles which post overload is called.
        DataSource.post(new String[]{"users", "self", "profiles", id, "select"}, one(new LoadProfile() {
            @Override
            public void onLoad(Profiles profile) {
                // one() has already run replace(); an empty answer falls back to this object, and
                // the chosen id is saved as "last_profile".
                current = profile == null ? Profiles.this : profile;
                GlobalVar.GlobalVars().setPrefStr("last_profile", current.id);
                if (loader != null) loader.onLoad(current);
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        }, null), (HashMap<String, String>) null);
    }

    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}
