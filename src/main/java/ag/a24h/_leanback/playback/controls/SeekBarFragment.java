package ag.a24h._leanback.playback.controls;

import ag.a24h.R;
import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h._leanback.playback.utils.ScreenState;
import ag.a24h.api.Message;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.models.contents.ScheduleContent;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.Base24hFragment;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Rewind over full-screen playback. Once "show_seek_bar" opens it, LEFT/RIGHT (and REW/FF) move a
 * target time, faster the longer one arrow is held; the controls draw it from "seek_progress".
 * The target plays after a quiet moment or on ENTER: VOD seeks the player ("seek_play"), live
 * restarts the channel from its archive at that time, or live again near the present. BACK leaves
 * the position as it was. With screenshots in the stream it shows frames around the target.
 * It sits in fragment_controls (a fragment tag above the time line) and has the focus while open.
 */
public class SeekBarFragment extends Base24hFragment {
    protected static final String TAG = SeekBarFragment.class.getSimpleName();
    /**
     * Arrows within this time after the bar closed do not open it again.
     */
    protected static final long reopenDelay = 500;
    protected static final long commitDelay = 1500;
    protected static boolean isShow = false;
    protected static long hideTime = 0;

    protected ImageView imageFirst, imagePrev, image, imageNext, imageLast;
    protected View screenShots, noArchive, timeLineFocus;

    /**
     * The player's position (ms; wall-clock time for live) and the target while seeking.
     */
    protected long progress = 0;
    protected long duration = 0;
    protected long seekTime = 0;
    protected boolean seeking = false;
    /**
     * Seek step in seconds; grows while one arrow is held (as the older seek bar did).
     */
    protected int dx = 10;
    protected int lastKey = 0;
    protected long lastTimeClick = 0;
    protected long intLastTime = 0;
    private final Handler commitHandler = new Handler();
    private final Runnable commitRunnable = this::commit;

