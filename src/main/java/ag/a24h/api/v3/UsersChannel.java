/*
 * Holds the per-user state of each channel (availability, purchase, price, favorite, stream types,
 * archive depth) fetched from users/self/channel_list. A successful load fills two static caches:
 * the array in reply order and a map keyed by channel id. load(force, loader) fetches only when
 * the array is null or force is set, and otherwise hands the cached array to the loader at once.
 * get and getFavorites read only the map, so they find nothing before a load has filled it.
 */
package ag.a24h.api.v3;

import ag.a24h.api.Message;
import ag.a24h.api.models.system.property.Favorite;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Класс описывает итоговые данные по каналам,
 * которые доступны пользователю
 * опираются на ChannlList
 */
public class UsersChannel extends DataObject {

    @Override
    public long getId() {
        return id;
    }

    @SerializedName("id")
    public long id;

    public static class LoaderOne extends ResponseObject.LoaderOneItem <UsersChannel> {
    }

    public static class Loader extends ResponseObject.LoaderList<UsersChannel> {
    }

    @SerializedName("favorite")
    public Favorite favorite;

    public Favorite getFavorite() {
        return favorite;
    }

    @SerializedName("is_available")
    public boolean isAvailable;

    @SerializedName("is_purchased")
    public boolean isPurchased;      // purchased read only
    @SerializedName("min_price")
    public float minPrice;          // price

    @SerializedName("access_error")
    public String accessError;

    @SerializedName("is_hidden")
    public boolean isHidden;

    @SerializedName("is_hd")
    public boolean isHd;

    @SerializedName("is_4k")
    public boolean is4k;
    @SerializedName("available_archived_days")
    public int availableArchivedDays;

    @SerializedName("stream_types")
    public StreamType[] streamTypes;

    @SerializedName("overlay_icon")
    public String overlayIcon;

    public class StreamType extends DataObject {
        @SerializedName("type")
        public String type;
    }

    /**
     * True if any stream type equals "valvoro"; a null streamTypes gives false.
     */
    public boolean isValvoro() {
        if (streamTypes != null){
            for(StreamType tp: streamTypes)
                if (tp.type.equals("valvoro"))
                        return true;
        }
        return false;
    }
    private static final String TAG = "UsersChannel";

    /**
     * Null means no parsed list has been stored yet, which makes the next load fetch again.
     */
    protected static UsersChannel[] arrayUserChannels = null;
    /**
     * Cleared and refilled on each load whose reply parses to a non-null array.
     */
    protected static HashMap<Long, UsersChannel> usersChannels = new HashMap<>();

    public static void load(final Loader loader) {
        load(false, loader);
    }

    /**
     * Returns null for an unknown id or before any load.
     */
    public static UsersChannel get(long id) {
        return usersChannels.get(id);
    }



    /**
     * Returns the ids of favorite channels in ascending favorite priority. For example, id 10 with
     * priority 3 and id 20 with priority 1 give [20, 10]. Two favorites with the same priority
     * share one TreeMap key, so only one of them is returned.
     */
    public static Long[] getFavorites() {
        TreeMap<Integer, Long> sortArray = new TreeMap<>();
        for(Map.Entry<Long, UsersChannel> item: usersChannels.entrySet()){

            UsersChannel uc = item.getValue();
            Favorite fav = uc.getFavorite();
            if(fav != null) {
                Long id = uc.id;
                sortArray.put(fav.priority, id);
            }
        }
        return sortArray.values().toArray(new Long[0]);
    }

    public static void load(boolean force, final Loader loader) {
        if( arrayUserChannels == null || force){

            HashMap<String, String> params = new HashMap<>();

            DataSource.call(new String[]{"users", "self", "channel_list"}, new ResponseObject.LoaderAll() {
                @Override
                    public void onLoad(String json) {
                    UsersChannel[] result = null;
                    try {
                        result = new Gson().fromJson(json, UsersChannel[].class);
                    } catch (JsonSyntaxException | NullPointerException je) {
                        if (loader != null) {
                            loader.onError(-1, new Message(new Message.Error(je.getMessage())));
                        }
                        return;
                    }
                    // Gson returns null for an empty reply; then the map keeps its old entries
                    // while the array is set to null below.
                    if(result != null) {
                        // Clearing first drops channels that the new reply no longer contains.
                        usersChannels.clear();
                        for (UsersChannel item:result) {

                            // This block only logs favorite channels that are also known to
                            // ChannelList; it does not change what is stored.
                            if( ChannelList.get(item.id) != null && item.getFavorite() != null) {
                                ChannelList cl = ChannelList.get(item.id);
                                if(cl != null)
                                    Log.i(TAG, "usersChannel id:" + item.id + " name: " + cl.name);
                            }
                            usersChannels.put(item.getId(), item);
                        }

                    }
                    arrayUserChannels = result;
                    if (loader != null) {
                        loader.onLoad(result);
                    }
                }
                @Override
                public void onError(int iErr, Message message) {
                    if (loader != null) {
                        loader.onError(iErr, message);
                    }
                }
            }, params, true);
        } else if(loader != null){
            // On a cache hit the loader gets the same array instance, called at once without a
            // request.
            loader.onLoad(arrayUserChannels);
        }

    }
}
