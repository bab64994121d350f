/*
 * Hosts two VerticalGrid panels that come from the host activity's fragment manager. onCreate
 * needs a specific order: the views first, then setup() for the listeners, then init() for the
 * subclass data. Selection listeners slide each panel's focus frame to the selected row and swap
 * which frame is visible. Clicks go to select1/select2, and dispatchKeyEvent moves the focus
 * between panels. dismiss() returns metrics to the page saved in onCreate and then removes both
 * grid fragments.
 */
package ag.a24h._leanback.playback.dialog;

import ag.a24h.R;
import ag.a24h.api.models.system.Name;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.EventsHandler;
import ag.a24h.dialog.EventDialog;
import ag.a24h.widgets.VerticalGrid;
import ag.common.data.DataObject;
import ag.common.data.DataObjectAdapter;
import ag.counters.Metrics;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

/**
 * Two-panel choice over playback (layout dialog_play_settings): a list on the left and one on the
 * right, LEFT/RIGHT move between them, a click picks a row. Subclasses fill the lists in init()
 * and act in select1()/select2().
 */
public class SettingsDialog extends EventDialog {
    private static final String TAG = "SettingsDialog";

    protected View settings1, settings2;
    protected TextView title1, title2;
    protected View content1, content2;
    protected View ico1, ico2;
    protected View frame1, frame2;
    /**
     * The grids are fragments of the host activity (the layout's fragment tags), so they are
     * removed there when the dialog closes.
     */
    protected VerticalGrid valueList1, valueList2;
    /**
     * The row that has the focus in each panel, or null.
     */
    protected DataObject dataObject1, dataObject2;
    /**
     * Metrics page that was current when the dialog was created; dismiss() calls
     * Metrics.back(page) if the page has changed since.
     */
    protected String page;

    public SettingsDialog(EventsHandler handler) {
        super(handler, R.style.main_menu_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_play_settings);
        // Read before init(), so the page stored here is the one that was current before the
        // subclass set anything up.
        page = Metrics.getCurrentPage();

        Window window = getWindow();
        if (window != null) {
            // Full-screen window with a transparent background, so the panels appear over the
            // playback.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setWindowAnimations(R.style.PlayDialogAnimation);
        }

        settings1 = findViewById(R.id.settings1);
        settings2 = findViewById(R.id.settings2);
        title1 = findViewById(R.id.title1);
        title2 = findViewById(R.id.title2);
        content1 = findViewById(R.id.content1);
        content2 = findViewById(R.id.content2);
        ico1 = findViewById(R.id.icon_add);
        ico2 = findViewById(R.id.icon_remove);
        frame1 = findViewById(R.id.settings_focus1);
        frame2 = findViewById(R.id.settings_focus2);
        // Both icons start hidden.
        ico1.setVisibility(View.GONE);
        ico2.setVisibility(View.GONE);

        // The host activity must be a FragmentActivity for this cast to work.
        FragmentActivity activity = (FragmentActivity) this.activity.getActivity();
        valueList1 = (VerticalGrid) activity.getSupportFragmentManager().findFragmentById(R.id.valueList1);
        valueList2 = (VerticalGrid) activity.getSupportFragmentManager().findFragmentById(R.id.valueList2);
        // setup() dereferences valueList1, valueList2, frame1 and frame2, so all four must exist
        // by this point.
        setup();
        // Subclasses fill the panels in init().
        init();
    }

