/*
 * Describes a playable stream as Gson parses it from the server, and reduces its per-format
 * addresses to the inherited url. The chosen format lives in the "stream_type" preference, read
 * with a default of 1. StreamType keeps the list of formats, builds a default list on first use,
 * and offers lookup, selection and cycling over it, while setStreamType() and parseStreamType()
 * write the preference. init() reads that preference to pick among local, local_low, hls and
 * hls_mbr, then lets http, http_low and a final hls fallback override the result. The static
 * current field holds the stream in use, which hasScreenShort() and isDRM() read.
 */
package ag.a24h.api.models;

import ag.a24h.R;
import ag.a24h.api.Auth;
import ag.a24h.api.Message;
import ag.a24h.api.drm.DRMData;
import ag.a24h.api.models.contents.StreamContent;
import ag.a24h.api.models.system.Name;
import ag.a24h.api.models.system.Tracker;
import ag.common.data.DataLongObject;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;
import ag.common.data.ValueSelect;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

public class Stream extends StreamBase {

    public interface LoaderOne extends ResponseObject.LoaderResult {
        void onLoad(Stream stream);
    }

    /**
     * Stream in use, shared across the app and read by hasScreenShort() and isDRM(); null by
     * default.
     */
    static public Stream current = null;

    static public void setCurrent(Stream stream) {
        current = stream;
    }

    static StreamType[] list = null;

    /**
     * Player configuration block; a non-empty androidTV address makes isValvoro() true.
     */
    public static class Config extends DataObject {
        @SerializedName("android_mobile")
        public String androidMobile;
        @SerializedName("android_tv")
        public String androidTV;
        @SerializedName("android_tv_vlight")
        public String androidTVLight;
    }

    public static class PackShot extends DataLongObject {
        @SerializedName("type")
        public String type;
        @SerializedName("url")
        public String url;
        @SerializedName("duration")
        public long duration;
        @SerializedName("use")
        public String use;
    }

    /**
     * объект для обработки данных по скриш шотам
     */
    public static class ScreenShot extends DataObject {
        public interface Loader extends ResponseObject.LoaderResult {
            void onLoad(ScreenShot shot);
        }
        @SerializedName("seek_points")
        public long[] seekPoints;

        /**
         * Clamps negative indexes to 0 and returns -1 past the end; for example, with seek points
         * [0, 10, 20], get(-5) gives 0 and get(3) gives -1.
         */
        public long get(int i) {
            if(i < 0) i = 0;
            if(i >= seekPoints.length) return -1;
            return seekPoints[i];
        }
    }

    public static class StreamType extends ag.a24h.api.models.system.Name implements ValueSelect {
        /**
         * Set once the list is final, either by setList() or by getStreamList() when an activity
         * exists.
         */
        public static boolean bInitList = false;
        /**
         * Shared by every lookup; get() and streamType() fall back to its first element.
         */
        static StreamType[] list;

        @SerializedName("name")
        public final String name;
        @SerializedName("key")
        public final String key;
        @SerializedName("humanName")
        public final String humanName;
        @SerializedName("description")
        final String description;

        @Override
        public String getName() {
            // Returns humanName for display, while the name field holds the label.
            return humanName;
        }
        public String getDescription() {
            return description;
        }

        /**
         * The label is both passed to Name and stored as name.
         */
        public StreamType(int id, String label, String _key, String _humanName, String _description) {
            super(id, label);
            this.humanName = _humanName;
            this.key = _key;
            this.name = label;
            this.description = _description;
        }

        public static void setList(StreamType[] _list) {
            bInitList = true;
            list = _list;
        }

        @Override
        public boolean isSelect() {
            // Selected when its id equals the stored "stream_type" preference.
            return getId() == currentType();
        }

        public static StreamType[] getStreamList() {
            if(! bInitList) {
                // Default list ordered by id 3, 2, 1, with the keys local, local_low and hls; all
                // its texts come from string resources.
                list = new StreamType[] {
                        new StreamType(3, WinTools.getString(R.string.stream_udp), "local", WinTools.getString(R.string.stream_udp_humanName), WinTools.getString(R.string.stream_udp_description)),
                        new StreamType(2, WinTools.getString(R.string.stream_udp_compress), "local_low", WinTools.getString(R.string.stream_udp_compress_humanName), WinTools.getString(R.string.stream_udp_compress_description)),
                        new StreamType(1, WinTools.getString(R.string.stream_hls), "hls", WinTools.getString(R.string.stream_hls_humanName), WinTools.getString(R.string.stream_hls_description)),
                };
                // пока не задан activity
                // нет смысла инициировать
                if(WinTools.getActivity() != null)
                    bInitList = true;
            }
            // While bInitList is false, a fresh array is built on every call, so the resource
            // strings are read again later.
            return list;
        }

