/*
 * Drives the seek bar of the video player, turning key presses, drags and clicks into named
 * actions and keeping the bar in step with playback events. Incoming events ("duration",
 * "vodProgress", "previewSeek" and others) arrive through onEvent and set the bar's range and
 * position. User moves go through seekChange and seekPosition, and confirming a move goes through
 * playNew, which sends "seek". The shared seek mode in DataMain is the common state: zero means
 * the bar just follows playback, and non-zero means the user is choosing a position, so progress
 * updates are sent as "seekChanged" instead of moving the bar.
 */
package ag.a24h.v4.vod;

import ag.a24h.R;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.PlayState;
import ag.a24h.tools.DataMain;
import ag.common.widget.TextSeekBar;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

public class VodSeekBarFragment extends Base24hFragment {
    final private static String TAG = "VodSeekBarFragment";

    private TextSeekBar mSeekBar;

    /**
     * Set after a "seek" is sent and cleared once a "playState" event reports PLAYING.
     */
    private boolean bSeek = false;
    /**
     * Last "vodVideo" value; while it is zero, DPAD_DOWN on the bar is swallowed without asking
     * for the episode list.
     */
    private long nVodVideo = 0;

    /**
     * When false, dispatchKeyEvent ignores all keys, so the bar reacts to keys only between
     * "showSeekLine" and "hideSeek".
     */
    private boolean bShow = true;

    /**
     * Latest playback position from "vodProgress", passed to "continuePlaySeek" when a seek is
     * cancelled.
     */
    private long storePosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Target bar position: an index into the preview image times when the stream has them,
     * otherwise the raw position value.
     */
    private long nPosition;
    /**
     * Last position handled by seekPosition; repeated calls with the same value do nothing.
     */
    private long nLastSeekPosition;
    /**
     * Preview time taken from the "previewSeek" event; when non-negative and the play is not a
     * click, playNew seeks to it instead of the bar's progress.
     */
    private long nPreviewSeek;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        nPreviewSeek = 0;

        mMainView = inflater.inflate(R.layout.fragment_v4_vod_seek_bar, container, false);
        mSeekBar = mMainView.findViewById(R.id.vodSeekBar);

        init();

        // setMin exists only from Android O onwards, so older versions keep the default minimum.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            mSeekBar.setMin(0);

        mSeekBar.requestFocus();

