/*
 * Handles audio focus for the whole app through one shared instance. The constructor stores itself
 * in the static self, and the static setEnable and requestAudio calls go through that instance. On
 * API 26+ with Vendor.audioSupport() true, it builds a media AUDIOFOCUS_GAIN request with itself
 * as listener, plus a one-thread scheduled executor that close() shuts down. Enabling requests
 * focus. Focus changes become global "player_pause" or "resume_activity" actions through
 * GlobalVar. On older APIs or without vendor support, audioFocusRequest stays null and
 * requestAudioFocus returns 0.
 */
package ag.a24h._leanback.system.audio;

import ag.common.tools.GlobalVar;
import ag.common.tools.Vendor;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener{
    protected static final String TAG = "AudioFocusManager";
    /**
     * Holds the most recently constructed instance; each new construction replaces it.
     */
    protected static AudioFocusManager self;
    /**
     * Counts constructions across the process, and the log lines use it to tell instances apart.
     */
    protected static int index = 0;
    public static AudioFocusManager getInstance(){return self;}
    // Audio manager
    private AudioManager audioManager;
    // Audio focus request
    private AudioFocusRequest audioFocusRequest;
    // Is enabled
    static boolean enable = false;
    // Audio Attributes
    private AudioAttributes audioAttributes;

    protected boolean isStop = false;
    protected boolean isMute = false;
    /**
     * Time in ms of the last focus request, used to ignore a focus loss that arrives soon after
     * asking.
     */
    protected long requestTime = 0;
    /**
     * Constructor
     *
     * @param context context used to obtain the audio service
     */

    public AudioFocusManager(Context context){
        self = this;
        index++;
        Log.i(TAG, "create: > "+index);
        this.audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Vendor.audioSupport()) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            this.audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(attributes)
                    .setAcceptsDelayedFocusGain(false)
                    .setOnAudioFocusChangeListener(this)
                    .build();
            Log.i(TAG, "init");
            scheduledExecutorService = Executors.newScheduledThreadPool(1);
            // enable starts false, so this call changes nothing unless an earlier instance had set
            // it true. In that case it resets the flag, and checkState does not request focus.
            setEnable(false);
        }
    }

    private ScheduledExecutorService scheduledExecutorService;

    public void close(){
        // Shuts down the constructor's executor. Does nothing when vendor audio support is off
        // or the executor was never created.
        if(!Vendor.audioSupport() || scheduledExecutorService == null)
            return;
        scheduledExecutorService.shutdown();
    }

    public static void setEnable(boolean value){
        // Only a change of value acts, so repeated setEnable(true) calls request focus once.
        if(AudioFocusManager.enable != value) {
            AudioFocusManager.enable = value;
            Log.i(TAG, "enable: "+value);
            // Below API 26 the flag still changes, but no request is made.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && self != null){
                self.checkState();
            }
        }
    }

    protected void checkState(){
        Log.i(TAG, "checkState: "+enable);
        // Disabling does not abandon focus; only enabling triggers a request.
        if(enable)
            requestAudioFocus();
    }

    public static int requestAudio(){
        if(self!=null)
            return self.requestAudioFocus();
        // With no instance yet this returns 0, the value of AUDIOFOCUS_REQUEST_FAILED.
        return 0;
    }

    /**
     * Request audio focus
     *
     * @return result of the request
     */
    public int requestAudioFocus() {
        if(audioManager!=null && audioFocusRequest!=null) {
            int requestCode = audioManager.requestAudioFocus(audioFocusRequest);
            // The time is recorded whatever the result, including a failed request.
            requestTime = System.currentTimeMillis();
            switch (requestCode) {
                case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                    Log.i(TAG, "requestAudioFocus: AUDIOFOCUS_REQUEST_GRANTED");
                    break;
                default:
                    Log.i(TAG, "requestAudioFocus: " + requestCode);
                    break;
            }
            return requestCode;
        }
        return 0;
    }

    /**
     * Abandon audio focus. Causes the previous focus owner, if any, to receive focus.
     */
    public void abandonAudioFocus() {
        Log.i(TAG, "abandonAudioFocus");
        // Uses the listener form of abandon, passing this object as the listener.
        audioManager.abandonAudioFocus(this);
    }

    /**
     * AudioManager.OnAudioFocusChangeListener
     * Subscribe audio focus change listener
     *
     * @param focusChange AUDIOFOCUS_GAIN : gaining audio focus
     *                    ---- AUDIOFOCUS_LOSS: loss of audio focus
     *                    ---- AUDIOFOCUS_LOSS_TRANSIENT : temporary loss of audio focus
     *                    ---- AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: temporary loss of audio focus, ducking allowed
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.i(TAG, "onAudioFocusChange: " + focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                // Trace: a loss 5 s after the last request gives a diff of 5000, so nothing
                // happens. A loss 250 s after gives 250000, which is over 200000, so the player is
                // asked to pause.
                long diff = System.currentTimeMillis() - requestTime;
                Log.i(TAG, "AUDIOFOCUS_LOSS > "+index+" diff: "+diff);
                if(diff>200000)
                    GlobalVar.GlobalVars().action("player_pause", 0L);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // A duckable loss both records the mute flag and pauses the player.
                setMute(true);
                Log.i(TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK > "+index);
                GlobalVar.GlobalVars().action("player_pause", 0L);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // A transient loss is only logged, and playback is left as it is.
                Log.i(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.i(TAG, "AUDIOFOCUS_GAIN");
                // Regaining focus asks the app to resume through a global action.
                GlobalVar.GlobalVars().action("resume_activity", 0L);
                break;
        }
    }

    protected  void setMute(boolean mute){
        Log.i(TAG, "setMute:"+mute+" old: "+this.isMute);
        this.isMute = mute;
    }
}
