/*
 * Loads the list of A/B tests into the static tests array, then runs the given Runnable. A
 * response that parses replaces tests. A malformed one keeps the previous array. ab_load then
 * reports the count. A request error runs next without ab_load.
 */
package ag.a24h.api;

import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;
import ag.common.tools.GlobalVar;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

/**
 * A/B tests the device takes part in (GET abtests): [{"name":"…","group":"a"}]. The start goes
 * on whether or not they could be loaded.
 */
public class AbTest extends DataObject {
    private static final String TAG = "AbTest";

    @SerializedName("name")
    public String name;
    @SerializedName("group")
    public String group;

    /**
     * Starts empty, so tests.length is 0 until a load succeeds; each parsed list replaces the
     * whole array.
     */
    protected static AbTest[] tests = new AbTest[0];

    public static void start(final Runnable next) {
        DataSource.call(new String[]{"abtests"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String response) {
                try {
                    AbTest[] list = new Gson().fromJson(response, AbTest[].class);
                    // A body of JSON null parses to null and leaves the earlier tests in place.
                    if (list != null)
                        tests = list;
                } catch (JsonSyntaxException | IllegalStateException e) {
                    Log.i(TAG, "abtests: " + e.getMessage());
                }
                // Sent even after a parse failure, carrying the count of the kept tests, for
                // example 0 on a first start.
                GlobalVar.GlobalVars().action("ab_load", tests.length);
                if (next != null) next.run();
            }

            @Override
            public void onError(int code, Message message) {
                // Only next runs here; ab_load is not sent and tests stays as it was.
                if (next != null) next.run();
            }
        }, null, false);
    }
}
