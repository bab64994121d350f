/*
 * Asks a channel to start and turns its answer into the next step: a plain live start, an ad, a
 * pay dialog, a parental PIN or a cancel. One shared instance holds the isStarting flag.
 * playbackChannel sets that flag, blocks keys and sets WillPlay, and the channel's startPlayBack
 * callback clears the flag and branches on the result. A finished payment or a right PIN calls
 * playbackChannel again with the same callbacks, so one request can repeat until the channel
 * starts or the user gives up.
 */
package ag.a24h._leanback.playback;

import ag.a24h.R;
import ag.a24h._leanback.dialog.PayDialog;
import ag.a24h._leanback.playback.utils.WillPlay;
import ag.a24h.api.Message;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.models.contents.ScheduleContent;
import ag.a24h.api.models.system.AgeTime;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.dialog.PasswordDialog;
import ag.advertising.AdStarter;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.os.Handler;
import android.util.Log;

/**
 * Starts a channel from outside the playback screen's own key handling (e.g. the typed channel
 * number). It walks the same answers as PlaybackManagerFragment: an ad, payment, the age PIN.
 * onStart runs once the channel starts (or its ad), onCancel when it does not.
 */
public class PlaybackManager {
    private static final String TAG = PlaybackManager.class.getSimpleName();
    private static PlaybackManager playbackManager;
    /**
     * A second start while one is pending is dropped.
     */
    protected boolean isStarting = false;

    /**
     * Creates the instance on the first call and returns that same one afterwards, so every caller
     * shares one isStarting flag.
     */
    public static PlaybackManager getPlaybackManager() {
        if (playbackManager == null)
            playbackManager = new PlaybackManager();
        return playbackManager;
    }

    public void playbackChannel(final ChannelList channel, final Runnable onStart, final Runnable onCancel) {
        // A null channel or a start already in flight returns at once and calls neither callback.
        if (channel == null || isStarting)
            return;
        Log.i(TAG, "playbackChannel: " + channel.name + " id: " + channel.id);
        // Keys stay blocked and WillPlay stays set from here on; the answer unblocks keys in every
        // case and clears WillPlay in the branches where nothing will play.
        isStarting = true;
        WinTools.blockKeyEvents(true);
        WillPlay.set(true);
        channel.setIsLoad(false);
        channel.startPlayBack(true, result -> {
            Log.i(TAG, "playbackChannel: " + channel.name + " result: " + result);
            // The flag is cleared before branching so that the retries from the pay dialog and the
            // PIN dialog are not dropped by the guard above.
            isStarting = false;
            // Keys come back 40 ms after the answer rather than at once.
            new Handler().postDelayed(() -> WinTools.blockKeyEvents(false), 40);
            switch (result) {
                case ok:
                    // A live start leaves no schedule item or content current, then reports
                    // start_play_live with the channel id.
                    ScheduleContent.setScheduleContentCurrent(null);
                    Content.setCurrent(null);
                    GlobalVar.GlobalVars().action("start_play_live", channel.getId());
                    onStart.run();
                    break;
                case ad:
                    // For an ad the channel becomes current and the ad starts from the current
                    // stream at position 0; onStart runs here too even though the ad plays first.
                    ChannelList.setCurrent(channel);
                    AdStarter.instance(WinTools.getActivity()).play(channel, Stream.current, 0);
                    onStart.run();
                    break;
                case access:
                    WillPlay.set(false);
                    // The pay dialog needs an activity and PlaybackManagerFragment.payAvailable;
                    // without either the start is simply cancelled.
                    if (WinTools.getActivity() != null && PlaybackManagerFragment.payAvailable) {
                        PayDialog dialog = new PayDialog(WinTools.getActivity());
                        dialog.setChannelList(channel, 0);
                        dialog.setShowContent(true);
                        dialog.setOnDismissListener(d -> {
                            // A payment that is not cancelled tries the channel again.
                            if (dialog.isCancel() || dialog.getSkip())
                                onCancel.run();
                            else
                                playbackChannel(channel, onStart, onCancel);
                        });
                        dialog.show();
                    } else
                        onCancel.run();
                    break;
                case age:
                    WillPlay.set(false);
                    // The PIN dialog is posted 100 ms later. A right PIN records the access time
                    // and retries the channel, cancel reports onCancel, and a failed attempt does
                    // nothing here.
                    new Handler().postDelayed(() -> PasswordDialog.parentControl(new PasswordDialog.ParentControl() {
                        @Override
                        public void success() {
                            AgeTime.setAccessTime();
                            playbackChannel(channel, onStart, onCancel);
                        }

                        @Override
                        public void failed() {
                        }

                        @Override
                        public void cancel() {
                            onCancel.run();
                        }
                    }), 100);
                    break;
                case error:
                case blackOur:
                    // Both cases log a metric and show the not-found message, passing 4 to error,
                    // then fall through into default, so they also clear WillPlay and call
                    // onCancel.
                    Metrics.page("playback_channel_error", channel.getId());
                    GlobalVar.GlobalVars().error(new Message(new Message.Error(WinTools.getString(R.string.not_found_channel))), 4);
                default:
                    // Also a start already pending elsewhere: nothing plays.
                    WillPlay.set(false);
                    onCancel.run();
                    break;
            }
        });
    }
}
