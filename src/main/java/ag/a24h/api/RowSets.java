/*
 * Loads the side menu pages into a static cache and tracks the chosen page. load() replaces the
 * cache and keeps the choice by re-pointing currentRowSet to the new entry with the same id, or to
 * null if that page is gone. A page's rows and its search are fetched through
 * RowSetsDetail.answer. clear() forgets both the pages and the choice, so the next load starts
 * with the first page as current.
 */
package ag.a24h.api;

import ag.a24h.api.models.system.ImageScale;
import ag.common.data.DataLongObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * A page of the side menu (GET rowsets): {"id":"uid","slug","title","template":"main|tvchannels|
 * search|…","library_id":0,"logo":{ImageScale},"icon":{"src":"url"}}. Its rows come with
 * GET rowsets/{slug or id} (a RowSetsDetail); a search page asks GET rowsets/{id}/search.
 */
public class RowSets extends DataLongObject {

    public interface Loader extends ResponseObject.LoaderResult {
        void onLoad(RowSets[] rowSets);
    }

    public static class Icon extends ag.common.data.DataObject {
        @SerializedName("src")
        public String src;
    }

    /**
     * The menu icon of a page.
     */
    public static class RowSetsIcon extends DataLongObject {
        /**
         * Picture URL of the page's icon; null when the page has none.
         */
        protected String image;

        /**
         * The icon carries the page's string id.
         */
        public RowSetsIcon(String id, String image) {
            super(id);
            this.image = image;
        }

        public String getImage() {
            return image;
        }
    }

    @SerializedName("slug")
    public String slug;
    @SerializedName("title")
    public String title;
    @SerializedName("template")
    public String template;
    @SerializedName("library_id")
    public long library_id;
    @SerializedName("logo")
    public ImageScale logo;
    @SerializedName("icon")
    public Icon icon;

    /**
     * Null until load() succeeds, and again after clear().
     */
    protected static RowSets[] rowSets = null;
    protected static RowSets currentRowSet = null;

    public RowSetsIcon getIcon() {
        return new RowSetsIcon(getStringId(), icon == null ? null : icon.src);
    }

    public static RowSets[] getRowSets() {
        return rowSets;
    }

    public static RowSets getCurrentRowSet() {
        // With no page chosen, the first page counts as current while currentRowSet stays null;
        // null when no pages are loaded.
        if (currentRowSet == null && rowSets != null && rowSets.length > 0)
            return rowSets[0];
        return currentRowSet;
    }

    public static long getCurrentRowSetID() {
        RowSets current = getCurrentRowSet();
        // 0 when there is no page at all.
        return current == null ? 0 : current.getId();
    }

    public static void setCurrentRowSet(RowSets rowSet) {
        currentRowSet = rowSet;
    }

    /**
     * Forgets the loaded menu (another profile or language gets its own).
     */
    public static void clear() {
        rowSets = null;
        currentRowSet = null;
    }

    public static void load(final Loader loader) {
        DataSource.call(new String[]{"rowsets"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    RowSets[] list = new Gson().fromJson(response, RowSets[].class);
                    rowSets = list == null ? new RowSets[0] : list;
                    // The loop has no break, so among duplicate ids the last wins; no match sets
                    // the choice to null, and the first page becomes current.
                    if (currentRowSet != null) {
                        RowSets same = null;
                        for (RowSets r : rowSets)
                            if (r.getId() == currentRowSet.getId()) same = r;
                        currentRowSet = same;
                    }
                    if (loader != null) loader.onLoad(rowSets);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    // Malformed JSON is reported as code -1 with the parser's message.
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
     * The page with its rows, by slug or id.
     */
    public static DataSource.dataClient load(String slug, final RowSetsDetail.Loader loader) {
        // The path part may be a slug or an id; the returned client belongs to the caller.
        return DataSource.call(new String[]{"rowsets", slug}, RowSetsDetail.answer(loader), null);
    }

    /**
     * Search on this page: rows of what matches the text (GET rowsets/{id}/search?text=).
     */
    public DataSource.dataClient loadSearch(String text, final RowSetsDetail.Loader loader) {
        HashMap<String, String> params = new HashMap<>();
        // Pluses become %2B before spaces become "+", so "c++ films" is sent as "c%2B%2B+films";
        // the other order would turn the space-made plus into %2B as well. text must not be null.
        params.put("text", text.replace("+", "%2B").replace(" ", "+"));
        return DataSource.call(new String[]{"rowsets", getStringId(), "search"}, RowSetsDetail.answer(loader), params);
    }

    @Override
    public String toString() {
        return title == null ? "" : title;
    }
}
