/*
 * Hosts the video player, its overlay controls and the program guide dialog, and steers playback
 * from remote-control keys and from named actions delivered to onEvent. onCreateView must run
 * first: it sets the static self, finds the views, builds the PlayerSelector and starts a
 * one-second tick that drives updateTimer. Key presses and most events read and change shared
 * flags (isControlsShow, epgIsShow, idleTime, lockTimeLine), and those flags decide when controls
 * appear, when they auto-hide and where the guide leads on dismissal. previewSize switches between
 * full screen and a scaled preview box and keeps ScreenState in step. Playback starts through
 * playbackChannel, restartPlayback or playStream, and each of these settles access, age and ad
 * results through callbacks.
 */
package ag.a24h._leanback.playback;

import ag.a24h.Managers.DeepLinkManger;
import ag.a24h.R;
import ag.a24h._leanback.activities.BaseActivity;
import ag.a24h._leanback.dialog.BaseDialog;
import ag.a24h._leanback.dialog.PayDialog;
import ag.a24h._leanback.dialog.PlaybackErrorDialog;
import ag.a24h._leanback.playback.controls.AgeFragment;
import ag.a24h._leanback.playback.controls.NumberChannelsFragment;
import ag.a24h._leanback.playback.controls.RestartPlaybackFragment;
import ag.a24h._leanback.playback.controls.SeekBarFragment;
import ag.a24h._leanback.playback.dialog.EpgPlayDialog;
import ag.a24h._leanback.playback.dialog.PlayerMoreDialog;
import ag.a24h._leanback.playback.players.PlayerExo;
import ag.a24h._leanback.playback.players.PlayerSelector;
import ag.a24h._leanback.playback.players.ad.AdOverlay;
import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h._leanback.playback.utils.ScreenState;
import ag.a24h._leanback.playback.utils.WillPlay;
import ag.a24h._leanback.system.ScreenServer;
import ag.a24h._leanback.system.media.MediaSessionService;
import ag.a24h._leanback.system.media.PlayerEventManager;
import ag.a24h.api.FailOver;
import ag.a24h.api.Profiles;
import ag.a24h.api.models.History;
import ag.a24h.api.models.Library;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.Trailers;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.models.contents.ScheduleContent;
import ag.a24h.api.models.contents.StreamContent;
import ag.a24h.api.models.system.AgeTime;
import ag.a24h.api.models.system.Name;
import ag.a24h.api.models.system.property.AutoPlayback;
import ag.a24h.api.models.system.property.OnlyTV;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.EventsHandler;
import ag.a24h.dialog.DialogTools;
import ag.a24h.dialog.PasswordDialog;
import ag.advertising.AdStarter;
import ag.common.data.DataObject;
import ag.common.data.DataObjectAdapter;
import ag.common.system.SysKey;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;
import ag.system.OnlineChecker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PlaybackManagerFragment extends Base24hFragment {
    protected static final String TAG = PlaybackManagerFragment.class.getSimpleName();
    /**
     * When false, dispatchKeyEvent passes every key straight to super and previewSize(state,
     * animation) returns at once, so the fragment stops steering playback.
     */
    protected boolean enable = true;
    /**
     * Set in onCreateView to the latest instance. The static isPlay and monitorHandler reach the
     * fragment only through it, so before the first view is created they see null.
     */
    private static PlaybackManagerFragment self;
    /**
     * Built in onCreateView. clearTimeout calls the static TimeoutControl.clearTimeout only once
     * this instance exists.
     */
    protected  TimeoutControl timeoutControl;
    /**
     * Idle span in milliseconds after which updateTimer and hideControls let the controls
     * auto-hide, measured as now minus idleTime.
     */
    protected final long showTime = 10 * 1000;
    /**
     * Time of the last key press or clearIdle. showControls(false) sets it 5 s into the future, so
     * quick controls stay up 15 s instead of 10.
     */
    protected long idleTime;
    boolean isControlsShow = false;
    protected boolean epgIsShow = false;
    protected boolean seekIsShow = false;
    /**
     * Counter sent with the epg_show metrics event. It grows by one each time the guide opens
     * while the metrics page is "play".
     */
    protected int epg_show = 0;
    /**
     * Last position from the "progress" event. restartPlayback divides it by 1000 before starting,
     * so 125000 becomes 125.
     */
    protected long progress;
    /**
     * Set true by play_channel, play_stream and start_object. The guide's dismiss listener checks
     * it before it decides to play the profile channel or leave playback.
     */
    protected boolean playNotStart = true;
    /**
     * True between onResume and onPause. play_stream starts a stream only while it is true.
     */
    protected boolean isActive = false;

    protected FrameLayout controls;
    protected RelativeLayout playerContainer;
    protected ImageView fade;
    private View channelNumber;
    protected RestartPlaybackFragment restartPlaybackFragment;
    protected AgeFragment channelView;
    private ScheduledExecutorService myScheduledExecutorService;
    protected PlayerMoreDialog playerMoreDialog;
    protected PlayerSelector playerSelector;
    /**
     * When true, show_epg is ignored and focus() schedules hidePlayback 500 ms later. return_epg
     * clears it.
     */
    public static boolean noPlay;
    /**
     * Global switches. allowControls picks the control panel or the guide and changes seek-key
     * handling, allowExit gates hidePlayback, and payAvailable gates the PayDialog on an access
     * result.
     */
    public static boolean allowControls = true, allowExit = true, allowPlaylist = true, payAvailable = true;
    /**
     * Created only when the host activity is an EventsActivity. It is shown and dismissed once at
     * creation, then reopened by showEpg.
     */
    private EpgPlayDialog epgDialog;
    /**
     * The single error dialog in use. It is created on demand and reset to null in its own dismiss
     * listener, so a later error builds a new one.
     */
    private PlaybackErrorDialog playbackErrorDialog = null;

    /**
     * Frame size delivered by the video_size event. updateVideoSize uses it to fit the preview box
     * to the video's aspect ratio.
     */
    protected PlayerExo.VideoSizeObject currentVideoSize;
    /**
     * Set by lock_time_line with value 1. While true, hideControls does nothing, so the controls
     * stay on screen.
     */
    protected boolean lockTimeLine = false;
    /**
     * Overlay shown on stop_play (when enabled) and return_playback, and hidden again on
     * start_play, resume, start_object and entry to full screen.
     */
    protected FrameLayout hider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    /**
     * Returns the instance whose view was created last, or null before any view exists.
     */
    public static PlaybackManagerFragment getSelf() {
        return self;
    }

    /**
     * Asks the live player through the static instance and reports false when there is no instance
     * or no video holder. The instance field isPlay is a separate snapshot.
     */
    public static boolean isPlay (){
        if (self != null && self.playerSelector.getVideoHolder() != null)
        return self.playerSelector.getVideoHolder().isPlaying();
        return false;
    }

    /**
     * Sets the player box to an exact pixel size. The cast to FrameLayout.LayoutParams holds only
     * while playerContainer sits inside a FrameLayout.
     */
    public void setSize (int w, int h) {
        LayoutParams layoutParams = (LayoutParams) playerContainer.getLayoutParams();
        layoutParams.width= w;
        layoutParams.height= h;
        playerContainer.setLayoutParams(layoutParams );
        playerContainer.invalidate();
        Log.i(TAG, "w: "+w + " h: "+h);
    }

    /**
     * Disabling makes the root view unfocusable and stretches the player box to match its parent
     * (-1 is MATCH_PARENT). Enabling only sets the flag and restores neither focusability nor
     * size.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
        Log.i(TAG, "enable: "+enable);

        if (!enable) {
            mMainView.setFocusable(false);
            LayoutParams layoutParams = (LayoutParams) playerContainer.getLayoutParams();
            layoutParams.width= -1;
            layoutParams.height= -1;
            playerContainer.setLayoutParams(layoutParams );
            playerContainer.invalidate();
        }
    }

    /**
     * Guarded by the instance field, although the call itself is static.
     */
    protected void clearTimeout (){
        if (timeoutControl != null)
        TimeoutControl.clearTimeout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_playback_manager, container, false);
        self = this;
        timeoutControl = new TimeoutControl ();
        init();
        if (getActivity() instanceof EventsActivity) {
            epgDialog = new EpgPlayDialog((EventsActivity) getActivity());
            // Opened and closed immediately, so later show(id) calls reach a dialog that has
            // already been through one show.
            epgDialog.show();
            epgDialog.dismiss();
        }
        channelNumber = mMainView.findViewById(R.id.number_channels);

        playerContainer = mMainView.findViewById(R.id.videoHolder);
        controls = mMainView.findViewById(R.id.player_controls);
        fade = mMainView.findViewById(R.id.player_fade);
        hider = mMainView.findViewById(R.id.hider);

        hider(false);

        createPlayer ();
        // Runs 100 ms later. It has an effect only if the controls were shown in that gap, because
        // hideControls returns while isControlsShow is false.
        new Handler().postDelayed(() -> hideControls(false, true), 100);
        FragmentManager fragmentManager = getChildFragmentManager();

        restartPlaybackFragment = (RestartPlaybackFragment) fragmentManager
                .findFragmentById(R.id.play_from_begin);
        // Starts the one-second tick that feeds monitorHandler and from there updateTimer.
        initSchedules();
        channelView = (AgeFragment) fragmentManager
                .findFragmentById(R.id.channel_age);
        NumberChannelsFragment numberChannels = (NumberChannelsFragment) fragmentManager
                .findFragmentById(R.id.number_channels);
        // The channel-number keypad starts hidden.
        if (numberChannels != null)
        numberChannels.showControl(false);

        return mMainView;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
        if (playerSelector != null && playerSelector.getVideoHolder() != null) {
            isPlay = playerSelector.getVideoHolder().isPlaying();
            Log.i(TAG, "isPause> isPlay: " + isPlay);
            if (isPlay)
                action("player_pause");
            playerSelector.stop();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        hider(false);
        // Reset here because while AdStarter.isLoad is true, dispatchKeyEvent hands every key to
        // super.
        AdStarter.isLoad = false;

        if  (playerSelector != null && playerSelector.getVideoHolder() != null) {
            if (isPlay) {
                action("show_player_loader", 1);
                action("player_play");
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (myScheduledExecutorService != null)
            myScheduledExecutorService.shutdownNow();
        monitorHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * One worker thread fires every 1000 ms, first at once, and only posts a message to
     * monitorHandler, so updateTimer itself runs on that handler's looper. The scheduling is
     * posted through a Handler and skipped if onDestroyView already shut the service down.
     */
    private void initSchedules() {
        try {
            final ScheduledExecutorService service = Executors.newScheduledThreadPool(1);
            myScheduledExecutorService = service;
            new Handler().post(() -> {
                if (!service.isShutdown())
                    service.scheduleWithFixedDelay(() -> {
                        monitorHandler.sendMessage(monitorHandler.obtainMessage());
                    }, 0, 1000, TimeUnit.MILLISECONDS);
            });
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the PlayerSelector lazily, once per fragment, on the child fragment manager, then
     * always asks it to create or refresh its player with the given flag.
     */
    private void createPlayer(boolean stratStop) {
        if (playerSelector == null)
            playerSelector =new PlayerSelector (getChildFragmentManager());
        playerSelector.createPlayer(stratStop);
    }
    private void createPlayer() {
        createPlayer(true);
    }

    /**
     * Handles Back only in full screen and then always reports it consumed. It closes the first
     * layer open, in order: guide, then controls, then, under OnlyTV, failover or deep link, a
     * PlayerMoreDialog toggle, else leaves playback. Outside full screen it returns false.
     */
    protected boolean processBack (){
        boolean back = false;

        if (ScreenState.isFullScreen()) {
            back = true;
            if (epgIsShow) {
                action("hide_epg");
            } else

            if (isControlsShow) {
                action("hide_controls");
            } else

            if (OnlyTV.isActive() || FailOver.isFailOver || DeepLinkManger.isUse()) {
                if (playerMoreDialog != null && playerMoreDialog.isShowing()) {
                    playerMoreDialog.dismiss();
                } else {
                    Activity activity = getActivity();
                    if (activity instanceof EventsActivity) {
                        Metrics.pageIndex("playback_exit");
                        playerMoreDialog = new PlayerMoreDialog ((EventsActivity) activity);
                        // Dismissing after a cancel puts the metrics page back to "play" unless it
                        // already is.
                        playerMoreDialog.setOnDismissListener(dialogInterface -> {
                            if (playerMoreDialog.isCancel())
                                if ( !"play".equals(Metrics.getCurrentPage()))
                                    Metrics.back("play");

                        });
                        // On cancel, a holder that exists but is not playing is restarted, so
                        // closing the dialog resumes video.
                        playerMoreDialog.setOnCancelListener(dialogInterface -> {
                            if ( !"play".equals(Metrics.getCurrentPage()))
                                Metrics.back("play");

                            if (playerSelector.getVideoHolder() != null && !playerSelector.getVideoHolder().isPlaying())
                                restartPlayback();
                        });
                        playerMoreDialog.show();
                        // The dialog receives the current position when a holder exists.
                        if (playerSelector.getVideoHolder() != null)
                            playerMoreDialog.setProgress(playerSelector.getVideoHolder().getPosition());
                    }
                }
            } else
                hidePlayback();
        }
        return back;
    }

    /**
     * Up-key handler. For live playback with the guide closed, it hides the controls at once,
     * opens the guide at id 0, sends show_epg and returns true. For other types it only hides the
     * controls with animation and returns false, so the key falls through.
     */
    protected boolean showEPG () {
                if (!epgIsShow) {
                    if (PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.live) {
                        hideControls (false, true);
                        Log.i(TAG, "epgDialog: "+epgDialog.isShowing());
                                    if (!epgDialog.isShowing()) {
                                        showEpg(0);
                                        action("show_epg");
                                        return true;
                                    }
                    } else
                        hideControls (true, false);
                }
        return false;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!enable)
            return super.dispatchKeyEvent(event);
        idleTime = System.currentTimeMillis();
        clearTimeout ();
        int action = event.getAction();
        boolean back = false;

        if (action == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();

            Log.i(TAG, ">keyCode: "+keyCode+ " screen: "+ScreenState.isFullScreen());
            if (!ScreenState.isFullScreen()) {
                action("full_screen");
                // Returns false rather than super's result, so the press that enlarges the player
                // does nothing else.
                return false;
            }
            if (SysKey.isSysKey(keyCode))
                    return super.dispatchKeyEvent(event);

            if (AdOverlay.adShow) {
                Log.i(TAG, "AdOverlay.adShow: skip");
                return super.dispatchKeyEvent(event);
            }
            if (AdStarter.isLoad)
                return super.dispatchKeyEvent(event);

            // While the restart prompt is active it receives the key alone, and its answer is
            // returned as is.
            if (restartPlaybackFragment.isActive()) {
                return restartPlaybackFragment.dispatchKeyEvent(event);
            }
            if (channelView.dispatchKeyEvent(event))
                return true;

            if (KeyManager.press(event.getKeyCode()))
                return true;

            if (channelNumber != null && channelNumber.dispatchKeyEvent(event))
                return true;

            Log.i(TAG, "keyCode: "+keyCode);
            if (GlobalVar.isBack( event))
                back = processBack();

            if (GlobalVar.isEnter(event)) {
                Log.i(TAG, "isEnter isControlsShow: "+isControlsShow+" epgIsShow: "+epgIsShow);
                // Enter opens the controls only when neither the controls nor the guide are up;
                // otherwise it goes on to the switch.
                if (!isControlsShow && !epgIsShow) {
                    showControls(true);
                    back = true;
                }
            }
            if (!back) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Without allowControls a seek key is consumed and focus returns to the
                        // root. With controls already up, back stays false so super delivers the
                        // key to the focused control.
                        if (allowControls)
                        if  (isControlsShow)
                            break;
                        else
                            if (SeekBarFragment.isHideTime()) {
                                // When the seek bar is hidden, the controls appear in quick mode
                                // after 100 ms and show_seek_bar follows 100 ms after that, so the
                                // seek bar opens over the controls.
                                new Handler().postDelayed(() -> {
                                    Log.i(TAG, ">>show_seek_bar: " + isControlsShow);
                                    showControls(false);
                                    new Handler().postDelayed(() -> action("show_seek_bar"), 100);
                                }, 100);
                                back = true;
                            } else {
                                back = true;
                                focus(0);
                            }
                        else {
                            back = true;
                            focus(0);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        back = showEPG();
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Down always sends will_seek_bar_next with value 1 and consumes the key.
                        action("will_seek_bar_next", 1);
                        back = true;
                        break;
                    default:

                                // Any other key opens the controls and is consumed while the guide
                                // is closed. With the guide open it goes on to super.
                                if  (!epgIsShow) {
                                    if (!isControlsShow)
                                        showControls(true);
                                    back = true;
                                }
                        break;
                }
            }
        }
        return back || super.dispatchKeyEvent(event);
    }

    /**
     * Bound to the looper of the thread that builds the fragment. It calls updateTimer through
     * getSelf(), so it acts on the newest instance.
     */
    private final Handler monitorHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            getSelf().updateTimer();
        }
    };

    /**
     * Playing-state snapshot written in onPause and on guide dismissal and read on resume,
     * app_restart2 and guide dismissal. Inside instance methods isPlay() still reaches the static
     * method.
     */
    boolean isPlay = false;

    /**
     * Runs each tick. After showTime of idle it fades the controls out, but only while the player
     * reports playing. The second check stands apart from the idle test, so a stopped player
     * clears the timeout on every tick.
     */
    protected void updateTimer () {

       if (System.currentTimeMillis() - idleTime >= showTime)
          if  (isControlsShow && isPlay()) {
                hideControls(true, false);
            }

            if (!isPlay())
                clearTimeout();

    }

    /**
     * Does nothing while the timeline is locked or the controls are hidden, and without
     * immediately only after showTime of idle. The work is posted (10 ms with animation, otherwise
     * 0), so isControlsShow stays true until that runnable runs.
     */
    protected void hideControls(boolean animation, boolean immediately) {
        if (lockTimeLine)
            return;
            if (isControlsShow) {
                Log.i(TAG, "seekIsShow:"+animation + " immediately: " + immediately+ " seekIsShow:"+seekIsShow );
                if (System.currentTimeMillis() - idleTime >= showTime || immediately)
                    new Handler().postDelayed(() -> {
                        action("hide_buttons");
                        action("hide_all_controls");
                        showFide (false,  animation);
                        // The fade lasts 300 ms with animation and 0 without, and the view is set
                        // GONE 300 ms later in both cases.
                        controls.animate().alpha(0).setDuration(animation ? 300 : 0).start();
                        new Handler().postDelayed(() -> {
                            controls.setVisibility(View.GONE);
                        }, 300);
                        isControlsShow = false;
                        Log.i(TAG, "hide isControlsShow: "+animation);
                        // Focus returns to the root unless the guide holds it.
                        if (!epgIsShow)
                            focus(0);
                    }, animation ? 10 : 0);
            }
    }

    /**
     * Fades the overlay and dim in without setting isControlsShow or sending show_controls, so
     * auto-hide and the key chain still treat the controls as hidden.
     */
    protected void showControlsOnly () {
        showFide (true,  true);
        controls.setAlpha(0);
        controls.setVisibility(View.VISIBLE);
        controls.animate().alpha(1).setDuration(200).start();
    }

    /**
     * Returns early with the guide open, outside full screen or with controls already up. The
     * immediate form fades in over 200 ms and keeps the normal idle span. The quick form appears
     * at once with idleTime pushed 5 s ahead. Without allowControls the guide opens instead of the
     * panel, and the age badge is requested each time.
     */
    protected void showControls(boolean immediately) {
        if (epgIsShow) return;
        if (!ScreenState.isFullScreen()) return;
        if (isControlsShow) return;
        Log.i(TAG, "showControls: " + immediately);

        if (immediately) {
            showFide (true, true);
            controls.setAlpha(0);
            controls.setVisibility(View.VISIBLE);
            controls.animate().alpha(1).setDuration(200).start();
        } else {
            idleTime = System.currentTimeMillis()+5*1000;
            showFide (true, false);
            controls.setVisibility(View.VISIBLE);
            controls.setAlpha(1);
        }
        isControlsShow = true;
        Log.i(TAG, ">isControlsShow: "+(!immediately ? "show_controls_quick" : "show_controls"));
        if (allowControls)
            action(immediately ? "show_controls" : "show_controls_quick", 1);
        else
            showEpg(0);
        action("show_channel_age", 1);
    }

    /**
     * Passing true shrinks the player to the preview box and false makes it full screen. While
     * disabled, it only stretches the box to match its parent and leaves ScreenState alone.
     */
    protected void previewSize (boolean isFullSize) {
           if (enable)
            previewSize (isFullSize, true);
           else {
               LayoutParams layoutParams = (LayoutParams) playerContainer.getLayoutParams();
               layoutParams.width= -1;
               layoutParams.height= -1;
               playerContainer.setLayoutParams(layoutParams );
           }
    }

    /**
     * Full screen is a fixed 1280x720 passed through GlobalVar.scaleVal. A non-live preview with a
     * known frame keeps height 506 and derives width from the aspect ratio: a 1920x800 frame gives
     * 506*1920/800 = 1214.4 before scaling. In other cases the current params are reapplied
     * unchanged.
     */
    protected void updateVideoSize () {
        LayoutParams layoutParams = (LayoutParams)playerContainer.getLayoutParams();

        if (ScreenState.isFullScreen()) {
            layoutParams.height = GlobalVar.scaleVal(720);
            layoutParams.width = GlobalVar.scaleVal(1280);
        } else if (currentVideoSize != null && PlaybackObjectType.getPlaybackObjectType() != PlaybackObjectType.live) {
            layoutParams.height = GlobalVar.scaleVal(506);
            layoutParams.width = GlobalVar.scaleVal(currentVideoSize.width * 506f / currentVideoSize.height);
        }
        playerContainer.setLayoutParams(layoutParams);
        Log.i(TAG, "updateVideoSize width: "+layoutParams.width+" height: "+layoutParams.height);
    }

    /**
     * state true gives a scaled 900x506 preview, and false gives the display's pixel size.
     * ScreenState is flipped to the opposite of state before the guide, controls and full_screen
     * action read it.
     */
    protected void previewSize (boolean state, boolean animation) {
        if (!enable) return;

        // Player property 3 is applied for the preview, and the default property for full screen.
        if (playerSelector.getVideoHolder() != null)
        if (state)
            playerSelector.getVideoHolder().playerProperty(3);
        else
            playerSelector.getVideoHolder().playerProperty();

        // Checked before ScreenState changes, so the "play" page is recorded whenever the call
        // starts from the preview.
        if (!ScreenState.isFullScreen() && !Metrics.getCurrentPage().equals("play"))
            Metrics.pageIndex("play");

        ScreenState.setFullScreen(!state);

        // Entering full screen closes an open guide with the quick form.
        if (ScreenState.isFullScreen() && epgIsShow)
            action("hide_epg_quick");

        action("update_player_property");
        controls.setVisibility(ScreenState.isFullScreen() ? View.VISIBLE : View.GONE);
        final LayoutParams drawerParams = (LayoutParams) playerContainer.getLayoutParams();
        final int w = drawerParams.width;
        final int h = drawerParams.height;

        DisplayMetrics metrics = new DisplayMetrics();
        if (getActivity() != null)
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int height = metrics.heightPixels;
        final int width  = metrics.widthPixels;

        // The animation moves from the current size to the target over 200 ms. Halfway from width
        // 900 to 1920, width is 900 + round(1020 * 0.5) = 1410.
        if (animation) {
            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    if (state) {
                        drawerParams.width =w + Math.round(((float)GlobalVar.scaleVal(900) - w) * interpolatedTime);
                        drawerParams.height = h + Math.round(((float)GlobalVar.scaleVal(506) - h) * interpolatedTime);
                    } else {
                        drawerParams.width =w + Math.round(((float)width - w) * interpolatedTime);
                        drawerParams.height = h + Math.round(((float)height - h) * interpolatedTime);
                    }
                    playerContainer.setLayoutParams(drawerParams);
                }
            };
            a.setDuration(200);
            playerContainer.startAnimation(a);
        } else {

            // Without animation, w + (target - w) lands exactly on the target.
            if (state) {
                drawerParams.width =w + Math.round(((float) GlobalVar.scaleVal(900) - w));
                drawerParams.height = h + Math.round(((float)GlobalVar.scaleVal(506) - h));
            } else {
                drawerParams.width =w + Math.round(((float)width - w));
                drawerParams.height = h + Math.round(((float)height - h));
            }
            Log.i(TAG, "w: "+drawerParams.width + " h: "+drawerParams.height);
            playerContainer.setLayoutParams(drawerParams);
        }
        action("full_screen", ScreenState.isFullScreen() ? 1 : 0);
        // The overlay is hidden 50 ms after entering full screen.
        if (ScreenState.isFullScreen())
            new Handler().postDelayed(() -> hider(false), 50);

    }


    /**
     * Shows or removes the overlay view that covers the player.
     */
    private  void hider (boolean show) {
        hider.setVisibility(show ? View.VISIBLE : View.GONE);
        Log.i(TAG, "HIDER: "+show);

    }

    /**
     * Sets epgIsShow at once but opens the dialog 100 ms later. The cancel and dismiss listeners
     * are replaced on every call. An OutOfMemoryError while showing asks the activity to free
     * memory.
     */
    private void showEpg(long id) {
        epgIsShow = true;
      new Handler().postDelayed(() -> {
          try {
              if ("play".equals(Metrics.getCurrentPage()))
                Metrics.event("epg_show", epg_show++);
              epgDialog.show(id);
          } catch (OutOfMemoryError e) {
              if (getActivity() != null)
                  ((EventsActivity) getActivity()).freeMemory();
          } catch (Exception e) {
              e.printStackTrace();
          }
      }, 100);

        epgDialog.setOnCancelListener(dialogInterface -> {
            if (!"play".equals(Metrics.getCurrentPage()))
                Metrics.back("play");
        });

        // On dismissal the controls are hidden and the flag cleared. Focus returns unless the
        // dialog closed in quick mode, and a first start with no current channel triggers
        // seek_bar_long.
        epgDialog.setOnDismissListener(dialogInterface -> {
            hideControls(false, true);
            epgIsShow = false;
            if (!epgDialog.isQuickHide)
            focus();

            if (ChannelList.getCurrent() == null)
            if (getActivity() != null && getActivity().getIntent().getBooleanExtra("FirstStart", false))
                action("seek_bar_long");

            // Under OnlyTV, the profile channel starts when nothing plays and nothing is pending.
            // Otherwise a guide opened with showValue 2 and nothing pending leaves playback if no
            // video is playing.
            if (playNotStart) {
                isPlay = (playerSelector.getVideoHolder() != null && playerSelector.getVideoHolder().isPlaying());
                if (OnlyTV.isActive()) {
                    if (!isPlay && !WillPlay.is() && Profiles.getChannel () != null)
                        playbackChannel(Profiles.getChannel ());
                } else {
                    if ((epgDialog.showValue == 2) && !WillPlay.is())
                    if (!isPlay)
                    hidePlayback();
                }
            }
        });
    }

    /**
     * Restarts whatever is current from the stored progress. Focus returns to the root in full
     * screen or OnlyTV unless the controls are up. Types other than live, ad, pack_shot and vod do
     * nothing here.
     */
    protected void restartPlayback() {
        Log.i(TAG, "restartPlayback: "+ScreenState.isFullScreen());
        if (ScreenState.isFullScreen() || OnlyTV.isActive())
            if (!isControlsShow)
                focus(0);

        switch (PlaybackObjectType.getPlaybackObjectType()) {

            case live:
            case ad:
                // Falls back to the profile channel when no channel is current.
                ChannelList channel = ChannelList.getCurrent();
                if (channel == null) {

                    channel = Profiles.getChannel();

                }
                if (channel != null) {
                    Log.i(TAG, "ChannelList: " + channel.id);

                    // At the live edge the stored position is dropped, so the channel starts live.
                    if (ChannelList.playbackLive)
                        progress = 0;
                    channel.setIsLoad(false);

                    channel.startPlayBack(progress / 1000, true, Content.getCurrent(), null, type -> {

                        Log.i(TAG, "restartPlayback: " + type);
                        // ok closes an open guide. age, error and blackOur show a message with
                        // level 3. ad starts the ad player on the current stream. access does
                        // nothing here.
                        switch (type) {
                            case access:

                                break;
                            case ok:
                                if (epgIsShow)
                                    action("hide_epg");
                                break;
                            case age:
                                GlobalVar.GlobalVars().info(new ag.a24h.api.Message(new ag.a24h.api.Message.Error(WinTools.getString(R.string.age_access))), 3);
                                break;
                            case error:
                                GlobalVar.GlobalVars().info(new ag.a24h.api.Message(new ag.a24h.api.Message.Error(WinTools.getString(R.string.api_error))), 3);
                                break;
                            case blackOur:
                                GlobalVar.GlobalVars().info(new ag.a24h.api.Message(new ag.a24h.api.Message.Error("blackOur")), 3);
                                break;
                            case ad:
                                AdStarter.instance(WinTools.getActivity())
                                        .play(ChannelList.getCurrent(), Stream.current, 0);
                        }
                    });
                }
                break;
            case pack_shot:
            case vod:
                Library library = Library.getCurrent();
                Content content = Content.getCurrent();

                if (library != null && content != null) {
                    // Resumes library content at progress / 1000, and the result is ignored.
                    library.startPlayBack(content, false, progress / 1000, play -> {
                    });
                }
                break;
        }
    }

    /**
     * Cancels any running fade first, so a late animation cannot override the new state. Shown
     * means 0.7 alpha and hidden means 0, each reached over 300 ms or at once.
     */
    protected void showFide (boolean state, boolean animation) {
        Log.i(TAG, "showFide: "+state+" animate:"+animation);
        fade.animate().cancel();
        if (state) {
            if (animation) {
                fade.animate().alpha(0.7f).setDuration(300).start();
            } else
                fade.setAlpha(0.7f);
        } else {
            if (animation)
                fade.animate().alpha(0f).setDuration(300).start();
            else
                fade.setAlpha(0.0f);
        }
    }

    @Override
    protected void onEvent(String action, long long_value, Intent intent) {
        super.onEvent(action, long_value, intent);

        switch (action) {
            case ("play_channel"):
                // Marks a fresh start so guide dismissal applies its play-or-leave logic.
                playNotStart = true;
                playbackChannel ( (ChannelList) intent.getSerializableExtra("obj"));
                break;

            case ("show_fide"):
                showFide (true, false);
                break;
            case ("playState"):
                // Value 2 marks playing for the media session and turns ScreenServer on, and any
                // other value turns it off.
                PlayerEventManager.getInstance(WinTools.getContext()).setPlaying(long_value == 2);
                if (long_value == 2) {
                    ScreenServer.on();
                } else {
                    ScreenServer.off();
                }
                break;

            case ("lock_time_line"):
                // Resets idle so auto-hide starts fresh once the lock is lifted. Value 1 locks and
                // any other value unlocks.
                idleTime = System.currentTimeMillis();

                lockTimeLine = (long_value == 1);
                break;
            case ("hide_epg"):
                if (!"play".equals(Metrics.getCurrentPage()))
                    Metrics.back("play");
                epgIsShow = false;
                // The controls become visible again and focus returns 300 ms after the dialog
                // closes.
                controls.setVisibility(View.VISIBLE);
                epgDialog.dismiss();
                new Handler().postDelayed(this::focus, 300);
            break;
            case ("video_size"):
                currentVideoSize = (PlayerExo.VideoSizeObject) intent.getSerializableExtra("obj");
                updateVideoSize ();
                break;
            case ("focus_playback"):
                focus(0);
                break;
            case ("start_play"):
                Log.i(TAG, "showStopKadr:start_play");
                // Starts the media session service and hides the overlay now and again 50 ms
                // later.
                WinTools.getContext().startService(new Intent(WinTools.getContext(), MediaSessionService.class));
                hider(false);
                new Handler().postDelayed(() -> hider (false), 50);
                break;
            case ("show_seek_bar"):
                Log.i(TAG, "show_seek_bar");
                seekIsShow = true;
                break;
            case ("seek_bar_next"):
                seekIsShow = false;
                action("show_scroll_down");
                break;
            case ("seek_bar_prev"):
                seekIsShow = false;
                if (!FailOver.isFailOver)
                    action("show_buttons");
                break;
            case ("play_library_fullScreen"):
            case ("start_play_live"):
                previewSize ( false);
                if (!isControlsShow)
                    focus();
                break;
            case ("update_player"):
                // Reads the playing state before createPlayer(false) rebuilds the player, and
                // restarts only if video was playing.
                boolean play = isPlay();
                createPlayer(false);
                if (play)
                restartPlayback();
                break;

            case ("enable"):
                // Only value 0 is handled; nothing in this switch re-enables the fragment.
                if (long_value == 0)
                    setEnable(false);
                break;

            case ("clearIdle"):
                idleTime = System.currentTimeMillis();
                clearTimeout ();
                break;

            case ("start_object_play"):
            case ("start_history_playback"):
                previewSize(false);
                focus();
                hideControls(false, true);
                break;
            case "progress":
                progress = long_value;
                // The position is stored and passed to the selector. The timeout is refreshed only
                // with the guide closed and no alert dialog, cleared while an alert is open, and
                // left alone while the guide is open.
                if (playerSelector != null)
                playerSelector.setProgress(long_value);

                if (!epgIsShow)
                if (WinTools.getAlertDialog() == null) {

                    timeoutControl.update();
                } else
                    clearTimeout();
                break;

            case "restart_playback":
                restartPlayback();
                break;
            case ("show_epg"):
                // Unless noPlay is set, this falls through into show_epg_return.
                if (noPlay) break;
            case ("show_epg_return"):
                // Only live playback opens the guide and hides the controls. With no current
                // channel, 100 ms later WillPlay is cleared and showValue set to 2, so dismissing
                // without a pick leaves playback.
                if (PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.live) {
                    showEpg(long_value);
                    epgIsShow = true;
                    controls.setVisibility(View.GONE);
                    if (ChannelList.getCurrent() == null)
                        new Handler().postDelayed(() -> {
                            if (epgDialog != null) {
                                WillPlay.set(false);
                                epgDialog.showValue = 2;
                            }

                        }, 100);
                }
                break;
            case ("start_object_epg"):
                Log.i(TAG, "start_object_epg");
                break;
            case "start_playback_content":
                Log.i(TAG, "start_playback_content");
                // Goes full screen without animation and refocuses now and again 100 ms later
                // while the controls are hidden.
                previewSize(false, false);
                if (!isControlsShow) {
                    new Handler().postDelayed(() -> focus(), 100);
                    focus();
                }
                break;
            case ("start_object"):
                playNotStart = true;
                startObject((DataObject) intent.getSerializableExtra("obj"));
                new Handler().postDelayed(() -> hider(false), 20);
                break;
            case ("hide_seek_bar"):
                seekIsShow = false;
                // Hides the controls at once with animation and retries focus until the root takes
                // it.
                hideControls(true, true);
                focus(0);
                break;

            case ("toggle_play"):
                showControls(true);
                break;

            case ("hide_epg_quick"):
                // Closes the guide in quick mode and keeps the controls hidden.
                epgIsShow = false;
                controls.setVisibility(View.GONE);
                epgDialog.dismissQuick();
                break;

            case ("app_restart2"):
                // Only in full screen. When the onPause snapshot says video was playing and the
                // guide is closed, the player is rebuilt and the stream restarted.
                if (ScreenState.isFullScreen()) {
                    Log.i(TAG, "app_restart: " + isPlay);
                    focus();
                    if (isPlay && !epgDialog.isShowing()) {
                        createPlayer(false);
                        restartPlayback();
                        Log.i(TAG, ">> hide_controls");
                        if (!isControlsShow)
                            new Handler().postDelayed(() -> focus(), 50);
                    }
                }
                break;
            case ("show_controls_only"):
                showControlsOnly();
                break;
            case ("play_stream"):
                playNotStart = true;
                Log.i(TAG, "play_stream");
                // The stream is dropped unless the fragment is resumed and either full screen or a
                // pending play is flagged.
                if (isActive && (ScreenState.isFullScreen() || WillPlay.is())) {
                    playStream ((Stream) intent.getSerializableExtra("obj"), long_value);
                }
                break;
            case ("pause_play"):
                Log.i(TAG, "pause_play");
                playerSelector.stopVideo();
                break;
            case ("player_play"):
                // Acts only when no video holder exists, by asking the selector to restart
                // playback.
                if (playerSelector.getVideoHolder() == null) {
                    playerSelector.restartPlayback();
                }
                break;

            case ("resume_activity"):
                // In full screen, focus is retried after 100 ms and the app_restart2 logic runs.
                if (ScreenState.isFullScreen()) {
                    new Handler().postDelayed(() -> focus(), 100);
                    action("app_restart2");
                }
                break;


            case "dismiss_playlist":
            case "dismiss":
                if (!"play".equals(Metrics.getCurrentPage()))
                    Metrics.back("play");
                break;

            case ("show_epg_main"):
                previewSize (false, false);
                // A channel sent with the guide is played (play_channel) once the guide shows, so a keypad it asks for comes over it.
                ChannelList withEpg = (ChannelList) intent.getSerializableExtra("obj");
                if (withEpg != null)
                    epgDialog.setOnShowListener(dialog -> {
                        epgDialog.setOnShowListener(null);
                        action("play_channel", withEpg.getId(), withEpg);
                    });

                // The guide opens at the given id with the dim removed and the controls hidden.
                showEpg(long_value);
                epgIsShow = true;
                showFide (false, false);
                controls.setVisibility(View.GONE);
                break;
            case ("show_controls"):
                // The flag is cleared first so the guard in showControls does not block it, then
                // the controls show in quick mode.
                isControlsShow = false;
                showControls(false);
                break;

            case ("return_epg"):
                // Goes full screen, resumes the player, clears noPlay and reopens the guide for
                // live playback.
                previewSize(false);
                action("player_play");
                noPlay = false;
                PlaybackObjectType.setPlaybackObjectType(PlaybackObjectType.live);
                action("show_epg_return", 1);
                break;



            case ("state_ready"):
                Log.i(TAG, "showStopKadr:start_play");
                break;
            case ("playback_ended"):
                // Only content types other than live, ad and pack_shot, and only in full screen,
                // go on to autoplay handling.
                if (PlaybackObjectType.getPlaybackObjectType() != PlaybackObjectType.live
                && PlaybackObjectType.getPlaybackObjectType() != PlaybackObjectType.ad
                && PlaybackObjectType.getPlaybackObjectType() != PlaybackObjectType.pack_shot
                && ScreenState.isFullScreen()
                )
                    complete();
                break;
            case ("playback_error"):
                playbackError ( (Name) intent.getSerializableExtra("obj"));
                break;

            case ("stop_play"):
                Log.i(TAG, "showStopKadr:stop_play");

                // The overlay covers the stopped player only while enabled. The media session
                // service is stopped afterwards.
                if (enable)
                    hider(true);

                Log.i(TAG, "stop_play");
                playerSelector.stopVideo();
                WinTools.getContext().stopService(new Intent(WinTools.getContext(), MediaSessionService.class));
                break;

            case ("play_library"):
                Stream stream = ((Stream) intent.getSerializableExtra("obj"));
                // The stream is forwarded as play_stream and the type is marked vod.
                playLibrary(long_value, stream );
                PlaybackObjectType.setPlaybackObjectType(PlaybackObjectType.vod);
                break;
            case ("return_playback"):
                // Covers the player, goes full screen, refocuses and resumes.
                hider (true);
                previewSize(false);
                focus();
                action("player_play");
                break;
            case ("hide_controls"):
                // Focus retries start 150 ms later, after the hide has been posted.
                new Handler().postDelayed(() -> focus(0), 150);
                hideControls(true, true);
                break;

            case "hide_playback":
                // Leaving playback shrinks the player to the preview box, and only from full
                // screen.
                if (ScreenState.isFullScreen())
                    previewSize(true);
                break;

            case "skip_ad":
                // Stops the ad, returns to live, and in full screen gives focus back to an open
                // guide or runs the Back logic.
                action("stop_play");
                PlaybackObjectType.setPlaybackObjectType(PlaybackObjectType.live);
                if (ScreenState.isFullScreen()) {
                    if (epgDialog.isShowing())
                        epgDialog.focus();
                    else
                       processBack();
                }
                break;

             case "show_player_loader":
                  // Only logs; nothing is hidden here.
                  if (long_value == 0 && PlaybackObjectType.getPlaybackObjectType() != PlaybackObjectType.live)
                    Log.i(TAG, "showStopKadr: hide");
                break;

            case "play_trailer":
                Content c =  (Content) intent.getSerializableExtra("obj");
                if (c != null)
                    playTrailer (c);
                break;
        }
    }

    @Override
    public boolean focus () {
        if (noPlay)
            new Handler().postDelayed(this::hidePlayback, 500);
        return mMainView.requestFocus();
    }

    /**
     * Retries every 10 ms until the root takes focus, for count 0 to 99, which is at most about a
     * second of attempts from 0.
     */
    public  void focus (final int count) {
        if (count < 100)
        if (!mMainView.requestFocus())
            new Handler().postDelayed(() -> focus(count + 1), 10);
    }


    /**
     * Does nothing unless BaseActivity.startObject allows it. Adapter wrappers are unwrapped and
     * the dim removed. A channel sets the live type and plays unless it is already current,
     * playing and live, then goes full screen. A History entry goes full screen after 50 ms; other
     * types only lose the dim.
     */
    protected void startObject (DataObject data_) {
        if (!BaseActivity.startObject)
            return;
        DataObject data = data_;
        if (data instanceof DataObjectAdapter.DataView)
            data = ((DataObjectAdapter.DataView) data).object;
        if (data != null)
            Log.i(TAG, "start_object:"+data.getClass());

        showFide(false, true);

        if (data instanceof ChannelList) {
            focus();
            ChannelList channelList = (ChannelList) data;
            PlaybackObjectType.setPlaybackObjectType(PlaybackObjectType.live);

            Log.i(TAG, "start_object:" + channelList.id);
            if (ChannelList.isCurrent(channelList) && isPlay() &&
                    (PlaybackObjectType.live == PlaybackObjectType.getPlaybackObjectType() && ChannelList.getCurrent().isLive())) {
                    Log.i(TAG, "start_object:" + channelList.id + " skip");

            } else {

                // The load flag is reset before a new start.
                channelList.setIsLoad(false);
                if  (ChannelList.getCurrent() != null)
                    Log.i(TAG, "isLive: " + PlaybackObjectType.getPlaybackObjectType() + " channel Live: " + ChannelList.getCurrent().isLive() + " is current:" + ChannelList.isCurrent(channelList));

                playbackChannel (channelList);
            }

            previewSize ( false);
        }

        if (data instanceof History) {
            new Handler().postDelayed(() -> previewSize ( false), 50);
          }
        }

    protected void hidePlayback () {
        hidePlayback(0);
    }

    /**
     * With allowExit false nothing happens. Under OnlyTV the root only takes focus, and otherwise
     * hide_playback is sent with the time value.
     */
    protected void hidePlayback (long time) {
        if (allowExit)
            if (OnlyTV.isActive())
                mMainView.requestFocus();
            else
                action("hide_playback", time);
    }

    /**
     * Decides what follows the end of content. AutoPlayback id 2, no current content, or a lone
     * item without parent or episodes leaves playback. Otherwise the episodes of the series root
     * are loaded, each is linked to that root, and id 0 plays the next one directly while other
     * ids ask first.
     */
    protected  void complete () {
        Content content =  Content.getCurrent();
        if (AutoPlayback.currentObject().getId() == 2) {
             hidePlayback();
        } else
        if (content == null)
            hidePlayback();
        else if (content.getParent() == null && (content.episodes == null || content.episodes.length == 0))
            hidePlayback();
        else {
            if (content.getParent() != null)
                content = content.getParent ();
            final Content parent = content;
            content.loadEpisodes(new Content.LoaderEpisodesContents() {
                @Override
                public void onLoad(Content[] list) {
                    for (Content c : list)
                        c.setParent (parent);
                    parent.episodes = list;
                    if (AutoPlayback.currentObject().getId() == 0)
                        playNext (parent);
                    else {
                        // The confirm dialog appears only when a next episode exists. Accept plays
                        // it, and cancel or no next episode leaves playback.
                        Content next = getNext ( parent);
                               if (next != null) {
                                    BaseDialog.confirm(parent.name,
                                           getString(R.string.autoplay_desciption_title, next.name),
                                           getString(R.string.dialog_ok),
                                           getString(R.string.dialog_no), new BaseDialog.ConfirmAction() {
                                                       @Override
                                                       public void onAccept() {
                                                            playNext (parent);
                                                           }

                                                       @Override
                                                       public void onCancel() {
                                                           hidePlayback();
                                                       }
                                                   }).show();
                               } else
                            hidePlayback();
                    }
                }
                @Override
                public void onError(int code, ag.a24h.api.Message error) {
                    // A load failure shows the error with level 4 and stays in playback.
                    GlobalVar.GlobalVars().error(error, 4);
                }
            });
        }
    }

    /**
     * Skips the call when the registered alert is already an error dialog, and acts only in full
     * screen. A single dialog is built, registered as the alert and shown, and the global error
     * display is hidden with 1.
     */
    protected void playbackError (Name error) {
        Log.i(TAG, "network_connection_error");
        if ( DialogTools.getAlertDialog() instanceof PlaybackErrorDialog) {
            Log.i(TAG, "network_connection_error-skip");
            return;
        }
        if (ScreenState.isFullScreen()) {
            if (playbackErrorDialog == null)
            try {
                EventsHandler activity = WinTools.getActivity();
                if (activity != null) {
                playbackErrorDialog = new PlaybackErrorDialog((activity));
                playbackErrorDialog.setMessage(error);
                // On a dismiss that was not a cancel, an online check runs with -1. The dialog
                // reference and its alert registration are cleared either way.
                playbackErrorDialog.setOnDismissListener(dialogInterface -> {
                    if ( ! playbackErrorDialog.isCancel())
                        OnlineChecker.checksOnline(-1);
                    playbackErrorDialog = null;
                    if ( DialogTools.getAlertDialog() != null)
                         DialogTools.getAlertDialog().setOnDismissListener(null);
                    if ( DialogTools.getAlertDialog() instanceof PlaybackErrorDialog)
                         DialogTools.setAlertDialog(null);
                });
                // Cancel opens the guide under OnlyTV and leaves playback otherwise.
                playbackErrorDialog.setOnCancelListener(dialogInterface -> {
                    if (OnlyTV.isActive())
                        action("show_epg");
                    else
                    hidePlayback();

                });
                    DialogTools.setAlertDialog(playbackErrorDialog);
                    playbackErrorDialog.show();
                    GlobalVar.GlobalVars().hideError(1);
            }} catch  (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks the given list for the item right after the one whose id equals the current content.
     * For ids [1,2,3] and current 2 it returns 3; for the last item or no match it returns null.
     */
    protected Content getNext (Content parent_) {
        Content parent = Content.getCurrent ();
        Content last = null;

        for (Content c : parent_.episodes) {
            if (last != null && last.getId() == parent.getId())
                return c;
            last = c;
        }
        return null;
    }

    /**
     * Uses the same walk as getNext and starts the follower through the current library. An error
     * result leaves playback, and with no library nothing starts.
     */
    protected void playNext (Content parent_) {
        Content parent = Content.getCurrent ();
        Content last = null;

        for (Content c : parent_.episodes) {
            if (last != null && last.getId() == parent.getId()) {
               Library library = Library.getCurrent();
               if (library != null) {
                   library.startPlayBack(c, false, (result) -> {
                       switch (result) {
                           case error:
                               hidePlayback();
                               break;
                       }
                   });
               }
                break;
            }
            last = c;
        }
    }

    protected void playbackChannel ( final ChannelList channel) {
        // Key events stay blocked from the start until 40 ms after the result arrives. The stored
        // resume value is divided by 1000 before the start.
        Log.i(TAG, "startPlayback:"+channel.name+" id: "+channel.id + " resume: "+channel.resume + " isFullScreen: "+ScreenState.isFullScreen());

        WinTools.blockKeyEvents(true);
        channel.setIsLoad(false);
        channel.startPlayBack(channel.resume / 1000, true, Content.getCurrent(), null, (result) -> {
            Log.i(TAG, "startPlayback:"+channel.name+" id: "+channel.id + " startPlayBack: "+result);
            new Handler().postDelayed(() ->
                                  WinTools.blockKeyEvents(false), 40);
            switch (result) {
                case ok:
                    // Under the open guide, the guide goes to the channel (it opened on none when the channel was not playing yet).
                    if (epgIsShow)
                        action("show_epg_dlg", 2);
                   break;
                case ad:
                       // For an ad the channel becomes current, the home view is hidden and the ad
                       // player starts on the current stream.
                       ChannelList.setCurrent(channel);
                       Activity activity = getActivity();
                       if (activity != null) {
                           activity.findViewById(R.id.home).setVisibility(View.GONE);
                       }

                       AdStarter.instance(WinTools.getActivity()).play (channel, Stream.current, 0);

                   break;
                case access:
                     // Access is offered only with an activity and payAvailable. Cancelling leaves
                     // playback with time 1. A non-cancelled dismiss retries the channel unless
                     // the dialog reports a skip.
                     if ((WinTools.getActivity() != null) && payAvailable) {
                         PayDialog dialog = new PayDialog(WinTools.getActivity());
                         dialog.setChannelList(channel, 0);
                         dialog.setShowContent(true);
                         dialog.setOnCancelListener(dialog1 ->
                           {
                                 Log.i(TAG, "CancelPay");
                                 hidePlayback(1);
                         });

                         dialog.setOnDismissListener(dialog1 -> {
                             if (dialog.isCancel())
                             hidePlayback();
                             else
                             {
                                 if (!dialog.getSkip())
                                 playbackChannel(channel);

                             }
                       });
                   dialog.show();
                   }
                  break;
                case age:
                    // After 100 ms the parental password is asked. Success records the access time
                    // and retries. Cancel blocks keys, leaves playback after 10 ms and unblocks
                    // after 100 ms. A failure does nothing.
                    new Handler().postDelayed(() -> {
                        PasswordDialog.parentControl(new PasswordDialog.ParentControl() {
                    @Override
                    public void success() {
                        AgeTime.setAccessTime();
                        playbackChannel(channel);
                    }

                    @Override
                    public void cancel() {
                        WinTools.blockKeyEvents(true);
                        new Handler().postDelayed(() ->
                                hidePlayback(), 10);
                        new Handler().postDelayed(() ->
                                        WinTools.blockKeyEvents(false), 100);
                      }

                    @Override
                    public void failed() { }
                    });
                    }, 100);
                break;
            }
        });
    }

    /**
     * video_id is only logged. The stream is sent as play_stream with 0, which reaches playStream
     * only under that event's conditions.
     */
    protected void playLibrary (Long video_id, Stream stream) {
        Log.i(TAG, "library:"+video_id);
      GlobalVar.GlobalVars().action("play_stream", 0, stream);
    }

    /**
     * Uses the first trailer only, and nothing happens when there is none. On load it clears the
     * current schedule, marks the trailer type, goes full screen, sets the content, then sends
     * start_play_trailer, start_playback_content and play_stream in that order.
     */
    protected void playTrailer ( final Content content) {
        if (content.trailers != null && content.trailers.length > 0)
            content.trailers[0].stream(new Stream.LoaderOne() {
                @Override
                public void onLoad(Stream stream) {
                    ChannelList.setCurrent(null);  //сбрасиываем текущий канал
                    Trailers.setCurrentTrailerStream(stream);
                    stream.setStreamContent(StreamContent.vod);
                    ScheduleContent.setScheduleContentCurrent(null);
                    PlaybackObjectType.setPlaybackObjectType(PlaybackObjectType.trailer);
                    previewSize (false);
                    Content.setCurrent(content);
                    focus();
                    GlobalVar.GlobalVars().action("start_play_trailer", 0);
                    GlobalVar.GlobalVars().action("start_playback_content", content.getId(), content);
                    GlobalVar.GlobalVars().action("play_stream", 0, stream);
                }
                @Override
                public void onError(int code, ag.a24h.api.Message error) {
                     GlobalVar.GlobalVars().error(error, 2);
                }
            });
    }

    /**
     * Makes the root and the holder's view visible. A null stream stops there. Otherwise the
     * player is ensured and the holder present 10 ms later plays the stream.
     */
    protected void playStream (Stream current, long video_id) {

        mMainView.setVisibility(View.VISIBLE);

        if (playerSelector.getVideoHolder() != null && playerSelector.getVideoHolder().getMainView() != null)
            playerSelector.getVideoHolder().getMainView().setVisibility(View.VISIBLE);

        if (current != null) {
            createPlayer ();
            Log.i(TAG, "play_url: hls="+current.hls+" udp="+current.url);
            new Handler().postDelayed(() -> {
                if (playerSelector.getVideoHolder() != null)
                    playerSelector.getVideoHolder().play(current, video_id);
            }, 10);

        }
    }

}
