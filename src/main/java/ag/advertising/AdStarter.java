package ag.advertising;

import ag.a24h.api.Message;
import ag.a24h.api.models.AdLinks;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.contents.ScheduleContent;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.events.ActivityResult;
import ag.advertising.common.Events;
import ag.advertising.models.XMLVastModels;
import ag.advertising.unique.AdFoxUnique;
import ag.advertising.unique.RBMailUnique;
import ag.advertising.utils.XMLTransport;
import ag.common.data.ResponseObject;
import ag.counters.Metrics;

import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

/**
 * Starts an ad break before a channel plays. ChannelList asks adExist() when a stream arrives;
 * if the stream has ad links and the last break is far enough back, the player hands over to
 * play(): the VAST documents of the links are loaded (wrappers followed), the ads kept in
 * {@link #preloadsAds}, and AdPlayActivity plays them. When it returns the channel starts again,
 * now without a break ({@link AdManager#setLastTimeAdvertising}).
 */
public class AdStarter extends Events {
    private static final String TAG = AdStarter.class.getSimpleName();
    public static final int REQUEST = 2017;
    public static final int MAX_WRAPPERS = 3;

    /**
     * True while a break is being loaded or shown: the player ignores the remote's keys meanwhile.
     */
    public static boolean isLoad = false;

    /**
     * The ads of the break AdPlayActivity is about to play.
     */
    public static XMLVastModels.Ad[] preloadsAds = new XMLVastModels.Ad[0];

    private static boolean isActive = true;
    private static AdStarter self;

    /**
     * False lets the next start of a channel go without a break (a deep link starts the channel).
     */
    public static void setIsActive(boolean active) {
        isActive = active;
    }

    /**
     * Whether the stream now started (AdLinks.getCurrent()) is to be preceded by a break.
     */
    public static boolean adExist() {
        AdLinks links = AdLinks.getCurrent();
        if (links == null || links.links == null || links.links.length == 0 || links.maxAdvertising <= 0)
            return false;
        if (!isActive) {
            isActive = true;
            return false;
        }
        return AdManager.isTimeForAdvertising();
    }

    public static AdStarter instance(EventsActivity activity) {
        if (self != null)
            self.destroy();
        self = new AdStarter(activity);
        return self;
    }

    protected final EventsActivity activity;
    protected ChannelList channel;
    protected Stream stream;
    protected long position;
    protected final ArrayList<XMLVastModels.Ad> ads = new ArrayList<>();
    protected int pending = 0;
    protected int max = 0;
    protected boolean started = false;

    protected AdStarter(EventsActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Loads and plays the break for the channel's stream; position is the archive time (s) the
     * channel was to start at, 0 for live.
     */
    public void play(ChannelList channel, Stream stream, long position) {
        this.channel = channel;
        this.stream = stream;
        this.position = position;
        ads.clear();
        started = false;
        AdLinks links = stream != null && stream.adLinks != null ? stream.adLinks : AdLinks.getCurrent();
        if (links == null || links.links == null || links.links.length == 0) {
            resume();
            return;
        }
        isLoad = true;
        max = links.maxAdvertising > 0 ? links.maxAdvertising : links.links.length;
        Metrics.event("ad_load", channel == null ? 0 : channel.getId());
        pending = links.links.length;
        for (String link : links.links)
            load(link, null, 0);
    }

    protected void load(String url, final XMLVastModels.Ad wrapper, final int depth) {
        if (url == null || url.isEmpty()) {
            done();
            return;
        }
        url = AdFoxUnique.updateUrl(RBMailUnique.updateUrl(url));
        XMLTransport.getInstance().api(url, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String xml) {
                XMLVastModels.Ad[] list = parse(xml);
                for (XMLVastModels.Ad ad : list) {
                    if (ad.isWrapper() && depth < MAX_WRAPPERS) {
                        ad.wrap(wrapper);
                        pending++;
                        load(ad.wrapper.adTagUri.value, ad, depth + 1);
                    } else if (ad.inLine != null) {
                        ad.wrap(wrapper);
                        ads.add(ad);
                    }
                }
                done();
            }

            @Override
            public void onError(int code, Message message) {
                Log.i(TAG, "VAST load error: " + code);
                done();
            }
        });
    }

    /**
     * A VAST document's ads, in their sequence order; none when it does not parse.
     */
    public static XMLVastModels.Ad[] parse(String xml) {
        try {
            XMLVastModels.Document document = XMLTransport.getInstance().getGsonXml().fromXml(xml, XMLVastModels.Document.class);
            if (document != null && document.vast != null && document.vast.ads != null) {
                ArrayList<XMLVastModels.Ad> list = new ArrayList<>();
                for (XMLVastModels.Ad ad : document.vast.ads)
                    if (ad != null) list.add(ad);
                list.sort((a, b) -> Integer.compare(sequence(a), sequence(b)));
                return list.toArray(new XMLVastModels.Ad[0]);
            }
            if (document != null && document.vast != null && document.vast.error != null && !document.vast.error.isEmpty())
                XMLTransport.getInstance().api(document.vast.error.value, null);
        } catch (RuntimeException e) {
            Log.i(TAG, "VAST parse error: " + e.getMessage());
        }
        return new XMLVastModels.Ad[0];
    }

    private static int sequence(XMLVastModels.Ad ad) {
        try {
            return ad.sequence == null ? Integer.MAX_VALUE : Integer.parseInt(ad.sequence.trim());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    protected void done() {
        if (--pending > 0 || started)
            return;
        started = true;
        while (ads.size() > max)
            ads.remove(ads.size() - 1);
        preloadsAds = ads.toArray(new XMLVastModels.Ad[0]);
        Log.i(TAG, "break: " + preloadsAds.length + " ads");
        if (preloadsAds.length == 0 || activity == null || activity.isFinishing()) {
            resume();
            return;
        }
        Intent intent = new Intent(activity, AdPlayActivity.class);
        intent.putExtra("channel_id", channel == null ? 0L : channel.getId());
        intent.putExtra("position", position);
        intent.putExtra("stream", stream);
        activity.startActivityForResult(intent, REQUEST);
    }

    /**
     * After the break (or without one) the channel starts.
     */
    protected void resume() {
        isLoad = false;
        AdManager.setLastTimeAdvertising(System.currentTimeMillis());
        destroy();
        if (self == this)
            self = null;
        if (channel != null)
            channel.playBack(position, true, null, ScheduleContent.getScheduleContentCurrent(), () -> Log.i(TAG, "channel resumed"));
    }

    @Override
    protected void onEvent(String action, long data, Intent intent) {
        if ("on_activity_result".equals(action)) {
            ActivityResult result = ActivityResult.getValue((int) data);
            if (result == ActivityResult.ad_return || result == ActivityResult.ad_return_skip || result == ActivityResult.ad_return_empty) {
                Metrics.event("ad_result_" + result.name(), channel == null ? 0 : channel.getId());
                resume();
            }
        }
    }
}
