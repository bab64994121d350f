/*
 * Holds a catalogue video with its episodes as Gson maps them, and runs the server calls for it.
 * seasons() groups the episodes into seasons, get() looks one up, and Episode.one asks for a
 * playable Episode.Stream. Episode.one stamps the video and episode ids onto that stream so its
 * later patch calls build the right path. toggleFavorite posts or deletes depending on the
 * favorite field and keeps that field in step with the server. The static filter array is shared
 * by every caller of filters.
 */
package ag.a24h.api.models;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.drm.DRMData;
import ag.a24h.api.models.system.Genre;
import ag.a24h.api.models.system.History;
import ag.a24h.api.models.system.Image;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * A video of the older catalogue (GET videos/{id}): {"id":1,"name","description",
 * "short_description","age","genres":[Genre],"rating_imdb","rating_kinopoisk","favorite":{…}|null,
 * "source":{"id":library id,"name","img"},"episodes":[Episode],"history":{History},"duration",
 * "is_history","images":[Image]}. An episode is played with
 * GET videos/{id}/episodes/{episode}/stream?position&history&mode (Episode.Stream).
 */
public class Video extends DataObject {

    /**
     * Callback for a single parsed video; failures arrive through onError from LoaderResult.
     */
    public interface LoaderOne extends ResponseObject.LoaderResult {
        void onLoad(Video video);
    }

    /**
     * Video filters of the archive menu, loaded by filters.
     */
    public static Filter[] filter = null;

    /**
     * The library a video or episode comes from; its img is the last image fallback in getImage().
     */
    public static class Source extends DataObject {
        @SerializedName("id")
        public long id;
        @SerializedName("name")
        public String name;
        @SerializedName("img")
        public String img;

        @Override
        public long getId() {
            return id;
        }
    }

    /**
     * Made by seasons(): id holds the season number and episodes holds those sharing it, in their
     * original order.
     */
    public static class Season extends DataObject {
        protected final int id;
        protected final Episode[] episodes;

        public Season(int id, Episode[] episodes) {
            this.id = id;
            this.episodes = episodes;
        }

        @Override
        public long getId() {
            return id;
        }

        public Episode[] episodes() {
            return episodes;
        }
    }

    public static class Episode extends DataObject {

        /**
         * {"type":"full|partial","hls":url,"drm":{DRMData},"history":{History},"to":s,"img":url,
         * "img_times":["…"],"stat":"id"}. partial streams are pieces whose screenshots are
         * indexed by img_times.
         */
        public static class Stream extends DataObject {
            /**
             * Callback for a stream; patch and patchStat also report through it.
             */
            public interface LoaderOne extends ResponseObject.LoaderResult {
                void onLoad(Stream stream);
            }

            @SerializedName("type")
            public String type;
            @SerializedName("hls")
            public String hls;
            @SerializedName("drm")
            public DRMData drm;
            @SerializedName("history")
            public History history;
            @SerializedName("to")
            public long to;
            @SerializedName("img")
            public String img;
            @SerializedName("img_times")
            public String[] img_times;
            @SerializedName("stat")
            public String stat;

            /**
             * Not read from JSON; Episode.one fills them so patch can build
             * videos/{videoId}/episodes/{episodeId}/history. A stream made any other way keeps 0
             * in both.
             */
            protected transient long videoId;
            protected transient long episodeId;

            /**
             * True only for a partial stream that has img_times; getPosition relies on it before
             * indexing the array.
             */
            public boolean withPosition() {
                return "partial".equals(type) && img_times != null;
            }

            /**
             * For a partial stream the time (ms) of screenshot index position, else position.
             */
            public long getPosition(long position) {
                // Here position is an index into img_times, e.g. img_times ["0","60","120"] and
                // position 1 give 60 * 1000 = 60000 ms, while position 3 is out of range and comes
                // back as 3.
                if (withPosition() && position >= 0 && position < img_times.length) {
                    try {
                        // The int cast cannot lose data because the bounds check above keeps
                        // position below the array length.
                        return Long.parseLong(img_times[(int) position]) * 1000L;
                    } catch (NumberFormatException e) {
                        // A non-numeric entry makes the index itself the result.
                        return position;
                    }
                }
                return position;
            }

            /**
             * Saves the watch position (s) of the episode.
             */
            public void patch(long seconds, final LoaderOne loader) {
                HashMap<String, Object> data = new HashMap<>();
                // This endpoint takes the position under the key seconds.
                data.put("seconds", seconds);
                DataSource.patch(new String[]{"videos", String.valueOf(videoId), "episodes", String.valueOf(episodeId), "history"}, done(loader), data);
            }

