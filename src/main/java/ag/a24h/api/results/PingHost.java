/*
 * Fetches a list of hosts from the server, measures TCP connect times to port 80 on one host, and
 * reports a summary back. load parses the host list into PingHostResults. test, called on a
 * PingHost instance, starts a batch of single-probe TcpPing runs whose asynchronous results are
 * collected under a lock into a shared list. Once enough results arrive, completeTest reduces them
 * into a ServerResult with a drop count and min, median and max latency, and posts it to the
 * server from the main thread.
 */
package ag.a24h.api.results;

import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;
import ag.common.tools.WinTools;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.qiniu.android.netdiag.Output;
import com.qiniu.android.netdiag.TcpPing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;

public class PingHost extends DataObject {
    private static final String TAG = PingHost.class.getSimpleName();

    @SerializedName("host")
    public String host;

    public static class PingHostResults extends MainResults<PingHost> {
        public interface loadCallback extends ResponseObject.LoaderResult {
            void onLoad(PingHostResults results);
        }
    }

    public static void load(PingHostResults.loadCallback loadCallback) {
        HashMap<String, String> params = new HashMap<>();

        // Fetches users/self/maintenance/ping/hosts with an empty parameter map.
        DataSource.call(new String[]{"users", "self", "maintenance", "ping", "hosts"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String result) {
                // results stays null when parsing throws. onLoad below runs after the try in every
                // case, so on a parse failure the callback gets onError(-1, null) followed by
                // onLoad(null).
                PingHostResults results = null;
                try {
                    results = (new Gson()).fromJson(result, PingHostResults.class);
                } catch (JsonSyntaxException | NumberFormatException | NoSuchMethodError e) {
                    if (loadCallback != null) loadCallback.onError(-1, null);
                } catch (RuntimeException | NoSuchFieldError e) {
                    if (loadCallback != null) loadCallback.onError(-1, null);
                }
                if (loadCallback != null) loadCallback.onLoad( results );
            }
            @Override
            public void onError(int code, Message message) {
                if (loadCallback != null) loadCallback.onError(code, message );
            }
        }, params,false);

    }

    /**
     * Target number of results. The loop below starts up to max + 1 probes (i = 0..11, twelve),
     * but completeTest fires when the list size reaches exactly max.
     */
    int max = 11;
    public void test() {

        // Users.network supplies the client address read in completeTest, so without it no test
        // starts.
        if ( Users.network == null ) return;

        try {
            Log.i(TAG, "host:" + host);
            final ArrayList<TcpPing.Result> list = new ArrayList<>();

            // Each iteration starts one single-probe TCP ping to port 80 and is skipped when
            // WinTools.isActive() is false. If fewer than 11 pings start or report, the size never
            // reaches max and nothing is reported.
            for (int i = 0; i <= max; i++) {
                if ( WinTools.isActive() )
                    TcpPing.start(host, 80, 1, new Trace(), item -> {
                        // Callbacks may arrive on other threads, so the list is locked and the
                        // copy passed on is taken inside the lock. The twelfth result arrives at
                        // size 12 and does not trigger a second report.
                        synchronized (list) {
                            Log.i(TAG, "host:" + list.size());
                            list.add(item);
                            if (list.size() == max) {
                                completeTest(new ArrayList<>(list));
                            }
                        }
                    });
            }
        }
        // исключение можно отловить
        catch ( OutOfMemoryError | InternalError e) {
            e.printStackTrace();
        }
    }

    protected void completeTest(ArrayList<TcpPing.Result> list) {
        try {
            // minLatency and maxLatency start at -1 as "no value yet" markers and stay -1 if every
            // result dropped packets; medianLatency then stays 0.
            ServerResult s = new ServerResult(host , Users.network.remote);
        Log.i(TAG, "host:" + list.size());
        if (list.size() == 0) {
            return;
        }
        // Sorts by average time, largest first. The comparator never returns 0, so equal averages
        // end up in an arbitrary order.
        Collections.sort(list, (a, b) -> {
            return a.avgTime < b.avgTime ? 1 : -1;
        });
        ArrayList<TcpPing.Result> a = new ArrayList<>();

        // Results with any dropped probe only raise packetsDropped. packetsSent counts the
        // remaining results, and only those feed the latency range and the median list.
        for (TcpPing.Result r : list) {
            if (r.dropped > 0) {
                s.packetsDropped++;
                continue;
            }
            a.add(r);
            s.packetsSent++;
            if (s.minLatency == -1 || s.minLatency > r.minTime) s.minLatency = r.minTime;
            if (s.maxLatency == -1 || s.maxLatency < r.maxTime) s.maxLatency = r.maxTime;

        }

        // With the descending order, index size/2 picks the middle value for odd sizes and the
        // lower of the two middle values for even sizes: averages 40, 30, 20, 10 give index 2,
        // i.e. 20.
        if ( a.size() > 0 )
            s.medianLatency = a.get(a.size() / 2).avgTime;

        // save runs on the main loop, which also takes its reply.
        new Handler(Looper.getMainLooper()).post(s::save);
        }
        // исключение можно отловить
        catch (ConcurrentModificationException | OutOfMemoryError e) {
            e.printStackTrace();
        } catch (RuntimeException  e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class whose serialized fields form the report body. local_timestamp is Unix seconds
     * taken at construction.
     */
    class ServerResult extends DataObject {
        ServerResult( String host, String caller ) {
            cacheIP = host;
            clientIP = caller;
            localTimestamp = System.currentTimeMillis() / 1000;
            maxLatency = -1;
            minLatency = -1;
            packetsDropped = 0;
            packetsSent = 0;
        }

        /**
         * Posts this object to users/self/maintenance/ping. Both callbacks are empty, so the
         * response and any error are ignored.
         */
        public void save() {
            DataSource.post(new String[]{"users", "self", "maintenance", "ping"}, new ResponseObject.LoaderAll() {
                @Override
                public void onLoad(String result) {

                }
                @Override
                public void onError(int code, Message message) {

                }
            }, this, false);
        }
        @SerializedName("cache_ip")
        public String     cacheIP;
        @SerializedName("client_ip")
        public String     clientIP;
        @SerializedName("local_timestamp")
        public long localTimestamp;
        @SerializedName("packets_sent")
        public long packetsSent;
        @SerializedName("packets_dropped")
        public long packetsDropped;
        @SerializedName("min_latency")
        public long minLatency;
        @SerializedName("median_latency")
        public long medianLatency;
        @SerializedName("max_latency")
        public long maxLatency;
    }

    /**
     * Receives TcpPing's diagnostic text and only logs it.
     */
    class Trace implements Output {
        @Override
        public void write(String s) {
            Log.i(TAG, "write:" + s);
        }
    }
}
