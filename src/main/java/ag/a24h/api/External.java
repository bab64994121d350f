/*
 * Asks the backend to map one identifier onto related ones and hands the parsed result to a
 * caller-supplied callback. Each static method puts its id into a one-entry option map under the
 * matching field name and calls DataSource with a three-part path. The response is parsed into a
 * fresh External through Gson. The Load callback receives either that object or an error. Parse
 * failures are reported through the same onError path as request errors, with status -1. A null
 * callback is allowed: the request is still sent, but its outcome is dropped.
 */
package ag.a24h.api;

import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class External extends DataObject {
    /**
     * Only content_id, row_id and rowset_id are strings; the other ids are longs. Fields absent
     * from a response keep their defaults, which are 0 for the longs and null for the strings.
     */
    @SerializedName("content_id")
    public String content_id;
    @SerializedName("video_id")
    public long video_id;
    @SerializedName("program_id")
    public long program_id;
    @SerializedName("program_episode_id")
    public long program_episode_id;
    @SerializedName("video_episode_id")
    public long video_episode_id;
    @SerializedName("filter_id")
    public long filter_id;
    @SerializedName("row_id")
    public String row_id;
    @SerializedName("rowset_id")
    public String rowset_id;


    /**
     * Sends the id as content_id to external/link_content/from_content and delivers the parsed
     * link, asynchronously through load.
     */
    public static void fromContent(String id, Load load) {
        HashMap<String, String> options = new HashMap<>();
        // String.valueOf on a String argument returns the same text, so a null id is sent as the
        // literal text "null".
        options.put("content_id", String.valueOf(id));
        DataSource.call(new String[]{"external", "link_content", "from_content"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    // A new Gson is built for every response, so nothing is cached between calls.
                    External element = new Gson().fromJson(response, External.class);
                    if (load != null) load.onLoad(element);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    // Gson syntax or state errors become a Message carrying the exception text,
                    // with status -1 so callers can tell them apart from server statuses.
                    if (load != null) load.onError(-1,
                            new Message(new Message.Error(e.getMessage())));
                }
            }

            @Override
            public void onError(int status,  Message message) {
                // Transport and server errors pass through with their original status and message.
                if (load != null) load.onError(status, message);
            }

        }, options);

    }

    /**
     * Uses the same external/link_content/to_content path as fromVideo. Only the option key
     * differs, program_id here and video_id there.
     */
    public static void fromProgram(String id, Load load) {
        HashMap<String, String> options = new HashMap<>();
        options.put("program_id", String.valueOf(id));
        DataSource.call(new String[]{"external", "link_content", "to_content"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    External element = new Gson().fromJson(response, External.class);
                    if (load != null) load.onLoad(element);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (load != null) load.onError(-1,
                            new Message(new Message.Error(e.getMessage())));
                }
            }

            @Override
            public void onError(int status,  Message message) {
                if (load != null) load.onError(status, message);
            }

        }, options);

    }

    public static void fromFilter(String id, Load load) {
        HashMap<String, String> options = new HashMap<>();
        options.put("filter_id", String.valueOf(id));
        // Given a filter_id, this queries external/find/row_rowset; the response is expected to
        // fill row_id and rowset_id.
        DataSource.call(new String[]{"external", "find", "row_rowset"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    External element = new Gson().fromJson(response, External.class);
                    if (load != null) load.onLoad(element);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (load != null) load.onError(-1,
                            new Message(new Message.Error(e.getMessage())));
                }
            }
            @Override
            public void onError(int status,  Message message) {
                if (load != null) load.onError(status, message);
            }
        }, options);

    }

    /**
     * Same endpoint as fromProgram, keyed by video_id, so the server decides from the key which
     * link to resolve.
     */
    public static void fromVideo(String id, Load load) {
        HashMap<String, String> options = new HashMap<>();
        options.put("video_id", String.valueOf(id));
        DataSource.call(new String[]{"external", "link_content", "to_content"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    External element = new Gson().fromJson(response, External.class);
                    if (load != null) load.onLoad(element);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (load != null) load.onError(-1,
                            new Message(new Message.Error(e.getMessage())));
                }
            }

            @Override
            public void onError(int status,  Message message) {
                if (load != null) load.onError(status, message);
            }

        }, options);

    }

    public static void fromRow(String id, Load load) {
        HashMap<String, String> options = new HashMap<>();
        options.put("row_id", String.valueOf(id));
        // fromRow and fromRowSet share external/find/filter and differ only in the option key,
        // row_id versus rowset_id.
        DataSource.call(new String[]{"external", "find", "filter"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    External element = new Gson().fromJson(response, External.class);
                    if (load != null) load.onLoad(element);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (load != null) load.onError(-1,
                            new Message(new Message.Error(e.getMessage())));
                }
            }
            @Override
            public void onError(int status,  Message message) {
                if (load != null) load.onError(status, message);
            }

        }, options);

    }

    /**
     * Same path as fromRow, so a response presumably fills filter_id. The parsing and error
     * handling are identical to the other lookups.
     */
    public static void fromRowSet(String id, Load load) {
        HashMap<String, String> options = new HashMap<>();
        options.put("rowset_id", String.valueOf(id));
        DataSource.call(new String[]{"external", "find", "filter"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    External element = new Gson().fromJson(response, External.class);
                    if (load != null) load.onLoad(element);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (load != null) load.onError(-1,
                            new Message(new Message.Error(e.getMessage())));
                }
            }
            @Override
            public void onError(int status,  Message message) {
                if (load != null) load.onError(status, message);
            }
        }, options);

    }


    /**
     * Success arrives through onLoad(External). Failures arrive through the inherited onError(int,
     * Message), which every method above invokes.
     */
    public interface Load extends ResponseObject.LoaderResult {

        /**
         * callback после окончания загрузки
         * @param element   - значение
         */
        void onLoad(External element);


    }


}
