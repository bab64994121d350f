/*
 * Models catalogue filters as a tree, where each filter may hold sub-filters, and finds them by id
 * in the two trees held in Program.filter and Video.filter, programmes first. answer builds the
 * shared parser for filter lists, which passes the result to an optional Keep before the loader.
 * Static load fetches one filter by id, and the instance load lists one page of programmes or
 * videos under a filter.
 */
package ag.a24h.api.models;

import ag.a24h.api.Message;
import ag.a24h.api.models.system.Destination;
import ag.a24h.api.models.system.Image;
import ag.common.data.DataLongObject;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * A filter (genre, collection) of the older catalogue: {"id":1,"name","image":url,"template",
 * "filters":[Filter]}. The programme filters (Program.filter) and video filters (Video.filter)
 * are searched by id. load(type, page) lists what a filter holds:
 * GET filters/{id}/{type}s?page=n (programs or videos).
 */
public class Filter extends DataObject {

    public interface Loader extends ResponseObject.LoaderResult {
        void onLoad(Filter[] filters);
    }

    public interface LoaderOn extends ResponseObject.LoaderResult {
        void onLoad(Filter filter);
    }

    /**
     * Lets the caller store a freshly parsed list before the loader sees it.
     */
    interface Keep {
        void keep(Filter[] list);
    }

    /**
     * A wide promo banner of the older home screen.
     */
    public static class promoWides extends DataLongObject {
        @SerializedName("images")
        public Image[] images;
        @SerializedName("destination")
        public Destination destination;

        /**
         * Returns the src of the first image whose type matches. With no match or a null type it
         * falls back to the first image, and to an empty string when there are no images.
         */
        public String getTypeImage(String type) {
            if (images != null)
                for (Image i : images)
                    if (type != null && type.equals(i.type)) return i.src;
            return images != null && images.length > 0 ? images[0].src : "";
        }
    }

    /**
     * A standard promo card of the older home screen.
     */
    public static class promoStandart extends promoWides {
    }

    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;
    @SerializedName("image")
    public String image;
    @SerializedName("template")
    public String template;
    @SerializedName("filters")
    public Filter[] filters;

    public Filter() {
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * A null parse (an empty body) becomes an empty array, and keep runs before the loader. A
     * parse error skips keep and becomes onError with code -1.
     */
    static ResponseObject.LoaderAll answer(final Loader loader, final Keep keep) {
        return new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    Filter[] list = new Gson().fromJson(response, Filter[].class);
                    if (list == null) list = new Filter[0];
                    if (keep != null) keep.keep(list);
                    if (loader != null) loader.onLoad(list);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                }
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        };
    }

    /**
     * Depth-first: each filter is checked before its sub-filters, and the first match wins; a null
     * list ends that branch. For example, in [A{B, C{D}}], looking for D visits A, B, C and then
     * D.
     */
    protected static Filter find(Filter[] list, long id) {
        if (list == null) return null;
        for (Filter f : list) {
            if (f.getId() == id) return f;
            Filter sub = find(f.filters, id);
            if (sub != null) return sub;
        }
        return null;
    }

    /**
     * Returns the top-level entry that is the id or holds it at any depth. For example, in
     * [A{B{D}}] both A's id and D's id give A.
     */
    protected static Filter parentIn(Filter[] list, long id) {
        if (list == null) return null;
        for (Filter f : list) {
            if (f.getId() == id) return f;
            if (find(f.filters, id) != null) return f;
        }
        return null;
    }

    /**
     * When an id exists in both trees, the programme filter is returned.
     */
    public static Filter get(long id) {
        Filter f = find(Program.filter, id);
        return f != null ? f : find(Video.filter, id);
    }

    /**
     * The top filter that is or holds the one with this id.
     */
    public static Filter parent(long id) {
        Filter f = parentIn(Program.filter, id);
        return f != null ? f : parentIn(Video.filter, id);
    }

    /**
     * Searches only the programme tree; searchVideo below searches only the video tree.
     */
    public static Filter searchParent(long id) {
        return parentIn(Program.filter, id);
    }

    public static Filter searchVideo(long id) {
        return parentIn(Video.filter, id);
    }

    public static void load(long id, final LoaderOn loader) {
        DataSource.call(new String[]{"filters", String.valueOf(id)}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    Filter f = new Gson().fromJson(response, Filter.class);
                    if (loader != null) loader.onLoad(f);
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
     * One page of what the filter holds: Program[] for "program", Video[] for "video".
     */
    public void load(final String type, int page, final DataObject.Loader loader) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // The path part is the type plus "s", so "program" asks for programs and "video" for
        // videos. Any type other than "video" is parsed as Program[].
        DataSource.call(new String[]{"filters", String.valueOf(getId()), type + "s"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    DataObject[] list = "video".equals(type)
                            ? new Gson().fromJson(response, Video[].class)
                            : new Gson().fromJson(response, Program[].class);
                    // An empty body gives an empty array instead of null.
                    if (loader != null) loader.onLoad(list == null ? new DataObject[0] : list);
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

    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}
