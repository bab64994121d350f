/*
 * Plays a video ad with ExoPlayer and reports progress to the ad system through actions.
 * onCreateView binds the controls, builds the player in initVideo and then starts play. play loads
 * mediaFile as a progressive source and begins playback. External "update_timer_action" events
 * drive updateTimer, which sends "ad_duration" and "ad_progress". The player listener sends
 * "ad_complete" once per play and "ad_error" on any failure, while clicks and skip requests carry
 * the current position. The player is released on "adv_finish" or detach, and every later call
 * checks for a null player.
 */
package ag.advertising.player;

import ag.a24h.R;
import ag.a24h.api.billing.QuickPackets;
import ag.advertising.models.XMLVastModels;
import ag.common.tools.ExoUtil;
import ag.common.tools.GlobalVar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;

public class AdVideoFragment extends AdPlayerFragment implements Player.Listener {
    protected static final String TAG = AdVideoFragment.class.getSimpleName();

    /**
     * Null before initVideo and after releasePlayer; every use is guarded.
     */
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    /**
     * Keeps "ad_complete" to one send per play; stop sets it so a later end sends nothing.
     */
    private boolean AdComplete = false;
    /**
     * Last position sent as "ad_progress"; -1 ensures the first real position is always sent.
     */
    private long positionPlayback = -1;

    public static AdVideoFragment newInstance(XMLVastModels.MediaFile url, QuickPackets[] packets, boolean allow_disable) {
        final AdVideoFragment fragment = new AdVideoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_URL, url);
        args.putSerializable(ARG_PACKETS, packets);
        args.putBoolean(ARG_ALLOW_DISABLE, allow_disable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: init binds bgSkip and the time view that play uses, and play returns
        // early unless initVideo has already built the player.
        mMainView = inflater.inflate(R.layout.fragment_ad_video, container, false);
        init();
        initVideo();
        play();
        initControls();
        return mMainView;
    }

    private void initVideo() {
        // With no context no player is built, and play then does nothing.
        if (getContext() == null)
            return;

        StyledPlayerView playerView = (StyledPlayerView) mMainView.findViewById(R.id.Video);
        // The video surface takes no focus, so remote navigation stays on the skip and payment
        // buttons.
        playerView.setFocusable(false);
        playerView.setFocusableInTouchMode(false);

        DefaultTrackSelector.Parameters trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(getContext()).build();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();

        FragmentActivity activity = getActivity();
        if (activity != null) {
            trackSelector = new DefaultTrackSelector(activity, videoTrackSelectionFactory);
            trackSelector.setParameters(trackSelectorParameters);
        }


        @DefaultRenderersFactory.ExtensionRendererMode int extensionRendererMode;
        // Prefers extension decoders over the platform ones when both are available.
        extensionRendererMode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER;

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getContext());
        renderersFactory.setExtensionRendererMode(extensionRendererMode);