        public static int currentType() {
            // Falls back to 1, which is the hls entry in the default list, when nothing is stored.
            return GlobalVar.GlobalVars().getPrefInt("stream_type", 1);
        }

        public static StreamType current() {
            // An unknown id resolves through get() to the first list entry.
            return get(GlobalVar.GlobalVars().getPrefInt("stream_type", 1));
        }

        @Override
        public ag.a24h.api.models.system.Name[] getList() {
            // Lists every type as its id plus humanName, whichever instance is asked.
            ArrayList<ag.a24h.api.models.system.Name> options = new ArrayList<>();
            StreamType[] types = StreamType.getStreamList();
            for (StreamType type: types) {
                options.add( new ag.a24h.api.models.system.Name((int) type.getId(), type.humanName));
            }
            return options.toArray( new ag.a24h.api.models.system.Name[0]);
        }

        public static StreamType get(int id) {
            StreamType[] types = StreamType.getStreamList();
            for (StreamType type: types) {
                if(type.getId() == id)
                    return type;
            }
            // No match returns the first entry, which is id 3 (local) in the default list.
            return list[0];
        }

        public static int next_value() {
            int cur_id = GlobalVar.GlobalVars().getPrefInt("stream_type", 1);
            StreamType[] types = StreamType.getStreamList();
            // Walks the list carrying the previous id, starting from the last one, and picks the
            // entry that follows the current id. With the default list [3, 2, 1], the types cycle
            // 1 to 3, 3 to 2 and 2 to 1; an id not in the list yields types[0].
            long element = types[ types.length - 1 ].getId();
            long next_element = types[ 0 ].getId();
            for (StreamType type: types) {
                if(cur_id == element)
                {
                    next_element = type.getId();
                    break;
                }
                element = type.getId();
            }
            // The new id goes through setStreamType(), which stores it and notifies the player.
            Stream.setStreamType(next_element);
            return (int) next_element;
        }
    }

    public static boolean hasScreenShort() {
        // False when no current stream is set.
        return (Stream.current != null)
                && Stream.current.hasCurrentScreenShort();
    }

    @SerializedName("type")
    public String type;

    @SerializedName("drm")
    public DRMData drm;

    public static boolean isDRM() {
        return (Stream.current != null)
                && Stream.current.drm != null;
    }

    @SerializedName("history")
    public History history;

    @SerializedName("img")
    public String img;

    @SerializedName("screenshot_timings")
    public String screenshotTimings;

    @SerializedName("screenshot_url")
    public String screenshotURL;

    public ScreenShot screenShots;

    @SerializedName("src")
    public String imgSrc;

    /**
     * A screenshot address, a DRM thumbnail address or an image address is enough; an empty string
     * counts as present.
     */
    public boolean hasCurrentScreenShort() {
        if(screenshotURL != null)
            return true;
        if(drm != null && drm.thumbUrl != null)
            return true;
        if(img == null)
            return false;
        return true;
    }

    public void loadScreenShot(final ScreenShot.Loader loader) {
        // Without screenshotTimings, nothing is requested and the loader is never called.
        if(screenshotTimings != null)
            DataSource.load(screenshotTimings, new ResponseObject.LoaderAll() {
                @Override
                public void onLoad(String response) {
                    try {
                        Gson gson = new Gson();
                        // An empty body makes Gson return null, which is passed to onLoad as it
                        // is.
                        ScreenShot shot = gson.fromJson(response, ScreenShot.class);
                        if(loader != null) {
                            loader.onLoad(shot);
                        }
                    } catch (JsonSyntaxException | IllegalStateException e) {
                        if(loader != null)
                            loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                    }
                }

                @Override
                public void onError(int code, Message message) {
                    if(loader != null) {
                        loader.onError(code, message);
                    }
                }
            });
    }

    public static void setStreamType(long id) {
        // Skips the write only when the id already matches and a positive value is stored. Because
        // the preference is read here with a default of 0, a first call such as setStreamType(1)
        // with nothing stored still writes 1 and notifies, although streamType() already reports
        // id 1.
        if(Stream.streamType().getId() == id && GlobalVar.GlobalVars().getPrefInt("stream_type", 0) > 0) {
            streamType();
            return;
        }
        // Stores the id, after which the "update_player" action and Auth.updateSettings() carry
        // the change to the player and the settings.
        GlobalVar.GlobalVars().setPrefInt("stream_type", (int)id);

        GlobalVar.GlobalVars().action( "update_player", 0);
        Auth.updateSettings();
        // Only triggers the list lookup, which may build the default list; the returned type is
        // not used.
        streamType();
    }

