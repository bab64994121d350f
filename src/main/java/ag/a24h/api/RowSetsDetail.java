/*
 * Turns a page answer into typed rows. answer() reads the page fields with Gson, then hands each
 * element of "rows" to Row.parse, which chooses how to read items from the template, then from
 * content_type. Channel and category items are looked up by id in the ChannelList and CategoryList
 * already loaded, so ids those lists lack are dropped, except channel objects, which are built
 * from their JSON. Row.load fetches a row that came without items. A row with no library_id takes
 * the page's or the requested one.
 */
package ag.a24h.api;

import ag.a24h.api.models.History;
import ag.a24h.api.models.People;
import ag.a24h.api.models.Promotion;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.v3.CategoryList;
import ag.a24h.api.v3.ChannelList;
import ag.common.data.DataLongObject;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A menu page with its rows: {RowSets fields…, "rows":[Row]}. A row is {"id":"uid","title",
 * "template":"content-v|content-h|channel|channels|category|person|history|promo-bg|promo-wide|
 * branded_button|collection-v","content_type":"contents|channels|categories|persons|history|
 * promotions","row_type","library_id":0,"items":[…]|absent}. Items are read by the template
 * (else by content_type): contents as Content, channels and categories by id from the loaded
 * lists (numbers or {"id":…}), persons as People, history as History, promotions as Promotion.
 * A row without "items" is fetched with GET rows/{id or slug}?library_id.
 */
public class RowSetsDetail extends RowSets {

    public interface Loader extends ResponseObject.LoaderResult {
        void onLoad(RowSetsDetail detail);
    }

    /**
     * transient, so Gson skips it; answer() fills it with rows whose items are already typed.
     */
    public transient Row[] rows;

    public static class Row extends DataLongObject {

        public interface Loader extends ResponseObject.LoaderResult {
            void onLoad(Row row);
        }

        /**
         * A content card of a vertical row.
         */
        public static class ContentVertical extends Content {
            public ContentVertical() {
                super(0);
            }
        }

        /**
         * These subclasses only mark the template their items came from; itemClass maps each
         * template to one.
         */
        public static class PromotionBackground extends Promotion {
        }

        public static class PromotionBrandedButton extends Promotion {
        }

        public static class PromotionCollectionVertical extends Promotion {
        }

        public static class PromotionPromoWide extends Promotion {
        }

        /**
         * A row of channels (also built by the app for a channel category).
         */
        public static class RowChannels extends Row {
            /**
             * Filled by parse() from the loaded channel list; null when the answer had no items.
             */
            public ChannelList[] channels;

            public RowChannels() {
                // Defaults for a row the app builds itself; parse() sets the answer's values in
                // their place.
                template = "channels";
                contentType = "channels";
            }

            @Override
            public DataObject[] getItems() {
                return channels;
            }
        }

        @SerializedName("title")
        public String title;
        @SerializedName("template")
        public String template;
        @SerializedName("content_type")
        public String contentType;
        @SerializedName("row_type")
        public String row_type;
        @SerializedName("slug")
        public String slug;
        @SerializedName("library_id")
        public long library_id;

        /**
         * transient and filled by parse(); null when the answer had no items array, which tells
         * callers to use Row.load.
         */
        protected transient DataObject[] items;

        public Row() {
        }

        /**
         * The cards of the row, or null when they still have to be loaded.
         */
        public DataObject[] getItems() {
            return items;
        }

        /**
         * One row with its items.
         */
        public static DataSource.dataClient load(String slug, long libraryId, final Loader loader) {
            HashMap<String, String> params = new HashMap<>();
            // A library id of 0 is left out of the query.
            if (libraryId != 0) params.put("library_id", String.valueOf(libraryId));
            return DataSource.call(new String[]{"rows", slug}, new ResponseObject.LoaderAll() {
                @Override
                public void onLoad(String response) {
                    Row row;
                    try {
                        // A body that is not a JSON object throws IllegalStateException, reported
                        // like a parse error with code -1.
                        row = parse(JsonParser.parseString(response).getAsJsonObject());
                    } catch (JsonParseException | IllegalStateException | ClassCastException e) {
                        if (loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                        return;
                    }
                    // The requested library id is kept on the row when the answer has none.
                    if (row != null && row.library_id == 0) row.library_id = libraryId;
                    if (loader != null) loader.onLoad(row);
                }

                @Override
                public void onError(int code, Message message) {
                    if (loader != null) loader.onError(code, message);
                }
            }, params);
        }

        /**
         * A row from its JSON, its items typed.
         */
        static Row parse(JsonObject json) {
            Gson gson = new Gson();
            // First pass reads the common fields; null template and type become "" so the switches
            // in itemClass cannot fail on null.
            Row row = gson.fromJson(json, Row.class);
            if (row == null) return null;
            String template = row.template == null ? "" : row.template;
            String type = row.contentType == null ? "" : row.contentType;
            JsonArray array = json.has("items") && json.get("items").isJsonArray() ? json.getAsJsonArray("items") : null;
            // Template "channels", or type "channels" with any template but "channel", makes a
            // RowChannels; template "channel" with type "channels" goes to items() and gives a
            // plain Row of ChannelList items.
            if ("channels".equals(template) || ("channels".equals(type) && !"channel".equals(template))) {
                // Parsed again so the subclass gets its own object; the answer's template and type
                // are copied back, so a missing one stays null rather than the constructor
                // default.
                RowChannels channels = gson.fromJson(json, RowChannels.class);
                channels.template = row.template;
                channels.contentType = row.contentType;
                channels.channels = array == null ? null : channels(array);
                return channels;
            }
            if (array != null)
                row.items = items(gson, array, template, type);
            return row;
        }

        static long idOf(JsonElement e) {
            // A bare number or string is read as the id, an object by its "id" member; anything
            // else gives 0.
            if (e.isJsonPrimitive()) return DataLongObject.getLong(e.getAsString());
            if (e.isJsonObject() && e.getAsJsonObject().has("id"))
                return DataLongObject.getLong(e.getAsJsonObject().get("id").getAsString());
            return 0;
        }

        static ChannelList[] channels(JsonArray array) {
            ArrayList<ChannelList> list = new ArrayList<>();
            for (JsonElement e : array) {
                // A channel missing from the loaded list is built from its JSON when the element
                // is an object; a bare id that is not found is dropped.
                ChannelList channel = ChannelList.get(idOf(e));
                if (channel == null && e.isJsonObject())
                    channel = new Gson().fromJson(e, ChannelList.class);
                if (channel != null) list.add(channel);
            }
            return list.toArray(new ChannelList[0]);
        }

        static Class<? extends DataObject> itemClass(String template, String type) {
            // The template decides first; an unknown template falls through to content_type, and
            // then to Content. Template "promo-wide" gives PromotionPromoWide; template "x" with
            // type "promotions" gives Promotion.
            switch (template) {
                case "content-v":
                    return ContentVertical.class;
                case "content-h":
                case "content":
                    return Content.class;
                case "person":
                case "persons":
                    return People.class;
                case "history":
                    return History.class;
                case "promo-bg":
                    return PromotionBackground.class;
                case "branded_button":
                    return PromotionBrandedButton.class;
                case "collection-v":
                    return PromotionCollectionVertical.class;
                case "promo-wide":
                    return PromotionPromoWide.class;
            }
            switch (type) {
                case "persons":
                    return People.class;
                case "history":
                    return History.class;
                case "promotions":
                    return Promotion.class;
                default:
                    return Content.class;
            }
        }

        static DataObject[] items(Gson gson, JsonArray array, String template, String type) {
            ArrayList<DataObject> list = new ArrayList<>();
            // Template "channel" reads channels the same way as a channels row, but into the
            // generic items.
            if ("channel".equals(template)) {
                for (ChannelList c : channels(array)) list.add(c);
                return list.toArray(new DataObject[0]);
            }
            // Categories come only from the loaded category list; ids it lacks are dropped.
            if ("category".equals(template) || "categories".equals(type)) {
                for (JsonElement e : array) {
                    CategoryList category = CategoryList.getCategory(idOf(e));
                    if (category != null) list.add(category);
                }
                return list.toArray(new DataObject[0]);
            }
            Class<? extends DataObject> cls = itemClass(template, type);
            for (JsonElement e : array) {
                DataObject item = gson.fromJson(e, cls);
                // A JSON null element gives null and is skipped.
                if (item != null) list.add(item);
            }
            return list.toArray(new DataObject[0]);
        }

        @Override
        public String toString() {
            return title == null ? "" : title;
        }
    }

    /**
     * Reads a page answer: the page fields and its rows with their items.
     */
    static ResponseObject.LoaderAll answer(final Loader loader) {
        return new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                RowSetsDetail detail;
                try {
                    JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                    // The page fields come from the same object; rows is transient and is filled
                    // below.
                    detail = new Gson().fromJson(json, RowSetsDetail.class);
                    ArrayList<Row> rows = new ArrayList<>();
                    if (json.has("rows") && json.get("rows").isJsonArray())
                        for (JsonElement e : json.getAsJsonArray("rows")) {
                            // A row that is not a JSON object throws and fails the whole page with
                            // -1.
                            Row row = Row.parse(e.getAsJsonObject());
                            if (row != null) {
                                // A row without its own library id takes the page's.
                                if (row.library_id == 0) row.library_id = detail.library_id;
                                rows.add(row);
                            }
                        }
                    // When "rows" is missing the page gets an empty array, so rows is not null
                    // after a successful answer.
                    detail.rows = rows.toArray(new Row[0]);
                } catch (JsonParseException | IllegalStateException | ClassCastException e) {
                    if (loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                    return;
                }
                if (loader != null) loader.onLoad(detail);
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        };
    }
}
