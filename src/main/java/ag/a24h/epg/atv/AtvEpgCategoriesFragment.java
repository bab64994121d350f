/*
 * The category column of the guide dialog, driven by command strings. "show_epg" decides whether
 * the dialog opens on the category list or jumps straight to the current channel's category with
 * the column collapsed. "categorie_focus" is debounced by 500 ms before "show_channels" is
 * broadcast, so quick scrolling shows only the last category's channels. "show_category" slides
 * the column back in, and "hide_category" slides it left to a narrow strip. The pending
 * channel-display runnable is cancelled in show_epg and onDestroyView. The focus flag gates
 * whether focus events are acted on at all.
 */
package ag.a24h.epg.atv;

import ag.a24h.R;
import ag.a24h.api.models.Categorie;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.Base24hFragment;
import ag.a24h.epg.EpgDialog;
import ag.a24h.widgets.VerticalGrid;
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

public class AtvEpgCategoriesFragment extends Base24hFragment {
    private View mList;
    private View mClose;
    private TextView mSelectCategory;
    private Categorie[] data;
    private VerticalGrid verticalGridSupportFragment;
    private Categorie current;
    private long lastTimePress = 0;
    private int position = 0;
    /**
     * When false, "categorie_focus" events are ignored. show_epg clears it when opening on a
     * channel, and "show_category" sets it again.
     */
    private boolean focus = true;
    /**
     * Runs the delayed channel display on the thread that created the fragment.
     */
    private final Handler showChannels = new Handler();
    private Runnable runShowChannels;
    /**
     * Duration in milliseconds of the slide in and slide out animations.
     */
    private static final int timeHide = 300;
    private boolean bFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {

        mMainView = inflater.inflate(R.layout.fragment_atv_epg_categories, container, false);
        init();
        mList = mMainView.findViewById(R.id.mList);
        mClose = mMainView.findViewById(R.id.closeState);
        mClose.setVisibility(View.VISIBLE);

        mSelectCategory = mMainView.findViewById(R.id.selectCategory);

        setup();


        return mMainView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Removes a pending channel display so it cannot run after the view is gone.
        if (runShowChannels != null)
            showChannels.removeCallbacks(runShowChannels);
        super.onDestroyView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean res = false;
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Presses arriving within TimeDelay of the previous one are consumed without
                    // moving. With the default of 100 ms, presses at 0 and 60 ms move once, and a
                    // third at 150 ms moves again.
                    if ((System.currentTimeMillis() - lastTimePress) < EpgDialog.TimeDelay) return true;
                    lastTimePress = System.currentTimeMillis();
                    // At the top of the list, up is consumed so focus cannot leave the column
                    // upward.
                    if (position == 0) {
                        res = true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if ((System.currentTimeMillis() - lastTimePress) < EpgDialog.TimeDelay) return true;
                    lastTimePress = System.currentTimeMillis();
                    // Down is consumed with no data or on the last row, keeping focus inside the
                    // list.
                    if (data == null || position == data.length - 1)
                        res = true;
                    break;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left is always consumed, since nothing lies left of this column.
                    res = true;
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right hands focus to the channel column with the current category's id. It
                    // is consumed even when no category is set.
                    if (current != null)
                        action("epg_select_category", current.getId());
                    res = true;
                    break;
            }
        }

