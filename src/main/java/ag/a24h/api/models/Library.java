/*
 * Keeps the known video libraries in a static array with purchase marks, and plays a content from
 * a library. load replaces the array with GET libraries and keeps marks already set. loadSelf
 * clears every mark and sets it again for each owned library. loadSelf therefore needs load to
 * have run first: with no array yet it marks nothing, and a later load finds no old marks to carry
 * over. startPlayBack requests a stream and, on success, switches the shared current stream,
 * library, content and playback type before it notifies the caller and the player.
 */
package ag.a24h.api.models;

import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h.api.Message;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.models.contents.ScheduleContent;
import ag.a24h.api.models.contents.StreamContent;
import ag.a24h.api.models.system.ImageScale;
import ag.a24h.api.models.system.Start;
import ag.a24h.api.models.system.property.StartType;
import ag.a24h.api.v3.ChannelList;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;
import ag.common.tools.GlobalVar;

import android.util.Log;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * A video library (a VOD catalogue sold as a whole): {"id":1,"title","logo":{ImageScale},
 * "is_purchased":false}. GET libraries lists them all, GET users/self/libraries those the user
 * has bought. A content is played from a library by GET libraries/{id}/contents/{content}/stream
 * (a Stream; 402/403 when the library is not paid for).
 */
public class Library extends DataObject {
    private static final String TAG = "Library";

    public interface Loader extends ResponseObject.LoaderResult {
        void onLoad(Library[] libraries);
    }

    @SerializedName("id")
    public long id;
    @SerializedName("title")
    public String title;
    @SerializedName("logo")
    public ImageScale logo;
    @SerializedName("is_purchased")
    public boolean isPurchased;

    /**
     * Shared by all callers; null until the first load whose body parses to a list.
     */
    protected static Library[] libraries = null;
    /**
     * Set by setCurrent and by a successful startPlayBack.
     */
    protected static Library current = null;

    @Override
    public long getId() {
        return id;
    }

    public static Library getCurrent() {
        return current;
    }

    public static void setCurrent(Library library) {
        current = library;
    }

    /**
     * Linear search of the cached array; null before any load or for an unknown id.
     */
    public static Library getLibrary(long id) {
        if (libraries != null)
            for (Library library : libraries)
                if (library.id == id) return library;
        return null;
    }

    public static void load(final Loader loader) {
        DataSource.call(new String[]{"libraries"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    Library[] list = new Gson().fromJson(response, Library[].class);
                    // A null parse keeps the previous array and still passes it, which may be
                    // null, to the loader.
                    if (list != null) {
                        // purchase marks from loadSelf survive a reload of the list
                        if (libraries != null)
                            for (Library l : list) {
                                // Runs before libraries is replaced, so getLibrary still searches
                                // the old array.
                                Library old = getLibrary(l.id);
                                if (old != null && old.isPurchased) l.isPurchased = true;
                            }
                        libraries = list;
                    }
                    if (loader != null) loader.onLoad(libraries);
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
     * Loads the libraries the user has bought and marks them in the list.
     */
    public static void loadSelf(final Loader loader) {
        DataSource.call(new String[]{"users", "self", "libraries"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    Library[] own = new Gson().fromJson(response, Library[].class);
                    // Marks are cleared first so libraries no longer owned lose theirs, and owned
                    // ids missing from the cache are skipped. A parse error leaves the marks
                    // untouched, and the loader receives the owned list, not the cached one.
                    if (libraries != null)
                        for (Library l : libraries) l.isPurchased = false;
                    if (own != null)
                        for (Library o : own) {
                            Library l = getLibrary(o.id);
                            if (l != null) l.isPurchased = true;
                        }
                    if (loader != null) loader.onLoad(own);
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

    public void image(ImageView imageView, int width, int height) {
        // Without a logo the view is cleared, so it shows no earlier image; otherwise Picasso
        // loads the URL scaled to the given size.
        if (logo == null || logo.src == null) {
            imageView.setImageDrawable(null);
            return;
        }
        Picasso.get().load(logo.getUrl(width, height)).into(imageView);
    }

    public void startPlayBack(Content content, boolean autoPlay, Start start) {
        // Both shortcuts run the age check first; this one passes seconds 0.
        startPlayBack(true, content, autoPlay, 0, start);
    }

    public void startPlayBack(Content content, boolean autoPlay, long seconds, Start start) {
        startPlayBack(true, content, autoPlay, seconds, start);
    }

    /**
     * Plays the content from this library, from seconds (0 = from where the server says it was
     * left). With checkAge the 18+ check comes first. Not paid for gives access, any other failure
     * error; on success the stream goes to the player ("play_stream") as a VOD of this library, and
     * only with autoPlay is it started full screen ("start_playback_content").
     */
    public void startPlayBack(boolean checkAge, final Content content, boolean autoPlay, long seconds, final Start start) {
        // A null content fails at once with error and sends no request.
        if (content == null) {
            if (start != null) start.result(StartType.error);
            return;
        }
        if (checkAge && !content.ageAccess()) {
            if (start != null) start.result(StartType.age);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        if (seconds > 0) params.put("position", String.valueOf(seconds));
        DataSource.call(new String[]{"libraries", String.valueOf(id), "contents", content.getStringId(), "stream"},
                new ResponseObject.LoaderAll() {
                    @Override
                    public void onLoad(String response) {
                        Stream stream;
                        try {
                            stream = new Gson().fromJson(response, Stream.class);
                        } catch (JsonSyntaxException | IllegalStateException e) {
                            if (start != null) start.result(StartType.error);
                            return;
                        }
                        // A stream with neither url nor hls is an error; otherwise hls stands in
                        // for a missing url.
                        if (stream == null || (stream.url == null && stream.hls == null)) {
                            if (start != null) start.result(StartType.error);
                            return;
                        }
                        if (stream.url == null) stream.url = stream.hls;
                        // A positive seconds overrides the startPosition the server sent.
                        if (seconds > 0) stream.startPosition = seconds;
                        stream.setStreamContent(StreamContent.vod);
                        Log.i(TAG, "play library " + id + " content " + content.getStringId() + " from " + stream.startPosition);
                        // The shared state switches to this VOD before any callback, and clearing
                        // the channel and schedule currents leaves only the library content
                        // current.
                        Stream.setCurrent(stream);
                        setCurrent(Library.this);
                        ChannelList.setCurrent(null);
                        ScheduleContent.setScheduleContentCurrent(null);
                        Content.setCurrent(content);
                        PlaybackObjectType.setPlaybackObjectType(PlaybackObjectType.vod);
                        // start hears ok before the player actions fire, and
                        // start_playback_content is sent before play_stream.
                        if (start != null) start.result(StartType.ok);
                        if (autoPlay) GlobalVar.GlobalVars().action("start_playback_content", content.getId(), content);
                        GlobalVar.GlobalVars().action("play_stream", stream.startPosition, stream);
                    }

                    @Override
                    public void onError(int code, Message message) {
                        // 402 and 403 go to start as access with no message shown; any other code
                        // shows the server's message and reports error.
                        if (code == 402 || code == 403) {
                            if (start != null) start.result(StartType.access);
                        } else {
                            GlobalVar.GlobalVars().error(message, 4L);
                            if (start != null) start.result(StartType.error);
                        }
                    }
                }, params);
    }

    @Override
    public String toString() {
        return title == null ? "" : title;
    }
}
