/*
 * Holds a guide programme as Gson maps it from JSON and offers image pickers and asynchronous
 * server calls around it. one and schedule send a GET through DataSource.call, parse the body with
 * Gson inside the callback and pass the result on. Parse failures become onError with code -1, and
 * every callback accepts a null loader. toggleFavorite chooses add or remove from the current
 * favorite field and clears that field after a removal. filters25 stores its result in the static
 * filter array, which all instances share.
 */
package ag.a24h.api.models;

import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.models.system.Countrie;
import ag.a24h.api.models.system.Genre;
import ag.a24h.api.models.system.Image;
import ag.a24h.api.models.system.property.Favorite;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A TV programme of the older guide (GET programs/{id}): {"id":1,"name","description",
 * "short_description","age":16,"year":"2020","countries":[Countrie],"genres":[Genre],
 * "rating_imdb":7.5,"rating_kinopoisk":7.1,"favorite":{Favorite}|null,"cover":url,
 * "is_history":false,"images":[Image]}. Its showings: GET programs/{id}/schedules.
 */
public class Program extends DataObject {

    /**
     * Callback for a single parsed programme; failures arrive through onError inherited from
     * LoaderResult.
     */
    public interface LoaderOne extends ResponseObject.LoaderResult {
        void onLoad(Program program);
    }

    /**
     * Programme filters (genres) of the archive menu, loaded by filters25.
     */
    public static Filter[] filter = null;

    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String description;
    @SerializedName("short_description")
    public String shortDescription;
    @SerializedName("age")
    public int age;
    @SerializedName("year")
    public String year;
    @SerializedName("countries")
    public Countrie[] countries;
    @SerializedName("genres")
    public Genre[] genres;
    @SerializedName("rating_imdb")
    public float ratingIMDB;
    @SerializedName("rating_kinopoisk")
    public float ratingKinopoisk;
    @SerializedName("favorite")
    public Favorite favorite;
    @SerializedName("cover")
    public String cover;
    @SerializedName("is_history")
    public boolean isHistory;
    @SerializedName("images")
    public Image[] img;

    @Override
    public long getId() {
        return id;
    }

    /**
     * Prefers the first image, then cover; with no images and no cover it gives an empty string
     * instead of null.
     */
    public String getImage() {
        if (img != null && img.length > 0) return img[0].src;
        return cover == null ? "" : cover;
    }

    /**
     * The first image of that type, else the first image.
     */
    public String getImage(String type) {
        // A null type matches nothing, so it falls straight through to the getImage() fallback.
        if (img != null)
            for (Image i : img)
                if (type != null && type.equals(i.type)) return i.src;
        return getImage();
    }

    /**
     * Same search as getImage(String) but on the aspect ratio field ar, e.g. "2:3" picks the first
     * image whose ar is "2:3".
     */
    public String getImageAr(String ar) {
        if (img != null)
            for (Image i : img)
                if (ar != null && ar.equals(i.ar)) return i.src;
        return getImage();
    }

    /**
     * The picture for a grid cell (portrait).
     */
    public String getImageGrid() {
        return getImageAr("2:3");
    }

    /**
     * A null type keeps every image; the result is never null, only empty when img is null or
     * nothing matches.
     */
    public Image[] getImages(String type) {
        ArrayList<Image> list = new ArrayList<>();
        if (img != null)
            for (Image i : img)
                if (type == null || type.equals(i.type)) list.add(i);
        return list.toArray(new Image[0]);
    }

    public static void one(long id, final LoaderOne loader) {
        DataSource.call(new String[]{"programs", String.valueOf(id)}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    // Gson returns null for an empty body, and that null is passed to the loader
                    // as is.
                    Program p = new Gson().fromJson(response, Program.class);
                    if (loader != null) loader.onLoad(p);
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

    public void schedule(final Schedule.Loader loader) {
        // Uses this programme's id in the path, so with id 0 the request goes to
        // programs/0/schedules; a null parse result becomes an empty array.
        DataSource.call(new String[]{"programs", String.valueOf(id), "schedules"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    Schedule[] list = new Gson().fromJson(response, Schedule[].class);
                    if (loader != null) loader.onLoad(list == null ? new Schedule[0] : list);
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
     * Adds the programme to the favourites, or removes it when it is one.
     */
    public void toggleFavorite(final LoaderOne loader) {
        if (favorite == null) {
            Users.favorites(this, loader);
        } else {
            // The removal callback ignores its argument, clears favorite only on success and hands
            // back this programme, so a failed delete leaves the state unchanged.
            Users.favoritesDelete(favorite.id, new LoaderOne() {
                @Override
                public void onLoad(Program program) {
                    favorite = null;
                    if (loader != null) loader.onLoad(Program.this);
                }

                @Override
                public void onError(int code, Message message) {
                    if (loader != null) loader.onError(code, message);
                }
            });
        }
    }

    /**
     * The first 25 programme filters (GET programs/filters?limit=25), kept in filter.
     */
    public static void filters25(final Filter.Loader loader) {
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", "25");
        // The lambda, when Filter.answer calls it, writes the list into the static filter field,
        // replacing whatever an earlier call stored.
        DataSource.call(new String[]{"programs", "filters"}, Filter.answer(loader, list -> filter = list), params);
    }

    @Override
    public String toString() {
        // A null name becomes an empty string, so text built from toString never shows "null".
        return name == null ? "" : name;
    }
}
