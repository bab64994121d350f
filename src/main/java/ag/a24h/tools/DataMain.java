/*
 * Answers billing questions by scanning the subscription list from Billing and the packet catalog
 * in Packet.packets: the active base subscription, which packets can still be bought, and tariff
 * renewal state. It also starts data loading, either the full run of GlobalDataLoader or a small
 * private DataLoader with three list loads, and forwards each result to a caller's Loader. It
 * stores the per-profile channel index and the seek mode through GlobalVar, and formats counts
 * with Russian-style plural word endings. One shared instance comes from instance() and holds the
 * load flag and the seek mode.
 */
package ag.a24h.tools;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.api.RowSets;
import ag.a24h.api.Users;
import ag.a24h.api.billing.Billing;
import ag.a24h.api.billing.Packet;
import ag.a24h.api.models.Channel;
import ag.a24h.api.models.Schedule;
import ag.a24h.api.models.Subscription;
import ag.a24h.api.v3.CategoryList;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.api.v3.UsersChannel;
import ag.common.data.ResponseObject;
import ag.common.tools.DataLoader;
import ag.common.tools.GlobalDataLoader;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.util.Log;

import java.util.ArrayList;

public class DataMain {
    private static final String TAG = DataMain.class.getSimpleName();
    /**
     * Created on the first call to instance() and returned to every later caller.
     */
    private static DataMain self = null;

    /**
     * Set to true when the full load in load() reports success, and changed directly through
     * setLoadMetaData.
     */
    private boolean loadMetaData = false;

    /**
     * Zero and non-zero are the only distinction setSeekMode makes when it broadcasts this value.
     */
    private int nSeekMode = 0;

    /**
     * Returns null for every id, so callers such as GuideBigHolder2.draw keep the channel object
     * they already have.
     */
    @Deprecated
    public Channel get(long channel_id) {
        return null;
    }

    /**
     * The old-model guide entry of the playing channel. Like get(), this version keeps no
     * old-model cache, so there is none.
     */
    @Deprecated
    public Schedule getGuide() {
        return null;
    }

    /**
     * True while any one of the category list, the channel list or the row sets has not been
     * loaded yet.
     */
    public static boolean isNullChannel() {
        return CategoryList.getAllCategoryList() == null || ChannelList.getAllChannelList() == null
                || RowSets.getRowSets() == null;
    }

    public void setChannel(int nChannel) {
        // The key is per profile, with id 0 when no profile is current; profile 7 stores the index
        // under "channel7".
        long profileId = Profiles.current == null ? 0: Profiles.current.getId();
        GlobalVar.GlobalVars().setPrefInt("channel" + profileId, nChannel);
    }

    /**
     * Linear search of the subscriptions for one whose packet has this id; subscriptions with no
     * packet are skipped, and a null list gives false.
     */
    protected boolean exist(long packet_id) {
        Subscription[] subscriptions = Billing.getInstance().getSubscriptions();
        if (subscriptions != null)
            for (Subscription subscription : subscriptions)
                if (subscription.packet != null && subscription.packet.getId() == packet_id)
                    return true;
        return false;
    }

    /**
     * Builds the purchase list in two passes. First it adds catalog base packets that are not
     * subscribed and are not the active base, plus non-base catalog packets when the provider
     * allows extras without a base. Then it adds the unsubscribed packets listed in the active
     * base packet's available list. The passes do not check each other, so a packet found in both
     * is added twice.
     */
    public Packet[] getAvailablePackets() {
        Log.i(TAG, "getAvailablePackets");
        ArrayList<Packet> rv = new ArrayList<>();
        Subscription base = getBase();
        if (Packet.packets != null)
            for (Packet item: Packet.packets) {
                if (item.base != null && item.base) {
                    if (!exist(item.getId())) //если перечисленных подписок нет.
                        if (base == null ||
                             base.packet == null ||
                             base.packet.getId() != item.getId()) {

                            rv.add(item);
                            Log.i(TAG, "add: " + item.name + " base: " + item.base);
                        }
                } else {
                    // Non-base catalog packets are offered only when the user, the provider and
                    // the provider's isAllowAdditionalPacketsWithoutBase flag are all present;
                    // otherwise they are skipped without logging.
                    if (Users.user != null && Users.user.provider != null &&
                            Users.user.provider.isAllowAdditionalPacketsWithoutBase) {
                        if (exist(item.getId()))
                            Log.i(TAG, "skip: " + item.name + "id: " + item.getId());
                        else {
                            Log.i(TAG, "add: " + item.name + " id: " + item.getId() + " base: " + item.base);
                            rv.add(item);
                        }
                    }
                }
            }

        // Extras that the active base packet lists as available to it.
        if (base != null && base.packet != null && base.packet.available != null)
            for (Packet item: base.packet.available) {
                if (exist(item.getId()))
                    Log.i(TAG, "skip: " + item.name + "id: " + item.getId());
                else {
                    Log.i(TAG, "add: " + item.name + " id: " + item.getId() + " base: " + item.base);

                    rv.add(item);
                }
            }

        // An empty array, not null, when nothing qualifies.
        return rv.toArray(new Packet[0]);
    }

