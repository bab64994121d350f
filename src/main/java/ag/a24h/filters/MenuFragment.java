/*
 * Shows a filter's sub-filters as a one-column leanback grid of text rows. onCreate installs a
 * grid presenter without zoom and an adapter whose ItemPresenter binds Filter items. The presenter
 * captures the underlying VerticalGridView when leanback builds the grid, and getVerticalGridView
 * hands it out. The title bar is hidden once the view exists.
 */
package ag.a24h.filters;

import ag.a24h.R;
import ag.a24h.api.models.Filter;
import ag.common.data.DataObjectAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.VerticalGridView;

/**
 * One-column list of a filter's sub-filters, the menu of FilterDialog.
 */
public class MenuFragment extends VerticalGridSupportFragment {
    /**
     * Set only when leanback initializes the grid view holder, so it is null until the fragment's
     * view has been created.
     */
    private VerticalGridView verticalGridView;

    public VerticalGridView getVerticalGridView() {
        return verticalGridView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MenuGridPresenter gridPresenter = new MenuGridPresenter();
        gridPresenter.setShadowEnabled(false);
        gridPresenter.setNumberOfColumns(1);
        setGridPresenter(gridPresenter);
        setAdapter(new DataObjectAdapter(new ItemPresenter()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleViewAdapter().updateComponentsVisibility(0);
    }

    class MenuGridPresenter extends VerticalGridPresenter {
        MenuGridPresenter() {
            // No zoom on focus and no focus dimmer.
            super(FocusHighlight.ZOOM_FACTOR_NONE, false);
        }

        @Override
        protected void initializeGridViewHolder(ViewHolder vh) {
            super.initializeGridViewHolder(vh);
            // Replaced each time a grid view holder is initialized; getVerticalGridView returns
            // whichever grid was built last.
            verticalGridView = vh.getGridView();
        }
    }

    /**
     * A menu row: the filter's name, highlighted while focused.
     */
    static class ItemPresenter extends Presenter {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_v4_menu3, parent, false);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            // Items must be Filter objects; anything else fails the cast with a
            // ClassCastException.
            Filter filter = (Filter) item;
            TextView name = viewHolder.view.findViewById(R.id.menuName);
            name.setText(filter.name);
            // The row layout carries an icon that this menu always hides.
            viewHolder.view.findViewById(R.id.icon).setVisibility(View.GONE);
            // The listener is set again on each bind, replacing the one left on a recycled view.
            // Focus switches the name's colour and its selected state.
            viewHolder.view.setOnFocusChangeListener((view, b) -> {
                name.setTextColor(view.getResources().getColor(b ? R.color.select_menu_color : R.color.menu_color));
                name.setSelected(b);
            });
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }
}
