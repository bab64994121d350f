/*
 * Handles remote-control keys for switching channels. Digits build a number of up to 4 characters.
 * Each change looks up the channel and shows its name and icon. A 3-second timer, restarted by
 * every consumed key, then starts that channel and hides the overlay. Channel-up/page-up moves to
 * the next channel in the current category list, which is cached in list until a "channel" event
 * clears it. playBack only marks a start time; a one-thread scheduler ticks every 100 ms into
 * monitorHandler, and playTimer then starts playback, so onCreateView must have run (views bound,
 * scheduler started) before keys arrive.
 */
package ag.a24h.frame;

import ag.a24h.R;
import ag.a24h.api.Profiles;
import ag.a24h.api.models.system.Start;
import ag.a24h.api.models.system.property.StartType;
import ag.a24h.api.v3.CategoryList;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.Base24hFragment;
import ag.a24h.tools.DataMain;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ChannelNumber extends Base24hFragment {
    private final static String TAG = ChannelNumber.class.getSimpleName();
    /**
     * This is the idle time in ms after the last consumed key before the typed number is acted on.
     */
    private static final int UI_ANIMATION_DELAY = 3 * 1000;
    private ImageView mCnlImage;
    private ChannelList mSelectChannel;
    private TextView textNumber;
    private TextView textName;


    private final Handler mHideHandler = new Handler();
    /**
     * When digits are present, the task plays the matched channel, or records "hide_error" if none
     * matched. It then clears the digits, and updateNameChannels hides the overlay. getText
     * returns a CharSequence, so a failed cast to String is caught here.
     */
    private final Runnable mHideRunnable = () -> {
        try {
            String number = (String) textNumber.getText();
            Log.i(TAG, "mHideRunnable:" + number.length());

            if (number.length() > 0) {
                if (mSelectChannel != null) {
                    Metrics.event("start_playback", mSelectChannel.id);
                    mSelectChannel.startPlayBack(true, null);
                } else {
                    Metrics.event("hide_error", 0);
                }
                Log.i(TAG, "mHideRunnable: " + number);
                textNumber.setText("");
                mCnlImage.setImageBitmap(null);

                updateNameChannels();
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    };
    /**
     * This is the channel that channel-up steps from and that playTimer starts.
     */
    private ChannelList nCurrentChannel = null;
    /**
     * The cache is built by getCurrentList and reset to null by the "channel" event.
     */
    private ChannelList[] list = null;
    /**
     * lastKeyCode and lastTime let dispatchKeyEvent drop repeated channel keys that arrive within
     * 200 ms.
     */
    private int lastKeyCode = 0;
    private long lastTime = 0;

    /**
     * Returns the cached list if there is one. Otherwise it takes the category from the
     * "selectCatalog" preference. If that category is missing or lacks the current channel, it
     * uses the category found for the current channel's id.
     */
    private ChannelList[] getCurrentList() {
        if (list != null) {
            return list;
        }
        CategoryList category;

        int nCategory = GlobalVar.GlobalVars().getPrefInt("selectCatalog");
        Log.i(TAG, "selectCategorie:" + nCategory);
        category = CategoryList.getCategory(nCategory);

        nCurrentChannel = Profiles.getChannel();
        if (nCurrentChannel != null && category == null) {
            category = CategoryList.Search((int) nCurrentChannel.getId());
        }
        // This also replaces a category from the preference that does not contain the current
        // channel.
        if (nCurrentChannel != null) {
            if (category == null || !category.existChannel(nCurrentChannel.getId())) {
                category = CategoryList.Search((int) nCurrentChannel.getId());
            }
        }
        if(category == null) {
            // Without any category, all channels are returned. This result is not cached, so it is
            // fetched again on each call.
            return ChannelList.getAllChannelList();
        }
        // Two passes keep only channels DataMain knows. The first counts them and the second fills
        // an array of exactly that size. A category of 5 channels with 2 unknown gives a length of
        // 3.
        int nCount = 0;
        ag.a24h.api.models.Channel chn;
        for (ChannelList cnl : category.getChannels()) {
            chn = DataMain.instance().get(cnl.getId());
            if (chn != null)
                nCount++;
        }
        list = new ChannelList[nCount];
        nCount = 0;
        for (ChannelList cnl : category.getChannels()) {
            chn = DataMain.instance().get(cnl.getId());
            if (chn != null)
                list[nCount++] = cnl;
        }
        return list;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled; key-up goes to the base class.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return super.dispatchKeyEvent(event);
        }

        // A repeated channel key within 200 ms of the last accepted one is consumed without
        // action. lastTime is not updated then, so with presses at 1000, 1150 and 1250 ms the
        // third is handled.
        if ((event.getKeyCode() == lastKeyCode) &&
                (lastKeyCode == KeyEvent.KEYCODE_CHANNEL_UP ||
                        lastKeyCode == KeyEvent.KEYCODE_PAGE_UP ||
                        lastKeyCode == KeyEvent.KEYCODE_CHANNEL_DOWN ||
                        lastKeyCode == KeyEvent.KEYCODE_PAGE_DOWN) &&
                System.currentTimeMillis() - lastTime < 200) {
            return true;
        }
        lastTime = System.currentTimeMillis();
        lastKeyCode = event.getKeyCode();

        boolean result=true;

        // события от онлайн ТВ
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_PAGE_UP:
                Metrics.event("press_channel_up",event.getKeyCode());
                // This local list shadows the cached field.
                ChannelList[] list = getCurrentList();
                if (list == null || list.length == 0) {
                    return false;
                }
                ChannelList cnl = null;
                ChannelList prev = null;
                // If there is no known current channel, the profile's channel is tried, then the
                // list's first entry.
                if(nCurrentChannel == null)
                    nCurrentChannel = Profiles.getChannel();
                if(nCurrentChannel == null)
                    nCurrentChannel = list[0];
                // the channel after the current one, or the first one when the current is last
                for (ChannelList cl: list){
                    if(cnl == null){
                        cnl = cl;
                    }
                    if(prev != null && prev.id == nCurrentChannel.id){
                        cnl = cl;
                        break;
                    }
                    prev = cl;
                }
                if(cnl != null) {
                    Log.i(TAG, "CHANNEL_UP:" + cnl.name);
                    playBack(cnl);
                }
                // Returns directly, so channel-up does not restart the hide timer.
                return true;
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                // The key code offset becomes a digit character, e.g. KEYCODE_5 gives '5', so "12"
                // becomes "125". Once 4 digits are shown, further digits are not consumed.
                String number = (String) textNumber.getText();
                if (number.length() < 4) {
                    number = number + (char) (event.getKeyCode() - KeyEvent.KEYCODE_0 + '0');
                    textNumber.setText(number);
                    updateNameChannels();
                    break;
                }
                result=false;
                break;

            case KeyEvent.KEYCODE_ESCAPE:
            case KeyEvent.KEYCODE_BACK:
                // Back deletes the last digit. With no digits it returns false, so the key is not
                // consumed here.
                result = onBackPressedState();
                break;

            default:
                result=false;
                break;
        }
        // The timer restarts only for consumed keys, so the 3-second countdown runs from the last
        // digit or deletion.
        if (result) {
            updateTimer();
        }

        return result;
    }

    /**
     * Parses the typed digits as a channel number, so "007" looks up 7. With at most 4 digits the
     * value always fits an int. The overlay is visible exactly while digits are present.
     */
    private void updateNameChannels() {

        mSelectChannel = null;
        if (textNumber.getText().length() != 0 && !textNumber.getText().equals("")) {
            mCnlImage.setImageBitmap(null);
            mSelectChannel = ChannelList.getNumber(Integer.parseInt((String) textNumber.getText()));
            if (mSelectChannel != null) {
                drawIcon(mSelectChannel);
                textName.setText(mSelectChannel.name);
            } else {
                textName.setText(textName.getContext().getString(R.string.not_found));
                mCnlImage.setImageBitmap(null);
                mCnlImage.setBackground(null);
            }
        } else {
            textName.setText("");
            mCnlImage.setImageBitmap(null);
        }
        showControl(textNumber.getText().length() != 0);
    }

    /**
     * Visibility is checked first, so page metrics are sent only when the overlay actually appears
     * or disappears.
     */
    private void showControl(boolean visible) {
        if (visible) {
            if (mMainView.getVisibility() == View.GONE){
                Metrics.pageIndex("channel_number");
                mMainView.setVisibility(View.VISIBLE);
                mMainView.bringToFront();
            }
        } else {
            if(mMainView.getVisibility() == View.VISIBLE){
                Metrics.backPage();
                mMainView.setVisibility(View.GONE);
            }
        }
    }

    private void drawIcon(ChannelList cnl) {
        final int width = GlobalVar.scaleVal(380);
        final int heigth = GlobalVar.scaleVal(228);

        // Icon loading errors are caught, so the name still shows and the image view is still made
        // visible.
        try {
            cnl.image(mCnlImage, 380, 228);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mCnlImage.setVisibility(View.VISIBLE);
    }


    private void updateTimer() {
        // Removing the pending run before posting keeps at most one hide task queued.
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, UI_ANIMATION_DELAY);
        Log.i(TAG, "updateTimer");
    }

    private boolean onBackPressedState() {
        String number = (String) textNumber.getText();
        if (number.length() > 0) {
            number = number.substring(0, number.length() - 1);
            textNumber.setText(number);
            updateNameChannels();

            return true;
        } else {
            return false;
        }
    }

    /**
     * Moves scheduler ticks onto the looper of the thread that created the fragment, so playTimer
     * runs there and not on the executor thread.
     */
    private final Handler monitorHandler = new Handler() {
        @Override
        public void handleMessage(Message inputMessage) {
            playTimer();
        }
    };
    /**
     * A value of -1 means no playback start is pending.
     */
    private long nStartTime = -1L;
    private ScheduledExecutorService scheduler = null;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mMainView = inflater.inflate(R.layout.fragment_channel_number, container, false);

        init();

        mMainView.setVisibility(View.GONE);

        textNumber = mMainView.findViewById(R.id.textNumber);
        textName = mMainView.findViewById(R.id.textName);
        mCnlImage = mMainView.findViewById(R.id.cnlImage);

        // A single worker posts a message every 100 ms, starting immediately.
        scheduler =
                Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(
                () -> {
                    monitorHandler.sendMessage(monitorHandler.obtainMessage());
                }, 0, 100, TimeUnit.MILLISECONDS);

        return mMainView;
    }

    /**
     * Starts nCurrentChannel once more than 1000 ms have passed since nStartTime. playBack sets
     * nStartTime 2000 ms in the past, so the next tick, at most about 100 ms later, starts it. On
     * an ok result the catalog is hidden, the player is shown, and its controls appear 100 ms
     * later.
     */
    private void playTimer() {
        if(nStartTime == -1){
            return;
        }
        if (System.currentTimeMillis() - nStartTime > 1000) {
            // The pending state is reset before starting, so later ticks do not start the channel
            // again.
            nStartTime = -1;
            Log.i(TAG, "play: " + nCurrentChannel.name);
            Metrics.event("play_channel", nCurrentChannel.id);
            nCurrentChannel.startPlayBack(true,new Start() {
                @Override
                public void result(StartType result) {
                    switch (result){
                        case ok:
                            action("hideCatalog",0);
                            action("showPlayer",0);
                            new Handler().postDelayed(()->{
                                action("showPlayerControls",0);
                            },100);
                            break;
                    }

                }
            });
        }
    }

    /**
     * The catalog is hidden only when no start is pending. "view_channels" carries the channel id,
     * so listeners such as the channel panel can draw it before playback begins.
     */
    private void playBack(ChannelList cnl) {
        nCurrentChannel = cnl;
        if(nStartTime == -1L) {
            action("hideCatalog",0);
        }
        nStartTime =  System.currentTimeMillis()-2000;
        action("view_channels", cnl.getId());
        action("showPlayer",0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        // shutdownNow stops the 100 ms ticks; onCreateView creates a new scheduler if the view is
        // built again.
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void onEvent(String event, long nProgress, Intent data) {
        switch (event) {
            case "channel":
                // Clearing list makes the next channel-up rebuild it for the new channel's
                // category.
                nCurrentChannel = Profiles.getChannel();
                list = null;
                break;
        }
    }

    @Override
    public void action(String action, long param) {
        // Actions are sent through the global GlobalVar dispatcher.
        GlobalVar.GlobalVars().action(action,param);
    }
}
