/*
 * Drives the on-screen playback overlay: the progress bar, the elapsed and remaining times, the
 * clock, the info panel for the playing item or programme, and the down arrow that opens the
 * sources playlist. Broadcast actions arriving in onEvent are the main input, and key presses come
 * in through dispatchKeyEvent. The mode from PlaybackObjectType chooses how progress is drawn:
 * trailer, vod and pack_shot take millisecond positions against duration, while live takes
 * wall-clock milliseconds against the current ScheduleContent. The animation and show methods
 * share state: the seek-bar flags, currentScheduleContent, currentContent, focusContent, and the
 * last drawn position. Async loaders call back into showSchedule, showContent and showArrow, so
 * these methods check again that their data still matches before they draw.
 */
package ag.a24h._leanback.playback;

import ag.a24h.R;
import ag.a24h._leanback.playback.controls.PlayerButtonsFragment;
import ag.a24h._leanback.playback.dialog.PlaySourcesDialog;
import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h.api.FailOver;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.models.contents.ContentEpisode;
import ag.a24h.api.models.contents.ScheduleContent;
import ag.a24h.api.models.contents.ScheduleContentContent;
import ag.a24h.api.models.contents.Sources;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.EventsActivity;
import ag.common.tools.GlobalVar;
import ag.common.tools.TimeFunc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ControlsFragment extends Base24hFragment {
    private final static String TAG = "ControlsFragment";

    private FrameLayout mainTop;
    private FrameLayout timeLineView;
    private FrameLayout progressLine, progressView;
    private FrameLayout controls, contentView;
    private LinearLayout contentContainer;

    private FrameLayout live_line;
    private TextView currentTime;
    private TextView timeStart, timeEnd, timeText;
    protected ImageView down_arrow;
    protected ImageView top_arrow;

    protected PlayerButtonsFragment playerButtonsFragment;

    protected PlaySourcesDialog playListDialog;

    private ScheduledExecutorService monitorExecutor;
    
    /**
     * Bound to the looper of the thread that builds the fragment. Each message only refreshes the
     * clock, so the executor's background thread never touches views itself.
     */
    private final Handler monitorHandler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            currentTimer();
        }
    };

    /**
     * While true, "seek_progress" positions move the bar. It is cleared by hide_seek_bar,
     * show_controls, show_controls_quick and hide_buttons.
     */
    boolean seekBarShow = false;
    /**
     * While true, plain "progress" ticks are ignored so that playback does not pull the bar away
     * from a seek. showSeekBar(boolean) keeps it false for live channels without an archive.
     */
    boolean seekBarShowProgress = false;
    /**
     * Pixel offset of the last vod/trailer draw. The next move animates for 10 ms per pixel of
     * distance from here.
     */
    protected int lastPos = 0;
    /**
     * Holds the last position in milliseconds in vod/trailer mode, but the last pixel offset in
     * live mode. playbackObjectType resets it to 0 whenever the mode changes.
     */
    protected long currentProgress = 0;
    /**
     * Media length in milliseconds, taken from "duration" events. While it is 0, the vod/trailer
     * progress leaves the bar and the remaining time untouched.
     */
    protected long duration;
    /**
     * Guard so that only one Content.one request from updateCurrent is in flight at a time.
     */
    protected boolean isUpdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_controls, container, false);

        init();

        // Stays null when the host is not an EventsActivity. Several paths below call the dialog
        // only after a null check, but showSeekBar(Runnable) and the will_seek_bar_next callback
        // expect it to exist.
        playListDialog = getActivity() instanceof EventsActivity ? new PlaySourcesDialog((EventsActivity) getActivity()) : null;
        mainTop = mMainView.findViewById(R.id.titles);
        timeLineView = mMainView.findViewById(R.id.time_line_view);
        progressLine = mMainView.findViewById(R.id.progress_line);
        contentView = mMainView.findViewById(R.id.content);
        contentContainer = mMainView.findViewById(R.id.contentContainer);
        controls = mMainView.findViewById(R.id.controls);
        live_line = mMainView.findViewById(R.id.live_line);
        down_arrow = mMainView.findViewById(R.id.down_arrow);
        top_arrow = mMainView.findViewById(R.id.top_arrow);
        progressView = mMainView.findViewById(R.id.progress);
        timeStart = mMainView.findViewById(R.id.timeStart);
        timeEnd = mMainView.findViewById(R.id.timeEnd);
        timeText = mMainView.findViewById(R.id.timeText);
        currentTime = mMainView.findViewById(R.id.current_time_view);

        // Starts with everything hidden at once (duration 0). showDownArrow may still load sources
        // and reveal the arrow for vod content.
        showControlsQuick(false);

        playerButtonsFragment = (PlayerButtonsFragment) getChildFragmentManager().findFragmentById(R.id.player_buttons);

        if(playListDialog != null) {
            // Dismissing the playlist sends lock_time_line with 0, which undoes the 1 sent when
            // the seek bar or playlist opened.
            playListDialog.setOnDismissListener(dialog -> action("lock_time_line", 0L));
            // After a cancel, waits 500 ms and then redraws the info panel for the item that is
            // really playing, not the one last focused in the list.
            playListDialog.setOnCancelListener( (d) -> new Handler().postDelayed(()-> {
                restoreShowContent();
                Log.i(TAG, "playListDialog.setOnCancelListener");
            }, 500));
        }
        monitorExecutor = Executors.newScheduledThreadPool(1);
        // The clock ticks right away and then every 5 s after each tick finishes. The minute shown
        // can therefore lag by up to about 5 s.
        monitorExecutor.scheduleWithFixedDelay(()-> monitorHandler.sendMessage(monitorHandler.obtainMessage()), 0, 5000, TimeUnit.MILLISECONDS);
        return mMainView;
    }

    @Override
    public void onDestroyView() {
        // Stops the ticker and drops queued messages so that currentTimer cannot touch views after
        // they are destroyed.
        if (monitorExecutor != null) monitorExecutor.shutdownNow();
        monitorHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void currentTimer() {
        long time = System.currentTimeMillis();
        currentTime.setText(TimeFunc.timeShort2().format(time));
    }

    /**
     * Decides what moving down from the bar opens. Trailers do nothing. For vod or pack_shot
     * content that has no parent and no children, sources are fetched first: success runs only if
     * the list is non-empty, and the controls slide up by 345 scaled pixels and fade out. Other
     * vod content, or any mode where the down arrow is visible, shows the content panel, locks the
     * time line and runs success. Otherwise live channels go to seek_bar_prev when archivedDays is
     * 0, or to show_seek_bar when an archive exists.
     */
    protected void showSeekBar(Runnable success) {
        playListDialog.setCurrentContent(currentContent);
        if(PlaybackObjectType.getPlaybackObjectType() != PlaybackObjectType.trailer) {
            if((PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.vod || PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.pack_shot)) {
                Content content = Content.getCurrent();
                if (content != null && content.getParent() == null && (content.contents == null || content.contents.length == 0)) {
                    Log.i(TAG, "check sources");
                    content.sources(new Sources.Loader() {
                        @Override
                        public void onLoad(Sources obj) {
                            if (!obj.isEmpty()) {
                                if (success != null) success.run();

                                controls.setTranslationY(-GlobalVar.scaleVal(345));
                                controls.setAlpha(0f);
                                mainTop.setAlpha(0f);
                            }
                        }

                        @Override
                        public void onError(int fail, ag.a24h.api.Message message) {
                        }
                    });
                    // Returns here so the synchronous panel animation below is skipped. In this
                    // case the caller's success callback does all the showing, and only once
                    // sources arrive.
                    return;
                }
                contentView.animate().alpha(1f).translationX(GlobalVar.scaleVal(0)).setDuration(200).start();
                action("lock_time_line", 1L);
                action("seek_bar_next", 0L);
                if(success != null) success.run();
            } else if(down_arrow.getVisibility() == View.VISIBLE) {
                contentView.animate().alpha(1f).translationX(GlobalVar.scaleVal(0)).setDuration(200).start();
                action("lock_time_line", 1L);
                action("seek_bar_next", 0L);
                if(success != null) success.run();
            }else{
                // Reached for live (and any other non-vod mode) when the down arrow is hidden.
                // Nothing happens if no channel is current.
                if(ChannelList.getCurrent() != null) {
                    if(ChannelList.getCurrent().archivedDays == 0) {
                        action("seek_bar_prev", 0L);
                    }else{
                        action("show_seek_bar", 0L);
                    }
                }
            }
        }
    }

    /**
     * Runs success only when the current vod or pack_shot item has something to offer. If the item
     * (after one step up to its parent) has child contents, success runs at once. Otherwise it
     * runs after an async load, and only if the sources list is non-empty. Nothing happens for
     * trailer or live, or when no content is current.
     */
    protected void checkShowSeekBar(Runnable success){
        if(PlaybackObjectType.getPlaybackObjectType() != PlaybackObjectType.trailer) {
            if((PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.vod || PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.pack_shot)) {
                Content content = Content.getCurrent();
                if(content != null){
                    // Moves up only one level, unlike showPlayContent, which walks to the root.
                    if(content.getParent() != null){
                        content = content.getParent();
                    }
                    if (content.contents == null || content.contents.length == 0) {
                        Log.i(TAG, "check sources");
                        content.sources(new Sources.Loader() {
                            @Override
                            public void onLoad(Sources obj) {
                                if (!obj.isEmpty()) {
                                    if(success != null) success.run();
                                }
                            }
                            @Override
                            public void onError(int fail, ag.a24h.api.Message message) { }
                        });
                    }else{
                        // Unlike the async branch, success is not null-checked here.
                        success.run();
                    }
                }
            }
        }

    }

    @Override
    protected void onEvent(String action, long value, Intent intent) {
        super.onEvent(action, value, intent);

        switch (action){
            case "playback_object_type": playbackObjectType(); break;
            // Redraws the panel only when the focused item's id changes, so repeated focus events
            // for the same item are ignored.
            case "select_content_list":
                final Content content = (Content) intent.getSerializableExtra("obj");
                if(focusContent == null || focusContent.getId() != content.getId()) {
                    focusContent = content;
                    showFocusContent(content);
                }
                break;
            case "show_seek_bar": {
                showSeekBar(true);
            } break;
            case "seek_bar_next": {
                showSeekBar(false);
            } break;
            // Same as the vod path of showSeekBar(Runnable), but the callback also shows the
            // content panel and locks the time line once sources are confirmed.
            case "seek_bar_next_quick": {
                Log.i(TAG, "show: " + action);
                showSeekBar(() -> {
                    contentView.animate().alpha(1.0f).translationX(GlobalVar.scaleVal(0)).setDuration(200).start();
                    action("lock_time_line", 1L);
                });
            } break;
            // Skipped during failover and for trailers. When showSeekBar allows it, the callback
            // hides the controls, raises both seek flags, and opens the playlist after 100 ms. The
            // dialog gets true unless value is 1.
            case "will_seek_bar_next": {
                if(!FailOver.isFailOver) {
                    if (PlaybackObjectType.getPlaybackObjectType() != PlaybackObjectType.trailer) {
                        showSeekBar(() -> {
                            action("show_controls_only", 0L);
                            mMainView.setAlpha(1f);
                            playListDialog.setCurrentContent(currentContent);
                            action("seek_bar_next", 0L);
                            seekBarShow = true;
                            seekBarShowProgress = true;

                            controls.animate().translationY(-GlobalVar.scaleVal(345)).alpha(0f).setDuration(500).start();
                            mainTop.animate().alpha(0f).setDuration(500).start();
                            action("lock_time_line", 1L);
                            new Handler().postDelayed(() -> playListDialog.show(value != 1), 100);
                        });
                    }
                }
            } break;
            // Has no break, so it falls into hide_seek_bar. Both flags end false, which matches
            // what showSeekBar(false) already set.
            case "seek_bar_prev": {
                showSeekBar(false);
            }
            case "hide_seek_bar":
                seekBarShow = false;
                seekBarShowProgress = false;
                break;
            // For a live channel with no archive, seek_bar_prev is posted 40 ms later instead of
            // being sent at once. All other cases open the seek bar.
            case "show_seek_bar_up": {
                if(PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.live) {
                    if (ChannelList.getCurrent() != null && ChannelList.getCurrent().archivedDays == 0) {
                        new Handler().postDelayed(() -> action("seek_bar_prev", 0L), 40);
                    } else {
                        action("show_seek_bar", 0L);
                    }
                }else {
                    action("show_seek_bar", 0L);
                }
            } break;
            // Reverses the 345-pixel slide and fade applied when the playlist opened.
            case "dismiss_playlist": {
                controls.animate().translationY(0).alpha(1f).setDuration(500).start();
                mainTop.animate().alpha(1f).setDuration(500).start();

            } break;
            // Also resets the whole view's offset and alpha, since will_seek_bar_next sets alpha
            // directly. Only value 1 shows the controls; any other value hides them.
            case "show_controls": {
                seekBarShow = false;
                seekBarShowProgress = false;
                mMainView.setTranslationY(0);
                mMainView.setAlpha(1);
                showControls(value == 1);
            } break;
            case "show_controls_quick": {
                    seekBarShow = false;
                    seekBarShowProgress = false;
                    showControlsQuick(value == 1);
            } break;
            case "start_playback_content": {
                currentContent = Content.getCurrent();
                showPlayContent(currentContent, true);
            } break;
            // Playback ticks move the bar only when no seek is in progress. Seek positions move it
            // only while the seek bar is shown.
            case "progress":
                if(!seekBarShowProgress)
                    progress(value);
                break;
            case "seek_progress":
                if(seekBarShow)
                    progress(value);
                break;
            // Zero and negative values are ignored, so the last known duration stays in place.
            case "duration":  {
                if (value > 0) {
                    duration = value;
                    Log.i(TAG, "duration: " + duration);
                }
            } break;
            // While the playlist dialog is open, this break also skips update_schedule. Otherwise
            // both schedule fields are cleared so that the schedule passed next is not treated as
            // already shown. When there is no dialog, nothing is reset and only the fall-through
            // runs.
            case "current_schedule": {
                if(playListDialog != null) {
                    if(playListDialog.isShowing()) break;
                    final ScheduleContent schedule = (ScheduleContent) intent.getSerializableExtra("obj");
                    currentScheduleContent = null;
                    lastShowSchedule = null;

                    contentContainer.setVisibility(schedule == null ? View.GONE : View.VISIBLE);

                    if(currentScheduleContent == null) down_arrow.setVisibility(View.GONE);
                }
            }
            // continues into update_schedule
            case "update_schedule": {
                // Schedules only matter in live mode. In other modes the panel shows the vod item
                // instead.
                if(PlaybackObjectType.getPlaybackObjectType() != PlaybackObjectType.live)
                    break;

                final ScheduleContent schedule = (ScheduleContent) intent.getSerializableExtra("obj");
                if (schedule == null || schedule.content == null) break;
                Log.i(TAG, "action: "+action+" value:"+schedule.content.name);
                // Shows the schedule only when its id differs from the one on screen. After
                // current_schedule has cleared the field, it is always shown.
                if(currentScheduleContent == null || currentScheduleContent.getId() != schedule.getId()) {
                    down_arrow.setVisibility(View.GONE);
                    contentContainer.setVisibility(View.VISIBLE);
                    showSchedule(schedule);
                }
            } break;
            // Lowers the bar and, after 10 ms, gives focus back to the time line once the buttons
            // are gone.
            case "hide_buttons": {
                seekBarShow = false;
                seekBarShowProgress = false;
                showSeekBar(false);
                new Handler().postDelayed(() -> timeLineView.requestFocus(), 10);
                break;
            }
        }
    }

    /**
     * Raises or lowers the progress line. Shown, it sits at offset 0 and is 8 scaled pixels tall.
     * Lowered, it sits at offset 1 and is 6 pixels tall. Both seek flags follow show, except that
     * a live channel with archivedDays 0 keeps seekBarShowProgress false so that playback ticks
     * still drive the bar.
     */
    protected void showSeekBar(boolean show) {
        seekBarShow = show;
        seekBarShowProgress = show;
        if (show) {
            if(PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.live) {
                if (ChannelList.getCurrent() != null && ChannelList.getCurrent().archivedDays == 0) {
                    seekBarShowProgress = false;
                }
            }
        }
        Log.i(TAG, "showSeekBar: "+ show);
        progressLine.animate().translationY(GlobalVar.scaleVal(show ? 0 : 1)).setDuration(200).start();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressLine.getLayoutParams();
        params.height = GlobalVar.scaleVal(show ? 8 : 6);
        progressLine.setLayoutParams(params);
    }

    /**
     * Works only on ACTION_DOWN. Enter always consumes the event and shows the buttons unless
     * failover is active. Left or right opens the seek bar when the buttons are hidden. Anything
     * else goes to the base class.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean status = false;
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            if (GlobalVar.isEnter(event)) {
                if(!FailOver.isFailOver) {
                    playerButtonsFragment.showButtons(View.VISIBLE);
                    action("show_buttons", 0L);
                }
                status = true;
            } else if (!playerButtonsFragment.isShow()) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        action("show_seek_bar", 0L);
                        status = true;
                        break;
                }
            }
        }
        return status || super.dispatchKeyEvent(event);
    }

    /**
     * Shows a list-focused episode under the title of the root of the playing item, not the
     * focused item's own root, without animation. It does nothing when nothing is playing.
     */
    protected void showFocusContent(Content content){
        Content mainParentContent = currentContent;
        if(mainParentContent != null) {
            while (mainParentContent.getParent()!=null){
                mainParentContent = mainParentContent.getParent();
            }
            // The panel is fed a synthetic ScheduleContent with an empty id. Its content is the
            // root item and its episode is the focused item.
            ScheduleContent scheduleContent = new ScheduleContent();
            scheduleContent.setId("");
            scheduleContent.content = new ScheduleContentContent(mainParentContent.getStringId(), mainParentContent.name);
            if(getContext() != null) {
                // Builds the subtitle once and writes it back onto the item. Season 2, series 5
                // gives the season string, then ", ", then the series string. Season 0 gives only
                // the series string. Both 0 gives "". Without a context the subtitle stays null.
                if (content.subtitle == null) {
                    content.subtitle = "";
                    if (content.season > 0) {
                        content.subtitle =getContext().getString(R.string.season_n, content.season);
                    }
                    if (content.series > 0) {
                        if (!content.subtitle.isEmpty()) {
                            content.subtitle += ", ";
                        }
                        content.subtitle += getContext().getString(R.string.series_n, content.series);
                    }
                }
            }
            ContentEpisode contentEpisode = new ContentEpisode(content.getStringId(), content.name, content.subtitle, content.season, content.series);
            contentEpisode.shortDescription = content.shortDescription;
            scheduleContent.contentEpisode = contentEpisode;
            mainParentContent.showContent(contentContainer, scheduleContent, false);
        }
    }

    /**
     * Same panel as showFocusContent, but rooted at the given item's own top-level parent and with
     * animation chosen by the caller. A null item is ignored.
     */
    protected void showPlayContent(Content content, boolean animation){
        if(content == null) return;
        Content mainParentContent = content;
        while (mainParentContent.getParent()!=null){
            mainParentContent = mainParentContent.getParent();
        }
        ScheduleContent scheduleContent = new ScheduleContent();
        scheduleContent.setId("");
        scheduleContent.content = new ScheduleContentContent(mainParentContent.getStringId(), mainParentContent.name);
        if(getContext() != null) {
            if (content.subtitle == null) {
                content.subtitle = "";
                if (content.season > 0) {
                    content.subtitle = getContext().getString(R.string.season_n, content.season);
                }
                if (content.series > 0) {
                    if (!content.subtitle.isEmpty()) {
                        content.subtitle += ", ";
                    }
                    content.subtitle += getContext().getString(R.string.series_n, content.series);
                }
            }
        }
        ContentEpisode contentEpisode = new ContentEpisode(content.getStringId(), content.name, content.subtitle, content.season, content.series);
        contentEpisode.shortDescription = content.shortDescription;
        scheduleContent.contentEpisode = contentEpisode;
        mainParentContent.showContent(contentContainer, scheduleContent, animation);
    }

    /**
     * Runs on every mode change. It clears duration and progress, parks the time label at the
     * right edge (966) and the bar fully left (-812), then sets which labels and arrows each mode
     * shows. The live_line visibility is set 100 ms later.
     */
    protected void playbackObjectType(){
        currentProgress = duration = 0;
        timeStart.setText("");
        timeEnd.setText("");
        timeText.setTranslationX(GlobalVar.scaleVal(966));

        progressView.setTranslationX(-GlobalVar.scaleVal(812));

        new Handler().postDelayed(()-> live_line.setVisibility( PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.live ? View.VISIBLE : View.GONE), 100);
        switch (PlaybackObjectType.getPlaybackObjectType()){
            case trailer: {
                timeLineView.setVisibility(View.VISIBLE);
                down_arrow.setVisibility(View.GONE);
                top_arrow.setVisibility(View.GONE);
                timeStart.setVisibility(View.GONE);
            } break;
            case live: {
                timeLineView.setVisibility(View.VISIBLE);
                top_arrow.setVisibility(View.VISIBLE);
                timeStart.setVisibility(View.VISIBLE);
                timeEnd.setVisibility(View.VISIBLE);
                progressLive(System.currentTimeMillis(), false);
            } break;
            case pack_shot: {
                timeStart.setVisibility(View.GONE);
                timeEnd.setVisibility(View.GONE);
                timeLineView.setVisibility(View.VISIBLE);
            } break;
            // timeStart is hidden and then shown again, so it ends up visible, but every vod
            // progress tick hides it again.
            case vod: {
                timeLineView.setVisibility(View.VISIBLE);
                timeStart.setVisibility(View.GONE);
                top_arrow.setVisibility(View.GONE);
                Log.i(TAG, "vod: " + (currentContent != null));
                timeText.setTranslationX(GlobalVar.scaleVal(154));
                timeText.setVisibility(View.GONE);
                timeStart.setVisibility(View.VISIBLE);
                timeEnd.setVisibility(View.VISIBLE);
            } break;
        }
    }

    /**
     * Sends a position to the drawer for the current mode. pack_shot shares the vod drawer, and a
     * null mode draws nothing.
     */
    protected void progress(long value){
        switch (PlaybackObjectType.getPlaybackObjectType()){
            case trailer: progressTrailer(value); break;
            case vod: progressVod(value); break;
            case live: progressLive(value); break;
            case pack_shot: progressVod(value); break;
        }
    }

    /**
     * Drops any list focus and redraws the panel for Content.getCurrent() with animation.
     */
    protected void restoreShowContent(){
        focusContent = Content.getCurrent();
        showPlayContent(Content.getCurrent(), true);
    }

    /**
     * Vod positions animate the bar. Trailer positions, through the one-argument overload, jump
     * straight to place.
     */
    protected void progressVod(long pos){
        progressTrailer(pos, true);
    }

    protected void progressTrailer(long pos){
        progressTrailer(pos, false);
    }
    /**
     * Formats seconds as minutes:seconds with zero padding and no hour part: 125 gives "02:05",
     * and 3725 gives "62:05".
     */
    private String showTime(long sec){
        long s = sec%60;
        String str = s < 10 ? "0"+s : String.valueOf(s);
        long i = (sec-s)/60;
        String str2 = String.valueOf(i);
        return (i < 10 ? "0"+str2 : str2)+":"+str;
    }

    /**
     * Draws a millisecond position against duration on an 813-unit track. With pos 30000 and
     * duration 120000, x is the scaled value of 203.25. The bar moves to x minus 812 scaled units,
     * and the label to 194 plus x scaled units, clamped to the range 234 to 966. Nothing moves
     * when the position has not changed.
     */
    protected void progressTrailer(long pos, boolean isVod){
        // Pack shots always draw as position 0.
        if(PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.pack_shot) pos = 0;
        timeText.setText(showTime(pos/1000));
        timeStart.setVisibility(View.GONE);
        if(duration > 0)
            timeEnd.setText("-"+showTime((duration-pos)/1000));
        else
            timeEnd.setText("");

        if(duration > 0) {
            // Kept as an int pixel offset, so lastPos and the animation length are measured in
            // whole pixels.
            int x = GlobalVar.scaleVal(813*(float)pos/(float)duration);
            if (currentProgress != pos) {
                // Animation length is 10 ms per pixel moved. A 20-pixel jump animates for 200 ms.
                int time = Math.abs((x - lastPos) * 10);
                if (time < 0) time = -time;
                int txt = GlobalVar.scaleVal(194) + x;
                if (txt < GlobalVar.scaleVal(234)) txt = GlobalVar.scaleVal(234);
                if (txt > GlobalVar.scaleVal(966)) txt = GlobalVar.scaleVal(966);
                timeText.setVisibility(View.VISIBLE);
                if (isVod) {
                    progressView.animate().setDuration(time).translationX(x-GlobalVar.scaleVal(812)).start();
                    timeText.animate().setDuration(time).translationX(txt).start();
                }else{
                    progressView.setTranslationX(x-GlobalVar.scaleVal(812));
                    timeText.setTranslationX(txt);
                }
                currentProgress = pos;
                // The remaining-time label stays visible while more than 120 of 812 units are
                // left. At 90% through, 81.2 units remain, so it is hidden.
                showViewAlpha(timeEnd, 812 - 812 * (float) pos / (float) duration);
                lastPos = x;
            }
        }
    }

    protected void progressLive(long pos){
        progressLive(pos, true);
    }

    protected void progressLive(long pos, boolean showSchedule) {
        progressLive(pos, showSchedule, true);
    }

    /**
     * Draws a wall-clock time in ms against the current programme. With no programme, the label is
     * centred at 600 and nothing else moves. If the time falls outside the programme, the
     * programme is cleared and, when check is true and the playlist is closed, the channel's
     * programme for that second is fetched. Its callback redraws with check false, so a bad reply
     * cannot trigger another fetch. It also updates the current content when the programme's item
     * is not the one playing.
     */
    protected void progressLive(long ms, boolean showSchedule, boolean check){
        timeStart.setVisibility(View.VISIBLE);
        timeText.setText(TimeFunc.timeShort().format(ms));
        if(currentScheduleContent == null){
            timeText.setTranslationX(GlobalVar.scaleVal(600));
        }else {
            long speed = 0;
            long sec = ms / 1000;

            // A realDuration of 0 means it is unknown, and the scheduled duration is used instead.
            long dur = currentScheduleContent.realDuration == 0 ?
                    currentScheduleContent.duration
                    :
                    currentScheduleContent.realDuration;
            float frames = 812;
            // Seconds into the programme scaled to 812 units. A start of 1000, a duration of 3600
            // and now at 1900 give 900 s and k of 203.
            long pos = sec - currentScheduleContent.startTime();
            float k = pos * frames / dur;

            int x = GlobalVar.scaleVal(k);
            int txt = GlobalVar.scaleVal(199) + x;
            if (txt < GlobalVar.scaleVal(234)) txt = GlobalVar.scaleVal(234);
            if (txt > GlobalVar.scaleVal(966)) txt = GlobalVar.scaleVal(966);
            // currentProgress holds pixels here. With showSchedule false the speed is 0 and the
            // bar jumps.
            if (currentProgress != x) {
                progressView.animate().setDuration(showSchedule ? 300 : speed).translationX(x - GlobalVar.scaleVal(812)).start();
                timeText.animate().setDuration(showSchedule ? 300 : speed).translationX(txt).start();
                currentProgress = x;
                showViewAlpha(timeStart, k);
                showViewAlpha(timeEnd, frames - k);
            }

            if (currentScheduleContent != null) {
                if (currentScheduleContent.startTime() > sec || currentScheduleContent.endTime() < sec) {
                    currentScheduleContent = null;
                    // While the playlist is open, no fetch is made. The programme stays null, and
                    // the block below is skipped because currentScheduleContent is null.
                    if (ChannelList.getCurrent() != null && check) {
                        if(playListDialog == null || !playListDialog.isShowing()) {
                            ChannelList.getCurrent().currentSchedule(sec, new ScheduleContent.LoaderOne() {
                                @Override
                                public void onLoad(ScheduleContent obj) {
                                    currentScheduleContent = obj;
                                    showSchedule(currentScheduleContent);
                                    // check is false here so that a reply that still does not
                                    // cover this second does not start another fetch.
                                    progressLive(ms, false, false);
                                }

                                @Override
                                public void onError(int fail, ag.a24h.api.Message message) {
                                    GlobalVar.GlobalVars().error(message, 4L);
                                    currentScheduleContent = null;
                                    showSchedule(null);
                                }
                            });
                            return;
                        }
                    }
                }

                // Marks the schedule as current only for the channel being watched, but loads the
                // item's content whatever the channel.
                if (currentScheduleContent != null && currentScheduleContent.content!=null) {
                    if (Content.getCurrent() == null || !Content.isCurrent(currentScheduleContent.content.getId())) {
                        if (ChannelList.getCurrent() != null && currentScheduleContent.channel_id == ChannelList.getCurrent().id) {
                            ScheduleContent.setScheduleContentCurrent(currentScheduleContent);
                        }
                        if(!FailOver.isFailOver)
                            updateCurrent(currentScheduleContent, currentScheduleContent.content.getStringId());
                    }
                }
            }
        }
    }

    /**
     * Loads the item by id and makes it current. On error the schedule's own content is used
     * instead. Calls made while a load is pending are dropped, not queued.
     */
    protected void updateCurrent(ScheduleContent schedule, String id){
        if(!isUpdate) {
            isUpdate = true;
            Content.one(id, new Content.LoaderOne() {
                @Override
                public void onLoad(Content obj) {

                    Content.setCurrent(obj);

                    isUpdate = false;
                }

                @Override
                public void onError(int fail, ag.a24h.api.Message message) {
                    Content.setCurrent(schedule.content);
                    isUpdate = false;
                }
            });
        }
    }

    /**
     * Visibility rule on the 812-unit track: values above 120 show the view, and anything at or
     * below 120 hides it.
     */
    protected void showViewAlpha(View view, float val){
        if(val > 120)
            view.setAlpha(1);
        else
            view.setAlpha(0);
    }

    /**
     * The programme whose times are on screen in live mode. It is null when none is known, and
     * then isChange treats any schedule as new.
     */
    ScheduleContent currentScheduleContent = null;
    /**
     * Last schedule passed to showSchedule, used to skip redraws of the same id. current_schedule
     * clears it.
     */
    protected ScheduleContent lastShowSchedule = null;

    private boolean isShowControls = false;

    /**
     * Instant version of showControls without showing the buttons. Controls slide down 120, the
     * title slides up 120, and the content panel slides left 120 when hidden.
     */
    protected void showControlsQuick(boolean status){
        isShowControls = status;

        Log.i(TAG, "showControlsQuick:" + status);

        controls.animate().alpha(isShowControls ? 1f : 0).translationY(GlobalVar.scaleVal(isShowControls ? 0 : 120)).setDuration(0).start();
        mainTop.animate().alpha(isShowControls ? 1f : 0).translationY(GlobalVar.scaleVal(isShowControls ? 0 : -120)).setDuration(0).start();

        contentView.animate().alpha(isShowControls ? 1f : 0).translationX(GlobalVar.scaleVal(isShowControls ? 0 : -120)).setDuration(0).start();

        if(status) new Handler().postDelayed(this::focus, 10);
        showDownArrow();
    }

    /**
     * Animated over 200 ms. When showing, it also reveals the player buttons and broadcasts
     * show_buttons unless failover is active.
     */
    protected void showControls(boolean status){
        isShowControls = status;

        Log.i(TAG, "showControls:" + status);

        controls.animate().alpha(isShowControls ? 1f : 0).translationY(GlobalVar.scaleVal(isShowControls ? 0 : 120)).setDuration(200).start();
        mainTop.animate().alpha(isShowControls ? 1f : 0).translationY(GlobalVar.scaleVal(isShowControls ? 0 : -120)).setDuration(200).start();

        contentView.animate().alpha(isShowControls ? 1f : 0).translationX(GlobalVar.scaleVal(isShowControls ? 0 : -120)).setDuration(200).start();

        if(status) new Handler().postDelayed(this::focus, 10);
        showDownArrow();

        if(status) {
            if(!FailOver.isFailOver) {
                playerButtonsFragment.showButtons(View.VISIBLE);
                action("show_buttons", 0L);
            }
        }
    }

    /**
     * For vod and pack_shot it only ever shows the arrow, through checkShowSeekBar. It never hides
     * it, and other modes are left unchanged.
     */
    protected void showDownArrow(){
        switch (PlaybackObjectType.getPlaybackObjectType()){
            case vod:
            case pack_shot:
                checkShowSeekBar(() -> down_arrow.setVisibility(View.VISIBLE));
                break;
        }
    }

    /**
     * prevContent is the schedule last given to showContent. currentContent is the item shown or
     * playing. focusContent is the item last focused or shown.
     */
    protected ScheduleContent prevContent;
    protected Content currentContent;
    protected Content focusContent;

    /**
     * Live schedules for a channel other than the current one are ignored. The item is adopted and
     * drawn when isChange says so, and again when the schedule's string id differs from
     * prevContent's or either is null. Both tests can pass in one call, so it may draw twice and
     * reload the arrow twice.
     */
    protected void showContent(Content content, ScheduleContent scheduleContent) {
        if (PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.live && scheduleContent != null){
            if (ChannelList.getCurrent() == null || scheduleContent.channel_id != ChannelList.getCurrent().id){
                return;
            }
        }
        if(isChange(scheduleContent)) {
            prevContent = scheduleContent;
            currentContent = content;
            focusContent = content;
            if(content == null) {
                contentContainer.setVisibility(View.GONE);
            }else {
                contentContainer.setVisibility(View.VISIBLE);
                content.showContent(contentContainer, scheduleContent);
            }
        }
        loadShowArrow();
        if (prevContent == null || scheduleContent == null || !prevContent.getStringId().equals(scheduleContent.getStringId())) {
            prevContent = scheduleContent;
            currentContent = content;
            focusContent = content;
            if(content == null) {
                contentContainer.setVisibility(View.GONE);
            }else {
                contentContainer.setVisibility(View.VISIBLE);
                content.showContent(contentContainer, scheduleContent);
            }
            loadShowArrow();
        }
    }

    /**
     * Acts only when id still matches currentContent, so late replies for an older item are
     * ignored. The arrow is hidden when there are fewer than 2 episodes and no sources; otherwise
     * it is shown.
     */
    protected void showArrow(long id){
        if(currentContent != null) {
            if(currentContent.getId() == id) {
                if (currentContent.getEpisodes().length < 2 && currentContent.sourcesIsEmpty()) {
                    Log.i(TAG, "down_arrow GONE");
                    down_arrow.setVisibility(View.GONE);
                } else {
                    Log.i(TAG, "down_arrow VISIBLE");
                    down_arrow.setVisibility(View.VISIBLE);
                }
            }
        }else{
            Log.i(TAG, "down_arrow GONE");
            down_arrow.setVisibility(View.GONE);
        }
    }

    /**
     * Starts two independent loads, episodes and sources. Each calls showArrow with the id
     * captured now, so whichever finishes last decides the arrow for that item.
     */
    protected void loadShowArrow(){
        Log.i(TAG, "loadShowArrow");
        if(currentContent != null) {
            long content_id = currentContent.getId();
            currentContent.loadEpisodes(new Content.LoaderEpisodesContents() {
                @Override
                public void onLoad(Content[] obj) {
                    showArrow(content_id);
                }
                @Override
                public void onError(int fail, ag.a24h.api.Message message) { }
            });
            currentContent.sources(new Sources.Loader() {
                @Override
                public void onLoad(Sources obj) {
                   showArrow(content_id);
                }
                @Override
                public void onError(int fail, ag.a24h.api.Message message) { }
            });
        }else{
            Log.i(TAG, "down_arrow GONE");
            down_arrow.setVisibility(View.GONE);
        }
    }

    /**
     * True when the current programme, the focused item or the argument is null. With an episode,
     * it is true when the current programme has no episode or the episode ids are equal. Without
     * one, it is true when the focused item's id differs from the schedule id, or else when the
     * schedule id equals the current programme's content id.
     */
    protected boolean isChange(ScheduleContent scheduleContent) {
        if(currentScheduleContent == null) return true;
        if(focusContent == null) return true;
        if(scheduleContent == null) return  true;
        if (scheduleContent.contentEpisode != null) {
            return currentScheduleContent.contentEpisode == null || currentScheduleContent.contentEpisode.getId() == scheduleContent.contentEpisode.getId();
        } else {
            if (focusContent.getId() != scheduleContent.getId()) return true;
            if (currentScheduleContent == null) return true;
            return scheduleContent.getId() == currentScheduleContent.content.getId();
        }
    }


    /**
     * Установлено новое значение
     * @param scheduleContent - текущая передача
     */
    protected void showSchedule(ScheduleContent scheduleContent) {
        // The same schedule id a second time only refreshes the arrow for its content.
        if (scheduleContent != null) {
            if(lastShowSchedule != null && lastShowSchedule.getId() == scheduleContent.getId()) {
                if(scheduleContent.content != null)
                    showArrow(scheduleContent.content.getId());
                return;
            }
            lastShowSchedule = scheduleContent;

            if(playListDialog != null) playListDialog.setCurrentScheduleContent(scheduleContent);

            if(scheduleContent.content != null) {
                // currentScheduleContent is set to this schedule further down, before the load
                // replies. The check in onLoad therefore compares against this schedule unless
                // another one has replaced it in the meantime.
                if(isChange(scheduleContent)) {
                    Content.one(scheduleContent.content.getStringId(), new Content.LoaderOne() {
                        @Override
                        public void onLoad(Content obj) {
                            if(isChange(scheduleContent)) {
                                Log.i(TAG, "isChange: " + scheduleContent.content.getId());
                                if(playListDialog != null) playListDialog.setCurrentContent(obj);
                                action("show_content", obj.getId(), obj);
                                showContent(obj, scheduleContent);
                            }
                        }

                        @Override
                        public void onError(int fail, ag.a24h.api.Message message) {
                            playListDialog.setCurrentContent(null);
                            GlobalVar.GlobalVars().error(message, 4L);
                            currentContent = null;
                            showContent(null, scheduleContent);
                            loadShowArrow();
                        }
                    });
                }else{
                    loadShowArrow();
                }
            }else{
                // A schedule without its own content keeps the playing item in the panel but
                // attaches this schedule to it.
                showContent(currentContent, scheduleContent);
                loadShowArrow();
                playListDialog.setCurrentContent(null);
            }

            currentScheduleContent = scheduleContent;

            // Start and end are in seconds and are multiplied by 1000 for the formatter.
            timeStart.setText(TimeFunc.dataShort().format(currentScheduleContent.startTime()*1000));
            timeEnd.setText(TimeFunc.dataShort().format(currentScheduleContent.endTime()*1000));

        }else if(currentScheduleContent != null){

            // A null schedule clears the times only when one was being shown.
            currentScheduleContent = null;
            timeEnd.setText("");
            timeStart.setText("");
        }
    }

    /**
     * Returns true and does nothing else, so the focus calls posted by showControls and
     * showControlsQuick have no further effect here.
     */
    @Override
    public boolean focus() {
        return true;
    }

}
