/*
 * Registers this device's advertising identifier with a backend under the "ads" path, and fetches
 * ad instructions from "ad_init". The request methods create (post), patch, delete or list entries
 * through DataSource, or fetch the instructions. Each one parses the raw JSON response with Gson
 * into one of the nested data classes and hands it to an optional loader callback, turning parse
 * failures into onError(-1, null). saveId ties them together: it lists the stored entries, patches
 * every "android" entry whose identifier differs, and posts a new entry only when no "android"
 * entry exists or the list request fails.
 */
package ag.a24h;

import ag.a24h.api.Message;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;
import ag.common.tools.WinTools;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class Advertisement {

    private static final String TAG = "Advertisement";
    /**
     * Sent as the vendor parameter by save and update, and compared by saveId to decide which
     * listed entries belong to this platform.
     */
    private static final String vendor = "android";

    /**
     * One stored identifier record as the server returns it; its id field is the key that delete
     * and update append to the path, while identifier holds the advertising id itself.
     */
    static class AdId extends DataObject {
        public interface Load extends ResponseObject.LoaderResult {
            void onLoad(AdId id);
        }
        @SerializedName("id")
        public String id;
        @SerializedName("vendor")
        public String vendor;
        @SerializedName("identifier")
        public String identifier;
    }

    /**
     * A single element of the ad_init response, carrying the url and nik values under their JSON
     * names.
     */
    public static class AdInstruction extends DataObject {
        @SerializedName("url")
        public String url;
        @SerializedName("nik")
        public String nik;
    }

    public static class AdInstructions extends DataObject {
        public interface Load extends ResponseObject.LoaderResult {
            void onLoad(AdInstructions inst);
        }

        @SerializedName("instructions")
        public AdInstruction[] instructions;
    }

    /**
     * List response that carries paging fields; nothing here follows next, so saveId inspects only
     * the results array of the one response it gets.
     */
    static class AdIdList extends DataObject {
        public interface Load extends ResponseObject.LoaderResult {
            void onLoad(AdIdList list);
        }
        @SerializedName("count")
        public int count;
        @SerializedName("next")
        public String next;
        @SerializedName("previous")
        public String previous;
        @SerializedName("results")
        public AdId[] results;
    }

    /**
     * Posts the identifier and vendor as parameters to ads/ad_ids. The loader may be null, in
     * which case the response is still parsed and then dropped.
     */
    public static void save(String adids, final AdId.Load loader) {
        HashMap<String, String> par = new HashMap<>();
        par.put("identifier", adids);
        par.put("vendor", vendor);
        DataSource.post(new String[]{"ads", "ad_ids"},
                new ResponseObject.LoaderAll() {
                    @Override
                    public void onLoad(String response) {
                        try {
                            // Gson returns null for an empty body, so a non-null loader can
                            // receive a null AdId here rather than an error.
                            AdId data = new Gson().fromJson(response, AdId.class);
                            if (loader != null) {
                                loader.onLoad(data);
                            }
                        } catch (JsonSyntaxException | IllegalArgumentException e) {
                            // A body that does not parse as AdId never reaches onLoad; it is
                            // reported as code -1 with a null Message, while transport errors
                            // below pass their own code through unchanged.
                            e.printStackTrace();
                            if (loader != null) {
                                loader.onError(-1, null);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, Message message) {
                        if (loader != null) {
                            loader.onError(code, message);
                        }
                    }
                }, par);
    }

    /**
     * Deletes the entry whose server id becomes the third path segment; no body parameters are
     * sent, and the response goes through the same parse and error path as save.
     */
    public static void delete(String id, final AdId.Load loader) {
        DataSource.delete(new String[]{"ads", "ad_ids", id},
                new ResponseObject.LoaderAll() {
                    @Override
                    public void onLoad(String response) {
                        try {
                            AdId data = new Gson().fromJson(response, AdId.class);
                            if (loader != null) {
                                loader.onLoad(data);
                            }
                        } catch (JsonSyntaxException | IllegalArgumentException e) {
                            e.printStackTrace();
                            if (loader != null) {
                                loader.onError(-1, null);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, Message message) {
                        if (loader != null) {
                            loader.onError(code, message);
                        }
                    }
                });
    }


    /**
     * Patches the entry named by id so its identifier becomes adids; vendor is re-sent with the
     * same value as save uses.
     */
    public static void update(String id, String adids, final AdId.Load loader) {
        HashMap<String, String> par = new HashMap<>();
        par.put("identifier", adids);
        par.put("vendor", vendor);
        DataSource.patch(new String[]{"ads", "ad_ids", id},
                new ResponseObject.LoaderAll() {
                    @Override
                    public void onLoad(String response) {
                        try {
                            AdId data = new Gson().fromJson(response, AdId.class);
                            if (loader != null) {
                                loader.onLoad(data);
                            }
                        } catch (JsonSyntaxException | IllegalArgumentException e) {
                            e.printStackTrace();
                            if (loader != null) {
                                loader.onError(-1, null);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, Message message) {
                        if (loader != null) {
                            loader.onError(code, message);
                        }
                    }
                }, par);
    }


    /**
     * Requests the stored entries with no parameters and parses the body as an AdIdList.
     */
    public static void load(final AdIdList.Load loader) {
        DataSource.call(new String[]{"ads", "ad_ids"},
                new ResponseObject.LoaderAll() {
                    @Override
                    public void onLoad(String response) {
                        try {
                            AdIdList data = new Gson().fromJson(response, AdIdList.class);
                            if (loader != null) {
                                loader.onLoad(data);
                            }
                        } catch (JsonSyntaxException | IllegalArgumentException e) {
                            e.printStackTrace();
                            if (loader != null) {
                                loader.onError(-1, null);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, Message message) {
                        if (loader != null) {
                            loader.onError(code, message);
                        }
                    }
                }, null);
    }

    /**
     * Fetches the ad_init instructions; an empty or missing instructions array is passed to the
     * loader as is.
     */
    public static void init(final AdInstructions.Load loader) {
        DataSource.call(new String[]{"ads", "ad_init"},
                new ResponseObject.LoaderAll() {
                    @Override
                    public void onLoad(String response) {
                        try {
                            AdInstructions data = new Gson().fromJson(response, AdInstructions.class);
                            if (loader != null) {
                                loader.onLoad(data);
                            }
                        } catch (JsonSyntaxException | IllegalArgumentException e) {
                            e.printStackTrace();
                            if (loader != null) {
                                loader.onError(-1, null);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, Message message) {
                        if (loader != null) {
                            loader.onError(code, message);
                        }
                    }
                }, null);
    }

    /**
     * Nothing is sent when no current activity exists. The list request is started on the UI
     * thread, and the follow-up save and update calls pass null loaders, so their results and
     * errors are ignored.
     */
    public static void saveId(final String adsIdSave) {
        // the all-zero id is a placeholder and is never stored
        if (!"00000000-0000-0000-0000-000000000000".equals(adsIdSave)) {
            Log.i(TAG, "adids:" + adsIdSave);
            Activity activity = WinTools.CurrentActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> Advertisement.load(new Advertisement.AdIdList.Load() {
                    @Override
                    public void onLoad(Advertisement.AdIdList list) {
                        boolean add = true;
                        if (list != null && list.results != null) {
                            // Entries of other vendors are skipped. An "android" entry with the
                            // same identifier ends the loop with nothing to send. An entry with a
                            // different identifier is patched and the loop goes on, so several
                            // stale entries can each be patched. Example: results [{id "1",
                            // android, "A"}, {id "2", android, "B"}] with adsIdSave "B": entry 1
                            // is patched to "B", then entry 2 matches and breaks, and nothing is
                            // posted.
                            for (Advertisement.AdId data : list.results) {
                                // Calling equals on the constant keeps an entry with a null vendor
                                // from throwing; such an entry just counts as another vendor.
                                if (vendor.equals(data.vendor)) {
                                    if (adsIdSave.equals(data.identifier)) {
                                        add = false;
                                        break;
                                    } else {
                                        update(data.id, adsIdSave, null);
                                        add = false;
                                    }
                                }
                            }
                        }
                        // A new entry is posted only when no "android" entry was matched or
                        // patched above.
                        if (add) {
                            save(adsIdSave, null);
                        }
                    }
                    @Override
                    public void onError(int code, Message message) {
                        // When listing fails, for example on a network error, the identifier is
                        // posted straight away without checking the existing entries.
                        save(adsIdSave, null);
                    }
                }));
            }
        }
    }

}
