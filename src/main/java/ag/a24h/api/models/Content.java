/*
 * Maps a content item from JSON with Gson, picks image URLs from its image list, and wraps the
 * content API calls: fetch one item, fetch its schedules, search, and toggle favorite status. Each
 * request hands a path array and an optional query map to DataSource.call. Its LoaderAll callback
 * parses the raw response string with Gson and forwards the object to the caller's loader. Parse
 * failures are reported as status -1 with the exception message. String ids become numeric ids
 * through static maps, so numbering depends on the order in which ids are first seen.
 */
package ag.a24h.api.models;

import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.models.system.Image;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Контента
 */
public class Content extends DataObject {
    /**
     * Shared by every Content instance and never cleared, so each distinct id keeps its number for
     * the life of the process.
     */
    private static final HashMap<String, Integer> idMap = new HashMap<>();

    @SerializedName("title")
    public String name;
    @SerializedName("id")
    public String id;
    @SerializedName("description")
    public String description;
    @SerializedName("short")
    public String shortDescription;
    @SerializedName("age")
    public int age;
    @SerializedName("rating")
    public float rating;
    @SerializedName("rating_kinopoisk")
    public double ratingKinopoisk;
    @SerializedName("rating_imdb")
    public double ratingIMDB;
    @SerializedName("trailers")
    public Trailers[] trailers;
    @SerializedName("countries")
    public ContentCountrie[] countries;
    @SerializedName("genres")
    public ContentGenre[] genres;
    @SerializedName("videos")
    public Video[] videos;
    @SerializedName("favorite")
    public Favorite favorite;
    @SerializedName("images")
    public Image[] img;
    @SerializedName("year")
    public String year;
    @SerializedName("original")
    public String original;
    @SerializedName("sport")
    public String sport;
    @SerializedName("content_type")
    public String content_type;

    /**
     * The first call for an unseen id stores the current map size, so numbers follow first-seen
     * order. For example, if ids "a" then "b" are seen first, they store 0 and 1 and this returns
     * 1 and 2. The +1 makes the result start at 1. HashMap accepts a null key, so a null id also
     * gets a number.
     */
    public long getId() {
        if (idMap.get(id) == null) idMap.put(id, idMap.size());
        return idMap.get(id)+1;
    }

    /**
     * Returns the src of the first image whose type equals type, else the first image's src, or ""
     * when there are no images. For example, with [poster, cover] and type "cover" it gives the
     * cover; with type "banner" it gives the poster.
     */
    public String getImage(String type) {
        String url = "";
        if(img == null || img.length == 0)
            return url;

        for (Image image:img){
            if(image.type.equals(type))
               return image.src;
        }
        return img[0].src;
    }

    /**
     * Images without an aspect value are skipped. The first image whose ar matches wins, and
     * otherwise it falls back to img[0].
     */
    public String getImageAr(String ar) {
        if(img == null || img.length == 0)
            return "";

        for (Image image:img){
            if(image.ar == null)
                continue;
            if(image.ar.equals(ar))
               return image.src;
        }
        return img[0].src;
    }

    /**
     * A "cover" image ends the search at once and wins, even over an earlier ar match. Among
     * images with a matching ar, the first sets a fallback and any later one whose type also
     * matches replaces it. For example, with [{16:9, poster}, {16:9, backdrop}] and type
     * "backdrop" the second src is returned. With type "x" the first src is returned. If nothing
     * matched, img[0] is used.
     */
    public String getImageArType(String ar, String type) {
        if(img == null || img.length == 0)
            return "";

        String url = "";
        for (Image image:img){
            if(image.type.equals("cover")){
                url = image.src;
                break;
            }
            if(image.ar == null) continue;
            if(image.ar.equals(ar)) {
                if( url.equals("")) url = image.src;
                if(image.type.equals(type))
                    url = image.src;
            }
        }
        return url.equals("")? img[0].src:url;
    }

    /**
     * Response of the search call: a success flag plus the matching items.
     */
    public static class SearchResult extends DataObject{
        @SerializedName("success")
        public boolean success;
        @SerializedName("result")
        public Content[] result;

        public interface Loader extends ResponseObject.LoaderResult {
            void onLoad(SearchResult result);
        }
    }
    public static class ContentGenre extends DataObject{
        /**
         * Separate from Content.idMap, and unlike Content.getId these numbers start at 0 because
         * no offset is added.
         */
        private static final HashMap<String, Integer> idMap = new HashMap<>();
        @SerializedName("name")
        public String name;
        @SerializedName("id")
        public String id;