            /**
             * Reports the playback statistics: where it started and where it is (s).
             */
            public void patchStat(long start, long position, final LoaderOne loader) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("start", start);
                data.put("position", position);
                // With no stat id the request goes to stats/0.
                DataSource.patch(new String[]{"stats", stat == null ? "0" : stat}, done(loader), data);
            }

            /**
             * Shared adapter for both patch calls: the response body is ignored and success hands
             * back this stream.
             */
            protected ResponseObject.LoaderAll done(final LoaderOne loader) {
                return new ResponseObject.LoaderAll() {
                    @Override
                    public void onLoad(String response) {
                        if (loader != null) loader.onLoad(Stream.this);
                    }

                    @Override
                    public void onError(int code, Message message) {
                        if (loader != null) loader.onError(code, message);
                    }
                };
            }
        }

        @SerializedName("id")
        public long id;
        @SerializedName("name")
        public String name;
        @SerializedName("title")
        public String title;
        @SerializedName("description")
        public String description;
        @SerializedName("season")
        public int season;
        @SerializedName("series")
        public int series;
        @SerializedName("duration")
        public int duration;
        @SerializedName("history")
        public History history;
        @SerializedName("img")
        public String img;
        @SerializedName("source")
        public Source source;

        @Override
        public long getId() {
            return id;
        }

        /**
         * The stream of this episode from position (s); history asks to resume where it was left.
         */
        public void one(Video video, long position, boolean history, int mode, final Stream.LoaderOne loader) {
            // A null video sends 0 as the video id in the path.
            final long videoId = video == null ? 0 : video.getId();
            HashMap<String, String> params = new HashMap<>();
            params.put("position", String.valueOf(position));
            // Booleans and numbers travel as their string forms, e.g. history true becomes "true".
            params.put("history", String.valueOf(history));
            params.put("mode", String.valueOf(mode));
            DataSource.call(new String[]{"videos", String.valueOf(videoId), "episodes", String.valueOf(id), "stream"}, new ResponseObject.LoaderAll() {
                @Override
                public void onLoad(String response) {
                    try {
                        Stream stream = new Gson().fromJson(response, Stream.class);
                        // Stamps the ids only on a parsed stream; an empty body gives null from
                        // Gson, and the loader receives that null.
                        if (stream != null) {
                            stream.videoId = videoId;
                            stream.episodeId = id;
                        }
                        if (loader != null) loader.onLoad(stream);
                    } catch (JsonSyntaxException | IllegalStateException e) {
                        if (loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                    }
                }

                @Override
                public void onError(int code, Message message) {
                    if (loader != null) loader.onError(code, message);
                }
            }, params);
        }

        /**
         * int overload that only widens position and delegates.
         */
        public void one(Video video, int position, boolean history, int mode, final Stream.LoaderOne loader) {
            one(video, (long) position, history, mode, loader);
        }
    }

    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String description;
    /**
     * Initial values apply when a key is missing from the JSON; the methods below still check
     * episodes for null.
     */
    @SerializedName("short_description")
    public String shortDescription = "";
    @SerializedName("age")
    public int age;
    @SerializedName("genres")
    public Genre[] genres;
    @SerializedName("rating_imdb")
    public float ratingIMDB;
    @SerializedName("rating_kinopoisk")
    public float ratingKinopoisk;
    @SerializedName("favorite")
    public ag.a24h.api.models.system.property.Favorite favorite;
    @SerializedName("source")
    public Source source;
    @SerializedName("episodes")
    public Episode[] episodes = new Episode[0];
    @SerializedName("history")
    public History history;
    @SerializedName("duration")
    public int duration;
    @SerializedName("is_history")
    public boolean isHistory;
    @SerializedName("images")
    public Image[] img;

    @Override
    public long getId() {
        return id;
    }

    public String getImage() {
        // Order of choice: first image, then the source's img, then an empty string.
        return img != null && img.length > 0 ? img[0].src : (source == null || source.img == null ? "" : source.img);
    }

    /**
     * A null type matches nothing and falls back to getImage().
     */
    public String getImage(String type) {
        if (img != null)
            for (Image i : img)
                if (type != null && type.equals(i.type)) return i.src;
        return getImage();
    }

