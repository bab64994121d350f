/*
 * Abstract base for ad player fragments. It restores the media file, quick packets and
 * allow-disable flag from the fragment arguments. It binds the skip, payment and time views and
 * keeps the button bar hidden until the first key press. It translates ad-system events into label
 * updates, a sliding skip highlight, and calls to the abstract play, pause, stop and resume. The
 * public play(mediaFile) stores the file and, when attached, runs initControls, play and
 * showButtons on the UI thread. Clicks are reported back as "ad_click" and "ad_payment" actions,
 * which subclasses can override to attach a position.
 */
package ag.advertising.player;

import ag.a24h.R;
import ag.a24h.api.billing.QuickPackets;
import ag.a24h.api.v3.Purchase;
import ag.a24h.common.Base24hFragment;
import ag.advertising.models.XMLVastModels;
import ag.common.tools.GlobalVar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class AdPlayerFragment extends Base24hFragment {
    /**
     * Bundle keys shared with the subclasses' newInstance factories.
     */
    protected static final String ARG_URL = "ad_url";
    protected static final String ARG_PACKETS = "ad_quick_packets";
    protected static final String ARG_ALLOW_DISABLE = "allowDisable";
    protected static final String TAG = AdPlayerFragment.class.getSimpleName();


    /**
     * Restored in onCreate and replaced by play(mediaFile); subclasses read getValue() as the
     * media URL.
     */
    protected XMLVastModels.MediaFile mediaFile;
    private boolean allowDisable;
    private QuickPackets[] quickPackets;
    /**
     * Only checked for non-null in showQuickPackets to decide the payment label.
     */
    private Purchase purchases;

    protected FrameLayout buttons;
    protected FrameLayout skip;
    protected Button payment;
    protected TextView timeView;
    protected FrameLayout bgSkip;
    /**
     * Ad length set by subclasses (AdVideoFragment stores the player's duration in ms); divides
     * the skip-bar position formulas.
     */
    protected long duration = 0;

    /**
     * Wall-clock ms of the most recent key event seen by dispatchKeyEvent.
     */
    long idleTime = 0;
    /**
     * Last value received from ad_till_skip_percent or ad_till_end_percent; focusSkip dims the
     * time label while it is below 90.
     */
    protected long percent = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments (fragment not built by newInstance) the fields keep their defaults:
        // null media, null packets, false flag.
        if (getArguments() != null) {
            mediaFile = (XMLVastModels.MediaFile)getArguments().getSerializable(ARG_URL);
            quickPackets = (QuickPackets[])getArguments().getSerializable(ARG_PACKETS);
            allowDisable = getArguments().getBoolean(ARG_ALLOW_DISABLE);
            Log.i(TAG, "onCreate allowDisable:" +allowDisable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses override this to inflate their own layout but still call init.
        mMainView = inflater.inflate(R.layout.fragment_ad_player, container, false);
        init();
        return mMainView;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean toggleFlag = false;
        // Only a key-down while the bar is fully transparent counts; key-up events never reveal
        // it.
        if ( event.getAction() == KeyEvent.ACTION_DOWN &&
                buttons!=null && buttons.getAlpha()==0 ) {
            showButtons();
            toggleFlag = true;
        }
        // Updated for every key event, including the consumed one.
        idleTime = System.currentTimeMillis();
        // The revealing press is consumed so it does not also act on the focused view; later
        // presses go to super.
        if (toggleFlag) return true;
        return super.dispatchKeyEvent( event );
    }

    @Override
    protected void init() {
        timeView = mMainView.findViewById(R.id.time_view);
        payment  = mMainView.findViewById(R.id.payment);
        skip = mMainView.findViewById(R.id.skip);
        bgSkip  = mMainView.findViewById(R.id.bg_skip2);

        skip.setOnFocusChangeListener((b, i)-> {
            focusSkip(i);
        });

        buttons = mMainView.findViewById(R.id.buttons);
        // Alpha 0 doubles as the "hidden" marker that dispatchKeyEvent checks; showButtons
        // animates alpha and offset back to 1 and 0.
        buttons.setAlpha(0);
        buttons.setTranslationY(GlobalVar.scaleVal(20));

        // Views are bound before super.init runs.
        super.init();
    }

    /**
     * i is the new focus state of skip: focused uses button_focus_text on ad_bg and shows the
     * bgSkip highlight; unfocused uses settings_text_color on focusColor and hides it.
     */
    private void focusSkip(boolean i) {
        if (getContext() != null) {
            timeView.setTextColor(getContext().getResources().getColor(i ? R.color.button_focus_text : R.color.settings_text_color));
            skip.setBackgroundColor(getContext().getResources().getColor(i ? R.color.ad_bg : R.color.focusColor));
            // Label stays half transparent until percent reaches 90.
            timeView.setAlpha(percent < 90 ? 0.5f : 1f);
        }
        bgSkip.setVisibility(i ? View.VISIBLE : View.GONE);
    }

    private void show_skip() {
        timeView.setText( getResources().getString(R.string.adv_skip_all) );
    }
    private void show_skip_time(long time) {
        timeView.setText( getResources().getString(R.string.adv_skip_all) );
    }
    private void show_skip_time_percent(long time) {
        // E.g. duration 10000, time 50: realTime = 1000 + 50*10000/100 = 6000, position =
        // 160*6000/10000 - 160 = -64; the position is only logged.
        float realTime = 1000 + time*duration/100f;
        float position = 160f* realTime / duration - 160f;
        Log.i(TAG,  "percent skip: " + time + "  pos: " + position + " realTime: "+ realTime);
        this.percent = time;
        timeView.setText( getResources().getString(R.string.adv_skip_all) );
        timeView.setAlpha(1f);
    }
    private void showTime(long time) {
        // Not attached to an activity: nothing is updated.
        if (getActivity() == null) return;
        timeView.setAlpha(0.5f);
        // time is the remaining ms; e.g. duration 10000, time 4000 gives 7000*160/10000 - 160 =
        // -48, and position reaches 0 when 1000 ms remain.
        float position = (duration-time+1000)*160f/duration - 160f;
        Log.i(TAG,  ">percent:  show_Time: "  + time  + " pos: " + (position)
                + " duration: " + duration );
        timeView.setText( getResources().getString(R.string.adv_skip_all) );
        // Slides the highlight over 1100 ms, slightly longer than a 1-second tick, so successive
        // updates blend.
        bgSkip.animate().translationX(GlobalVar.scaleVal(position)).setDuration(1100).start();
    }
    private void show_Time_percent(long time) {
        // Only records the value; the label is not touched.
        this.percent = time;
    }

    /**
     * The skip button stays visible; only payment and the time label are hidden.
     */
    protected void disableControls() {
        payment.setVisibility(View.GONE);
        mMainView.findViewById(R.id.time_view).setVisibility(View.GONE);
        payment.setVisibility(View.GONE);
    }

    /**
     * Called on every play, so click listeners are replaced each time rather than added twice.
     */
    protected void initControls() {
        Log.i(TAG, "initControls allowDisable:" +allowDisable);

        if (payment != null) {
            // Payment is shown and reachable by focus only when disabling ads is allowed.
            payment.setVisibility(allowDisable ? View.VISIBLE : View.GONE);
            payment.setFocusable(allowDisable);
            payment.setVisibility(allowDisable ? View.VISIBLE : View.GONE);
            payment.setFocusable(allowDisable);
        }

        if(skip != null) {
            skip.setVisibility(View.VISIBLE);
            skip.setOnClickListener((view)->{
                clickTime();
                Log.i(TAG, "ad_click");
            });
        }

        if (payment != null) {
            payment.setOnClickListener((view) -> {
                Log.i(TAG, "ad_payment");
                clickPayment();
            });
        }
        if (timeView  != null)
            timeView.requestFocus();
    }

    /**
     * Base versions send position 0; AdVideoFragment overrides them to send the player position.
     */
    protected void clickTime(){
        action("ad_click", 0);
    }
    protected void clickPayment(){
        action("ad_payment",0);
    }

    /**
     * Only stores the flag here; subclass overrides refresh the controls.
     */
    public void setAllowDisable(boolean allow_disable) {
        this.allowDisable = allow_disable;
        Log.i(TAG, "allow_disable:" + allow_disable);
    }
    /**
     * Both overloads store their value and then refresh the payment label.
     */
    public void setPackets(QuickPackets[] packets) {
        this.quickPackets = packets;
        showQuickPackets();
    }
    public void setPackets(Purchase purchases) {
        this.purchases = purchases;
        showQuickPackets();
    }

    /**
     * The label is set when packets are non-empty or purchases is non-null; otherwise the existing
     * text is left alone.
     */
    protected void showQuickPackets() {
        if (quickPackets != null && quickPackets.length > 0) {
            String btnBayTitle = getResources().getString(R.string.adv_payment);
            payment.setText(btnBayTitle);
        }
        if (purchases != null && mMainView!=null && payment != null) {
            String btnBayTitle = getResources().getString(R.string.adv_payment);
            payment.setText(btnBayTitle);
        }
    }


    /**
     * If the fragment has no activity, only the field changes; onCreateView of a subclass later
     * uses the stored file.
     */
    public void play(XMLVastModels.MediaFile mediaFile) {
        Log.i(TAG, "play:" + mediaFile.value);
        this.mediaFile = mediaFile;
        if (getActivity() != null) {
            getActivity().runOnUiThread(()->{
                initControls();
                play();
                showButtons();
            });
        }
    }

    /**
     * Implemented by each player type; called from play(mediaFile) and from onEvent.
     */
    abstract void play();
    abstract void pause();
    abstract void stop();
    abstract void resume();


    protected void showButtons() {
        Log.i(TAG, "showButtons");
        // Reverses init's hidden state over 300 ms.
        buttons.animate().alpha(1f).translationY(GlobalVar.scaleVal(0)).setDuration(300).start();
        // Focus moves to skip 100 ms later, after the bar has started to appear.
        new Handler().postDelayed(()->{
            skip.requestFocus();
        }, 100);
    }


    @Override
    protected void onEvent(String eventName, long data, Intent intent) {
        // data means different things per event (remaining time, percent, or a 0/1 flag); unknown
        // events are ignored.
        switch (eventName) {
            case "ad_skip":
                show_skip();
                break;
            case "ad_till_skip":
                show_skip_time(data);
                break;
            case "ad_till_skip_percent":
                show_skip_time_percent(data);
                break;
            case "ad_till_end":
                showTime(data);
                break;
            case "ad_till_end_percent":
                show_Time_percent(data);
                break;
            case "ad_resume":
                Log.i(TAG, "ad_resume");
                resume();
                break;
            case "ad_stop":
                Log.i(TAG, "action: " + eventName);
                stop();
                break;
            case "ad_pause":
                pause();
                break;
            case "allow_disable":
                // Only data 1 enables; any other value disables.
                setAllowDisable(data==1?true:false);
                break;
        }
    }
}
