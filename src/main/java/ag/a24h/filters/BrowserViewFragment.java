/*
 * Shows a filter's catalogue as a leanback vertical grid whose shape and cards depend on the
 * hosting activity's filter type extra. "program" gives a three-column grid of programme cards;
 * anything else, including a missing activity or extra, gives a five-column grid of video cards.
 * The grid presenter and the empty data adapter are set in onCreate, and the title bar is hidden
 * once the view is built.
 */
package ag.a24h.filters;

import ag.a24h.filters.presenters.ProgramGridPresenter;
import ag.a24h.filters.presenters.VideoGridPresenter;
import ag.common.data.DataObjectAdapter;

import android.os.Bundle;
import android.view.View;

import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.app.VerticalGridSupportFragment;

/**
 * Grid of a filter's catalogue in BrowserFilterActivity: programmes in 3 columns, cinema in 5,
 * as the activity's "filter_type" says.
 */
public class BrowserViewFragment extends VerticalGridSupportFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling equals on the literal lets a null extra fall through to the video layout.
        boolean program = getActivity() != null
                && "program".equals(getActivity().getIntent().getStringExtra(BrowserFilterActivity.FILTER_TYPE));

        GridPresenter gridPresenter = new GridPresenter();
        gridPresenter.setShadowEnabled(false);
        gridPresenter.setNumberOfColumns(program ? 3 : 5);
        setGridPresenter(gridPresenter);
        setAdapter(new DataObjectAdapter(program ? new ProgramGridPresenter() : new VideoGridPresenter()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // без заголовка и поиска
        getTitleViewAdapter().updateComponentsVisibility(0);
    }

    /**
     * Small zoom on focus; the false argument turns the focus dimmer off.
     */
    class GridPresenter extends VerticalGridPresenter {
        GridPresenter() {
            super(FocusHighlight.ZOOM_FACTOR_SMALL, false);
        }
    }
}
