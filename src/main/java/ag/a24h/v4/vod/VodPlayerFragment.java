/*
 * Plays video-on-demand through a VideoView and reports its state to the rest of the player
 * through action broadcasts. onCreateView inflates the layout and calls init, which sets info,
 * error, completion and prepared listeners on the VideoView. play and playUrl then load a URI, and
 * the inherited base drives seeking, pausing and stepping through the overridden hooks. The
 * prepared listener fits the view to the video's aspect ratio on a 1280x720 reference and sends
 * the ratio as "resize". Info callbacks toggle the loading spinner and "playState", and completion
 * reports history on the stream and sends "finish".
 */
package ag.a24h.v4.vod;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.models.Video;
import ag.a24h.common.PlayState;
import ag.common.tools.GlobalVar;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

public class VodPlayerFragment extends VodPlayerBase implements MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener {
    private static final String TAG = VodPlayerFragment.class.getSimpleName();

    private VideoView mVideo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_vod_player, container, false);
        mVideo = (VideoView) mMainView.findViewById(R.id.Video);
        pbLoading = (ProgressBar) mMainView.findViewById(R.id.pbLoading);

        // Gaining focus on the video asks for the player controls to be shown.
        mVideo.setOnFocusChangeListener((view, b) -> {
            if (b) action("showPlayerControls", 0);
        });

        init();
        return mMainView;
    }

    @Override
    public void seekTo(long pos) {
        // VideoView takes an int millisecond position, so the long is narrowed and positions must
        // fit in an int.
        mVideo.seekTo((int) pos);
    }

    @Override
    protected void playUrl(String url)
    {
        // Unlike play, this loads the URL without resetting the start offset, duration or play
        // state, and without showing the spinner.
        Uri videoUri = Uri.parse(url);
        mVideo.stopPlayback();
        mVideo.setVideoURI(videoUri);
        mVideo.start();
    }

    @Override
    public void play(String url) {
        // A fresh source has no start offset and is reported as paused until onInfo sees rendering
        // start or buffering end, which also hides the spinner shown below.
        setStartPlayback(0);
        action("playState", PlayState.PAUSED.getText());
        Log.i(TAG, "play:"+url);

        pbLoading.setVisibility(View.VISIBLE);

        Uri nVideoUrl = Uri.parse(url);
        mVideo.stopPlayback();
        mVideo.setVideoURI(nVideoUrl);
        mVideo.start();
        // A zero duration makes rewind and forward return early until a new duration is stored.
        duration = 0;
    }

    @Override
    protected boolean isPlaying() {
        // The null checks here and in the two getters below let them be polled before onCreateView
        // has found the view; they then give false or 0.
        return mVideo != null && mVideo.isPlaying();
    }

    @Override
    protected long getDuration() {
        return mVideo == null ? 0:mVideo.getDuration();
    }

    @Override
    protected long getCurrentPosition() {
        return mVideo == null ? 0:mVideo.getCurrentPosition();
    }

    @Override
    protected void init() {
        super.init();

        // VideoView.setOnInfoListener is absent on older platforms. The NoSuchMethodError is
        // caught so the remaining listeners are still set, though onInfo then never hides the
        // spinner.
        try {
            mVideo.setOnInfoListener(this);
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }

        mVideo.setOnErrorListener(this);
        mVideo.setOnCompletionListener(mediaPlayer -> {
            // On completion, duration divided by 1000 is sent through stream.patch and its result
            // or error is only logged. "finish" is sent straight away without waiting for that
            // call.
            stream.patch(duration / 1000,
                    new Video.Episode.Stream.LoaderOne() {
                        @Override
                        public void onLoad(Video.Episode.Stream object) {
                            if (object != null && object.history != null)
                                Log.i(TAG, "obj.history:" + object.history.seconds);
                        }

                        @Override
                        public void onError(int number, Message msg) {
                            Log.i(TAG, "vod history error:" + number);
                        }
                    });
            action("finish", 0);
        });

        mVideo.setOnPreparedListener(mp -> {
            // Taken as floats so the ratio and margins below avoid integer division.
            float videoHeight = mp.getVideoHeight();
            float videoWidth = mp.getVideoWidth();
            // log every track
            for (MediaPlayer.TrackInfo info: mp.getTrackInfo())
                Log.i(TAG, "TrackInfo:" + info.getTrackType() + "  info: " + info);

            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mVideo.getLayoutParams();

            // A zero height leaves the layout unchanged and sends no "resize", which also avoids
            // dividing by zero.
            if (videoHeight == 0) return;

            float d = videoWidth / videoHeight;
            // wider than 16:9: bars at top and bottom
            if (d > 1.8f) {
                // Example: 1920x800 has ratio 2.4, so the scaled height is 1280*800/1920 = 533 and
                // the top and bottom margins are (720-533)/2 = 93 before scaling; "resize" gets
                // 2400.
                int margin = (720 - Math.round(1280 * videoHeight / videoWidth)) / 2;
                margin = GlobalVar.scaleVal(margin);
                p.setMargins(0, margin, 0, margin);
                action("resize", Math.round(videoWidth * 1000 / videoHeight));
            }
            // narrower than 16:9: bars left and right
            else if (d < 1.6f) {
                // Example: 1440x1080 has ratio 1.33, so the scaled width is 720*1440/1080 = 960
                // and each side margin is 160; "resize" gets 1333.
                int margin = (1280 - Math.round(720 * videoWidth / videoHeight)) / 2;
                margin = GlobalVar.scaleVal(margin);
                Log.i(TAG, "margin:" + margin);
                p.setMargins(margin, 0, margin, 0);
                action("resize", Math.round(videoWidth * 1000 / videoHeight));
            }
            // about 16:9: fill the screen
            else {
                p.setMargins(0, 0, 0, 0);
                action("resize", 0);
            }
        });
    }

    @Override
    protected void rewind()
    {
        if (duration == 0) return;
        // Steps back by one twentieth of the duration and snaps to a multiple of that step. With
        // duration 200000 the step is 10000, and at offset 0 and position 37000,
        // (37000-5000)/10000 = 3.2 gives 30000. A result below zero is clamped to 0.
        int time = Math.round(duration/20);
        int position = Math.round((getStartPlayback()+mVideo.getCurrentPosition()-time/2)/time)*time;
        if ( position < 0 )position = 0;
        seek(position, 0);
    }

    @Override
    protected void forward()
    {
        if (duration == 0) return;
        // Moves one step ahead on the same grid: with step 10000 and position 30000 the target is
        // 40000. A target past the end is pulled back to one second before the end.
        int time = Math.round(duration/20);
        int position = Math.round((getStartPlayback()+mVideo.getCurrentPosition()+time)/time)*time;
        if ( position > getStartPlayback() + mVideo.getDuration() ) position = (int) (getStartPlayback() + mVideo.getDuration() - 1000);
        seek(position, 0);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int i, int i2) {
        // Returning true marks these three codes as handled; any other code returns false.
        switch (i) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
            case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                pbLoading.setVisibility(View.GONE);
                action("playState", PlayState.PLAYING.getText());
                return true;
            }
            case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                pbLoading.setVisibility(View.VISIBLE);
                action("playState", PlayState.BUFFERING.getText());
                return true;
            }
        }
        return false;
    }

    @Override
    protected void VideoPause() {
        mVideo.pause();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Server-died errors skip the toast. In every case, after one second playback is seeked to
        // the current absolute position (start offset plus player position). Returning true tells
        // VideoView the error was handled, so it shows no dialog of its own and does not call the
        // completion listener.
        if ( MediaPlayer.MEDIA_ERROR_SERVER_DIED != what )
           Toast.makeText(getContext(), getString(R.string.error_play_vod), Toast.LENGTH_SHORT).show();
        final Handler mHideHandler = new Handler();
        mHideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                seek(mVideo.getCurrentPosition() + getStartPlayback(), 0);

                mHideHandler.removeCallbacks(this);
            }
        }, 1000);
        return true;
    }

    @Override
    protected void VideoStart() {
        mVideo.start();
    }

    @Override
    protected void VideoStop() {
        mVideo.stopPlayback();
    }

}