    public Packet getBasePacket() {
        return getBasePacket(getBase());
    }

    /**
     * Returns the catalog entry whose id matches the subscription's packet, not the subscription's
     * own packet object. The result is null when ss or the catalog is null or when no id matches.
     * ss.packet must be non-null because it is not checked here.
     */
    public Packet getBasePacket(Subscription ss) {
        if (ss == null) return null;
        if (Packet.packets == null) return null;

        for (Packet check: Packet.packets) {
            if (check.getId() == ss.packet.getId())
                return check;
        }

        return null;
    }

    /**
     * Returns the first subscription with this packet id, or null. Every entry and its packet must
     * be non-null because neither is checked.
     */
    public Subscription getSubscription(long packet_id) {
        if (Billing.getInstance().getSubscriptions() != null)
            for (Subscription ch: Billing.getInstance().getSubscriptions())
                if (ch.packet.getId() == packet_id)
                    return ch;
        return null;
    }

    /**
     * Joins the packet names of all non-null subscriptions, paused ones included, with ", ". This
     * gives "A, B" for two packets named A and B, or "" when there are none.
     */
    public String getSubscribe() {
        StringBuilder rv = new StringBuilder();
        if (Billing.getInstance().getSubscriptions() != null)
            for (Subscription ch: Billing.getInstance().getSubscriptions())
                if (ch != null) {
                    if (rv.length() > 0) rv.append(", ");
                    rv.append(ch.packet.name);
                }
        return rv.toString();
    }

    /**
     * Returns the first subscription that is not paused and whose packet is flagged as base, so
     * the order of the billing list decides when there are several.
     */
    public Subscription getBase() {
        if (Billing.getInstance().getSubscriptions() != null)
            for (Subscription ss: Billing.getInstance().getSubscriptions())
                if (ss !=null && !ss.isPaused &&
                    ss.packet != null &&
                    ss. packet.base != null &&
                    ss.packet.base) return ss;

        return null;
    }

    /**
     * Collects every unpaused base subscription in billing order. Unlike getBase, it requires each
     * packet to be non-null.
     */
    public Subscription[] getBases() {
        ArrayList<Subscription> rv = new ArrayList<>();
        if (Billing.getInstance().getSubscriptions() != null)
            for (Subscription ss: Billing.getInstance().getSubscriptions())
                if (ss !=null && !ss.isPaused &&
                    ss.packet.base != null &&
                    ss.packet.base) rv.add(ss);
        return rv.toArray(new Subscription[0]);
    }

    /**
     * Only the first subscription whose packet id equals owner decides the result. When the
     * unsubscribe_tariffs resource is true, the result is null even on a match. The else belongs
     * to the inner if, so a match without the flag returns that subscription.
     */
    public Subscription Tariffs(int owner) {
        if (Billing.getInstance().getSubscriptions() != null)
            for (Subscription ch: Billing.getInstance().getSubscriptions())
                if (ch.packet.getId() == owner)
                    if (WinTools.getContext().getResources().getBoolean(R.bool.unsubscribe_tariffs))
                        return null;
                    else return ch;

        return null;
    }

    /**
     * Uses the first match on owner. The result is true when unsubscribe_tariffs is set, otherwise
     * the subscription's renew flag; it is false when nothing matches.
     */
    public boolean isTariffs(int owner) {
        if (Billing.getInstance().getSubscriptions() != null)
            for (Subscription ch: Billing.getInstance().getSubscriptions())
                if (ch.packet.getId() == owner)
                    if (WinTools.getContext().getResources().getBoolean(R.bool.unsubscribe_tariffs))
                        return true;
                    else return ch.renew;

        return false;

    }

    public void setLoadMetaData(boolean ready) {
        loadMetaData = ready;
    }

    public void load(final Loader finish) {
        // User data is renewed before the global loader starts.
        Users.renew();

        // Start time of the whole load, used only for the duration logged in onLoad.
        final long startTime = System.currentTimeMillis();

        GlobalDataLoader.getInstance().start(new DataLoader.Loader() {
            @Override
            public void onError(int err, Message error) {
                if (finish != null)
                    finish.onError(err, error);
            }

            @Override
            public void onInfo(String mess) { if (finish != null) finish.onInfo(mess); }

            @Override
            public void onLoad() {
                // The app-started metric is set only on the first successful load.
                if (!Metrics.getAppIsStarted()) Metrics.setAppIsStarted(true);
                if (finish != null) finish.onLoad();
                // This runs after the caller's onLoad, so inside that callback the flag still
                // holds its earlier value.
                loadMetaData = true;


                Log.i(TAG, "FINISH: totalLoad " + (System.currentTimeMillis() - startTime));
            }
        });
    }

    /**
     * Reloads what the settings pages show (the payment tasks of the global loader: packets,
     * purchases, subscriptions) before they open. The finish callback may be null.
     */
    public void loadSettings(final Loader finish) {
        GlobalDataLoader.getInstance().start(DataLoader.TaskType.payment, new DataLoader.Loader() {
            @Override
            public void onError(int err, Message error) {
                if (finish != null)
                    finish.onError(err, error);
            }

            @Override
            public void onInfo(String mess) { if (finish != null) finish.onInfo(mess); }

            @Override
            public void onLoad() {
                if (finish != null) finish.onLoad();
            }
        });
    }

