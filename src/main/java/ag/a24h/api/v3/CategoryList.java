/*
 * Models a channel category received from the server and keeps the loaded set in a static cache.
 * load fills allCategoryList once, and the static lookups (by id, by channel, favorites,
 * all-channels) scan that cache and return null while it is empty. A category's membership comes
 * from its own channel ids, or from the user's favorites when it carries the favorites tag. Those
 * ids are resolved against ChannelList data when building channel arrays or checking membership.
 * The selected category is held in a static field and mirrored to the "selectCatalog" preference
 * so it can be restored.
 */
package ag.a24h.api.v3;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.models.system.ImageScale;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;

import android.util.Log;
import android.widget.ImageView;

import com.google.android.gms.common.util.ArrayUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryList extends DataObject {
    protected static final String TAG = CategoryList.class.getSimpleName();

    @SerializedName("id")
    public final int id;
    @SerializedName("channels")
    public Long[] channels;
    @SerializedName("name")
    public final String name;
    @SerializedName("scaled_icon")
    public ImageScale imageScale;
    @SerializedName("tags")
    public Tags tags;

    public static class Tags extends DataObject {
        @SerializedName("startup")
        public boolean startup;
        @SerializedName("all_channels")
        public boolean allChannels;
        @SerializedName("favorites")
        public boolean favorites;
    }
    /**
     * Each tag check returns false when the server sent no tags object.
     */
    public boolean isAllChannels() { return tags != null ? tags.allChannels : false;  }
    public boolean isStartUp() { return tags != null ? tags.startup : false;  }
    public boolean isFav() { return tags != null ? tags.favorites : false;  }

    /**
     * Shared cache set by load and reset by clear; null means not loaded yet.
     */
    protected static CategoryList[] allCategoryList;
    /**
     * Per-instance channel data set by loadChannelsCurrent; null makes needUpdate ask for a
     * reload.
     */
    protected ChannelList[] channelLists;

    @Override
    public long getId() {
        return id;
    }

    public CategoryList(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Linear scan comparing the long argument with the int id. Returns null if nothing is cached
     * or no id matches.
     */
    public static CategoryList getCategory(long categoryID) {
        if ( allCategoryList != null )
            for( CategoryList cat: allCategoryList )
                if ( cat.id == categoryID ) return cat;
        return null;
    }

    private static CategoryList currentCategoryList;
    /**
     * categoryList must not be null, since its id is written to the preference.
     */
    public static void setCurrentCategoryList( CategoryList categoryList ) {
        currentCategoryList = categoryList;
        GlobalVar.GlobalVars().setPrefInt("selectCatalog", categoryList.id);
    }
    public static CategoryList getCurrentCategoryList() {
        // Restores lazily from the saved preference (default 0). If the cache is not loaded yet
        // this yields null and the field stays null, so a later call retries.
        if ( currentCategoryList == null ) {
            currentCategoryList = getCategory (GlobalVar.GlobalVars().getPrefInt("selectCatalog", 0));
        }
        return currentCategoryList;
    }

    public static CategoryList search( long channelID ) {
        // The category reported by GlobalVar is tried first, so a channel stays in the category
        // already in use when it belongs there.
        CategoryList cl = getCategory( GlobalVar.GlobalVars().getCategory( ) );
        if ( cl != null && cl.existChannel( channelID) )
            return cl ;
        CategoryList allChannel = null;
        // While categories are not loaded there is nothing to search.
        if ( allCategoryList == null )
            return null;

        // The all-channels category is remembered rather than tested, so any more specific
        // category holding the channel wins. It is only the fallback, and the last one seen if
        // several carry the tag.
        for( CategoryList item: allCategoryList ) {
            if ( item.tags != null && item.tags.allChannels ) {
                allChannel = item;
            } else if ( item.existChannel( channelID) ) {
                return item;
            }
        }
        return allChannel;
    }

    public void image( ImageView img, int width, int height ){
        // Sizes are scaled through GlobalVar before asking the image description for a URL.
        // Without a scaled_icon nothing is loaded and the view is left as is.
        final int w = GlobalVar.scaleVal(width), h = GlobalVar.scaleVal(height);
        final ImageScale scal =  imageScale;

        if ( scal != null ) {
            String img_url = scal.getUrl(w, h);
            Log.i(TAG, "img: " + img_url);
            Picasso.get().
                load(img_url).
                into(img);
        }
    }
    public static CategoryList getCategoryFavor( ) {
        if ( allCategoryList != null ) {
            for( CategoryList item :allCategoryList  ) {
                if ( item.tags != null && item.tags.favorites ) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Dropping the cache makes the next load call fetch from the server again.
     */
    public static void clear() {
        allCategoryList = null;
    }
    public interface Loader extends ResponseObject.LoaderResult {
        void onLoad(CategoryList[] categoryLists);
    }
    public static CategoryList[] getAllCategoryList() {
        // Returns an empty array instead of null so callers can loop without a check.
        return (allCategoryList != null ? allCategoryList: new CategoryList[0] );
    }

    /**
     * True when no channel data is held yet, or when any channel's current schedule entry ended
     * before now; etm() is compared with Unix seconds.
     */
    protected boolean needUpdate() {
        if (channelLists == null) return true;
        long time = System.currentTimeMillis() / 1000;

        for (ChannelList c : channelLists) {
            if (c.currentSchedule != null && c.currentSchedule.etm() < time) {
                return true;
            }
        }
        return false;
    }

    public ChannelList[] getChannels() {
        ArrayList<ChannelList> lists = new ArrayList<>();
        // Membership comes from the favorites list for the favorites category. The result follows
        // the order of ChannelList.allChannelList, not the category's own order, and is empty
        // while no channels are loaded.
        Long[] channels  = isFav() ? UsersChannel.getFavorites() : this.channels;

        if (ChannelList.allChannelList != null) {
            for (ChannelList ch : ChannelList.allChannelList) {
                if (ArrayUtils.contains(channels, Long.valueOf(ch.id))) {
                    lists.add(ch);
                }
            }
        }
        return lists.toArray(new ChannelList[0] );
    }

    public boolean existChannel( long id ) {
        // The long id is narrowed to int before the comparison.
        return existChannel( (int)id );
    }
    public boolean existChannel( int id ) {
        Long[] channels  = isFav() ? UsersChannel.getFavorites() : this.channels;
        // Each Long is unboxed for the comparison with the int id.
        for ( long c: channels ) {
            if ( c == id ) return true;
        }
        return false;
    }

    public  ChannelList[] getSortList() {
        ArrayList<ChannelList> lists = new ArrayList<>();

        Long[] channels  = isFav() ? UsersChannel.getFavorites() : this.channels;

        // Two passes over the ids keep the category order within each group: channels for which
        // access(0) is true come first, the rest after. For example, ids [5, 7, 9] with only 7
        // accessible give [7, 5, 9]. Unknown ids are skipped and logged once per pass.
        for( long id: channels ) {
            ChannelList cl = ChannelList.get(id);
            if ( cl == null ) {
                Log.e( TAG,"not found: " + id );
                continue;
            }
            if ( cl.access(0) )  lists.add( cl );
        }
        for( long id: channels ) {
            ChannelList cl = ChannelList.get(id);
            if ( cl == null ) {
                Log.e( TAG,"not found: " + id );
                continue;
            }

            if ( !cl.access(0) )  lists.add( cl );
        }
        return lists.toArray( new ChannelList[0] );
    }

    /**
     * Prefers the category tagged all_channels, otherwise the first category. Returns null when
     * the cache is missing or empty.
     */
    public static CategoryList AllChannels() {
        if ( allCategoryList != null ){
            for( CategoryList item:allCategoryList  ) {
                if ( item.tags != null && item.tags.allChannels) {
                    return item;
                }
            }
            if ( allCategoryList.length > 0 ) return allCategoryList[0];
        }
        return null;
    }

    /**
     * Same scan as search, but without first trying the category from GlobalVar.
     */
    public static CategoryList Search( long channelID ){
        if ( allCategoryList == null )
            return null;

        CategoryList allChannel = null;

        for( CategoryList item: allCategoryList ) {
            if ( item.isAllChannels() ) {
                allChannel = item;
            }
            else if ( item.existChannel( channelID) ) {
                return item;
            }
        }
        return allChannel;
    }

    public void loadChannelsCurrent(ChannelList.Loader channelList) {
      // needUpdate() tells ChannelList whether to refresh schedules rather than rely on the data
      // this category already holds.
      ChannelList.loadSchedule(needUpdate(), new ChannelList.Loader() {

          @Override
          public void onLoad(ChannelList[] channelLists) {
              // Category id 0 keeps every returned channel as is. Other ids keep only returned
              // channels whose id is in the category (or favorites), in the category's order,
              // dropping ids that were not returned.
              if (CategoryList.this.id == 0) {
                  CategoryList.this.channelLists = channelLists;
              } else {
                  ArrayList<ChannelList> ch = new ArrayList<>();
                  for (long id : CategoryList.this.isFav() ? UsersChannel.getFavorites() : CategoryList.this.channels) {
                      for (ChannelList channel : channelLists) {
                          if (channel.getId() == id) {
                              ch.add(channel);
                              break;
                          }
                      }
                  }
                  CategoryList.this.channelLists = ch.toArray(new ChannelList[0]);
              }
              // The stored array is also handed to the caller, whose callback may be null.
              if (channelList != null) channelList.onLoad( CategoryList.this.channelLists );
          }

          @Override
          public void onError(int code, Message message) {
              if (channelList != null) channelList.onError( code, message);
          }
      });
    }

    /** Загрузка категорий
     */
    public static void load(  Loader categoryList) {
        // When the cache is present, the callback runs at once, synchronously, with the cached
        // array. categoryList is used without a null check here and in onError.
        if ( allCategoryList != null ){
            categoryList.onLoad( allCategoryList );
            return;
        }
        HashMap<String,String > params = new HashMap<>();

        // A resource flag asks the server to order channels by number.
        if ( WinTools.getContext().getResources().getBoolean(R.bool.use_channel_number_order) )
            params.put("channels_order","num");

        DataSource.call( new String[] {"channels","category_list"},

            new ResponseObject.LoaderAll(){
                @Override
                public void onLoad(String result){
                    CategoryList[] users = null;
                    try {
                        // The callback gets the parsed array before it is cached. On a syntax
                        // error it gets onError(-1, ...) with the parser message, and the cache
                        // stays untouched.
                        users = new Gson().fromJson(result, CategoryList[].class );
                        if ( categoryList!= null ) categoryList.onLoad( users );
                    } catch (JsonSyntaxException jse) {
                        if ( categoryList!= null ) categoryList.onError(-1, new Message(new Message.Error(jse.getMessage())));
                        return;
                    }
                    // If parsing yields null, that null is still handed to the callback but not
                    // cached, so the next load requests again.
                    if ( users != null ) allCategoryList = users ;
                }
                @Override
                public void onError(int errNum, Message mess ) {
                    categoryList.onError( errNum, mess);
                }
            }, params, true );
    }

}
