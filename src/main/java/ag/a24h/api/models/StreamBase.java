package ag.a24h.api.models;

import ag.a24h.api.Message;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;
import ag.counters.MetricsPlayback;

import android.net.Uri;
import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * What every playable stream carries besides its addresses: the URL the player opens, the
 * statistics session of this playback ("stat":{"id":"str"}) and the position to start from
 * ("start_position", seconds into the stream; start_position_origin is the part of it that is
 * the stream's own offset). The player reports its position through update(); the position is
 * saved to the server (PATCH stats/{stat.id}) every SAVE_INTERVAL ms, or at once when saving.
 */
public class StreamBase extends DataObject {
    public static long SAVE_INTERVAL = 30 * 1000L;

    public static class Stat extends DataObject {
        @SerializedName("id")
        public String id;
    }

    @SerializedName("url")
    public String url;
    @SerializedName("stat")
    public Stat stat;
    @SerializedName("start_position")
    public long startPosition;
    @SerializedName("start_position_origin")
    public long startPositionOrigin;

    /**
     * Last position reported by the player, in seconds.
     */
    public transient long position = 0;
    protected transient long lastSave = 0;

    /**
     * The host of the stream URL, shown in playback error texts.
     */
    public String host() {
        if (url == null) return "";
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /**
     * position in ms.
     */
    public void update(long position, boolean saving) {
        this.position = Math.max(0, position / 1000);
        if (stat == null || stat.id == null) return;
        MetricsPlayback.update(stat.id, this.position);
        long now = SystemClock.elapsedRealtime();
        if (saving || lastSave == 0 || now - lastSave >= SAVE_INTERVAL) {
            lastSave = now;
            patch(this.position, null);
        }
    }

    /**
     * Saves the watch position (seconds) of this playback.
     */
    public void patch(long seconds, final Stream.LoaderOne loader) {
        if (stat == null || stat.id == null) {
            if (loader != null) loader.onError(-1, new Message(new Message.Error("no stat")));
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("position", seconds);
        DataSource.patch(new String[]{"stats", stat.id}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                if (loader != null && StreamBase.this instanceof Stream)
                    loader.onLoad((Stream) StreamBase.this);
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        }, data);
    }
}
