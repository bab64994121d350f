/*
 * Runs an ad break. On creation it logs the advertising page to metrics, presets an empty result
 * and starts a one-second timer. About 50 ms later it passes the intent's channel, stream and
 * position, plus the ads AdStarter preloaded, to AdManager. Playback then drives the screen
 * through topics sent to call: these swap in a video or MRAID fragment for each media file,
 * forward packets and the disable flag, and set the result code. The static self field lets the
 * static monitorHandler send timer ticks to the live instance. The isFinish flag freezes the
 * result once finish has run.
 */
package ag.advertising;

import ag.a24h.R;
import ag.a24h._leanback.common.CommonV3Activity;
import ag.a24h.api.billing.QuickPackets;
import ag.a24h.api.models.Stream;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.api.v3.Purchase;
import ag.a24h.common.events.ActivityResult;
import ag.advertising.models.XMLVastModels;
import ag.advertising.player.AdMraidFragment;
import ag.advertising.player.AdPlayerFragment;
import ag.advertising.player.AdVideoFragment;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdPlayActivity extends CommonV3Activity
{
    protected static final String TAG = "AdPlayActivity";

    private QuickPackets[] quickPackets;
    protected AdPlayerFragment adPlayerFragment;

    private boolean allowDisable;
    protected XMLVastModels.MediaFile mediaFile;
    boolean isFinish = false;
    private ScheduledExecutorService myScheduledExecutorService;
    /**
     * Cleared in onDestroy only while it still points at this instance, so a newer instance's
     * reference is not wiped by an older one being destroyed.
     */
    private static AdPlayActivity self;


    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        self = this;
        setContentView( R.layout.activity_ad_play );

        if (!"advertising".equals(Metrics.getCurrentPage())) {
            Metrics.pageIndex("advertising");
        }
        Log.i( TAG, "onCreate");
        // If no completion or skip topic ever arrives, the caller receives ad_return_empty.
        setActivityResult( ActivityResult.ad_return_empty.index());
        myScheduledExecutorService = Executors.newScheduledThreadPool(1);
        /**
         * This schedules a timer update every second
         */
        myScheduledExecutorService.scheduleWithFixedDelay(() -> {
            monitorHandler.sendMessage( monitorHandler.obtainMessage() );
        },0,1, TimeUnit.SECONDS);
        // startPlay runs on this thread's looper after onCreate has returned.
        new Handler().postDelayed(this::startPlay, 50);
    }

    public void setActivityResult( int r )
    {
        // After finish has set isFinish, later calls are ignored, so the result set before the
        // first finish is the one returned.
        if ( !isFinish ) {
            Log.i(TAG, "ActivityResult:" + r);
            setResult(r);
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Leaving the screen before finishing counts as a skip and closes it.
        if (!isFinish ) {
            setResult(ActivityResult.ad_return_skip.index());
            finish();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        myScheduledExecutorService.shutdown();
        if ( self == this ) self = null;

    }

    private void startPlay() {


        // Both extras default to 0; a position of 0 selects "live", anything else "archive".
        long ch_id = getIntent().getLongExtra( "channel_id", 0 );
        Log.i(  TAG, "channel_id: " + ch_id );

        ChannelList cl = ChannelList.get(ch_id);
        long timeShift = getIntent().getLongExtra( "position", 0 );

        XMLVastModels.Ad[] ads = AdStarter.preloadsAds;

        Stream currentStream = (Stream) getIntent().getSerializableExtra("stream");
        // Without a stream, the activity closes and the preset ad_return_empty result stands.
        if ( currentStream == null) {
            finishAdvertising();
        } else {
            // When the stream has no adLinks, allowDisable keeps its default of false.
            if ( currentStream.adLinks != null ) {
                allowDisable = currentStream.adLinks.allow_disable;
            }
            Log.i( TAG, "this.allowDisable:" + this.allowDisable);
            AdManager.instance(this).play(
                    cl,
                    currentStream,
                    timeShift == 0 ? "live" : "archive",
                    ads,
                    result -> {
                        // The callback's result is not read, and super.finish is reached without
                        // going through the isFinish guard in finish.
                        finishAdvertising();
                    } );
        }



    }

    /**
     * Reuses the current fragment when it already matches the media type. Otherwise it builds a
     * new one from the stored quickPackets and allowDisable and places it in videoHolder. For
     * example, a "video/mp4" file arriving while an AdMraidFragment is shown creates a new
     * AdVideoFragment.
     */
    private void play() {
        String type = mediaFile.getType();
        Log.i( TAG, "play .allowDisable: " + this.allowDisable );
        if ( type.equals( "video/mp4" ) ) {
            if ( adPlayerFragment != null && adPlayerFragment instanceof AdVideoFragment ) {
                ( (AdVideoFragment) adPlayerFragment ).play( mediaFile );
                return;
            } else {
                adPlayerFragment = AdVideoFragment.newInstance( mediaFile, quickPackets, allowDisable );
            }
        }

        if ( type.equals( "text/html" ) ) {
            if ( adPlayerFragment != null && adPlayerFragment instanceof AdMraidFragment ) {
                ( (AdMraidFragment) adPlayerFragment ).play( mediaFile );
                return;
            } else {
                adPlayerFragment = AdMraidFragment.newInstance( mediaFile, quickPackets, allowDisable );
            }
        }

        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        tran.replace(R.id.videoHolder, adPlayerFragment);
        // The swap still commits if the activity state has already been saved, for example when a
        // topic arrives around a pause.
        tran.commitAllowingStateLoss();
    }

    /**
     * Unlike play, this never changes the fragment type; it only hands the file to whatever
     * fragment exists.
     */
    void setMediaFile(XMLVastModels.MediaFile mediaFile) {
        Log.i(TAG, "setMediaFile:" + mediaFile.value );
        this.mediaFile = mediaFile;
        if ( adPlayerFragment != null ) adPlayerFragment.play( mediaFile );
    }

    public void setPackets(QuickPackets[] packets )
    {
        // Kept so a fragment created later in play receives the same packets.
        quickPackets = packets;
        if (adPlayerFragment != null)
            adPlayerFragment.setPackets( packets );
    }

    public void setPackets( Purchase packets )
    {
        // A Purchase is not stored, so only a fragment that already exists sees it.
        if (adPlayerFragment != null)
            adPlayerFragment.setPackets( packets );
    }

    public void setAllowDisable( boolean allow_disable )
    {
        Log.i( TAG, "setAllowDisable allowDisable:" + allow_disable );
        // Stored for fragments created later and forwarded to the current one.
        this.allowDisable = allow_disable;
        if ( adPlayerFragment != null ) {
            Log.i( TAG, "allow_disable:" + allow_disable );
            adPlayerFragment.setAllowDisable( allow_disable );
        }
    }

    @Override
    public void call( String topic, long id, JObject data )
    {
        super.call( topic, id, data );
        switch ( topic ) {
            case "adv_complete":
                // Stops the timer and marks the ad as watched, but leaves the activity open.
                myScheduledExecutorService.shutdown();
                setActivityResult( ActivityResult.ad_return.index() );
                break;
            case "play_file":
                if ( data instanceof XMLVastModels.MediaFile) {
                    Log.i(TAG, "setMediaFile:" + ((XMLVastModels.MediaFile) data).value );
                    this.mediaFile = (XMLVastModels.MediaFile) data;
                    this.play();
                }
                break;
            case "adv_cancel":
                Log.i( TAG, "adv_cancel" );
                myScheduledExecutorService.shutdown();
                setActivityResult( ActivityResult.ad_return_skip.index() );
                // Closes with a skip result; the isFinish guard keeps later result changes from
                // replacing it.
                finish();
                break;
            case "ad_cancel":
                Log.i( TAG, "ad_cancel" );
                // Only stops the timer; the result and the activity are left unchanged.
                myScheduledExecutorService.shutdown();
                break;
            case "ad_play_complete":
                Log.i( TAG, "ad_play_complete" );
                setActivityResult( ActivityResult.ad_return.index() );
                break;
            case "play_quick_packets":
                if ( data instanceof QuickPackets) {
                    setPackets( new QuickPackets[]{ (QuickPackets) data} );
                }
                if ( data instanceof Purchase) {
                    setPackets( (Purchase) data);
                }
                break;
            case "allow_disable":
                // An id of 1 allows disabling; any other id forbids it.
                setAllowDisable( id == 1);
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private static final Handler monitorHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(  @NonNull Message msg) {
            if ( self != null ) self.updateTimer();
            return false;
        }
    });

    protected void updateTimer(){
        // A tick already queued before the executor shut down can arrive after destruction; it is
        // dropped here.
        if ( isDestroyed() ) return;
        action( "update_timer_action", 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.i(TAG, ">>>onBackPressed");
    }



    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean done = false;
        // The fragment gets the key first; only key-downs it did not consume reach the back-key
        // check.
        if ( adPlayerFragment != null ) done = adPlayerFragment.dispatchKeyEvent(event);
        if ( event.getAction() == KeyEvent.ACTION_DOWN && !done){
            Log.i(TAG, ">>>dispatchKeyEvent: " + event.getKeyCode() );
            // Back is consumed after the skip metric and action are sent, so super never closes
            // the activity on that key.
            if (  GlobalVar.isBack( event) ) {
                Metrics.event( "skip", 0 );
                action( "ad_skip_coll_start", 0 );
                return true;
            }
        }
        return  done || super.dispatchKeyEvent( event );
    }

    @Override
    public void finish()
    {
        // Repeated calls do nothing, so shutting down the executor and setting the result happen
        // only once.
        if ( isFinish) return;
        myScheduledExecutorService.shutdown();
        isFinish = true;
        Log.i( TAG, "dismiss" );
        super.finish();

    }

    public void finishAdvertising()
    {
        Log.i( TAG, "finishAdvertising" );
        super.finish();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult:" + requestCode);
        // Any result from a child activity ends the ad as skipped, whatever its codes.
        setActivityResult( ActivityResult.ad_return_skip.index() );
        finish();
    }

}
