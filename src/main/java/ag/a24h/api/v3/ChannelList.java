/*
 * Models one TV channel as Gson builds it from the API's JSON, and keeps two pieces of shared
 * static state: the whole channel array and the channel now playing. The static load and
 * loadSchedule methods fill that array from the channel_list endpoint. Instance methods such as
 * get, getAspectRatio, image and access fall back to the array's copy when an instance lacks data,
 * and they read per-user purchase, favourite, price and archive data from UsersChannel by id.
 * Starting playback runs the startAccess checks, requests a stream through getStream, and on
 * success makes this channel current and broadcasts actions through GlobalVar. Schedule, purchase
 * and quick-sale lookups each call a channel-scoped endpoint and pass the parsed array to a
 * loader.
 */
package ag.a24h.api.v3;

import ag.a24h.R;
import ag.a24h._leanback.playback.players.ad.AdValvoroCounter;
import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h._leanback.playback.utils.ScreenState;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.api.RowSetsDetail;
import ag.a24h.api.Users;
import ag.a24h.api.billing.Billing;
import ag.a24h.api.billing.PayProduct;
import ag.a24h.api.billing.QuickPackets;
import ag.a24h.api.models.AdLinks;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.models.contents.ScheduleContent;
import ag.a24h.api.models.system.AgeTime;
import ag.a24h.api.models.system.BlackOut;
import ag.a24h.api.models.system.Cover;
import ag.a24h.api.models.system.Destination;
import ag.a24h.api.models.system.Start;
import ag.a24h.api.models.system.property.Favorite;
import ag.a24h.api.models.system.property.StartType;
import ag.a24h.api.v3.tools.ScheduleManager;
import ag.a24h.common.EventsHandler;
import ag.a24h.dialog.NumbersDialog;
import ag.advertising.AdStarter;
import ag.common.data.DataObject;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;
import ag.common.tools.Background;
import ag.common.tools.GlobalVar;
import ag.common.tools.TimeFunc;
import ag.common.tools.WinTools;
import ag.common.wrapper.PropertyWrapper;
import ag.counters.FabricWrapper;
import ag.counters.Metrics;
import ag.counters.TNSCounter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.GenericSignatureFormatError;
import java.util.HashMap;
import java.util.Map;

public class ChannelList<T> extends DataObject {

    private final static String TAG = "ChannelList";
    protected static long minTime;
    /**
     * Static, so it covers every channel. It is set once a start passes startAccess, and while it
     * is true startAccess answers already for any channel. The stream callbacks clear it.
     */
    private static boolean startPlay = false;
    /**
     * Set to true every time getStream issues a stream request.
     */
    public static boolean startingPlayback = false;
    /**
     * True when the latest stream request or successful start was for time 0, which means live.
     */
    public static boolean playbackLive;
    @SerializedName("name")
    public final String name;
    @SerializedName("num")
    public int num;
    private Drawable drawable;
    private Drawable drawableIcon;

    @SerializedName("is_hd")
    public boolean isHd;

    @SerializedName("is_4k")
    public boolean is4k;

    /**
     * getAge prefers this rating when it is positive and otherwise uses the older age field. For
     * example, age 0 with ageOld 16 gives 16.
     */
    @SerializedName("rating_age")
    public int age;

    @SerializedName("age")
    public int ageOld;

    @SerializedName("id")
    public final long id;

    /**
     * isPayd falls back to the UsersChannel entry of this id when the channel has no entry of its
     * own. A value of 0 means there is no parent to try.
     */
    @SerializedName("parent_id")
    public long parentId;

    @SerializedName("cover")
    public Cover cover;

    /**
     * Archive depth in days as the channel list sends it. NotAvailablePay, NotAvailableGlobal and
     * startPlayBack use it, while getArchivedDays returns the user's own depth instead.
     */
    @SerializedName("archived_days")
    public int archivedDays;

    @SerializedName("current_schedule")
    public ScheduleContent currentSchedule;

    public RowSetsDetail.Row row;

    /**
     * Per-instance flag that startPlayBack sets while a start is in progress. The static isLoad()
     * reports it only for the current channel.
     */
    protected boolean isLoad = false;

    @SerializedName("resume")
    public long resume;

    /**
     * Set on a successful start to whether the requested time was 0, and cleared on a stream
     * error.
     */
    protected boolean live = false;

    /**
     * Filled lazily by getAspectRatio from the registry copy when JSON did not supply it.
     */
    @SerializedName("aspect_ratio")
    protected String aspectRatio;

    /**
     * Channel set by a successful start or by setCurrent. Comparisons against it go by id, not by
     * instance.
     */
    protected static ChannelList current = null;
    /**
     * The registry that get, getNumber and the fallbacks read. It is replaced only when a response
     * parses to a non-null array, so a failed or empty load keeps the previous array.
     */
    protected static ChannelList[] allChannelList = null;

    /**
     * onLoad receives the shared allChannelList array itself, so changes made to its elements are
     * seen by every lookup.
     */
    public interface Loader extends ResponseObject.LoaderResult {
        void onLoad(ChannelList[] arrayChannels);
    }

    public static ChannelList getCurrent() {return current; }

