/*
 * Shows a menu of one Filter's child filters in a MenuFragment grid, sized to a scaled 1280×720
 * window. setFilter and setPosition must be called before the first show, because onCreate reads
 * them when the dialog is built. Grid selection and clicks are broadcast as "filter_focus" and
 * "click_focus" global actions. These carry the item's index, and the "filter_focus" event comes
 * back through onEvent to toggle the up/down scrims. Left closes the dialog, and center, right or
 * enter fire "click_focus_right". show and dismiss record page and back metrics keyed by the
 * activity's "filter_type" extra.
 */
package ag.a24h.dialog;

import ag.a24h.R;
import ag.a24h.api.models.Filter;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.EventsHandler;
import ag.a24h.filters.MenuFragment;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.common.wrapper.PropertyWrapper;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

public class FilterDialog extends EventDialog {
    private static final String TAG = "FilterDialog";

    private Filter filter;
    private int position;
    private MenuFragment verticalGridSupportFragment;
    /**
     * Time of the last show in milliseconds; it guards against an early left-key close.
     */
    protected long showStart = 0;
    private String filterType;

    public FilterDialog(@NonNull EventsHandler activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_filter);
        Log.i(TAG, "create");
        // Read from the hosting activity's intent. It only feeds the metrics keys in show and
        // dismiss.
        filterType = getActivity().getActivity().getIntent().getStringExtra("filter_type");
        ImageView ivIcon = findViewById(R.id.icon);

        if (getWindow() != null) {
            getWindow().setLayout(GlobalVar.scaleVal(1280), GlobalVar.scaleVal(720));
            getWindow().getAttributes().windowAnimations = R.style.MenuDialogTheme;
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        if (filter != null) {
            ((TextView) findViewById(R.id.menuTitle)).setText(filter.name);
            String domain = PropertyWrapper.staticDomain();
            // The icon comes from the top-level parent, or from the filter itself when it has
            // none. A parent id of 7 gives domain + "api/icon/filter/7-w.png".
            Filter parent = Filter.parent(filter.getId());
            if (parent == null) parent = filter;
            String icoUrl = domain + "api/icon/filter/" + parent.getId()
                    + "-w.png";
            Picasso.get().load(icoUrl).into(ivIcon);
        }
        // The grid lives in the activity's fragment manager, so the cast requires the handler to
        // be a FragmentActivity hosting R.id.gridList.
        verticalGridSupportFragment = (MenuFragment) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.gridList);
        if (verticalGridSupportFragment != null) {
            if (filter != null) {
                ((DataObjectAdapter) verticalGridSupportFragment.getAdapter()).setData(filter.filters);
            }
            verticalGridSupportFragment.setSelectedPosition(position);
            // The index sent with the action comes from an identity search over filter.filters, so
            // the item must be one of those exact objects.
            verticalGridSupportFragment.setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
                GlobalVar.GlobalVars().action("filter_focus", getPosition(item), (Filter) item);
            });
            verticalGridSupportFragment.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
                GlobalVar.GlobalVars().action("click_focus", getPosition(item), (Filter) item);
            });
        }

        // A click on the background acts like pressing right or enter.
        findViewById(R.id.bg).setOnClickListener(view -> {
            GlobalVar.GlobalVars().action("click_focus_right", 0);
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = false;
        int keyCode;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getOwnerActivity() instanceof EventsActivity
                    && ((EventsActivity) getOwnerActivity()).getIsBlocked()) return true;

            // While the grid is still scrolling, the key is consumed and replayed every 5 ms until
            // scrolling stops. This keeps keys from acting on a half-moved list.
            if (verticalGridSupportFragment.getVerticalGridView() != null
                    && verticalGridSupportFragment.getVerticalGridView().getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                new Handler().postDelayed(() -> {
                    this.dispatchKeyEvent(event);
                }, 5);
                return true;
            }

            keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left closes the dialog only after more than 1000 ms since show. A press at 600
                // ms is consumed and the dialog stays open.
                if (System.currentTimeMillis() - showStart > 1000) cancel();
                ret = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                    keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_ENTER) {
                ret = true;
                GlobalVar.GlobalVars().action("click_focus_right", 0);
            }
        }
        if (!ret) return super.dispatchKeyEvent(event);
        return true;
    }

    /**
     * Matches by reference, not equality. Returns -1 when the object is not among the children.
     */
    private int getPosition(Object o) {
        int position = 0;
        for (Filter item : filter.filters) {
            if (item == o) return position;
            position++;
        }
        return -1;
    }

    @Override
    public void dismiss() {
        if(this.filter!= null) {
            Metrics.back("browser_filter_"+filterType, filter.id);
        }
        super.dismiss();
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void show() {
        showStart = System.currentTimeMillis();
        Metrics.event("filter_dialog", 0);
        super.show();
        Metrics.page("filter_menu_"+filterType, filter.id);
    }

    @Override
    protected void onEvent(String name, long id, Intent intent) {
        super.onEvent(name, id, intent);
        if (this.filter != null && "filter_focus".equals(name) ) {
            // Scrims appear only for lists of more than 12 items. With 20 items, index 3 hides the
            // up scrim and shows the down one (3 < 14). Index 15 shows the up scrim and hides the
            // down one.
            if (filter.filters.length > 12) {
                findViewById(R.id.scrim_up).setVisibility(id > 5 ? View.VISIBLE : View.GONE);
                findViewById(R.id.scrim_down).setVisibility(id < filter.filters.length - 6 ? View.VISIBLE : View.GONE);
            } else {
                findViewById(R.id.scrim_up).setVisibility(View.GONE);
                findViewById(R.id.scrim_down).setVisibility(View.GONE);
            }
        }
    }
}
