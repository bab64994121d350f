package ag.a24h.api.models.system;

import ag.a24h.api.Message;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.v3.ChannelList;
import ag.common.data.DataLongObject;
import ag.common.tools.GlobalVar;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.gson.annotations.SerializedName;

/**
 * Where a promotion, a deep link or a blocked start leads: {"id":"uid","type":"content|row|
 * rowset|channel|filter|last_channel|text|image|…","slug","title","description","src"}.
 * value carries a time (channel) or an episode (video) for the starts the app remembers while
 * the viewer pays; run() goes there.
 */
public class Destination extends DataLongObject {
    private static final String TAG = "Destination";

    /**
     * The screen that stored the destination before payment; run() is given it afterwards.
     */
    public static Fragment baseFragment = null;

    @SerializedName("type")
    public String type;
    @SerializedName("slug")
    public String slug;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("src")
    public String src;
    @SerializedName("value")
    public long value;

    public Destination() {
    }

    public Destination(long id, String type, long value) {
        setId(id);
        this.type = type;
        this.value = value;
    }

    public void start(Fragment fragment) {
        run(fragment);
    }

    /**
     * A channel starts at the stored time (0 = live) when the channel list knows it; content
     * opens its card; any other type is sent as an action of that name with the id and this
     * destination.
     */
    public void run(Fragment fragment) {
        Log.i(TAG, "run: " + type + " id: " + getStringId() + " value: " + value);
        if (type == null) return;
        switch (type) {
            case "channel":
            case "playChannel": {
                ChannelList channel = ChannelList.get(getId());
                if (channel != null) {
                    channel.startPlayBack(value, true, null, null, null);
                    return;
                }
                break;
            }
            case "content":
                Content.one(getStringId(), new Content.LoaderOne() {
                    @Override
                    public void onLoad(Content content) {
                        GlobalVar.GlobalVars().action("start_object", content.getId(), content);
                    }

                    @Override
                    public void onError(int code, Message message) {
                        GlobalVar.GlobalVars().error(message, 4L);
                    }
                });
                return;
        }
        GlobalVar.GlobalVars().action(type, getId(), this);
    }
}
