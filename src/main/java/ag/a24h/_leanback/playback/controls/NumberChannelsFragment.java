/*
 * Collects digit keys into a number of at most four digits, looks up the channel with that number
 * after each change, and shows its image and name. The channel is handed on with a start_object
 * action once the polling timer sees the quiet period pass, or at once on ENTER. nStartTime is
 * shared by the key handler, the timer and the hide path: a key sets it, and both play and
 * showControl(false) put it back to -1, which ends the polling. Hiding also empties the number and
 * the found channel, so each opening starts from nothing.
 */
package ag.a24h._leanback.playback.controls;

import ag.a24h.R;
import ag.a24h._leanback.playback.utils.WillPlay;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.Base24hFragment;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Channel number typed with the remote's digits over full-screen playback. Up to four digits show
 * the matching channel; it starts once no key came for channel_number_change_delay ms, or at once
 * on ENTER.
 */
public class NumberChannelsFragment extends Base24hFragment {
    protected static final String TAG = NumberChannelsFragment.class.getSimpleName();

    protected ImageView channelImage;
    protected TextView channelName;
    protected TextView channelNumber;
    /**
     * The channel matching the typed number, or null when none matches or nothing is typed; play
     * starts only this one.
     */
    protected ChannelList channelList = null;
    /**
     * Time of the last key, or -1 while nothing is pending.
     */
    protected long nStartTime = -1;
    /**
     * Fallback wait in ms; onCreateView replaces it with the channel_number_change_delay resource.
     */
    protected long delay = 2000;
    /**
     * Metrics page that was current when the overlay opened; on close it is given back through
     * Metrics.back if another page has taken over.
     */
    protected String page = null;
    private final Handler timer = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_number_channels, container, false);
        init();
        channelImage = mMainView.findViewById(R.id.channel_image);
        channelName = mMainView.findViewById(R.id.channel_name);
        channelNumber = mMainView.findViewById(R.id.channel_number);
        delay = getResources().getInteger(R.integer.channel_number_change_delay);
        // Starting at alpha 0 lets showControl(true) treat the first digit as an opening and fade
        // the overlay in.
        mMainView.setAlpha(0);
        return mMainView;
    }

    protected boolean isVisibleChannel() {
        // hidden = GONE (showControl(false)); the fragment manager may put the alpha back to 1
        return mMainView != null && mMainView.getVisibility() == View.VISIBLE && mMainView.getAlpha() != 0f;
    }

    public void showControl(boolean visible) {
        if (mMainView == null) return;
        Log.i(TAG, "showControl: " + visible);
        if (visible) {
            // Only an overlay at alpha 0 opens, so further digits neither repeat the page metric
            // nor restart the fade.
            if (mMainView.getAlpha() == 0f) {
                page = Metrics.getCurrentPage();
                if (!"channel_number".equals(page))
                    Metrics.pageIndex("channel_number");
                mMainView.setVisibility(View.VISIBLE);
                mMainView.animate().alpha(1f).setDuration(300).start();
            }
        } else {
            // Clearing nStartTime here stops a pending playTimer at its next poll.
            nStartTime = -1;
            channelList = null;
            channelNumber.setText("");
            channelName.setText("");
            channelImage.setImageBitmap(null);
            if (page != null && !page.equals(Metrics.getCurrentPage()))
                Metrics.back(page);
            page = null;
            mMainView.animate().cancel();
            mMainView.setAlpha(0f);
            mMainView.setVisibility(View.GONE);
        }
    }

    protected void play() {
        // Reset first, so a poll that is already posted stops instead of starting the channel a
        // second time.
        nStartTime = -1;
        if (channelList != null) {
            Log.i(TAG, "play: " + channelList.name);
            Metrics.event("play_channel", channelList.id, "", "offer");
            WillPlay.set(true);
            action("start_object", channelList.getId(), channelList);
        }
        showControl(false);
    }

    /**
     * Polls every 100 ms while a number is pending.
     */
    protected void playTimer() {
        if (nStartTime == -1)
            return;
        // Example with delay 2000: a digit at t=0 is polled at about 100, 200 ms and so on, and
        // plays at the first poll past 2000 ms, about 2100 ms; every further digit moves
        // nStartTime and with it the deadline.
        if (System.currentTimeMillis() - nStartTime > delay)
            play();
        else
            timer.postDelayed(this::playTimer, 100);
    }

    protected void updateNameChannels() {
        String number = channelNumber.getText().toString();
        channelList = null;
        channelImage.setImageBitmap(null);
        if (number.isEmpty()) {
            showControl(false);
            return;
        }
        // At most four digits keep parseInt within int range; leading zeros drop, so "007" looks
        // up channel 7.
        channelList = ChannelList.getNumber(Integer.parseInt(number));
        if (channelList != null) {
            channelList.image(channelImage, 160, 90);
            channelName.setText(channelList.name);
            channelNumber.setTextColor(getResources().getColor(R.color.focusing_label_focus));
            channelName.setTextColor(getResources().getColor(R.color.textLabel));
        } else {
            // An unknown number stays on screen in the live colour with the not-found text, but
            // channelList stays null, so play only closes the overlay.
            channelName.setText(WinTools.getString(R.string.not_found_channel));
            channelNumber.setTextColor(getResources().getColor(R.color.live));
            channelName.setTextColor(getResources().getColor(R.color.live));
        }
        showControl(true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN || mMainView == null)
            return super.dispatchKeyEvent(event);
        int keyCode = event.getKeyCode();
        String number = channelNumber.getText().toString();
        // Digits are taken even while the overlay is hidden; the first one opens it through
        // updateNameChannels.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (number.length() < 4) {
                // Turns the key code into its digit character, e.g. KEYCODE_7 gives '7'.
                channelNumber.setText(number + (char) (keyCode - KeyEvent.KEYCODE_0 + '0'));
                updateNameChannels();
            }
            // Only one poll chain runs: a digit while one is pending just moves the time, and a
            // fifth digit is not added but still moves it.
            boolean pending = nStartTime != -1;
            nStartTime = System.currentTimeMillis();
            if (!pending)
                timer.postDelayed(this::playTimer, 100);
            return true;
        }
        // Other keys are left to the rest of the screen unless the overlay shows.
        if (!isVisibleChannel())
            return false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                // Back takes off the last digit; the last one closes the overlay.
                channelNumber.setText(number.substring(0, number.length() - 1));
                // Removing a digit also restarts the wait.
                nStartTime = System.currentTimeMillis();
                updateNameChannels();
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                play();
                return true;
        }
        return false;
    }

    @Override
    protected void onEvent(String action, long id, Intent intent) {
        super.onEvent(action, id, intent);
        // Each of these events closes the overlay and drops the typed number.
        switch (action) {
            case "hide_channel":
            case "show_epg":
            case "hide_playback":
                showControl(false);
                break;
        }
    }
}
