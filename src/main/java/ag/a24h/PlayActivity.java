package ag.a24h;

import ag.a24h.api.Message;
import ag.a24h.api.models.Schedule;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.events.ActivityResult;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;
import ag.system.ActivityManager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/**
 * The TV player of the older screens (ActivityManager.playActivity). Channels now play in the main
 * screen's player, so this activity hands its request over as the deep link the main screen
 * plays from: "PLAYBACK_CHANNEL" (extras channel_id, timestamp in s, 0 = live) and "PLAYBACK"
 * (extra schedule: a programme of the archive) become channels/{id}[/{start ms}]; "CATALOG",
 * "LIVE" and a plain start become "live" (live TV with its guide). A link given as the intent's
 * data is passed on as it is. It then closes.
 */
public class PlayActivity extends EventsActivity {
    private static final String TAG = PlayActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Metrics.pageIndex("play_activity");
        Intent intent = getIntent();
        String action = intent == null ? null : intent.getAction();
        Log.i(TAG, "action: " + action);
        if (intent != null && intent.getData() != null) {
            openMain(this, intent.getData());
        } else if ("PLAYBACK_CHANNEL".equals(action)) {
            long channel = intent.getLongExtra("channel_id", intent.getIntExtra("channel_id", 0));
            long timestamp = intent.getLongExtra("timestamp", 0);
            openMain(this, channelLink(channel, timestamp));
        } else if ("PLAYBACK".equals(action) && intent.getStringExtra("schedule") != null) {
            Schedule.load(intent.getStringExtra("schedule"), new Schedule.LoaderOne() {
                @Override
                public void onLoad(Schedule schedule) {
                    if (schedule == null)
                        openMain(PlayActivity.this, link("live"));
                    else
                        openMain(PlayActivity.this, channelLink(schedule.channel_id, schedule.timestamp));
                }

                @Override
                public void onError(int code, Message message) {
                    GlobalVar.GlobalVars().error(message, 4L);
                    setResult(ActivityResult.no_action.index());
                    finish();
                }
            });
        } else {
            openMain(this, link("live"));
        }
    }

    /**
     * A channel deep link; timestamp in seconds, 0 for live.
     */
    protected Uri channelLink(long channel, long timestamp) {
        return link("channels/" + channel + (timestamp > 0 ? "/" + timestamp * 1000L : ""));
    }

    protected Uri link(String path) {
        return Uri.parse("content://" + getPackageName() + "/" + path);
    }

    /**
     * Starts the main screen on a deep link (an open main screen gets it through onNewIntent)
     * and closes the calling activity.
     */
    public static void openMain(EventsActivity from, Uri deepLink) {
        Log.i(TAG, "openMain: " + deepLink);
        Intent main = new Intent(from, ActivityManager.getMainActivity());
        main.setAction(Intent.ACTION_VIEW);
        main.setData(deepLink);
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        from.startActivity(main);
        from.setResult(ActivityResult.no_action.index());
        from.finish();
    }
}