        player = new SimpleExoPlayer.Builder(getContext(), renderersFactory).build();
        // The fragment's own buttons replace the built-in controller.
        playerView.setUseController(false);
        playerView.setPlayer(player);
        // Registers this fragment for onPlaybackStateChanged and onPlayerError.
        player.addListener(this);
    }

    @Override
    public void setAllowDisable(boolean allow_disable) {
        super.setAllowDisable(allow_disable);
        // True shows and wires the controls; false hides payment and the time label.
        if (allow_disable)
            initControls();
        else
            disableControls();
    };
    @Override
    protected void clickTime(){
        // Sends the content position in ms; clicks after release send nothing.
        if (player != null)
            action("ad_click", player.getContentPosition());
    }
    @Override
    protected void clickPayment(){
        if (player != null)
            action("ad_payment",player.getContentPosition());
    }

    @Override
    protected void onEvent(String eventName, long data, Intent intent) {

        super.onEvent(eventName, data, intent);

        switch (eventName) {
            case "adv_finish":
                Log.i(TAG, "adv_finish");
                // After release every later event becomes a no-op through the null checks.
                releasePlayer();
                break;
            case "update_timer_action":
                // Timing is driven by this external event, not by a timer inside the fragment.
                updateTimer();
                break;
            case "ad_skip_coll_start":
                // Falls back to 0 once the player has been released.
                action("ad_skip_coll", player==null?0:player.getContentPosition());
                break;
            default:

        }
    }

    protected boolean isPlaying() {
        // True while play is requested and not ended, so buffering also counts as playing.
        return player == null ? false : (player.getPlayWhenReady() && player.getPlaybackState() != Player.STATE_ENDED);
    }

    protected void updateTimer() {
        if (player == null)
            return;

        if (player.getPlaybackState() == Player.STATE_ENDED)
            return;

        Log.i(TAG, "ad_duration: " + duration);
        // Until the player knows the real length, the duration is not positive, so the value is
        // re-read and "ad_duration" is sent again on each call.
        if (duration <= 0 || duration != player.getDuration()) {
            duration = player.getDuration();
            action("ad_duration", duration);
        }

        if (isPlaying()) {
            long position = player.getCurrentPosition();
            // A paused or stalled player keeps the same position, so no repeated "ad_progress" is
            // sent.
            if (position != positionPlayback) {
                Log.i(TAG, "progress: " + position + " duration: " + duration);
                action("ad_progress", position);
                positionPlayback = position;
            }
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Only the ended state is acted on; other states are ignored.
        if (state == Player.STATE_ENDED) {
            Log.i(TAG, "ended:" + AdComplete);
            if (!AdComplete) {
                AdComplete = true;
                action( "ad_complete", 0);
            }
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Log.i(TAG, "error");
        // Every playback error is reported with data 0; there is no retry.
        action( "ad_error", 0);
    }

    @Override
    void resume() {
        if (player != null)
            player.setPlayWhenReady(true);
    }

    @Override
    void pause() {
        if (player != null)
            player.setPlayWhenReady(false);
    }

    @Override
    void stop() {
        Log.i(TAG, "stop" );
        // Pauses but keeps the player, so resume can continue from the same position.
        AdComplete = true;
        if (player != null)
            player.setPlayWhenReady(false);
    }

    @Override
    public void onDetach() {
        // Released before super.onDetach so nothing keeps playing once the fragment is gone.
        releasePlayer();
        super.onDetach();
    }

    private void releasePlayer() {
        Log.i(TAG, "releasePlayer");
        if (player != null) {
            player.release();
            // Nulling the field makes later guards skip and prevents a second release.
            player = null;
            trackSelector = null;
        }
    }

    @Override
    void play() {
        // Needs both an attached activity and a built player.
        if (getActivity() == null || player == null) return;
        initControls();
        // Reset per play so a new ad can report completion, and so updateTimer re-reads the
        // duration.
        AdComplete = false;
        duration = 0;
        // The skip highlight starts 150 scaled units to the left; showTime slides it toward 0.
        bgSkip.setTranslationX(GlobalVar.scaleVal(-150f));

        GlobalVar.GlobalVars().setActivity(getActivity());
        Uri videoUri = Uri.parse(mediaFile.getValue());
        Log.i(TAG, "play: " + mediaFile.getValue());
        DataSource.Factory dataSourceFactory = ExoUtil.getDataSourceFactory(getContext());

        // Single-file progressive source built on ExoUtil's data source factory.
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));
        player.setMediaSource(videoSource);
        player.prepare();
        player.setPlayWhenReady(true);
        // Refreshes the payment label for the packets or purchase already known.
        showQuickPackets();

        // Focus stays on payment if it already has it; otherwise it goes to the time label.
        if (mMainView.findViewById(R.id.payment).isFocused()) {
            mMainView.findViewById(R.id.payment).requestFocus();
        } else {
            mMainView.findViewById(R.id.time_view).requestFocus();
        }
    }

}
