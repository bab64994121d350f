/*
 * Drives an overlay over playback that shows the current channel's or library item's logo, channel
 * number, HD badge and age-rating image. onEvent reacts to player events by filling these views
 * through update and age, and by fading the overlay in for eight seconds through showAge and
 * hideAge. It appears only in full screen and is kept hidden for trailers and ads. For live
 * playback it also steps to the previous or next schedule entry after loading the channel's full
 * schedule. It handles channel-up and channel-down keys by moving through the purchased channels
 * of the current category: the target shows at once and starts only after the presses settle.
 * isWork, isSkip, nCurrentChannel and the timestamps carry state between callbacks posted through
 * new Handler instances on the calling thread's looper.
 */
package ag.a24h._leanback.playback.controls;

import ag.a24h.R;
import ag.a24h._leanback.dialog.PayDialog;
import ag.a24h._leanback.playback.PlaybackManagerFragment;
import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h._leanback.playback.utils.ScreenState;
import ag.a24h._leanback.playback.utils.WillPlay;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.api.models.Library;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.models.contents.ScheduleContent;
import ag.a24h.api.v3.CategoryList;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.api.v3.UsersChannel;
import ag.a24h.common.Base24hFragment;
import ag.common.tools.GlobalVar;
import ag.common.tools.TimeFunc;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AgeFragment extends Base24hFragment {
    protected static final String TAG = AgeFragment.class.getSimpleName();
    protected ImageView ageImage;
    protected ImageView logo;
    protected ImageView hd;
    protected TextView number;
    /**
     * How long, in ms, the overlay stays up after it fades in before hideAge fades it out.
     */
    protected final long showTime = 8000;
    protected FrameLayout imageBg;

    /**
     * Player position from the progress event, in ms; selectSchedule divides it by 1000 to compare
     * it with schedule start times in seconds.
     */
    protected long progressTime = 0;
    /**
     * Set while a schedule load from selectSchedule is pending, so a second request is ignored;
     * cleared on load or on error.
     */
    protected boolean isWork = false;
    /**
     * Debounce for prev/next schedule: set on a request and cleared by a callback posted 1 s
     * later, so presses within that second are dropped.
     */
    boolean isSkip = false;

    /**
     * When the current fade-in began; hideAge measures the eight-second window from here, so a new
     * fade-in restarts it.
     */
    protected long startShowTime = 0;

    public AgeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {


        mMainView = inflater.inflate(R.layout.fragment_age, container, false);
        init();
        logo = (ImageView) mMainView.findViewById(R.id.image);
        hd = (ImageView) mMainView.findViewById(R.id.hd);
        ageImage = (ImageView) mMainView.findViewById(R.id.age_image);
        imageBg = (FrameLayout) mMainView.findViewById(R.id.imageBg);
        // Outline clipping exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            imageBg.setClipToOutline(true);
        number = (TextView) mMainView.findViewById(R.id.number);
        // Starts transparent so nothing shows until showAge fades it in.
        mMainView.setAlpha(0);
        return mMainView;
    }

    @Override
    protected void onEvent(String event, long position, Intent message) {
        super.onEvent(event, position, message);
        switch (event) {
            case "progress":
                progressTime = position;
                break;
            case "hide_channel_age":
            case "show_epg":
                hide();
                break;
            case "full_screen":
                // A position of 1 means full screen is on; any other value hides the overlay.
                toggle(position == 1);
                break;

            case "show_channel_age":
                if (PlaybackObjectType.getPlaybackObjectType() != PlaybackObjectType.trailer
                        && PlaybackObjectType.getPlaybackObjectType() != PlaybackObjectType.ad)
                    showAge();
                break;

            case "next_schedule":
                nextSchedule();
                break;

            case "prev_schedule":
                prevSchedule();
                break;

            case "show_content":
            case "start_playback_content":
                // The content comes from the intent's serializable obj extra; without it the
                // previous rating image stays.
                Content obj = (Content) message.getSerializableExtra("obj");
                if (obj != null)
                    age(obj);
                if (canShow())
                    showAge();
                else {
                    hide();
                }
                break;

            case "play_stream":
                // The HD badge is cleared first, and only the live branch sets it again through
                // update(ChannelList).
                hd.setVisibility(View.GONE);
                Log.i(TAG, "play_stream: " + PlaybackObjectType.getPlaybackObjectType());
                switch (PlaybackObjectType.getPlaybackObjectType()) {
                    case live:
                        update(ChannelList.getCurrent());
                        break;

                    case vod:
                    case pack_shot:
                        update(Library.getCurrent());
                        break;

                    // Other playback types get no logo update and are hidden, though the
                    // full-screen check below can still call showAge.
                    default:
                        hide();
                }
                if (ScreenState.isFullScreen()) {
                    showAge();
                } else {
                    Log.i(TAG, "hideFullScreen");
                    hide();
                }
        }
    }


    /**
     * Callback for selectSchedule: receives the schedule entry matching the playback position and
     * the whole loaded list.
     */
    abstract static class ChangeSchedule {
        abstract void play(ScheduleContent current, ScheduleContent[] schedules);
    }

    /**
     * Plays the entry before the one now playing; nothing happens when that entry is first in the
     * list or not found.
     */
    protected void prevSchedule() {
        if (isSkip)
            return;
        isSkip = true;
        new Handler().postDelayed(() -> isSkip = false, 1000);

        selectSchedule(new ChangeSchedule() {
            @Override
            void play(ScheduleContent current, ScheduleContent[] schedules) {
                if (schedules.length > 0) {
                    ChannelList channel = ChannelList.getCurrent();
                    ScheduleContent old = null;
                    // old trails the loop, so when current's id is found it holds the preceding
                    // entry, or null at index 0.
                    for (int i = 0; i < schedules.length; ++i) {
                        if (current.getId() == schedules[i].getId()) {
                            if (old !=null) {
                                Log.i(TAG, ">>>play  prev: " + old.name() + " current:" + current.name());
                                playback(channel, old);
                            }
                            return;
                        }
                        old = schedules[i];
                    }
                }
            }
        });

    }


    /**
     * Works only for live playback with a current channel and schedule entry. It loads the
     * channel's full schedule, works out which entry the player position falls in and passes that
     * entry to cs. With an empty list cs is not called.
     */
    protected void selectSchedule(final ChangeSchedule cs) {
        if (isWork)
            return;
        if (PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.live
                && ChannelList.getCurrent() != null
                && ScheduleContent.getScheduleContentCurrent() != null) {
            isWork = true;

            Log.i(TAG, "nextSchedule");

            ChannelList channel = ChannelList.getCurrent();
            ScheduleContent current = ScheduleContent.getScheduleContentCurrent();

            channel.scheduleContentAll(new ScheduleContent.Loader() {
                @Override
                public void onLoad(ScheduleContent[] schedules) {
                    if (schedules.length > 0) {
                        Log.i(TAG, "nextSchedule: " + schedules.length);
                        int i;
                        // Stays the stored current entry when no entry starts after the playback
                        // position.
                        ScheduleContent realScheduleContent = current;
                        // Position converted to seconds so it compares with startTimeReal, e.g.
                        // 250,000 ms becomes 250.
                        long realtime = progressTime / 1000;
                        ScheduleContent old = schedules[0];

                        for (i = 0; i < schedules.length; ++i) {

                            Log.i(TAG, " i:" + schedules[i].name() + " > "+schedules[i].realTimestamp + " duration: " + schedules[i].realDuration);
                            // A missing real start time is filled from realTimestampOld; this
                            // writes into the loaded entries, so cs sees the filled values.
                            if (schedules[i].realTimestamp == 0)
                                schedules[i].realTimestamp = schedules[i].realTimestampOld;

                            // entries without a known real start time only advance the previous one
                            if (schedules[i].realTimestamp != 0) {
                                Log.i(TAG, ">> real: " + TimeFunc.fullDate().format(schedules[i].realTimestamp * 1000L) + " >> |" + TimeFunc.fullDate().format(realtime * 1000L) + " | " + realtime + "|  >> " + TimeFunc.fullDate().format(schedules[i].startTimeReal() * 1000L) + " === " + schedules[i].name() + " dif1: " + (schedules[i].startTimeReal() - realtime) + " dif12: " + (schedules[i].endTimeReal() - realtime) +
                                        " realTimestamp: " + schedules[i].realTimestamp + " realDuration: " + schedules[i].realDuration + " channel: " + channel.name);


                                // The first entry starting after the position ends the scan, and
                                // the entry before it is chosen. E.g. starts 100, 200 and 300 with
                                // position 250: 300 is the first later start, so the entry
                                // starting at 200 wins. If the very first entry starts later, old
                                // is still schedules[0] and that entry is chosen.
                                if (schedules[i].startTimeReal() > realtime) {
                                    if (old != null)
                                    {
                                        Log.i(TAG, "realScheduleContent:  prev " + old.name());
                                        realScheduleContent = old;
                                        break;
                                    }
                                }
                            }
                            old = schedules[i];
                        }


                        Log.i(TAG, "current: " + current.name() + " current:" + realScheduleContent.name());
                        cs.play(realScheduleContent, schedules);
                    }
                    // Reset after every load, empty or not, so a later request can run.
                    isWork = false;
                }

                @Override
                public void onError(int index, Message err) {
                    isWork = false;
                }
            });
        }
    }

    /**
     * Plays the entry after the one now playing; nothing happens when that entry is last or not
     * found. schedules[0] is read without a length check, which holds because selectSchedule calls
     * back only with a non-empty list.
     */
    protected void nextSchedule() {
        if (isSkip)
            return;
        isSkip = true;
        new Handler().postDelayed(() -> isSkip = false, 1000);

        selectSchedule(new ChangeSchedule() {
            @Override
            void play(ScheduleContent current, ScheduleContent[] schedules) {
                ChannelList channel = ChannelList.getCurrent();
                // old trails i by one, so a match on old selects the entry that follows it.
                ScheduleContent old = schedules[0];
                for (int i = 1; i < schedules.length; ++i) {
                    if (old.getId() == current.getId()) {
                        Log.i(TAG, ">>>play  next: " + schedules[i].name() + " current:" + current.name() + " start: " + schedules[i].realTimestamp);
                        playback(channel, schedules[i]);
                        return;
                    }
                    old = schedules[i];
                }

            }
        });
    }

    /**
     * Starts the chosen entry and handles the result. ok reveals the controls and sends
     * seek_bar_prev 10 ms later. access opens a pay dialog if an activity exists and payment is
     * available. Other results do nothing here.
     */
    protected void playback(ChannelList c, ScheduleContent realScheduleContent) {
        Log.i(TAG, "playback: " + realScheduleContent.name() +
                " time: " + realScheduleContent.realTimestampOld + " tmm: " + TimeFunc.fullDate().format(realScheduleContent.realTimestampOld * 1000L));

        realScheduleContent.startPlayBack(type -> {
            switch (type) {

                case ok:
                    action("show_controls", 0);
                    new Handler().postDelayed(() -> action("seek_bar_prev", 0), 10);
                    break;

                case access:
                    if (WinTools.getActivity() != null && PlaybackManagerFragment.payAvailable) {
                        PayDialog dialog = new PayDialog(WinTools.getActivity());
                        dialog.setChannelList(c, realScheduleContent.timestamp);
                        dialog.setShowContent(true);
                        dialog.show();
                        // If the dialog was not cancelled, the same entry is tried again, which
                        // can reopen the dialog if access is still refused. A cancel sends metrics
                        // back to the schedules page.
                        dialog.setOnDismissListener(dialogInterface -> {
                            action("all_property_visible", 1);
                            action("focus_show", 1);
                            if (dialog.isCancel()) {
                                if (!"play_epg_schedules".equals(Metrics.getCurrentPage()))
                                    Metrics.back("play_epg_schedules");
                            } else {
                                playback(c, realScheduleContent);
                            }
                        });
                    }
                    break;
            }
        }, false);
    }

    protected void toggle(boolean is_full) {
        Log.i(TAG, "toggle: " + is_full);
        if (is_full)
            showAge();
        else
            hide();
    }

    /**
     * The null check covers events that arrive before onCreateView; both GONE and alpha 0 are set
     * because showAge treats either one as hidden.
     */
    protected void hide() {
        Log.i(TAG, "hide");
        if (mMainView != null) {
            mMainView.setVisibility(View.GONE);
            mMainView.setAlpha(0);
        }
    }

    /**
     * False for trailers and ads, which never get the overlay.
     */
    final private boolean canShow() {
        return (PlaybackObjectType.getPlaybackObjectType() != PlaybackObjectType.trailer
                        && PlaybackObjectType.getPlaybackObjectType() != PlaybackObjectType.ad);
    }

    /**
     * If a newer showAge restarted startShowTime, this polls again. In that branch the elapsed
     * time is under showTime, so dd is negative and the delay is always 100 ms: 7,950 ms elapsed
     * gives dd = -50, so it retries in 100 ms. Once the window is over it fades out over 500 ms,
     * or drops alpha at once when canShow is false. The view stays VISIBLE at alpha 0, and a null
     * view is caught below.
     */
    protected void hideAge() {
        if (System.currentTimeMillis() - startShowTime < showTime) {
            long dd = System.currentTimeMillis() - startShowTime - showTime;
            new Handler().postDelayed(this::hideAge, dd < 100 ? 100 : dd);
        } else
            try {
                if (canShow()) {
                    Log.i(TAG, "hideAge:" + ScreenState.isFullScreen());
                    mMainView.animate().alpha(0f).setDuration(500).start();
                } else
                    mMainView.setAlpha(0f);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
    }

    /**
     * Fades the overlay in for eight seconds, but only when canShow holds and the player is in
     * full screen; outside full screen it is kept hidden.
     */
    protected void showAge() {
        if (canShow()) {
            if (mMainView.getVisibility() == View.GONE || mMainView.getAlpha() == 0f) {
                Log.i(TAG, "showAge:" + ScreenState.isFullScreen() + " type: " +
                        PlaybackObjectType.getPlaybackObjectType());
                if (ScreenState.isFullScreen()) {
                    if (PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.live)
                        Profiles.setChannel(ChannelList.getCurrent());
                    startShowTime = System.currentTimeMillis();
                    mMainView.setVisibility(View.VISIBLE);
                    mMainView.animate().alpha(1f).setDuration(500).start();

                    new Handler().postDelayed(this::hideAge, showTime);
                } else {
                    mMainView.setAlpha(0f);
                    mMainView.setVisibility(View.GONE);
                }
            } else {
                Log.i(TAG, "already show");
                new Handler().postDelayed(this::hideAge, showTime);
            }
        } else {
            Log.i(TAG, "!canShow");
            mMainView.setVisibility(View.GONE);
        }

    }

    /**
     * Maps a rating to its badge. Only 0, 6, 12, 16 and 18 have images; any other value, such as
     * the -1 passed by update, clears the image.
     */
    protected void showAge(int age) {
        try {
            switch (age) {
                case 0:
                    ageImage.setImageDrawable(getResources().getDrawable(R.drawable.age0));
                    break;
                case 6:
                    ageImage.setImageDrawable(getResources().getDrawable(R.drawable.age6));
                    break;
                case 12:
                    ageImage.setImageDrawable(getResources().getDrawable(R.drawable.age12));
                    break;
                case 16:
                    ageImage.setImageDrawable(getResources().getDrawable(R.drawable.age16));
                    break;
                case 18:
                    ageImage.setImageDrawable(getResources().getDrawable(R.drawable.age18));
                    break;
                default:
                    ageImage.setImageDrawable(null);
            }
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing while detached from an activity; a null item shows the 0 rating.
     */
    protected void age(Content item) {

        if (getActivity() == null)
            return;

        if (item != null)
            showAge(item.age);
        else
            showAge(0);
    }

    /**
     * Fills logo, number, rating and HD badge for a channel; a null channel clears them and hides
     * the overlay.
     */
    protected void update(ChannelList c) {
        if (getActivity() == null)
            return;
        if (c == null) {
            number.setVisibility(View.GONE);
            logo.setImageDrawable(null);
            showAge(-1);
            hide();
        } else {
            Log.i(TAG, "channel: " + c.name);

            current = c;
            // A channel with number 0 is replaced by the list's record for the same id, when one
            // exists, to get its number.
            if (current.num == 0) {
                ChannelList ch = ChannelList.get(c.getId());
                if (ch != null)
                    current = ch;
            }
            if (current.num > 0) {
                number.setVisibility(View.VISIBLE);
                number.setText(getString(R.string.number_title_num, current.num));
            } else
                number.setVisibility(View.GONE);
            // The rating comes from the channel passed in, while logo and HD badge come from the
            // possibly looked-up record.
            showAge(c.age);
            current.image(logo, 120, 68);
            hd.setVisibility(current.isHd ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Library items show only the logo: the number is hidden, and the rating and HD badge are left
     * as they were.
     */
    protected void update(Library c) {
        if (c == null)
            hide();
        else {
            Log.i(TAG, "library: " + c.title);

            c.image(logo, 120, 68);
            number.setVisibility(View.GONE);
        }
    }

    /**
     * Last channel shown by update(ChannelList).
     */
    protected ChannelList current = null;

    /**
     * Builds the zapping list: the purchased channels of the current category, in that category's
     * sort order. If the current channel is not in that category, the category containing it is
     * found and made current. The list is empty when no category applies. The selectCatalog
     * preference is only logged.
     */
    private ChannelList[] getCurrentList() {
        int selectCategorie = GlobalVar.GlobalVars().getPrefInt("selectCatalog");
        Log.i(TAG,"selectCategorie: "+selectCategorie);
        CategoryList categorie = CategoryList.getCurrentCategoryList();

        ChannelList c = ChannelList.getCurrent();
        if (c != null && categorie != null) {
            Log.i(TAG, "categorie: " + categorie.name);
            if (!categorie.existChannel(c.getId())) {
                Log.i(TAG, "categorie: clear");
                categorie = null;
            }
        }

        if (c != null && categorie == null) {
            categorie = CategoryList.search(c.getId());
            if (categorie != null)
                CategoryList.setCurrentCategoryList(categorie);
        }

        ArrayList<ChannelList> all = new ArrayList<>();
        if (categorie != null) {
            Log.i(TAG, "selectCategorie: " + categorie.name);
            ChannelList[] ch = categorie.getSortList();
            for (ChannelList o : ch) {
                UsersChannel ut = UsersChannel.get(o.getId());
                // Channels without a UsersChannel record are skipped, as are unpurchased ones.
                if (ut != null)
                    if (ut.isPurchased)
                        all.add(o);
            }
        } else {
            Log.i(TAG, "categorie: isClear");
        }
        return all.toArray(new ChannelList[0]);
    }

    /**
     * Channel the zapping keys are heading to. showChannel sets it and playbackChannel clears it
     * once playback starts, so the next press starts again from ChannelList.getCurrent().
     */
    private ChannelList nCurrentChannel = null;

    /**
     * Moves to the entry after nCurrentChannel and wraps: with [A, B, C], B gives C and C gives A.
     * A channel not in the list also gives the first entry. Returns false only for an empty list.
     */
    private boolean channelUP() {
        ChannelList[] l = getCurrentList();

        if (l.length == 0)
            return false;

        if (nCurrentChannel == null)
            nCurrentChannel = ChannelList.getCurrent();
        if (nCurrentChannel == null)
            nCurrentChannel = l[0];

        Log.i(TAG, ">>nCurrentChannel:" + nCurrentChannel.name + " id: " + nCurrentChannel.getId());
        ChannelList old = null;
        ChannelList next = null;
        for (ChannelList o : l) {
            // next starts as the first entry, which is the wrap-around result when no later match
            // is found.
            if (next == null)
                next = o;
            if (old != null && old.getId() == nCurrentChannel.getId()) {
                next = o;
                break;
            }
            old = o;
        }
        Log.i(TAG, "CHANNEL_UP:" + next.name);
        showChannel(next);
        return true;
    }

    /**
     * Moves to the entry before nCurrentChannel and wraps: with [A, B, C], B gives A and A gives
     * C. A channel not in the list gives the last entry. Unlike channelUP, it returns false when
     * there is no current channel.
     */
    private boolean channelDown() {
        ChannelList[] l = getCurrentList();
        if (l.length == 0)
            return false;

        ChannelList old = l[l.length - 1];
        if (nCurrentChannel == null)
            nCurrentChannel = ChannelList.getCurrent();
        if (nCurrentChannel == null)
            return false;

        Log.i(TAG, ">>nCurrentChannel:" + nCurrentChannel.name + " id: " + nCurrentChannel.getId());

        for (ChannelList o : l) {
            Log.i(TAG, ">>>CHANNEL_DOWN:" + o.name + " id: " + o.getId());
            if (o.getId() == nCurrentChannel.getId())
                break;

            old = o;
        }
        Log.i(TAG, "CHANNEL_DOWN:" + old.name);
        showChannel(old);
        return true;
    }

    /**
     * Last key code and when it was pressed, used to drop repeated channel keys.
     */
    private int lastKeyCode = 0;
    private long lastTime = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events during live playback are handled here; all others go to the base
        // class.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return super.dispatchKeyEvent(event);
        if (PlaybackObjectType.getPlaybackObjectType() != PlaybackObjectType.live)
            return super.dispatchKeyEvent(event);

        boolean b = false;

        int keyCode = event.getKeyCode();
        Log.i(TAG, "keyCode: " + keyCode);
        // A repeat of the same channel key within 200 ms is consumed and ignored: CHANNEL_UP at 0
        // ms and again at 150 ms moves only one channel.
        if (event.getKeyCode() == lastKeyCode && (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN
                || keyCode == KeyEvent.KEYCODE_CHANNEL_UP
                || keyCode == KeyEvent.KEYCODE_PAGE_UP
                || keyCode == KeyEvent.KEYCODE_PAGE_DOWN)
                && System.currentTimeMillis() - lastTime < 200)
            return true;

        lastTime = System.currentTimeMillis();
        lastKeyCode = keyCode;

        switch (keyCode) {
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_CHANNEL_UP:
                if ("play".equals(Metrics.getCurrentPage()))
                    Metrics.event("press_channel_up", event.getKeyCode());
                b = channelUP();
                break;

            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                if ("play".equals(Metrics.getCurrentPage()))
                    Metrics.event("press_channel_down", event.getKeyCode());
                b = channelDown();
                break;

        }
        // Keys other than the four channel keys leave b false, so they are reported unhandled
        // without reaching the base class.
        if (b)
            showAge();
        return b;
    }

    /**
     * Time of the latest showChannel, used to wait until presses settle.
     */
    private long nStartTime = -1;

    /**
     * The overlay shows the target channel at once; playback is first considered 500 ms later.
     */
    private void showChannel(ChannelList next) {
        nCurrentChannel = next;
        update(next);

        nStartTime = System.currentTimeMillis();
        Log.i(TAG, "playBack: " + next.name);
        new Handler().postDelayed(() ->
                willPlaybackChannel(next), 500);
    }

    /**
     * Drops the call if another channel was picked meanwhile; otherwise it waits until 500 ms have
     * passed since the last press, rechecking every 100 ms. E.g. A at 0 ms and B at 300 ms: A's
     * check at 500 finds B and is dropped, and B's check at 800 plays B.
     */
    private void willPlaybackChannel(ChannelList channel) {
        if (nCurrentChannel != null && nCurrentChannel.getId() != channel.getId()) {
            Log.i(TAG, "nCurrentChannel: skip: " + channel.name);
            return;
        } else if (System.currentTimeMillis() - nStartTime >= 500) {
            playbackChannel(channel);
            showAge();
        } else {
            Log.i(TAG, "willPlaybackChannel: skip: " + channel.name);
            new Handler().postDelayed(() ->
                    willPlaybackChannel(channel), 100);
        }
    }

    /**
     * Waits another 1000 ms and starts the channel only if it is still the target, so playback
     * begins about 1.5 s after the last press.
     */
    private void playbackChannel(ChannelList channel) {
        new Handler().postDelayed(() -> {
            if (nCurrentChannel != null && nCurrentChannel.getId() == channel.getId()) {
                Log.i(TAG, "play: " + channel.name);
                WillPlay.set(true);
                action("start_object", nCurrentChannel.getId(), nCurrentChannel);
                nCurrentChannel = null;
            } else
                Log.i(TAG, "playbackChannel skip: " + channel.name);
        }, 1000);
    }
}
