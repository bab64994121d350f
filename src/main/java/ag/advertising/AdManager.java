/*
 * play stores the break and calls next, which skips ads without a media file, sending their error
 * pixel, and starts the first playable one. The player fragment then drives the current ad through
 * bus actions handled in onEvent. complete, error and skip clear ad and call next, and tick
 * reaches next through error, so one ad at a time is current and repeated end events for it are
 * ignored. The finished flag makes end run once, after which next, progress and tick do nothing.
 * The static lastTimeAdvertising, set at every end, spaces breaks across instances.
 */
package ag.advertising;

import ag.a24h.R;
import ag.a24h._leanback.dialog.PayDialog;
import ag.a24h.api.models.Stream;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.events.ActivityResult;
import ag.advertising.common.Events;
import ag.advertising.models.XMLVastModels;
import ag.advertising.utils.XMLTransport;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.content.Intent;
import android.util.Log;

import java.util.List;

/**
 * Plays one ad break inside AdPlayActivity: the ads one after another, each with its best media
 * file (mp4 video, else an HTML/MRAID page), sending the VAST pixels (impression, start,
 * quartiles, complete, skip, error) and driving the player fragment's skip and time labels. It
 * listens to the fragments' actions on the activity's bus: ad_duration, ad_progress, ad_complete,
 * ad_error, ad_click / ad_skip_coll (skip), ad_payment (turn ads off by paying). An ad that makes
 * no progress for its length plus {@link #STALL_MS} counts as failed. When the last ad is done the
 * break ends with "adv_complete" and the result callback.
 */
public class AdManager extends Events {
    private static final String TAG = AdManager.class.getSimpleName();
    /**
     * STALL_MS is the grace added to an ad's length before tick counts it as failed; DEFAULT_AD_MS
     * stands in for a duration of 0 in the labels and stall check.
     */
    public static final long STALL_MS = 10_000;
    public static final long DEFAULT_AD_MS = 30_000;

    public interface Result {
        void result(boolean complete);
    }

    /**
     * Static and shared by every instance; while it is 0 the gap is huge, so the first check
     * passes.
     */
    private static long lastTimeAdvertising = 0;

    public static void setLastTimeAdvertising(long time) {
        lastTimeAdvertising = time;
    }