    /**
     * The episodes by season, seasons in order.
     */
    public Season[] seasons() {
        // The TreeMap keeps seasons sorted by number. Example: episodes with seasons 2, 1, 2 give
        // Season 1 with the second episode and Season 2 with the first and third, each list
        // keeping input order.
        TreeMap<Integer, ArrayList<Episode>> map = new TreeMap<>();
        if (episodes != null)
            for (Episode e : episodes) {
                ArrayList<Episode> list = map.get(e.season);
                // The assignment inside put creates the list for a new season and keeps it in list
                // for the add below.
                if (list == null) map.put(e.season, list = new ArrayList<>());
                list.add(e);
            }
        ArrayList<Season> seasons = new ArrayList<>();
        for (java.util.Map.Entry<Integer, ArrayList<Episode>> entry : map.entrySet())
            seasons.add(new Season(entry.getKey(), entry.getValue().toArray(new Episode[0])));
        return seasons.toArray(new Season[0]);
    }

    /**
     * When no episode has that id it returns the first episode; it returns null only when there
     * are no episodes at all.
     */
    public Episode get(long episodeId) {
        if (episodes != null)
            for (Episode e : episodes)
                if (e.getId() == episodeId) return e;
        return episodes != null && episodes.length > 0 ? episodes[0] : null;
    }

    /**
     * The stream of the video's first episode from position (s).
     */
    public void stream(long position, int mode, Episode.Stream.LoaderOne loader) {
        // get(0) gives an episode with id 0 if one exists, otherwise the first episode.
        Episode episode = get(0);
        if (episode == null) {
            // With no episodes it reports code -1 with an empty error text and makes no request.
            if (loader != null) loader.onError(-1, new Message(new Message.Error("")));
            return;
        }
        // Always asks with history true.
        episode.one(this, position, true, mode, loader);
    }

    public void stream(int position, int mode, Episode.Stream.LoaderOne loader) {
        stream((long) position, mode, loader);
    }

    public void toggleFavorite(final LoaderOne loader) {
        // A null favorite means the video is not yet a favourite, so this branch adds it by
        // posting the video id.
        if (favorite == null) {
            HashMap<String, String> data = new HashMap<>();
            data.put("video_id", String.valueOf(id));
            DataSource.post(new String[]{"users", "self", "favorites"}, new ResponseObject.LoaderAll() {
                @Override
                public void onLoad(String response) {
                    try {
                        // The new favourite is taken from the reply; an unparsable reply leaves
                        // favorite null while the loader is still told of success, so the next
                        // toggle posts again.
                        favorite = new Gson().fromJson(response, ag.a24h.api.models.system.property.Favorite.class);
                    } catch (JsonSyntaxException | IllegalStateException e) {
                        favorite = null;
                    }
                    if (loader != null) loader.onLoad(Video.this);
                }

                @Override
                public void onError(int code, Message message) {
                    if (loader != null) loader.onError(code, message);
                }
            }, data);
        } else {
            // favorite.id goes straight into the path; on success favorite is cleared so the next
            // toggle adds again.
            DataSource.delete(new String[]{"users", "self", "favorites", favorite.id}, new ResponseObject.LoaderAll() {
                @Override
                public void onLoad(String response) {
                    favorite = null;
                    if (loader != null) loader.onLoad(Video.this);
                }

                @Override
                public void onError(int code, Message message) {
                    if (loader != null) loader.onError(code, message);
                }
            });
        }
    }

    /**
     * Tells the user the video is not in what they bought.
     */
    public void accessMessage() {
        // Shows the no-access text through the global error channel and then raises the
        // video_no_access action with this video's id.
        GlobalVar.GlobalVars().error(new Message(WinTools.getString(R.string.data_video_no_access)), 4);
        GlobalVar.GlobalVars().action("video_no_access", id);
    }

    /**
     * The user has not bought the library the video comes from.
     */
    public static boolean notExist(long sourceId) {
        // True for an unknown library as well as for one not purchased.
        Library library = Library.getLibrary(sourceId);
        return library == null || !library.isPurchased;
    }

    /**
     * Parse failures reach onError with code -1 and the exception text; an empty body yields a
     * null video.
     */
    public static void one(long id, final LoaderOne loader) {
        DataSource.call(new String[]{"videos", String.valueOf(id)}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    Video v = new Gson().fromJson(response, Video.class);
                    if (loader != null) loader.onLoad(v);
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
     * Unlike Program.filters25 it sends no limit; the lambda stores the list in the static filter
     * field.
     */
    public static void filters(final Filter.Loader loader) {
        DataSource.call(new String[]{"videos", "filters"}, Filter.answer(loader, list -> filter = list), null);
    }

    @Override
    public String toString() {
        // A null name gives an empty string.
        return name == null ? "" : name;
    }
}