    /**
     * Compares ids, so a different instance with the same id counts as current. Null on either
     * side gives false.
     */
    public static boolean isCurrent(ChannelList channel) {
        if (current == null) return false;
        if (channel == null) return false;
        return current.getId() == (channel.getId());
    }

    public static void setCurrent(ChannelList channel) {
        Log.i(TAG, "setCurrent:" + (channel == null ? null : channel.name));
        current = channel;
    }

    @Override
    public long getId() {return id;}

    /**
     * Puts the id right after mediaDomain with a fixed 320x180 cover query. For id 12 the URL ends
     * in "12.jpeg?cover=true&w=320&h=180".
     */
    public Uri getCommonLogo() {
        return Uri.parse(PropertyWrapper.mediaDomain() + id + ".jpeg?cover=true&w=320&h=180");
    }

    public Uri getDeeplLink(long scheduleId, String source) {
        String deeepLink = "content://" + WinTools.getContext().getPackageName() + "/channels/" + getId();
        if (scheduleId != 0L) {
            deeepLink += "/" + scheduleId;
        }
        if (source != null)
            deeepLink += "?source=" + source;
        Log.i(TAG, "deeepLink:" + deeepLink);
        return Uri.parse(deeepLink);
    }

    /**
     * Null either when the user has no entry for this channel or when the entry holds no
     * favourite. isFav relies on that.
     */
    public Favorite getFavorite() {
        UsersChannel us = UsersChannel.get(id);
        return us != null ? us.getFavorite() : null;
    }

    /**
     * Returns the user's minimum price boxed, or 0 when there is no user entry. getMiPrice gives
     * the same value as a primitive.
     */
    public Float minPrice() {
        UsersChannel us = UsersChannel.get(id);
        return us != null ? us.minPrice : 0.0f;
    }

    public String overlay() {
        UsersChannel us = UsersChannel.get(id);
        return us != null ? us.overlayIcon : null;
    }

    public float getMiPrice() {
        UsersChannel us = UsersChannel.get(id);
        if (us != null) {
            return us.minPrice;
        }
        return 0;
    }

    /**
     * The lookup happens only while the field is null. When neither this instance nor the registry
     * copy has a value it returns "", which is not stored, so later calls look again.
     */
    public String getAspectRatio() {
        if (aspectRatio == null) {
            final ChannelList list = get(id);
            if (list == null) return "";
            String aspect = list.aspectRatio;
            if (aspect == null) return "";
            aspectRatio = aspect;
        }
        return aspectRatio;
    }