    /**
     * True when the last break (or a deep link, a purchase…) is at least R.integer.ad_interval
     * seconds ago.
     */
    public static boolean isTimeForAdvertising() {
        // 600 000 ms is used when the resource lookup throws.
        long interval = 600_000;
        try {
            // The resource is in seconds; the 1000L makes the product a long.
            interval = WinTools.getContext().getResources().getInteger(R.integer.ad_interval) * 1000L;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis() - lastTimeAdvertising >= interval;
    }

    public static AdManager instance(AdPlayActivity activity) {
        return new AdManager(activity);
    }

    protected final AdPlayActivity activity;
    protected ChannelList channel;
    protected Stream stream;
    protected String type;
    protected XMLVastModels.Ad[] ads = new XMLVastModels.Ad[0];
    protected Result result;

    /**
     * -1 so that the first ++index in next is 0.
     */
    protected int index = -1;
    protected XMLVastModels.Ad ad;
    protected XMLVastModels.Linear linear;
    protected long duration = 0;
    protected long position = 0;
    /**
     * -1 means the current ad cannot be skipped.
     */
    protected long skipOffset = -1;
    protected long lastProgressAt = 0;
    /**
     * Counts the quartile pixels already sent, 0 to 3.
     */
    protected int quartile = 0;
    protected boolean finished = false;
    /**
     * Only completed ads count; skipped and failed ones do not.
     */
    protected int played = 0;
    protected boolean paying = false;

    protected AdManager(AdPlayActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Starts the break; type is "live" or "archive" (where the break interrupts).
     */
    public void play(ChannelList channel, Stream stream, String type, XMLVastModels.Ad[] ads, Result result) {
        this.channel = channel;
        this.stream = stream;
        this.type = type;
        // A null list becomes empty, so next ends at once and, with nothing played, the break
        // sends "ad_cancel".
        this.ads = ads == null ? new XMLVastModels.Ad[0] : ads;
        this.result = result;
        Log.i(TAG, "play: ads " + this.ads.length + " type " + type);
        Metrics.event("ad_break_" + type, this.ads.length);
        next();
    }

    protected void next() {
        if (finished)
            return;
        // Each call moves past the current ad: if ads[1] has no media file its error pixel is sent
        // and ads[2] is tried.
        while (++index < ads.length) {
            XMLVastModels.Ad candidate = ads[index];
            XMLVastModels.MediaFile file = candidate == null ? null : candidate.getMediaFile(bitrate());
            if (file == null) {
                if (candidate != null) pixel(candidate.getError());
                continue;
            }
            start(candidate, file);
            return;
        }
        // Every ad has been tried.
        end(true);
    }

    protected void start(XMLVastModels.Ad next, XMLVastModels.MediaFile file) {
        ad = next;
        linear = next.getLinear();
        // 0 when the ad has no linear part; a later "ad_duration" can fill it in.
        duration = linear != null ? linear.getDuration() : 0;
        skipOffset = linear != null ? linear.getSkipOffset(duration) : -1;
        position = 0;
        quartile = 0;
        // The stall timer starts with the ad.
        lastProgressAt = System.currentTimeMillis();
        Log.i(TAG, "ad " + index + ": " + file.getType() + " " + file.getValue() + " skip at " + skipOffset);
        // Impression pixels go out before the start tracking and before the player gets the file.
        for (XMLVastModels.Text impression : next.getImpressions())
            pixel(impression);
        track("start");
        action("play_file", index, file);
        action("ad_till_end", duration > 0 ? duration : DEFAULT_AD_MS);
        labels();
    }

    protected void progress(long pos) {
        if (ad == null || finished)
            return;
        // Only a changed position resets the stall timer, so repeated equal positions count toward
        // a stall.
        if (pos != position)
            lastProgressAt = System.currentTimeMillis();
        position = pos;
        if (duration > 0) {
            // With duration 30 000 and position 16 000, q is 64 000 / 30 000 = 2, so firstQuartile
            // and midpoint both go out in one call; the cap of 3 leaves "complete" to complete().
            int q = (int) (position * 4 / duration);
            while (quartile < q && quartile < 3) {
                quartile++;
                track(quartile == 1 ? "firstQuartile" : quartile == 2 ? "midpoint" : "thirdQuartile");
            }
        }
        labels();
    }

    /**
     * The skip and time labels of the player fragment.
     */
    protected void labels() {
        long length = duration > 0 ? duration : DEFAULT_AD_MS;
        if (skipOffset >= 0 && position >= skipOffset) {
            action("ad_skip", 0);
        } else if (skipOffset >= 0) {
            // Seconds to skip, rounded up: skipOffset 5 000 and position 1 200 give (3 800 + 999)
            // / 1 000 = 4.
            action("ad_till_skip", (skipOffset - position + 999) / 1000);
            // An offset of 0 shows 100% at once.
            action("ad_till_skip_percent", skipOffset > 0 ? position * 100 / skipOffset : 100);
        }
        action("ad_till_end", Math.max(0, length - position));
        // Capped at 100 for positions past the length.
        action("ad_till_end_percent", Math.min(100, position * 100 / length));
    }

    protected boolean canSkip() {
        return ad != null && skipOffset >= 0 && position >= skipOffset;
    }

    protected void complete() {
        if (ad == null)
            return;
        track("complete");
        played++;
        // Clearing ad first makes a repeated "ad_complete" or "ad_error" do nothing until next
        // starts another ad.
        ad = null;
        next();
    }

    protected void error() {
        if (ad == null)
            return;
        pixel(ad.getError());
        ad = null;
        next();
    }

    protected void skip() {
        if (!canSkip())
            return;
        Metrics.event("ad_skip", index);
        track("skip");
        // The player is told to stop the skipped ad before the next one starts.
        action("ad_stop", 0);
        ad = null;
        next();
    }

    /**
     * "Turn the ads off": the channel's offers are shown while the ad waits; the ad goes on when
     * the offer is closed (a purchase that is not paid changes nothing).
     */
    protected void payment() {
        if (channel == null)
            return;
        action("ad_pause", 0);
        try {
            PayDialog dialog = new PayDialog(activity);
            dialog.setChannelList(channel, 0);
            dialog.setOnDismissListener(d -> {
                // While paying is true tick does nothing; resetting lastProgressAt on dismiss
                // keeps the offer time out of the stall check.
                paying = false;
                lastProgressAt = System.currentTimeMillis();
                action("ad_resume", 0);
            });
            dialog.show();
            // Set only after show returns, so a show that throws leaves it false and the ad
            // resumes.
            paying = true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            action("ad_resume", 0);
        }
    }

    protected void tick() {
        if (ad == null || finished || paying)
            return;
        long length = duration > 0 ? duration : DEFAULT_AD_MS;
        // With duration 15 000, an ad that makes no progress for more than 25 000 ms counts as
        // failed.
        if (System.currentTimeMillis() - lastProgressAt > length + STALL_MS) {
            Log.i(TAG, "ad " + index + " stalled");
            error();
        }
    }

    protected void end(boolean complete) {
        if (finished)
            return;
        finished = true;
        ad = null;
        Log.i(TAG, "break end: played " + played + " of " + ads.length);
        // Any break end, played or not, restarts the interval of isTimeForAdvertising.
        setLastTimeAdvertising(System.currentTimeMillis());
        // the result must be set before the callback finishes the activity
        if (played > 0)
            activity.setActivityResult(ActivityResult.ad_return.index());
        // "ad_cancel" when no ad was completed.
        action(played > 0 ? "adv_complete" : "ad_cancel", 0);
        destroy();
        if (result != null)
            result.result(complete && played > 0);
    }

    protected void track(String event) {
        // Without a linear part there are no tracking URLs to send.
        if (linear == null)
            return;
        List<String> urls = linear.getTracking(event);
        for (String url : urls)
            send(url);
    }

    protected void pixel(XMLVastModels.Text url) {
        if (url != null && !url.isEmpty())
            send(url.value);
    }

    protected void send(String url) {
        try {
            // A failed send is only logged, so playback continues.
            XMLTransport.getInstance().api(url, null);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    protected int bitrate() {
        return 2000;
    }

    @Override
    protected void onEvent(String action, long data, Intent intent) {
        switch (action) {
            case "ad_duration":
                // A positive length from the player replaces the VAST one, and skipOffset is
                // computed again from it.
                if (data > 0) {
                    duration = data;
                    if (linear != null) skipOffset = linear.getSkipOffset(duration);
                }
                break;
            case "ad_progress":
                progress(data);
                break;
            case "ad_complete":
                complete();
                break;
            case "ad_error":
                error();
                break;
            case "ad_click":
            case "ad_skip_coll":
                skip();
                break;
            case "ad_payment":
                payment();
                break;
            case "ad_click_through":
                // Only the click-tracking pixel is sent here.
                if (ad != null && linear != null && linear.videoClicks != null)
                    pixel(linear.videoClicks.clickTracking);
                break;
            case "update_timer_action":
                // The periodic timer action drives the stall check.
                tick();
                break;
        }
    }
}
