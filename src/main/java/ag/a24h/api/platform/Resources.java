/*
 * Keeps the server's interface texts and first-start screens in one static instance that load
 * sets. getText looks a text up by group and key and falls back to the caller's default.
 * getHotfixFTE returns the screens sorted by their keys.
 */
package ag.a24h.api.platform;

import ag.a24h.api.Message;
import ag.a24h.api.models.system.FullScaleImage;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.TreeMap;

/**
 * Texts and pictures the server gives the interface, in the user's language
 * (GET platform/resources): {"texts":{"group":{"key":"text"}},"hotfix_fte":{"1":{FullScaleImage}}}.
 * hotfix_fte are the first-start screens, shown in key order. A text missing from the server
 * keeps the app's own.
 */
public class Resources extends DataObject {

    public interface load extends ResponseObject.LoaderResult {
        void onLoad(Resources resources);
    }

    @SerializedName("texts")
    public Map<String, Map<String, String>> texts;
    @SerializedName("hotfix_fte")
    public Map<String, FullScaleImage> hotfixFte;

    /**
     * Null until a load succeeds, so before then getText returns defaults and getResources returns
     * null.
     */
    protected static Resources resources = null;

    public static Resources getResources() {
        return resources;
    }

    public TreeMap<String, FullScaleImage> getHotfixFTE() {
        // Each call makes a fresh TreeMap that sorts keys as strings, so "10" comes before "2".
        // Changes to the returned map do not reach hotfixFte.
        return hotfixFte == null ? new TreeMap<>() : new TreeMap<>(hotfixFte);
    }

    public static String getText(String group, String key, String def) {
        if (resources == null || resources.texts == null) return def;
        Map<String, String> g = resources.texts.get(group);
        if (g == null) return def;
        String text = g.get(key);
        // An empty server text counts as missing, so the caller's default is used for it too.
        return text == null || text.isEmpty() ? def : text;
    }

    public static void load(final load loader) {
        DataSource.call(new String[]{"platform", "resources"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    Resources r = new Gson().fromJson(response, Resources.class);
                    // An empty body leaves the previous resources in place. The loader then gets
                    // those, which may still be null.
                    if (r != null) resources = r;
                    if (loader != null) loader.onLoad(resources);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    // Parse failures reach the loader as code -1 with the parser's message, and
                    // resources keeps its previous value.
                    if (loader != null) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                }
            }

            @Override
            public void onError(int code, Message message) {
                if (loader != null) loader.onError(code, message);
            }
        }, null, false);
    }
}
