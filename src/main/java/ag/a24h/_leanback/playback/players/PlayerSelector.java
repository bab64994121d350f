/*
 * Chooses which PlayerBase fragment plays the current object and swaps it into the
 * R.id.videoHolder container. createPlayer uses the playback object type to pick a rule: live
 * objects go through selectPlayer, which looks at the stream, its type, the player_type preference
 * and the SDK level, while every other type goes through selectPlayerVod, which looks only at the
 * preference. When change is true and the holder already has the needed class, no fragment
 * transaction is made. restartPlayback restarts the current content or channel from the saved
 * progress and asks for a parental password when age control requires it. The constructor stores
 * each new instance in a static field, so other code reaches the most recent selector through
 * getPlayerSelector.
 */
package ag.a24h._leanback.playback.players;

import ag.a24h.R;
import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h._leanback.playback.utils.WillPlay;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.models.system.AgeTime;
import ag.a24h.api.models.system.property.StartType;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.dialog.PasswordDialog;
import ag.advertising.AdManager;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class PlayerSelector {
    private static final String TAG = PlayerSelector.class.getSimpleName();

    /**
     * Last progress value given to setProgress; restartPlayback divides it by 1000 to get the
     * start position it passes on.
     */
    protected long progress = 0;
    protected final FragmentManager fragmentManager;
    /**
     * The fragment that is playing now; it is null before the first createPlayer call and again
     * after stop.
     */
    private PlayerBase videoHolder;

    public PlayerBase getVideoHolder() {
        return videoHolder;
    }

    public PlayerSelector(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        playerSelector = this;
    }

    /**
     * The selector of the playback screen made last.
     */
    private static PlayerSelector playerSelector;

    public static PlayerSelector getPlayerSelector() {
        return playerSelector;
    }

    /**
     * Whether the holder is the Valvoro SDK player, which does not depend on player_type.
     */
    public boolean isVitrine() {
        return videoHolder instanceof PlayerValvoro || videoHolder instanceof PlayerVitrine;
    }

    protected void create(){
        try {
            Log.i(TAG, "Create player: " + videoHolder.getClass());

            // commitAllowingStateLoss lets the replace go through even after the activity has
            // saved its state; a failing transaction is only logged and showFirstView is then
            // skipped.
            FragmentTransaction fTran = fragmentManager.beginTransaction();
            fTran.replace(R.id.videoHolder, videoHolder);
            fTran.commitAllowingStateLoss();
            GlobalVar.GlobalVars().action( "showFirstView", 0L);
        } catch (IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when change is true and the current holder is already the needed class, meaning
     * the existing fragment is kept. The check order is valvoro stream, then stream type 1, then
     * all other types.
     */
    protected PlayerBase selectPlayer( boolean change ) {
        // Each branch stops the old holder before replacing it, so the old fragment's playback
        // ends before the new one is attached.
        if( Stream.current != null && Stream.current.isValvoro() ) {
            if (change && videoHolder != null && videoHolder instanceof PlayerValvoro)
                return null;

            if (videoHolder != null)
                videoHolder.stopVideo();

            videoHolder = new PlayerValvoro();
        }else if( Stream.streamType().getId() == 1L ) {
            Log.i(TAG, "createPlayer:" + "HLS");

            boolean mPlayerType = GlobalVar.GlobalVars().getPrefBoolean("player_type");
            if (mPlayerType) {
                Log.i(TAG, "createPlayer:" + "VideoEXO");
                if (change && videoHolder != null && videoHolder instanceof PlayerExo)
                    return null;

                if (videoHolder != null)
                    videoHolder.stopVideo();

                videoHolder = new PlayerExo();
            } else {
                Log.i(TAG, "createPlayer:" + "Video");
                if (change && videoHolder != null && videoHolder instanceof PlayerVideo)
                    return null;

                if (videoHolder != null)
                    videoHolder.stopVideo();

                videoHolder = new PlayerVideo();
            }
        }else{
            Log.i(TAG, "createPlayer:" + "UDP");
            boolean mPlayerType = GlobalVar.GlobalVars().getPrefBoolean("player_type");
            // With player_type set, the IJK player is used only when the SDK level is below the
            // max_ijk_sdk resource, for example SDK 21 with a limit of 23; from the limit up,
            // PlayerExo is used.
            if (mPlayerType) {
                Activity activity = WinTools.CurrentActivity();
                // With no current activity the limit cannot be read, so no holder is made and the
                // existing holder, possibly null, is returned unchanged.
                if(  activity != null){
                    int max_ijk_sdk = activity.getResources().getInteger(R.integer.max_ijk_sdk);
                    Log.i(TAG, "createPlayer:SDK:" + max_ijk_sdk);
                    if (Build.VERSION.SDK_INT < max_ijk_sdk) {
                        Log.i(TAG, "createPlayer:" + "VideoIJK");

                        if (change && videoHolder != null && videoHolder instanceof PlayerIJK)
                            return null;

                        if (videoHolder != null)
                            videoHolder.stopVideo();

                        videoHolder = new PlayerIJK();
                    } else {
                        Log.i(TAG, "createPlayer:" + "VideoEXO");
                        if (change && videoHolder != null && videoHolder instanceof PlayerExo)
                            return null;

                        if (videoHolder != null)
                            videoHolder.stopVideo();

                        videoHolder = new PlayerExo();
                    }
                }
            } else {
                if (change && videoHolder != null && videoHolder instanceof PlayerVideo)
                    return null;
                Log.i(TAG, "createPlayer:" + "Video");

                if (videoHolder != null)
                    videoHolder.stopVideo();

                videoHolder = new PlayerVideo();
            }
        }

        return videoHolder;
    }

    protected PlayerBase selectPlayerVod( boolean change ) {
            boolean mPlayerType = GlobalVar.GlobalVars().getPrefBoolean("player_type");
            if (mPlayerType) {
                Log.i(TAG, "createPlayer:" + "VideoEXO");
                if (change && videoHolder != null && videoHolder instanceof PlayerExo) {
                    Log.i(TAG, "playerUsePlayer:" + "VideoEXO");
                    return null;
                }

                if (videoHolder != null)
                    videoHolder.stopVideo();

                videoHolder = new PlayerExo();
            } else {
                Log.i(TAG, "createPlayer:" + "Video");
                if (change && videoHolder != null && videoHolder instanceof PlayerVideo) {
                    Log.i(TAG, "playerUsePlayer:" + "Video");
                    return null;
                }

                if (videoHolder != null)
                    videoHolder.stopVideo();

                videoHolder = new PlayerVideo();
        }
        return videoHolder;
    }

    public void createPlayer(boolean change) {
        Log.i(TAG, "createPlayer()");

        if( WinTools.CurrentActivity() == null )
            return;

        try {

            // The default branch covers every type except live, so all non-live objects use the
            // VOD rules.
            switch (PlaybackObjectType.getPlaybackObjectType()){
                default: {
                    PlayerBase player = selectPlayerVod( change );
                    // A null result means the current holder is kept, so no fragment transaction
                    // is made.
                    if( player == null) {
                        return;
                    }
                    videoHolder = player;
                    break;
                }
                case live:{
                    PlayerBase player = selectPlayer( change );
                    if( player == null) {
                        return;
                    }
                    videoHolder = player;
                    break;
                }

            }

            create();
        } catch (IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void stopVideo(){
        if (videoHolder != null)
            videoHolder.stopVideo();
    }

    public void stop() {
        Log.i(TAG, "stop");

        // The fragment is removed and the field cleared, so the next createPlayer always builds a
        // new holder even with change set.
        if(videoHolder != null){
            videoHolder.stopVideo();
            FragmentTransaction fTran = fragmentManager.beginTransaction();
            fTran.remove(videoHolder);
            fTran.commitAllowingStateLoss();
            videoHolder = null;
        }
    }

    public void setProgress(long progress){
        this.progress = progress;
    }

    public void restartPlayback(){
        Log.i(TAG, "resumeVideo: " + PlaybackObjectType.getPlaybackObjectType());
        // Types other than vod, trailer, ad, pack_shot and live are ignored.
        switch ( PlaybackObjectType.getPlaybackObjectType() ){
            default:
                return;

            case vod:
            case trailer:
            case ad:
            case pack_shot:{
                Content current = Content.getCurrent();
                if (current != null) {
                    // When the start result is age, the parental password is asked for and a
                    // correct password runs restartPlayback again.
                    current.startPlayBack(progress / 1000, time -> {
                        if (time == StartType.age)
                            parentControl(this::restartPlayback);
                    }, false);
                }

                break;
            }

            case live:{
                // Truncates to a multiple of ten after dividing by 1000: a progress of 123456
                // gives 12 * 10 = 120.
                long startPlayBack = (progress / 10000 ) * 10;
                Log.i(TAG, "resume: " + startPlayBack);

                // When ChannelList reports live playback, the channel restarts from 0 instead of
                // the saved position.
                if (ChannelList.playbackLive) {
                    startPlayBack = 0;
                }

                ChannelList current = ChannelList.getCurrent();
                if (current != null)
                    ChannelList.getCurrent().startPlayBack(startPlayBack, true, Content.getCurrent(), null, time -> {
                        Log.i(TAG, "resume: " + time);
                        switch (time) {
                            case age:
                                parentControl(this::restartPlayback);
                                return;

                            case ok:
                                Log.i(TAG, "resumeVideo");
                                return;

                            // An ad result records the time of the ad, marks WillPlay and sends
                            // start_object with the channel id and object.
                            case ad:
                                AdManager.setLastTimeAdvertising(System.currentTimeMillis());
                                WillPlay.set( true );
                                GlobalVar.GlobalVars().action( "start_object", current.getId(), current);
                                break;
                        }
                    });
            }
        }
    }

    /**
     * The dialog is posted 100 ms later on the calling thread's handler; success sets the access
     * time and runs the given action, failure does nothing, and cancel blocks key events.
     */
    protected void parentControl(Runnable runnable){
        Handler handler = new Handler();
        handler.postDelayed(
                () -> PasswordDialog.parentControl(
                        new PasswordDialog.ParentControl(){
                            public void success(){
                                AgeTime.setAccessTime();
                                runnable.run();
                            }

                            public void failed(){
                            }

                            public void cancel(){
                                WinTools.blockKeyEvents( true );
                            }
                        }
                ),
                100);
    }

}