    /**
     * Запоминаем тип потока
     */
    public static void parseStreamType(String key) {
        // An unknown key leaves the stored preference unchanged.
        StreamType[] types = StreamType.getStreamList();
        for (StreamType type: types) {
            if(type.key.equals(key)) {
                GlobalVar.GlobalVars().setPrefInt("stream_type", (int)type.getId());
                break;
            }
        }
    }

    public static StreamType streamType() {
        int id = GlobalVar.GlobalVars().getPrefInt("stream_type", 1);
        StreamType[] types = StreamType.getStreamList();
        for (StreamType type: types) {
            if(type.getId() == id)
                return type;
        }
        // A stored id with no match falls back to the first entry.
        return StreamType.list[0];
    }

    @SerializedName("trackers")
    public Tracker[] trackers;

    @SerializedName("packshots")
    public PackShot[] packShots;

    @SerializedName("config")
    public Config config;

    @SerializedName("ad")
    public AdLinks adLinks;

    @SerializedName("stream_info")
    public String streamInfo;

    public boolean isValvoro() {
        // Requires a non-empty androidTV address in config.
        if(config != null && config.androidTV != null && !config.androidTV.isEmpty())
            return true;
        return false;
    }

    public String valvoroUrl() {
        // String.replace swaps every "https:" in the address for "http:". Returns an empty string,
        // never null, when isValvoro() is false.
        return (config != null && config.androidTV != null && !config.androidTV.isEmpty())
            ? config.androidTV.replace("https:", "http:")
            : "";
    }

    public String valvoroVLight() {
        // Empty string when config or androidTVLight is absent; an empty androidTVLight is passed
        // through as it is.
        return (config != null && config.androidTVLight != null) ? config.androidTVLight : "";
    }

    public void updateAdLinks(String key) {
        // Picks the advertising limit for the given key; a missing key sets 0, and a missing map
        // leaves maxAdvertising as it was.
        if(adLinks != null && adLinks.maxAdvertisingPerStreamType != null) {
            Integer value = adLinks.maxAdvertisingPerStreamType.get(key);
            adLinks.maxAdvertising = value == null ? 0 : value;
        }
    }

    /**
     * Kind of content this stream carries; live unless setStreamContent() changes it.
     */
    protected StreamContent streamContent = StreamContent.live;
    public void setStreamContent(StreamContent content) {
        streamContent = content;
    }
    public StreamContent getStreamContent() {
        return streamContent;
    }

    public boolean havePackShots() {
        if(packShots != null && packShots.length > 0)
            return true;
        return false;
    }

    /**
     * возвращаем объект с данными по трекеру указплой типа
     */
    public Map<String, String> getTrackerParams(String _trackerType) {
        // Returns the params of the first tracker whose type matches, or null when there are no
        // trackers or none matches.
        if(trackers != null && trackers.length > 0) {
            for (ag.a24h.api.models.system.Tracker tracker : trackers)
                if(tracker.trackerType.equals(_trackerType))
                    return tracker.params;
        }
        return null;
    }

    /**
     * One address per format; init() copies the one that matches the stored stream type into url.
     */
    @SerializedName("local")
    String local;

    @SerializedName("local_low")
    String local_low;

    @SerializedName("hls")
    public String hls;

    @SerializedName("hls_mbr")
    public String hls_mbr;

    @SerializedName("http")
    String http;

    @SerializedName("http_low")
    String http_low;

    public void init() {
        // мультибитрейт для HLS только после KitKat и при включённой настройке use_mbr
        if(streamType().key.equals("hls") && android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT && WinTools.getContext().getResources().getBoolean(R.bool.use_mbr))
            if(hls_mbr != null)
                hls = hls_mbr;

        // A key outside these three cases leaves url as it was.
        switch ( streamType().key ) {
            case "local" : url = local; break;
            case "local_low" : url = local_low; break;
            case "hls" : url = hls; break;
        }

        // http overrides the format choice, and http_low overrides http; for example, local "a"
        // with http_low "b" leaves url as "b".
        if(http != null) url = http;
        if(http_low != null) url = http_low;
        // hls is the last fallback, and after the block above it may already hold the hls_mbr
        // address.
        if(url == null) if(hls != null) url = hls;
    }
}
