/*
 * Maps a user message from JSON and wraps the two calls on it: loadAll fetches the whole list as
 * an array, and delete removes one message by its string id. Both forward server errors to the
 * loader unchanged and accept a null loader.
 */
package ag.a24h.api.models;

import ag.a24h.api.Message;
import ag.common.data.DataLongObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

/**
 * A message to the user shown at start (GET users/self/messages):
 * {"id":"uid","title","text"}. Deleting it (DELETE users/self/messages/{id}) marks it read.
 */
public class UserMessage extends DataLongObject {

    /**
     * Callback for the full list; errors use onError from LoaderResult.
     */
    public interface Loader extends ResponseObject.LoaderResult {
        void onLoad(UserMessage[] messages);
    }

    public interface LoaderOne extends ResponseObject.LoaderResult {
        void onLoad(UserMessage message);
    }

    @SerializedName("title")
    public String title;
    @SerializedName("text")
    public String text;

    /**
     * Parse failures reach onError with code -1 and the exception text; a null parse result
     * becomes an empty array so callers can loop without a check.
     */
    public static void loadAll(final Loader loader) {
        DataSource.call(new String[]{"users", "self", "messages"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    UserMessage[] list = new Gson().fromJson(response, UserMessage[].class);
                    if (loader != null) loader.onLoad(list == null ? new UserMessage[0] : list);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                }
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        }, null, false);
    }

    /**
     * The reply body is ignored; on success the loader receives this same object, and the id in
     * the path comes from getStringId().
     */
    public void delete(final LoaderOne loader) {
        DataSource.delete(new String[]{"users", "self", "messages", getStringId()}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                if (loader != null) loader.onLoad(UserMessage.this);
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        });
    }
}
