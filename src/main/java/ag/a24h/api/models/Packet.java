/*
 * Maps a tariff or packet from JSON, including its price, period, nested packets, channels and
 * videos. Static calls fetch either the full list with the nested available packets included, or a
 * single packet by id. The full-list call keeps its parsed result in the static packets field, so
 * the last successful load is shared app-wide. toString builds a localized price label from the
 * current activity's resources.
 */
package ag.a24h.api.models;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.models.system.Period;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;
import ag.common.tools.WinTools;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Тариф/пакет
 */
public class
        Packet extends DataObject {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    /**
     * Boxed flag that selects the tariff label over the packet label in toString.
     */
    @SerializedName("base")
    public Boolean base;
    @SerializedName("period")
    public String period;
    @SerializedName("price")
    public float price;
    @SerializedName("description")
    public String description;
    @SerializedName("agreement")
    public String agreement;
    /**
     * Filled only when the request asks for it, as packets() does with includes=availables.
     */
    @SerializedName("available")
    public Packet[] available;
    @SerializedName("channels")
    public Channel[] channels;
    @SerializedName("videos")
    public Subscription.Video[] videos;

    /**
     * Built lazily from period on the first getPeriodTime call and then reused, so a later change
     * to period is not reflected.
     */
    private Period periodObject;

    /**
     * Null until the first successful packets() load. A parse failure leaves the previous value in
     * place because the assignment never happens.
     */
    public static Packet[] packets;

    /**
     * Widens the int id to the long that callers use.
     */
    public long getId(){ return id; }

    public String getPeriodTime(){
        if(periodObject == null) periodObject = new Period(period);
        return periodObject.timeString();
    }

    public interface Loader extends ResponseObject.LoaderResult { void onLoad(Packet[] packets); }
    /**
     * Requests all packets, with a null loader allowed on every path. Parse errors report status
     * -1 with the exception message.
     */
    public static void  packets(final Loader loader){
        HashMap<String, String> map = new HashMap<>();
        // Asks the server to embed each packet's available packets.
        map.put( "includes", "availables");
        DataSource.call(new String[]{"packets"}, new ResponseObject.LoaderAll() {
                    @Override
                    public void onLoad(String strobj) {
                        try {
                            packets = new Gson().fromJson(strobj, Packet[].class);
                            if (loader != null) loader.onLoad(packets);
                        } catch (JsonSyntaxException | IllegalStateException e){
                            if(loader != null) loader.onError(-1, new Message(new Message.Error( e.getMessage())));
                        }
                    }

                    @Override
                    public void onError(int status, Message message) {
                        if (loader != null) loader.onError(status, message);
                    }
                },
                map
                );
    }
    public interface LoaderOne extends ResponseObject.LoaderResult { void onLoad(Packet packet); }
    /**
     * Fetches one packet by numeric id. The map stays empty, so no query parameters are sent and
     * available is not requested. The returned client is the handle from DataSource.call.
     */
    public static DataSource.dataClient packetsOne(long packet_id, final LoaderOne loader){
        HashMap<String, String> map = new HashMap<>();

        DataSource.dataClient client = DataSource.call(new String[]{"packets", String.valueOf(packet_id)}, new ResponseObject.LoaderAll() {
                    @Override
                    public void onLoad(String strobj) {
                        try {
                            Packet packet = new Gson().fromJson(strobj, Packet.class);
                            loader.onLoad(packet);
                        } catch (JsonSyntaxException | IllegalStateException e){
                            if(loader != null) loader.onError(-1, new Message(new Message.Error( e.getMessage())));
                        }
                    }

                    @Override
                    public void onError(int status, Message message) {
                        loader.onError(status, message);
                    }
                },
                map
        );
        return client;
    }

    @Override
    public String toString() {
        // Reading string resources needs a live activity, so "" is returned when there is none.
        // Otherwise name and price are formatted into the tariff or packet template, chosen by
        // base.
        Activity activity = WinTools.CurrentActivity();
        if(activity != null)
            return base?activity.getString(R.string.settings_tariff_price, name, price): activity.getString(R.string.settings_packet_price, name, price);
        return "";
    }
}
