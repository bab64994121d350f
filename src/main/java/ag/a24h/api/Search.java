package ag.a24h.api;

import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Search helpers: the popular queries shown before typing (GET search/top) and the record of
 * what was chosen from the results (POST search/found).
 */
public class Search {

    /**
     * A popular query: {"id":1,"title":"shown","text":"searched (title when absent)"}.
     */
    public static class SearchTopTitle extends DataObject {
        public interface Loader extends ResponseObject.LoaderResult {
            void onLoad(SearchTopTitle[] titles);
        }

        @SerializedName("id")
        public long id;
        @SerializedName("title")
        public String title;
        @SerializedName("text")
        public String text;

        @Override
        public long getId() {
            return id;
        }

        @Override
        public String toString() {
            return title == null ? "" : title;
        }
    }

    public static void searchTop(final SearchTopTitle.Loader loader) {
        DataSource.call(new String[]{"search", "top"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    SearchTopTitle[] list = new Gson().fromJson(response, SearchTopTitle[].class);
                    if (loader != null) loader.onLoad(list == null ? new SearchTopTitle[0] : list);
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
     * Tells the server which result was opened for a query (type "channel" or "content", id of
     * the object), so its popular list follows what is chosen.
     */
    public static void found(String text, String type, String id, ResponseObject.LoaderAll loader) {
        HashMap<String, String> data = new HashMap<>();
        data.put("text", text == null ? "" : text);
        data.put("type", type == null ? "" : type);
        data.put("id", id == null ? "" : id);
        DataSource.post(new String[]{"search", "found"}, loader, data);
    }
}
