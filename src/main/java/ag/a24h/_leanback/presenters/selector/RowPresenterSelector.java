package ag.a24h._leanback.presenters.selector;

import ag.a24h._leanback.presenters.RowsPresenter;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

/**
 * Rows of the home and search pages; every row, with or without BaseRow geometry, uses one row
 * presenter.
 */
public class RowPresenterSelector extends PresenterSelector {
    protected final RowsPresenter rowsPresenter = new RowsPresenter();

    public static RowPresenterSelector getRowPresenter() {
        return new RowPresenterSelector();
    }

    @Override
    public Presenter getPresenter(Object item) {
        return rowsPresenter;
    }

    @Override
    public Presenter[] getPresenters() {
        return new Presenter[]{rowsPresenter};
    }
}