    protected void setup() {
        // The frame moves to position × row height. For example, row 3 with a 60 px height gives
        // translationY 180. This assumes every row has the same fixed layout height as the focused
        // one.
        valueList1.setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
            if (itemViewHolder != null && item instanceof DataObject) {
                dataObject1 = (DataObject) item;
                // The position is looked up through the item's id in the adapter, not taken from
                // the view holder.
                int pos = ((DataObjectAdapter) valueList1.getAdapter()).getPosition(dataObject1.getId());
                frame1.animate().translationY(pos * itemViewHolder.view.getLayoutParams().height).setDuration(150).start();
                // The frame is highlighted only when this row really holds the focus, so a
                // selection set by code in the other panel moves its frame without stealing the
                // highlight.
                if (itemViewHolder.view.hasFocus())
                    focus1();
            }
        });
        valueList2.setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
            if (itemViewHolder != null && item instanceof DataObject) {
                dataObject2 = (DataObject) item;
                int pos = ((DataObjectAdapter) valueList2.getAdapter()).getPosition(dataObject2.getId());
                frame2.animate().translationY(pos * itemViewHolder.view.getLayoutParams().height).setDuration(150).start();
                if (itemViewHolder.view.hasFocus())
                    focus2();
            }
        });
        valueList1.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            if (item instanceof Name)
                select1((Name) item);
        });
        valueList2.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            if (item instanceof Name)
                select2((Name) item);
        });
    }

    /**
     * Returns 0 for a missing grid or a missing adapter, so callers can test for emptiness without
     * null checks.
     */
    protected int size(VerticalGrid grid) {
        return grid == null || grid.getAdapter() == null ? 0 : grid.getAdapter().size();
    }

    /**
     * The left panel has the focus: its frame shows, the right one fades.
     */
    protected void focus1() {
        frame1.animate().alpha(1f).setDuration(150).start();
        frame2.animate().alpha(0f).setDuration(150).start();
    }

    protected void focus2() {
        frame2.animate().alpha(1f).setDuration(150).start();
        frame1.animate().alpha(0f).setDuration(150).start();
    }

    /**
     * Shows the frame of the panel that holds the focus after the lists changed.
     */
    protected void select() {
        // The right panel wins if it has the focus or if the left one is empty. The chosen panel's
        // remembered row is reset to item 0, or to null if the right panel is empty.
        if (valueList2.getVerticalGridView().hasFocus() || size(valueList1) == 0) {
            dataObject2 = size(valueList2) == 0 ? null : (DataObject) valueList2.getAdapter().get(0);
            focus2();
        } else {
            // In this branch the left panel has at least one row, so get(0) exists.
            dataObject1 = (DataObject) valueList1.getAdapter().get(0);
            focus1();
        }
    }

    /**
     * The base class only records the click; subclasses override this to act on it.
     */
    protected void select1(Name item) {
        Log.i(TAG, "select1: " + item.getId());
        dataObject1 = item;
    }

    protected void select2(Name item) {
        Log.i(TAG, "select2: " + item.getId());
        dataObject2 = item;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; key-up and any other key fall through to the
        // default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && valueList1 != null && valueList2 != null) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // RIGHT is consumed whenever the left panel has the focus, even if the right
                    // one is empty, so the focus cannot leave the dialog that way.
                    if (valueList1.getVerticalGridView().hasFocus()) {
                        if (size(valueList2) > 0) {
                            valueList2.getVerticalGridView().requestFocus();
                            focus2();
                        }
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // LEFT is handled the same way in mirror: it is consumed while the right panel
                    // has the focus, and it moves only if the left panel has rows.
                    if (valueList2.getVerticalGridView().hasFocus()) {
                        if (size(valueList1) > 0) {
                            valueList1.getVerticalGridView().requestFocus();
                            focus1();
                        }
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void dismiss() {
        // The activity is taken before super.dismiss(), for use in the posted removal.
        EventsActivity activity = (EventsActivity) getActivity().getActivity();
        // Metrics.back() is called only if another page became current while the dialog was open.
        if (page != null && !page.equals(Metrics.getCurrentPage()))
            Metrics.back(page);
        super.dismiss();
        // The grids live in the activity's fragment manager and must go with the dialog, or the
        // next dialog finds the old ones.
        new Handler().post(() -> {
            try {
                if (activity != null && !activity.isFinishing())
                    activity.getSupportFragmentManager().beginTransaction()
                            .remove(valueList1).remove(valueList2).commitAllowingStateLoss();
            } catch (NullPointerException | IllegalStateException e) {
                e.printStackTrace();
            }
        });
    }
}
