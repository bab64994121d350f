/*
 * Models a billing packet or tariff and loads packets from the server. packets fetches the full
 * list, stores it in the static packets field and passes it to a Loader; packetsOne fetches one
 * packet by id with its available services included and returns the DataSource client for that
 * request. Both turn JSON parse failures into onError with code -1 and forward server errors
 * unchanged. getPeriodTime and toString format inherited pricing fields for display.
 */
package ag.a24h.api.billing;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.models.Channel;
import ag.a24h.api.models.Subscription;
import ag.a24h.api.models.system.Period;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;
import ag.common.tools.WinTools;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class Packet extends PayProduct {

    // список услуг, доступных внутри пакета
    @SerializedName("available")
    public Packet[] available;

    // каналы, которые входят в пакет
    @SerializedName("channels")
    public Channel[] channels;

    // видео, которые входят в пакет
    @SerializedName("videos")
    public Subscription.Video[] videos;


    /**
     * Built from period on the first getPeriodTime call and reused afterwards, so a later change
     * to period is not reflected.
     */
    private Period periodObject;
    public String getPeriodTime() {
        // A server-provided periodHuman takes precedence over the raw period value.
        if (periodHuman!=null) return periodHuman.timeString();
        if (periodObject==null)
            periodObject = new Period(period);
        return periodObject.timeString();
    }


    //*****************************************************************************************************************

    public static Packet[] packets;
    /**
     * The static packets field holds the last successfully parsed list: a parse failure leaves the
     * previous value in place, and the field stays null until the first load succeeds.
     */
    public static void packets(@Nullable Loader loader) {
        HashMap<String, String> data = new HashMap<>();
        DataSource.call(new String[]{
                "packets"},
                new ResponseObject.LoaderAll() {
                    @Override
                    public void onLoad(String response) {
                        try {
                            packets = new Gson().fromJson(response, Packet[].class);
                            if (loader !=null ) loader.onLoad(packets);
                        } catch (JsonSyntaxException | IllegalStateException e) {
                            if (loader !=null ) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                        }
                    }
                    @Override
                    public void onError(int id, @Nullable Message message) {
                        if (loader !=null ) loader.onError(id, message);
                    }

                }, data);


    }

    /**
     * Unlike packets, this returns the DataSource client handle for the request instead of void.
     */
    static public DataSource.dataClient packetsOne(long packetId,  LoaderOne loader) {

        HashMap<String, String> data = new HashMap<>();
        // получим список услуг, которые доступны в рамках покупки пакета
        data.put("includes", "availables");
        return DataSource.call(new String[]{
                "packets",
                String.valueOf(packetId)
                },
                new ResponseObject.LoaderAll() {
                    @Override
                    public void onLoad(String response) {
                        try {
                            // The single-packet reply is not stored in the static packets field.
                            Packet packet = new Gson().fromJson(response, Packet.class);
                            loader.onLoad(packet);
                        } catch (JsonSyntaxException | IllegalStateException e) {
                            if (loader !=null ) loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                        }
                    }
                    @Override
                    public void onError(int id, @Nullable Message message) {
                        loader.onError(id, message);
                    }
                }, data);
    }



    public interface Loader extends ResponseObject.LoaderResult {
        void onLoad(Packet[] packets);
    }

    public interface LoaderOne extends ResponseObject.LoaderResult {
        void onLoad(Packet packet);
    }

    @NonNull
    @Override
    public String toString() {
        // Formatting needs string resources, so the current activity is looked up; without one the
        // packet renders as an empty string.
        Activity activity = WinTools.CurrentActivity();
        if (activity!=null) {
            // The inherited base flag picks the tariff format over the packet format; both formats
            // receive name and price.
            if (base)
                return activity.getString(R.string.settings_tariff_price, name, price);
            else
                return activity.getString(R.string.settings_packet_price, name, price);
        }
        return "";
    }
}
