/*
 * Builds the older home screen as leanback rows of filter cards: one row of archive filters and
 * one of cinema filters. Each row is loaded asynchronously and added the first time its data
 * arrives, and the archive row is forced to index 0 whichever load finishes first. Later loads,
 * triggered by the partUpdate or reload events, refill the existing rows instead of adding new
 * ones. The current instance is published in a static field while it lives, and item selection
 * reports whether the focused card is first in its row.
 */
package ag.a24h.home;

import ag.a24h.R;
import ag.a24h._leanback.common.AtvFragment;
import ag.a24h.api.Message;
import ag.a24h.api.models.Filter;
import ag.a24h.api.models.Program;
import ag.a24h.api.models.Video;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;

/**
 * Rows of the older home screen: the archive sections and the cinema sections, each a row of
 * filter cards. Focus on the first card of a row lets the left key open the menu.
 */
public class HomeAtvFragment extends AtvFragment {
    /**
     * Points at the latest created instance. onDestroy clears it only if it still refers to this
     * one, so an older instance's teardown does not clear a newer one.
     */
    public static HomeAtvFragment self = null;

    /**
     * Header ids of the two rows; showRow also uses them to decide where a new row goes.
     */
    private static final int ROW_ARCHIVE = 1;
    private static final int ROW_VIDEO = 2;

    private ArrayObjectAdapter rowsAdapter;
    /**
     * Null until the first non-empty load; afterwards the same row is reused, so a reload replaces
     * its data in place.
     */
    private ListRow archiveRow;
    private ListRow videoRow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setAdapter(rowsAdapter);

        // левая клавиша открывает меню, только когда фокус на первой карточке ряда
        setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
            if (item instanceof DataObjectAdapter.DataView)
                action("select_left", ((DataObjectAdapter.DataView) item).position == 0 ? 1 : 0);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Loading starts on each view creation, so both rows are fetched again whenever the view
        // is rebuilt.
        load();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (self == this)
            self = null;
    }

    private void load() {
        Program.filters25(new Filter.Loader() {
            @Override
            public void onLoad(Filter[] filters) {
                if (getActivity() != null)
                    archiveRow = showRow(archiveRow, ROW_ARCHIVE, getString(R.string.home_row_archive), filters);
            }

            @Override
            public void onError(int code, Message message) {
                // Archive load errors go to the global error display; cinema load errors below are
                // ignored.
                GlobalVar.GlobalVars().error(message, 2L);
            }
        });
        Video.filters(new Filter.Loader() {
            @Override
            public void onLoad(Filter[] filters) {
                if (getActivity() != null)
                    videoRow = showRow(videoRow, ROW_VIDEO, getString(R.string.home_row_video), filters);
            }

            @Override
            public void onError(int code, Message message) {
            }
        });
    }

    /**
     * Puts the filters into their row, adding the row the first time; the archive row stays first.
     */
    private ListRow showRow(ListRow row, int id, String title, Filter[] filters) {
        // An empty or null result leaves the row as it was: an existing row keeps its cards, and a
        // missing row is not created.
        if (getActivity() == null || filters == null || filters.length == 0)
            return row;
        if (row == null) {
            DataObjectAdapter adapter = new DataObjectAdapter(new CardPresenterSelector());
            row = new ListRow(new HeaderItem(id, title), adapter);
            // Inserting at 0 keeps the archive row on top even when the cinema row was added
            // first.
            if (id == ROW_ARCHIVE)
                rowsAdapter.add(0, row);
            else
                rowsAdapter.add(row);
        }
        ((DataObjectAdapter) row.getAdapter()).setDataIndex(filters);
        return row;
    }

    @Override
    protected void onEvent(String event, long id, Intent data) {
        super.onEvent(event, id, data);
        switch (event) {
            case "partUpdate":
            case "reload":
                // The reload is posted with a 10 ms delay rather than run inside the event
                // dispatch.
                new Handler().postDelayed(this::load, 10);
                break;
        }
    }
}