    /**
     * Gson fills the other fields. An instance made here keeps their defaults, so getAspectRatio
     * and image have to find its data in the registry by id.
     */
    public ChannelList(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static ChannelList[] getAllChannelList() {return allChannelList;}

    /**
     * Linear scan that returns the first element with a matching id. It returns null before any
     * list has loaded or when the id is absent.
     */
    public static ChannelList get(long id) {
        if (allChannelList != null) {
            for (ChannelList list : allChannelList) {
                if (list.getId() == id) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * Matches by channel number rather than id. If numbers repeat, the earliest element wins.
     */
    public static ChannelList getNumber(long num) {
        if (allChannelList != null) {
            for (ChannelList list : allChannelList) {
                if (list.num == num) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * Archive depth the user may actually watch, from the UsersChannel entry. It is 0 when there
     * is no entry, which makes every past time unavailable in NotAvailable.
     */
    public int getArchivedDays() {
        UsersChannel us = UsersChannel.get(id);
        return us == null ? 0 : us.availableArchivedDays;
    }

    public int getArchivedDaysMain() {
        return archivedDays;
    }

    /**
     * time is in Unix seconds, and 0 means live, which is always available. Future times are
     * refused. Past times are refused when older than now minus the user's archive days. With 3
     * days and now = 1,000,000 the window starts at 740,800, so 740,799 is refused and 740,800 is
     * allowed.
     */
    public boolean NotAvailable(long time) {
        if (time == 0)
            return false;
        if (time > System.currentTimeMillis() / 1000)
            return true;
        if (time - (System.currentTimeMillis() / 1000 - ( (long) getArchivedDays() * (24 * 3600) )) < 0)
            return true;
        return false;
    }

    /**
     * Same rule as NotAvailable, but the window comes from the channel's own archivedDays instead
     * of the user's depth.
     */
    public boolean NotAvailablePay(long time) {
        if (time == 0)
            return false;
        if (time > System.currentTimeMillis() / 1000)
            return true;
        if (time - (System.currentTimeMillis() / 1000 - ((long) getArchivedDaysMain() * (24 * 3600) ) ) < 0)
            return true;
        return false;
    }

    /**
     * Same calculation as NotAvailablePay, using the channel's archivedDays.
     */
    public boolean NotAvailableGlobal(long time) {
        if (time == 0)
            return false;
        if (time > System.currentTimeMillis() / 1000)
            return true;
        if (time - (System.currentTimeMillis() / 1000 - ((long) getArchivedDaysMain() * (24 * 3600) ) ) < 0)
            return true;
        return false;
    }

    /**
     * With cache false and a list already loaded, it answers at once from the registry without a
     * request. With cache true it always requests. A response that parses to null still calls
     * onLoad, with the old array, which may be null.
     */
    public static void load(boolean cache, ChannelList.Loader channelLoad) {
        if (allChannelList != null && !cache) {
            channelLoad.onLoad(allChannelList);
            return;
        }

        Map<String, String> params = new HashMap<>();

        DataSource.call(new String[]{"channels", "channel_list"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String jsonObject) {
                ChannelList[] array;
                try {
                    // A malformed body is reported as code -1, and the registry is left as it was.
                    array = new Gson().fromJson(jsonObject, ChannelList[].class);
                } catch (JsonSyntaxException e) {
                    if (channelLoad != null)
                        channelLoad.onError(-1, new Message(new Message.Error(e.getMessage())));
                    return;
                }
                if (array != null) {
                    allChannelList = array;
                }

                if (channelLoad != null)
                    channelLoad.onLoad(allChannelList);
            }
            @Override
            public void onError(int code, Message message) {
                channelLoad.onError(code, message);
            }
        }, params, true);
    }

    /**
     * Same flow as load, but it asks for current schedules inline and goes through
     * DataSource.callCache. The result replaces the same static registry that load fills.
     */
    public static void loadSchedule(boolean cache, ChannelList.Loader channelLoad) {
        if (allChannelList != null && !cache) {
            channelLoad.onLoad(allChannelList);
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Each channel then arrives with its current_schedule field set.
        params.put("includes", "current_schedules");

        DataSource.callCache(new String[]{"channels", "channel_list"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String jsonObject) {
                ChannelList[] array;
                try {
                    array = new Gson().fromJson(jsonObject, ChannelList[].class);
                } catch (JsonSyntaxException e) {
                    if (channelLoad != null)
                        channelLoad.onError(-1, new Message(new Message.Error(e.getMessage())));
                    return;
                }
                if (array != null) {
                    allChannelList = array;
                }

                if (channelLoad != null)
                    channelLoad.onLoad(allChannelList);
            }
            @Override
            public void onError(int code, Message message) {
                channelLoad.onError(code, message);
            }
        }, params, true);
    }

    /**
     * Sizes both views to the scaled size. It loads color_bg into the focus view at low priority
     * and dark_bg into the plain view at high priority. A non-empty bg is fetched through Glide
     * and set as the background of the focus view.
     */
    public void imageFocus(ImageView imageView, ImageView imageViewFocus, int sx, int sy) {
        int x = GlobalVar.scaleVal(sx);
        int y = GlobalVar.scaleVal(sy);
        imageView.getLayoutParams().width = x;
        imageView.getLayoutParams().height = y;

        imageViewFocus.getLayoutParams().width = x;
        imageViewFocus.getLayoutParams().height = y;

        // An instance without a colour cover borrows the registry copy's cover, which may itself
        // be null.
        if (cover == null || cover.color_bg == null) {
            final ChannelList list = get(id);
            if (list != null)
                cover = list.cover;
        }
        if (cover != null) {
            String sPosterFocus;
            if (cover.color_bg != null) {
                // The scaled size is appended as a query. If scaleVal gives 320 and 180, the URL
                // is color_bg + "?w=320&h=180".
                sPosterFocus = cover.color_bg + "?w=" + x + "&h=" + y;
                Log.i(TAG, "channel img: " + sPosterFocus);
                Picasso.get().load(sPosterFocus)
                        .noFade()
                        .priority(Picasso.Priority.LOW)
                        .into(imageViewFocus);
            }
            if (cover.dark_bg != null) {
                String sPoster = cover.dark_bg + "?w=" + x + "&h=" + y;
                Log.i(TAG, "channel img: " + sPoster);
                Picasso.get().load(sPoster)
                        .noFade()
                        .priority(Picasso.Priority.HIGH)
                        .into(imageView);
            }

            if (cover.bg != null && !cover.bg.isEmpty()) {
                String sPoster = cover.bg +"?w=" + x + "&h=" + y;
                Log.i(TAG, "channel background: " + sPoster);
                // An already held drawable skips the network fetch and goes straight onto
                // imageView's background.
                if (drawable == null) {
                    Glide.with(imageView.getContext())
                            .asBitmap()
                            .load(sPoster)
                            .into(new Background() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            Drawable mDrawable = new BitmapDrawable(imageView.getContext().getResources(), resource);
                                            Log.i(TAG, "onBitmapLoaded");
                                            imageViewFocus.setBackground(mDrawable);
                                        }
                                    }
                            );
                } else {
                    imageView.setBackground(drawable);
                }
            }
        }
    }

    /**
     * Sizes the view and then draws the logo. Below API 28 it uses the plain id-based logo URL.
     * From API 28 on it uses the cover's colour image plus the optional bg background.
     */
    public void image(ImageView imageView, int sx, int sy) {
        int x = GlobalVar.scaleVal(sx);
        int y = GlobalVar.scaleVal(sy);
        imageView.getLayoutParams().width = x;
        imageView.getLayoutParams().height = y;
        String poster = PropertyWrapper.mediaDomain();
        // below API 28 the plain channel logo is loaded instead of the cover images
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            String sPoster = poster + id + ".jpeg?cover=true&w=" + x + "&h=" + y;
            Log.i(TAG, "sPosterNormal: " + sPoster);

            Picasso.get().load(sPoster)
                    .noFade()
                    .into(imageView);
        }  else {
            // Same registry fallback as in imageFocus, so instances built by the constructor can
            // still show a cover.
            if (cover == null || cover.color_bg == null) {
                ChannelList list = get(id);
                if (list != null)
                    cover = list.cover;
            }
            if (cover != null && cover.color_bg != null) {
                String sPoster = cover.color_bg + "?w=" + x + "&h=" + y;
                Log.i(TAG, "channel img: " + sPoster);
                // A cached icon drawable is used instead of loading color_bg. The Picasso callback
                // does nothing on success or error.
                if (drawableIcon == null) {
                    Picasso.get().load(sPoster)
                            .noFade()
                            .priority(Picasso.Priority.HIGH)
                            .into(imageView, new Callback() {
                                @Override
                                public void onSuccess() {
                                }
                                @Override
                                public void onError(Exception e) {
                                }
                            });
                } else {
                    imageView.setImageDrawable(drawableIcon);
                }

                if (cover.bg != null && !cover.bg.isEmpty()) {
                    String sPosterBg = cover.bg + "?w=" + x + "&h=" + y;
                    Log.i(TAG, "channel background: " + sPosterBg);
                    if (drawable == null) {
                        Glide.with(imageView.getContext())
                                .asBitmap()
                                .load(sPosterBg)
                                .into(new Background() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                Drawable mDrawable = new BitmapDrawable(imageView.getContext().getResources(), resource);
                                                Log.i(TAG, "onBitmapLoaded");
                                                imageView.setBackground(mDrawable);
                                            }
                                        }
                                );
                    } else {
                        imageView.setBackground(drawable);
                    }
                }
            } else {
                // Without a colour cover both the image and the background are cleared, so a
                // reused view keeps nothing from an earlier binding.
                imageView.setImageDrawable(null);
                imageView.setBackground(null);
            }
        }
    }

    /**
     * Live start with no parent content or schedule. The flag is passed on as userStart, which
     * decides whether ad links are kept.
     */
    public void startPlayBack(boolean liveTV, Start start) {
        startPlayBack(0, liveTV, null, null, start);
    }

    /**
     * Uses the registry copy's purchase state, which also checks the parent, and this instance's
     * archive window. A channel missing from the registry is never accessible.
     */
    public boolean access(long time) {
        final ChannelList list = get(id);
        if (list == null)  return false;
        if (list.isPayd() && !NotAvailable(time)) return true;
        return false;
    }

    public int getAge() {
        return (age <= 0) ? ageOld : age;
    }

    /**
     * Ratings under 18 always pass. Otherwise access depends on AgeTime, which playBack refreshes
     * after a correct parental code.
     */
    public boolean ageAccess() {
        if (getAge() < 18 ) return true;
        return !AgeTime.notAccess();
    }

    /**
     * The checks run in order and the first failure is returned: already, then access, then
     * blackout, then age. The blackout check takes milliseconds, so seconds are multiplied by
     * 1000, and live time 0 becomes 0 ms.
     */
    public StartType startAccess(long time) {
        if (startPlay) return StartType.already;
        if (!access(time)) return StartType.access;

        BlackOut.setIsBlackOut(false); // сброс последней проверки бокаута
        if (BlackOut.checkBlackOut(time * 1000)) return StartType.blackOur;

        if (!ageAccess()) return StartType.age;

        return StartType.ok;
    }

    /**
     * The argument must not be null, because it is dereferenced directly.
     */
    public static boolean isFav(ChannelList o) { return o.isFav(); }

    /**
     * Purchase comes from the user's entry for this id, or for parentId when this id has no entry.
     * With no entry at all the channel counts as unpaid.
     */
    public boolean isPayd() {
        UsersChannel us = UsersChannel.get(id);
        if (us == null && parentId != 0)
            us = UsersChannel.get(parentId);
        return (us != null && us.isPurchased);
    }

    public boolean isFav() {
        return getFavorite() != null;
    }

    /**
     * True only while the current channel has a start in progress. It is false when no channel is
     * current.
     */
    public static boolean isLoad() {return current != null && current.isLoad;}

    public void setIsLoad(boolean load) {
        isLoad = load;
    }

    public boolean isLive() {
        return live;
    }

    /**
     * isLoad guards against overlapping starts on this instance, and startPlay guards across all
     * channels through startAccess. Both are cleared on every failure path so a later attempt can
     * proceed, except startPlay on an "already" refusal, which leaves it to the start that set it.
     */
    public void startPlayBack(long time, boolean userStart, Content parentContent, ScheduleContent scheduleContent, Start startPlayback) {
        Log.i(TAG, "startPlay:" + startPlay + " id: " + id + " isLoad: " + isLoad);
        // A second call on this instance while a start is in progress is refused as already, and
        // the flags stay as they are.
        if (isLoad) {
            if (startPlayback != null)
                startPlayback.result(StartType.already);
            return;
        }
        isLoad = true;
        StartType ret = startAccess(time);
        if (ret != StartType.ok) {
            if (startPlayback != null)
                startPlayback.result(ret);
            if (ret != StartType.already)
                startPlay = false;
            isLoad = false;
            return;
        }
        // Set before the request so that starts on any other channel are refused until the stream
        // answer arrives.
        startPlay = true;
        long playbackTime;
        // A time that TimeFunc.checkNow judges current once 30 seconds are added is requested as
        // live (0). Later steps still use the original time for live, metrics and progress.
        // playbackTime is used only for the request, the rating and play_stream.
        if (TimeFunc.checkNow(time + 30)) {
            playbackTime = 0;
        } else {
            playbackTime = time;
        }

        getStream(false, playbackTime, new Stream.LoaderOne() {
            @Override
            public void onError(int code, Message message) {
                // Every error clears all three flags right away, so a new start can begin at once.
                isLoad = false;
                live = false;
                startPlay = false;
                // With a null message the caller receives no result at all.
                if (message == null)
                    return;

                // A 403 caused by a missing subscription is counted in Metrics and reported as
                // access, which makes playBack open the purchase destination. Other 403s become
                // error without a global message, and all other codes also show the global error.
                if (code == 403) { // доступ запрещен по оплате

                    if ("Subscription_needed".equals(message.error_code)) {
                        Metrics.event("subscription_needed", id);
                        if (startPlayback != null)
                            startPlayback.result(StartType.access);
                    } else {
                        if (startPlayback != null)
                            startPlayback.result(StartType.error);
                    }
                } else {
                    if (startPlayback != null)
                        startPlayback.result(StartType.error);
                    GlobalVar.GlobalVars().error(message, 2);
                }

                startPlay = false;
            }

            @Override
            public void onLoad(Stream item) {
                // startPlay is cleared at once, but isLoad stays set for 100 ms through a Handler
                // on the calling thread. During that time this instance still refuses new starts.
                new Handler().postDelayed(() ->  isLoad = false, 100);
                startPlay = false;
                // A stream without a URL counts as a failure unless it is a valvoro stream. The
                // error text needs a current activity and is skipped without one.
                if (item.url == null && !item.isValvoro()) {
                    Activity activity = WinTools.CurrentActivity();
                    if (activity != null)
                        GlobalVar.GlobalVars().error(new Message(activity.getResources().getString(R.string.error_playback_url)), 4);
                    if (startPlayback != null) {
                        startPlayback.result(StartType.error);
                    }
                    return;
                }
                Stream.setCurrent(item);
                // Starts that the user did not trigger carry no ad links, so the later steps set
                // no ads.
                if (!userStart) {
                    item.adLinks = null;
                }

                // Config streams have their ad links updated for valvoro, and links that allow
                // zero ads are dropped.
                if (item.config != null && item.adLinks != null) {
                    item.updateAdLinks("valvoro");
                    if (item.adLinks.maxAdvertising == 0) {
                        item.adLinks = null;
                    }
                }

                // Always set, even to null, so ad links from the previous stream do not carry
                // over.
                AdLinks.setCurrent(item.adLinks);

                // On channels without an archive the image moves from img to imgSrc, so img is
                // null for later consumers.
                if (archivedDays == 0) {
                    item.imgSrc = item.img;
                    item.img = null;
                }
                // In preview mode a config stream, and in any mode an existing ad, ends the start
                // as ad. This happens before the channel becomes current and before metrics are
                // sent, and startPlayback is called here without a null check.
                if (!ScreenState.isFullScreen() && item.config != null) {
                    startPlayback.result(StartType.ad);
                    return;
                }

                if (AdStarter.adExist()) {  // реклама полнозкранная перехватит воспроизведение
                    startPlayback.result(StartType.ad);
                    return;
                }

                // Live starts report wall-clock time and drop parentContent. Archive starts report
                // the requested time and include the parent content.
                if (item.stat != null) {
                    if (time == 0)
                        Metrics.playbackStart(item.stat.id, getId(), null, scheduleContent, userStart ? 1 : 0,System.currentTimeMillis() / 1000, 0);
                    else
                        Metrics.playbackStart(item.stat.id, getId(), parentContent, scheduleContent, userStart ? 1 : 0, time, 0);
                }

                // Only streams requested as live, including near-now times mapped to 0, are rated.
                if (playbackTime == 0 ) {
                    FabricWrapper.ratingChannel(ChannelList.this);
                }

                live = time == 0;
                playbackLive = time == 0;
                Log.i(TAG,"playUrl:" + playbackTime);
                PlaybackObjectType.setPlaybackObjectType(PlaybackObjectType.live);
                // The channel is made current before the channel action is broadcast, so listeners
                // that read getCurrent see this channel.
                setCurrent(ChannelList.this);
                GlobalVar.GlobalVars().action("channel", ChannelList.current.getId(), ChannelList.current);
                GlobalVar.GlobalVars().action("play_stream", playbackTime, item);
                // The profile's channel changes only for full-screen playback, not for previews.
                if (ScreenState.isFullScreen()) {
                    Profiles.setChannel(ChannelList.this);
                }
                if (startPlayback != null) {
                    startPlayback.result(StartType.ok);
                }

                // Archive starts broadcast the start position in milliseconds.
                if (time != 0) {
                    GlobalVar.GlobalVars().action("progress", time * 1000L);
                }
                // For live starts the current programme is looked up and stored as the current
                // schedule content. A failure to find it is ignored.
                if (time == 0) {
                  currentSchedule(new ScheduleContent.LoaderOne() {
                      @Override
                      public void onLoad(ScheduleContent item) {
                          ScheduleContent.setScheduleContentCurrent(item);
                          if (item != null)
                              Log.i(TAG, "channel current: " + id + ": " + item.startTime() + " stream: " + (item.content == null ? "" : item.content.name));
                      }
                      @Override
                      public void onError(int code, Message message) {
                      }
                  });
                }
            }
        });
    }

    private void getStream(boolean element, long time, Stream.LoaderOne loader) {
        // The config stream is used only when the resource flag is on and the user's entry for
        // this channel is a valvoro channel. Without a user entry it is off.
        boolean isConfig = WinTools.getContext().getResources().getBoolean(R.bool.use_valvoro);
        if (isConfig) {
            UsersChannel us = UsersChannel.get(id);
            if (us != null) {
                isConfig = us.isValvoro();
            } else
                isConfig = false;
        }
        getStream(element, time, isConfig, loader);
    }


    /**
     * Before the request it records the channel in stats and in the int preference "channel", with
     * the id cast to int. It also sends stop and createPlayer, so the old player stops even if the
     * request fails. Every retry repeats these steps.
     */
    private void getStream(boolean history, long time, boolean isConfig, Stream.LoaderOne loader) {
        startingPlayback = true;
        GlobalVar.stat(id, name);
        playbackLive = time == 0;
        GlobalVar.GlobalVars().setPrefInt("channel",(int) id);
        Map<String, String> params = new HashMap<>();
        // Only a positive time is sent as ts. Without it the server gets no time and the request
        // is for live.
        if (time > 0) {
            params.put("ts", String.valueOf(time));
        }
        params.put("history", String.valueOf(history));
        params.put("type", Stream.streamType().key);
        params.put("preview", String.valueOf(!ScreenState.isFullScreen()));
        GlobalVar.GlobalVars().action("stop",0L);
        GlobalVar.GlobalVars().action("createPlayer",0L);
        // the config stream type is requested only from the configured SDK version on
        if (isConfig && Build.VERSION.SDK_INT >= WinTools.getContext().getResources().getInteger(R.integer.valvoro_sdk_version)) {
            params.put("type", "config");
        }
        // The valvoro ad counter starts from zero for every stream request, retries included.
        AdValvoroCounter.reset();

        DataSource.call(new String[]{"channels", String.valueOf(id), "stream"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String jsonObject) {
                try {
                    Stream ret = new Gson().fromJson(jsonObject, Stream.class);
                    // An empty body reaches the loader as code 0 directly. It does not go through
                    // the retry path, which only handles request errors.
                    if (ret == null) {
                        if (loader != null)
                            loader.onError(0, new Message(new Message.Error("")));
                        return;
                    }

                    // If a config stream was asked for but none came back, the request is repeated
                    // once as a normal stream. That call passes isConfig false, so it cannot take
                    // this branch again.
                    if (isConfig && ret.config == null) {
                        getStream(history, time, false, loader);
                        return;
                    }
                    // init runs before the loader sees the stream, and the TNS tracker is set up
                    // after the loader returns. An exception of the caught types thrown by
                    // loader.onLoad also ends up in the same loader's onError.
                    ret.init();
                    loader.onLoad(ret);
                    TNSCounter.setParams(ret.getTrackerParams("tns"), time == 0);
                } catch (JsonSyntaxException | OutOfMemoryError | NullPointerException e) {
                    e.printStackTrace();
                    if (loader != null)
                        loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                }
            }
            @Override
            public void onError(int code, Message message) {
                // The loader is called here without a null check, so getStream callers must supply
                // one.
                loader.onError(code, message);
                // Codes 0 and 504 are reported first and then retried after 5 seconds through the
                // two-argument overload, which re-reads the valvoro setting. Each retry that fails
                // with the same code schedules another, so onError can arrive many times before an
                // onLoad.
                if (code == 0 || code == 504) {
                    new Handler().postDelayed(() -> {
                        getStream(history, time, loader);
                    }, 5000);
                }
            }
        }, params);
    }


