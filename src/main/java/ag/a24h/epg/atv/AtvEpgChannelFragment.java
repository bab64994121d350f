/*
 * Shows the channels of one category in a vertical grid beside the EPG and slides that panel
 * between an expanded list and a collapsed title strip. Broadcast events arrive in onEvent and
 * drive loading, collapsing, expanding, playback and favorite toggling. Replies go out through
 * action and GlobalVar actions. Grid selection sends a channel_focus event that this fragment also
 * handles, but only while the focus trigger is true. A debounced runnable then asks for the
 * channel's schedule. The field current is the shared selection, and many methods both read it and
 * overwrite it.
 */
package ag.a24h.epg.atv;

import ag.a24h.PlayActivity;
import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.models.Channel;
import ag.a24h.api.models.Program;
import ag.a24h.api.models.system.Name;
import ag.a24h.api.models.system.Start;
import ag.a24h.api.models.system.property.StartType;
import ag.a24h.api.v3.CategoryList;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.BooleanTrigger;
import ag.a24h.dialog.DialogTools;
import ag.a24h.epg.EpgDialog;
import ag.a24h.widgets.VerticalGrid;
import ag.a24h.widgets.presenter.CommonPresenter;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

public class AtvEpgChannelFragment extends Base24hFragment {

    private static final String TAG = "AtvEpgChannelFragment";
    /**
     * Duration in milliseconds of the animated slide in hide_channel and return_channel.
     */
    private static final int timeHide = 300;
    /**
     * While false, channel_focus events are ignored and a pending showSchedule sends nothing. It
     * is set true when the list is shown or entered and false when the panel collapses or focus
     * moves left.
     */
    private final BooleanTrigger focus = new BooleanTrigger();
    /**
     * Index of the focused channel in channels, or -1 when it is not found. Up and down keys use
     * it to detect the ends of the list.
     */
    private int position = 0;
    private View mClose, mList;
    private VerticalGrid verticalGridSupportFragment;
    /**
     * mCatalog is the last category loaded by showChannels and is reused on profile change.
     * mCatalogCurrent is the category whose channels are in the adapter; it is null while the data
     * is being replaced.
     */
    private CategoryList mCatalog, mCatalogCurrent;

    /**
     * Channel the panel treats as selected. It is set by focus events, focusList,
     * show_channels_focus and showChannelTitle.
     */
    private ChannelList current;
    /**
     * Sorted channels handed to the grid adapter, so an index from getPosition is also a grid
     * position.
     */
    private ChannelList[] channels;
    /**
     * Holder of the last selected grid item, redrawn after a favorite change.
     */
    private Presenter.ViewHolder currentViewHolder;
    private TextView mSelectChannel;
    /**
     * Time of the last accepted up or down press, used for debouncing.
     */
    private long lastTimePress = 0;

