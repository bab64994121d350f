/*
 * Plays one promo video on a loop in an IjkVideoView inside a fragment. setPlayUrl stores the
 * address, and onCreateView inflates the layout and registers this fragment as the player's info,
 * prepared, completion and error listener. onResume calls play() and onPause stops playback.
 * onPrepared turns on looping and starts the video, and onCompletion reloads it through play().
 * onError retries after one second; once the retries run out it hides the view and sends a
 * "playback_error" action. mediaFile and the video view must both exist by onResume, or play()
 * does nothing.
 */
package ag.a24h._leanback.system;

import ag.a24h.R;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.EventsActivity;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.sample.widget.media.IjkVideoView;

public class PromoVideo4Fragment extends Base24hFragment implements
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener {

    protected static final String TAG = "PromoVideoFragment";
    private IjkVideoView mVideo;

    protected String mediaFile;

    public void setPlayUrl(final String url){
        this.mediaFile = (url.contains("http")?"":"http:")+url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only onError changes this count, so it caps the total retries over the fragment's life.
     */
    protected int errorCount = 0;
    protected boolean startPlay = false;
    private int scaleType;

    public void setScaleType(int scaleType){
        this.scaleType = scaleType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_promo_video4, container, false);

        init();

        // If setup runs out of memory and the host is an EventsActivity, the host frees memory and
        // setup runs once more; a second OutOfMemoryError propagates. Any other host leaves mVideo
        // possibly null, so play() returns early.
        try {
            initVideo();
        }catch (OutOfMemoryError e){
            if(getActivity() instanceof EventsActivity){
                ((EventsActivity)getActivity()).freeMemory();
                initVideo();
            }
        }

        return mMainView;
    }

    protected void initVideo(){
        mVideo = mMainView.findViewById(R.id.Video);
        // Without a view with id Video, no listeners are attached and play() and onPause skip the
        // player.
        if(mVideo == null)return;

        mVideo.setFocusable(false);
        mVideo.setFocusableInTouchMode(false);
        mVideo.setOnInfoListener(this);
        mVideo.setOnPreparedListener(this);
        mVideo.setOnCompletionListener(this);
        mVideo.setOnErrorListener(this);

        mVideo.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                action("FocusVideo", -1L);
            }
        });
        mVideo.setClickable(false);
        mVideo.setFocusable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        play();
    }

    @Override
    public void onPause() {
        if(mVideo!=null)mVideo.stopPlayback();
        super.onPause();
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Looping is set each time a source is prepared, so the video loaded by play() repeats.
        mp.setLooping(true);
        mVideo.start();
    }

    private void play() {
        startPlay = false;
        // Leaves quietly when detached, when the view is missing, or when setPlayUrl was never
        // called.
        if(getActivity() == null || mVideo == null || mediaFile == null)return;

        Uri uri = Uri.parse(mediaFile);

        // Reports the current time in ms as "loadTime" before the new source loads.
        action("loadTime", System.currentTimeMillis());

        // Stopping first lets the new URI replace any playback still running.
        if(mVideo!=null)mVideo.stopPlayback();
        if(mVideo!=null) {
            try {
                Log.i(TAG, "play:"+uri);
                mVideo.setVideoURI(uri);
            }catch (UnsatisfiedLinkError | IllegalStateException | SecurityException e){
                if(GlobalVar.GlobalVars().getPrefBoolean("player_type"))
                    WinTools.alert(
                            getString(R.string.title_error),
                            getString(R.string.error_init_play),
                            (dialog, which) -> action("showSettings", 0L)
                    );
            }
            mVideo.start();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        play();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        Log.i(TAG, "error: "+what+" extra: "+extra);
        // Trace: errors with count 0 to 4 each schedule a retry, so there are five retries. Only
        // the first error sends a playback metric, with the position in seconds. The sixth error
        // takes the else branch.
        if(errorCount<5){
            if(errorCount == 0){
                Metrics.playbackError(what, ""+extra, 0L, mediaFile, mVideo.getCurrentPosition() / 1000, "android4",0L, 0L);
            }
            errorCount++;
            // The Handler is bound to the calling thread's looper, and play() runs again 1000 ms
            // later.
            new Handler().postDelayed(this::play, 1000);
            Log.i(TAG, "error");
        }else {
            action("playback_error", 0L);
            mMainView.findViewById(R.id.Video).setVisibility(View.GONE);
        }
        // Returning true tells the player the error was handled here.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
        // False leaves every info event unconsumed.
        return false;
    }
}