    /**
     * True when the bar is closed and was not closed a moment ago.
     */
    public static boolean isHideTime() {
        return !isShow && System.currentTimeMillis() - hideTime > reopenDelay;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_seek_bar, container, false);
        init();
        imageFirst = mMainView.findViewById(R.id.main_first);
        imagePrev = mMainView.findViewById(R.id.main_prev);
        image = mMainView.findViewById(R.id.main_image);
        imageNext = mMainView.findViewById(R.id.main_next);
        imageLast = mMainView.findViewById(R.id.main_last);
        screenShots = mMainView.findViewById(R.id.screen_shorts);
        noArchive = mMainView.findViewById(R.id.no_archive);
        timeLineFocus = mMainView.findViewById(R.id.time_line_focus);
        timeLineFocus.setFocusable(true);
        timeLineFocus.setFocusableInTouchMode(true);
        mMainView.setVisibility(View.GONE);
        return mMainView;
    }

    protected boolean isLive() {
        return PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.live;
    }

    protected boolean hasArchive() {
        ChannelList channel = ChannelList.getCurrent();
        return channel != null && (channel.archivedDays > 0 || channel.getArchivedDays() > 0);
    }

    protected void show() {
        if (!ScreenState.isFullScreen() || PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.ad)
            return;
        Log.i(TAG, "show");
        isShow = true;
        seeking = false;
        seekTime = progress;
        dx = 10;
        lastKey = 0;
        mMainView.setVisibility(View.VISIBLE);
        noArchive.setVisibility(isLive() && !hasArchive() ? View.VISIBLE : View.GONE);
        screenShots.setVisibility(Stream.hasScreenShort() ? View.VISIBLE : View.GONE);
        showScreenShots(seekTime);
        timeLineFocus.requestFocus();
    }

    protected void hide() {
        commitHandler.removeCallbacks(commitRunnable);
        if (!isShow)
            return;
        Log.i(TAG, "hide");
        isShow = false;
        seeking = false;
        hideTime = System.currentTimeMillis();
        mMainView.setVisibility(View.GONE);
    }

    /**
     * The held-arrow acceleration: a new arrow or a pause over 1 s starts at 10 s steps; held for
     * 20, 50, 70, 80 and 100 s the step becomes 20, 30, 40, 50 and 60 s.
     */
    protected void initDx(int keyCode) {
        long now = System.currentTimeMillis();
        if (lastKey != keyCode || now - lastTimeClick > 1000) {
            lastKey = keyCode;
            dx = 10;
            intLastTime = now;
        }
        lastTimeClick = now;
        long diff = now - intLastTime;
        if (diff > 20000) dx = 20;
        if (diff > 50000) dx = 30;
        if (diff > 70000) dx = 40;
        if (diff > 80000) dx = 50;
        if (diff > 100000) dx = 60;
    }

    protected void move(int direction, int keyCode) {
        if (isLive() && !hasArchive()) {
            noArchive.setVisibility(View.VISIBLE);
            return;
        }
        initDx(keyCode);
        if (!seeking) {
            // The first step starts from the position rounded to 10 s.
            seekTime = progress / 10000 * 10000;
            seeking = true;
        }
        seekTime += direction * dx * 1000L;
        long now = System.currentTimeMillis();
        if (isLive()) {
            ChannelList channel = ChannelList.getCurrent();
            int days = Math.max(channel.archivedDays, channel.getArchivedDays());
            long min = now - days * 24L * 60 * 60 * 1000;
            if (seekTime < min) seekTime = min;
            if (seekTime > now) seekTime = now;
        } else {
            if (seekTime < 0) seekTime = 0;
            if (duration > 0 && seekTime > duration - 1000) seekTime = duration - 1000;
        }
        Log.i(TAG, "seek: " + seekTime + " dx: " + dx);
        action("seek_progress", seekTime);
        action("clearIdle", 0);
        showScreenShots(seekTime);
        commitHandler.removeCallbacks(commitRunnable);
        commitHandler.postDelayed(commitRunnable, commitDelay);
    }

    /**
     * Plays from the target. Live within 10 s of the present plays live.
     */
    protected void commit() {
        commitHandler.removeCallbacks(commitRunnable);
        if (seeking) {
            final long time = seekTime;
            Log.i(TAG, "commit: " + time);
            if ("play".equals(Metrics.getCurrentPage()))
                Metrics.event("seek", time / 1000);
            if (isLive()) {
                ChannelList channel = ChannelList.getCurrent();
                long sec = System.currentTimeMillis() - time < 10000 ? 0 : time / 1000;
                if (channel != null) {
                    channel.setIsLoad(false);
                    channel.startPlayBack(sec, true, Content.getCurrent(), null, result -> {
                        Log.i(TAG, "seek live: " + result);
                        switch (result) {
                            case error:
                            case blackOur:
                                GlobalVar.GlobalVars().error(new Message(new Message.Error(WinTools.getString(R.string.empty_arhive))), 3);
                                break;
                        }
                    });
                }
            } else {
                action("seek_play", time);
                action("progress", time);
            }
        }
        hide();
        action("seek_bar_prev", 0);
    }

    /**
     * Frames at the start and end of the programme (or content), a step before and after the
     * target, and at the target itself.
     */
    protected void showScreenShots(long time) {
        if (!Stream.hasScreenShort() || screenShots.getVisibility() != View.VISIBLE)
            return;
        long start = 0, end = duration;
        if (isLive()) {
            ScheduleContent schedule = ScheduleContent.getScheduleContentCurrent();
            start = schedule == null ? time : schedule.startTime() * 1000;
            end = schedule == null ? time : schedule.endTime() * 1000;
        }
        long step = dx * 1000L;
        loadScreenShot(imageFirst, start);
        loadScreenShot(imagePrev, Math.max(start, time - step));
        loadScreenShot(image, time);
        loadScreenShot(imageNext, end > 0 ? Math.min(end, time + step) : time + step);
        loadScreenShot(imageLast, end);
    }

    protected void loadScreenShot(ImageView view, long time) {
        String url = screenShotUrl(time);
        if (url == null || url.isEmpty()) {
            view.setImageDrawable(null);
            return;
        }
        Picasso.get().load(url).into(view);
    }

    /**
     * A template with {TIME} gets the time in seconds (10 s steps); a plain base URL gets
     * "<seconds>.jpg" appended.
     */
    protected String screenShotUrl(long time) {
        Stream stream = Stream.current;
        if (stream == null)
            return null;
        String fixTime = String.valueOf(Math.round(time / 10000d) * 10);
        if (stream.screenshotURL != null)
            return stream.screenshotURL.contains("{TIME}") ? stream.screenshotURL.replace("{TIME}", fixTime) : stream.screenshotURL + fixTime + ".jpg";
        if (stream.drm != null && stream.drm.thumbUrl != null)
            return stream.drm.thumbUrl.replace("{TIME}", fixTime);
        if (stream.img != null && !stream.img.isEmpty())
            return stream.img + fixTime + ".jpg";
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!isShow || event.getAction() != KeyEvent.ACTION_DOWN)
            return super.dispatchKeyEvent(event);
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                move(-1, event.getKeyCode());
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                move(1, event.getKeyCode());
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                commit();
                return true;
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                // The position stays: the controls go back to the player's own progress.
                hide();
                action("progress", progress);
                action("seek_bar_prev", 0);
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                hide();
                return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onEvent(String action, long value, Intent intent) {
        super.onEvent(action, value, intent);
        switch (action) {
            case "progress":
                if (!seeking)
                    progress = value;
                break;
            case "duration":
                if (value > 0)
                    duration = value;
                break;
            case "playback_object_type":
                duration = 0;
                hide();
                break;
            case "show_seek_bar":
                show();
                break;
            case "hide_seek_bar":
            case "hide_all_controls":
            case "show_epg":
            case "will_seek_bar_next":
                hide();
                break;
        }
    }
}