    /**
     * Default window of two days back, which is also the schedule currentSchedule searches.
     */
    public void scheduleContent(ScheduleContent.Loader loader ) {
        scheduleContent(2, loader);
    }

    /**
     * numDay 0 means the full archive window. It is cached under its own key, separately from the
     * two-day window.
     */
    public void scheduleContentAll(ScheduleContent.Loader loader ) {
        scheduleContent(0, loader);
    }

    public void scheduleContent(int numDay, ScheduleContent.Loader loader ) {
        // Cached arrays come from ScheduleManager keyed by id and numDay. An empty cached array is
        // fetched again.
        ScheduleContent[] array = ScheduleManager.get(id, numDay);
        if (array != null && array.length != 0) {
            if (loader != null)
                loader.onLoad(array);
            return;
        }

        // Dividing milliseconds by a day and rounding gives the nearest UTC midnight, not the
        // previous one. At 1.5 days since epoch (129,600,000 ms) it rounds to 2, which is 172,800
        // s.
        long today =  (long) Math.round(System.currentTimeMillis() / 86400000F) * 24*3600; // на начало текущих суток

        // Two days are added to the user's archive depth, and 2 is used when the depth is 0.
        int archiveDays = getArchivedDays() == 0 ? 2 : getArchivedDays() + 2;

        // Goes back numDay days when 0 < numDay < archiveDays, and archiveDays days otherwise,
        // plus one more. With a 7-day archive, archiveDays is 9. numDay 2 then starts 3 days back
        // and numDay 0 starts 10 days back. The end is always two days ahead.
        long start = today - ((numDay > 0 && archiveDays > numDay ? numDay : archiveDays) + 1)* 24 * 3600;// на начало предущих суток от ( архив)
        long end =  today + 2 * (24 * 3600);
        Map<String, String> params = new HashMap<>();

        Log.i(TAG,"start date: " + TimeFunc.fullDate2().format(start * 1000));
        Log.i(TAG,"end date: " + TimeFunc.fullDate2().format(end * 1000));
        params.put("start", String.valueOf(start));
        params.put("end", String.valueOf(end));

        DataSource.call(new String[]{"channels", String.valueOf(id), "content_schedule"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String jsonObject) {
                try {
                    ScheduleContent[] ret = new Gson().fromJson(jsonObject, ScheduleContent[].class);
                    String tmpDate = "";
                    // Each item is compared only with the previous item's formatted day. The first
                    // item of a new day gets newDay, but the very first item never does. A null
                    // body throws here and is reported as -1 by the RuntimeException handler.
                    for (ScheduleContent item : ret) {
                        item.channel_id = id;
                        if (!tmpDate.equals(TimeFunc.dayHumanFormat().format(item.timestamp * 1000L))) {
                            if (!tmpDate.equals(""))
                                item.newDay = true;
                            tmpDate = TimeFunc.dayHumanFormat().format(item.timestamp * 1000L);
                        }
                    }
                    // Stored under the same numDay that was requested, so the next call with that
                    // window is answered from the cache.
                    ScheduleManager.put(id, ret, numDay);
                    Log.i(TAG,"Size:" + ret.length);
                    if (loader != null) {
                        loader.onLoad(ret);
                    }
                } catch (JsonSyntaxException | NumberFormatException | GenericSignatureFormatError e) {
                    e.printStackTrace();
                    if (loader != null) {
                        loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                    }
                } catch ( RuntimeException e ) {
                    e.printStackTrace();
                    if (loader != null) {
                        loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                    }
                }
            }
            @Override
            public void onError(int code, Message message) {
                if (loader != null)
                    loader.onError(code, message);
            }
        }, params);
    }

    public void currentSchedule(ScheduleContent.LoaderOne loader) {
        // The literal 0 picks the (long, loader) overload, so this searches the two-day window at
        // the current time.
        currentSchedule(0, loader);
    }

    public void currentSchedule(long time, ScheduleContent.LoaderOne loader) {
        currentSchedule(2,time, loader);
    }

    /**
     * item is a Unix time in seconds, and 0 means now. The interval is half-open, so a programme
     * ending exactly at now is skipped for the one that starts then. The action is broadcast only
     * when a loader is given, and a miss gives a notFound error.
     */
    public void currentSchedule(int numDay, long item, ScheduleContent.LoaderOne loaderOne) {
        scheduleContent(numDay, new ScheduleContent.Loader() {
            @Override
            public void onLoad(ScheduleContent[] items) {
                long now;
                if (item == 0) {
                    now = Math.round(System.currentTimeMillis() / 1000F);
                } else {
                    now = item;
                }
                Log.i(TAG, "search: " + TimeFunc.fullDate2().format(now * 1000));
                for (ScheduleContent schedule : items) {
                    if (schedule.startTime() <= now && now < schedule.endTime()) {
                        if (loaderOne != null) {
                            GlobalVar.GlobalVars().action("current_schedule", schedule.getId(), schedule);
                            loaderOne.onLoad(schedule);
                            return;
                        }
                    }
                }
                if (loaderOne != null)
                    loaderOne.onError(0, new Message(new Message.Error("notFound")));
            }
            @Override
            public void onError(int code, Message message) {
                if (loaderOne != null)
                    loaderOne.onError(code, message);
            }
        });
    }

    /**
     * Finds the programme airing now and then fetches its full Content by string id. The loader
     * receives both, or a notFound error when the programme has no content.
     */
    public void currentSchedule(Content.LoaderScheduleContent loaderOne) {
        currentSchedule(new ScheduleContent.LoaderOne() {
            @Override
            public void onLoad(ScheduleContent item) {
                if (item.content != null) {
                    Content.one(item.content.getStringId(), new Content.LoaderOne() {
                        @Override
                        public void onLoad(Content c) {
                            if (loaderOne != null)
                                loaderOne.onLoad(c, item);
                        }
                        @Override
                        public void onError(int code, Message message) {
                            if (loaderOne != null)
                                loaderOne.onError(code, message);
                        }
                    });
                } else {
                    if (loaderOne != null)
                        loaderOne.onError(0, new Message(new Message.Error("notFound")));
                }
            }
            @Override
            public void onError(int code, Message message) {
                if (loaderOne != null)
                    loaderOne.onError(code, message);
            }
        });
    }


    /**
     * Always returns false. The result is delivered through the Runnable, which must not be null,
     * and which runs on ok and on blackout. An age refusal opens the PIN dialog and an access
     * refusal routes to a purchase destination. already, error and ad do nothing here.
     */
    public boolean playBack(long time, boolean user, Content parentContent, ScheduleContent scheduleContent, Runnable startPlayback){
        startPlayBack(time, user, parentContent, scheduleContent, type -> {
            switch (type) {
                case ok:
                case blackOur:
                    startPlayback.run();
                    break;
                case age:
                    NumbersDialog.run(WinTools.getActivity(), WinTools.getContext().getString(R.string.parent_control), new NumbersDialog.Result() {
                        @Override
                        public boolean onSubmit(String code) {
                            // The entered code must equal the user's parental code exactly, and
                            // Users.user must be set. A wrong code shows both a global error and a
                            // toast, and returns false to the dialog.
                            boolean ret = code.equals(Users.user.parental_code);
                            if (!ret) {
                                GlobalVar.GlobalVars().error(new Message(WinTools.getString(R.string.settings_password_error)), 4);
                                Toasty.error(WinTools.getContext(), WinTools.getString(R.string.settings_password_error), Toast.LENGTH_SHORT).show();
                            } else { // при успеном вводе кода обновим время
                                AgeTime.setAccessTime();
                                // After AgeTime is refreshed the whole start is repeated with the
                                // same arguments, so the age check now passes.
                                playBack(time, user, parentContent, scheduleContent, startPlayback);
                            }
                            return ret;
                        }
                        @Override
                        public void onHide() {
                        }
                    });
                    break;
                case access:
                    Log.i(TAG, "channel:" + id + " no access");
                    // The destination keeps the channel id and time, so playChannel can resume
                    // this start after a purchase.
                    EventsHandler context = WinTools.getActivity();
                    if (context != null)
                        context.setDestination(new Destination(id, "playChannel", time));
                    startPlay = false;
                    break;
            }
        });
        return false;
    }

    /**
     * Sends no query parameters. The loader is called without null checks on success and on
     * request errors.
     */
    public void purchases(Purchase.Loader loader) {
        DataSource.call(new String[]{"channels", String.valueOf(id), "purchasepackets"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String jsonObject) {
                try {
                    Purchase[] val = new Gson().fromJson(jsonObject, Purchase[].class);
                    loader.onLoad(val);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (loader != null) {
                        loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                    }
                }
            }

            @Override
            public void onError(int code, Message message) {
                loader.onError(code, message);
            }
        }, null);
    }

    /**
     * Fetches the short packet ids for the given time, then resolves them to products through the
     * Billing instance before calling the loader.
     */
    public void purchasePacket(long now, PayProduct.Loader loader) {
        purchasesShort(now, new Billing.IdsShort.Loader() {
            @Override
            public void onLoad(Billing.IdsShort[] arrayProducts) {
                if (loader != null) {
                    loader.onLoad(Billing.getInstance().getPayProduct(arrayProducts));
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

    public void purchasesShort(long now, Billing.IdsShort.Loader loader) {
        Map<String, String> params = new HashMap<>();
        // now is passed on unchanged as the timestamp query parameter.
        params.put("timestamp", String.valueOf(now));
        DataSource.call(new String[]{"channels", String.valueOf(id), "purchasepacket_short"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String jsonObject) {
                try {
                    Billing.IdsShort[] array = new Gson().fromJson(jsonObject, Billing.IdsShort[].class);
                    if (loader != null)
                        loader.onLoad(array);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    if (loader != null) {
                        loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                    }
                }
            }
            @Override
            public void onError(int code, Message message) {
                if (loader != null)
                    loader.onError(code, message);
            }
        }, params);
    }


    /**
     * Each packet's id is overwritten with its position in the response. For three packets the ids
     * become 0, 1 and 2, whatever the server sent.
     */
    public void quickPackets(long timestamp, PayProduct.Loader loader) {
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", String.valueOf(timestamp));
        DataSource.call(new String[]{"channels", String.valueOf(id), "quick_sales_packets"}, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String jsonObject) {

                Gson gson = new Gson();

                try {
                    QuickPackets[] arrayProducts = gson.fromJson(jsonObject, QuickPackets[].class);
                    for (int i = 0; i < arrayProducts.length; ++i) {
                        arrayProducts[i].id = i;
                    }
                    if (loader != null)
                        loader.onLoad(arrayProducts);
                } catch (JsonSyntaxException e) {
                    if (loader != null)
                        loader.onError(-1, new Message(new Message.Error(e.getMessage())));
                }
            }
            @Override
            public void onError(int code, Message message) {
                if (loader != null)
                    loader.onError(code, message);
            }
        }, params);
    }
}