        return mMainView;
    }

    @Override
    protected void init() {
        super.init();

        // The thumb stays invisible until the bar gains focus.
        mSeekBar.getSeekBarThumb().setAlpha( 0 );

        mSeekBar.setKeyProgressIncrement(1);
        mSeekBar.setOnFocusChangeListener((v, hasFocus) -> {

            mSeekBar.getSeekBarThumb().setAlpha( hasFocus ? 255 : 0 );

            if (hasFocus) {
                action("focusSeek", 0);

            } else {
                // Runs before the seek mode is reset below, so if the user was seeking, this push
                // is skipped and the bar keeps its current progress.
                updateProgress();
            }

            if (!hasFocus)
                DataMain.instance().setSeekMode(0);
        });

        mSeekBar.setOnKeyListener((v, keyCode, event) -> {
            action("clear_idle", 0);

            // Swallow key presses that would move past either end of the bar
            switch (keyCode){
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (mSeekBar.getProgress()==0)
                        return true;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (mSeekBar.getMax()==mSeekBar.getProgress()) {
                        Log.i(TAG, "SEEK RIGHT");
                        return true;
                    }
                    break;
            }

            return false;
        });

        mSeekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser){
                    action("clear_idle", 0);
                    seekChange(progress);
                }else
                    seekPosition();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                DataMain.instance().setSeekMode( -2 );
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                DataMain.instance().setSeekMode( 0 );
                Log.i(TAG, "onStopTrackingTouch:"  );
                playNew(true);
            }
        });

        // A click only commits a position while the user is seeking; with seek mode zero it does
        // nothing.
        mSeekBar.setOnClickListener(v -> {
            if (DataMain.instance().getSeekMode()==0)
                return;

            playNew(true);
        });
    }

    /**
     * Commits the chosen position. Reaching the end of the bar ends playback with "finish" instead
     * of seeking. Otherwise a click seeks to the bar's time and hides the preview, while a
     * non-click call (from "auto_play") seeks to nPreviewSeek. Either way nPreviewSeek ends at -1
     * and the seek mode at zero.
     */
    private void playNew(boolean click){
        Log.i(TAG, "playNew: " + click );
        action("clear_idle", 0);

        Log.i(TAG, "mSeekBar.getProgress: " + mSeekBar.getProgress() + "   nPreviewSeek: " + nPreviewSeek  );
        // With preview images the image index maps to its time; otherwise progress is rounded to
        // the nearest 100, e.g. 12,345 gives 12,300 and 12,350 gives 12,400.
        long position = seekTime(mSeekBar.getProgress());

        if (mSeekBar.getProgress()==mSeekBar.getMax()){
            nPreviewSeek = -1;
            DataMain.instance().setSeekMode( 0 );
            nPreviewSeek = 0;

            action("hidePreview", 0);
            action("finish", 0);
            return;
        }

        if (nPreviewSeek >= 0) {
            boolean res = click || nPreviewSeek < 0;
            if (res) {
                nPreviewSeek = -1;
                action( "hidePreview", 0 );
            }else
            {
                position = nPreviewSeek;
                nPreviewSeek = -1;
            }

            Log.i(TAG, "SeekImage:Play:" + position);
            action("seek", position );
            bSeek = true;

            DataMain.instance().setSeekMode( 0 );
        }
    }

    /**
     * Converts a bar progress value into a seek position in the same units as playback. Image
     * times are given in seconds and scaled by 1000, so a time of "12.5" gives 12,500.
     */
    private long seekTime(int progress){
        if (VodPlayerFragment.stream != null && VodPlayerFragment.stream.withPosition()
                && progress >= 0 && progress < VodPlayerFragment.stream.img_times.length)
            return (long) (Double.parseDouble(VodPlayerFragment.stream.img_times[progress]) * 1000);
        return Math.round( progress/100f) * 100L;
    }

    /**
     * Called for user moves: switches the seek mode to non-zero first, so seekPosition reports the
     * value as "seekChanged" instead of setting the bar.
     */
    private void seekChange(int value){

        DataMain.instance().setSeekMode( -2 );
        nPosition = value;
        Log.i(TAG, ">>>seekChange:   " + value );
        seekPosition();
    }

    @Override
    protected void onEvent(String event, long value, Intent data) {
        super.onEvent(event, value, data);

        switch (event){
            case "showSeekLine":
                bShow = true;
                break;
            case "hideSeek":
                if (DataMain.instance().getSeekMode()!=0) {
                    restoreState();
                }
                bShow = false;
                break;
            case "seekFocus":{
                Log.i(TAG, "storePosition: lastFocus: " + value  );
            }
            break;
            case "previewSeek":
                nPreviewSeek = value;
                Log.i(TAG, "previewSeek get:" + nPreviewSeek);
                break;
            // A zero duration is ignored so the bar never gets a zero range.
            case "duration":
                if (value == 0)
                    break;
                Log.i(TAG, "duration:" + value);

                // With preview images the range is the image count and each key press moves one
                // image; otherwise the range is the duration and each key press moves 10,000
                // units.
                if (VodPlayerFragment.stream != null && VodPlayerFragment.stream.withPosition()) {
                    mSeekBar.setMax(VodPlayerFragment.stream.img_times.length);
                    mSeekBar.setKeyProgressIncrement(1);
                }
                else {
                    mSeekBar.setMax((int) value);
                    mSeekBar.setKeyProgressIncrement(10000);
                }
                break;

            case "showPlayerControls":
            case "focusPlayerControls":
                mSeekBar.requestFocus();
                break;

            case "seekChanged":  {
                if( VodPlayerFragment.stream != null && isNative() ) {
                    Log.i(TAG, "previewSeek:" + value);
                    action("previewTempSeek", value);
                }
                break;
            }
            case "vodVideo":
                nVodVideo = value;
                break;

            case "vodProgress":
                storePosition = value;

                // This branch reads VodPlayerFragment.stream without a null check, so a
                // "vodProgress" event needs the stream to be set.
                if( VodPlayerFragment.stream.withPosition() ) {
                    // Index of the first preview image after the current playback time
                    nPosition = VodPlayerFragment.stream.img_times.length;
                    int position = 0;
                    for (String str : VodPlayerFragment.stream.img_times) {
                        // Image times are multiplied by 1000 before comparing. With times "0",
                        // "10", "20" and value 15000 the result is index 2, and if no time is
                        // later, nPosition stays at the end of the bar.
                        if (Double.parseDouble(str) * 1000 > value) {
                            nPosition = position;
                            break;
                        }
                        position++;
                    }
                }else
                    nPosition = (int)value;

                // Moves the bar only while the seek mode is zero, so playback updates never
                // override a position the user is choosing.
                updateProgress();
                    break;
            case "playState":
                if( bSeek && PlayState.fromString( value ) == PlayState.PLAYING )
                    bSeek = false;
                break;

            case "auto_play":
                playNew( false );
                break;
        }
    }

    private void updateProgress(){
        if (DataMain.instance().getSeekMode()==0) {
            seekPosition();
        }
    }

    /**
     * Pushes nPosition out once per change: as "seekChanged" while seeking, or as the bar's
     * progress otherwise.
     */
    private void seekPosition(){

        if( nLastSeekPosition == nPosition )
            return;

        nLastSeekPosition = nPosition;

        if (DataMain.instance().getSeekMode()!=0) {
            Log.i(TAG, "nPosition: " + nPosition);
                action("seekChanged", nPosition );
        }
        else
            mSeekBar.setProgress((int) nPosition);

    }

    /**
     * Cancels a seek in progress by hiding the preview; storePosition holds the playback point to
     * go back to.
     */
    private void restoreState(){

        action("hidePreview", 0);

        if( isNative() ) {
            action("continuePlaySeek", storePosition);
        }
    }

    private boolean isNative(){
        return false;
    }

    /**
     * Handles only key-down events, and only while the bar is shown and focused; every other case
     * returns false so the key goes on to other handlers.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if( event.getAction() != KeyEvent.ACTION_DOWN )
            return false;

        if (!bShow) {
            return false;
        }

        if( mSeekBar.isFocused() ){
            switch (event.getKeyCode()){
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    if( nVodVideo == 0 )
                        return true;
                    action("needSelectList", 0);
                    return true;
                }
                // Back first cancels a seek in progress, and only a second press with seek mode
                // zero asks for the bar to hide.
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_ESCAPE: {
                    if( DataMain.instance().getSeekMode() != 0 ) {
                        DataMain.instance( ).setSeekMode( 0 );
                        restoreState();
                    }else
                        action("hideSeek", 0);
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_CENTER:
                // Without a seek in progress, OK toggles play and pause; during a seek it commits
                // the chosen position.
                case KeyEvent.KEYCODE_ENTER: {
                    Log.i(TAG, "VodPlayerEXOFragment:" + DataMain.instance().getSeekMode());
                    if (DataMain.instance().getSeekMode()==0) {
                        action("togglePlay", 0);
                        return true;
                    }

                    if(isNative()) {
                        action("continuePlaySeek", nPosition);
                    } else {
                        playNew( true );
                    }
                    return true;
                }
            }

            return false;
        }

        return false;
    }

    @Override
    public boolean focus() {
        return mSeekBar.requestFocus();
    }

}
