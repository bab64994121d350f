/*
 * Plays one video from a URL without controls and restarts it whenever it ends. onCreateView
 * builds the ExoPlayer and plays the URL given to setPlayUrl, so that must be set before the view
 * is created. Player callbacks come back to this fragment: errors schedule delayed retries, the
 * first track change shows the video, and the end state seeks back to the start. Lifecycle methods
 * toggle playWhenReady, and onDetach releases the player, after which play does nothing.
 */
package ag.a24h._leanback.system;

import ag.a24h.R;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.EventsActivity;
import ag.common.tools.ExoUtil;
import ag.common.tools.GlobalVar;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.RepeatModeUtil;

public class PromoVideoFragment extends Base24hFragment implements Player.Listener {
    protected static final String TAG = PromoVideoFragment.class.getSimpleName();

	protected String mediaFile;

    private ExoPlayer player;

	protected StyledPlayerView mVideo;

    private DefaultTrackSelector trackSelector;

    protected int errorCount = 0;
    protected boolean startPlay = false;

	public PromoVideoFragment() {
	}

	public void setPlayUrl(String url) {
		mediaFile = !url.contains("http") ? "http:" + url : url;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mMainView = inflater.inflate(R.layout.fragment_promo_video, container, false);

        init();
        // On OutOfMemoryError, a hosting EventsActivity frees memory and setup is tried once more.
        // With any other host the error is dropped and no player is built.
        try {
            initPlayback();
        } catch (OutOfMemoryError e) {
            if( getActivity() instanceof EventsActivity ) {
                ((EventsActivity) getActivity()).freeMemory();
                initPlayback();
            }
        }

		return mMainView;
	}



    private void initPlayback() {
        initVideo();
        play();
    }

	/**
	 * With no context it returns before building a player, which makes play a no-op. The video
	 * view never takes focus and shows no controller.
	 */
	private void initVideo() {
        if (getContext() == null)
            return;

        mVideo = (StyledPlayerView) mMainView.findViewById(R.id.video);
        mVideo.setFocusable(false);
        mVideo.setFocusableInTouchMode(false);

        DefaultTrackSelector.Parameters defPar = new DefaultTrackSelector.Parameters.Builder(getContext()).build();

        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory ();

        if(getActivity() != null) {
            trackSelector = new DefaultTrackSelector(getActivity(), videoTrackSelectionFactory);
            trackSelector.setParameters(defPar);
        }

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getContext());
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);

        mVideo.setRepeatToggleModes(RepeatModeUtil.REPEAT_TOGGLE_MODE_ALL);

        player = new ExoPlayer.Builder(getContext(), renderersFactory).build();
        mVideo.setUseController(false);
        mVideo.setPlayer(player);

        player.addListener( this );
    }

    /**
     * Calls play again five seconds after each error, at most five times in the fragment's life,
     * because nothing resets errorCount.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        if(errorCount< 5) {
            errorCount++;
            new Handler().postDelayed( () -> play(),5000);
            Log.i(TAG, "error");
        }
    }

    /**
     * Each play call clears startPlay, so the view is made visible on the first track change after
     * every play.
     */
    @Override
    public void onTracksChanged(Tracks tracks) {
        Player.Listener.super.onTracksChanged(tracks);
        if(!startPlay) {
            startPlay = true;
            if(mVideo!=null)
                mVideo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On STATE_ENDED the player seeks to window 0, position 0 and resumes, which loops the video.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Log.i(TAG, "playbackState: " + playbackState );
        if( Player.STATE_ENDED == playbackState) {
            if(player != null) {
                player.seekTo(0, 0);
                player.setPlayWhenReady(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(player != null)  player.setPlayWhenReady(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(player != null)  player.setPlayWhenReady(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "stop");
        if(player != null)  player.setPlayWhenReady(false);
    }

    /**
     * Releasing sets player to null, so a retry that onPlayerError has already posted finds no
     * player and play returns.
     */
    @Override
    public void onDetach() {
        releasePlayer();
        super.onDetach();
    }

    private void releasePlayer() {
        Log.i(TAG, "releasePlayer");
        if (player != null) {
            player.release();
            player = null;
            trackSelector = null;
        }
    }


	/**
	 * Needs an activity and a built player. It registers the activity globally and then prepares a
	 * progressive source for mediaFile through ExoUtil's data source factory. A null mediaFile
	 * leaves the player idle.
	 */
	void play() {
        startPlay =false;

        if(getActivity() == null || player == null)
	        return;

        GlobalVar.GlobalVars().setActivity( getActivity() );

		if(mediaFile != null) {
            Log.i(TAG, "play: " + mediaFile);
            Uri uri = Uri.parse(mediaFile);
            DataSource.Factory dataSourceFactory = ExoUtil.getDataSourceFactory(getContext());
            ProgressiveMediaSource videoSource =
                    new ProgressiveMediaSource.Factory (dataSourceFactory).
                            createMediaSource( MediaItem.fromUri(uri));

            player.setMediaSource(videoSource);
            player.prepare();
            player.setPlayWhenReady(true);
        }
	}



}