    /**
     * Posts the delayed schedule request. runShowSchedule keeps the pending runnable so a later
     * call can cancel it.
     */
    private final Handler showSchedule = new Handler();
    private Runnable runShowSchedule;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_atv_epg_channel, container, false);
        init();

        mClose = mMainView.findViewById(R.id.closeState);
        // The close-state strip appears only while the panel is collapsed.
        mClose.setVisibility(View.GONE);

        mSelectChannel = mMainView.findViewById(R.id.selectChannels);


        mList = mMainView.findViewById(R.id.channelList);

        // Runs after inflation because it looks up the grid fragment by the id in this layout. If
        // that lookup returns null, no listeners are attached.
        setup();
        return mMainView;
    }

    private void setup() {
        verticalGridSupportFragment = (VerticalGrid) getChildFragmentManager().findFragmentById(R.id.channelGridList);
        if (verticalGridSupportFragment != null) {
            // Each selection change records the holder and position and broadcasts channel_focus
            // with the channel. This fragment's own onEvent picks that up while focus is true.
            verticalGridSupportFragment.setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
                if (item != null) {
                    this.currentViewHolder = itemViewHolder;
                    Channel c = (Channel) item;
                    position = getPosition(c.getId());
                    GlobalVar.GlobalVars().action("channel_focus", c.getId(), c);

                }

            });
            // A click broadcasts only the id, and onEvent resolves it through getItem, so an id
            // outside channels plays nothing.
            verticalGridSupportFragment.setOnItemViewClickedListener((rowViewHolder, item, itemViewHolder, row) -> {
                Channel c = ((Channel) item);
                GlobalVar.GlobalVars().action("channel_play", c.getId());

            });
        }
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent keyEvent) {
        // Only key-down events get a code. Key-up maps to 0, matches no case and goes to the base
        // class.
        int code = keyEvent.getAction() == KeyEvent.ACTION_DOWN ? keyEvent.getKeyCode() : 0;
        boolean handled = false;
        switch (code) {
            // Right hands the current channel to the neighbouring view. The key is consumed even
            // when current is null.
            case KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (current != null)
                    action("epg_select_channel", current.getId(), current);
                handled = true;
            }
            // Left asks for the category list and drops focus, so later focus events and a pending
            // schedule do nothing.
            case KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (mCatalogCurrent != null) {
                    action("show_category", mCatalogCurrent.getId());
                    focus.setValue(false);
                }
                handled = true;
            }
            case KeyEvent.KEYCODE_DPAD_UP -> {
                // A press within EpgDialog.TimeDelay of the last accepted one is swallowed. The
                // timestamp is not refreshed, so the window counts from the accepted press.
                if (System.currentTimeMillis() - lastTimePress < EpgDialog.TimeDelay)
                    return true;

                lastTimePress = System.currentTimeMillis();
                // Recomputed from current because grid selection may have moved since position was
                // last set.
                if (current != null)
                    position = getPosition(current.getId());

                // At the top (0) or when the position is unknown (-1), the key is consumed so
                // focus stays in the grid. With circular navigation on and, for example, 10
                // channels, selection jumps from 0 to 9. Elsewhere the key is left for normal grid
                // movement.
                if (position == 0 || position == -1)
                    handled = true;
                // wrap around to the last channel when circular navigation is enabled
                if (handled && channels != null && channels.length > 0)
                    if (getContext() != null && getContext().getResources().getBoolean(R.bool.epg_channels_circle))
                        verticalGridSupportFragment.setSelectedPositionQuick(channels.length - 1);
            }
            case KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (System.currentTimeMillis() - lastTimePress < EpgDialog.TimeDelay)
                    return true;
                lastTimePress = System.currentTimeMillis();
                if (current != null)
                    position = getPosition(current.getId());

                // At the last index the key is consumed. With circular navigation and 10 channels,
                // position 9 wraps to 0.
                if (channels != null && position == channels.length - 1)
                    handled = true;
                // wrap around to the first channel when circular navigation is enabled
                if (channels != null && getContext() != null && getContext().getResources().getBoolean(R.bool.epg_channels_circle) && position == channels.length - 1) {
                    verticalGridSupportFragment.setSelectedPositionQuick(0);
                    handled = true;
                }
            }
        }
        // Unconsumed keys fall through to the base dispatcher.
        return handled || super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Linear search by id. It returns null when channels is not loaded or the id is absent.
     */
    private ChannelList getItem(long id) {
        if (channels != null) {
            for (ChannelList channel : channels)
                if (channel.getId() == id)
                    return channel;
        }
        return null;

    }

    @Override
    protected void onEvent(String event, long id, Intent intent) {
        super.onEvent(event, id, intent);
        switch (event) {
            case "hide_channel" -> {
                focus.setValue(false);
                // Skipped when the list is already invisible, so a repeated event does not restart
                // the slide.
                if (mList.getVisibility() != View.INVISIBLE) {
                    Log.i(TAG, "hide_channel" + ":" + id);
                    hide_channel(id);
                }
            }
            // Focus and visibility are restored first. return_channel then expands the panel only
            // if the id matches current.
            case "return_channel" -> {
                Log.i(TAG, "return_channel" + ":" + id);
                focus.setValue(true);
                mList.setVisibility(View.VISIBLE);
                return_channel(id);
            }
            // Uses the current channel's id, not the event id, and collapses with animation.
            case "hide_channel_quick" -> {
                hide_channel(current.getId());
            }
            // Same collapse as above, but without animation and with the list left visible.
            case "hide_channel_quick2" -> {
                hide_channel_quick(current.getId());
            }
            case "show_channels_focus" -> {
                Log.i(TAG, "show_channels_focus" + ":" + id);
                show_channels_focus(id);
            }
            case "show_channels" -> {
                Log.i(TAG, "show_channels" + ":" + id);
                showChannels(id);
            }
            case "channel_play" -> {
                Log.i(TAG, "channel_play" + ":" + id);
                startPlayback(getItem(id));
            }
            case "epg_select_category" -> {
                Log.i(TAG, "epg_select_category" + ":" + id);
                if (mCatalogCurrent == null)
                    return;
                // Acts only when the event names the category on display and it has channels.
                // Focus then moves into the grid and a schedule request is queued.
                if (channels != null && channels.length != 0 && id == mCatalogCurrent.getId()) {
                    focus.setValue(true);
                    focusList();
                    channel_focus(id);
                }
            }
            case "channel" -> {
                Log.i(TAG, "channel" + ":" + id);
                updateChannel();

            }
            case "channel_fav" -> {
                // Toggles the favorite only for the selected channel, without refocusing
                // afterwards.
                if (current != null && id == current.getId())
                    fav(false);
            }
            case "change_profile" -> {
                // Only when the last category loaded by showChannels has id 0 is its list re-read
                // into the adapter.
                if (mCatalog != null && mCatalog.getId() == 0) {
                    reloadFavorite();
                }
            }
            case "channel_focus" -> {
                // While the panel is hidden, selection changes leave current and the schedule
                // untouched.
                if (focus.getValue()) {
                    Log.i(TAG, "channel_focus" + ":" + id);
                    current = (ChannelList) intent.getSerializableExtra("obj");
                    channel_focus(id);
                }
            }
            case "channel_click_long" -> {
                Log.i(TAG, "channel_click_long" + ":" + id);
                // Long clicks on any channel other than current are ignored.
                if (current != null && id == current.getId())
                    channel_click_long();
            }
        }
    }

    private void updateChannel() {
        // Only the last selected holder is redrawn. The cast assumes the grid uses CommonPresenter
        // holders.
        if (currentViewHolder != null)
            ((CommonPresenter.CommonViewHolder) currentViewHolder).update();
    }

    private void startPlayback(ChannelList mChannelsSelect) {
        // A null channel comes from an id missing in channels, so nothing starts.
        if (mChannelsSelect == null)
            return;
        mChannelsSelect.startPlayBack(true, new Start() {
            @Override
            public void result(StartType startType) {
                // Any result other than ok leaves the screen as it is.
                if (startType == StartType.ok) {
                    Metrics.event("start_playback", mChannelsSelect.id);
                    if (mCatalogCurrent != null)
                        GlobalVar.GlobalVars().setPrefInt("selectCatalog", (int) mCatalogCurrent.getId());
                    action("hideCatalog", 0);
                    action("showPlayer", 0);
                    // Player controls are shown 100 ms after showPlayer is sent.
                    new Handler().postDelayed(() -> action("showPlayerControls", 0), 100);

                    if (mCatalogCurrent != null)
                        GlobalVar.GlobalVars().setCategory(mCatalogCurrent.id);
                }
            }
        });
    }

    /**
     * Selects the playing channel if it is in this list, otherwise the first one. channels must be
     * non-empty, which the only caller checks.
     */
    private void focusList() {
        ChannelList ch = ChannelList.getCurrent();
        current = channels[0];
        if (ch != null && getPosition(ch.getId()) != -1)
            current = ch;

        try {
            verticalGridSupportFragment.getVerticalGridView().setSelectedPosition(getPosition(current.getId()));
            action("hide_category", mCatalogCurrent.getId());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: channels with ids [5, 7, 9] and id 7 give 1. Without a match or list the result is
     * -1.
     */
    private int getPosition(long id) {
        if (channels != null) {
            int k = 0;
            for (ChannelList v : channels) {
                if (v.id == id)
                    return k;
                k++;
            }
        }
        return -1;
    }

    private void show_channels_focus(long id) {
        // While null, epg_select_category and the left key do nothing during the swap.
        mCatalogCurrent = null;
        CategoryList cl = CategoryList.getCategory(id);
        channels = cl.getSortList();

        ((DataObjectAdapter) verticalGridSupportFragment.getAdapter()).setData(channels);
        mCatalogCurrent = cl;

        // Local playing channel shadowing the field. this.current below is the field.
        ChannelList current = ChannelList.getCurrent();
        // With nothing playing, the new list stays loaded but nothing is selected and no pending
        // schedule is cancelled.
        if (current == null)
            return;
        if (this.current == null)
            this.current = current;

        if (this.current.getId() != current.getId())
            this.current = current;


        // Archive playback of a channel with archive days hands off to the archive view after 500
        // ms. Live playback expands the list instead.
        if (!Channel.bPlaybackLive && current.getArchivedDays() != 0) {
            focus.setValue(false);

            // showChannelTitle resets the field from channels, so it may become null. The delayed
            // runnable checks that.
            showChannelTitle(current.getId());
            Log.i(TAG, "epg_select_channel_archive:" + current.name);
            new Handler().postDelayed(() -> {
                if (this.current != null)
                    action("epg_select_channel_archive", this.current.getId(), this.current);

            }, 500);
        } else {
            focus.setValue(true);

            mList.setVisibility(View.VISIBLE);

            mList.requestFocus();
            // Selection is posted 10 ms later instead of set at once. A missing grid view only
            // prints the exception.
            new Handler().postDelayed(() -> {
                try {
                    if (this.current != null && current != null)
                        verticalGridSupportFragment
                                .getVerticalGridView()
                                .setSelectedPosition(getPosition(current.getId()));

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }, 10);
            // Width 560 and translation 0, applied with zero duration, are the expanded layout
            // that the hide methods undo.
            mMainView.getLayoutParams().width = GlobalVar.scaleVal(560);
            ((View) mMainView.getParent()).animate()
                    .translationX(GlobalVar.scaleVal(0))
                    .setDuration(0)
                    .start();

            this.current = current;
            // This broadcast comes back through onEvent to return_channel with a matching id,
            // which puts focus and selection in the grid.
            action("return_channel", this.current.getId(), this.current);
            if (current != null) {
                action("show_schedule", current.getId(), current);
            }

        }
        // Drops any schedule request queued by an earlier channel_focus so it cannot fire after
        // this one.
        if (this.runShowSchedule != null)
            this.showSchedule.removeCallbacks(runShowSchedule);

    }

    /**
     * Gives the same collapsed layout as hide_channel, but jumps there at once and keeps the list
     * visible.
     */
    private void hide_channel_quick(long id) {

        mClose.setVisibility(View.VISIBLE);
        mMainView.getLayoutParams().width = GlobalVar.scaleVal(670);

        showChannelTitle(id);

        // Shifts the parent left by 610 scaled units while the panel is widened to 670.
        int d = GlobalVar.scaleVal(-610);
        ((View) mMainView.getParent()).setTranslationX(d);
    }

    private void hide_channel(long id) {

        mClose.setVisibility(View.VISIBLE);
        mList.setVisibility(View.INVISIBLE);


        mMainView.getLayoutParams().width = GlobalVar.scaleVal(670);

        showChannelTitle(id);
        // Set on the view's shared ViewPropertyAnimator, this no-op listener replaces one left by
        // an earlier slide.
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };

        // The ViewPropertyAnimator starts on its own without start(), sliding over timeHide
        // milliseconds.
        int d = GlobalVar.scaleVal(-610);
        ((View) mMainView.getParent()).animate()
                .translationX(d)
                .setDuration(timeHide)
                .setListener(listener);
    }

    private void reloadFavorite() {
        // Re-reads mCatalog's sorted list. The previous grid selection is not restored.
        channels = mCatalog.getSortList();
        ((DataObjectAdapter) verticalGridSupportFragment.getAdapter()).setData(channels);
    }

    private void showChannels(long catalog_id) {
        mCatalogCurrent = null;
        // With no adapter it returns early and leaves mCatalogCurrent null.
        if (verticalGridSupportFragment.getAdapter() == null)
            return;

        // Kept so change_profile can reload this category later.
        mCatalog = CategoryList.getCategory(catalog_id);
        mMainView.getLayoutParams().width = GlobalVar.scaleVal(560);
        ((View) mMainView.getParent()).animate()
                .translationX(GlobalVar.scaleVal(0))
                .setDuration(0)
                .start();

        CategoryList cl = CategoryList.getCategory(catalog_id);
        channels = cl.getSortList();
        ((DataObjectAdapter) verticalGridSupportFragment.getAdapter()).setData(channels);
        mMainView.getLayoutParams().width = GlobalVar.scaleVal(560);
        ChannelList ch = ChannelList.getCurrent();
        // Scrolls to the playing channel when this category contains it, otherwise to the top.
        // Scrolling does not change current.
        if (ch != null && cl.existChannel(ch.id))
            verticalGridSupportFragment.getVerticalGridView().scrollToPosition(getPosition(ch.getId()));
        else
            verticalGridSupportFragment.getVerticalGridView().scrollToPosition(0);

        // Assigned last, so it is non-null only once the adapter holds this category's channels.
        mCatalogCurrent = cl;

    }

    private void showChannelTitle(long channel_id) {
        // Overwrites current with the entry from channels. If it is absent, current becomes null
        // and the title keeps its old text.
        current = getItem(channel_id);
        if (current != null) {
            Log.i(TAG, "showChannelTitle:" + current.name + " #" + current.getId());
            mSelectChannel.setText(current.name);
        }
    }

    private void return_channel(long channel_id) {
        if (current == null)
            return;
        // An id other than current is ignored, so only the selected channel's return expands the
        // panel.
        if (current.getId() == channel_id) {
            verticalGridSupportFragment.getVerticalGridView().requestFocus();
            verticalGridSupportFragment.getVerticalGridView().setSelectedPosition(getPosition(channel_id));
            mClose.setVisibility(View.GONE);
            mMainView.getLayoutParams().width = GlobalVar.scaleVal(560);
            showChannelTitle(channel_id);
            ((View) mMainView.getParent()).animate()
                    .translationX(GlobalVar.scaleVal(0))
                    .setDuration(timeHide)
                    .setListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });

        }
    }

    private void channel_focus(long channel_id) {
        // Position is updated even when current is null and nothing else happens.
        position = getPosition(channel_id);
        if (current == null)
            return;

        // Prepare goes out at once. The real schedule request waits for the debounce below.
        if (focus.getValue())
            action("show_schedule_prepare", 0);
        // Refreshes current from channels, which can null it if the channel is not in the list.
        showChannelTitle(current.getId());

        if (this.runShowSchedule != null)
            this.showSchedule.removeCallbacks(runShowSchedule);

        // Each call cancels the previous runnable, so during fast scrolling only the channel held
        // for 500 ms gets a schedule.
        showSchedule.postDelayed(this.runShowSchedule = this::showSchedule, 500);
    }

    private void showSchedule() {
        if (current == null)
            return;
        // Focus is checked again when the runnable fires, so collapsing within the 500 ms
        // suppresses the request.
        if (focus.getValue()) {
            Metrics.event("select_channel", current.id);
            action("show_schedule", current.id, current);
        }
    }

    private void updateFav(boolean setFocus) {
        if (currentViewHolder != null) {
            ((CommonPresenter.CommonViewHolder) currentViewHolder).update();
            if (setFocus)
                this.currentViewHolder.view.requestFocus();
        }
    }

    /**
     * Removes the favorite by its record id when the channel is already a favorite, otherwise adds
     * it. Success reloads favorites and redraws the holder, and errors go to the global error
     * handler.
     */
    private void fav(boolean setFocus) {
        if (ChannelList.isFav(current)) {
            if (current != null) {
                Users.favoritesDelete(current.getFavorite().id, new Program.LoaderOne() {
                    @Override
                    public void onLoad(Program v) {
                        loadFav(setFocus);
                    }

                    @Override
                    public void onError(int code, Message info) {
                        GlobalVar.GlobalVars().error(info, 2);
                    }
                });
            }

        } else {
            Users.favorites(current, new Channel.LoaderOne() {
                @Override
                public void onLoad(Channel v) {
                    loadFav(setFocus);
                }

                @Override
                public void onError(int code, Message info) {
                    GlobalVar.GlobalVars().error(info, 2);
                }
            });
        }
    }

    private void loadFav(boolean setFocus) {
        // The favorites list is reloaded before redrawing so the holder shows the new state. The
        // loaded array itself is not used here.
        Channel.favorites(new Channel.Loader() {
            @Override
            public void onLoad(Channel[] v) {
                updateFav(setFocus);
            }

            @Override
            public void onError(int code, Message info) {
                GlobalVar.GlobalVars().error(info, 2);
            }
        });
    }

    private void channel_click_long() {

        // The menu resource depends on favorite state, but the choice index is handled the same
        // way for both.
        String[] moreList = getResources().getStringArray(ChannelList.isFav(current) ?
                R.array.channel_delete : R.array.channel_action);

        Name[] categories = Name.fromStrings(moreList);
        // Without an activity, no dialog or metrics are produced.
        if (getActivity() == null)
            return;

        Metrics.event("epg_channel_info", current.id);
        Metrics.page("epg_channel_info", current.id);

        DialogTools.select(getActivity().getResources().getString(R.string.channel_management, current.name),
            categories, (di, i) -> {
                if (getActivity() == null)
                    return;
                ((PlayActivity) getActivity()).restoreView();
                switch(i) {
                    // dialog dismissed without a choice
                    case -1:
                        Metrics.event("epg_channel_cancel", current.id);
                        Metrics.backPage(current.id);
                        break;
                    case 0:
                        Metrics.event("epg_channel_play", current.id);
                        startPlayback(current);
                        Metrics.back("play", current.id);
                        break;
                    case 1: {
                        Metrics.event("epg_toggle_favorite", current.id);
                        fav(true);
                        Metrics.backPage(current.id);
                        break;
                    }
                    // Adds the channel to favorites and then plays it. If it is already a
                    // favorite, only the back-page metric is recorded.
                    case 2: {
                        Metrics.backPage(current.id);
                        if (!ChannelList.isFav(current)) {
                            Metrics.event("epg_favorite_play", current.id);
                            Users.favorites(current, new Channel.LoaderOne() {
                                @Override
                                public void onLoad(Channel v) {
                                    // Requests the favorites list with no loader, then starts
                                    // playback right after that call.
                                    Channel.favorites(null);
                                    startPlayback(current);
                                }

                                @Override
                                public void onError(int code, Message info) {
                                    GlobalVar.GlobalVars().error(info, 2);
                                }
                            });
                        }
                    }
                }
            });
    }
}