        return (res || super.dispatchKeyEvent(event));
    }


    @Override
    protected void onEvent(String cmd, long id, Intent intent) {
        super.onEvent(cmd, id, intent);
        switch (cmd) {
            case "hide_category":
                hideCatalog(id);
                break;
            case "show_category":
                focus = true;
                show_category(id);
                break;
            case "show_epg":
                show_epg();
                break;
            case "show_category_text":
                showCategoryTitle(id);
                break;
            case "categorie_focus":
                if (focus)
                    categorie_focus((int) id);
                break;
            case "update_locale":
                setup();
                break;
        }
    }

    private void categorie_focus(int position) {
        // -1 means nothing is selected.
        if (position == -1)
            return;

        if (data == null || position > data.length - 1)
            return;
        categorie_focus_channel(data[position].getId());
    }

    private void categorie_focus_channel(long id) {
        // Debounce: each focus change cancels any pending display and restarts the 500 ms timer.
        // Scrolling across five categories within that time shows channels only for the last one.
        if (runShowChannels != null)
            showChannels.removeCallbacks(runShowChannels);
        runShowChannels = () -> {
            Metrics.event("select_category", id);
            showChannels(id);
            mList.setVisibility(View.VISIBLE);
        };
        showChannels.postDelayed(runShowChannels, 500);
    }


    private void show_category(long id) {
        mList.setVisibility(View.VISIBLE);
        // The expanded width is 460 scaled units, compared with 520 in the collapsed states.
        mMainView.getLayoutParams().width = GlobalVar.scaleVal(460);
        verticalGridSupportFragment.getVerticalGridView().requestFocus();
        try {
            // Selection is set now and set again when the slide ends. A NullPointerException from
            // the grid is caught and only logged.
            verticalGridSupportFragment.getVerticalGridView().setSelectedPosition(getPosition(id));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        ((View) mMainView.getParent()).animate().translationX(GlobalVar.scaleVal(0)).setDuration(timeHide).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                verticalGridSupportFragment.setSelectedPosition(getPosition(id));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Instant collapse with no animation, used when the dialog opens directly on a channel.
     */
    private void hideCatalogQuick(long id) {
        mClose.setVisibility(View.VISIBLE);
        mMainView.getLayoutParams().width = GlobalVar.scaleVal(520);
        showCategoryTitle(id);
        ((View)mMainView.getParent()).setTranslationX(GlobalVar.scaleVal(-460));
        mList.setVisibility(View.INVISIBLE);
    }

    private void show_epg() {
        ChannelList channel = ChannelList.getCurrent();
        // When there is no current channel, falls back to the activity's int extra "channel_id".
        // The value 0 means none was given.
        if (channel == null && getActivity().getIntent() != null) {
            long id = getActivity().getIntent().getIntExtra("channel_id", 0);
            if (id != 0)
                channel = ChannelList.get(id);
        }

        // With no channel to show, the dialog stays on the category list and reacts to focus
        // events.
        if (channel == null) {
            focus = true;
            bFirst = false;
            mList.setVisibility(View.VISIBLE);
        } else {
            focus = false;

            // Keeps the current category when it already contains the channel; otherwise it looks
            // up a category for the channel's id.
            if (current == null || !current.existChannel(channel.id)) {
                current = Categorie.Search((int) channel.getId());
            }
            if (current != null) {
                hideCatalogQuick(current.id);
                Log.i(TAG, "show_channels_focus:" + current.name);
                // Lets the channel column take focus, and lets EpgDialog show its channel title.
                action("show_channels_focus", current.getId());
            }
        }
        if (current != null)
            showCategoryTitle(current.getId());

        // Drops a channel display queued by earlier focus events, so it cannot override the state
        // just set.
        if (runShowChannels != null)
            showChannels.removeCallbacks(runShowChannels);
    }

    private void hideCatalog(long id) {
        mClose.setVisibility(View.VISIBLE);
        // The list hides at once while the parent slides to -460 over timeHide ms. If the parent
        // starts at the left edge, this leaves a 60-unit strip (520 − 460) of the 520-wide panel
        // on screen, where mClose is shown.
        mList.setVisibility(View.INVISIBLE);
        mMainView.getLayoutParams().width = GlobalVar.scaleVal(520);
        showCategoryTitle(id);
        ((View)mMainView.getParent()).animate().translationX(GlobalVar.scaleVal(-460)).setDuration(timeHide).setListener(new Animator.AnimatorListener() {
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
        }).start();
    }

    private void showChannels(long id) {

        // Hides the close marker, restores the 520 width, then broadcasts "show_channels" with the
        // category id so the channel column loads it.
        mClose.setVisibility(View.GONE);

        showCategoryTitle(id);

        mMainView.getLayoutParams().width = GlobalVar.scaleVal(520);

        action("show_channels", id);

    }

    private void showCategoryTitle(long id) {
    }

    private void setup() {
    }

    private int getPosition(Object id) {
        return -1;
    }

    private int getPosition(long id) {
        return -1;
    }

}