    /**
     * Builds its own DataLoader with three tasks: the channel list, the categories and the user's
     * channels. Each task reports back through the DataTask's dataLoader field, and the loader's
     * overall result is passed on to finish.
     */
    public void loadFakeData(final Loader finish) {
        DataLoader loader = new DataLoader();

        loader.Add(new DataLoader.DataTask() {
            @Override
            protected void run() {
                ChannelList.load(true,new ChannelList.Loader() {
                    public void onError(int err, Message error) {
                        // A result reaches the loader only through the task's dataLoader field;
                        // when that field is null, the result is dropped.
                        if (dataLoader != null)
                            dataLoader.onError(err, error);
                    };
                    public void onLoad(ChannelList[] ch_list) {
                        if (dataLoader != null)
                            dataLoader.onLoad();
                    }

                });
            }
        }.setMessage(WinTools.getString(R.string.load_channels)));

        loader.Add(new DataLoader.DataTask() {
            @Override
            protected void run() {
                CategoryList.load(new CategoryList.Loader() {
                    public void onError(int err, Message error) {
                        if (dataLoader != null)
                            dataLoader.onError(err, error);
                    }

                    public void onLoad(CategoryList[] list) {
                        if (dataLoader != null)
                            dataLoader.onLoad();
                    }
                });
            }
        }.setMessage(WinTools.getString(R.string.load_categories)));


        loader.Add(new DataLoader.DataTask() {
            @Override
            protected void run() {
                UsersChannel.load(true, new UsersChannel.Loader() {
                    public void onError(int err, Message error) {
                        if (dataLoader != null)
                            dataLoader.onError(err, error);
                    }

                    @Override
                    public void onLoad(UsersChannel[] items) {
                        if (dataLoader != null)
                            dataLoader.onLoad();
                    }
                });
            }
        }.setMessage(WinTools.getString(R.string.load_channels)));

        loader.start(new DataLoader.Loader() {
            @Override
            public void onError(int err, Message error) {
                if (finish != null)
                    finish.onError(err, error);
            }

            @Override
            public void onInfo(String mess) { if (finish != null) finish.onInfo(mess); }

            @Override
            public void onLoad() {
                if (finish != null) finish.onLoad();
            }
        });
    }

    public static boolean isLoading() {
        // Returns false in every case.
        return false;
    }

    public static DataMain instance() {
        if (self == null) {
            self = new DataMain();
            // Called only for its side effect; the returned loader is discarded.
            GlobalDataLoader.getInstance();
        }
        return self;
    }

    /**
     * onError comes from ResponseObject.LoaderResult, which is why the relays in this class can
     * call finish.onError.
     */
    public interface Loader extends ResponseObject.LoaderResult {
        void onLoad();
        void onInfo(String mess);
    }

    public int getSeekMode() {return nSeekMode;}
    public void setSeekMode(int mode) {
        nSeekMode = mode;
        // Broadcasts "seekFocus" with 0L for mode 0 and 1L for any other mode; mode 2, for
        // example, sends 1L.
        GlobalVar.GlobalVars().action("seekFocus", nSeekMode == 0?0L:1L);
    }

    // вспомогательные функции преобразование цифровых значений в единицы измерения
    public static String getHumanMin(long totalSeconds) {
        // Values under 60 use the sec word forms. Otherwise whole minutes use the min3 forms, with
        // the value cast to int before dividing; for example 125 gives "2 " plus the min3 form for
        // 2.
        if (totalSeconds < 60)
            return str_correct_endings((int) totalSeconds, WinTools.getContext().getResources().getStringArray(R.array.sec));

        return str_correct_endings((int) totalSeconds / 60, WinTools.getContext().getResources().getStringArray(R.array.min3));
    }

    public static String getMin(int totalSeconds) {
        // The number is passed through unchanged with the min2 word forms; nothing is divided by
        // 60.
        return str_correct_endings(totalSeconds, WinTools.getContext().getResources().getStringArray(R.array.min2));
    }

    /**
     * Picks one of three word forms: index 0 for 1, index 1 for 2 to 4, and index 2 for everything
     * else. The decision uses the last two digits, reduced to the last digit when they exceed the
     * number_decline_len resource. Taking 20 as an example threshold, 121 becomes 21 and then 1,
     * giving str[0], while 112 becomes 12 and gives str[2].
     */
    private static String str_correct_endings(int val, String[] str) {
        // The full number is kept as text before val is reduced, so the output shows the original
        // count.
        String str_num = val + " ";
        while (val >= 100) val = val % 100;
        if (val > WinTools.getContext().getResources().getInteger(R.integer.number_decline_len)) val = val % 10;

        switch (val) {
            case 1:
                return str_num + str[0];
            case 2:
            case 3:
            case 4:
                return str_num + str[1];
            default:
                return str_num + str[2];
        }
    }
}