        public long getId() {
            if (idMap.get(id) == null) idMap.put(id, idMap.size());
            return idMap.get(id);
        }
    }
    public static class ContentCountrie extends DataObject {
        /**
         * Own numbering of country ids, starting at 0 in first-seen order.
         */
        private static final HashMap<String, Integer> idMap = new HashMap<>();
        @SerializedName("name")
        public String name;
        @SerializedName("id")
        public String id;

        public long getId() {
            if (idMap.get(id) == null) idMap.put(id, idMap.size());
            return idMap.get(id);
        }
    }
    public static class Favorite extends DataObject{
        @SerializedName("id")
        public String id;
        @SerializedName("created_at")
        public String created_at;

    }

    /**
     * Callback for calls that yield a single Content.
     */
    public interface LoaderOne extends ResponseObject.LoaderResult { void onLoad(Content obj); }
    /**
     * Requests contents/<id> with no query map and delivers the parsed item. Server errors pass
     * the status and message through unchanged.
     */
    public static void one(String id, final LoaderOne loader){
        DataSource.call(new String[]{"contents", id }, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String strobj) {
                try {
                    Content obj = new Gson().fromJson(strobj, Content.class);
                    loader.onLoad(obj);
                } catch (JsonSyntaxException | IllegalStateException e){
                    if(loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                }
            }

            @Override
            public void onError(int status, Message message) {
                loader.onError(status, message);
            }
        }, null);
    }

    /**
     * First image's src, regardless of type, or "" when the list is empty or null.
     */
    public String getImage() {
        if(img == null || img.length == 0)
            return "";
        return img[0].src;
    }

    /**
     * A non-null favorite record means the item is already a favorite, so it is deleted by the
     * favorite's own id. Otherwise this item is added. This object's favorite field is not changed
     * here; the new state arrives only through the Content given to loader.onLoad. A null loader
     * is allowed on both paths.
     */
    public void toggleFavorite(final LoaderOne loader) {
        if(favorite != null)
            Users.favoritesDelete(favorite.id, new LoaderOne() {
                @Override
                public void onLoad(Content obj) {
                    if(loader != null)
                        loader.onLoad(obj);
                }

                @Override
                public void onError(int status, Message message) {
                    if(loader != null)
                        loader.onError(status, message);
                }
            });
        else
        Users.favorites(this, new LoaderOne() {
                @Override
                public void onLoad(Content obj) {
                    if(loader != null)
                        loader.onLoad(obj);
                }

                @Override
                public void onError(int status, Message message) {
                    if(loader != null)
                        loader.onError(status, message);
                }
            });

    }

    public void schedules(final Schedule.Loader loader) {
        // Requests contents/<id>/schedules and parses the body as a Schedule array.
        DataSource.call(new String[]{"contents", id, "schedules" }, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String strobj) {
                try {
                    Schedule[] result = new Gson().fromJson(strobj, Schedule[].class);
                    loader.onLoad(result);
                } catch (JsonSyntaxException | IllegalStateException e){
                    if(loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                }
            }

            @Override
            public void onError(int status, Message message) {
                loader.onError(status, message);
            }
        }, null);
    }

    /**
     * Returns the DataSource client for the request, and at most 20 results are asked for.
     */
    public static DataSource.dataClient search(String text, final SearchResult.Loader loader){
        HashMap<String, String> map = new HashMap<>();

        // The replacement order matters: literal plus signs are escaped first so the pluses that
        // stand for spaces survive. For example, "c++ tv" becomes "c%2B%2B+tv". Reversing the
        // steps would turn the space into %2B as well.
        text = text.replace("+", "%2B");
        text = text.replace(" ", "+");
        map.put("text", text);
        map.put("limit", String.valueOf(20));

        return DataSource.call(new String[]{"contents", "search" }, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String strobj) {
                try {
                    SearchResult obj = new Gson().fromJson(strobj, SearchResult.class);
                    if(loader != null) loader.onLoad(obj);
                } catch (IllegalStateException | JsonSyntaxException e) {
                    if (loader != null)
                        loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                }
            }

            @Override
            public void onError(int status, Message message) {
                loader.onError(status, message);
            }
        }, map);

    }

}
